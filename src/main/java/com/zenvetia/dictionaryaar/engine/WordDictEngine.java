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
			{"en", "ja"}, {"ja", "en"}, {"en", "ko"}, {"ko", "en"}, {"en", "fr"}, {"fr", "en"}, {"en", "de"}, {"de", "en"},
			{"en", "it"}, {"it", "en"}, {"en", "no"}, {"no", "en"}, {"en", "pl"}, {"pl", "en"}, {"en", "pt"}, {"pt", "en"},
			{"en", "ru"}, {"ru", "en"}, {"en", "es"}, {"es", "en"}, {"es", "zh-CN"}, {"zh-CN", "es"}, {"es", "ja"}, {"ja", "es"},
			{"en", "ar"}, {"ar", "en"}, {"ja", "zh-CN"}, {"zh-CN", "ja"}};

	/** The app's data folder, as last seen; the Dr.eye file names are resolved in it. */
	static File sDataDir;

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
		sDataDir = new File(aContext.getApplicationInfo().dataDir);
		return new File(sDataDir, aFileName);
	}

	/**
	 * The database id of a store product's language pair ("en_cn", "jp_cn", "en_cht": the short
	 * codes the store uses), the first of its two directions; -1 for an unknown pair.
	 */
	static int convertSupportLangs(String aKey) {
		String[] tmpLangs = aKey == null ? new String[0] : aKey.split("_");
		if (tmpLangs.length != 2)
			return -1;
		return getDbId(com.zenvetia.dictionaryaar.language.RecogLangManager.getBillingVaildLang(tmpLangs[0]),
				com.zenvetia.dictionaryaar.language.TranslateLangManager.getBillingVaildLang(tmpLangs[1]));
	}

	/** The number of language pairs whose two databases (named by aNames, from an id) are installed. */
	static int getSupportDBNumber(Context aContext, DbNames aNames) {
		int tmpCount = 0;
		for (int i = 0; i + 1 < DB_LANGS.length; i += 2) {
			if (isDbExist(aContext, aNames.getDbFileName(i)) && isDbExist(aContext, aNames.getDbFileName(i + 1)))
				tmpCount++;
		}
		return tmpCount;
	}

	/** Whether any database named by aNames is installed. */
	static boolean isAnyDbExist(Context aContext, DbNames aNames) {
		for (int i = 0; i < DB_LANGS.length; i++) {
			if (isDbExist(aContext, aNames.getDbFileName(i)))
				return true;
		}
		return false;
	}

	/** Deletes the two databases of the pair that holds database aDbId. */
	static void removeDbPair(File aDataDir, DbNames aNames, int aDbId) {
		if (aDataDir == null || aDbId < 0)
			return;
		int tmpFirst = aDbId - aDbId % 2;
		new File(aDataDir, aNames.getDbFileName(tmpFirst)).delete();
		new File(aDataDir, aNames.getDbFileName(tmpFirst + 1)).delete();
	}

	/** The file name of a database id, for one dictionary. */
	interface DbNames {
		String getDbFileName(int aDbId);
	}

	static boolean isDbExist(Context aContext, String aFileName) {
		return aFileName != null && dbFile(aContext, aFileName).exists();
	}

	void open(Context aContext, String aFileName, String aSrcLang, String aDstLang) {
		close();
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
		mSrcLang = null;
		mDstLang = null;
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
