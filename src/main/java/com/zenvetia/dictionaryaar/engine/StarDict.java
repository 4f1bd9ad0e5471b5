/*
 * Finds StarDict dictionaries by scanning for .ifo files under the stardic folder and its
 * sub-folders, and lists each one under its bookname or, failing that, its file name. One shared
 * instance tracks a single chosen dictionary by folder and base name. On the first lookup it loads
 * the .idx into a lower-cased word map and reads the whole .dict, or the gunzipped .dict.dz, into
 * memory. doTranslate then cuts each entry out of those bytes, and choosing another dictionary
 * drops the loaded data so the next lookup reloads it.
 */
package com.zenvetia.dictionaryaar.engine;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.Utility;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * StarDict dictionaries (name.ifo, name.idx, name.dict or name.dict.dz) under Const.HOME/stardic.
 */
public class StarDict {
	private static StarDict mInstance;
	private Context mContext;
	private String mPath;
	private String mFileName;
	private String mTypes = "m";
	/** word (lower case) -> {offset, size}; filled by openOCRDatabase. */
	private HashMap<String, long[]> mIndex;
	private byte[] mDictData;

	private StarDict(Context aContext) {
		mContext = aContext.getApplicationContext();
	}

	/**
	 * The instance is created once, but every call replaces its context with the latest activity's
	 * application context.
	 */
	public static synchronized StarDict getInstance(Activity aActivity) {
		if (mInstance == null)
			mInstance = new StarDict(aActivity);
		mInstance.mContext = aActivity.getApplicationContext();
		return mInstance;
	}

	static File getFolder() {
		return new File(Const.HOME, DictionaryMain.STARDIC);
	}

	/** The .ifo files under the folder and its sub-folders. */
	private static void findIfo(File aDir, ArrayList<File> aFound) {
		File[] tmpFiles = aDir.listFiles();
		if (tmpFiles == null)
			return;
		for (File tmpFile : tmpFiles) {
			if (tmpFile.isDirectory())
				findIfo(tmpFile, aFound);
			else if (tmpFile.getName().toLowerCase(Locale.US).endsWith(".ifo"))
				aFound.add(tmpFile);
		}
	}

