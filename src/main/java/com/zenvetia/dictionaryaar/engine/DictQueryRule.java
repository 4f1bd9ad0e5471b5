/*
 * Sends a word to one engine, chosen by the preference's engine mode, and returns that engine's
 * short meaning. A missing engine, a missing language manager or an unknown mode each turn into an
 * empty string. Engines and language managers come in through the constructors and setters and can
 * be swapped at any time. A query sees only what is set when it runs, so set them before asking.
 */
package com.zenvetia.dictionaryaar.engine;

import android.app.Activity;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;

/**
 * Which engine answers a word: the short meaning from the engine the preference names.
 */
public class DictQueryRule {
	/** Milliseconds an online query may take. */
	public static int ONLINE_TIME_OUT = 10000;

	/**
	 * Engines arrive through the constructors and setters and are never created here. A null
	 * engine makes its mode return an empty string.
	 */
	private Activity mActivity;
	private CollinsEngine mCollinsEngine;
	private TranstarEngine mTranstarEngine;
	private DrEyeEngine mDrEyeEngine;
	private StarDict mStarDict;
	private LingoesDict mLingoesDict;
	private GoogleTranslate mGoogleTranslate;
	private BaiduTranslate mBaiduTranslate;
	private RecogLangManager mRecogLangManager;
	private TranslateLangManager mTranslateLangManager;

	public DictQueryRule(Activity aActivity) {
		mActivity = aActivity;
	}

	/**
	 * Sets only the five dictionary engines. The online engine and the language managers still
	 * need setOnlineEngine and setLang.
	 */
	public DictQueryRule(Activity aActivity, CollinsEngine aCollins, TranstarEngine aTranstar, DrEyeEngine aDrEye,
			StarDict aStarDict, LingoesDict aLingoesDict) {
		mActivity = aActivity;
		setEngine(aCollins, aTranstar, aDrEye, aStarDict, aLingoesDict);
	}

	public void setEngine(CollinsEngine aCollins, TranstarEngine aTranstar, DrEyeEngine aDrEye, StarDict aStarDict,
			LingoesDict aLingoesDict) {
		mCollinsEngine = aCollins;
		mTranstarEngine = aTranstar;
		mDrEyeEngine = aDrEye;
		mStarDict = aStarDict;
		mLingoesDict = aLingoesDict;
	}

	public void setCollinsEngine(CollinsEngine aEngine) {
		mCollinsEngine = aEngine;
	}

	public void setYiXingEngine(TranstarEngine aEngine) {
		mTranstarEngine = aEngine;
	}

	public void setDrEyeEngine(DrEyeEngine aEngine) {
		mDrEyeEngine = aEngine;
	}

	public void setStartDictEngine(StarDict aEngine) {
		mStarDict = aEngine;
	}

	public void setLingoesDictEngine(LingoesDict aEngine) {
		mLingoesDict = aEngine;
	}

	/**
	 * Mode 0 and getGooglePhrase both go through the Google engine set here.
	 */
	public void setOnlineEngine(GoogleTranslate aGoogle, BaiduTranslate aBaidu) {
		mGoogleTranslate = aGoogle;
		mBaiduTranslate = aBaidu;
	}

	/**
	 * Mode 1 needs both managers: the recognition manager's kernel language id and the translation
	 * manager's selected abbreviation.
	 */
	public void setLang(RecogLangManager aRecog, TranslateLangManager aTrans) {
		mRecogLangManager = aRecog;
		mTranslateLangManager = aTrans;
	}

	/** The short meaning of aWord from the current engine; "" when that engine has none. */
	public String getWordQueryResult(String aWord, PreferenceInfoManager aPreference) {
		String tmpResult = null;
		// Modes are 0 online, 1 offline data, 2 Collins, 3 Transtar, 4 Dr.eye, 5 StarDict and 7
		// Lingoes. For example, mode 6 or any other value falls to default and yields an empty
		// string.
		switch (aPreference.getEngineMode()) {
		case 0:
			// A null requery lets the Google engine reuse a cached reply for the same languages
			// and word.
			tmpResult = getGooglePhrase(aWord, ONLINE_TIME_OUT, null);
			break;
		case 1:
			if (mRecogLangManager != null && mTranslateLangManager != null)
				tmpResult = OfflineData.getOfflinePhrase(aWord, mRecogLangManager.getCurKernelLangID(),
						mTranslateLangManager.getCurSelectLangAbbreviation());
			break;
		case 2:
			if (mCollinsEngine != null)
				tmpResult = mCollinsEngine.doTranslate(aWord);
			break;
		case 3:
			if (mTranstarEngine != null)
				tmpResult = mTranstarEngine.doTranslate(aWord);
			break;
		case 4:
			if (mDrEyeEngine != null)
				tmpResult = mDrEyeEngine.doTranslate(aWord);
			break;
		// StarDict and Lingoes are passed false. For Lingoes this returns plain text with the tags
		// removed.
		case 5:
			if (mStarDict != null)
				tmpResult = mStarDict.doTranslate(aWord, false);
			break;
		case 7:
			if (mLingoesDict != null)
				tmpResult = mLingoesDict.doTranslate(aWord, false);
			break;
		default:
			break;
		}
		// A null from an engine, a missing engine or an unknown mode all become empty, so callers
		// never see null.
		return tmpResult == null ? "" : tmpResult;
	}

	/** The online translation of aWord; "" without the online engine or the server. */
	public String getGooglePhrase(String aWord, int aTimeOut, Utility.ShouldRequery aRequery) {
		// Without an online engine this returns at once and makes no request.
		if (mGoogleTranslate == null)
			return "";
		return mGoogleTranslate.getPhrase(aWord, aTimeOut, aRequery);
	}
}
