/*
 * Loads one Lingoes .ld2 file into memory on the first lookup and answers definitions from a word
 * map. initDictFiles or getDictPathAndName choose the file and drop any map loaded from a
 * different one. open, called by doTranslate, reads the whole file, inflates its zlib streams in
 * readDictionary and fills the map keyed by lower-cased word. The folder scans supply the
 * dictionary list, with names stripped of the extension. One shared instance serves all callers,
 * and its map is guarded by the instance lock.
 */
package com.zenvetia.dictionaryaar.engine;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.Utility;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.Inflater;

/**
 * Lingoes dictionaries (name.ld2) under Const.HOME/lingoes: the zlib streams after the header
 * hold the word index, the words and their definitions.
 */
public class LingoesDict {
	private static LingoesDict mInstance;
	private Context mContext;
	private String mPath;
	private String mFileName;
	private HashMap<String, String> mWords;

	private LingoesDict(Context aContext) {
		mContext = aContext.getApplicationContext();
	}

	/**
	 * Creates the shared instance only once. Each call swaps in the caller's application context,
	 * which getDictPathAndName uses to read the preferences.
	 */
	public static synchronized LingoesDict getInstance(Activity aActivity) {
		if (mInstance == null)
			mInstance = new LingoesDict(aActivity);
		mInstance.mContext = aActivity.getApplicationContext();
		return mInstance;
	}

	static File getFolder() {
		return new File(Const.HOME, DictionaryMain.LINGOES);
	}

	/**
	 * Keeps files whose names end in .ld2 in any letter case, such as Dict.LD2. A missing or
	 * unreadable folder gives an empty array, because listFiles then returns null.
	 */
	private static File[] listLd2() {
		File[] tmpFiles = getFolder().listFiles();
		ArrayList<File> tmpFound = new ArrayList<File>();
		for (int i = 0; tmpFiles != null && i < tmpFiles.length; i++) {
			if (tmpFiles[i].getName().toLowerCase(Locale.US).endsWith(".ld2"))
				tmpFound.add(tmpFiles[i]);
		}
		return tmpFound.toArray(new File[0]);
	}

	public static boolean isLingoesDBExist(Context aContext) {
		return listLd2().length > 0;
	}

	public static ArrayList<StarInfo> getLingoesInfo(Activity aActivity) {
		ArrayList<StarInfo> tmpList = new ArrayList<StarInfo>();
		for (File tmpFile : listLd2()) {
			StarInfo tmpInfo = new StarInfo();
			// Drops the last four characters, the .ld2 extension. For example, en_zh.ld2 gives
			// en_zh, and open later adds .ld2 back.
			tmpInfo.mStarDictFileName = tmpFile.getName().substring(0, tmpFile.getName().length() - 4);
			tmpInfo.mStarDictName = tmpInfo.mStarDictFileName;
			tmpInfo.mStarDictPath = tmpFile.getParent();
			tmpList.add(tmpInfo);
		}
		return tmpList;
	}

	/**
	 * Only a change of path or file name drops the loaded map; calling again with the same pair
	 * keeps it. TextUtils.equals treats two nulls as equal.
	 */
	public void initDictFiles(String aPath, String aFileName) {
		if (!TextUtils.equals(aPath, mPath) || !TextUtils.equals(aFileName, mFileName))
			close();
		mPath = aPath;
		mFileName = aFileName;
	}

	public void getDictPathAndName() {
		PreferenceInfoManager tmpPreference = PreferenceInfoManager.getInstance(mContext);
		String tmpPath = tmpPreference.getSelectLingoesDictFilePath();
		String tmpFile = tmpPreference.getSelectLingoesDictFileName();
		// An empty path or name leaves the current choice unchanged.
		if (!tmpPath.isEmpty() && !tmpFile.isEmpty())
			initDictFiles(tmpPath, tmpFile);
	}

	public synchronized void close() {
		// Dropping the map makes the next doTranslate read the file again.
		mWords = null;
	}

