package com.zenvetia.dictionaryaar.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.Utility;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import org.json.JSONArray;

/**
 * The online (Google) engine: asks the translation server named by the online server setting
 * (translate_a/single, client=gtx) for a word's translation (dt=t) and dictionary (dt=bd).
 */
public class GoogleTranslate {
	private Context mContext;
	private String mSrcLang;
	private String mDestLang;
	/** Replies by "source|target|word", reused unless a requery is asked for. */
	private HashMap<String, JSONArray> mReplies = new HashMap<String, JSONArray>();

	public GoogleTranslate(Context aContext) {
		mContext = aContext;
	}

	public void setTranslateLang(String aSrcLang, String aDestLang) {
		mSrcLang = aSrcLang;
		mDestLang = aDestLang;
	}

	/** The server's reply for aWord, or null when it cannot be had. */
	JSONArray query(String aWord, int aTimeOut, Utility.ShouldRequery aRequery) {
		String tmpKey = mSrcLang + "|" + mDestLang + "|" + aWord;
		if ((aRequery == null || !aRequery.getRequery()) && mReplies.containsKey(tmpKey))
			return mReplies.get(tmpKey);
		try {
			String tmpUrl = PreferenceInfoManager.getInstance(mContext).getOnlineServer()
					+ "/translate_a/single?client=gtx&dt=t&dt=bd&sl=" + Uri.encode(mSrcLang) + "&tl=" + Uri.encode(mDestLang)
					+ "&q=" + Uri.encode(aWord.trim());
			HttpURLConnection tmpConnection = (HttpURLConnection) new URL(tmpUrl).openConnection();
			tmpConnection.setConnectTimeout(aTimeOut);
			tmpConnection.setReadTimeout(aTimeOut);
			byte[] tmpData;
			try {
				tmpData = Utility.readAll(tmpConnection.getInputStream());
			} finally {
				tmpConnection.disconnect();
			}
			JSONArray tmpReply = new JSONArray(new String(tmpData, "UTF-8"));
			mReplies.put(tmpKey, tmpReply);
			return tmpReply;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The translated text, or "" when the server cannot be reached. */
	public String getPhrase(String aWord, int aTimeOut, Utility.ShouldRequery aRequery) {
		JSONArray tmpReply = query(aWord, aTimeOut, aRequery);
		StringBuilder tmpText = new StringBuilder();
		JSONArray tmpSentences = tmpReply == null ? null : tmpReply.optJSONArray(0);
		for (int i = 0; tmpSentences != null && i < tmpSentences.length(); i++) {
			JSONArray tmpSentence = tmpSentences.optJSONArray(i);
			if (tmpSentence != null)
				tmpText.append(tmpSentence.optString(0, ""));
		}
		return tmpText.toString();
	}

	/** The dictionary part as HTML (parts of speech and their meanings); "" when there is none. */
	public String getDicResult(String aWord, boolean aIsSentence, Utility.ShouldRequery aRequery) {
		JSONArray tmpReply = query(aWord, DictQueryRule.ONLINE_TIME_OUT, aRequery);
		JSONArray tmpDict = tmpReply == null ? null : tmpReply.optJSONArray(1);
		if (tmpDict == null || tmpDict.length() == 0)
			return "";
		StringBuilder tmpHtml = new StringBuilder("<div class=\"gt-cd\">");
		for (int i = 0; i < tmpDict.length(); i++) {
			JSONArray tmpPart = tmpDict.optJSONArray(i);
			if (tmpPart == null)
				continue;
			JSONArray tmpTerms = tmpPart.optJSONArray(1);
			StringBuilder tmpMeans = new StringBuilder();
			for (int j = 0; tmpTerms != null && j < tmpTerms.length(); j++)
				tmpMeans.append(j == 0 ? "" : ", ").append(tmpTerms.optString(j));
			tmpHtml.append("<div class=\"gt-cd-pos\">").append(TextUtils.htmlEncode(tmpPart.optString(0)))
					.append("</div><div class=\"gt-cd-c\">").append(TextUtils.htmlEncode(tmpMeans.toString())).append("</div>");
		}
		return tmpHtml.append("</div>").toString();
	}

	/** Yahoo's Chinese dictionary is not one of the server's sources. */
	public boolean usingYahooCHT() {
		return false;
	}

	/** Yahoo's Japanese dictionary is not one of the server's sources. */
	public boolean usingYahooJP() {
		return false;
	}
}
