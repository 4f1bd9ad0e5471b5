package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

/**
 * Files of the downloaded Dr.eye dictionaries.
 */
public class DrEyeDBHelper {
	public static String getDbFileName(int aDbId) {
		return "dreye_" + aDbId + ".db";
	}

	public static boolean isDbExist(Context aContext, int aDbId) {
		return WordDictEngine.isDbExist(aContext, getDbFileName(aDbId));
	}
}