	private synchronized void open() {
		// Returns early when the map is already loaded or no file is chosen; doTranslate then
		// gives an empty string.
		if (mWords != null || mPath == null || mFileName == null)
			return;
		try {
			// Reads the whole file at once. All header ints are little-endian.
			ByteBuffer tmpData = ByteBuffer.wrap(Utility.readAll(new FileInputStream(new File(mPath, mFileName + ".ld2"))))
					.order(ByteOrder.LITTLE_ENDIAN);
			// The int at 0x5C plus 0x60 is where the data section begins. A file no longer than
			// that leaves an empty map, which is kept, so the file is not read again.
			int tmpOffsetData = tmpData.getInt(0x5C) + 0x60;
			HashMap<String, String> tmpWords = new HashMap<String, String>();
			if (tmpData.limit() > tmpOffsetData) {
				int tmpType = tmpData.getInt(tmpOffsetData);
				int tmpOffsetWithInfo = tmpData.getInt(tmpOffsetData + 4) + tmpOffsetData + 12;
				// Type 3 means the dictionary starts at the data offset. Otherwise it follows a
				// block ending at the int stored 4 bytes in, plus the offset, plus 12, and is read
				// only when the file reaches past that point less 0x1C.
				if (tmpType == 3)
					readDictionary(tmpData, tmpOffsetData, tmpWords);
				else if (tmpData.limit() > tmpOffsetWithInfo - 0x1C)
					readDictionary(tmpData, tmpOffsetWithInfo, tmpWords);
			}
			mWords = tmpWords;
		} catch (Exception e) {
			// On failure mWords stays null, so each later lookup tries to load the file again.
			e.printStackTrace();
		}
	}

