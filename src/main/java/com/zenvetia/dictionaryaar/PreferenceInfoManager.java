/*
 * Keeps the dictionary library's settings in one private SharedPreferences file, with one key per
 * value, behind a single shared instance. Every setter writes with apply, so later reads see the
 * change at once while the disk write happens in the background. Engine numbers map to the keys in
 * ENGINE_KEYS by index, and getRecogEngine and getRecogEngineID convert in both directions through
 * it. Getters fall back to defaults when nothing is saved: engine 0, an empty dictionary field, or
 * the server URL from resources.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The dictionary library's saved choices: the engine, the recognition and translation
 * languages, the chosen StarDict / Lingoes dictionary, the Baidu token and the online server.
 */
public class PreferenceInfoManager {
	private static final String PREF_NAME = "dictionaryaar_preference";
	private static final String ENGINE_MODE = "engine_mode";
	private static final String RECOG_LANG = "recog_lang";
	private static final String TRANS_LANG = "trans_lang";
	private static final String STAR_NAME = "star_dict_name";
	private static final String STAR_PATH = "star_dict_path";
	private static final String STAR_FILE = "star_dict_file";
	private static final String LINGOES_NAME = "lingoes_dict_name";
	private static final String LINGOES_PATH = "lingoes_dict_path";
	private static final String LINGOES_FILE = "lingoes_dict_file";
	private static final String BAIDU_TOKEN = "baidu_v2_token";
	private static final String BAIDU_GTK = "baidu_v2_gtk";
	/** Key of the online translation server's base URL (README: Stand-ins). */
	public static final String ONLINE_SERVER = "online_server_url";

	/** Engine keys by engine number, as history records name their engine. */
	public static final String[] ENGINE_KEYS = {"google", "offline", "collins", "transtar", "dreye", "stardict", "baidu", "lingoes"};

	/**
	 * Package-visible and read directly by Utility.postConnect, so getInstance must have run
	 * before that call.
	 */
	static PreferenceInfoManager mInstance;
	Context mContext;
	private SharedPreferences mPref;

	private PreferenceInfoManager(Context aContext) {
		// Keeping the application context means the instance does not hold on to an activity.
		mContext = aContext.getApplicationContext();
		mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceInfoManager getInstance(Context aContext) {
		// Compared by reference: a context whose application context differs from the stored one
		// builds a new instance.
		if (mInstance == null || mInstance.mContext != aContext.getApplicationContext())
			mInstance = new PreferenceInfoManager(aContext);
		return mInstance;
	}

	public int getEngineMode() {
		return mPref.getInt(ENGINE_MODE, 0);
	}

	public void setEngineMode(int aMode) {
		mPref.edit().putInt(ENGINE_MODE, aMode).apply();
	}

	/** The key of the current engine ("google", "stardict", ...). */
	public String getRecogEngine() {
		int tmpMode = getEngineMode();
		// A number with no key, such as 9 or -1, gives "google".
		return (tmpMode >= 0 && tmpMode < ENGINE_KEYS.length) ? ENGINE_KEYS[tmpMode] : ENGINE_KEYS[0];
	}

	/** The engine number of an engine key; 0 (online) for an unknown key. */
	public int getRecogEngineID(String aEngine) {
		for (int i = 0; i < ENGINE_KEYS.length; i++) {
			// The match ignores case, so "StarDict" gives 5; null matches nothing and gives 0.
			if (ENGINE_KEYS[i].equalsIgnoreCase(aEngine))
				return i;
		}
		return 0;
	}

	public String getRecogLang(String aDefault) {
		return mPref.getString(RECOG_LANG, aDefault);
	}

	public String getTransLang(String aDefault) {
		return mPref.getString(TRANS_LANG, aDefault);
	}

	public void setRecogAndTransLang(String aRecog, String aTrans) {
		mPref.edit().putString(RECOG_LANG, aRecog).putString(TRANS_LANG, aTrans).apply();
	}

	public String getSelectStarDictName() {
		return mPref.getString(STAR_NAME, "");
	}

	public String getSelectStarDictFilePath() {
		return mPref.getString(STAR_PATH, "");
	}

	public String getSelectStarDictFileName() {
		// "" means no StarDict dictionary was chosen, in which case Utility.getDefaultStarDict
		// takes the first dictionary found.
		return mPref.getString(STAR_FILE, "");
	}

	public void setSelectStarDictName(String aValue) {
		mPref.edit().putString(STAR_NAME, aValue).apply();
	}

	public void setSelectStarDictFilePath(String aValue) {
		mPref.edit().putString(STAR_PATH, aValue).apply();
	}

	public void setSelectStarDictFileName(String aValue) {
		mPref.edit().putString(STAR_FILE, aValue).apply();
	}

	public String getSelectLingoesDictName() {
		return mPref.getString(LINGOES_NAME, "");
	}

	public String getSelectLingoesDictFilePath() {
		return mPref.getString(LINGOES_PATH, "");
	}

	public String getSelectLingoesDictFileName() {
		return mPref.getString(LINGOES_FILE, "");
	}

	public void setSelectLingoesDictName(String aValue) {
		mPref.edit().putString(LINGOES_NAME, aValue).apply();
	}

	public void setSelectLingoesDictFilePath(String aValue) {
		mPref.edit().putString(LINGOES_PATH, aValue).apply();
	}

	public void setSelectLingoesDictFileName(String aValue) {
		mPref.edit().putString(LINGOES_FILE, aValue).apply();
	}

	/** Saves aInfo as the chosen Lingoes (aIsLingoes) or StarDict dictionary. */
	public void setSelectDict(boolean aIsLingoes, com.zenvetia.dictionaryaar.engine.StarInfo aInfo) {
		// The StarInfo fields go under the Lingoes keys or the StarDict keys; the engine mode is
		// not touched.
		if (aIsLingoes) {
			setSelectLingoesDictName(aInfo.mStarDictName);
			setSelectLingoesDictFilePath(aInfo.mStarDictPath);
			setSelectLingoesDictFileName(aInfo.mStarDictFileName);
		} else {
			setSelectStarDictName(aInfo.mStarDictName);
			setSelectStarDictFilePath(aInfo.mStarDictPath);
			setSelectStarDictFileName(aInfo.mStarDictFileName);
		}
	}

	public void setBaiduV2Token(String aToken) {
		mPref.edit().putString(BAIDU_TOKEN, aToken).apply();
	}

	public void setBaiduV2GTK(String aGtk) {
		mPref.edit().putString(BAIDU_GTK, aGtk).apply();
	}

	/** The online translation server; the setting overrides the resource default. */
	public String getOnlineServer() {
		// A saved setting wins, and the resource string is used only while none is saved.
		return mPref.getString(ONLINE_SERVER, mContext.getString(R.string.dict_online_server_url));
	}

	public void setOnlineServer(String aUrl) {
		mPref.edit().putString(ONLINE_SERVER, aUrl).apply();
	}

	public int getUsedHand() {
		return mPref.getInt("used_hand", 0);
	}

	public void setUsedHand(int aHand) {
		mPref.edit().putInt("used_hand", aHand).apply();
	}

	public int getPenCameraIsRecogHK() {
		return mPref.getInt("pen_camera_recog_hk", 0);
	}
}
