package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The "HTML_OUT" bridge of the hidden Baidu page: hands the page (with its token) to the handler.
 */
public class BaiduV2Javascript {
	private Context mContext;
	private Handler mHandler;
	private int mWhat;

	public BaiduV2Javascript(Context aContext) {
		mContext = aContext;
	}

	public void setHandler(Handler aHandler, int aWhat) {
		mHandler = aHandler;
		mWhat = aWhat;
	}

	@JavascriptInterface
	public void showHTML(String aHtml) {
		if (mHandler != null)
			mHandler.sendMessage(mHandler.obtainMessage(mWhat, aHtml));
	}
}
