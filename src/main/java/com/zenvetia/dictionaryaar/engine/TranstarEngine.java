package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

/**
 * The Transtar dictionary over its downloaded SQLite database for one language direction.
 */
public class TranstarEngine extends WordDictEngine {
	public TranstarEngine() {
	}

	public static String getDbFileName(int aDbId) {
		return "transtar_" + aDbId + ".db";
	}

	public static boolean isDbExist(Context aContext, int aDbId) {
		return WordDictEngine.isDbExist(aContext, getDbFileName(aDbId));
	}

	public void init(Context aContext, String aSrcLang, String aDstLang) {
		open(aContext, getDbFileName(getDbId(aSrcLang, aDstLang)), aSrcLang, aDstLang);
	}

	static final DbNames NAMES = new DbNames() {
		public String getDbFileName(int aDbId) {
			return TranstarEngine.getDbFileName(aDbId);
		}
	};

	/** Whether any Transtar database is installed. */
	public static boolean isTranStarDBExist(Context aContext) {
		return isAnyDbExist(aContext, NAMES);
	}

	/** The number of installed Transtar dictionaries (language pairs). */
	public static int getSupportDBNumber(Context aContext) {
		return WordDictEngine.getSupportDBNumber(aContext, NAMES);
	}

	/** The first database id of a Transtar product's pair ("en_cn", "jp_cn"). */
	public static int convertSupportLangs(String aKey) {
		return WordDictEngine.convertSupportLangs(aKey);
	}

	public static boolean isLangDbExist(Context aContext, String aSrcLang, String aDstLang) {
		int tmpId = getDbId(aSrcLang, aDstLang);
		return tmpId >= 0 && isDbExist(aContext, tmpId);
	}
}
