package com.zenvetia.dictionaryaar.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import java.io.File;

/**
 * What the downloaded SQLite dictionaries (Collins, Transtar, Dr.eye) share: one database per
 * language direction, table dict(word, entry), files in the app's data folder named by id.
 */
class WordDictEngine {
	/** Language direction of each database id; ids 2k and 2k+1 are the two directions of a pair. */
	static final String[][] DB_LANGS = {{"en", "zh-TW"}, {"zh-TW", "en"}, {"en", "zh-CN"}, {"zh-CN", "en"},
			{"en", "ja"}, {"ja", "en"}};

	private SQLiteDatabase mDatabase;
	private String mSrcLang;
	private String mDstLang;

	/** The basic language of a recognition variant ("zh-TW-Hor" is "zh-TW"). */
	static String basicLang(String aLang) {
		if (aLang == null)
			return "";
		return aLang.replace("-Hor", "").replace("-Ver", "");
	}

	static int getDbId(String aSrcLang, String aDstLang) {
		for (int i = 0; i < DB_LANGS.length; i++) {
			if (DB_LANGS[i][0].equalsIgnoreCase(basicLang(aSrcLang)) && DB_LANGS[i][1].equalsIgnoreCase(basicLang(aDstLang)))
				return i;
		}
		return -1;
	}

	static File dbFile(Context aContext, String aFileName) {
		return new File(aContext.getApplicationInfo().dataDir, aFileName);
	}

	static boolean isDbExist(Context aContext, String aFileName) {
		return aFileName != null && dbFile(aContext, aFileName).exists();
	}

	void open(Context aContext, String aFileName, String aSrcLang, String aDstLang) {
		mSrcLang = aSrcLang;
		mDstLang = aDstLang;
		File tmpFile = dbFile(aContext, aFileName);
		if (tmpFile.exists())
			mDatabase = SQLiteDatabase.openDatabase(tmpFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	public boolean isConsistLang(String aSrcLang, String aDstLang) {
		return aSrcLang != null && aDstLang != null && aSrcLang.equals(mSrcLang) && aDstLang.equals(mDstLang);
	}

	/** The entry of aWord, or null. */
	String lookup(String aWord) {
		if (mDatabase == null || aWord == null)
			return null;
		Cursor tmpCursor = mDatabase.rawQuery("SELECT entry FROM dict WHERE word = ? COLLATE NOCASE", new String[]{aWord.trim()});
		try {
			return tmpCursor.moveToFirst() ? tmpCursor.getString(0) : null;
		} finally {
			tmpCursor.close();
		}
	}

	/** The whole entry as HTML, or "" when the word is missing. */
	public String getDictHtml(String aWord) {
		String tmpEntry = lookup(aWord);
		if (tmpEntry == null)
			return "";
		return "<div class=\"dict_word\">" + TextUtils.htmlEncode(aWord.trim()) + "</div><div class=\"dict_entry\">"
				+ TextUtils.htmlEncode(tmpEntry).replace("\n", "<br>") + "</div>";
	}

	/** The short meaning: the entry's first line, or "" when the word is missing. */
	public String doTranslate(String aWord) {
		String tmpEntry = lookup(aWord);
		if (tmpEntry == null)
			return "";
		int tmpEnd = tmpEntry.indexOf('\n');
		return tmpEnd < 0 ? tmpEntry : tmpEntry.substring(0, tmpEnd);
	}
}
