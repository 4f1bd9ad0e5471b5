package com.zenvetia.dictionaryaar;
import android.app.Activity;
import android.content.Context;
import com.inventec.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Engine numbers used throughout this class: 0 online, 1 zenvetia offline data, 2 Collins, 3
 * Transtar, 4 DrEye, 5 StarDict, 6 Baidu, 7 Lingoes. getCanSwitchDictionary, getEngineIndex and
 * initEngine must agree on them.
 */
public class DictionaryMain {
	/**
	 * Static, so every DictionaryMain instance shares one DrEye engine; closing or replacing it in
	 * one instance affects all of them.
	 */
	public static DrEyeEngine mDrEyeEngine;
	protected CollinsEngine mCollinsEngine;
	protected StarDict mStarDictEngine;
	protected TranstarEngine mTranstarEngine;
	protected LingoesDict mLingoesDictEngine;
	private DictQueryRule mDictQueryRule;

	private Activity mActivity;

	private PreferenceInfoManager mPreferenceInfoManager;
	/**
	 * Static view that initEngine re-attaches to each new DrEye engine it creates.
	 */
	private static DreyeDefineView mDreyeDefineView;

	private int mVersion;
	
	private RecogLangManager mDictionaryRecogLangManager;
	private TranslateLangManager mDictionaryTranslateLangManager;

	private GoogleTranslate mDictionaryGoogleTranslate;

	private BaiduTranslate mDictionaryBaiduTranslate;

	/**
	 * write String content to a File under /sdcard/
	 * 
	 * @param content
	 *            the string content
	 * @param fileName
	 *            the file name to write to
	 * @param context
	 *            not used
	 */
	public static void writeStringAsFile(String content, String fileName,
			Context context) {
		// Any IOException is ignored, so a failed write leaves no trace. An existing file of the
		// same name is overwritten, not appended to.
		try {
			FileWriter out = new FileWriter(new File("/sdcard/", fileName));
			out.write(content);
			out.close();
		} catch (IOException e) {
		}
	}

	
	public static void setStoragePath(String path) {
		Const.HOME = path;
	}
	public static void setMainPath(String path) {
		Const.MAIN_PATH = path;
	}

	public void setVersion(boolean mIsWorldictionary) {
		Const.mIsWorldictionary = mIsWorldictionary;
	}

	public StarDict getStarDictEngine() {
		return mStarDictEngine;
	}

