package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

/**
 * The Collins dictionary over its downloaded SQLite database for one language direction.
 */
public class CollinsEngine extends WordDictEngine {
	public CollinsEngine() {
	}

	public void init(Context aContext, String aSrcLang, String aDstLang) {
		open(aContext, CollinsDBHelper.getDbFileName(getDbId(aSrcLang, aDstLang)), aSrcLang, aDstLang);
	}

	public static boolean isLangDbExist(Context aContext, String aSrcLang, String aDstLang) {
		int tmpId = getDbId(aSrcLang, aDstLang);
		return tmpId >= 0 && CollinsDBHelper.isDbExist(aContext, tmpId);
	}

	/** Deletes the Collins dictionary of the pair (both directions). */
	public static void removeLangDb(Context aContext, String aSrcLang, String aDstLang) {
		removeDbPair(new java.io.File(aContext.getApplicationInfo().dataDir), CollinsDBHelper.NAMES, getDbId(aSrcLang, aDstLang));
	}

	public static boolean isCollinsDBExists(Context aContext) {
		return CollinsDBHelper.isCollinsDBExist(aContext);
	}

	/** The first database id of a Collins product's pair ("en_zh", "es_jp", ...). */
	public static int convertSupportLangs(String aKey) {
		return WordDictEngine.convertSupportLangs(aKey);
	}

	public static boolean isSupportLangDBExist(Context aContext, String aSrcLang, String aDstLang) {
		return isLangDbExist(aContext, aSrcLang, aDstLang);
	}
}