	/** A value of the .ifo file ("bookname", "sametypesequence"), or null. */
	static String readIfo(File aIfo, String aKey) {
		try {
			BufferedReader tmpReader = new BufferedReader(new FileReader(aIfo));
			String tmpLine;
			try {
				while ((tmpLine = tmpReader.readLine()) != null) {
					if (tmpLine.startsWith(aKey + "="))
						return tmpLine.substring(aKey.length() + 1).trim();
				}
			} finally {
				tmpReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isStarDBExist(Context aContext) {
		ArrayList<File> tmpFound = new ArrayList<File>();
		findIfo(getFolder(), tmpFound);
		return !tmpFound.isEmpty();
	}

	public static ArrayList<StarInfo> getStarInfo(Activity aActivity) {
		ArrayList<File> tmpFound = new ArrayList<File>();
		findIfo(getFolder(), tmpFound);
		ArrayList<StarInfo> tmpList = new ArrayList<StarInfo>();
		for (File tmpIfo : tmpFound) {
			StarInfo tmpInfo = new StarInfo();
			// Cuts the four characters of the extension, so "oxford.ifo" gives "oxford"; findIfo
			// matches the extension in any case, so ".IFO" is cut too.
			tmpInfo.mStarDictFileName = tmpIfo.getName().substring(0, tmpIfo.getName().length() - 4);
			tmpInfo.mStarDictPath = tmpIfo.getParent();
			String tmpName = readIfo(tmpIfo, "bookname");
			tmpInfo.mStarDictName = (tmpName == null || tmpName.isEmpty()) ? tmpInfo.mStarDictFileName : tmpName;
			tmpList.add(tmpInfo);
		}
		return tmpList;
	}

	/** Chooses the dictionary aFileName (without extension) in folder aPath. */
	public void initDictFiles(String aPath, String aFileName) {
		// The loaded index and data are dropped only when the path or name really changes;
		// choosing the same dictionary again keeps them.
		if (!TextUtils.equals(aPath, mPath) || !TextUtils.equals(aFileName, mFileName))
			close();
		mPath = aPath;
		mFileName = aFileName;
	}

	/** Follows the dictionary chosen in the preferences. */
	public void getDictPathAndName() {
		PreferenceInfoManager tmpPreference = PreferenceInfoManager.getInstance(mContext);
		String tmpPath = tmpPreference.getSelectStarDictFilePath();
		String tmpFile = tmpPreference.getSelectStarDictFileName();
		if (!tmpPath.isEmpty() && !tmpFile.isEmpty())
			initDictFiles(tmpPath, tmpFile);
	}

	/** Reads the index and the data of the chosen dictionary. */
	public synchronized void openOCRDatabase() {
		// A non-null index means the dictionary is already loaded, so it is read once until close
		// clears it.
		if (mIndex != null || mPath == null || mFileName == null)
			return;
		try {
			File tmpBase = new File(mPath, mFileName);
			String tmpTypes = readIfo(new File(tmpBase.getPath() + ".ifo"), "sametypesequence");
			// With no sametypesequence, mTypes becomes "", which makes doTranslate strip the type
			// letter that leads each entry.
			mTypes = tmpTypes == null ? "" : tmpTypes;
			byte[] tmpIdx = Utility.readAll(new FileInputStream(tmpBase.getPath() + ".idx"));
			HashMap<String, long[]> tmpIndex = new HashMap<String, long[]>();
			// Each .idx record is the UTF-8 word, a 0 byte, a 4-byte offset and a 4-byte size;
			// "cat" starting at 0 has its 0 at 3, offset at 4..7, size at 8..11, and the next
			// record at 12.
			int tmpPos = 0;
			while (tmpPos < tmpIdx.length) {
				int tmpEnd = tmpPos;
				while (tmpIdx[tmpEnd] != 0)
					tmpEnd++;
				String tmpWord = new String(tmpIdx, tmpPos, tmpEnd - tmpPos, StandardCharsets.UTF_8);
				long tmpOffset = readInt(tmpIdx, tmpEnd + 1);
				long tmpSize = readInt(tmpIdx, tmpEnd + 5);
				String tmpKey = tmpWord.toLowerCase(Locale.US);
				// When words differ only in case, the first record keeps the key.
				if (!tmpIndex.containsKey(tmpKey))
					tmpIndex.put(tmpKey, new long[]{tmpOffset, tmpSize});
				tmpPos = tmpEnd + 9;
			}
			File tmpDict = new File(tmpBase.getPath() + ".dict");
			if (tmpDict.exists())
				mDictData = Utility.readAll(new FileInputStream(tmpDict));
			else
				mDictData = Utility.readAll(new GZIPInputStream(new FileInputStream(tmpBase.getPath() + ".dict.dz")));
			// The index is stored last, so an exception while reading leaves it null and the next
			// lookup tries again.
			mIndex = tmpIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads four bytes as an unsigned big-endian number; bytes 00 00 01 2C give 300.
	 */
	private static long readInt(byte[] aData, int aPos) {
		return ((aData[aPos] & 0xffL) << 24) | ((aData[aPos + 1] & 0xffL) << 16) | ((aData[aPos + 2] & 0xffL) << 8)
				| (aData[aPos + 3] & 0xffL);
	}

	public synchronized void close() {
		mIndex = null;
		mDictData = null;
	}

	/**
	 * The entry of aWord: as written in the dictionary (its markup kept) when aHtml, else as plain
	 * text; "" when the word is missing.
	 */
	public synchronized String doTranslate(String aWord, boolean aHtml) {
		if (mIndex == null)
			openOCRDatabase();
		if (mIndex == null || aWord == null)
			return "";
		long[] tmpEntry = mIndex.get(aWord.trim().toLowerCase(Locale.US));
		if (tmpEntry == null)
			return "";
		// The stored offset and size index straight into the in-memory data of the whole
		// dictionary.
		String tmpText = new String(mDictData, (int) tmpEntry[0], (int) tmpEntry[1], StandardCharsets.UTF_8);
		// a sametypesequence holds the data alone; without one, entries lead with the type letter
		if (mTypes.isEmpty() && tmpText.length() > 0)
			tmpText = tmpText.substring(1);
		// Fields inside an entry are 0-separated; each becomes a line.
		tmpText = tmpText.replace("\0", "\n").trim();
		if (aHtml)
			return tmpText;
		// Tags become spaces before runs of spaces and tabs collapse: "<b>run</b>  v." becomes "
		// run   v.", then " run v.", then "run v.".
		return tmpText.replaceAll("<[^>]*>", " ").replaceAll("[ \\t]+", " ").trim();
	}
}
