package com.zenvetia.dictionaryaar;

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
	 * The Google translation of aWord from aSrc to aDest, asked of the online server setting
	 * (translate_a/single, dt=t); "" when it cannot be had. Each call asks anew (aRequery unused).
	 */
	public static String searchGoogleTran(String aSrc, String aDest, String aWord, Utility.ShouldRequery aRequery) {
		if (PreferenceInfoManager.mInstance == null || aWord == null)
			return "";
		try {
			java.net.HttpURLConnection tmpConnection = (java.net.HttpURLConnection) new java.net.URL(
					PreferenceInfoManager.mInstance.getOnlineServer() + "/translate_a/single?client=gtx&dt=t&sl="
							+ android.net.Uri.encode(aSrc) + "&tl=" + android.net.Uri.encode(aDest) + "&q="
							+ android.net.Uri.encode(aWord.trim())).openConnection();
			tmpConnection.setConnectTimeout(com.zenvetia.dictionaryaar.engine.DictQueryRule.ONLINE_TIME_OUT);
			tmpConnection.setReadTimeout(com.zenvetia.dictionaryaar.engine.DictQueryRule.ONLINE_TIME_OUT);
			byte[] tmpData = Utility.readAll(tmpConnection.getInputStream());
			tmpConnection.disconnect();
			org.json.JSONArray tmpSentences = new org.json.JSONArray(new String(tmpData, "UTF-8")).optJSONArray(0);
			StringBuilder tmpText = new StringBuilder();
			for (int i = 0; tmpSentences != null && i < tmpSentences.length(); i++) {
				org.json.JSONArray tmpSentence = tmpSentences.optJSONArray(i);
				if (tmpSentence != null)
					tmpText.append(tmpSentence.optString(0, ""));
			}
			return tmpText.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
