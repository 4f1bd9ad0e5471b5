package com.zenvetia.dictionaryaar;

/**
 * Language codes of the Baidu translation service.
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
}
