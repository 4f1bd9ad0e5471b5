package com.zenvetia.dictionaryaar;

import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;

/**
 * Language codes of the Baidu translation service, and a plain Google translation.
 */
public class WebDict {
	/** Maps a Baidu search language id (Google style) to Baidu's own code; others pass through. */
	public static String MappingLangForBaidu(String aLang) {
		if (aLang == null)
			return null;
		if (aLang.equalsIgnoreCase("zh-TW") || aLang.equalsIgnoreCase("zh-HK"))
			return "cht";
		if (aLang.equalsIgnoreCase("zh-CN") || aLang.equalsIgnoreCase("zh"))
			return "zh";
		if (aLang.equalsIgnoreCase("ja"))
			return "jp";
		if (aLang.equalsIgnoreCase("ko"))
			return "kor";
		if (aLang.equalsIgnoreCase("fr"))
			return "fra";
		if (aLang.equalsIgnoreCase("es"))
			return "spa";
		return aLang;
	}

	/**
	 * The Google translation of aWord from aSrc to aDest, as the online engine asks it of the online server setting;
	 * "" when it cannot be had. Each call asks anew.
	 */
	public static String searchGoogleTran(String aSrc, String aDest, String aWord, Utility.ShouldRequery aRequery) {
		if (PreferenceInfoManager.mInstance == null || aWord == null)
			return "";
		GoogleTranslate tmpGoogle = new GoogleTranslate(PreferenceInfoManager.mInstance.mContext);
		tmpGoogle.setTranslateLang(aSrc, aDest);
		return tmpGoogle.getPhrase(aWord, DictQueryRule.ONLINE_TIME_OUT, aRequery);
	}
}
