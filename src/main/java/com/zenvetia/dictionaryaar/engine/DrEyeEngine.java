package com.zenvetia.dictionaryaar.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import com.inventec.dreye.DreyeDefineView;
import com.zenvetia.engine.DownLoadEngine;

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

	/** The whole entry as HTML, also shown in the Dr.eye view that the result screen shows for this engine. */
	@Override
	public String getDictHtml(String aWord) {
		final String tmpHtml = super.getDictHtml(aWord);
		final DreyeDefineView tmpView = mView;
		if (tmpView != null) {
			// A missing word shows the no-result text, as the other engines' page does.
			final String tmpShown = tmpHtml.isEmpty()
					? "(" + tmpView.getContext().getString(com.zenvetia.dictionaryaar.R.string.Com_translation_no_result) + ")" : tmpHtml;
			tmpView.post(new Runnable() {
				@Override
				public void run() {
					tmpView.loadDataWithBaseURL(null, tmpShown, "text/html", "utf-8", null);
				}
			});
		}
		return tmpHtml;
	}

	/** Whether any Dr.eye database is installed. */
	public static boolean isDreyeDBExist(Context aContext) {
		for (int i = 0; i < DB_LANGS.length; i++) {
			if (DrEyeDBHelper.isDbExist(aContext, i))
				return true;
		}
		return false;
	}

	/**
	 * Removes a Dr.eye dictionary (DrEyeDBHelper.DREYE_DB_SIMP_PATH or _TRAD_PATH): both directions of
	 * its pair, in the app's data folder as the engines last saw it (nothing before any engine has looked).
	 */
	public static void removeWDictKeyFile(String aFileName) {
		for (int i = 0; i < DB_LANGS.length; i++) {
			if (DrEyeDBHelper.getDbFileName(i).equals(aFileName))
				removeDbPair(sDataDir, DrEyeDBHelper.NAMES, i);
		}
	}

	/** The first database id of a Dr.eye product's pair ("en_chs", "en_cht"). */
	public static int convertSupportLangs(String aKey) {
		return WordDictEngine.convertSupportLangs(aKey);
	}

	/** Downloads the pair of database aDbId from the dictionary site (engine 4); aHandler gets 1 when done, 3 on failure. */
	public static void download(Activity aActivity, int aDbId, Handler aHandler) {
		new DownLoadEngine().download(aActivity, aDbId, aHandler, 4);
	}

	/** Whether the database of the direction is installed; a store product's key ("en_cht", as DictDetail asks) needs both of its pair. */
	public static boolean isDbExist(Context aContext, String aSrcLang, String aDstLang) {
		if (aSrcLang != null && aSrcLang.contains("_")) {
			int tmpFirst = convertSupportLangs(aSrcLang);
			return tmpFirst >= 0 && DrEyeDBHelper.isDbExist(aContext, tmpFirst) && DrEyeDBHelper.isDbExist(aContext, tmpFirst + 1);
		}
		int tmpId = getDbId(aSrcLang, aDstLang);
		return tmpId >= 0 && DrEyeDBHelper.isDbExist(aContext, tmpId);
	}
}
