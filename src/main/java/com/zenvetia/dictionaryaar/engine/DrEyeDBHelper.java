package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

/**
 * Files of the downloaded Dr.eye dictionaries.
 */
public class DrEyeDBHelper {
	public static String getDbFileName(int aDbId) {
		return "dreye_" + aDbId + ".db";
	}

	/** The Dr.eye English / Simplified Chinese and English / Traditional Chinese databases (products en_chs, en_cht). */
	public static final String DREYE_DB_SIMP_PATH = getDbFileName(WordDictEngine.getDbId("en", "zh-CN"));
	public static final String DREYE_DB_TRAD_PATH = getDbFileName(WordDictEngine.getDbId("en", "zh-TW"));

	static final WordDictEngine.DbNames NAMES = new WordDictEngine.DbNames() {
		public String getDbFileName(int aDbId) {
			return DrEyeDBHelper.getDbFileName(aDbId);
		}
	};

	public static boolean isDbExist(Context aContext, int aDbId) {
		return WordDictEngine.isDbExist(aContext, getDbFileName(aDbId));
	}
}
