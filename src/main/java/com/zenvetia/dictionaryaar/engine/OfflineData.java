package com.zenvetia.dictionaryaar.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;

/**
 * The offline phrase data: PPTranslateData.sqlite in the app's data folder (the start copies it
 * from res/raw/jacky_phrase_offline1..5), table phrase(kernel_lang, word, target, meaning).
 */
public class OfflineData {
	public static final String DB_NAME = "PPTranslateData.sqlite";
	/** The languages the phrase data holds, in both directions. */
	private static final String[] LANGS = {"en", "zh-TW", "zh-CN", "ja"};
	private static SQLiteDatabase mDatabase;

	public static synchronized void openDB(Context aContext) {
		if (mDatabase != null)
			return;
		File tmpFile = new File(aContext.getApplicationInfo().dataDir, DB_NAME);
		if (tmpFile.exists())
			mDatabase = SQLiteDatabase.openDatabase(tmpFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public static synchronized void closeDB() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	private static boolean isListed(String aLang) {
		for (String tmpLang : LANGS) {
			if (tmpLang.equalsIgnoreCase(WordDictEngine.basicLang(aLang)))
				return true;
		}
		return false;
	}

	public static boolean isSupportLang(String aSrcLang, String aDstLang) {
		return isListed(aSrcLang) && isListed(aDstLang)
				&& !WordDictEngine.basicLang(aSrcLang).equalsIgnoreCase(WordDictEngine.basicLang(aDstLang));
	}

	/** The meaning of aWord read in kernel language aKernelLangId, in language aTarget; "" if none. */
	public static synchronized String getOfflinePhrase(String aWord, int aKernelLangId, String aTarget) {
		if (mDatabase == null || aWord == null)
			return "";
		Cursor tmpCursor = mDatabase.rawQuery("SELECT meaning FROM phrase WHERE kernel_lang = ? AND target = ? AND word = ? COLLATE NOCASE",
				new String[]{String.valueOf(aKernelLangId), WordDictEngine.basicLang(aTarget), aWord.trim()});
		try {
			return tmpCursor.moveToFirst() ? tmpCursor.getString(0) : "";
		} finally {
			tmpCursor.close();
		}
	}
}
