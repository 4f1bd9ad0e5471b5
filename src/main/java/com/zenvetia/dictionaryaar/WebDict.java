package com.zenvetia.dictionaryaar;

import android.net.Uri;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONArray;

/**
 * Language codes of the Baidu translation service; the Google translation of a text.
 */
public class WebDict {
	/** Maps a Baidu search language id (Google style) to Baidu's own code; others pass through. */
	public static String MappingLangForBaidu(String aLang) {
		if (aLang == null)
			return null;
		if (aLang.equalsIgnoreCase("zh-TW") || aLang.equalsIgnoreCase("zh-HK"))
			return "cht";
		if (aLang.equalsIgnoreCase("zh-CN") || aLang.equalsIgnoreCase("zh"))
			return "zh";
		if (aLang.equalsIgnoreCase("ja"))
			return "jp";
		if (aLang.equalsIgnoreCase("ko"))
			return "kor";
		if (aLang.equalsIgnoreCase("fr"))
			return "fra";
		if (aLang.equalsIgnoreCase("es"))
			return "spa";
		return aLang;
	}

	/**
	 * The Google translation of aText (translate_a/single of the online server setting), or ""
	 * when the server cannot be reached.
	 */
	public static String searchGoogleTran(String aSrcLang, String aDestLang, String aText, Utility.ShouldRequery aRequery) {
		try {
			String tmpBase = PreferenceInfoManager.mInstance.getOnlineServer();
			HttpURLConnection tmpConnection = (HttpURLConnection) new URL(tmpBase + "/translate_a/single?client=gtx&dt=t&sl="
					+ Uri.encode(aSrcLang) + "&tl=" + Uri.encode(aDestLang) + "&q=" + Uri.encode(aText.trim())).openConnection();
			tmpConnection.setConnectTimeout(10000);
			tmpConnection.setReadTimeout(10000);
			InputStream tmpIn = tmpConnection.getInputStream();
			ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
			byte[] tmpBuffer = new byte[4096];
			int tmpRead;
			while ((tmpRead = tmpIn.read(tmpBuffer)) != -1)
				tmpOut.write(tmpBuffer, 0, tmpRead);
			tmpIn.close();
			JSONArray tmpSentences = new JSONArray(tmpOut.toString("UTF-8")).optJSONArray(0);
			StringBuilder tmpText = new StringBuilder();
			for (int i = 0; tmpSentences != null && i < tmpSentences.length(); i++) {
				JSONArray tmpSentence = tmpSentences.optJSONArray(i);
				if (tmpSentence != null)
					tmpText.append(tmpSentence.optString(0, ""));
			}
			return tmpText.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
