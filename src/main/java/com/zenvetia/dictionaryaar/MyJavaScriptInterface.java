/*
 * Receives HTML from the scripts of result pages and turns it into Handler messages, which carries
 * the WebView's callbacks over to the handler's thread. A reply whose input no longer matches the
 * word given to setInput is dropped and reported as a page state instead. setNoDict decides
 * whether the full HTML goes along with the plain text of a result.
 */
package com.zenvetia.dictionaryaar;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The "HTML_OUT" bridge of the Google and Baidu result pages. The page scripts hand their HTML
 * here; results go to the handler as message mWhat, page states as R.id.check_html_results.
 */
public class MyJavaScriptInterface {
	private Handler mHandler;
	private int mWhat;
	/**
	 * Starts empty, so a callback that comes before setInput counts as current only if its input
	 * is blank.
	 */
	private String mInput = "";
	private boolean mNoDict;
	private String mSrcLang;
	private String mDestLang;

	public MyJavaScriptInterface(Handler aHandler, int aWhat) {
		mHandler = aHandler;
		mWhat = aWhat;
	}

	public void setInput(String aInput) {
		mInput = aInput;
	}

	public void setNoDict(boolean aNoDict) {
		mNoDict = aNoDict;
	}

	public void setLanguage(String aSrcLang, String aDestLang) {
		mSrcLang = aSrcLang;
		mDestLang = aDestLang;
	}

	/**
	 * Compares trimmed text, so "  cat " matches "cat".
	 */
	private boolean isCurrentInput(String aInput) {
		return aInput != null && mInput != null && aInput.trim().equals(mInput.trim());
	}

	/**
	 * arg1 carries the page state and obj carries the stop flag, which is false from every caller
	 * here.
	 */
	private void postCheck(int aType, boolean aStop) {
		mHandler.sendMessage(mHandler.obtainMessage(R.id.check_html_results, aType, 0, Boolean.valueOf(aStop)));
	}

	/**
	 * Sent with arg1 set to 1 and a two-string obj: the text the selector finds, or the whole page
	 * text when it finds none, then the HTML.
	 */
	private void postResult(String aHtml, String aSelector) {
		Document tmpDoc = Jsoup.parse(aHtml);
		String tmpPlain = tmpDoc.select(aSelector).text();
		if (tmpPlain.isEmpty())
			tmpPlain = tmpDoc.text();
		// String mode (no dictionary) needs only the plain text.
		String[] tmpResult = {tmpPlain, mNoDict ? "" : aHtml};
		mHandler.sendMessage(mHandler.obtainMessage(mWhat, 1, 0, tmpResult));
	}

	/** The whole page: tells which result container it shows, so the caller reads that one. */
	@JavascriptInterface
	public void showHTML2(String aHtml, String aInput) {
		if (aHtml == null || !isCurrentInput(aInput)) {
			postCheck(DictionaryMain.NONE, false);
		} else if (aHtml.contains("fanyi-sfr-container with-middle-app-bar")) {
			postCheck(aHtml.contains("target-output") ? DictionaryMain.BOTH : DictionaryMain.HAS_DICT, false);
		} else if (aHtml.contains("fanyi-sfr-container")) {
			postCheck(DictionaryMain.WITHOUT_DICT, false);
		} else if (aHtml.contains("sug-wrap")) {
			postCheck(DictionaryMain.TEST_SUG_ITEM, false);
		} else {
			postCheck(DictionaryMain.NONE, false);
		}
	}

	@JavascriptInterface
	public void baiduContent2(String aHtml, String aInput) {
		// An empty or stale reply posts its page state again in place of a result.
		if (aHtml == null || aHtml.trim().isEmpty() || !isCurrentInput(aInput))
			postCheck(DictionaryMain.HAS_DICT, false);
		else
			postResult(aHtml, ".target-output");
	}

	@JavascriptInterface
	public void baiduContentWithoutAppBar2(String aHtml, String aInput) {
		if (aHtml == null || aHtml.trim().isEmpty() || !isCurrentInput(aInput))
			postCheck(DictionaryMain.WITHOUT_DICT, false);
		else
			postResult(aHtml, ".target-output");
	}

	@JavascriptInterface
	public void baiduContentSugItems(String aHtml, String aInput) {
		if (aHtml == null || aHtml.trim().isEmpty() || !isCurrentInput(aInput))
			postCheck(DictionaryMain.TEST_SUG_ITEM, false);
		else
			postResult(aHtml, ".sug-item:eq(0)");
	}

	@JavascriptInterface
	public void getPhonetics(String aHtml) {
		mHandler.sendMessage(mHandler.obtainMessage(R.id.get_phonetics, Jsoup.parse(aHtml).text()));
	}

	@JavascriptInterface
	public void getSourceExplaination(String aHtml) {
		mHandler.sendMessage(mHandler.obtainMessage(R.id.get_source_explaination, aHtml));
	}

	/** The translation card; arg1 1 when it has content, 0 when it is empty. */
	@JavascriptInterface
	public void getTranslate(String aHtml) {
		boolean tmpHas = aHtml != null && !aHtml.trim().isEmpty();
		mHandler.sendMessage(mHandler.obtainMessage(mWhat, tmpHas ? 1 : 0, 0, aHtml));
	}

	@JavascriptInterface
	public boolean hasContent(String aHtml) {
		return aHtml != null && !Jsoup.parse(aHtml).text().isEmpty();
	}
}
