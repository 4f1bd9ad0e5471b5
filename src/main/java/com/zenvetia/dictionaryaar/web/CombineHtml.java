package com.zenvetia.dictionaryaar.web;

import android.app.Activity;
import android.text.TextUtils;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.Utility;

/**
 * Puts an engine's answer into the result page template (assets/dict/dict_page.html).
 */
public class CombineHtml {
	private Activity mActivity;

	public CombineHtml(Activity aActivity) {
		mActivity = aActivity;
	}

	/**
	 * The page for aWord: the translation aTrans (may be empty) and the dictionary part aDict.
	 * aOrder 1 and 2 (Yahoo dictionaries) put the dictionary first, 3 the translation first.
	 */
	public String combineHtmls(String aWord, String aTrans, HtmlDict aDict, int aOrder) {
		String tmpTemplate = Utility.initFile(mActivity, "dict/dict_page.html");
		String tmpDict = aDict.mHtml == null ? "" : aDict.mHtml;
		// plain text answers are escaped and keep their lines
		if (!tmpDict.contains("<"))
			tmpDict = TextUtils.htmlEncode(tmpDict).replace("\n", "<br>");
		String tmpTrans = (aTrans == null || aTrans.isEmpty()) ? "" : "<div class=\"trans\">" + TextUtils.htmlEncode(aTrans) + "</div>";
		String tmpBody = aOrder == 3 ? tmpTrans + tmpDict : tmpDict + tmpTrans;
		return String.format(tmpTemplate, TextUtils.htmlEncode(LanguageSetting.getEngineName(mActivity, aDict.mEngineMode)),
				TextUtils.htmlEncode(aWord == null ? "" : aWord), tmpBody);
	}
}
