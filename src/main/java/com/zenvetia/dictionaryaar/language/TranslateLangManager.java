package com.zenvetia.dictionaryaar.language;

import android.content.Context;

/**
 * The translation (target) language: the current choice and its ids for each engine.
 */
public class TranslateLangManager extends LangChoice {
	TranslateLangManager(Context aContext, String aAbbreviation) {
		super(aContext, aAbbreviation);
	}

	/** The target language chosen to go with the source aSrcLang: the current choice. */
	public String getCurSelectLangAbbreviation(String aSrcLang) {
		return getCurSelectLangAbbreviation();
	}

	public boolean isSupportTransBaidu(String aAbbreviation) {
		return isSupportBaidu(aAbbreviation);
	}
}