	/**
	 * The first entry is always the current engine's name; the rest are the other engines usable
	 * for this language pair. The current engine is skipped by comparing dnflg with its number.
	 * mPreferenceInfoManager and both language managers must already be set through their getters,
	 * or this throws NullPointerException.
	 */
	public ArrayList<String> getCanSwitchDictionary(String langFrom,
			String langTo) {
		ArrayList<String> lniList_model = new ArrayList<String>();
		
		int dnflg = mPreferenceInfoManager.getEngineMode();
		
		lniList_model.add(LanguageSetting.getEngineName(mActivity, dnflg));
		// The online entry is offered only when online is not already the current engine (mode 0).
		if (dnflg != 0)
			lniList_model.add(mActivity.getString(R.string.recogaar_Com_lang_online_dictionary_list));
		// Versions 3, 4 and 5 never offer Collins or DrEye.
		if(mVersion != 3 && mVersion != 4 && mVersion != 5){
		if(mCollinsEngine != null){
		if (CollinsEngine.isSupportLangDBExist(mActivity, langFrom, langTo)){
			if(dnflg != 2) lniList_model.add(mActivity.getString(R.string.recogaar_Com_Collins_Dictionary_title));
		}
		}
		}
		if(mVersion != 3 && mVersion != 4 && mVersion != 5){
		if (mDrEyeEngine != null) {

			if (DrEyeEngine.isDbExist(mActivity, langFrom, langTo)){
				if(dnflg != 4) lniList_model.add(mActivity.getString(R.string.recogaar_Com_dreye_dictionary_title));
		}
		}
		}
		if (mTranstarEngine != null) {

			if (TranstarEngine.isLangDbExist(mActivity, langFrom, langTo)){
				if(dnflg != 3) lniList_model.add(mActivity.getString(R.string.recogaar_Com_Transtar_Dictionary_title));
		}
		}
		// StarDict and Lingoes are offered whenever their database exists, whatever the language
		// pair.
		if (StarDict.isStarDBExist(mActivity)){
			if(dnflg != 5) lniList_model.add(mActivity.getString(R.string.recogaar_Com_star_dictionary_title));
		}
		
		if (LingoesDict.isLingoesDBExist(mActivity)){
			if(dnflg != 7) lniList_model.add(mActivity.getString(R.string.recogaar_Com_lingoes_dictionary_title));
		}
		
		if (mDictionaryRecogLangManager.isSupportRecogBaidu(langFrom) && mDictionaryTranslateLangManager.isSupportTransBaidu(langTo)){
			if(dnflg != 6) lniList_model.add(mActivity.getString(R.string.recogaar_Com_lang_baidu_dictionary_list));
		}
		if (OfflineData.isSupportLang(langFrom, langTo)){
			if(dnflg != 1) lniList_model.add(mActivity.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list));
		}
		return lniList_model;
	}
	
	/**
	 * Maps a title from getCanSwitchDictionary back to its engine number. An unknown name returns
	 * 0, the same as the online title, so callers cannot tell the two apart.
	 */
	public int getEngineIndex(Context context, String name) {
		String ollinetitle = context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list);
		String pentitle = context.getResources().getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
		String collins = context.getResources().getString(R.string.recogaar_Com_Collins_Dictionary_title);
		String transtar = context.getResources().getString(R.string.recogaar_Com_Transtar_Dictionary_title);
		String dreye = context.getResources().getString(R.string.recogaar_Com_dreye_dictionary_title);
		String stardict = context.getResources().getString(R.string.recogaar_Com_star_dictionary_title);
		String baidu = context.getResources().getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
		String lingoes = context.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title);


		
		if (name.equals(ollinetitle)) {
			return 0;
		} else if (name.equals(transtar)) {
			return 3;
		} else if (name.equals(pentitle)) {
			return 1;
		} else if (name.equals(collins)) {
			return 2;
		} else if (name.equals(dreye)) {
			return 4;
		} else if (name.equals(stardict)) {
			return 5;
		} else if (name.equals(baidu)) {
			return 6;
		}else if (name.equals(lingoes)) {
			return 7;
		}
		else {
			return 0;
		}

	}

	public PreferenceInfoManager getPreferenceInfoManager() {
		// Created once, then reused. It is handed to LangManager on every call, not only on
		// creation.
		if(mPreferenceInfoManager == null) mPreferenceInfoManager = PreferenceInfoManager.getInstance(mActivity);
		LangManager.setPreferenceInfoManager(mPreferenceInfoManager);
		return mPreferenceInfoManager;
	}
	public RecogLangManager getRecogLangManager() {
		// Reads the engine mode on each call, so the returned manager follows the current mode
		// rather than a cached one. getPreferenceInfoManager must have run first.
		int dnflg = mPreferenceInfoManager.getEngineMode();
		mDictionaryRecogLangManager = LangManager.getRecogLangManager(mActivity, dnflg);
		return mDictionaryRecogLangManager;
	}
	public TranslateLangManager getTranslateLangManager() {
		int dnflg = mPreferenceInfoManager.getEngineMode();
		mDictionaryTranslateLangManager = LangManager.getTranslateLangManager(mActivity, dnflg);
		return mDictionaryTranslateLangManager;
	}
	public GoogleTranslate getGoogleTranslate() {
		// A new instance on every call; the previously stored one is replaced.
		mDictionaryGoogleTranslate = new GoogleTranslate(mActivity);
		return mDictionaryGoogleTranslate;
	}
	public BaiduTranslate getBaiduTranslate() {
		mDictionaryBaiduTranslate = new BaiduTranslate(mActivity);
		return mDictionaryBaiduTranslate;
	}

	public void openOfflineDB() {
		OfflineData.openDB(mActivity);
	}

	public void closeOfflineDB() {
		OfflineData.closeDB();
	}

	// isTrun == 1 sets up every available engine; otherwise only the one given by engine
	public void initEngine(String srcLang, String dstLang, int engine,
			int isTrun) {
		// Any value other than 1 builds a DictQueryRule with no engines and then sets up only the
		// engine named by engine. Engines 0, 1 and 6 have no case below, so for them the rule is
		// left without engines.
		if(isTrun == 1)
		{
		if (CollinsEngine.isLangDbExist(mActivity, srcLang, dstLang)) {
			if (mCollinsEngine != null) {
				// An engine already open for the same language pair is kept. Otherwise it is
				// closed and rebuilt for the new pair.
				if (!mCollinsEngine.isConsistLang(srcLang, dstLang)) {
					mCollinsEngine.close();
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mCollinsEngine = new CollinsEngine();
				mCollinsEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mCollinsEngine != null) {
				mCollinsEngine.close();
				mCollinsEngine = null;
			}

		}
		
		if (TranstarEngine.isLangDbExist(mActivity, srcLang, dstLang)) {

			if (mTranstarEngine != null) {
				if (!mTranstarEngine.isConsistLang(srcLang, dstLang)) {
					mTranstarEngine = new TranstarEngine();
					mTranstarEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mTranstarEngine = new TranstarEngine();
				mTranstarEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mTranstarEngine != null) {
				mTranstarEngine = null;
			}
		}
		
		
		// Unlike Collins and Transtar, DrEye's presence check does not depend on the language
		// pair. The pair is applied only through init and enableLang.
		if (DrEyeEngine.isDreyeDBExist(mActivity)) {

			if (mDrEyeEngine != null) {
				if (!mDrEyeEngine.isConsistLang(srcLang, dstLang)) {
					mDrEyeEngine.close();
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, srcLang, dstLang);
					// enableLang runs after init, on the freshly initialised engine.
					mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);

				}
			} else {
				mDrEyeEngine = new DrEyeEngine();
				mDrEyeEngine.init(mActivity, srcLang, dstLang);
				mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
			}
			// Runs even when the engine was kept, so the shared view is always attached to the
			// current engine.
			if (mDreyeDefineView != null)
				mDrEyeEngine.setView(mDreyeDefineView);
		} else {
			if (mDrEyeEngine != null) {
				mDrEyeEngine.close();
				mDrEyeEngine = null;
			}
		}
		// StarDict is closed and reopened on every call, using the default dictionary files from
		// Utility. If there is no default, the engine stays null even though the database exists.
		if (StarDict.isStarDBExist(mActivity)) {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
			String[] defaultStarDict = Utility.getDefaultStarDict(mActivity);
			if (defaultStarDict != null) {
				mStarDictEngine = StarDict.getInstance(mActivity);
				mStarDictEngine.initDictFiles(defaultStarDict[0],
						defaultStarDict[1]);
			} else {
				mStarDictEngine = null;
			}
			
		} else {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
		}
		if (LingoesDict.isLingoesDBExist(mActivity)) {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
			String[] defaultLingoesDict = Utility.getDefaultLingoesDict(mActivity);
			if (defaultLingoesDict != null) {
				mLingoesDictEngine = LingoesDict.getInstance(mActivity);
				mLingoesDictEngine.initDictFiles(defaultLingoesDict[0],
						defaultLingoesDict[1]);
			} else {
				mLingoesDictEngine = null;
			}
			
		} else {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
		}
		// Built last so the rule holds the engine references just assigned above. Any later
		// reassignment of an engine field needs a new rule or a matching setter call.
		mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine,
				mTranstarEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);

		}
		else
		{
			// Each setter in the switch hands the rule only the engine just prepared, which may be
			// null when its database is missing.
			mDictQueryRule = new DictQueryRule(mActivity);
		
		switch (engine) {
		case 2:
			if (CollinsEngine.isLangDbExist(mActivity, srcLang, dstLang)) {
				if (mCollinsEngine != null) {
					if (!mCollinsEngine.isConsistLang(srcLang, dstLang)) {
						mCollinsEngine.close();
						mCollinsEngine = new CollinsEngine();
						mCollinsEngine.init(mActivity, srcLang, dstLang);
					}
				} else {
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				if (mCollinsEngine != null) {
					mCollinsEngine.close();
					mCollinsEngine = null;
				}
			}
			mDictQueryRule.setCollinsEngine(mCollinsEngine);
			break;
		case 3:
			if (TranstarEngine.isLangDbExist(mActivity, srcLang, dstLang)) {

				if (mTranstarEngine != null) {
					if (!mTranstarEngine.isConsistLang(srcLang, dstLang)) {
						mTranstarEngine = new TranstarEngine();
						mTranstarEngine.init(mActivity, srcLang, dstLang);
					}
				} else {
					mTranstarEngine = new TranstarEngine();
					mTranstarEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				if (mTranstarEngine != null) {
					mTranstarEngine = null;
				}
			}
			mDictQueryRule.setYiXingEngine(mTranstarEngine);
			break;
		case 7:
			if (LingoesDict.isLingoesDBExist(mActivity)) {
				if (mLingoesDictEngine != null) {
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
				String[] defaultLingoesDict = Utility.getDefaultLingoesDict(mActivity);
				if (defaultLingoesDict != null) {
					mLingoesDictEngine = LingoesDict.getInstance(mActivity);
					mLingoesDictEngine.initDictFiles(defaultLingoesDict[0],
							defaultLingoesDict[1]);
				} else {
					mLingoesDictEngine = null;
				}
				
			} else {
				if (mLingoesDictEngine != null) {
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
			}
			mDictQueryRule.setLingoesDictEngine(mLingoesDictEngine);
			break;
		case 5:
			if (StarDict.isStarDBExist(mActivity)) {
				if (mStarDictEngine != null) {
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
				String[] defaultStarDict = Utility.getDefaultStarDict(mActivity);
				if (defaultStarDict != null) {
					mStarDictEngine = StarDict.getInstance(mActivity);
					mStarDictEngine.initDictFiles(defaultStarDict[0],
							defaultStarDict[1]);
				} else {
					mStarDictEngine = null;
				}
				
			} else {
				if (mStarDictEngine != null) {
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
			}
			mDictQueryRule.setStartDictEngine(mStarDictEngine);
			break;
		case 4:
			if (DrEyeEngine.isDreyeDBExist(mActivity)) {

				if (mDrEyeEngine != null) {
					if (!mDrEyeEngine.isConsistLang(srcLang, dstLang)) {
						mDrEyeEngine.close();
						mDrEyeEngine = new DrEyeEngine();
						mDrEyeEngine.init(mActivity, srcLang, dstLang);
						mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
					}
				} else {
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, srcLang, dstLang);
					mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
				}
				if (mDreyeDefineView != null)
					mDrEyeEngine.setView(mDreyeDefineView);
			} else {
				if (mDrEyeEngine != null) {
					mDrEyeEngine.close();
					mDrEyeEngine = null;
				}
			}
			mDictQueryRule.setDrEyeEngine(mDrEyeEngine);
			break;
		default:
			break;
		}
		}
	}

	public void initEngine(String srcLang, String dstLang, int engine) {
		// When zenvetia offline data is not the chosen engine, its database is still opened if it
		// supports this language pair. Engine 1 is left to openOfflineDB.
		if(engine != 1)
		{
			if(OfflineData.isSupportLang(srcLang, dstLang)) OfflineData.openDB(mActivity);
		}
		// From here on this sets up every engine, the same as the four-argument version with
		// isTrun 1.
		if (CollinsEngine.isLangDbExist(mActivity, srcLang, dstLang)) {
			if (mCollinsEngine != null) {
				if (!mCollinsEngine.isConsistLang(srcLang, dstLang)) {
					mCollinsEngine.close();
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mCollinsEngine = new CollinsEngine();
				mCollinsEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mCollinsEngine != null) {
				mCollinsEngine.close();
				mCollinsEngine = null;
			}

		}
		
		if (TranstarEngine.isLangDbExist(mActivity, srcLang, dstLang)) {

			if (mTranstarEngine != null) {
				if (!mTranstarEngine.isConsistLang(srcLang, dstLang)) {
					mTranstarEngine = new TranstarEngine();
					mTranstarEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mTranstarEngine = new TranstarEngine();
				mTranstarEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mTranstarEngine != null) {
				mTranstarEngine = null;
			}
		}
		
		
		if (DrEyeEngine.isDreyeDBExist(mActivity)) {

			if (mDrEyeEngine != null) {
				if (!mDrEyeEngine.isConsistLang(srcLang, dstLang)) {
					mDrEyeEngine.close();
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, srcLang, dstLang);
					mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);

				}
			} else {
				mDrEyeEngine = new DrEyeEngine();
				mDrEyeEngine.init(mActivity, srcLang, dstLang);
				mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
			}
			if (mDreyeDefineView != null)
				mDrEyeEngine.setView(mDreyeDefineView);
		} else {
			if (mDrEyeEngine != null) {
				mDrEyeEngine.close();
				mDrEyeEngine = null;
			}
		}
		if (StarDict.isStarDBExist(mActivity)) {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
			String[] defaultStarDict = Utility.getDefaultStarDict(mActivity);
			if (defaultStarDict != null) {
				mStarDictEngine = StarDict.getInstance(mActivity);
				mStarDictEngine.initDictFiles(defaultStarDict[0],
						defaultStarDict[1]);
			} else {
				mStarDictEngine = null;
			}
			
		} else {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
		}
		if (LingoesDict.isLingoesDBExist(mActivity)) {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
			String[] defaultLingoesDict = Utility.getDefaultLingoesDict(mActivity);
			if (defaultLingoesDict != null) {
				mLingoesDictEngine = LingoesDict.getInstance(mActivity);
				mLingoesDictEngine.initDictFiles(defaultLingoesDict[0],
						defaultLingoesDict[1]);
			} else {
				mLingoesDictEngine = null;
			}
			
		} else {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
		}
		mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine,
				mTranstarEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
	}
}