	private static void readDictionary(ByteBuffer aData, int aOffsetWithIndex, HashMap<String, String> aWords) throws Exception {
		// Offsets are relative to aOffsetWithIndex. The section ends at the int at +4 plus 8, and
		// the index starts at +0x1C. The stream table starts at the int at +8 past the index, and
		// the word index and word lengths sit at +12 and +16.
		int tmpLimit = aData.getInt(aOffsetWithIndex + 4) + aOffsetWithIndex + 8;
		int tmpOffsetIndex = aOffsetWithIndex + 0x1C;
		int tmpOffsetCompressedHeader = aData.getInt(aOffsetWithIndex + 8) + tmpOffsetIndex;
		int tmpWordsIndexLength = aData.getInt(aOffsetWithIndex + 12);
		int tmpWordsLength = aData.getInt(aOffsetWithIndex + 16);
		ArrayList<Integer> tmpStreams = new ArrayList<Integer>();
		// The stream table starts 8 bytes into its header. The first int only seeds the loop test.
		// Each later int is a stream's end offset relative to the compressed data, and reading
		// stops once the last value plus the read position reaches the section end.
		aData.position(tmpOffsetCompressedHeader + 8);
		int tmpOffset = aData.getInt();
		while (tmpOffset + aData.position() < tmpLimit) {
			tmpOffset = aData.getInt();
			tmpStreams.add(tmpOffset);
		}
		// Compressed data begins right after the table.
		int tmpOffsetCompressed = aData.position();
		// inflate the streams one after the other
		ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
		int tmpLast = tmpOffsetCompressed;
		byte[] tmpBuffer = new byte[8192];
		for (Integer tmpRelative : tmpStreams) {
			int tmpEnd = tmpOffsetCompressed + tmpRelative;
			Inflater tmpInflater = new Inflater();
			// Each stream runs from the previous stream's end to its own. For example, ends of 100
			// and 250 give slices of 100 and 150 bytes from the start of the data.
			tmpInflater.setInput(aData.array(), tmpLast, tmpEnd - tmpLast);
			while (!tmpInflater.finished()) {
				int tmpCount = tmpInflater.inflate(tmpBuffer);
				// Stops a truncated stream, or one that needs a preset dictionary, from looping
				// forever. Whatever it has inflated so far is kept.
				if (tmpCount == 0 && (tmpInflater.needsInput() || tmpInflater.needsDictionary()))
					break;
				tmpOut.write(tmpBuffer, 0, tmpCount);
			}
			// Frees the inflater's native memory after each stream.
			tmpInflater.end();
			tmpLast = tmpEnd;
		}
		ByteBuffer tmpInflated = ByteBuffer.wrap(tmpOut.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		// The inflated bytes hold the index, then the words, then the definitions, back to back.
		int tmpOffsetWords = tmpWordsIndexLength;
		int tmpOffsetXml = tmpWordsIndexLength + tmpWordsLength;
		// Each index entry is 10 bytes, and readIdx also reads the next entry's two positions as
		// end points. So the final entry only closes the one before it: a 50-byte index gives 4
		// words.
		int tmpTotal = tmpWordsIndexLength / 10 - 1;
		Charset tmpCharset = guessCharset(tmpInflated.array(), tmpOffsetWords, tmpOffsetXml);
		int[] tmpIdx = new int[6];
		for (int i = 0; i < tmpTotal; i++) {
			readIdx(tmpInflated, 10 * i, tmpIdx);
			int tmpLastWordPos = tmpIdx[0];
			int tmpLastXmlPos = tmpIdx[1];
			int tmpRefs = tmpIdx[3];
			int tmpWordEnd = tmpIdx[4];
			int tmpXmlEnd = tmpIdx[5];
			// Definitions are always decoded as UTF-8, whatever charset the words use.
			String tmpXml = new String(tmpInflated.array(), tmpOffsetXml + tmpLastXmlPos, tmpXmlEnd - tmpLastXmlPos, StandardCharsets.UTF_8).trim();
			// Each reference is a 4-byte entry number stored before the word's own bytes. The
			// referenced definition is placed in front, joined by a comma, and the word start
			// moves past the reference.
			while (tmpRefs-- > 0) {
				int tmpRef = tmpInflated.getInt(tmpOffsetWords + tmpLastWordPos);
				readIdx(tmpInflated, 10 * tmpRef, tmpIdx);
				String tmpRefXml = new String(tmpInflated.array(), tmpOffsetXml + tmpIdx[1], tmpIdx[5] - tmpIdx[1], StandardCharsets.UTF_8).trim();
				tmpXml = tmpXml.isEmpty() ? tmpRefXml : tmpRefXml + ", " + tmpXml;
				tmpLastWordPos += 4;
			}
			String tmpWord = new String(tmpInflated.array(), tmpOffsetWords + tmpLastWordPos, tmpWordEnd - tmpLastWordPos, tmpCharset).trim();
			// Keys are lower-cased with the US locale. A later entry with the same key replaces an
			// earlier one.
			aWords.put(tmpWord.toLowerCase(Locale.US), tmpXml);
		}
	}

	/** Words are UTF-16LE when every second byte of the first few is zero, else UTF-8. */
	private static Charset guessCharset(byte[] aData, int aStart, int aEnd) {
		// Samples up to 16 bytes at odd positions of the word area, and picks UTF-16LE if more
		// than half of them are zero. For example, cat stored as 63 00 61 00 74 00 gives 3 zeros
		// out of 3. An empty area gives UTF-8.
		int tmpZero = 0, tmpCount = 0;
		for (int i = aStart + 1; i < aEnd && tmpCount < 16; i += 2, tmpCount++) {
			if (aData[i] == 0)
				tmpZero++;
		}
		return (tmpCount > 0 && tmpZero * 2 > tmpCount) ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8;
	}

	/**
	 * Reads 18 bytes: two ints for this entry's word and definition starts, then two single bytes,
	 * the second being the reference count. Last come the next entry's two starts, which serve as
	 * the ends.
	 */
	private static void readIdx(ByteBuffer aData, int aPos, int[] aIdx) {
		aData.position(aPos);
		aIdx[0] = aData.getInt();
		aIdx[1] = aData.getInt();
		aIdx[2] = aData.get() & 0xff;
		aIdx[3] = aData.get() & 0xff;
		aIdx[4] = aData.getInt();
		aIdx[5] = aData.getInt();
	}

	/** The definition of aWord: as written (markup kept) when aHtml, else as plain text; "" if missing. */
	public synchronized String doTranslate(String aWord, boolean aHtml) {
		open();
		if (mWords == null || aWord == null)
			return "";
		// The input is trimmed and lower-cased to match the keys, so Run matches run.
		String tmpXml = mWords.get(aWord.trim().toLowerCase(Locale.US));
		if (tmpXml == null)
			return "";
		// Plain text replaces each tag with a space and collapses runs of whitespace: <b>run</b>
		// fast becomes run fast.
		return aHtml ? tmpXml : tmpXml.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}
}
