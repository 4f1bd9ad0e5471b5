package com.zenvetia.dictionaryaar;

/**
 * Language codes of the Baidu translation service.
 */
public class WebDict {
	/**
	 * Asks the online translation server (the online server setting) to translate aWord from aSrc
	 * to aDest; its reply, or "error".
	 */
	public static String searchGoogleTran(String aSrc, String aDest, String aWord, Utility.ShouldRequery aRequery) {
		try {
			java.net.HttpURLConnection tmpConnection = (java.net.HttpURLConnection) new java.net.URL(
					PreferenceInfoManager.mInstance.getOnlineServer() + "/translate_a/single?client=gtx&dt=t&sl="
							+ android.net.Uri.encode(aSrc) + "&tl=" + android.net.Uri.encode(aDest) + "&q="
							+ android.net.Uri.encode(aWord)).openConnection();
			tmpConnection.setConnectTimeout(10000);
			tmpConnection.setReadTimeout(10000);
			java.util.Scanner tmpIn = new java.util.Scanner(tmpConnection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String tmpReply = tmpIn.hasNext() ? tmpIn.next() : "";
			tmpIn.close();
			return tmpReply;
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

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
