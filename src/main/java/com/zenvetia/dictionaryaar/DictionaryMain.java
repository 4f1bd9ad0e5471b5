package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.inventec.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.ocr.JNIOCRSDK;
import java.io.File;
import java.util.ArrayList;

public class DictionaryMain 
{
	private WebView mBrowser;
	private WebView mGoogleBrowser;
	private WebView mBaiduV2WV;
	private BaiduV2Javascript mBaiduV2Javascript;
	
    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    public static final int WITHOUT_DICT = 0;
    public static final int HAS_DICT = 1;
    public static final int BOTH = 2;
    public static DrEyeEngine mDrEyeEngine;
    public static final int NONE = -1;
    public static final int ONE_DICTIONARY = 0;
    public static final int MULTI_DICTIONARY = 1;
    public static final int STRING = 2;
    public static final int TEST_SUG_ITEM = 3;
    private Activity mActivity;
    private static DreyeDefineView mDreyeDefineView;
    private int mAction;
    private ShowResultListView mShowResultListView;
    private String mSearchWord;
    /**
     * The javascript: scripts below are run through WebView.loadUrl and hand page content to
     * methods of the interface registered as HTML_OUT.
     */
    public static final String GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);";
    public static final String BAIDU_TARGET_JAVASCRIPT_EN_TO_CH = "javascript:window.HTML_OUT.baiduContent2(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);";
    public static final String BAIDU_V2_GET_HTML_JAVASCRIPT = "javascript:window.HTML_OUT.showHTML('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');";
    public static final String BAIDU_TARGET_JAVASCRIPT_WITHOUT_APP_BAR = "javascript:window.HTML_OUT.baiduContentWithoutAppBar2(document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, document.getElementById('j-textarea').value);";
    public static final String BAIDU_CLEAR_SOURCE_INPUT_JAVASCRIPT = "javascript:document.getElementsByClassName('j-clearBtn')[0].click();";
    public static final String BAIDU_TARGET_JAVASCRIPT_GET_FIRST_SUG_ITEM = "javascript:window.HTML_OUT.baiduContentSugItems(document.getElementsByClassName('sug-wrap')[0].innerHTML, document.getElementById('j-textarea').value);";
    public static final String GOOGLE_TARGET_JAVASCRIPT_GETSOURCEEXPLAINATION = "javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);";
    public static final String GOOGLE_TARGET_JAVASCRIPT_GET_PHONETICS = "javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);";
    public static final String GOOGLE_TARGET_JAVASCRIPT_HASCONTENT = "javascript:HTML_OUT.hasContent(document.getElementsByClassName('gt-cd-c')[0].innerHTML);";
    public static final String GOOGLE_TARGET_JAVASCRIPT_GETTRANSLATE = "javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);";
    /**
     * %s is filled with the query text through String.format. The value ends up inside a
     * single-quoted JavaScript string.
     */
    public static final String BAIDU_TARGET_BACKGROUND_WEB_CONTENT_UPDATE = "javascript:document.getElementById('j-textarea').value='%s';document.getElementsByClassName('trans-btn j-tranBtn')[0].click();";
    public static final String GOOGLE_TARGET_BACKGROUND_WEB_CONTENT_UPDATE = "javascript:document.getElementById('source').value='%s';";
	public boolean isPageFinish;
	public static final String SWITCH_DICTIONARY = "switch_dictionary";
	private boolean mIsSearching;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private String mBaiduSrc;
	private String mBaiduDest;
	private String mBaiduSrcLang = "";
	private String mBaiduDestLang = "";
	private String mGoogleSrcLang = "";
	private String mGoogleDestLang = "";
	private GoogleTranslate mDictionaryGoogleTranslate;
	private Handler mDictionaryHandler;
	private TranslateLangManager mDictionaryTranslateLangManager;
	private RecogLangManager mDictionaryRecogLangManager;
	private PreferenceInfoManager mPreferenceInfoManager;
	private DictResult mDictResult;
	private DictQueryRule mDictQueryRule;
	private TransResult mTransResult;
	private LijuResult mLijuResult;
    WebViewClient WordSearch;
    WebViewClient GoogleWordSearch;
    private boolean isSecond;
    private String mGoogleHeader;
    private String mGoogleBody;
    private String mBaiduHeader;
    private String mBaiduBody;
    private String mBaiduResult;
    private String mBaiduWebContent;
    private String mGoogleResult;
    private String mGoogleWebContent;
    private String mGooglePhonetics;
    private String mGoogleSourceExplaination;
	public StringBuilder mDictHtmlResult;
	public StringBuilder mTransHtmlResult;
	private String mSimpleResult;
    private ArrayList<StarInfo> mGetStarInfoList;
    Utility.ShouldRequery mNeedRequery;
    protected LingoesDict mLingoesDictEngine;
    protected StarDict mStarDictEngine;
    protected CollinsEngine mCollinsEngine;
    protected TranstarEngine mTranstarEngine;
    private ProgressDialog mProgressDialog;
	private int mCallerFinishID;
	private Handler mForUserHandler;
	private int mUserCoreFinishID;
	private int mCoreOutOfMemoryID;
	private CombineHtml mCombineHtml;
	private int mBaiduV2RetryCount;
	private int mTestCount;
	private String mCookie;
	private String mGtk;
	private String mSign;
	private String mToken;

	public static final String LINGOES = "lingoes";
	public static final String STARDIC = "stardic";
	public static final String BAIDU_DICTIONARY_BASE_TRANSLATION_URL = "https://fanyi.baidu.com/basetrans";


	/**
	 * Engine mode values. getEngineMode() is compared with these numbers.
	 */
	private final int WDICT_GOOGLE_PLAY_LITE = 0;
	private final int WDICT_GOOGLE_PLAY_RELEASE = 1;
	private final int WDICT_HAMI_RELEASE = 2;
	private final int WDICT_KDDI_RELEASE = 3;
	private final int WDICT_TSTORE_RELEASE = 4;
	private final int WDICT_SOFTBANK_RELEASE = 5;
	private final int WDICT_CHINA_LITE = 6;

	public static final String CORE_DATABASE_VERSION = "20160316";

	private int mVersion = WDICT_GOOGLE_PLAY_LITE;

    public static boolean mIsGoogleJavaScriptDic;
	
    private long mStartTime;
	public static Integer TaskCount = new Integer(0);
	public static ArrayList<BaiduQueryResult> mBaiduQueryResult = new ArrayList<BaiduQueryResult>();

	/**
	 * Key of one Baidu query: the word and its source and target language codes.
	 */
	public static class BaiduQueryResult
	{
		public String aKeyWord;
		public String aSrcLang;
		public String aDesLang;
	}

	/**
	 * forUserhandler receives messages with userCoreFinishID or coreOutOfMemoryID as their what
	 * codes. The WebView clients are built before init() runs, but they read
	 * mPreferenceInfoManager only when a page event fires.
	 */
	public DictionaryMain(Activity activity, Handler forUserhandler, int userCoreFinishID, int coreOutOfMemoryID)
	{
	    // Start every result buffer empty, so later concatenation never adds the text "null".
	    mGoogleHeader = "";
	    mGoogleBody = "";
	    mBaiduHeader = "";
	    mBaiduBody = "";
	    mBaiduResult = "";
	    mBaiduWebContent = "";
	    mGoogleResult = "";
	    mGoogleWebContent = "";
	    mGooglePhonetics = "";
	    mGoogleSourceExplaination = "";
	    mSimpleResult = "";

	    WordSearch = new WebViewClient()
		{
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Baidu polling only runs when the engine mode equals WDICT_CHINA_LITE (6).
				if (mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE) {
					//資源為空或 about:blank 時不處理
					if ((url == null) || url.isEmpty() || url.equalsIgnoreCase("about:blank"))
						return;

					//視為百度字典搜尋首次
					if (mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE && url.startsWith(BAIDU_DICTIONARY_BASE_TRANSLATION_URL) && !mGoOnce) {
						Log.d("TestFlow", "檢查基礎翻譯項目以及字典項目");
						// MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME = 15000 / 1000 = 15, the most
						// checks one query may use.
						Log.d("20180807samLoga", "WordSearch mRetryCount: " + mRetryCount + " Time: " + (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
						// mGoOnce makes only the first basetrans resource of a page start polling.
						// onPageFinished clears it again.
						mGoOnce = true;
						mRetryCount += 1;
						if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
							// Drop any pending check first, so only one check is queued and
							// mIssuedRunnable can stay at 1.
							mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
							mIssuedRunnable = 1;
							// postDelayed returns false when the message was not queued, so this
							// loops until it is.
							while (!mBaiduQueryHandler.postDelayed(checkBaiduResultRetryRunnable, EACH_RETRY_SLICE_TIME)) {

							}
						}
					}	
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so that page never arrives.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {   
                // Returning true keeps this view on its current page and ignores navigation
                // requests.
                return true;   
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{				
				// isPageFinish is set here and never cleared in this class, so only the first
				// finish after something else clears it resets mGoOnce.
				if(!isPageFinish)
				{
					isPageFinish = true;
					if (mPreferenceInfoManager.getEngineMode() == WDICT_CHINA_LITE) {
						mGoOnce = false;
					}
				}
			}
		};
    	GoogleWordSearch = new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {   
                // Follows links inside the same view instead of handing them to another app.
                view.loadUrl(url);   
                return true;   
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{
				Log.d("20180330samLoga", "onPageFinished");
                // Each script calls back into HTML_OUT. If its class name matches no element,
                // indexing [0] yields undefined, reading innerHTML throws, and that callback never
                // fires.
                mGoogleBrowser.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GET_PHONETICS);
                mGoogleBrowser.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GETSOURCEEXPLAINATION);
                mGoogleBrowser.loadUrl(GOOGLE_TARGET_JAVASCRIPT_GETTRANSLATE);
			}
		};

		mActivity = activity;
		mForUserHandler = forUserhandler;
		mUserCoreFinishID = userCoreFinishID;
		mCoreOutOfMemoryID = coreOutOfMemoryID;
		init();
	}

	/**
	 * Uses a desktop user agent, so the server returns the PC page layout that the scripts' class
	 * names are written against.
	 */
	private void initBaiduWV(){
		mBaiduV2WV = new WebView(mActivity);
		mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
		mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
		mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36"); // PC 瀏覽模式
		mBaiduV2WV.getSettings().setUseWideViewPort(true);  //將圖片調整到適合 webview 的大小
		mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);  // 縮放至螢幕的大小
	}

    public void initJINSDK() 
    {
        //input of the function must be absolute path
        JNIOCRSDK.Init((mActivity.getApplicationInfo().dataDir + File.separator).getBytes());
    }
	
    private WebChromeClient mWebChromeClient;

    /**
     * Created on the thread that builds this object, so every check runs on that thread's looper.
     */
    private Handler mBaiduQueryHandler = new Handler();
    private int mRetryCount = 0;
    /**
     * Counts checks that are queued but have not run yet. It is only ever set to 1 or decreased.
     */
    private int mIssuedRunnable = 0;
    private int MAX_WAIT_TIME = 15 * 1000;
    private int EACH_RETRY_SLICE_TIME = 1 * 1000;
    /**
     * Every second, as long as mBoolBaiduSearchFinish is false, this stops the page load and pulls
     * its HTML through GET_HTML_JAVASCRIPT. It stops after 15 checks in total.
     */
    private Runnable checkBaiduResultRetryRunnable = new Runnable() {

        @Override
        public void run() {
            if (mIssuedRunnable > 0) {
                --mIssuedRunnable;
            }
            Log.d("20180807samLoga", "checkBaiduResultRetryRunnable mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " mRetryCount: " + mRetryCount + " Time: " + (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
            if(!mBoolBaiduSearchFinish) {
                Log.d("20180807samLoga", "checkBaiduResultRetryRunnable mRetryCount: " + mRetryCount + " Time: " + (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
                // Queued at the front, so the HTML pull runs ahead of any other message already
                // waiting on this handler.
                mBaiduQueryHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                            mBrowser.stopLoading();
                            mBrowser.loadUrl(GET_HTML_JAVASCRIPT);
                            // Queue the next check only when none is pending and fewer than 15
                            // have been issued. Otherwise polling ends here.
                            if (mIssuedRunnable <=0 && mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME ) {
                                mRetryCount += 1;
                                mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
                                mIssuedRunnable = 1;
                                Log.d("20180807samLoga", "checkBaiduResultRetryRunnable handle mRetryCount: " + mRetryCount);
                                mBaiduQueryHandler.postDelayed(checkBaiduResultRetryRunnable, EACH_RETRY_SLICE_TIME);
                            }
                    }
                });
            }
            else {
                Log.d("20180807samLoga", "checkBaiduResultRetryRunnable b Time: " + (MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
                // Once the search has finished, cancel any check that is still queued.
                mBaiduQueryHandler.removeCallbacks(checkBaiduResultRetryRunnable);
            }
        }
    };
    private boolean mGoOnce = false;
	private boolean mBoolBaiduSearchFinish = false;
}
