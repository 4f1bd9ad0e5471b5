package com.zenvetia.dictionaryaar.engine;

import android.app.Activity;
import android.content.Context;
import com.inventec.dreye.DreyeDefineView;

/**
 * The Dr.eye dictionary over its downloaded SQLite database for one language direction.
 */
public class DrEyeEngine extends WordDictEngine {
	private DreyeDefineView mView;

	public DrEyeEngine() {
	}

	public void init(Context aContext, String aSrcLang, String aDstLang) {
		open(aContext, DrEyeDBHelper.getDbFileName(getDbId(aSrcLang, aDstLang)), aSrcLang, aDstLang);
	}

	/** Switches to the database of the pair when another one is open. */
	public void enableLang(Activity aActivity, String aSrcLang, String aDstLang) {
		if (!isConsistLang(aSrcLang, aDstLang)) {
			close();
			init(aActivity, aSrcLang, aDstLang);
		}
	}

	public void setView(DreyeDefineView aView) {
		mView = aView;
	}

	/** Whether any Dr.eye database is installed. */
	public static boolean isDreyeDBExist(Context aContext) {
		for (int i = 0; i < DB_LANGS.length; i++) {
			if (DrEyeDBHelper.isDbExist(aContext, i))
				return true;
		}
		return false;
	}

	public static boolean isDbExist(Context aContext, String aSrcLang, String aDstLang) {
		int tmpId = getDbId(aSrcLang, aDstLang);
		return tmpId >= 0 && DrEyeDBHelper.isDbExist(aContext, tmpId);
	}
}
