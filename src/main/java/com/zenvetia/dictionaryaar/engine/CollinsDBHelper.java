package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

/**
 * Files of the downloaded Collins dictionaries.
 */
public class CollinsDBHelper {
	public static String getDbFileName(int aDbId) {
		return "collins_" + aDbId + ".db";
	}

	public static boolean isDbExist(Context aContext, int aDbId) {
		return WordDictEngine.isDbExist(aContext, getDbFileName(aDbId));
	}

	static final WordDictEngine.DbNames NAMES = new WordDictEngine.DbNames() {
		public String getDbFileName(int aDbId) {
			return CollinsDBHelper.getDbFileName(aDbId);
		}
	};

	/** Whether any Collins database is installed. */
	public static boolean isCollinsDBExist(Context aContext) {
		return WordDictEngine.isAnyDbExist(aContext, NAMES);
	}

	/** The number of installed Collins dictionaries (language pairs). */
	public static int getSupportDBNumber(Context aContext) {
		return WordDictEngine.getSupportDBNumber(aContext, NAMES);
	}
}
