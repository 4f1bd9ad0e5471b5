/*
 * Keeps the activity given at construction, plus the source and destination languages that
 * setTranslateLang replaces together.
 */
package com.zenvetia.dictionaryaar.language;

import android.app.Activity;

/**
 * The language pair of the Baidu engine.
 */
public class BaiduTranslate {
	private Activity mActivity;
	private String mSrcLang;
	private String mDestLang;

	public BaiduTranslate(Activity aActivity) {
		mActivity = aActivity;
	}

	public void setTranslateLang(String aSrcLang, String aDestLang) {
		mSrcLang = aSrcLang;
		mDestLang = aDestLang;
	}
}
