package com.zenvetia.dictionaryaar.language;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.R;
import com.zenvetia.dictionaryaar.SingleChoiceDialogCallBack;

/**
 * Builds the recognition and translation language managers from the language lists
 * (res/values/dict.xml) and the saved choice, and saves the choice back.
 */
public class LangManager {
	private static PreferenceInfoManager mPreferenceInfoManager;
	/** The recognition language of the last built RecogLangManager. */
	public static String mSrcLang;
	/** False while a screen looks one word up in other languages than the user's (saveLangSetting keeps the choice). */
	private static boolean mNeedSaveRecentLang = true;

	public static void isNeedSaveRecentRecogAndTransLang(boolean aNeedSave) {
		mNeedSaveRecentLang = aNeedSave;
	}

	public static void setPreferenceInfoManager(PreferenceInfoManager aPreferenceInfoManager) {
		mPreferenceInfoManager = aPreferenceInfoManager;
	}

	static PreferenceInfoManager getPreferenceInfoManager(Context aContext) {
		if (mPreferenceInfoManager == null)
			mPreferenceInfoManager = PreferenceInfoManager.getInstance(aContext);
		return mPreferenceInfoManager;
	}

	public static RecogLangManager getRecogLangManager(Context aContext, int aEngineMode) {
		RecogLangManager tmpManager = new RecogLangManager(aContext, getPreferenceInfoManager(aContext).getRecogLang("en"));
		mSrcLang = tmpManager.getCurSelectLangAbbreviation();
		return tmpManager;
	}

	/** The engine key ("google", "stardict", ...) of an engine number. */
	public static String GetEngineNameByID(int aEngineID) {
		String[] tmpKeys = PreferenceInfoManager.ENGINE_KEYS;
		return (aEngineID >= 0 && aEngineID < tmpKeys.length) ? tmpKeys[aEngineID] : tmpKeys[0];
	}


	public static TranslateLangManager getTranslateLangManager(Context aContext, int aEngineMode) {
		return new TranslateLangManager(aContext, getPreferenceInfoManager(aContext).getTransLang("zh-TW"));
	}

	public static void saveLangSetting(RecogLangManager aRecog, TranslateLangManager aTrans) {
		if (!mNeedSaveRecentLang)
			return;
		getPreferenceInfoManager(aRecog.mContext).setRecogAndTransLang(aRecog.getCurSelectLangAbbreviation(),
				aTrans.getCurSelectLangAbbreviation());
	}

	/** The saved recognition language, as a one-language list; the engine does not change it. */
	public static String[] getRecogLangSettings(int aEngineMode, Context aContext) {
		return new String[]{getPreferenceInfoManager(aContext).getRecogLang("en")};
	}

	public static String[] getTransLangSettings(int aEngineMode, Context aContext) {
		return new String[]{getPreferenceInfoManager(aContext).getTransLang("zh-TW")};
	}

	/** Saves aLangs[0] as the recognition language, in the preferences set or used last. */
	public static void saveRecogLangSettings(String[] aLangs, int aEngineMode) {
		if (mPreferenceInfoManager != null && aLangs != null && aLangs.length > 0 && aLangs[0] != null)
			mPreferenceInfoManager.setRecogAndTransLang(aLangs[0], mPreferenceInfoManager.getTransLang("zh-TW"));
	}

	public static void saveTransLangSettings(String[] aLangs, int aEngineMode) {
		if (mPreferenceInfoManager != null && aLangs != null && aLangs.length > 0 && aLangs[0] != null)
			mPreferenceInfoManager.setRecogAndTransLang(mPreferenceInfoManager.getRecogLang("en"), aLangs[0]);
	}

	/** A language's id from the store's short code ("zh" and "cht" Traditional, "cn" and "chs" Simplified Chinese, "jp"). */
	static String getBillingVaildLang(String aCode) {
		if (aCode == null)
			return "";
		if (aCode.equalsIgnoreCase("zh") || aCode.equalsIgnoreCase("cht") || aCode.equalsIgnoreCase("tw"))
			return "zh-TW";
		if (aCode.equalsIgnoreCase("cn") || aCode.equalsIgnoreCase("chs"))
			return "zh-CN";
		if (aCode.equalsIgnoreCase("jp"))
			return "ja";
		return aCode;
	}

	/** The row of aId in the list aArrayId, or -1. */
	static int indexOf(Context aContext, int aArrayId, String aId) {
		String[] tmpIds = aContext.getResources().getStringArray(aArrayId);
		for (int i = 0; i < tmpIds.length; i++) {
			if (tmpIds[i].equalsIgnoreCase(aId))
				return i;
		}
		return -1;
	}

	/** The regional form of a language id from a "id:regional" list, or "". */
	static String regional(Context aContext, int aArrayId, String aId) {
		for (String tmpPair : aContext.getResources().getStringArray(aArrayId)) {
			String[] tmpParts = tmpPair.split(":");
			if (tmpParts[0].equalsIgnoreCase(aId))
				return tmpParts[1];
		}
		return "";
	}

	/** A dialog listing aItems (with their subtitles) with aCurrent checked. */
	public static void DisplaySingleChoiceDialog(Activity aActivity, final String[] aItems, String[] aSubtitles,
			int aCurrent, final SingleChoiceDialogCallBack aCallBack) {
		String[] tmpLabels = new String[aItems.length];
		for (int i = 0; i < aItems.length; i++) {
			tmpLabels[i] = (aSubtitles != null && aSubtitles[i] != null) ? aItems[i] + "\n" + aSubtitles[i] : aItems[i];
		}
		new AlertDialog.Builder(aActivity)
				.setSingleChoiceItems(tmpLabels, aCurrent, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface aDialog, int aWhich) {
						aDialog.dismiss();
						aCallBack.onItemSelected(aWhich, aItems[aWhich]);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface aDialog) {
						aCallBack.onDialogAbort();
					}
				})
				.show();
	}

	/**
	 * Whether a translation from engine aEngineIndex must be reversed for display: the offline
	 * phrase engine (1) keeps right-to-left languages in visual order.
	 */
	public static boolean isNeedReverseString(Context aContext, int aEngineIndex) {
		String tmpLang = getPreferenceInfoManager(aContext).getTransLang("zh-TW");
		return aEngineIndex == 1 && (tmpLang.startsWith("ar") || tmpLang.startsWith("he") || tmpLang.startsWith("iw")
				|| tmpLang.startsWith("fa"));
	}
}
