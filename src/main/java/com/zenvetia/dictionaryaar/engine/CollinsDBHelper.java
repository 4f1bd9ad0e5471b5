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
}
