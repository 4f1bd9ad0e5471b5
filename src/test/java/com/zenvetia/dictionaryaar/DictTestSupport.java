/*
 * Helps the dictionary tests. It builds DictionaryMain with a handler that copies every message it
 * gets, runs searchWord and waits on the main looper for the reply by its what code. It also
 * writes test dictionaries to disk: a SQLite table of word and entry pairs, and a two-word
 * StarDict set of .ifo, .idx and .dict files.
 */
package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.zenvetia.main.AppStart;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Builds DictionaryMain the way the screens do and waits for its answers. */
class DictTestSupport {
	/**
	 * Filled only on the main looper by mHandler, and read by await while AppStart.waitFor runs
	 * that looper.
	 */
	final ArrayList<Message> mMessages = new ArrayList<Message>();
	final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message aMsg) {
			// A copy is kept because the framework recycles the original message once
			// handleMessage returns.
			mMessages.add(Message.obtain(aMsg));
		}
	};
	final DictionaryMain mMain;

	DictTestSupport(Activity aActivity, int aEngine, String aRecog, String aTrans) {
		mMain = new DictionaryMain(aActivity, mHandler, 51, 52);
		// The engine and both languages go into the preferences before the four getters run, and
		// those getters are called for the managers and engines they set up, so the later searches
		// see these settings.
		mMain.setVersion(true);
		PreferenceInfoManager tmpPreference = mMain.getPreferenceInfoManager();
		tmpPreference.setEngineMode(aEngine);
		tmpPreference.setRecogAndTransLang(aRecog, aTrans);
		LanguageSetting.setVersion(1);
		mMain.getRecogLangManager();
		mMain.getTranslateLangManager();
		mMain.getGoogleTranslate();
		mMain.getBaiduTranslate();
	}

	/** The first message aWhat, running the main looper until it comes. */
	Message await(int aWhat) throws Exception {
		final Message[] tmpFound = new Message[1];
		AppStart.waitFor(() -> {
			for (Message tmpMsg : mMessages)
				if (tmpMsg.what == aWhat)
					return (tmpFound[0] = tmpMsg) != null;
			return false;
		});
		return tmpFound[0];
	}

	/** searchWord as the screens call it; the answer's String[]. */
	String[] search(String aWord, int aAction) throws Exception {
		// Clearing first means await finds this search's answer with what 50, not one left from an
		// earlier search.
		mMessages.clear();
		mMain.searchWord(aWord, mHandler, 50, aAction);
		return (String[]) await(50).obj;
	}

	/** A downloaded-dictionary file (table dict(word, entry)) in the data folder. */
	static void writeWordDb(Context aContext, String aFileName, String... aWordsAndEntries) {
		SQLiteDatabase tmpDb = SQLiteDatabase.openOrCreateDatabase(new File(aContext.getApplicationInfo().dataDir, aFileName), null);
		tmpDb.execSQL("CREATE TABLE dict (word TEXT, entry TEXT)");
		// Arguments go in pairs, word at an even index and entry after it; an odd count throws on
		// the last word.
		for (int i = 0; i < aWordsAndEntries.length; i += 2)
			tmpDb.execSQL("INSERT INTO dict VALUES (?, ?)", new Object[]{aWordsAndEntries[i], aWordsAndEntries[i + 1]});
		tmpDb.close();
	}

	/**
	 * Writes the value big-endian in four bytes; write keeps only the low 8 bits of each shift.
	 * For example, 300 gives 0, 0, 1, 44.
	 */
	private static void writeInt(ByteArrayOutputStream aOut, int aValue) {
		aOut.write(aValue >>> 24);
		aOut.write(aValue >>> 16);
		aOut.write(aValue >>> 8);
		aOut.write(aValue);
	}

	/** A tiny StarDict dictionary "Fruit" (apple, pear) as aDir/fruit.ifo, .idx and .dict. */
	static void writeStarDict(File aDir) throws Exception {
		aDir.mkdirs();
		String[][] tmpEntries = {{"apple", "<b>apple</b> a round fruit"}, {"pear", "a sweet fruit"}};
		ByteArrayOutputStream tmpIdx = new ByteArrayOutputStream();
		ByteArrayOutputStream tmpData = new ByteArrayOutputStream();
		// Each .idx record is the word, a NUL byte, then the entry's offset and length in .dict.
		// For example, apple gets offset 0 and length 26, pear gets offset 26 and length 13, and
		// the .idx comes to 14 + 13 = 27 bytes.
		for (String[] tmpEntry : tmpEntries) {
			byte[] tmpText = tmpEntry[1].getBytes(StandardCharsets.UTF_8);
			tmpIdx.write(tmpEntry[0].getBytes(StandardCharsets.UTF_8));
			tmpIdx.write(0);
			writeInt(tmpIdx, tmpData.size());
			writeInt(tmpIdx, tmpText.length);
			tmpData.write(tmpText);
		}
		new FileOutputStream(new File(aDir, "fruit.idx")).write(tmpIdx.toByteArray());
		new FileOutputStream(new File(aDir, "fruit.dict")).write(tmpData.toByteArray());
		// idxfilesize must equal the .idx length just written; sametypesequence=h declares HTML
		// entries with no type byte inside them.
		new FileOutputStream(new File(aDir, "fruit.ifo")).write(("StarDict's dict ifo file\nversion=2.4.2\nbookname=Fruit\nwordcount=2\nidxfilesize="
				+ tmpIdx.size() + "\nsametypesequence=h\n").getBytes(StandardCharsets.UTF_8));
	}
}
