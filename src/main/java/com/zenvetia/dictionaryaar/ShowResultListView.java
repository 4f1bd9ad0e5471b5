package com.zenvetia.dictionaryaar;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.dictionaryaar.web.HtmlDict;

import java.util.ArrayList;

public class ShowResultListView extends ListView {
	private String mSimpleResult;
	public StringBuilder mDictHtmlResult;
	public StringBuilder mTransHtmlResult;
	private Context mContext;
	private ArrayList<DicResultContent> mDicResultContent;
	private DictResult mDictResult;
	private LijuResult mLijuResult;
	private ShowResultAdapter mShowResultAdapter;
	private Handler mShowResultHandler;
	private Handler mForUSerHandler;
	private int mHandlerID;
	private RequestReinitialEngine mRequestReinitialEngine;
	private TransResult mTransResult;
	private String mSearchWord;
	private CombineHtml mCombineHtml;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private MyJavaScriptInterface mBaiduJavaScriptInterface;
	private MyJavaScriptInterface mGoogleJavaScriptInterface;
	private String mBaiduHeader = "";
	private String mBaiduBody = "";
	private String mBaiduResult = "";
	private String mBaiduWebContent = "";
	private String mBaiduSrc = "";
	private String mBaiduDest = "";
	private String mGoogleHeader;
	private String mGoogleBody;
	private String mGoogleResult;
	private String mGoogleWebContent;
	private String mGooglePhonetics = "";
	private TranslateLangManager mDictionaryTranslateLangManager;
	private RecogLangManager mDictionaryRecogLangManager;
	private DictQueryRule mDictQueryRule;
	private String mOrgBaiduLang;
	private String mTransBaiduLang;
	private String mOrgGoogleLang;
	private String mTransGoogleLang;
	private String mGoogleSourceExplaination = "";
	private int mIndex;
	private int mIssuedRunnable = 0;
	private int mBaiduSelectIndex = 0;
	private int mBaiduV2RetryCount = 0;
	private int mNeedTwice = 0;
	private boolean mIsSetGoogleAndBaiduEngine = false;
	private boolean mIsSetOtherEngine = false;
	private boolean mIsSearchFinish = true;
	private boolean mIsFirst = true;
	private boolean isPageFinish = false;
	private boolean mIsSearching = false;
	private boolean isSecond = false;
	private WebView mBaiduV2WV;
	private BaiduV2Javascript mBaiduV2Javascript;
	private String mCookie;
	private String mToken;
	private String mSign;
	private int mRetryCount = 0;
	private int MAX_WAIT_TIME = 15000;
	private int EACH_RETRY_SLICE_TIME = 1000;
	private boolean mGoOnce = false;
	private Handler mBaiduQueryHandler=new Handler();
	private boolean mBoolBaiduSearchFinish = false;
	private String mBaiduSrcLang="";
	private String mBaiduDestLang="";
	private WebChromeClient mWebChromeClient;
	private WebView mBrowser;
	private WebView mGoogleBrowser;
	private long mStartTime;
	private PreferenceInfoManager mPreferenceInfoManager;

	// Re-reads the Baidu page every slice until a result arrives or the wait time runs out
	private Runnable checkBaiduResultRunnable = new Runnable() {
		@Override
		public void run() {
			log("\u518d\u6b21\u7b49\u5f85, mIssuedRunnable = " + mIssuedRunnable);
			log("\u518d\u6b21\u7b49\u5f85, mBoolBaiduSearchFinish = " + mBoolBaiduSearchFinish);
			log("\u518d\u6b21\u7b49\u5f85, mRetryCount = " + mRetryCount);
			// This posted run is now used up, so the pending count drops; it never goes below
			// zero.
			if (mIssuedRunnable > 0) {
				mIssuedRunnable--;
			}
			if (!mBoolBaiduSearchFinish) {
				mBrowser.stopLoading();
				log("\u518d\u6b21\u7b49\u5f85, mIssuedRunnable = " + mIssuedRunnable);
				// Pushes the page's html and the j-textarea value into the interface registered as
				// HTML_OUT, whose showHTML2 is expected to set mBoolBaiduSearchFinish once a
				// result is found.
				mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
				// Polls only when no other post is pending, and at most MAX_WAIT_TIME /
				// EACH_RETRY_SLICE_TIME times: 15000 / 1000 = 15 polls, about fifteen seconds in
				// all.
				if (mIssuedRunnable <= 0 && mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
					mRetryCount++;
					// Removing before posting keeps at most one poll queued, matching
					// mIssuedRunnable = 1.
					mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
					mIssuedRunnable = 1;
					mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
				}
			} else {
				// A finished search drops any poll still queued, so no further page reads follow.
				mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
			}
		}
	};

