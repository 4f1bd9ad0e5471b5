package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers of the dictionary library: folders, network, HTML snippets, words and the Baidu post.
 */
public class Utility {
	/** Whether the next online query must skip the cached reply. */
	public static class ShouldRequery {
		private boolean mRequery;

		public ShouldRequery() {
		}

		public void setRequery(boolean aRequery) {
			mRequery = aRequery;
		}

		public boolean getRequery() {
			return mRequery;
		}
	}

	/** Makes the dictionary folders under Const.HOME. */
	public static void VerifyDirStructure() {
		new File(Const.HOME, DictionaryMain.STARDIC).mkdirs();
		new File(Const.HOME, DictionaryMain.LINGOES).mkdirs();
	}

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Whether the package aPackageName is installed. */
	public static boolean isPackageExists(Context aContext, String aPackageName) {
		try {
			aContext.getPackageManager().getPackageInfo(aPackageName, 0);
			return true;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean checkInternetConnection(Context aContext) {
		ConnectivityManager tmpManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo tmpInfo = tmpManager == null ? null : tmpManager.getActiveNetworkInfo();
		return tmpInfo != null && tmpInfo.isConnected();
	}

	/** Drops the script and style blocks of a page. */
	public static String filterHtmlTag(String aHtml) {
		if (aHtml == null)
			return "";
		return aHtml.replaceAll("(?is)<script[^>]*>.*?</script>", "").replaceAll("(?is)<style[^>]*>.*?</style>", "");
	}

	/** The text between the first aStart and the next aEnd (with both when aWithTag); "" if absent. */
	public static String findHtmlContextByTag(String aHtml, String aStart, String aEnd, boolean aWithTag) {
		if (aHtml == null)
			return "";
		int tmpStart = aHtml.indexOf(aStart);
		if (tmpStart < 0)
			return "";
		int tmpEnd = aHtml.indexOf(aEnd, tmpStart + aStart.length());
		if (tmpEnd < 0)
			return "";
		return aWithTag ? aHtml.substring(tmpStart, tmpEnd + aEnd.length()) : aHtml.substring(tmpStart + aStart.length(), tmpEnd);
	}

	/** Removes the first aStart ... aEnd block. */
	public static String removeTag(String aHtml, String aStart, String aEnd) {
		String tmpBlock = findHtmlContextByTag(aHtml, aStart, aEnd, true);
		return tmpBlock.isEmpty() ? aHtml : aHtml.replace(tmpBlock, "");
	}

	/** Removes the page's show/hide button (the result is shown open). */
	public static String removeToggleButton(Context aContext, String aHtml) {
		return removeTag(aHtml, "<div id=\"toggle_button\">", "</div>");
	}

	/** Gives the block opened by aTag the white-space style aValue ("normal" lets text wrap). */
	public static String replaceText(String aHtml, String aTag, String aValue) {
		return aHtml.replace(aTag, aTag.substring(0, aTag.length() - 1) + " style=\"white-space:" + aValue + ";\">");
	}

	/**
	 * Puts aText (between aPre and aPost, at font size aFontSize, bold when aBold) right after the
	 * first aInner that follows aTag.
	 */
	public static String insertText(String aHtml, String aTag, String aInner, String aText, String aPre, String aPost,
			String aFontSize, boolean aBold) {
		int tmpTag = aHtml.indexOf(aTag);
		if (tmpTag < 0)
			return aHtml;
		int tmpInner = aHtml.indexOf(aInner, tmpTag + aTag.length());
		if (tmpInner < 0)
			return aHtml;
		int tmpAt = tmpInner + aInner.length();
		String tmpSpan = "<span style=\"font-size:" + aFontSize + "px;" + (aBold ? "font-weight:bold;" : "") + "\">" + aPre + aText
				+ aPost + "</span>";
		return aHtml.substring(0, tmpAt) + tmpSpan + aHtml.substring(tmpAt);
	}

	/** A text asset with its "%@" placeholders turned into "%s"; "" when it cannot be read. */
	public static String initFile(Context aContext, String aPath) {
		StringBuilder tmpText = new StringBuilder();
		try {
			BufferedReader tmpReader = new BufferedReader(new InputStreamReader(aContext.getAssets().open(aPath), "UTF-8"));
			char[] tmpBuffer = new char[0x10000];
			int tmpRead;
			while ((tmpRead = tmpReader.read(tmpBuffer)) != -1)
				tmpText.append(tmpBuffer, 0, tmpRead);
			tmpReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpText.toString().replaceAll("%@", "%s");
	}

	/** {folder, file name} of the chosen StarDict dictionary, else of the first one; null if none. */
	public static String[] getDefaultStarDict(Activity aActivity) {
		PreferenceInfoManager tmpPreference = PreferenceInfoManager.getInstance(aActivity);
		if (!tmpPreference.getSelectStarDictFileName().isEmpty())
			return new String[]{tmpPreference.getSelectStarDictFilePath(), tmpPreference.getSelectStarDictFileName()};
		ArrayList<StarInfo> tmpList = StarDict.getStarInfo(aActivity);
		return tmpList.isEmpty() ? null : new String[]{tmpList.get(0).mStarDictPath, tmpList.get(0).mStarDictFileName};
	}

	/** {folder, file name} of the chosen Lingoes dictionary, else of the first one; null if none. */
	public static String[] getDefaultLingoesDict(Activity aActivity) {
		PreferenceInfoManager tmpPreference = PreferenceInfoManager.getInstance(aActivity);
		if (!tmpPreference.getSelectLingoesDictFileName().isEmpty())
			return new String[]{tmpPreference.getSelectLingoesDictFilePath(), tmpPreference.getSelectLingoesDictFileName()};
		ArrayList<StarInfo> tmpList = LingoesDict.getLingoesInfo(aActivity);
		return tmpList.isEmpty() ? null : new String[]{tmpList.get(0).mStarDictPath, tmpList.get(0).mStarDictFileName};
	}

	/** The dictionary an answer came from: the chosen dictionary's name for StarDict and Lingoes. */
	public static String getDictDBName(String aEngineName, PreferenceInfoManager aPreference) {
		if ("stardict".equalsIgnoreCase(aEngineName))
			return aPreference.getSelectStarDictName();
		if ("lingoes".equalsIgnoreCase(aEngineName))
			return aPreference.getSelectLingoesDictName();
		return aEngineName;
	}

	/** {hours, minutes, seconds} of a time in milliseconds. */
	public static long[] getRecordTime(long aMillis) {
		long tmpSeconds = aMillis / 1000;
		return new long[]{tmpSeconds / 3600, tmpSeconds / 60 % 60, tmpSeconds % 60};
	}

	/** The base form of an English word: lower case, plural and verb endings dropped. */
	public static String originalWord(String aWord) {
		String tmpWord = aWord.trim().toLowerCase(Locale.US).replaceAll("^[^\\p{L}]+|[^\\p{L}]+$", "");
		if (tmpWord.length() > 4 && tmpWord.endsWith("ies"))
			return tmpWord.substring(0, tmpWord.length() - 3) + "y";
		if (tmpWord.length() > 4 && (tmpWord.endsWith("ches") || tmpWord.endsWith("shes") || tmpWord.endsWith("sses")
				|| tmpWord.endsWith("xes")))
			return tmpWord.substring(0, tmpWord.length() - 2);
		if (tmpWord.length() > 3 && tmpWord.endsWith("s") && !tmpWord.endsWith("ss") && !tmpWord.endsWith("us")
				&& !tmpWord.endsWith("is"))
			return tmpWord.substring(0, tmpWord.length() - 1);
		return tmpWord;
	}

	/** The words of a recognised text, one per non-empty line. */
	public static String[] parseRecogResultString(String aText, PreferenceInfoManager aPreference) {
		ArrayList<String> tmpWords = new ArrayList<String>();
		for (String tmpLine : aText.split("\n")) {
			if (!tmpLine.trim().isEmpty())
				tmpWords.add(tmpLine.trim());
		}
		return tmpWords.toArray(new String[0]);
	}

	/** All the bytes of aIn, which is closed after. */
	public static byte[] readAll(InputStream aIn) throws java.io.IOException {
		ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
		byte[] tmpBuffer = new byte[8192];
		int tmpRead;
		while ((tmpRead = aIn.read(tmpBuffer)) != -1)
			tmpOut.write(tmpBuffer, 0, tmpRead);
		aIn.close();
		return tmpOut.toByteArray();
	}

	/**
	 * Posts a word to the Baidu translation API (v2transapi of the online server setting) and
	 * answers its JSON reply, or "error".
	 */
	public static String postConnect(String aSrc, String aDest, String aWord, String aSign, String aToken, String aCookie) {
		try {
			String tmpBase = PreferenceInfoManager.mInstance.getOnlineServer();
			HttpURLConnection tmpConnection = (HttpURLConnection) new URL(tmpBase + "/v2transapi?from=" + Uri.encode(aSrc)
					+ "&to=" + Uri.encode(aDest)).openConnection();
			tmpConnection.setRequestMethod("POST");
			tmpConnection.setDoOutput(true);
			tmpConnection.setConnectTimeout(10000);
			tmpConnection.setReadTimeout(10000);
			tmpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			tmpConnection.setRequestProperty("Cookie", aCookie);
			String tmpBody = "from=" + Uri.encode(aSrc) + "&to=" + Uri.encode(aDest) + "&query=" + Uri.encode(aWord.trim())
					+ "&transtype=translang&simple_means_flag=3&sign=" + Uri.encode(aSign) + "&token=" + Uri.encode(aToken)
					+ "&domain=common";
			try {
				OutputStream tmpOut = tmpConnection.getOutputStream();
				tmpOut.write(tmpBody.getBytes("UTF-8"));
				tmpOut.close();
				if (tmpConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "error " + tmpConnection.getResponseCode();
				return new String(readAll(tmpConnection.getInputStream()), "UTF-8");
			} finally {
				tmpConnection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}
}
