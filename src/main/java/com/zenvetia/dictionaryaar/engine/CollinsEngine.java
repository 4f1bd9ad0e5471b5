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

	public static boolean isSupportLangDBExist(Context aContext, String aSrcLang, String aDstLang) {
		return isLangDbExist(aContext, aSrcLang, aDstLang);
	}
}