	WebViewClient WordSearch = new WebViewClient() {
		@Override
		public void onLoadResource(WebView view, String url) {
			log("onLoadResource: aUrl = " + url);
			log("onLoadResource: aView.getProgress() = " + view.getProgress());
			log("onLoadResource: mGoOnce = " + mGoOnce);
			super.onLoadResource(view, url);
			// Null, empty and about:blank URLs fall through without touching the polling state.
			if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("about:blank")) {
				if (mDicResultContent.get(mIndex).mEngine == 6
						&& url.startsWith("https://fanyi.baidu.com/basetrans") && !mGoOnce) {
					mGoOnce = true;
					// The starting request counts as one slice of the retry budget.
					mRetryCount++;
					if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
						mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
						mIssuedRunnable = 1;
						mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
					}
				}
				return;
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error aborts the load instead of continuing.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps redirects and link clicks inside this WebView rather than handing them to
			// another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Set once and never cleared here.
			if (!isPageFinish) {
				isPageFinish = true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}
	};

	WebViewClient GoogleWordSearch = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	};

	protected StarDict mStarDictEngine;
	protected CollinsEngine mCollinsEngine;
	protected LingoesDict mLingoesDictEngine;
	protected TranstarEngine mYiXingEngine;
	private ProgressDialog mProgressDialog;
	/**
	 * Both constructors store the context before init() so init can use it.
	 */
	public ShowResultListView(Context aContext) {
		super(aContext);
		mContext = aContext;
		init();
	}

	public ShowResultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private String mGtk;

	public void setResetEngineCallback(RequestReinitialEngine aRequestReinitialEngine) {
		mRequestReinitialEngine = aRequestReinitialEngine;
	}

	/**
	 * Ends a Baidu search with an empty result. The mBoolBaiduSearchFinish guard makes it act only
	 * once per search; later calls do nothing.
	 */
	private void PostBaiduNoResultMessage(){
		setTimer(false);
		if(!mBoolBaiduSearchFinish){
			// Clears every queued poll so checkBaiduResultRunnable cannot reload the page after
			// the result is posted.
			mBaiduQueryHandler.removeCallbacksAndMessages(null);
			mBoolBaiduSearchFinish = true;
			Message msg = new Message();

			String[] Result = {"", ""};

			HtmlDict dict = new HtmlDict();
			dict.mHtml = mSearchWord;
			dict.mEngineMode = mDicResultContent.get(mIndex).mEngine;
			Result[1] = mCombineHtml.combineHtmls(mSearchWord, "",
					dict, 3);

			Result[1] = Utility.removeToggleButton(mContext, Result[1]);
			Result[0] = "";
			mBaiduWebContent = Result[1];

			// The plain-text result stays empty; only the HTML carries the combined page.
			mDicResultContent.get(mIndex).mStringResult = Result[0];
			mDicResultContent.get(mIndex).mHtml = Result[1];

			showOrHideProgressDialog(false);
			mIsSearchFinish = true;
			// Receivers read arg1 = 1, arg2 as the row index and what as mHandlerID.
			msg.arg1 = 1;
			msg.arg2 = mIndex;
			msg.obj = mDicResultContent;
			msg.what = mHandlerID;
			Log.d("20180829samLog", "PostBaiduNoResultMessage sendMessage");
			if (mForUSerHandler != null) {
				mForUSerHandler.sendMessage(msg);
			}
			// The adapter is built on the first result and only refreshed afterwards.
			if (mShowResultAdapter != null) {

				mShowResultAdapter.notifyDataSetChanged();
			} else {
				Log.d("20190318samLogasv" , "a");
				mShowResultAdapter = new ShowResultAdapter(mContext,
						mDicResultContent);
				setAdapter(mShowResultAdapter);
			}
		}
	}

	/**
	 * Desktop user agent and no cache, so each query fetches a fresh desktop page.
	 */
	private void initBaiduWV(){
		mBaiduV2WV = new WebView(mContext);
		mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
		mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
		mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
		mBaiduV2WV.getSettings().setUseWideViewPort(true);
		mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);
	}

}
