package com.zenvetia.dictionaryaar.language;

import android.content.Context;
import com.zenvetia.dictionaryaar.R;

/**
 * A language choice (RecogLangManager's source, TranslateLangManager's target): the current choice and its ids for each engine.
 */
public abstract class LangChoice {
	Context mContext;
	private int mIndex;

	LangChoice(Context aContext, String aAbbreviation) {
		mContext = aContext;
		setLatestUsedBasicLang(aAbbreviation);
	}

	private String item(int aArrayId) {
		return mContext.getResources().getStringArray(aArrayId)[mIndex];
	}

	int index() {
		return mIndex;
	}

	/** Chooses a language by its abbreviation; an unknown one keeps the choice. */
	public void setLatestUsedBasicLang(String aAbbreviation) {
		int tmpIndex = LangManager.indexOf(mContext, R.array.dict_lang_abbreviation, aAbbreviation);
		if (tmpIndex >= 0)
			mIndex = tmpIndex;
	}

	/** The listed language a language id stands for: its reading-direction forms (-Ver, -Hor) are the plain language. */
	public String getLangStrUsedBasicLang(String aAbbreviation) {
		return aAbbreviation == null ? "" : aAbbreviation.replace("-Ver", "").replace("-Hor", "");
	}

	/** Chooses the language aAbbreviation; an unknown one keeps the choice. */
	public void setLatestUsedLang(String aAbbreviation) {
		setLatestUsedBasicLang(aAbbreviation);
	}

	public String getCurSelectLangAbbreviation() {
		return item(R.array.dict_lang_abbreviation);
	}

	public String getCurGoogleSearchLangStringId() {
		return item(R.array.dict_lang_google_id);
	}

	public String getCurBaiduSearchLangStringId() {
		return item(R.array.dict_lang_baidu_id);
	}

	public String getLangString() {
		return item(R.array.dict_lang_name);
	}

	public String getLangString(String aAbbreviation) {
		int tmpIndex = LangManager.indexOf(mContext, R.array.dict_lang_abbreviation, aAbbreviation);
		return tmpIndex < 0 ? "" : mContext.getResources().getStringArray(R.array.dict_lang_name)[tmpIndex];
	}

	/** Whether Baidu handles aAbbreviation. */
	boolean isSupportBaidu(String aAbbreviation) {
		return LangManager.indexOf(mContext, R.array.dict_lang_baidu_support, aAbbreviation) >= 0;
	}

	/** The regional Google id of aId, or "" when it has none. */
	public static String getCurGoogleSearchLangStringId(Context aContext, String aId) {
		return LangManager.regional(aContext, R.array.dict_lang_google_regional, aId);
	}

	/** The regional Baidu id of aId, or "" when it has none. */
	public static String getCurBaiduSearchLangStringId(Context aContext, String aId) {
		return LangManager.regional(aContext, R.array.dict_lang_baidu_regional, aId);
	}

	/** The language id of a store product's short language code ("cn" is "zh-CN"). */
	public static String getBillingVaildLang(String aCode) {
		return LangManager.getBillingVaildLang(aCode);
	}
}
