package com.zenvetia.dictionaryaar.language;

import android.content.Context;
import com.zenvetia.dictionaryaar.R;

/**
 * The recognition (source) language: the current choice and its ids for each engine.
 */
public class RecogLangManager extends LangChoice {
	RecogLangManager(Context aContext, String aAbbreviation) {
		super(aContext, aAbbreviation);
	}

	/** Whether aAbbreviation is a recognition language. */
	public boolean containsLang(String aAbbreviation) {
		return LangManager.indexOf(mContext, R.array.dict_lang_abbreviation, aAbbreviation) >= 0;
	}

	public int getCurKernelLangID() {
		return mContext.getResources().getIntArray(R.array.dict_lang_kernel_id)[index()];
	}

	public boolean isSupportRecogBaidu(String aAbbreviation) {
		return isSupportBaidu(aAbbreviation);
	}
}
