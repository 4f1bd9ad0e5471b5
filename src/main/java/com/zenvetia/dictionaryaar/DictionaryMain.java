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
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Message;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import android.content.Context;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.language.LangManager;
import java.io.FileWriter;
import java.io.IOException;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.net.Uri;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
import com.zenvetia.dictionaryaar.web.HtmlDict;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import android.text.TextUtils;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvetia.dictionaryaar.common.Parts;
import com.zenvetia.dictionaryaar.dict_result.collins.Collins;
import com.zenvetia.dictionaryaar.dict_result.collins.CollinsEntryValues;
import com.zenvetia.dictionaryaar.dict_result.collins.Entry;
import com.zenvetia.dictionaryaar.dict_result.collins.Gramarinfo;
import com.zenvetia.dictionaryaar.dict_result.edict.EDict;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItem;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItemTrGroup;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFord;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntry;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContentText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Exchanges;
import com.zenvetia.dictionaryaar.dict_result.simple_means.SimpleMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Symbols;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Tags;
import com.zenvetia.dictionaryaar.dict_result.synonym.Synonym;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymData;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataSynWords;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.CYSMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbols;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsParts;
import com.zenvetia.dictionaryaar.dict_result.usecase.Collocation;
import com.zenvetia.dictionaryaar.dict_result.usecase.Idiom;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomData;
import com.zenvetia.dictionaryaar.dict_result.usecase.Usecase;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationData;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationDataEx;
import com.zenvetia.dictionaryaar.dict_result.zdict.Detail;
import com.zenvetia.dictionaryaar.dict_result.zdict.Exp;
import com.zenvetia.dictionaryaar.dict_result.zdict.Means;
import com.zenvetia.dictionaryaar.dict_result.zdict.Simple;
import com.zenvetia.dictionaryaar.dict_result.zdict.ZDict;
import com.zenvetia.dictionaryaar.liju_result.DestSentence;
import com.zenvetia.dictionaryaar.liju_result.LijuSentence;
import com.zenvetia.dictionaryaar.liju_result.SrcSentence;
import com.zenvetia.dictionaryaar.trans_result.Data;
import com.zenvetia.dictionaryaar.trans_result.Phonetic;
import org.json.JSONArray;
import org.json.JSONException;
import android.os.AsyncTask;
import android.webkit.CookieManager;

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


    @SuppressLint("HandlerLeak") private void init(){
        mWebChromeClient = new WebChromeClient();

        //for google
        mGoogleBrowser = new WebView(mActivity);

        // Allow mixed http/https content in the pages
        mBrowser = new WebView(mActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mBrowser.setWebChromeClient(new WebChromeClient());

    	initBaiduWV();

        mDictionaryHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if(msg.what == R.id.copy_core_file_finish){
                    showOrHideProgressDialog(false);
                    mForUserHandler.sendEmptyMessage(mUserCoreFinishID);
                }
                else if(msg.what == R.id.out_of_memory){
                    showOrHideProgressDialog(false);
                    mForUserHandler.sendEmptyMessage(mCoreOutOfMemoryID);
                }
                else if(msg.what == R.id.get_phonetics) {
                    if (msg.obj != null) {
                        mGooglePhonetics = (String) msg.obj;
                    }
                }
                else if(msg.what == R.id.get_source_explaination) {
                    if (msg.obj != null) {
                        mGoogleSourceExplaination = (String) msg.obj;
                    }
                }
                else if(msg.what == R.id.google_translation_resultss) {

                    setTimer(false);
                    String[] resStr;
                    Message msg2 = new Message();
                    String realRes;
                    mIsGoogleJavaScriptDic=false;
                    resStr = new String[2];
                    resStr[0] = mGoogleResult;
                    String str = (String) msg.obj;

                    int start;

                    if((msg.arg1 != 0 &&
                            mGoogleSourceExplaination.contains("gt-cd-pos"))
                    ) {
                        String cleanStr = Utility.filterHtmlTag(str);

                        start = cleanStr.indexOf("ltr;\">");
                        if(start == -1) {
                            start = cleanStr.indexOf("rtl;\">");
                        }
                        String testClosing = String.valueOf(cleanStr.substring(start).charAt(6));
                        if (testClosing.equals("<")) {  //Means the dictionary can't find any results.
                            mGooglePhonetics = "";
                            mGoogleSourceExplaination = "";
                            resStr[1] = mGoogleWebContent;
                        } else { // Means the dictionary can find results
                            String bodyStr = cleanStr;
                            if(!mGoogleResult.equals("")) {
                                bodyStr = Utility.insertText(cleanStr,
                                        "<div class=\"gt-cd-tl\">",
                                        "<div>",mGoogleResult,
                                        "　",""
                                        ,"20",true);
                            }
                            if(!mGooglePhonetics.equals("")) {
                                bodyStr = Utility.insertText(bodyStr,
                                        "<div class=\"gt-cd-tl\">",
                                        "<div>", mGooglePhonetics,
                                        "&nbsp／","／"
                                        ,"16",false);
                                mGoogleBody=mGoogleBody.replace("%s", bodyStr);
                            } else {
                                mGoogleBody=mGoogleBody.replace("%s", bodyStr);
                            }
                            mGooglePhonetics ="";
                            realRes = new String(mGoogleHeader+mGoogleBody);

                            if(mGoogleSourceExplaination != null
                                    && !mGoogleSourceExplaination.isEmpty())
                                realRes = realRes.replace("</body>",mGoogleSourceExplaination+"</body>");

                            String sg = Utility.findHtmlContextByTag(cleanStr, "<div class=\"gt-cd-c\">", "</div>",false);
                            if(sg == null || sg.isEmpty()){
                                realRes = Utility.removeTag(realRes, "<div>「<span class=\"gt-card-ttl-txt\"","</div>");
                            }

                            if(realRes.contains("tlid-gender")){
                                Document doc = Jsoup.parse(realRes);
                                Elements es = doc.select("div.tlid-gender-promo.gender-promo");
                                es.attr("style", "display: none;");
                                realRes = doc.outerHtml();
                            }

                            if(realRes.contains("<div class=\"gt-cd-t\">")) {
                                resStr[1] = Utility.replaceText(realRes, "<div class=\"gt-cd-t\">", "normal");
                            }
                            else
                                resStr[1] = realRes;
                        }

                    }else{
                        resStr[1] = mGoogleWebContent;
                    }

                    msg2.what = mCallerFinishID;
                    msg2.arg1 = 0;
                    msg2.obj = resStr;

                    mForUserHandler.sendMessage(msg2);

                }
                else if(msg.what == R.id.baidu_translation_resultss) {
                    String[] resStr;
                    Log.d("20180807danaLoga", "baidu_translation_resultss mBoolBaiduSearchFinish: "+mBoolBaiduSearchFinish+" Time: "+String.valueOf(MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME));
                    setTimer(false);
                    if(mBoolBaiduSearchFinish) {
                        return;
                    }
                    else {
                        mBaiduQueryHandler.removeCallbacksAndMessages(null);
                        mBoolBaiduSearchFinish = true;
                    }

                    Message msg2 = mForUserHandler.obtainMessage(mCallerFinishID);
                    resStr = new String[2];
                    switch(mAction) {
                        case 0:
                            if(msg.arg1 == 0) {    //Cannot find any proper word
								resStr[0] = "";
                                resStr[1] = mBaiduWebContent;
                            } else {  //find word
                                String[] contxt = (String[])msg.obj;
                                resStr[0] = contxt[0];
                                String str = contxt[1];
                                String realRes;
                                mBaiduBody=mBaiduBody.replace("%s", str);
                                realRes = new String(mBaiduHeader+mBaiduBody);
								resStr[1] = realRes;
                            }
                            msg2.arg1 = 0;
                            break;
                        case 2:
                            if(msg.obj instanceof String) {
                                resStr[0] = (String) msg.obj;
                            }
                            else if(msg.obj instanceof String[]) {
                                String[] contxt = (String[])msg.obj;
                                if(contxt != null && contxt.length>0) {
                                    resStr[0] = contxt[0];
                                }
                                else
                                    resStr[0] = "";
                            }
                            else {
                                resStr[0] = "";
                            }
                            msg2.arg1 = 2;
                            break;
                        default:
                            break;
                    }
                    msg2.what = mCallerFinishID;
                    msg2.obj = resStr;
                    mForUserHandler.sendMessage(msg2);
                }
                else if(msg.what == R.id.check_html_results) {
                    int type = msg.arg1;
                    boolean isFinish = (msg.obj != null) ? (Boolean) msg.obj : false;

                    switch (type) {
                        case WITHOUT_DICT: {
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && !isFinish) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContentWithoutAppBar2(document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else { //should mean can't find any word
                                Log.d("20180807danaLoga", "R.id.check_html_results WITHOUT_DICT PostBaiduNoResultMessage");
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;
                        }
                        case HAS_DICT: {
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && !isFinish) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else { //should mean can't find any word
                                Log.d("20180807danaLoga", "R.id.check_html_results HAS_DICT PostBaiduNoResultMessage");
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;
                        }
                        case TEST_SUG_ITEM: {
                            Log.d("Alex20180205", "TEST_SUG_ITEM, 只要取得一個結果:翻譯, 進行解析");
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
                                Log.d("20180807danaLoga", "R.id.check_html_results ! TEST_SUG_ITEM PostBaiduNoResultMessage mRetryCount: "+mRetryCount);
                                mRetryCount++;
                                // 一開始搜字後, 偵測是否有產生響應的字串, 然後 call web 拿取相關聯想字串
                                mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContentSugItems(document.getElementsByClassName('sug-wrap')[0].innerHTML, document.getElementById('j-textarea').value);");
                            } else {
                                Log.d("20180807danaLoga", "R.id.check_html_results TEST_SUG_ITEM PostBaiduNoResultMessage mRetryCount: "+mRetryCount+" Time: "+String.valueOf(MAX_WAIT_TIME/EACH_RETRY_SLICE_TIME)); //should mean can't find any word
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;
                        }
                        case BOTH: {
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && !isFinish) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("20180802danaLoga", "aabb");
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else { //should mean can't find any word
                                Log.d("20180807danaLoga", "R.id.check_html_results BOTH PostBaiduNoResultMessage");
                                PostBaiduNoResultMessage(mAction);
                            }
                            break;
                        }
                        case NONE: {
                                if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && !isFinish) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        Log.d("20180802danaLoga", "b");
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
                                        }
                                    }, 200);
                                } else { //should mean can't find any word
                                Log.d("20180807danaLoga", "R.id.check_html_results NONE PostBaiduNoResultMessage");
                                PostBaiduNoResultMessage(mAction);
                                }
                            break;
                        }
                    }
                }
                // search timeout
                else if(msg.what == R.id.dictionaryaar_search_timeout) {
                    Message msg2 = new Message();
                    if(mPreferenceInfoManager.getEngineMode()==0)
                        msg2.what = R.id.google_translation_resultss;
                    else if(mPreferenceInfoManager.getEngineMode()==6)
                        msg2.what = R.id.baidu_translation_resultss;
                    msg2.arg1 = 0;
                    mDictionaryHandler.sendMessage(msg2);
                } else if(msg.what == R.id.baidu_javascript_get_token) {
                    String response = (String)msg.obj;
                    mToken = Utility.findHtmlContextByTag(response,"token: ", ",",false);
                    mToken = mToken.replace("'","");
                    mGtk = Utility.findHtmlContextByTag(response,"window.gtk = ", ";",false);
                    mGtk = mGtk.replace("'","");
                    mGtk = mGtk.trim();
                    mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");

                    isSecond = true;

                    mPreferenceInfoManager.setBaiduV2Token(mToken);
                    mPreferenceInfoManager.setBaiduV2GTK(mGtk);

                } else if(msg.what == R.id.baidu_v2_search_finish) {
                    String response = (String)msg.obj;
                    boolean isFailed;
                    if(response.startsWith("error")) {
                        if(mBaiduV2RetryCount == 0 && !response.contains("404")) {
                            mToken = null;
                            mCookie = null;
                            isSecond = true;
                            baiduV2();
                            mBaiduV2RetryCount++;
                        }
                        else {
                            mCookie = null;
                            initBaiduWV();
                            new SearchWordAsyncTask(mSearchWord, mForUserHandler, mCallerFinishID, mAction).execute();
                            mBaiduV2RetryCount = 0;
                        }
                    }
                    else {
                        mBaiduV2RetryCount = 0;
                        JSONObject jsonObj = null;
                        isFailed = true;
                        if (response != null) {
                            try {
                                jsonObj = new JSONObject(response);
                            } catch (Exception e) {e.printStackTrace();}
                            if (jsonObj != null) isFailed = false;
                        }
                        if(isFailed) {
                            mBaiduV2RetryCount++;
                            Message msg2 = mDictionaryHandler.obtainMessage();
                            msg2.what = R.id.baidu_v2_search_finish;
                            msg2.obj = "error";
                            mDictionaryHandler.sendMessage(msg2);
                        }
                        else {
                            int resultCount = parserBaiduResultJson(response);
                            if (resultCount == 0) {
                                new SearchWordAsyncTask(mSearchWord, mForUserHandler, mCallerFinishID, mAction).execute();
                            } else {
                                combineTransResultBaidu();
                                combineDictResultBaidu();
                                String dictModeTemplate = initFile(mActivity, "dict/baidu_empty.html");
                                String dictBodyHtml = "";

                                if(mBaiduDest.equals("cht")){ //zh-TW destination
                                    dictBodyHtml = String.format(dictModeTemplate, mSimpleResult);
                                } else {
                                    dictBodyHtml = String.format(dictModeTemplate, mTransHtmlResult.toString() + mDictHtmlResult.toString());
                                }
                                Log.d("20190315danaloga","dictBodyHtml: "+ dictBodyHtml);
                                Message msg2 = mForUserHandler.obtainMessage();
                                String[] resStr = new String[2];
                                switch (mAction) {
                                    case 0:
                                        resStr[0] = mSimpleResult;
                                        resStr[1] = dictBodyHtml;
                                        msg2.arg1 = 0;
                                        break;
                                    case 2:
                                        resStr[0] = mSimpleResult;
                                        msg2.arg1 = 2;
                                        break;
                                }
                                msg2.what = mCallerFinishID;
                                msg2.obj = resStr;
                                mForUserHandler.sendMessage(msg2);
                            }
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };

        mGoogleJavaScriptInterface = new MyJavaScriptInterface(mDictionaryHandler, R.id.google_translation_resultss);
        mBaiduJavaScriptInterface = new MyJavaScriptInterface(mDictionaryHandler, R.id.baidu_translation_resultss);

		mBaiduV2Javascript = new BaiduV2Javascript(mActivity);
        mBaiduV2Javascript.setHandler(mDictionaryHandler, R.id.baidu_javascript_get_token);

        mNeedRequery = new Utility.ShouldRequery();
        mCombineHtml = new CombineHtml(mActivity);

        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(mActivity, R.style.transparentDialog);
            mProgressDialog.setCancelable(false);
        }


        if (mPreferenceInfoManager == null)
            mPreferenceInfoManager = PreferenceInfoManager.getInstance(mActivity);

        if(Utility.isSDCardExist())
            Utility.VerifyDirStructure();
    }

	/**
	 * write String content to a File under /sdcard/
	 * 
	 * @param content
	 *            the string content
	 * @param fileName
	 *            the file name to write to
	 * @param context
	 *            not used
	 */
	public static void writeStringAsFile(String content, String fileName,
			Context context) {
		// Any IOException is ignored, so a failed write leaves no trace. An existing file of the
		// same name is overwritten, not appended to.
		try {
			FileWriter out = new FileWriter(new File("/sdcard/", fileName));
			out.write(content);
			out.close();
		} catch (IOException e) {
		}
	}

	
	public static void setStoragePath(String path) {
		Const.HOME = path;
	}
	public static void setMainPath(String path) {
		Const.MAIN_PATH = path;
	}

	public void setVersion(boolean mIsWorldictionary) {
		Const.mIsWorldictionary = mIsWorldictionary;
	}

	public StarDict getStarDictEngine() {
		return mStarDictEngine;
	}

	/**
	 * The first entry is always the current engine's name; the rest are the other engines usable
	 * for this language pair. The current engine is skipped by comparing dnflg with its number.
	 * mPreferenceInfoManager and both language managers must already be set through their getters,
	 * or this throws NullPointerException.
	 */
	public ArrayList<String> getCanSwitchDictionary(String langFrom,
			String langTo) {
		ArrayList<String> lniList_model = new ArrayList<String>();
		
		int dnflg = mPreferenceInfoManager.getEngineMode();
		
		lniList_model.add(LanguageSetting.getEngineName(mActivity, dnflg));
		// The online entry is offered only when online is not already the current engine (mode 0).
		if (dnflg != 0)
			lniList_model.add(mActivity.getString(R.string.recogaar_Com_lang_online_dictionary_list));
		// Versions 3, 4 and 5 never offer Collins or DrEye.
		if(mVersion != 3 && mVersion != 4 && mVersion != 5){
		if(mCollinsEngine != null){
		if (CollinsEngine.isSupportLangDBExist(mActivity, langFrom, langTo)){
			if(dnflg != 2) lniList_model.add(mActivity.getString(R.string.recogaar_Com_Collins_Dictionary_title));
		}
		}
		}
		if(mVersion != 3 && mVersion != 4 && mVersion != 5){
		if (mDrEyeEngine != null) {

			if (DrEyeEngine.isDbExist(mActivity, langFrom, langTo)){
				if(dnflg != 4) lniList_model.add(mActivity.getString(R.string.recogaar_Com_dreye_dictionary_title));
		}
		}
		}
		if (mTranstarEngine != null) {

			if (TranstarEngine.isLangDbExist(mActivity, langFrom, langTo)){
				if(dnflg != 3) lniList_model.add(mActivity.getString(R.string.recogaar_Com_Transtar_Dictionary_title));
		}
		}
		// StarDict and Lingoes are offered whenever their database exists, whatever the language
		// pair.
		if (StarDict.isStarDBExist(mActivity)){
			if(dnflg != 5) lniList_model.add(mActivity.getString(R.string.recogaar_Com_star_dictionary_title));
		}
		
		if (LingoesDict.isLingoesDBExist(mActivity)){
			if(dnflg != 7) lniList_model.add(mActivity.getString(R.string.recogaar_Com_lingoes_dictionary_title));
		}
		
		if (mDictionaryRecogLangManager.isSupportRecogBaidu(langFrom) && mDictionaryTranslateLangManager.isSupportTransBaidu(langTo)){
			if(dnflg != 6) lniList_model.add(mActivity.getString(R.string.recogaar_Com_lang_baidu_dictionary_list));
		}
		if (OfflineData.isSupportLang(langFrom, langTo)){
			if(dnflg != 1) lniList_model.add(mActivity.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list));
		}
		return lniList_model;
	}
	
	/**
	 * Maps a title from getCanSwitchDictionary back to its engine number. An unknown name returns
	 * 0, the same as the online title, so callers cannot tell the two apart.
	 */
	public int getEngineIndex(Context context, String name) {
		String ollinetitle = context.getResources().getString(R.string.recogaar_Com_lang_online_dictionary_list);
		String pentitle = context.getResources().getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
		String collins = context.getResources().getString(R.string.recogaar_Com_Collins_Dictionary_title);
		String transtar = context.getResources().getString(R.string.recogaar_Com_Transtar_Dictionary_title);
		String dreye = context.getResources().getString(R.string.recogaar_Com_dreye_dictionary_title);
		String stardict = context.getResources().getString(R.string.recogaar_Com_star_dictionary_title);
		String baidu = context.getResources().getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
		String lingoes = context.getResources().getString(R.string.recogaar_Com_lingoes_dictionary_title);


		
		if (name.equals(ollinetitle)) {
			return 0;
		} else if (name.equals(transtar)) {
			return 3;
		} else if (name.equals(pentitle)) {
			return 1;
		} else if (name.equals(collins)) {
			return 2;
		} else if (name.equals(dreye)) {
			return 4;
		} else if (name.equals(stardict)) {
			return 5;
		} else if (name.equals(baidu)) {
			return 6;
		}else if (name.equals(lingoes)) {
			return 7;
		}
		else {
			return 0;
		}

	}

	public PreferenceInfoManager getPreferenceInfoManager() {
		// Created once, then reused. It is handed to LangManager on every call, not only on
		// creation.
		if(mPreferenceInfoManager == null) mPreferenceInfoManager = PreferenceInfoManager.getInstance(mActivity);
		LangManager.setPreferenceInfoManager(mPreferenceInfoManager);
		return mPreferenceInfoManager;
	}
	public RecogLangManager getRecogLangManager() {
		// Reads the engine mode on each call, so the returned manager follows the current mode
		// rather than a cached one. getPreferenceInfoManager must have run first.
		int dnflg = mPreferenceInfoManager.getEngineMode();
		mDictionaryRecogLangManager = LangManager.getRecogLangManager(mActivity, dnflg);
		return mDictionaryRecogLangManager;
	}
	public TranslateLangManager getTranslateLangManager() {
		int dnflg = mPreferenceInfoManager.getEngineMode();
		mDictionaryTranslateLangManager = LangManager.getTranslateLangManager(mActivity, dnflg);
		return mDictionaryTranslateLangManager;
	}
	public GoogleTranslate getGoogleTranslate() {
		// A new instance on every call; the previously stored one is replaced.
		mDictionaryGoogleTranslate = new GoogleTranslate(mActivity);
		return mDictionaryGoogleTranslate;
	}
	public BaiduTranslate getBaiduTranslate() {
		mDictionaryBaiduTranslate = new BaiduTranslate(mActivity);
		return mDictionaryBaiduTranslate;
	}

	public void openOfflineDB() {
		OfflineData.openDB(mActivity);
	}

	public void closeOfflineDB() {
		OfflineData.closeDB();
	}

	// isTrun == 1 sets up every available engine; otherwise only the one given by engine
	public void initEngine(String srcLang, String dstLang, int engine,
			int isTrun) {
		// Any value other than 1 builds a DictQueryRule with no engines and then sets up only the
		// engine named by engine. Engines 0, 1 and 6 have no case below, so for them the rule is
		// left without engines.
		if(isTrun == 1)
		{
		if (CollinsEngine.isLangDbExist(mActivity, srcLang, dstLang)) {
			if (mCollinsEngine != null) {
				// An engine already open for the same language pair is kept. Otherwise it is
				// closed and rebuilt for the new pair.
				if (!mCollinsEngine.isConsistLang(srcLang, dstLang)) {
					mCollinsEngine.close();
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mCollinsEngine = new CollinsEngine();
				mCollinsEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mCollinsEngine != null) {
				mCollinsEngine.close();
				mCollinsEngine = null;
			}

		}
		
		if (TranstarEngine.isLangDbExist(mActivity, srcLang, dstLang)) {

			if (mTranstarEngine != null) {
				if (!mTranstarEngine.isConsistLang(srcLang, dstLang)) {
					mTranstarEngine.close();
					mTranstarEngine = new TranstarEngine();
					mTranstarEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mTranstarEngine = new TranstarEngine();
				mTranstarEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mTranstarEngine != null) {
				mTranstarEngine.close();
				mTranstarEngine = null;
			}
		}
		
		
		// Unlike Collins and Transtar, DrEye's presence check does not depend on the language
		// pair. The pair is applied only through init and enableLang.
		if (DrEyeEngine.isDreyeDBExist(mActivity)) {

			if (mDrEyeEngine != null) {
				if (!mDrEyeEngine.isConsistLang(srcLang, dstLang)) {
					mDrEyeEngine.close();
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, srcLang, dstLang);
					// enableLang runs after init, on the freshly initialised engine.
					mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);

				}
			} else {
				mDrEyeEngine = new DrEyeEngine();
				mDrEyeEngine.init(mActivity, srcLang, dstLang);
				mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
			}
			// Runs even when the engine was kept, so the shared view is always attached to the
			// current engine.
			if (mDreyeDefineView != null)
				mDrEyeEngine.setView(mDreyeDefineView);
		} else {
			if (mDrEyeEngine != null) {
				mDrEyeEngine.close();
				mDrEyeEngine = null;
			}
		}
		// StarDict is closed and reopened on every call, using the default dictionary files from
		// Utility. If there is no default, the engine stays null even though the database exists.
		if (StarDict.isStarDBExist(mActivity)) {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
			String[] defaultStarDict = Utility.getDefaultStarDict(mActivity);
			if (defaultStarDict != null) {
				mStarDictEngine = StarDict.getInstance(mActivity);
				mStarDictEngine.initDictFiles(defaultStarDict[0],
						defaultStarDict[1]);
			} else {
				mStarDictEngine = null;
			}
			
		} else {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
		}
		if (LingoesDict.isLingoesDBExist(mActivity)) {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
			String[] defaultLingoesDict = Utility.getDefaultLingoesDict(mActivity);
			if (defaultLingoesDict != null) {
				mLingoesDictEngine = LingoesDict.getInstance(mActivity);
				mLingoesDictEngine.initDictFiles(defaultLingoesDict[0],
						defaultLingoesDict[1]);
			} else {
				mLingoesDictEngine = null;
			}
			
		} else {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
		}
		// Built last so the rule holds the engine references just assigned above. Any later
		// reassignment of an engine field needs a new rule or a matching setter call.
		mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine,
				mTranstarEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);

		}
		else
		{
			// Each setter in the switch hands the rule only the engine just prepared, which may be
			// null when its database is missing.
			mDictQueryRule = new DictQueryRule(mActivity);
		
		switch (engine) {
		case 2:
			if (CollinsEngine.isLangDbExist(mActivity, srcLang, dstLang)) {
				if (mCollinsEngine != null) {
					if (!mCollinsEngine.isConsistLang(srcLang, dstLang)) {
						mCollinsEngine.close();
						mCollinsEngine = new CollinsEngine();
						mCollinsEngine.init(mActivity, srcLang, dstLang);
					}
				} else {
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				if (mCollinsEngine != null) {
					mCollinsEngine.close();
					mCollinsEngine = null;
				}
			}
			mDictQueryRule.setCollinsEngine(mCollinsEngine);
			break;
		case 3:
			if (TranstarEngine.isLangDbExist(mActivity, srcLang, dstLang)) {

				if (mTranstarEngine != null) {
					if (!mTranstarEngine.isConsistLang(srcLang, dstLang)) {
						mTranstarEngine.close();
						mTranstarEngine = new TranstarEngine();
						mTranstarEngine.init(mActivity, srcLang, dstLang);
					}
				} else {
					mTranstarEngine = new TranstarEngine();
					mTranstarEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				if (mTranstarEngine != null) {
					mTranstarEngine.close();
					mTranstarEngine = null;
				}
			}
			mDictQueryRule.setYiXingEngine(mTranstarEngine);
			break;
		case 7:
			if (LingoesDict.isLingoesDBExist(mActivity)) {
				if (mLingoesDictEngine != null) {
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
				String[] defaultLingoesDict = Utility.getDefaultLingoesDict(mActivity);
				if (defaultLingoesDict != null) {
					mLingoesDictEngine = LingoesDict.getInstance(mActivity);
					mLingoesDictEngine.initDictFiles(defaultLingoesDict[0],
							defaultLingoesDict[1]);
				} else {
					mLingoesDictEngine = null;
				}
				
			} else {
				if (mLingoesDictEngine != null) {
					mLingoesDictEngine.close();
					mLingoesDictEngine = null;
				}
			}
			mDictQueryRule.setLingoesDictEngine(mLingoesDictEngine);
			break;
		case 5:
			if (StarDict.isStarDBExist(mActivity)) {
				if (mStarDictEngine != null) {
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
				String[] defaultStarDict = Utility.getDefaultStarDict(mActivity);
				if (defaultStarDict != null) {
					mStarDictEngine = StarDict.getInstance(mActivity);
					mStarDictEngine.initDictFiles(defaultStarDict[0],
							defaultStarDict[1]);
				} else {
					mStarDictEngine = null;
				}
				
			} else {
				if (mStarDictEngine != null) {
					mStarDictEngine.close();
					mStarDictEngine = null;
				}
			}
			mDictQueryRule.setStartDictEngine(mStarDictEngine);
			break;
		case 4:
			if (DrEyeEngine.isDreyeDBExist(mActivity)) {

				if (mDrEyeEngine != null) {
					if (!mDrEyeEngine.isConsistLang(srcLang, dstLang)) {
						mDrEyeEngine.close();
						mDrEyeEngine = new DrEyeEngine();
						mDrEyeEngine.init(mActivity, srcLang, dstLang);
						mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
					}
				} else {
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, srcLang, dstLang);
					mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
				}
				if (mDreyeDefineView != null)
					mDrEyeEngine.setView(mDreyeDefineView);
			} else {
				if (mDrEyeEngine != null) {
					mDrEyeEngine.close();
					mDrEyeEngine = null;
				}
			}
			mDictQueryRule.setDrEyeEngine(mDrEyeEngine);
			break;
		default:
			break;
		}
		}
	}

	public void initEngine(String srcLang, String dstLang, int engine) {
		// When zenvetia offline data is not the chosen engine, its database is still opened if it
		// supports this language pair. Engine 1 is left to openOfflineDB.
		if(engine != 1)
		{
			if(OfflineData.isSupportLang(srcLang, dstLang)) OfflineData.openDB(mActivity);
		}
		// From here on this sets up every engine, the same as the four-argument version with
		// isTrun 1.
		if (CollinsEngine.isLangDbExist(mActivity, srcLang, dstLang)) {
			if (mCollinsEngine != null) {
				if (!mCollinsEngine.isConsistLang(srcLang, dstLang)) {
					mCollinsEngine.close();
					mCollinsEngine = new CollinsEngine();
					mCollinsEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mCollinsEngine = new CollinsEngine();
				mCollinsEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mCollinsEngine != null) {
				mCollinsEngine.close();
				mCollinsEngine = null;
			}

		}
		
		if (TranstarEngine.isLangDbExist(mActivity, srcLang, dstLang)) {

			if (mTranstarEngine != null) {
				if (!mTranstarEngine.isConsistLang(srcLang, dstLang)) {
					mTranstarEngine.close();
					mTranstarEngine = new TranstarEngine();
					mTranstarEngine.init(mActivity, srcLang, dstLang);
				}
			} else {
				mTranstarEngine = new TranstarEngine();
				mTranstarEngine.init(mActivity, srcLang, dstLang);
			}
		} else {
			if (mTranstarEngine != null) {
				mTranstarEngine.close();
				mTranstarEngine = null;
			}
		}
		
		
		if (DrEyeEngine.isDreyeDBExist(mActivity)) {

			if (mDrEyeEngine != null) {
				if (!mDrEyeEngine.isConsistLang(srcLang, dstLang)) {
					mDrEyeEngine.close();
					mDrEyeEngine = new DrEyeEngine();
					mDrEyeEngine.init(mActivity, srcLang, dstLang);
					mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);

				}
			} else {
				mDrEyeEngine = new DrEyeEngine();
				mDrEyeEngine.init(mActivity, srcLang, dstLang);
				mDrEyeEngine.enableLang(mActivity, srcLang, dstLang);
			}
			if (mDreyeDefineView != null)
				mDrEyeEngine.setView(mDreyeDefineView);
		} else {
			if (mDrEyeEngine != null) {
				mDrEyeEngine.close();
				mDrEyeEngine = null;
			}
		}
		if (StarDict.isStarDBExist(mActivity)) {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
			String[] defaultStarDict = Utility.getDefaultStarDict(mActivity);
			if (defaultStarDict != null) {
				mStarDictEngine = StarDict.getInstance(mActivity);
				mStarDictEngine.initDictFiles(defaultStarDict[0],
						defaultStarDict[1]);
			} else {
				mStarDictEngine = null;
			}
			
		} else {
			if (mStarDictEngine != null) {
				mStarDictEngine.close();
				mStarDictEngine = null;
			}
		}
		if (LingoesDict.isLingoesDBExist(mActivity)) {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
			String[] defaultLingoesDict = Utility.getDefaultLingoesDict(mActivity);
			if (defaultLingoesDict != null) {
				mLingoesDictEngine = LingoesDict.getInstance(mActivity);
				mLingoesDictEngine.initDictFiles(defaultLingoesDict[0],
						defaultLingoesDict[1]);
			} else {
				mLingoesDictEngine = null;
			}
			
		} else {
			if (mLingoesDictEngine != null) {
				mLingoesDictEngine.close();
				mLingoesDictEngine = null;
			}
		}
		mDictQueryRule = new DictQueryRule(mActivity, mCollinsEngine,
				mTranstarEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
	}

    public void switchRecogAndTrans(RecogLangManager aDictionaryRecogLangManager,
            TranslateLangManager aDictionaryTranslateLangManager) {

        String tmpTranslateAbbreviation = aDictionaryTranslateLangManager
                .getCurSelectLangAbbreviation();
        String tmpRecogAbbreviation = aDictionaryRecogLangManager.getCurSelectLangAbbreviation();

        // map the horizontal / vertical recognition variants to the basic language
        if (tmpRecogAbbreviation.equals("zh-CN-Hor")
                || tmpRecogAbbreviation.equals("zh-CN-Ver")) {
            tmpRecogAbbreviation = "zh-CN";
        } else if (tmpRecogAbbreviation.equals("zh-TW-Hor")
                || tmpRecogAbbreviation.equals("zh-TW-Ver")) {
            tmpRecogAbbreviation = "zh-TW";
        } else if (tmpRecogAbbreviation.equals("ja-Hor")
                || tmpRecogAbbreviation.equals("ja-Ver")) {
            tmpRecogAbbreviation = "ja";
        }

        aDictionaryRecogLangManager.setLatestUsedBasicLang(tmpTranslateAbbreviation);
        aDictionaryTranslateLangManager.setLatestUsedBasicLang(tmpRecogAbbreviation);

        LangManager.saveLangSetting(aDictionaryRecogLangManager, aDictionaryTranslateLangManager);
    }

    public void showSwitchDictionaryDialog(final ArrayList<String> aDictionaryName,
            final int aHandlerSelectFinishId, final int aHandlerCancelSelect,
            final int aHandlerSelectStartOrLingoes, final boolean aIsStartDic, final boolean aIsLingoes) {

        String[] tmpItems = null;
        String[] tmpSubtitles = null;
        int tmpCurrentIdx = 0;

        if (aIsStartDic) {

            String tmpSelectStarDictName = mPreferenceInfoManager.getSelectStarDictName();
            mGetStarInfoList = StarDict.getStarInfo(mActivity);

            if (mGetStarInfoList != null && mGetStarInfoList.size() > 0) {

                if (tmpSelectStarDictName != null && tmpSelectStarDictName.length() == 0) {

                    mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(0).mStarDictName);
                    mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
                    mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(0).mStarDictFileName);

                    tmpSelectStarDictName = mGetStarInfoList.get(0).mStarDictName;
                }

                tmpItems = new String[mGetStarInfoList.size()];

                for (int i = 0; i < mGetStarInfoList.size(); i++) {

                    if (tmpSelectStarDictName.length() > 0 && tmpSelectStarDictName.compareTo(mGetStarInfoList
                            .get(i).mStarDictName) == 0) {
                        tmpCurrentIdx = i;
                    }

                    tmpItems[i] = mGetStarInfoList.get(i).mStarDictName;
                }
            }
        } else if (aIsLingoes) {

            String tmpSelectLingoesDictName = mPreferenceInfoManager.getSelectLingoesDictName();
            mGetStarInfoList = LingoesDict.getLingoesInfo(mActivity);

            if (mGetStarInfoList != null && mGetStarInfoList.size() > 0) {

                if (tmpSelectLingoesDictName != null && tmpSelectLingoesDictName.length() == 0) {

                    mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(0).mStarDictName);
                    mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
                    mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(0).mStarDictFileName);

                    tmpSelectLingoesDictName = mGetStarInfoList.get(0).mStarDictName;
                }

                tmpItems = new String[mGetStarInfoList.size()];

                for (int i = 0; i < mGetStarInfoList.size(); i++) {

                    if (tmpSelectLingoesDictName.length() > 0 && tmpSelectLingoesDictName.compareTo(mGetStarInfoList.get(i).mStarDictName) == 0) {
                        tmpCurrentIdx = i;
                    }

                    tmpItems[i] = mGetStarInfoList.get(i).mStarDictName;
                }
            }
        } else {

            tmpItems = new String[aDictionaryName.size()];
            tmpSubtitles = new String[aDictionaryName.size()];

            for (int i = 0; i < aDictionaryName.size(); i++) {
                tmpItems[i] = aDictionaryName.get(i);

                if (tmpItems[i].toLowerCase().contains("stardic")) {

                    String tmpSelectStarDictName = mPreferenceInfoManager.getSelectStarDictName();
                    mGetStarInfoList = StarDict.getStarInfo(mActivity);

                    if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && tmpSelectStarDictName != null) {
                        if (tmpSelectStarDictName.length() == 0) {
                            tmpSubtitles[i] = mGetStarInfoList.get(0).mStarDictName;
                            mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(0).mStarDictName);
                            mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
                            mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
                        } else {
                            tmpSubtitles[i] = tmpSelectStarDictName;
                        }
                    }
                } else if (tmpItems[i].toLowerCase().contains("lingoes")) {

                    String tmpSelectLingoesDictName = mPreferenceInfoManager.getSelectLingoesDictName();
                    mGetStarInfoList = LingoesDict.getLingoesInfo(mActivity);

                    if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && tmpSelectLingoesDictName != null) {
                        if (tmpSelectLingoesDictName.length() == 0) {
                            tmpSubtitles[i] = mGetStarInfoList.get(0).mStarDictName;
                            mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(0).mStarDictName);
                            mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(0).mStarDictPath);
                            mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(0).mStarDictFileName);
                        } else {
                            tmpSubtitles[i] = tmpSelectLingoesDictName;
                        }
                    }
                }
            }

            int tmpEngineMode = mPreferenceInfoManager.getEngineMode();
            String tmpStr = LanguageSetting
                    .getEngineName(mActivity, tmpEngineMode);
            tmpCurrentIdx = aDictionaryName.indexOf(tmpStr);
        }

        if (tmpItems != null) {

            LangManager.DisplaySingleChoiceDialog(mActivity, tmpItems,
                    tmpSubtitles, tmpCurrentIdx, new SingleChoiceDialogCallBack() {

                @Override
                public void onItemSelected(int anIndex, String aSelectedDicName) {

                    if (aIsStartDic) {

                        if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && anIndex < mGetStarInfoList.size()) {

                            mPreferenceInfoManager.setSelectStarDictName(mGetStarInfoList.get(anIndex).mStarDictName);
                            mPreferenceInfoManager.setSelectStarDictFilePath(mGetStarInfoList.get(anIndex).mStarDictPath);
                            mPreferenceInfoManager.setSelectStarDictFileName(mGetStarInfoList.get(anIndex).mStarDictFileName);

                            mForUserHandler.sendEmptyMessage(aHandlerSelectStartOrLingoes);
                        }
                    } else if (aIsLingoes) {

                        if (mGetStarInfoList != null && mGetStarInfoList.size() > 0 && anIndex < mGetStarInfoList.size()) {

                            mPreferenceInfoManager.setSelectLingoesDictName(mGetStarInfoList.get(anIndex).mStarDictName);
                            mPreferenceInfoManager.setSelectLingoesDictFilePath(mGetStarInfoList.get(anIndex).mStarDictPath);
                            mPreferenceInfoManager.setSelectLingoesDictFileName(mGetStarInfoList.get(anIndex).mStarDictFileName);

                            mForUserHandler.sendEmptyMessage(aHandlerSelectStartOrLingoes);
                        }
                    } else {

                        Bundle tmpBundle = new Bundle();
                        tmpBundle.putStringArrayList("switch_dictionary", aDictionaryName);

                        Message tmpMsg = new Message();
                        tmpMsg.what = aHandlerSelectFinishId;
                        tmpMsg.arg1 = anIndex;
                        tmpMsg.setData(tmpBundle);

                        mForUserHandler.sendMessage(tmpMsg);
                    }

                    if (mGetStarInfoList != null) {
                        mGetStarInfoList.clear();
                        mGetStarInfoList = null;
                    }
                }

                @Override
                public void onDialogAbort() {

                    Message tmpcancelmsg = new Message();
                    tmpcancelmsg.what = aHandlerCancelSelect;

                    mForUserHandler.sendMessage(tmpcancelmsg);
                }
            });
        } else {
            Message tmpcancelmsg = new Message();
            tmpcancelmsg.what = aHandlerCancelSelect;

            mForUserHandler.sendMessage(tmpcancelmsg);
        }
    }

    public void searchWord(String srcString, Handler aHandler, int aCallerFinishId, int aActionFlag) {

        mGoogleResult = "";
        mGoogleWebContent = "";
        this.mCallerFinishID = aCallerFinishId;
        mAction = aActionFlag;
        mSearchWord = srcString;

        int tmpEngineIdx = mPreferenceInfoManager.getEngineMode();

        // engine mode 6 is the baiduV2 web engine, which needs a connection
        if (tmpEngineIdx == 6) {

            if (Utility.checkInternetConnection(mActivity)) {
                baiduV2();
            } else {
                SearchWordAsyncTask tmpSearchWordAsyncTask = new SearchWordAsyncTask(mSearchWord,
                        aHandler != null ? aHandler : mForUserHandler, mCallerFinishID, mAction);

                tmpSearchWordAsyncTask.execute();
            }
        } else {
            SearchWordAsyncTask tmpSearchWordAsyncTask = new SearchWordAsyncTask(mSearchWord,
                    aHandler != null ? aHandler : mForUserHandler, mCallerFinishID, mAction);

            tmpSearchWordAsyncTask.execute();
        }
    }

    private void baiduV2() {

        if (mAction != 1) {

            if (mToken != null && !mToken.isEmpty()) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
                        mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
                        mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
                        mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
                        mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
                    }
                });
            }
        } else if (mAction == 1) {

            String tmpCurGoogleSearchRecogLangStringId = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            String tmpCurGoogleSearchTransLangStringId = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
            String tmpCurGoogleSearchLangStringId_Check_RecogLang = RecogLangManager.getCurGoogleSearchLangStringId(mActivity, tmpCurGoogleSearchRecogLangStringId);
            String tmpCurGoogleSearchLangStringId_Check_TransLang = TranslateLangManager.getCurGoogleSearchLangStringId(mActivity, tmpCurGoogleSearchTransLangStringId);

            if (tmpCurGoogleSearchLangStringId_Check_RecogLang.isEmpty() || tmpCurGoogleSearchLangStringId_Check_TransLang.isEmpty()) {
                mDictionaryGoogleTranslate.setTranslateLang(tmpCurGoogleSearchRecogLangStringId, tmpCurGoogleSearchTransLangStringId);
            } else {
                mDictionaryGoogleTranslate.setTranslateLang(tmpCurGoogleSearchLangStringId_Check_RecogLang,
                        tmpCurGoogleSearchLangStringId_Check_TransLang);
            }

            String tmpCurBaiduSearchLangStringId_RecogLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            String tmpCurBaiduSearchLangStringId_TransLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String tmpCurBaiduSearchLangStringId_Check_RecogLang = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, tmpCurBaiduSearchLangStringId_RecogLang);
            String tmpCurBaiduSearchLangStringId_Check_TransLang = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, tmpCurBaiduSearchLangStringId_TransLang);

            if (tmpCurBaiduSearchLangStringId_Check_RecogLang.isEmpty() || tmpCurBaiduSearchLangStringId_Check_TransLang.isEmpty()) {
                mDictionaryBaiduTranslate.setTranslateLang(tmpCurBaiduSearchLangStringId_RecogLang, tmpCurBaiduSearchLangStringId_TransLang);
            } else {
                mDictionaryBaiduTranslate.setTranslateLang(tmpCurBaiduSearchLangStringId_Check_RecogLang,
                        tmpCurBaiduSearchLangStringId_Check_TransLang);
            }

            mBaiduSrc = WebDict.MappingLangForBaidu(tmpCurBaiduSearchLangStringId_RecogLang);
            mBaiduDest = WebDict.MappingLangForBaidu(tmpCurBaiduSearchLangStringId_TransLang);

            initEngine(tmpCurGoogleSearchRecogLangStringId,
                    tmpCurGoogleSearchTransLangStringId, mAction);

            String tmpCurRecogLangAbbreviation = mDictionaryRecogLangManager.getCurSelectLangAbbreviation();
            String tmpCurTransLangAbbreviation = mDictionaryTranslateLangManager.getCurSelectLangAbbreviation();

            ArrayList<String> tmpCanSwitchDictList = getCanSwitchDictionary(tmpCurRecogLangAbbreviation, tmpCurTransLangAbbreviation);
            ArrayList<Integer> tmpEngineIdxList = new ArrayList<Integer>();

            for (int i = 0; i < tmpCanSwitchDictList.size(); i++) {
                tmpEngineIdxList.add(getEngineIndex(mActivity, tmpCanSwitchDictList.get(i)));
            }

            ArrayList<DicResultContent> tmpInfoList = new ArrayList<DicResultContent>();

            for (int i = 0; i < tmpEngineIdxList.size(); i++) {
                tmpInfoList.add(new DicResultContent(tmpEngineIdxList.get(i), null, null, false, true));
            }

            if (mShowResultListView != null) {

                mShowResultListView.setHandlerAndID(mForUserHandler, mCallerFinishID);
                mShowResultListView.setRecogAndTransManager(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);

                if (!mShowResultListView.getIsSetEngine()) {
                    mShowResultListView.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);

                    mShowResultListView.setOtherEngine(mDictQueryRule,
                            mCollinsEngine, mTranstarEngine, mStarDictEngine, mLingoesDictEngine);
                }

                mShowResultListView.setSearchWord(mSearchWord);
                mShowResultListView.setCombineHtml(mCombineHtml);
                mShowResultListView.init(tmpInfoList);
            }
        }
    }

    private static String escapeJsString(String aValue) {
        StringBuilder tmpBuilder = new StringBuilder(aValue.length() + 16);
        for (int i = 0; i < aValue.length(); i++) {
            char c = aValue.charAt(i);
            switch (c) {
                case '\\':
                    tmpBuilder.append("\\\\");
                    break;
                case '\'':
                    tmpBuilder.append("\\'");
                    break;
                case '"':
                    tmpBuilder.append("\\\"");
                    break;
                case '<':
                    tmpBuilder.append("\\u003c");
                    break;
                case '>':
                    tmpBuilder.append("\\u003e");
                    break;
                default:
                    if (c < 0x20 || c == 0x7f || c == 0x2028 || c == 0x2029) {
                        tmpBuilder.append(String.format("\\u%04x", (int) c));
                    } else {
                        tmpBuilder.append(c);
                    }
                    break;
            }
        }
        return tmpBuilder.toString();
    }

    class HastokenSearchClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // let the loaded sign page compute the sign for the search word
            String tmpSignInput = mGtk + "," + mSearchWord.trim();
            tmpSignInput = escapeJsString(tmpSignInput);
            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + tmpSignInput + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    mSign = value.replace("\"", "");
                    Log.d("20180903DictLog", "mSign: " + mSign);

                    SearchBaiduV2TranslationAsyncTask tmpSearchBaiduV2TranslationAsyncTask = new SearchBaiduV2TranslationAsyncTask();
                    tmpSearchBaiduV2TranslationAsyncTask.execute();
                }
            });
            super.onPageFinished(view, url);
        }
    }

    /**
     * Static, so it may be called before or after the engine exists. The view is handed on only
     * when both are non-null.
     */
    public static void setDreyeView(DreyeDefineView aDreyeDefineView){
        mDreyeDefineView = aDreyeDefineView;
        if (mDreyeDefineView != null && mDrEyeEngine != null){
            mDrEyeEngine.setView(mDreyeDefineView);
        }
    }

    public void setListView(ShowResultListView aShowResultListView){
        mShowResultListView = aShowResultListView;
        // Languages go to both online translators before initEngine(), so the engines start with
        // the current pair.
        mShowResultListView.setResetEngineCallback(new RequestReinitialEngine() {
            @Override
            public void reInitialEngine() {
                Utility.getDictDBName(mPreferenceInfoManager.getRecogEngine(),mPreferenceInfoManager);
                String aSrcLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
                String aDestLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
                String aSrcBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
                String aDestBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

                mDictionaryGoogleTranslate.setTranslateLang(aSrcLang,aDestLang);
                mDictionaryBaiduTranslate.setTranslateLang(aSrcBaiduLang,aDestBaiduLang);
                initEngine(aSrcLang,aDestLang, 1);

                ArrayList<String> canSwitch = getCanSwitchDictionary
                        (mDictionaryRecogLangManager.getCurSelectLangAbbreviation(),mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                ArrayList<Integer> canSwitchEngine = new ArrayList<Integer>();
                for(int i = 0 ; i < canSwitch.size(); i++){
                    canSwitchEngine.add(getEngineIndex(mActivity, canSwitch.get(i)));
                }

                ArrayList<DicResultContent> initList = new ArrayList<DicResultContent>();
                for (int i = 0 ; i < canSwitchEngine.size(); i++){
                    initList.add(new DicResultContent(canSwitchEngine.get(i),null,null,false,true));
                }

                // The engines are handed to the list view only while it reports none set, so
                // repeated resets do not replace them.
                if (mShowResultListView != null && !mShowResultListView.getIsSetEngine()) {
                    mDictQueryRule.setOnlineEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                    mDictQueryRule.setLang(mDictionaryRecogLangManager,mDictionaryTranslateLangManager);
                    mShowResultListView.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate,mDictionaryBaiduTranslate);
                    mShowResultListView.setOtherEngine(mDictQueryRule, mCollinsEngine, mTranstarEngine,
                            mStarDictEngine, mLingoesDictEngine);

                }
            }
        });
    }

    /**
     * Does nothing when no dialog has been set.
     */
    private void showOrHideProgressDialog(boolean show) {
        if (mProgressDialog != null) {
            if (show) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    // Strips the StarDict markup tags from a definition.
    private String parserTagForStarDict(String str){
        // Null or empty input yields "".
        if (str==null || str.isEmpty())
            return "";
        // Closing p becomes a newline, and closing b, i and dtrn become a space, so adjacent words
        // stay apart. For example, "<b>run</b>verb" becomes "run verb".
        str = str.replace("<p>"," ").replace("</p>"," \n");
        str = str.replace("<k>","").replace("</k>","");
        str = str.replace("<b>","").replace("</b>"," ");
        str = str.replace("<c>","").replace("</c>","");
        str = str.replace("<co>","").replace("</co>","");
        str = str.replace("<abr>","").replace("</abr>","");
        str = str.replace("<i>","").replace("</i>"," ");
        str = str.replace("<kref>","").replace("</kref>","");
        str = str.replace("<dtrn>","").replace("</dtrn>"," ");
        return str;
    }

    private void PostBaiduNoResultMessage(int aAction){
        // Clear the searching flag before the finish check, so it is cleared even when a result
        // was already sent.
        setTimer(false);
        Log.d("20180807alexLoga", "PostBaiduNoResultMessage mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " aAction: " + aAction
                + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
        // Runs at most once per query. baiduTranslate() resets the flag, and setting it here stops
        // a late retry from posting a second result.
        if (!mBoolBaiduSearchFinish){
            // A null token removes every pending callback and message on this handler, so no
            // queued retry fires after the result is sent.
            mBaiduQueryHandler.removeCallbacksAndMessages(null);
            mBoolBaiduSearchFinish = true;
            Message msg = mForUserHandler.obtainMessage(mCallerFinishID);
            String [] bundle = new String[2];
            HtmlDict htmlDicts = new HtmlDict();
            htmlDicts.mHtml = mSearchWord;
            htmlDicts.mEngineMode = mPreferenceInfoManager.getEngineMode();
            String html = mCombineHtml.combineHtmls(mSearchWord, "", htmlDicts, 3);
            mBaiduWebContent = Utility.removeToggleButton(mActivity, html);
            switch (aAction) {
                case 0:{
                    // Pop-up 結果
                    bundle[0] = "";
                    bundle[1] = mBaiduWebContent;
                    msg.arg1 = 0;
                }
                break;
                case 2:{
                    bundle[0] = "";
                    msg.arg1 = 2;
                }
                break;
            }
            msg.what = mCallerFinishID;
            msg.obj = bundle;
            mForUserHandler.sendMessage(msg);
        }
    }

    public void changeEngine(){
        if (mShowResultListView != null){
            mShowResultListView.changeEngine();
        }
    }

    // Reads a text asset and turns its "%@" placeholders into "%s".
    private String initFile(Context ctx, String txtResurce){
        String res = "";
        try{
            InputStreamReader isr = new InputStreamReader(ctx.getAssets().open(txtResurce));
            BufferedReader bufReader = new BufferedReader(isr);
            // Reads in chunks of 65536 chars.
            char[] inputBuffer = new char[0x10000];
            int charRead;

            while ((charRead = bufReader.read(inputBuffer)) != -1) {
                String readString = new String(inputBuffer);
                // Only the first charRead characters are kept, because the buffer still holds data
                // from earlier, longer reads.
                res += new String(readString.substring(0, charRead).toCharArray());
            }
            bufReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.getMessage();
        }
        return res.replaceAll("%@","%s");
    }

    public void googleTranslate(Context ctx, String aSrcLang, String aDesLang, String aKeyWord,
                                final Handler aDictionaryMain, final int aMsgWhat){
        mGoogleBrowser = new WebView(mActivity);

        // setMixedContentMode exists only from API 21. Older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
        mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface, "HTML_OUT");
        mGoogleBrowser.setWebViewClient(GoogleWordSearch);

        // Both languages and the keyword go in the fragment after "#".
        mGoogleBrowser.loadUrl("https://translate.google.com/m/translate?#"+aSrcLang+"/"+aDesLang+"/"+aKeyWord);
    }

    public void baiduTranslate(String aSrcLang, String aDesLang, String aKeyWord,
                        final Handler aDictionaryMain, final int aMsgWhat, boolean aBoolNoDict) {
        // Empty the bridge input and press the page's clear button first, so text from the last
        // query is not read back as this result.
        mBaiduJavaScriptInterface.setInput("");
        mBrowser.loadUrl("javascript:document.getElementsByClassName('j-clearBtn')[0].click();");
        mBrowser.getSettings().setJavaScriptEnabled(true);
        mBrowser.getSettings().setDefaultTextEncodingName("utf-8");

        // Page script reaches this bridge as "HTML_OUT". The Google view registers its own bridge
        // under the same name.
        mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");
        mBaiduJavaScriptInterface.setNoDict(aBoolNoDict);
        mBaiduJavaScriptInterface.setInput(aKeyWord);

        mBrowser.setWebViewClient(WordSearch);

        isPageFinish = false;
        Log.d("Dana20180205", "這次查詢的來源語系 = " + aSrcLang);
        Log.d("Dana20180205", "這次查詢的目標語系 = " + aDesLang);
        Log.d("Dana20180205", "這次查詢的目標單字 = " + aKeyWord);

        // The list is static and cleared on every call, so it holds only the latest query, shared
        // by all instances.
        mBaiduQueryResult.clear();
        BaiduQueryResult item = new BaiduQueryResult();
        item.aSrcLang = aSrcLang;
        item.aDesLang = aDesLang;
        item.aKeyWord = aKeyWord;
        mBaiduQueryResult.add(item);

        // Reset the per-query retry and finish state before loading, or a previous query's flags
        // would end this one early.
        mGoOnce = false;
        mRetryCount = 0;
        mBoolBaiduSearchFinish = false;
        mIssuedRunnable = 0;

        // The keyword is URI-encoded only for the URL path. The same-page branch escapes the raw
        // keyword for a JavaScript string instead.
        String encodedKeyWord = Uri.encode(aKeyWord);
        Log.d("20180807alexLoga", "baiduTranslate() mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish
                + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
        Log.d("TestFlow", "百度翻譯, 等待翻譯的字串為 : https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang
                + "/" + encodedKeyWord);
        // Reuse the loaded page when the language pair has not changed: script fills the text area
        // and clicks translate. A new pair loads a fresh URL and records the pair, so the next
        // query with the same pair takes the faster script path.
        if (aSrcLang.equalsIgnoreCase(mBaiduSrcLang) && aDesLang.equalsIgnoreCase(mBaiduDestLang)) {
            // Escape the keyword so it stays inside the JavaScript string literal
            String jsKeyWord = aKeyWord.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            String jsString = String.format("javascript:document.getElementById('j-textarea').value='%s';document.getElementsByClassName('trans-btn j-tranBtn')[0].click();", jsKeyWord);
            mBrowser.loadUrl(jsString);
        } else {
            mBrowser.loadUrl("https://fanyi.baidu.com/#" + aSrcLang + "/" + aDesLang + "/" + encodedKeyWord);
            mBaiduSrcLang = aSrcLang;
            mBaiduDestLang = aDesLang;
        }
    }

    private void setTimer(boolean aIfSearching){
        mIsSearching = aIfSearching;
    }
    /**
     * Map both languages to Baidu codes before they reach the bridge and the page URL.
     */
    private void searchBaidu(String aSrcLang, String aDesLang, String aKeyWord, boolean aBoolNoDict){
        mBaiduSrc = WebDict.MappingLangForBaidu(aSrcLang);
        mBaiduDest = WebDict.MappingLangForBaidu(aDesLang);
        Log.d("20180807alexLoga", "searchBaidu mBaiduSrc: " + mBaiduSrc + " mBaiduDest: " + mBaiduDest);
        mBaiduJavaScriptInterface.setLanguage(mBaiduSrc,mBaiduDest);
        mBaiduJavaScriptInterface.setNoDict(aBoolNoDict);
        baiduTranslate(mBaiduSrc,mBaiduDest,aKeyWord,
                mDictionaryHandler, R.id.baidu_translation_resultss, aBoolNoDict);
        Log.d("20180807alexLoga", "searchBaidu Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
    }

    /**
     * 2 is Collins, 3 Transtar, 4 DrEye, 5 StarDict and 7 Lingoes. Any other index does nothing.
     * The DrEye engine is static, so closing it affects every instance.
     */
    public void closeDatabase(int aEngineIndex) {
        switch (aEngineIndex) {
            case 2:
                if (mCollinsEngine != null)
                    mCollinsEngine.close();
                break;
            case 3:
                if (mTranstarEngine != null)
                    mTranstarEngine.close();
                break;
            case 4:
                if (mDrEyeEngine != null)
                    mDrEyeEngine.close();
                break;
            case 5:
                if (mStarDictEngine != null)
                    mStarDictEngine.close();
                break;
            case 7:
                if (mLingoesDictEngine != null)
                    mLingoesDictEngine.close();
                break;
            default:
                break;
        }
    }

    private void combineDictResultBaidu() {
        if (mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");
            if (mDictResult.simple_means != null) {
                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_simple_mean_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                ArrayList meansList = new ArrayList();
                for (int simpleSymbolsCount = 0; mDictResult.simple_means.mSymbols != null && simpleSymbolsCount < mDictResult.simple_means.mSymbols.size(); simpleSymbolsCount++) {
                    if (mDictResult.simple_means.mWordName != null) {
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mWorldSymbol != null) {
                            String mWorldSymbol = mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mWorldSymbol;
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + TextUtils.htmlEncode(mDictResult.simple_means.mWordName) + " " + mWorldSymbol + "</div>");
                        } else {
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + TextUtils.htmlEncode(mDictResult.simple_means.mWordName) + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhAm != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_am\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhAm + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhEn != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_en\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhEn + "</div>");
                        }
                        mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                    }
                    for (int partCount = 0; partCount < mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.size(); partCount++) {
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPart != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPart + "</div>");
                        } else if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPartName != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPartName + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans != null) {
                            String means = "";
                            boolean isLocaldetailmeans = false;
                            for (int detailMeansCount = 0; detailMeansCount < mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.size(); detailMeansCount++) {
                                String word_mean = mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).word_mean;
                                if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).text != null) {
                                    if (means.equals("")) {
                                        means = mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).text;
                                    } else {
                                        means = means + "," + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).text;
                                    }
                                    isLocaldetailmeans = true;
                                } else {
                                    if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).means != null) {
                                        for (int meansCount = 0; meansCount < mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).means.size(); meansCount++) {
                                            if (means.equals("")) {
                                                means = mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).means.get(meansCount);
                                            } else {
                                                means = means + "," + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount).means.get(meansCount);
                                            }
                                        }
                                    }
                                    mDictHtmlResult.append("<div class=\"simple_mean_means\">" + means + "</div>");
                                    mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                }
                            }
                            if (isLocaldetailmeans)
                            {
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + means + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        } else {
                            if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mMeans != null) {
                                String means = "";
                                for (int meansCount = 0; meansCount < mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mMeans.size(); meansCount++) {
                                    means = means + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mMeans.get(meansCount) + ",";
                                }
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + means + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        }
                    }
                }
                if (mDictResult.simple_means.from != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }
            if (mDictResult.synthesize_means != null) {
                mDictHtmlResult.append("<div class=\"synthesize_means\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_synthesize_means_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.synthesize_means.symbols != null) {
                    for (int symbolsCount = 0; symbolsCount < mDictResult.synthesize_means.symbols.size(); symbolsCount++) {
                        if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys != null) {
                            for (int cysCount = 0; cysCount < mDictResult.synthesize_means.symbols.get(symbolsCount).cys.size(); cysCount++) {
                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means != null) {
                                    for (int meansCount = 0; meansCount < mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.size(); meansCount++) {
                                        if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).word_mean != null) {
                                            mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).word_mean + "</div>");
                                            if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).ljs != null) {
                                                for (int ljsCount = 0; ljsCount < mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).ljs.size(); ljsCount++) {
                                                    if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).ljs.get(ljsCount).ly != null) {
                                                        mDictHtmlResult.append("" + " <div class=\"synthesize_means_ly\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).ljs.get(ljsCount).ly + "</div>");
                                                    }
                                                    if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).ljs.get(ljsCount).ls != null) {
                                                        mDictHtmlResult.append("" + " <div class=\"synthesize_means_ls\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount).ljs.get(ljsCount).ls + "</div>");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts != null) {
                            for (int partsCount = 0; partsCount < mDictResult.synthesize_means.symbols.get(symbolsCount).parts.size(); partsCount++) {
                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).part_name != null) {
                                    mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).part_name + "</div>");
                                }
                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means != null) {
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                    for (int meansCount = 0; meansCount < mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.size(); meansCount++) {
                                        if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).word_mean != null) {
                                            mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).word_mean + "</li>");
                                        }
                                        if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).ljs != null) {
                                            for (int ljsCount = 0; ljsCount < mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).ljs.size(); ljsCount++) {
                                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).ljs.get(ljsCount).ly != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).ljs.get(ljsCount).ly + "</div>");
                                                }
                                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).ljs.get(ljsCount).ls != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount).ljs.get(ljsCount).ls + "</div>");
                                                }
                                            }
                                        }
                                    }
                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            if (mDictResult.zdict != null) {
                mDictHtmlResult.append("<div class=\"zdict\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_zdict_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.zdict.mWord != null) {
                    mDictHtmlResult.append("<div class=\"zdict-word\">" + TextUtils.htmlEncode(mDictResult.zdict.mWord) + "</div>");
                }
                if (mDictResult.zdict.mSimple != null && mDictResult.zdict.mSimple.means != null) {
                    for (int meansCount = 0; meansCount < mDictResult.zdict.mSimple.means.size(); meansCount++) {
                        if (mDictResult.zdict.mSimple.means.get(meansCount).pinyin != null) {
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(meansCount).pinyin + "</div>");
                        }
                        if (mDictResult.zdict.mSimple.means.get(meansCount).exp != null) {
                            for (int expCount = 0; expCount < mDictResult.zdict.mSimple.means.get(meansCount).exp.size(); expCount++) {
                                if (mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des != null) {
                                    for (int desCount = 0; desCount < mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des.size(); desCount++) {
                                        if (mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des.get(desCount).main != null) {
                                            mDictHtmlResult.append("<div class=\"zdict-main\">" + mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des.get(desCount).main + "</div>");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");

            }

            if (mDictResult.oxford != null) {
                mDictHtmlResult.append("<div class=\"oxford\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_oxford_dict_title)+"</div>");
                if (mDictResult.oxford.mOXFordEntry != null) {
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    String gText = "";
                    int count = 0;
                    for (int oxfordEntryCount = 0; oxfordEntryCount < mDictResult.oxford.mOXFordEntry.size(); oxfordEntryCount++) {
                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData != null) {
                            for (int dataCount = 0; dataCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.size(); dataCount++) {
                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData != null &&
                                        mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag != null) {
                                    boolean isP_GText = false;
                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.size() > 1) {
                                        isP_GText = true;
                                    }
                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag.equals("h-g")) {
                                        for (int dataDataCount = 0; dataDataCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.size(); dataDataCount++) {
                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("p")) {
                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag.equals("h-g")) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).p_text != null
                                                            && !isP_GText
                                                            ) {
                                                        mDictHtmlResult.append("<div class=\"oxford_p_text\">" + mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).p_text + "</div>");

                                                    }
                                                }
                                            } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("sd-g")) {
                                                for (int categoryCount = 0; categoryCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.size(); categoryCount++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).tag.equals("sd")) {
                                                        String enText = "";
                                                        String chText = "";
                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).enText != null) {
                                                            enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).enText;
                                                        }
                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).chText != null) {
                                                            chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).chText;
                                                        }
                                                        mDictHtmlResult.append("<li class=\"oxford_sd\">" + chText + enText + "</li>");
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).tag.equals("n-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData != null) {
                                                            String ngEnText = "";
                                                            for (int ljCount = 0; ljCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.size(); ljCount++) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).tag.equals("as")) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).OXFordEntryLiJuDataTitleData != null) {
                                                                        // 用法
                                                                        for (int ljDataCount = 0; ljDataCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).OXFordEntryLiJuDataTitleData.size(); ljDataCount++) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).OXFordEntryLiJuDataTitleData.get(ljDataCount).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                for (int ljDataTextCount = 0; ljDataTextCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).OXFordEntryLiJuDataTitleData.get(ljDataCount).mOXFordEntryLiJuDataTitleDataText.size(); ljDataTextCount++) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).OXFordEntryLiJuDataTitleData.get(ljDataCount).mOXFordEntryLiJuDataTitleDataText.get(ljDataTextCount).text != null) {
                                                                                        ngEnText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).OXFordEntryLiJuDataTitleData.get(ljDataCount).mOXFordEntryLiJuDataTitleDataText.get(ljDataTextCount).text;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).tag.equals("d")) {
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    mDictHtmlResult.append("<li class=\"oxford_ng\">" + ngEnText + "</li>");
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).mOXFordEntryDatebefore != null) {
                                                                        String textEn = ngEnText;
                                                                        for (int beforeCount = 0; beforeCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent != null) {
                                                                                String gr = "";
                                                                                for (int beforeContentCount = 0; beforeContentCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.get(beforeContentCount).gr != null) {
                                                                                        gr += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.get(beforeContentCount).gr + " ";
                                                                                    }
                                                                                }
                                                                                mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + gr + "</div>");
                                                                                textEn = "";
                                                                            }
                                                                        }
                                                                        ngEnText = textEn;
                                                                    }
                                                                    if ((mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).chText) != null) {
                                                                        chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).chText;
                                                                    }
                                                                    if ((mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).enText) != null) {
                                                                        enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).enText;
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).tag.equals("x")) {
                                                                    gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).enText + "\n";
                                                                    gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryCount).OXFordEntryLiJuData.get(ljCount).chText + "\n";
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + "" + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + "" + "</div>");
                                                                }

                                                            }

                                                        }

                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");
                                            } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("n-g")) {

                                                if (count == 0) {
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    for (int ngCount = 0; ngCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.size(); ngCount++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(ngCount).tag.equals("n-g")) {
                                                            count++;
                                                        }
                                                    }
                                                }

                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate != null) {
                                                    for (int categoryDateCount = 0; categoryDateCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag.equals("d")) {
                                                            String chText = "";
                                                            String enText = "";
                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText != null) {
                                                                chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText + "\n";
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText != null) {
                                                                enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText + "\n";
                                                            }
                                                            mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + chText + "</li>");
                                                            mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                        }
                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag.equals("x")) {
                                                            String chText = "";
                                                            String enText = "";
                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText != null) {
                                                                enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText + "\n";
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText != null) {
                                                                chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText + "\n";
                                                            }
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                        }
                                                    }
                                                }
                                                if (dataDataCount == count) {
                                                    mDictHtmlResult.append("</ul>");
                                                }
                                            } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("ids-g")) {
                                                if (!mDictHtmlResult.toString().contains(mActivity.getResources().getString(R.string.baidu_idiom_title))) {
                                                    mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mActivity.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                                }
                                                mDictHtmlResult.append("<ul class=\"ul_square\">");
                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate != null) {
                                                    for (int categoryDateCount = 0; categoryDateCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag.equals("id-g") && mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData != null) {
                                                            for (int ljCount = 0; ljCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.size(); ljCount++) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).tag.equals("id")) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText != null) {
                                                                        String enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText;
                                                                        mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + enText + "</li>");
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText != null) {
                                                                        String chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText;
                                                                    }
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).tag.equals("d")) {
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText != null) {
                                                                        enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText != null) {
                                                                        chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + enText + "</div>");

                                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).tag.equals("x")) {
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText != null) {
                                                                        enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText != null) {
                                                                        chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");
                                            } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("d")) {
                                                String chText = "";
                                                String enText = "";
                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).chText != null) {
                                                    chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).chText + "\n";
                                                }
                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).enText != null) {
                                                    enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).enText + "\n";
                                                }
                                                mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + chText + "</div>");
                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");

                                            }
                                        }
                                    } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag.equals("p-g")) {
                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData != null) {
                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                            for (int dataDataCount = 0; dataDataCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.size(); dataDataCount++) {
                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("p")) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).p_text != null
                                                            && isP_GText
                                                            ) {
                                                        mDictHtmlResult.append("<div class=\"oxford_p_text\">" + mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).p_text + "</div>");
                                                    }
                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("n-g")) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate != null) {
                                                        for (int categoryDateCount = 0; categoryDateCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag != null) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag.equals("cf")) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore != null) {
                                                                        String gr = "";
                                                                        for (int beforeCount = 0; beforeCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int beforeContentCount = 0; beforeContentCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    gr = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.get(beforeContentCount).gr + " ";
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!gr.equals("") && !gr.contains("null")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                        }
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).texts != null) {
                                                                        String text = "";
                                                                        for (int textCount = 0; textCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).texts.size(); textCount++) {
                                                                            text += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).texts.get(textCount) + " ";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + text + "</div>");
                                                                    }
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag.equals("d")) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore != null) {
                                                                        String gr = "";
                                                                        for (int beforeCount = 0; beforeCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int beforeContentCount = 0; beforeContentCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    gr = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.get(beforeContentCount).gr + " ";
                                                                                }
                                                                            }
                                                                        }
                                                                        if (gr == null || gr.equals("") || gr.contains("null")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + "" + "</li>");
                                                                        } else {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                        }
                                                                    }
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText != null) {
                                                                        chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText != null) {
                                                                        enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"p-g_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"p-g_entext\">" + enText + "</div>");
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag.equals("x")) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore != null) {
                                                                        String gr = "";
                                                                        for (int beforeCount = 0; beforeCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int beforeContentCount = 0; beforeContentCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    gr = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).mOXFordEntryDatebefore.get(beforeCount).mOXFordEntryDatabeforeContent.get(beforeContentCount).pt + " ";
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!gr.equals("") && !gr.contains("null")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                                                        }
                                                                    }
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText != null) {
                                                                        enText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).enText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText != null) {
                                                                        chText = mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).tag.equals("ids-g")) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate != null) {
                                                        for (int categoryDateCount = 0; categoryDateCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).tag.equals("id-g") && mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData != null) {
                                                                for (int ljCount = 0; ljCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.size(); ljCount++) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).tag.equals("id")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText != null) {
                                                                            gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText != null) {
                                                                            gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText + "\n";
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).tag.equals("d")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText != null) {
                                                                            gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText != null) {
                                                                            gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText + "\n";
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).tag.equals("x")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText != null) {
                                                                            gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText != null) {
                                                                            gText += mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.get(ljCount).chText + "\n";
                                                                        }
                                                                        if (ljCount == (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount).mOXFordEntryCategoryDate.get(categoryDateCount).OXFordEntryLiJuData.size() - 1)) {
                                                                            gText += "\n";
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            mDictHtmlResult.append("</ul>");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }
            if (mDictResult.collins != null) {
                mDictHtmlResult.append("<div class=\"collins\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_collins_dict_title)+"</div>");
                if (mDictResult.collins.mEntry != null ){
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int entryCount = 0; entryCount < mDictResult.collins.mEntry.size(); entryCount++) {
                        if (mDictResult.collins.mEntry.get(entryCount).mType.equals("mean")){
                            // 是否是mean
                            if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues != null) {
                                for (int valuesCount = 0; valuesCount < mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.size(); valuesCount++) {
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp != null) {
                                        String pops = "";
                                        for (int poppsCount = 0; poppsCount < mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp.size(); poppsCount++) {
                                            if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp.get(poppsCount).mLabel != null ){
                                                pops += mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp.get(poppsCount).mLabel + " " ;
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" + pops + "</li>");
                                    }
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mTran != null ){
                                        mDictHtmlResult.append("<div class=\"collins_trans\">"+mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mTran+"</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mDef != null ){
                                        mDictHtmlResult.append("<div class=\"collins_def\">"+mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mDef+"</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType != null ){
                                        for (int valuesMeanTypeCount = 0; valuesMeanTypeCount < mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.size(); valuesMeanTypeCount++) {
                                            if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mInfoType.equals("example")){
                                                if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mExample != null ){
                                                    for (int exampleCount = 0; exampleCount < mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mExample.size(); exampleCount++) {
                                                        if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mExample.get(exampleCount).mEx != null ){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">"+mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mExample.get(exampleCount).mEx+"</div>");
                                                        }
                                                        if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mExample.get(exampleCount).mTran != null ){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">"+mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mExample.get(exampleCount).mTran+"</div>");
                                                        }
                                                    }
                                                }
                                            }else if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount).mInfoType.equals("xrse")){

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");

                }
            }
            if (mDictResult.edict != null) {
                mDictHtmlResult.append("<div class=\"edict\">");
                mDictHtmlResult.append("<div class = \"edict_dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_edict_dict_title)+"</div>");
                if (mDictResult.edict.mEDictItem != null ){
                    mDictHtmlResult.append("<ul>");
                    String edict_message = "";
                    for (int edictItemCount = 0; edictItemCount < mDictResult.edict.mEDictItem.size(); edictItemCount++) {
                        if (mDictResult.edict.mEDictItem.get(edictItemCount).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(edictItemCount).pos + "</div>");
                        }
                        if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup != null) {
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                            for (int itemTrGroupCount = 0; itemTrGroupCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.size(); itemTrGroupCount++) {
                                edict_message += (itemTrGroupCount + 1) + ". ";
                                if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).tr != null ){
                                    String tr = "";
                                    for (int trCount = 0; trCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).tr.size(); trCount++) {
                                        tr += mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).tr.get(trCount);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">"+tr+"</li>");

                                }
                                if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).example != null ){
                                    String ex = "";
                                    for (int trCount = 0; trCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).example.size(); trCount++) {
                                        ex += mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).example.get(trCount);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">"+ex+"</div>");

                                }
                                if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word != null && mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word.size() > 0){
                                    String ex = mActivity.getResources().getString(R.string.baidu_edict_synonym_title)+": ";
                                    for (int trCount = 0; trCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word.size(); trCount++) {
                                        ex += mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word.get(trCount) + " " ;
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">"+ex+"</div>");
                                }
                            }

                            mDictHtmlResult.append("</ul>");
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");

                }
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            if (mLijuResult != null && mLijuResult.mLijuSentence != null) {
                mDictHtmlResult.append("<div class=\"liju_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_liju_result_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                for (int ljCount = 0; ljCount < mLijuResult.mLijuSentence.size(); ljCount++) {
                    // an example without both sentences and a source was left empty by the parser
                    if (mLijuResult.mLijuSentence.get(ljCount).mFrom == null) continue;
                    String enText = mLijuResult.mLijuSentence.get(ljCount).mSrcSentence.mSentenceWord;
                    String chText = mLijuResult.mLijuSentence.get(ljCount).mDestSentence.mSentenceWord;
                    String from = mLijuResult.mLijuSentence.get(ljCount).mFrom.contains("com") ? mLijuResult.mLijuSentence.get(ljCount).mFrom.split("com")[0]+"com\"" : mLijuResult.mLijuSentence.get(ljCount).mFrom.contains("net") ? mLijuResult.mLijuSentence.get(ljCount).mFrom.split("net")[0]+"net\"" : mLijuResult.mLijuSentence.get(ljCount).mFrom;
                    mDictHtmlResult.append("<li class=\"liju_entext\">"+enText+"</li>");
                    mDictHtmlResult.append("<div class=\"liju_chtext\">"+chText+"</div>");
                    mDictHtmlResult.append("<div class=\"liju_from\">"+from+"</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            if (mDictResult.synonym != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                for (int synonymCount = 0; synonymCount < mDictResult.synonym.size(); synonymCount++) {
                    if (mDictResult.synonym.get(synonymCount).words != null) {
                        String mWords = "";
                        for (int wordsCount = 0; wordsCount < mDictResult.synonym.get(synonymCount).words.size(); wordsCount++) {
                            mWords += mDictResult.synonym.get(synonymCount).words.get(wordsCount) + " ";
                        }
                        mDictHtmlResult.append("<div class=\"synonym_words\">" + mWords + "</div>");
                        if (mDictResult.synonym.get(synonymCount).guide != null) {
                            mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(synonymCount).guide + "</div>");
                        }
                    }
                    if (mDictResult.synonym.get(synonymCount).mSynonymData != null) {
                        for (int dataCount = 0; dataCount < mDictResult.synonym.get(synonymCount).mSynonymData.size(); dataCount++) {
                            if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords != null) {
                                if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.word != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.word + "</div>");
                                }
                                if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.p != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.p + "</div>");
                                }
                                if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                    String mSynonymDataSynWordsExplain = "";
                                    for (int wordsExplainCount = 0; wordsExplainCount < mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); wordsExplainCount++) {
                                        mSynonymDataSynWordsExplain += mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(wordsExplainCount) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + mSynonymDataSynWordsExplain + "</div>");
                                }
                            }
                            if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).bx != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).bx + "</div>");
                            }
                            if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                                for (int exCount = 0; exCount < mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.size(); exCount++) {
                                    if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount).enText != null) {
                                        String enText = mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount).enText;
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + enText + "</div>");
                                    }
                                    if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount).chText != null) {
                                        String chText = mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount).chText;
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + chText + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            if (mDictResult.usecase != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_usecase_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.usecase.mCollocation != null) {
                    if (mDictResult.usecase.mCollocation.desc != null) {
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">"+mActivity.getResources().getString(R.string.baidu_usecase_collocation_title)+"</div>");
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">"+mDictResult.usecase.mCollocation.desc+"</div>");

                    }
                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                        for (int dataCount = 0; dataCount < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); dataCount++) {
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).p != null) {
                                mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">"+mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).p+"</div>");
                            }
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex != null) {
                                for (int exCount = 0; exCount < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.size(); exCount++) {
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).en != null){
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">"+mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).en+"</div>");
                                    }
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).zh != null){
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">"+mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).zh+"</div>");
                                    }
                                }
                            }
                        }
                    }
                }
                if (mDictResult.usecase.mIdiom != null) {
                    mDictHtmlResult.append("<div class=\"title\">"+mActivity.getResources().getString(R.string.baidu_idiom_title)+"</div>");
                   String mIdiomP = "";
                    for (int idomCount = 0; idomCount < mDictResult.usecase.mIdiom.size(); idomCount++) {
                        if (mDictResult.usecase.mIdiom.get(idomCount).p != null) {
                            mIdiomP += mDictResult.usecase.mIdiom.get(idomCount).p+" ";
                            mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">"+mDictResult.usecase.mIdiom.get(idomCount).p+"</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }
                        if (mDictResult.usecase.mIdiom.get(idomCount).tag.equals("ids-g") && mDictResult.usecase.mIdiom.get(idomCount).IdiomData != null) {
                            for (int idomDataCount = 0; idomDataCount < mDictResult.usecase.mIdiom.get(idomCount).IdiomData.size(); idomDataCount++) {
                                if (mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).tag.equals("id-g") && mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent != null) {
                                    for (int idomDataContentCount = 0; idomDataContentCount < mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.size(); idomDataContentCount++) {
                                        if (mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).tag != null) {
                                            if (mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).tag.equals("id")) {
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText != null){
                                                    mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText+"</li>");
                                                }
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText != null && !mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText.isEmpty()){
                                                    mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText+"</li>");
                                                }
                                            } else if (mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).tag.equals("d")) {
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText != null){
                                                    mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText+"</div>");
                                                }
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText != null){
                                                    mDictHtmlResult.append("<div class=\"ids-g-d-entext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText+"</div>");
                                                }
                                            } else if (mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).tag.equals("x")) {
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText != null){
                                                    mDictHtmlResult.append("<div class=\"x_entext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText+"</div>");
                                                }
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText != null){
                                                    mDictHtmlResult.append("<div class=\"x_chtext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText+"</div>");
                                                }
                                            }else if (mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).tag.equals("ud")){
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText != null){
                                                    mDictHtmlResult.append("<div class=\"x_entext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText+"</div>");
                                                }
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText != null){
                                                    mDictHtmlResult.append("<div class=\"x_chtext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText+"</div>");
                                                }
                                            }else {
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText != null){
                                                    mDictHtmlResult.append("<div class=\"x_entext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).enText+"</div>");
                                                }
                                                if(mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText != null){
                                                    mDictHtmlResult.append("<div class=\"x_chtext\">"+mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount).chText+"</div>");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            mDictHtmlResult.append("</ul>");
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            mDictHtmlResult.append("</div>");
        }
    }

    private void combineTransResultBaidu() {
        if (mTransResult != null) {
            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");
            String transResult = "";
            if (mTransResult.data != null) {
                String dataSrc = "";
                transResult = "";
                for (int transDataCount = 0; transDataCount < mTransResult.data.size(); transDataCount++) {
                    dataSrc += mTransResult.data.get(transDataCount).src + " " ;
                    transResult += mTransResult.data.get(transDataCount).dst + " " ;
                }
                mSimpleResult = transResult;
            }
            boolean isPhonetic = false;
            if (mTransResult.mPhonetic != null) {
                String transPhonetic = "";
                String transPhoneticSrc = "";
                for (int phoneticCount = 0; phoneticCount < mTransResult.mPhonetic.size(); phoneticCount++) {
                    transPhoneticSrc += mTransResult.mPhonetic.get(phoneticCount).src_str + " ";
                    transPhonetic += mTransResult.mPhonetic.get(phoneticCount).trg_str + " ";
                }
                mTransHtmlResult.append("<div class=\"phonetic\">" + TextUtils.htmlEncode(transPhonetic) + "</div>");
                mTransHtmlResult.append("<div>" + TextUtils.htmlEncode(transPhoneticSrc) + "</div>");
                isPhonetic = true;
            }
            if (! transResult.equals("") && !isPhonetic) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + TextUtils.htmlEncode(transResult) + "</div>");
            }
        }
        //加入文字的世界音標
        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null && mDictResult.simple_means.mSymbols.size() >0) {
                if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                    String mWorldSymbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                    mTransHtmlResult.append("<div class=\"phonetic\">" + mWorldSymbol + "</div>");
                }

            }

        }
        mTransHtmlResult.append("</div>");
    }

    /**
     * Parses result and fills mTransResult, mDictResult and mLijuResult. Returns 0 only when
     * result cannot be read as a JSON object. Otherwise it returns 1, even when a JSONException
     * stops parsing partway. Each optional key is read only when present, so a missing key leaves
     * the matching field at its default rather than failing.
     */
    private int parserBaiduResultJson(String result)
    {
        JSONObject jsonObj = null;
        // Any exception here is only logged and leaves jsonObj null. This covers malformed text, a
        // top-level array and a null string.
        try {
            jsonObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holders are replaced before the null check, so even a failed parse drops the
        // previous response instead of leaving stale data in the fields.
        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();

        // Unparsable input ends here with fresh, empty holders in place and 0 returned to the
        // caller.
        if (jsonObj == null){
            return 0;
        }

        // One try block covers every section, in the order trans, dict, liju. The first
        // JSONException, such as a key holding the wrong type, ends all later parsing. Whatever
        // was already assigned to the holders is kept. Each section object is attached only after
        // it is fully built, so the section being read when the exception hits stays unset. Other
        // runtime exceptions, such as a ClassCastException from the String casts below, are not
        // caught here and leave the method.
        try {
            if (jsonObj.has("trans_result")) {
                // This is a cast rather than getJSONObject, so a trans_result that is not an
                // object raises ClassCastException, which the catch below does not handle.
                JSONObject transObj = (JSONObject) jsonObj.get("trans_result");
                if (transObj.has("from")) {
                    mTransResult.from = transObj.getString("from");
                }
                if (transObj.has("to")) {
                    mTransResult.to = transObj.getString("to");
                }
                if (transObj.has("domain")) {
                    mTransResult.domain = transObj.getString("domain");
                }
                if (transObj.has("type")) {
                    mTransResult.type = transObj.getInt("type");
                }
                if (transObj.has("status")) {
                    mTransResult.status = transObj.getInt("status");
                }
                // One Phonetic per array element, in response order. src_str and trg_str stay
                // unset when absent.
                if (transObj.has("phonetic")) {
                    ArrayList<Phonetic> mPhoneticArrayList = new ArrayList<>();
                    JSONArray mPhoneticArray = transObj.getJSONArray("phonetic");
                    for(int i = 0; i < mPhoneticArray.length(); i++){
                        Phonetic mPhonetic = new Phonetic();
                        JSONObject mPhoneticObj = (JSONObject)mPhoneticArray.get(i);
                        if (mPhoneticObj.has("src_str")){
                            mPhonetic.src_str = mPhoneticObj.getString("src_str");
                        }
                        if (mPhoneticObj.has("trg_str")){
                            mPhonetic.trg_str = mPhoneticObj.getString("trg_str");
                        }
                        mPhoneticArrayList.add(mPhonetic);
                    }

                    mTransResult.mPhonetic = mPhoneticArrayList;
                }

                // Each element becomes one Data, kept in response order even when it has none of
                // the expected keys.
                if (transObj.has("data")) {
                    JSONArray dataArray = (JSONArray) transObj.get("data");
                    ArrayList<Data> dataList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        Data data = new Data();
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        if (dataObj.has("dst")){
                            data.dst = dataObj.getString("dst");
                        }
                        if (dataObj.has("prefixWrap")){
                            data.prefixWrap = dataObj.getInt("prefixWrap");
                        }
                        if (dataObj.has("src")){
                            data.src = dataObj.getString("src");
                        }
                        if (dataObj.has("relation")){
                            JSONArray relationArray = dataObj.getJSONArray("relation");
                            // The array is sized to the JSON array, so an empty relation gives a
                            // zero-length array, not null.
                            String[] mRelation = new String[relationArray.length()];
                            for (int m = 0; m < relationArray.length(); m++){
                                mRelation[m] = relationArray.getString(m);
                            }
                            data.relation = mRelation;
                        }
                        // result is taken only when it is an array. Any other type, such as a
                        // string or null, is skipped silently and data.result stays unset.
                        if (dataObj.has("result") && dataObj.get("result") instanceof JSONArray){
                            JSONArray resultArray = dataObj.getJSONArray("result");
                            String[] resultStr = new String[resultArray.length()];
                            for (int j = 0; j < resultArray.length(); j++){
                                resultStr[j] = resultArray.getString(j);
                            }
                            data.result = resultStr;
                        }

                        dataList.add(data);
                    }

                    mTransResult.data = dataList;
                }

            }


            // The dictionary block runs only when dict_result is an object. A string, null or any
            // other value there skips every dictionary section without error.
            if (jsonObj.has("dict_result") && jsonObj.get("dict_result") instanceof JSONObject) {
                JSONObject dictObj = (JSONObject) jsonObj.get("dict_result");
                // These lists are created once per response before any dictionary section runs.
                // The simple_means and collins sections fill them and attach them directly.
                ArrayList<Symbols> mSymbols_Arr = new ArrayList<>();
                ArrayList<Parts> simpleMeansParts = new ArrayList<>();
                ArrayList<Entry> entrys = new ArrayList<>();
                // edict is skipped when its text form is empty, so an empty string in place of an
                // object is tolerated. Any other non-object value makes getJSONObject throw and
                // ends parsing.
                if (dictObj.has("edict") && !dictObj.get("edict").toString().equals("")){
                    EDict mEDict = new EDict();
                    JSONObject edictObj = dictObj.getJSONObject("edict");
                    if (edictObj.has("word")){
                        mEDict.word = edictObj.getString("word");
                    }
                    if (edictObj.has("item")){
                        ArrayList<EDictItem> mEDictItem_Arr = new ArrayList<>();
                        JSONArray itemArray = edictObj.getJSONArray("item");
                        for (int i = 0; i < itemArray.length(); i++){
                            EDictItem mEDictItem = new EDictItem();
                            JSONObject itemObj = itemArray.getJSONObject(i);
                            if (itemObj.has("pos")){
                                mEDictItem.pos = itemObj.getString("pos");
                            }
                            // Each tr_group element yields one EDictItemTrGroup. Its tr, example
                            // and similar_word lists are set only for the keys present.
                            if (itemObj.has("tr_group")){
                                ArrayList<EDictItemTrGroup> mEdictTr_Group_Arr = new ArrayList<>();
                                JSONArray trGroupArray = itemObj.getJSONArray("tr_group");
                                for (int j = 0; j < trGroupArray.length(); j++){
                                    EDictItemTrGroup mEDictTr_Group = new EDictItemTrGroup();
                                    if (trGroupArray.getJSONObject(j).has("tr")){
                                        ArrayList<String> mTr = new ArrayList<>();
                                        JSONArray trArray = trGroupArray.getJSONObject(j).getJSONArray("tr");
                                        for (int m = 0; m < trArray.length(); m++){
                                            // Elements are cast to String. A number or nested
                                            // value in tr, example or similar_word throws
                                            // ClassCastException rather than JSONException.
                                            mTr.add((String)trArray.get(m));
                                        }
                                        mEDictTr_Group.tr = mTr;
                                    }
                                    if (trGroupArray.getJSONObject(j).has("example")){
                                        ArrayList<String> mEDictTrGroup_Example_Arr = new ArrayList<>();
                                        JSONArray exampleArray = trGroupArray.getJSONObject(j).getJSONArray("example");
                                        for (int m = 0; m < exampleArray.length(); m++){
                                            mEDictTrGroup_Example_Arr.add((String) exampleArray.get(m));
                                        }
                                        mEDictTr_Group.example = mEDictTrGroup_Example_Arr;
                                    }
                                    if (trGroupArray.getJSONObject(j).has("similar_word")){
                                        ArrayList<String> mEDictTrGroup_Similar_word_Arr = new ArrayList<>();
                                        JSONArray similar_word_Array = trGroupArray.getJSONObject(j).getJSONArray("similar_word");
                                        for (int m = 0; m < similar_word_Array.length(); m++){
                                            mEDictTrGroup_Similar_word_Arr.add((String)similar_word_Array.get(m));
                                        }
                                        mEDictTr_Group.similar_word = mEDictTrGroup_Similar_word_Arr;
                                    }
                                    mEdictTr_Group_Arr.add(mEDictTr_Group);

                                }
                                mEDictItem.mEDictItemTrGroup = mEdictTr_Group_Arr;
                            }

                            mEDictItem_Arr.add(mEDictItem);
                        }

                        mEDict.mEDictItem = mEDictItem_Arr;
                    }

                    mDictResult.edict = mEDict;
                }
                // The oxford value is a deeply nested tree of tag and data pairs. Each level is
                // rebuilt as a list of the matching OXFord type, in response order.
                if (dictObj.has("oxford")) {
                    OXFord mOXFord = new OXFord();
                    JSONObject oxfordObj = dictObj.getJSONObject("oxford");
                    if (oxfordObj.has("entry")) {
                        ArrayList<OXFordEntry> mOXFordEntry_Arr = new ArrayList<>();
                        JSONArray entryArray = oxfordObj.getJSONArray("entry");
                        for (int i = 0; i < entryArray.length(); i++){
                            OXFordEntry mOXFordEntry = new OXFordEntry();
                            if (entryArray.getJSONObject(i).has("tag")){
                                mOXFordEntry.tag = entryArray.getJSONObject(i).getString("tag");
                            }
                            if (entryArray.getJSONObject(i).has("name")){
                                mOXFordEntry.name = entryArray.getJSONObject(i).getString("name");
                            }
                            // At every depth the key data holds the next level down, so the same
                            // key name maps to a different type at each depth. When editing, keep
                            // the JSON path and the model type in step.
                            if (entryArray.getJSONObject(i).has("data")){
                                JSONArray oxfordEntryDateArray = entryArray.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> mOXFordEntryData_Arr = new ArrayList<>();
                                for (int j = 0; j < oxfordEntryDateArray.length(); j++){
                                    OXFordEntryData mOXFordEntryData = new OXFordEntryData();
                                    if (oxfordEntryDateArray.getJSONObject(j).has("tag")){
                                        mOXFordEntryData.tag = oxfordEntryDateArray.getJSONObject(j).getString("tag");
                                    }
                                    if (oxfordEntryDateArray.getJSONObject(j).has("data")){
                                        ArrayList<OXFordEntryDataData> mOXFordEntryDateData_Arr = new ArrayList<>();
                                        JSONArray oxfordEntryData_Array = oxfordEntryDateArray.getJSONObject(j).getJSONArray("data");
                                        for (int m = 0; m < oxfordEntryData_Array.length(); m++){
                                            OXFordEntryDataData mOXFordEntryDateData = new OXFordEntryDataData();
                                            if (oxfordEntryData_Array.getJSONObject(m).has("enText")) {
                                                mOXFordEntryDateData.enText = oxfordEntryData_Array.getJSONObject(m).getString("enText");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("chText")) {
                                                mOXFordEntryDateData.chText = oxfordEntryData_Array.getJSONObject(m).getString("chText");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("tag")) {
                                                mOXFordEntryDateData.tag = oxfordEntryData_Array.getJSONObject(m).getString("tag");
                                            }
                                            // n is read as an int, so a non-numeric value throws
                                            // JSONException and ends the parse.
                                            if (oxfordEntryData_Array.getJSONObject(m).has("n")) {
                                                mOXFordEntryDateData.n = oxfordEntryData_Array.getJSONObject(m).getInt("n");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("p")) {
                                                mOXFordEntryDateData.p = oxfordEntryData_Array.getJSONObject(m).getString("p");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("p_text")) {
                                                mOXFordEntryDateData.p_text = oxfordEntryData_Array.getJSONObject(m).getString("p_text");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("data")){
                                                ArrayList<OXFordEntryCategoryDate> mOXFordEntryCategoryDate_Arr = new ArrayList<>();
                                                JSONArray oxfordCategoryDate_Array = oxfordEntryData_Array.getJSONObject(m).getJSONArray("data");
                                                for (int n = 0; n < oxfordCategoryDate_Array.length(); n++){
                                                    OXFordEntryCategoryDate  mOXFordEntryCategoryDate = new OXFordEntryCategoryDate();
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("n")){
                                                        mOXFordEntryCategoryDate.n = oxfordCategoryDate_Array.getJSONObject(n).getInt("n");
                                                    }
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("tag")){
                                                        mOXFordEntryCategoryDate.tag = oxfordCategoryDate_Array.getJSONObject(n).getString("tag");
                                                    }
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("enText")) {
                                                        mOXFordEntryCategoryDate.enText = oxfordCategoryDate_Array.getJSONObject(n).getString("enText");
                                                    }
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("chText")) {
                                                        mOXFordEntryCategoryDate.chText = oxfordCategoryDate_Array.getJSONObject(n).getString("chText");
                                                    }
                                                    // texts elements are taken through toString. Numbers
                                                    // and nested values are therefore kept as their text
                                                    // instead of failing the way the String casts
                                                    // elsewhere do.
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("texts")){
                                                        ArrayList<String> mOXFordEntryCategoryDateTexts = new ArrayList<>();
                                                        JSONArray mOXFordEntryTexts_Array = oxfordCategoryDate_Array.getJSONObject(n).getJSONArray("texts");
                                                        for (int textIndex = 0 ; textIndex < mOXFordEntryTexts_Array.length(); textIndex++){
                                                            mOXFordEntryCategoryDateTexts.add(mOXFordEntryTexts_Array.get(textIndex).toString());
                                                        }
                                                        mOXFordEntryCategoryDate.texts = mOXFordEntryCategoryDateTexts;
                                                    }
                                                    // Each before element has a tag and a data list.
                                                    // Each content item in that list carries gr, pt and
                                                    // its own data list of text runs.
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("before")){
                                                        ArrayList<OXFordEntryDataBefore> mOXFordEntryDateBefore_Arr = new ArrayList<>();
                                                        JSONArray oxfordbeforeArray =  oxfordCategoryDate_Array.getJSONObject(n).getJSONArray("before");
                                                        for (int beforeIndex = 0; beforeIndex < oxfordbeforeArray.length(); beforeIndex++){
                                                            OXFordEntryDataBefore mOXFordEntryBefore = new OXFordEntryDataBefore();

                                                            JSONObject beforeObj = oxfordbeforeArray.getJSONObject(beforeIndex);
                                                            if (beforeObj.has("tag")) {
                                                                mOXFordEntryBefore.tag = beforeObj.getString("tag");
                                                            }
                                                            if (beforeObj.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> mOXFordEntryDateBeforeContent = new ArrayList<>();
                                                                JSONArray oxfordEntryDataBeforeDataArray = beforeObj.getJSONArray("data");
                                                                for (int k = 0; k < oxfordEntryDataBeforeDataArray.length(); k++){
                                                                    OXFordEntryDataBeforeContent mOXFordEntryDataBefore = new OXFordEntryDataBeforeContent();
                                                                    if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("gr")){
                                                                        mOXFordEntryDataBefore.gr = oxfordEntryDataBeforeDataArray.getJSONObject(k).getString("gr");
                                                                    }
                                                                    if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("pt")){
                                                                        mOXFordEntryDataBefore.pt = oxfordEntryDataBeforeDataArray.getJSONObject(k).getString("pt");
                                                                    }
                                                                    if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("data")){
                                                                        ArrayList<OXFordEntryDataBeforeContentText> mOXFordEntryDataBeforeContentText_Arr = new ArrayList<>();
                                                                        JSONArray dataArray = oxfordEntryDataBeforeDataArray.getJSONObject(k).getJSONArray("data");
                                                                        for (int l = 0; l < dataArray.length(); l++){
                                                                            OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                            if (dataArray.getJSONObject(l).has("text")){
                                                                                mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("text");
                                                                            }
                                                                            if (dataArray.getJSONObject(l).has("hoverText")){
                                                                                mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("hoverText");
                                                                            }
                                                                            mOXFordEntryDataBeforeContentText_Arr.add(mOXFordEntryDataBeforeContentText);
                                                                        }
                                                                        mOXFordEntryDataBefore.mOXFordEntryDataBeforeContentText = mOXFordEntryDataBeforeContentText_Arr;
                                                                    }

                                                                    mOXFordEntryDateBeforeContent.add(mOXFordEntryDataBefore);

                                                                }
                                                                mOXFordEntryBefore.mOXFordEntryDatabeforeContent = mOXFordEntryDateBeforeContent;
                                                            }



                                                            mOXFordEntryDateBefore_Arr.add(mOXFordEntryBefore);
                                                        }


                                                        mOXFordEntryCategoryDate.mOXFordEntryDatebefore = mOXFordEntryDateBefore_Arr;
                                                    }
                                                    // At this depth data holds OXFordEntryLiJuData
                                                    // items. Each has tag, enText, chText, a nested data
                                                    // list and an optional before list.
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("data")){
                                                        ArrayList<OXFordEntryLiJuData> mOXFordEntryLiJus = new ArrayList<>();
                                                        JSONArray mOXFordEntryLiJus_Arr = oxfordCategoryDate_Array.getJSONObject(n).getJSONArray("data");
                                                        for (int lijuIndex = 0; lijuIndex < mOXFordEntryLiJus_Arr.length(); lijuIndex++){
                                                            OXFordEntryLiJuData mOXFordEntryLiJu = new OXFordEntryLiJuData();
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("tag")){
                                                                mOXFordEntryLiJu.tag = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getString("tag");
                                                            }
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("enText")){
                                                                mOXFordEntryLiJu.enText = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getString("enText");
                                                            }
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("chText")){
                                                                mOXFordEntryLiJu.chText = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getString("chText");
                                                            }
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("data")){
                                                                ArrayList<OXFordEntryLiJuDataTitleData> mOXFordEntryLiJuData_Arr = new ArrayList<>();
                                                                JSONArray oxfordLiJuData_Arr = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getJSONArray("data");
                                                                // Each title item holds a tag and a data list of
                                                                // text runs with text and hoverText.
                                                                for (int n1 = 0; n1 < oxfordLiJuData_Arr.length(); n1++){
                                                                    OXFordEntryLiJuDataTitleData mOXFordEntryLiJuData = new OXFordEntryLiJuDataTitleData();
                                                                    if (oxfordLiJuData_Arr.getJSONObject(n1).has("tag")){
                                                                        mOXFordEntryLiJuData.tag = oxfordLiJuData_Arr.getJSONObject(n1).getString("tag");
                                                                    }
                                                                    if (oxfordLiJuData_Arr.getJSONObject(n1).has("data")){
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> mOXFordEntryLiJuDataTitleDataText_Arr = new ArrayList<>();
                                                                        JSONArray oxfordLiJuTitleDataText_Arr = oxfordLiJuData_Arr.getJSONObject(n1).getJSONArray("data");
                                                                        for (int m1 = 0; m1 < oxfordLiJuTitleDataText_Arr.length(); m1++){
                                                                            OXFordEntryLiJuDataTitleDataText mOXFordEntryLiJuDataTitleDataText = new OXFordEntryLiJuDataTitleDataText();
                                                                            if (oxfordLiJuTitleDataText_Arr.getJSONObject(m1).has("text")){
                                                                                mOXFordEntryLiJuDataTitleDataText.text = oxfordLiJuTitleDataText_Arr.getJSONObject(m1).getString("text");
                                                                            }
                                                                            if (oxfordLiJuTitleDataText_Arr.getJSONObject(m1).has("hoverText")){
                                                                                mOXFordEntryLiJuDataTitleDataText.hoverText = oxfordLiJuTitleDataText_Arr.getJSONObject(m1).getString("hoverText");
                                                                            }
                                                                            mOXFordEntryLiJuDataTitleDataText_Arr.add(mOXFordEntryLiJuDataTitleDataText);
                                                                        }
                                                                        mOXFordEntryLiJuData.mOXFordEntryLiJuDataTitleDataText = mOXFordEntryLiJuDataTitleDataText_Arr;
                                                                    }
                                                                    mOXFordEntryLiJuData_Arr.add(mOXFordEntryLiJuData);
                                                                }
                                                                mOXFordEntryLiJu.OXFordEntryLiJuDataTitleData = mOXFordEntryLiJuData_Arr;
                                                            }
                                                            // This before list is read the same way as the
                                                            // category-level one above, except that pt is not
                                                            // read here.
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("before")){
                                                                ArrayList<OXFordEntryDataBefore> oxfordEntryLiJuDataBeforeList = new ArrayList<>();
                                                                JSONArray oxfordEntryLiJuDateBeforeArray = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getJSONArray("before");
                                                                for (int m1 = 0; m1 < oxfordEntryLiJuDateBeforeArray.length(); m1++){
                                                                    OXFordEntryDataBefore mOXFordEntryLiJuDataBefore = new OXFordEntryDataBefore();
                                                                    JSONObject beforeObj = oxfordEntryLiJuDateBeforeArray.getJSONObject(m1);
                                                                    if (beforeObj.has("tag")) {
                                                                        mOXFordEntryLiJuDataBefore.tag = beforeObj.getString("tag");
                                                                    }
                                                                    if (beforeObj.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> mOXFordEntryDateBeforeContent = new ArrayList<>();
                                                                        JSONArray oxfordEntryDataBeforeDataArray = beforeObj.getJSONArray("data");
                                                                        for (int k = 0; k < oxfordEntryDataBeforeDataArray.length(); k++){
                                                                            OXFordEntryDataBeforeContent mOXFordEntryDataBefore = new OXFordEntryDataBeforeContent();
                                                                            if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("gr")){
                                                                                mOXFordEntryDataBefore.gr = oxfordEntryDataBeforeDataArray.getJSONObject(k).getString("gr");
                                                                            }
                                                                            if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("data")){
                                                                                ArrayList<OXFordEntryDataBeforeContentText> mOXFordEntryDataBeforeContentText_Arr = new ArrayList<>();
                                                                                JSONArray dataArray = oxfordEntryDataBeforeDataArray.getJSONObject(k).getJSONArray("data");
                                                                                for (int l = 0; l < dataArray.length(); l++){
                                                                                    OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                    if (dataArray.getJSONObject(l).has("text")){
                                                                                        mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("text");
                                                                                    }
                                                                                    if (dataArray.getJSONObject(l).has("hoverText")){
                                                                                        mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("hoverText");
                                                                                    }
                                                                                    mOXFordEntryDataBeforeContentText_Arr.add(mOXFordEntryDataBeforeContentText);
                                                                                }
                                                                                mOXFordEntryDataBefore.mOXFordEntryDataBeforeContentText = mOXFordEntryDataBeforeContentText_Arr;
                                                                            }

                                                                            mOXFordEntryDateBeforeContent.add(mOXFordEntryDataBefore);

                                                                        }
                                                                        mOXFordEntryLiJuDataBefore.mOXFordEntryDatabeforeContent = mOXFordEntryDateBeforeContent;
                                                                    }

                                                                    oxfordEntryLiJuDataBeforeList.add(mOXFordEntryLiJuDataBefore);

                                                                }

                                                                mOXFordEntryLiJu.mOXFordEntryDatebefore = oxfordEntryLiJuDataBeforeList;
                                                            }



                                                            mOXFordEntryLiJus.add(mOXFordEntryLiJu);
                                                        }

                                                        mOXFordEntryCategoryDate.OXFordEntryLiJuData = mOXFordEntryLiJus;

                                                    }
                                                    mOXFordEntryCategoryDate_Arr.add(mOXFordEntryCategoryDate);
                                                }

                                                mOXFordEntryDateData.mOXFordEntryCategoryDate = mOXFordEntryCategoryDate_Arr;
                                            }

                                            mOXFordEntryDateData_Arr.add(mOXFordEntryDateData);
                                        }

                                        mOXFordEntryData.mOXFordEntryDataData = mOXFordEntryDateData_Arr;
                                    }

                                    mOXFordEntryData_Arr.add(mOXFordEntryData);
                                }

                                mOXFordEntry.mOXFordEntryData = mOXFordEntryData_Arr;
                            }

                            mOXFordEntry_Arr.add(mOXFordEntry);
                        }

                        mOXFord.mOXFordEntry = mOXFordEntry_Arr;
                    }

                    mDictResult.oxford = mOXFord;
                }
                if (dictObj.has("collins")) {
                    Collins mCollins = new Collins();
                    JSONObject collinsObj = dictObj.getJSONObject("collins");
                    if (collinsObj.has("word_name")) {
                        mCollins.mWordName = collinsObj.getString("word_name");
                    }
                    // frequence and word_id are read as ints; a non-numeric value throws
                    // JSONException.
                    if (collinsObj.has("frequence")) {
                        mCollins.mFrequence = collinsObj.getInt("frequence");
                    }
                    if (collinsObj.has("word_emphasize")) {
                        mCollins.mWordEmphasize = collinsObj.getString("word_emphasize");
                    }
                    if (collinsObj.has("word_id")) {
                        mCollins.mWordID = collinsObj.getInt("word_id");
                    }
                    if (collinsObj.has("entry")){
                        JSONArray cEntryArray = collinsObj.getJSONArray("entry");

                        for (int i = 0; i < cEntryArray.length(); i++){
                            Entry mEntry = new Entry();
                            JSONObject entryObj = (JSONObject) cEntryArray.get(i);
                            if (entryObj.has("entry_id")){
                                mEntry.mEntrID = entryObj.getString("entry_id");
                            }
                            if (entryObj.has("type")){
                                mEntry.mType = entryObj.getString("type");
                            }
                            if (entryObj.has("value")){
                                JSONArray cValues_Arr = entryObj.getJSONArray("value");
                                ArrayList<CollinsEntryValues> mCollinsEntryValuesList = new ArrayList<>();
                                for (int n = 0; n < cValues_Arr.length(); n++){
                                    CollinsEntryValues mCollinsEntryValues = new CollinsEntryValues();
                                    JSONObject cValue_obj = (JSONObject) cValues_Arr.get(n);
                                    if (cValue_obj.has("boxr_value")){
                                        mCollinsEntryValues.mBoxrValue = cValue_obj.getString("boxr_value");
                                    }
                                    if (cValue_obj.has("tran")){
                                        mCollinsEntryValues.mTran = cValue_obj.getString("tran");
                                    }
                                    if (cValue_obj.has("def")){
                                        mCollinsEntryValues.mDef = cValue_obj.getString("def");
                                    }
                                    if (cValue_obj.has("mean_id")){
                                        mCollinsEntryValues.mMeanID = cValue_obj.getString("mean_id");
                                    }
                                    if (cValue_obj.has("posp")){

                                        JSONArray cPosp_Arr = cValue_obj.getJSONArray("posp");
                                        ArrayList<Posp> poospList = new ArrayList<>();
                                        for (int m = 0; m < cPosp_Arr.length(); m++){
                                            Posp mPosp = new Posp();
                                            JSONObject labelObj = (JSONObject) cPosp_Arr.get(m);
                                            // label is read without a has check. An element
                                            // lacking it throws JSONException and ends the parse.
                                            mPosp.mLabel = labelObj.getString("label");
                                            poospList.add(mPosp);
                                        }

                                        mCollinsEntryValues.mPosp = poospList;
                                    }
                                    if (cValue_obj.has("gramarinfo")){
                                        JSONArray cGramarInfo_Arr = cValue_obj.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> mGramarinfo_Arr = new ArrayList<>();
                                        for (int m = 0; m < cGramarInfo_Arr.length(); m++){
                                            Gramarinfo mGramarinfo = new Gramarinfo();
                                            if (cGramarInfo_Arr.getJSONObject(m).has("tran")){
                                                mGramarinfo.tran = cGramarInfo_Arr.getJSONObject(m).getString("tran");
                                            }
                                            if (cGramarInfo_Arr.getJSONObject(m).has("type")){
                                                mGramarinfo.type = cGramarInfo_Arr.getJSONObject(m).getString("type");
                                            }
                                            if (cGramarInfo_Arr.getJSONObject(m).has("label")){
                                                mGramarinfo.label = cGramarInfo_Arr.getJSONObject(m).getString("label");
                                            }
                                            mGramarinfo_Arr.add(mGramarinfo);
                                        }
                                        mCollinsEntryValues.mGramarinfo = mGramarinfo_Arr;

                                    }
                                    // Each mean_type element carries info_type, info_id and an
                                    // optional list of examples.
                                    if (cValue_obj.has("mean_type")){
                                        JSONArray cMeanType_Arr = cValue_obj.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> mMean_TypeArrayList = new ArrayList<>();
                                        for (int m = 0; m < cMeanType_Arr.length(); m++){
                                            ValuesMeanType mValuesMeanType = new ValuesMeanType();
                                            JSONObject meanTypeObj = (JSONObject)cMeanType_Arr.get(m);
                                            if (meanTypeObj.has("info_type")){
                                                mValuesMeanType.mInfoType = meanTypeObj.getString("info_type");
                                            }
                                            if (meanTypeObj.has("info_id")){
                                                mValuesMeanType.mInfoID = meanTypeObj.getString("info_id");
                                            }
                                            if (meanTypeObj.has("example")){
                                                ArrayList<Example> mExamples = new ArrayList<>();
                                                JSONArray exampleArray = meanTypeObj.getJSONArray("example");
                                                for (int k = 0; k < exampleArray.length(); k++){
                                                    Example mExample = new Example();
                                                    JSONObject exampleObj = (JSONObject)exampleArray.get(k);
                                                    if (exampleObj.has("example_id")){
                                                        mExample.mExampleId = exampleObj.getString("example_id");
                                                    }
                                                    // tts_size is kept as a string, not a number.
                                                    if (exampleObj.has("tts_size")){
                                                        mExample.mTTsSize = exampleObj.getString("tts_size");
                                                    }
                                                    if (exampleObj.has("tran")){
                                                        mExample.mTran = exampleObj.getString("tran");
                                                    }
                                                    if (exampleObj.has("ex")){
                                                        mExample.mEx = exampleObj.getString("ex");
                                                    }
                                                    if (exampleObj.has("tts_mp3")){
                                                        mExample.mTTsMp3 = exampleObj.getString("tts_mp3");
                                                    }
                                                    mExamples.add(mExample);
                                                }
                                                mValuesMeanType.mExample = mExamples;
                                            }
                                            mMean_TypeArrayList.add(mValuesMeanType);
                                        }

                                        mCollinsEntryValues.mValuesMeanType = mMean_TypeArrayList;

                                    }
                                    mCollinsEntryValuesList.add(mCollinsEntryValues);
                                }
                                mEntry.mCollinsEntryValues = mCollinsEntryValuesList;

                                entrys.add(mEntry);
                            }
                        }
                    }

                    // entrys is assigned even when entry is missing, so in that case
                    // mCollins.mEntry is an empty list, not null.
                    mCollins.mEntry = entrys;
                    mDictResult.collins = mCollins;
                }
                // These dict_result fields are read only after edict, oxford and collins. A
                // JSONException in any of those sections therefore leaves from and lang unset as
                // well.
                if (dictObj.has("from")) {
                    mDictResult.from = dictObj.getString("from");
                }
                if (dictObj.has("lang")) {
                    mDictResult.lang = dictObj.getInt("lang");
                }
                // Same empty-text check as edict: an empty zdict value is skipped, while any other
                // non-object value throws and ends the parse.
                if (dictObj.has("zdict") && !dictObj.get("zdict").toString().equals("")){
                    JSONObject zObj = dictObj.getJSONObject("zdict");
                    // zdict has two parallel parts, simple and detail. Each has chenyu and means;
                    // each means element holds pinyin and an exp list of pos and des pairs.
                    ZDict mZDict = new ZDict();
                    Simple mSimple = new Simple();
                    if (zObj.has("word")){
                        mZDict.mWord = zObj.getString("word");
                    }
                    if (zObj.has("simple")){
                        JSONObject simpleObj = zObj.getJSONObject("simple");
                        if (simpleObj.has("chenyu")){
                            mSimple.chenyu = simpleObj.getString("chenyu");
                        }
                        if (simpleObj.has("means")){
                            JSONArray meansArray = simpleObj.getJSONArray("means");
                            ArrayList<Means> mMeansArrayList = new ArrayList<>();
                            for (int i = 0; i < meansArray.length(); i++){
                                JSONObject meansObj = (JSONObject)meansArray.get(i);
                                Means mMeans = new Means();
                                if (meansObj.has("pinyin")){
                                    mMeans.pinyin = meansObj.getString("pinyin");
                                }
                                if (meansObj.has("exp")){
                                    ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                    JSONArray expArray = meansObj.getJSONArray("exp");
                                    for (int j = 0; j < expArray.length(); j++){
                                        JSONObject expObj = (JSONObject)expArray.get(j);
                                        Exp mExp = new Exp();
                                        ArrayList<Des> mDesArrayList = new ArrayList<>();
                                        if (expObj.has("pos")){
                                            mExp.pos = expObj.getString("pos");
                                        }
                                        if (expObj.has("des")){
                                            JSONArray desArray = expObj.getJSONArray("des");
                                            for (int m = 0; m < desArray.length(); m++){
                                                Des mDes = new Des();
                                                JSONObject desObj = (JSONObject)desArray.get(m);
                                                if (desObj.has("main")){
                                                    mDes.main = desObj.getString("main");
                                                }
                                                if (desObj.has("sub")){
                                                    JSONArray subArray = desObj.getJSONArray("sub");
                                                    ArrayList<String> mSubArrayList = new ArrayList<>();
                                                    for (int n = 0 ; n < subArray.length(); n++){
                                                        // Sub items are cast to String, so a non-string
                                                        // element throws ClassCastException.
                                                        mSubArrayList.add((String)subArray.get(n));
                                                    }
                                                    mDes.sub = mSubArrayList;
                                                }
                                                mDesArrayList.add(mDes);

                                            }
                                        }

                                        mExp.des  = mDesArrayList;
                                        mExpArrayList.add(mExp);
                                    }
                                    mMeans.exp = mExpArrayList;
                                }
                                mMeansArrayList.add(mMeans);
                            }

                            mSimple.means = mMeansArrayList;
                            mZDict.mSimple = mSimple;
                        }
                    }

                    // detail is read with the same shape as simple, into a separate Detail object.
                    if (zObj.has("detail")){
                        Detail mDetail = new Detail();
                        JSONObject detailObj  = zObj.getJSONObject("detail");
                        if (detailObj.has("chenyu")){
                            mDetail.chenyu = detailObj.getString("chenyu");
                        }
                        if (detailObj.has("means")){
                            JSONArray meansArray = detailObj.getJSONArray("means");
                            ArrayList<Means> mMeansArrayList = new ArrayList<>();
                            for (int i = 0; i < meansArray.length(); i++){
                                JSONObject meansObj = (JSONObject)meansArray.get(i);
                                Means mMeans = new Means();
                                if (meansObj.has("pinyin")){
                                    mMeans.pinyin = meansObj.getString("pinyin");
                                }
                                if (meansObj.has("exp")){
                                    ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                    JSONArray expArray = meansObj.getJSONArray("exp");
                                    for (int j = 0; j < expArray.length(); j++){
                                        JSONObject expObj = (JSONObject)expArray.get(j);
                                        Exp mExp = new Exp();
                                        ArrayList<Des> mDesArrayList = new ArrayList<>();
                                        if (expObj.has("pos")){
                                            mExp.pos = expObj.getString("pos");
                                        }
                                        if (expObj.has("des")){
                                            JSONArray desArray = expObj.getJSONArray("des");
                                            for (int m = 0; m < desArray.length(); m++){
                                                Des mDes = new Des();
                                                JSONObject desObj = (JSONObject)desArray.get(m);
                                                if (desObj.has("main")){
                                                    mDes.main = desObj.getString("main");
                                                }
                                                if (desObj.has("sub")){
                                                    JSONArray subArray = desObj.getJSONArray("sub");
                                                    ArrayList<String> mSubArrayList = new ArrayList<>();
                                                    for (int n = 0 ; n < subArray.length(); n++){
                                                        // Same String cast as in the simple part.
                                                        mSubArrayList.add((String)subArray.get(n));
                                                    }
                                                    mDes.sub = mSubArrayList;
                                                }

                                                mDesArrayList.add(mDes);

                                            }
                                        }

                                        mExp.des  = mDesArrayList;
                                        mExpArrayList.add(mExp);
                                    }
                                    mMeans.exp = mExpArrayList;
                                    mMeansArrayList.add(mMeans);
                                }

                            }

                            mDetail.means = mMeansArrayList;
                            mZDict.mDetail = mDetail;
                        }
                    }

                    mDictResult.zdict = mZDict;
                }
                if (dictObj.has("simple_means")) {
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    Exchanges mExchanges = new Exchanges();
                    JSONObject simpleMeansObj = dictObj.getJSONObject("simple_means");
                    if (simpleMeansObj.has("word_name")) {
                        mSimpleMeans.mWordName = simpleMeansObj.getString("word_name");
                    }
                    if (simpleMeansObj.has("from")) {
                        mSimpleMeans.from = simpleMeansObj.getString("from");
                    }
                    if (simpleMeansObj.has("word_means")) {
                        JSONArray word_Means_Array = simpleMeansObj.getJSONArray("word_means");
                        // Each array is sized to the JSON array. Elements are cast to String, so a
                        // non-string element throws ClassCastException.
                        String[] mWordMeans = new String[word_Means_Array.length()];
                        for (int i = 0; i < word_Means_Array.length(); i++) {
                            mWordMeans[i] = (String) word_Means_Array.get(i);
                        }
                        mSimpleMeans.mWordMeans = mWordMeans;
                    }
                    if (simpleMeansObj.has("items")) {
                        JSONArray items_Array = simpleMeansObj.getJSONArray("items");
                        String[] mItems = new String[items_Array.length()];
                        for (int i = 0; i < items_Array.length(); i++) {
                            mItems[i] = (String) items_Array.get(i);
                        }
                        mSimpleMeans.mItems = mItems;
                    }
                    // Each exchange form is a single string. Forms absent from the response stay
                    // unset in mExchanges, and mExchanges is attached only when exchange is
                    // present.
                    if (simpleMeansObj.has("exchange")) {
                        JSONObject exchange_Obj = simpleMeansObj.getJSONObject("exchange");
                        if (exchange_Obj.has("word_third")) {
                            mExchanges.mWordThird = exchange_Obj.getString("word_third");
                        }
                        if (exchange_Obj.has("word_done")) {
                            mExchanges.mWordDone = exchange_Obj.getString("word_done");
                        }
                        if (exchange_Obj.has("word_pl")) {
                            mExchanges.mWordPl = exchange_Obj.getString("word_pl");
                        }
                        if (exchange_Obj.has("word_est")) {
                            mExchanges.mWordEst = exchange_Obj.getString("word_est");
                        }
                        if (exchange_Obj.has("word_ing")) {
                            mExchanges.mWordIng = exchange_Obj.getString("word_ing");
                        }
                        if (exchange_Obj.has("word_er")) {
                            mExchanges.mWordEr = exchange_Obj.getString("word_er");
                        }
                        if (exchange_Obj.has("word_past")) {
                            mExchanges.mWordPast = exchange_Obj.getString("word_past");
                        }
                        mSimpleMeans.mExchanges = mExchanges;
                    }
                    // core and other are read independently; either may be absent, leaving that
                    // array null.
                    if (simpleMeansObj.has("tags")) {
                        Tags mTags = new Tags();
                        JSONObject tags_Obj = simpleMeansObj.getJSONObject("tags");
                        if (tags_Obj.has("core")) {
                            JSONArray tags_core_Array = tags_Obj.getJSONArray("core");
                            String[] mCore = new String[tags_core_Array.length()];
                            for (int i = 0; i < tags_core_Array.length(); i++) {
                                mCore[i] = (String) tags_core_Array.get(i);
                            }
                            mTags.mCore = mCore;
                        }
                        if (tags_Obj.has("other")) {
                            JSONArray tags_other_Array = tags_Obj.getJSONArray("other");
                            String[] mOther = new String[tags_other_Array.length()];
                            for (int i = 0; i < tags_other_Array.length(); i++) {
                                mOther[i] = (String) tags_other_Array.get(i);
                            }
                            mTags.mOther = mOther;
                        }
                        mSimpleMeans.mTags = mTags;
                    }
                    // Elements of symbols come in two shapes, chosen per element by the presence
                    // of word_symbol. With word_symbol, parts carry part_name and a list of
                    // DetailMeans objects. Without it, the element carries the ph_am, ph_en,
                    // ph_other and mp3 fields, and parts carry part plus a plain list of means
                    // strings.
                    if (simpleMeansObj.has("symbols")) {
                        JSONArray symbols_Array = simpleMeansObj.getJSONArray("symbols");
                        for (int i = 0; i < symbols_Array.length(); i++) {
                            JSONObject symbols_Obj = (JSONObject) symbols_Array.get(i);
                            // A new parts list for each symbol keeps the parts of one symbol out
                            // of the next.
                            ArrayList<Parts> mParts_Arr = new ArrayList<>();
                            Symbols mSymbols = new Symbols();
                            if (symbols_Obj.has("symbol_mp3")) {
                                mSymbols.symbol_mp3 = symbols_Obj.getString("symbol_mp3");
                            }
                            if (symbols_Obj.has("word_symbol")) {
                                mSymbols.mWorldSymbol = symbols_Obj.getString("word_symbol");
                                if (symbols_Obj.has("parts")) {
                                    JSONArray parts_Array = symbols_Obj.getJSONArray("parts");
                                    for (int j = 0; j < parts_Array.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject parts_Obj = (JSONObject) parts_Array.get(j);
                                        if (parts_Obj.has("part_name")) {
                                            mParts.mPartName = parts_Obj.getString("part_name");
                                        }
                                        if (parts_Obj.has("means")) {
                                            JSONArray means_array = parts_Obj.getJSONArray("means");
                                            ArrayList<DetailMeans> detailMeans = new ArrayList<>();
                                            for (int m = 0; m < means_array.length(); m++) {
                                                DetailMeans mDetailMeans = new DetailMeans();
                                                JSONObject meansObj = (JSONObject) means_array.get(m);
                                                if (meansObj.has("beg_end")) {
                                                    mDetailMeans.beg_end = meansObj.getString("beg_end");
                                                }
                                                if (meansObj.has("has_mean")) {
                                                    mDetailMeans.has_mean = meansObj.getString("has_mean");
                                                }
                                                if (meansObj.has("text")) {
                                                    mDetailMeans.text = meansObj.getString("text");
                                                }
                                                if (meansObj.has("part")) {
                                                    mDetailMeans.part = meansObj.getString("part");
                                                }
                                                if (meansObj.has("exp")) {
                                                    mDetailMeans.exp = meansObj.getString("exp");
                                                }
                                                if (meansObj.has("word_mean")) {
                                                    mDetailMeans.word_mean = meansObj.getString("word_mean");
                                                }
                                                if (meansObj.has("split")) {
                                                    // split is read as an int, while the other fields of
                                                    // this means item are strings.
                                                    mDetailMeans.split = meansObj.getInt("split");
                                                }
                                                if (meansObj.has("means")) {
                                                    JSONArray means_Array2 = meansObj.getJSONArray("means");
                                                    ArrayList<String> mMeans = new ArrayList<>();
                                                    for (int x = 0; x < means_Array2.length(); x++) {
                                                        mMeans.add((String) means_Array2.get(x));
                                                    }
                                                    mDetailMeans.means = mMeans;
                                                }

                                                detailMeans.add(mDetailMeans);
                                            }

                                            mParts.mDetailMeans = detailMeans;
                                        }

                                        mParts_Arr.add(mParts);
                                    }
                                    mSymbols.mParts = mParts_Arr;
                                }
                            } else {
                                if (symbols_Obj.has("ph_am_mp3")) {
                                    mSymbols.mPhAmMp3 = symbols_Obj.getString("ph_am_mp3");
                                }
                                if (symbols_Obj.has("ph_am")) {
                                    mSymbols.mPhAm = symbols_Obj.getString("ph_am");
                                }
                                if (symbols_Obj.has("ph_en_mp3")) {
                                    mSymbols.mPhEnMp3 = symbols_Obj.getString("ph_en_mp3");
                                }
                                if (symbols_Obj.has("ph_en")) {
                                    mSymbols.mPhEn = symbols_Obj.getString("ph_en");
                                }
                                if (symbols_Obj.has("ph_other")) {
                                    mSymbols.mPhOther = symbols_Obj.getString("ph_other");
                                }
                                if (symbols_Obj.has("ph_tts_mp3")) {
                                    mSymbols.mPhTTSMp3 = symbols_Obj.getString("ph_tts_mp3");
                                }
                                if (symbols_Obj.has("parts")) {
                                    JSONArray parts_Array = symbols_Obj.getJSONArray("parts");
                                    for (int j = 0; j < parts_Array.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject parts_Obj = (JSONObject) parts_Array.get(j);
                                        if (parts_Obj.has("part")) {
                                            mParts.mPart = parts_Obj.getString("part");
                                        }
                                        if (parts_Obj.has("means")) {
                                            JSONArray means_Array = parts_Obj.getJSONArray("means");
                                            ArrayList<String> mMeans = new ArrayList<>();
                                            for (int k = 0; k < means_Array.length(); k++) {
                                                mMeans.add((String) means_Array.get(k));
                                            }
                                            mParts.mMeans = mMeans;
                                        }
                                        mParts_Arr.add(mParts);
                                    }
                                    mSymbols.mParts = mParts_Arr;
                                }
                            }

                            mSymbols_Arr.add(mSymbols);
                        }
                        // mSymbols_Arr was created once for the whole dict block and is handed
                        // over as is, so it holds the symbols of this response only.
                        mSimpleMeans.mSymbols = mSymbols_Arr;
                    }

                    // is_CRI is read as an int.
                    if (simpleMeansObj.has("is_CRI")) {
                        mSimpleMeans.mIsCRI = simpleMeansObj.getInt("is_CRI");
                    }
                    mDictResult.simple_means = mSimpleMeans;
                }
                if (dictObj.has("usecase")) {
                    Usecase mUsecase = new Usecase();
                    JSONObject usecaseObj = dictObj.getJSONObject("usecase");
                    // collocation is a single object, while idiom below is an array.
                    if (usecaseObj.has("collocation")) {
                        Collocation mCollocation = new Collocation();
                        JSONObject collocationObj = usecaseObj.getJSONObject("collocation");
                        if (collocationObj.has("desc")) {
                            mCollocation.desc = collocationObj.getString("desc");
                        }
                        if (collocationObj.has("data")) {
                            ArrayList<UsecaseCollocationData> mUsecaseCollocationDataArr = new ArrayList<>();
                            JSONArray dataArray = collocationObj.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                UsecaseCollocationData mUsecaseCollocationData = new UsecaseCollocationData();
                                if (dataArray.getJSONObject(i).has("p")) {
                                    mUsecaseCollocationData.p = dataArray.getJSONObject(i).getString("p");
                                }
                                // Each ex item pairs an en text with a zh text; either may be
                                // missing.
                                if (dataArray.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> mUsecaseCollocationDataEx = new ArrayList<>();
                                    JSONArray exArray = dataArray.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < exArray.length(); j++) {
                                        UsecaseCollocationDataEx mUsecaseCollocationDataEx_ = new UsecaseCollocationDataEx();
                                        if (exArray.getJSONObject(j).has("en")) {
                                            mUsecaseCollocationDataEx_.en = exArray.getJSONObject(j).getString("en");

                                        }
                                        if (exArray.getJSONObject(j).has("zh")) {
                                            mUsecaseCollocationDataEx_.zh = exArray.getJSONObject(j).getString("zh");
                                        }
                                        mUsecaseCollocationDataEx.add(mUsecaseCollocationDataEx_);
                                    }

                                    mUsecaseCollocationData.ex = mUsecaseCollocationDataEx;
                                }

                                mUsecaseCollocationDataArr.add(mUsecaseCollocationData);

                            }

                            mCollocation.mUsecaseCollocationData = mUsecaseCollocationDataArr;

                        }
                        mUsecase.mCollocation = mCollocation;
                    }

                    if (usecaseObj.has("idiom")) {
                        ArrayList<Idiom> mIdiom_Arr = new ArrayList<>();
                        JSONArray idiomArray = usecaseObj.getJSONArray("idiom");
                        for (int i = 0; i < idiomArray.length(); i++) {
                            Idiom mIdiom = new Idiom();
                            if (idiomArray.getJSONObject(i).has("p")) {
                                mIdiom.p = idiomArray.getJSONObject(i).getString("p");
                            }
                            if (idiomArray.getJSONObject(i).has("tag")) {
                                mIdiom.tag = idiomArray.getJSONObject(i).getString("tag");
                            }
                            // Idioms nest two data levels: IdiomData with a tag, then
                            // IdiomDataContent with tag, enText and chText.
                            if (idiomArray.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> idiodDataArr = new ArrayList<>();
                                JSONArray idiomDataArray = idiomArray.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < idiomDataArray.length(); j++) {
                                    IdiomData mIdiomData = new IdiomData();
                                    if (idiomDataArray.getJSONObject(j).has("tag")) {
                                        mIdiomData.tag = idiomDataArray.getJSONObject(j).getString("tag");
                                    }
                                    if (idiomDataArray.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> mIdiomDataContentArr = new ArrayList<>();
                                        JSONArray contentArray = idiomDataArray.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < contentArray.length(); k++) {
                                            IdiomDataContent mIdiomDataContent = new IdiomDataContent();
                                            if (contentArray.getJSONObject(k).has("tag")) {
                                                mIdiomDataContent.tag = contentArray.getJSONObject(k).getString("tag");
                                            }
                                            if (contentArray.getJSONObject(k).has("enText")) {
                                                mIdiomDataContent.enText = contentArray.getJSONObject(k).getString("enText");
                                            }
                                            if (contentArray.getJSONObject(k).has("chText")) {
                                                mIdiomDataContent.chText = contentArray.getJSONObject(k).getString("chText");
                                            }
                                            mIdiomDataContentArr.add(mIdiomDataContent);

                                        }
                                        mIdiomData.mIdiomDataContent = mIdiomDataContentArr;
                                    }
                                    idiodDataArr.add(mIdiomData);

                                }

                                mIdiom.IdiomData = idiodDataArr;
                            }
                            mIdiom_Arr.add(mIdiom);
                        }
                        mUsecase.mIdiom = mIdiom_Arr;
                    }
                    mDictResult.usecase = mUsecase;

                }
                // synonym is an array of groups. Each group has guide, words, and synonyms entries
                // that hold tips, bx, one syn object and an ex list.
                if (dictObj.has("synonym")){
                    ArrayList<Synonym> mSynonymsArrayList = new ArrayList<>();
                    JSONArray mSynonymArray = dictObj.getJSONArray("synonym");
                    for (int i = 0; i < mSynonymArray.length(); i++){
                        Synonym mSynonym = new Synonym();
                        if (mSynonymArray.getJSONObject(i).has("guide")){
                            mSynonym.guide = mSynonymArray.getJSONObject(i).getString("guide");
                        }
                        if (mSynonymArray.getJSONObject(i).has("words")){
                            JSONArray synonymWordsArray = mSynonymArray.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> mSynonymWords = new ArrayList<>();
                            for (int j = 0; j < synonymWordsArray.length(); j++){
                                // Words are taken through toString, so non-string elements are
                                // kept as their text rather than throwing.
                                mSynonymWords.add(synonymWordsArray.get(j).toString());
                            }

                            mSynonym.words = mSynonymWords;
                        }
                        if (mSynonymArray.getJSONObject(i).has("synonyms")){
                            ArrayList<SynonymData> mSynonymDataArrayList = new ArrayList<>();
                            JSONArray synonymsArray = mSynonymArray.getJSONObject(i).getJSONArray("synonyms");
                            for (int j = 0; j < synonymsArray.length(); j++){
                                SynonymData mSynonymData = new SynonymData();
                                if (synonymsArray.getJSONObject(j).has("tips")){
                                    mSynonymData.tips = synonymsArray.getJSONObject(j).getString("tips");
                                }
                                if (synonymsArray.getJSONObject(j).has("bx")){
                                    mSynonymData.bx = synonymsArray.getJSONObject(j).getString("bx");
                                }
                                if (synonymsArray.getJSONObject(j).has("syn")){
                                    SynonymDataSynWords mSynonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject synObj = synonymsArray.getJSONObject(j).getJSONObject("syn");
                                    if (synObj.has("p")){
                                        mSynonymDataSynWords.p = synObj.getString("p");
                                    }
                                    if (synObj.has("word")){
                                        mSynonymDataSynWords.word = synObj.getString("word");
                                    }
                                    if (synObj.has("d")){
                                        // d holds the explanation strings for the syn word, read
                                        // with getString.
                                        JSONArray explainArray = synObj.getJSONArray("d");
                                        ArrayList<String> mSynonymDataSynWordsExplain = new ArrayList<>();
                                        for (int k = 0; k < explainArray.length(); k++){
                                            mSynonymDataSynWordsExplain.add(explainArray.getString(k));
                                        }
                                        mSynonymDataSynWords.mSynonymDataSynWordsExplain = mSynonymDataSynWordsExplain;
                                    }
                                    mSynonymData.mSynonymDataSynWords = mSynonymDataSynWords;
                                }
                                if (synonymsArray.getJSONObject(j).has("ex")){
                                    ArrayList<SynonymDataEx> mSynonymDataExArrayList = new ArrayList<>();
                                    JSONArray synExArray = synonymsArray.getJSONObject(j).getJSONArray("ex");
                                    for (int k = 0; k < synExArray.length(); k++){
                                        SynonymDataEx mSynonymDataEx = new SynonymDataEx();
                                        if (synExArray.getJSONObject(k).has("enText")){
                                            mSynonymDataEx.enText = synExArray.getJSONObject(k).getString("enText");
                                        }
                                        if (synExArray.getJSONObject(k).has("chText")){
                                            mSynonymDataEx.chText = synExArray.getJSONObject(k).getString("chText");
                                        }
                                        mSynonymDataExArrayList.add(mSynonymDataEx);
                                    }
                                    mSynonymData.SynonymDataEx = mSynonymDataExArrayList;
                                }
                                mSynonymDataArrayList.add(mSynonymData);
                            }
                            mSynonym.mSynonymData = mSynonymDataArrayList;
                        }
                        mSynonymsArrayList.add(mSynonym);
                    }

                    mDictResult.synonym = mSynonymsArrayList;
                }
                // word_id is read as a string at the synthesize_means level but as an int inside
                // each symbol, and symbol_id is an int.
                if (dictObj.has("synthesize_means")){
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject synthesizeMeansObj = dictObj.getJSONObject("synthesize_means");
                    if (synthesizeMeansObj.has("word_name")){
                        mSynthesizeMeans.word_name = synthesizeMeansObj.getString("word_name");
                    }
                    if (synthesizeMeansObj.has("word_id")){
                        mSynthesizeMeans.word_id = synthesizeMeansObj.getString("word_id");
                    }
                    if (synthesizeMeansObj.has("symbols")){
                        ArrayList<SynthesizeSymbols> mSynthesizeSymbolsArrayList = new ArrayList<>();
                        JSONArray sysmbolsArray = synthesizeMeansObj.getJSONArray("symbols");
                        for (int i = 0; i < sysmbolsArray.length(); i++){
                            SynthesizeSymbols mSynthesizeSymbols = new SynthesizeSymbols();
                            if (sysmbolsArray.getJSONObject(i).has("symbol_id")){
                                mSynthesizeSymbols.symbol_id = sysmbolsArray.getJSONObject(i).getInt("symbol_id");
                            }
                            if (sysmbolsArray.getJSONObject(i).has("xg")){
                                mSynthesizeSymbols.xg = sysmbolsArray.getJSONObject(i).getString("xg");
                            }
                            if (sysmbolsArray.getJSONObject(i).has("word_symbol")){
                                mSynthesizeSymbols.word_symbol = sysmbolsArray.getJSONObject(i).getString("word_symbol");
                            }
                            if (sysmbolsArray.getJSONObject(i).has("word_id")){
                                mSynthesizeSymbols.word_id = sysmbolsArray.getJSONObject(i).getInt("word_id");
                            }
                            // cys and parts both build SynthesizeSymbolsPartsMeans lists. Only the
                            // means under cys read part_id.
                            if (sysmbolsArray.getJSONObject(i).has("cys")){
                                ArrayList<CYSMeans> cysMeansArrayList = new ArrayList<>();
                                JSONArray cysArray = sysmbolsArray.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < cysArray.length(); j++){
                                    CYSMeans mCysMeans = new CYSMeans();
                                    if (cysArray.getJSONObject(j).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> synthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray meansArray = cysArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length();k++){
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(k).has("mean_id")){
                                                mSynthesizeSymbolsPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("part_id")){
                                                mSynthesizeSymbolsPartsMeans.part_id = meansArray.getJSONObject(k).getString("part_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("cy_id")){
                                                mSynthesizeSymbolsPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("word_mean")){
                                                mSynthesizeSymbolsPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }
                                            if (meansArray.getJSONObject(k).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> mSynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < ljsArray.length(); l++){
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    // Inside ljs, mean_id is read as an int, while the
                                                    // enclosing means item reads its mean_id as a
                                                    // string.
                                                    if (ljsArray.getJSONObject(l).has("mean_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(l).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("lj_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(l).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ls")){
                                                        mSynthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(l).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ly")){
                                                        mSynthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(l).getString("ly");
                                                    }
                                                    mSynthesizeSymbolsPartsMeansljsArrayList.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = mSynthesizeSymbolsPartsMeansljsArrayList;
                                            }
                                            synthesizeSymbolsPartsMeansArrayList.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mCysMeans.means = synthesizeSymbolsPartsMeansArrayList;
                                    }
                                    cysMeansArrayList.add(mCysMeans);
                                }
                                mSynthesizeSymbols.cys = cysMeansArrayList;
                            }
                            if (sysmbolsArray.getJSONObject(i).has("parts")){
                                ArrayList<SynthesizeSymbolsParts> mSynthesizeSymbolsPartsArrayList = new ArrayList<>();
                                JSONArray partsArray = sysmbolsArray.getJSONObject(i).getJSONArray("parts");
                                for (int j = 0; j< partsArray.length(); j++){
                                    SynthesizeSymbolsParts mSynthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (partsArray.getJSONObject(j).has("part_name")){
                                        mSynthesizeSymbolsParts.part_name = partsArray.getJSONObject(j).getString("part_name");
                                    }
                                    if (partsArray.getJSONObject(j).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> mSynthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray meansArray = partsArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length(); k++){
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(k).has("mean_id")){
                                                mSynthesizeSymbolsPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("cy_id")){
                                                mSynthesizeSymbolsPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("word_mean")){
                                                mSynthesizeSymbolsPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }
                                            if (meansArray.getJSONObject(k).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> mSynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < ljsArray.length(); l++){
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(l).has("mean_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(l).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("lj_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(l).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ls")){
                                                        mSynthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(l).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ly")){
                                                        mSynthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(l).getString("ly");
                                                    }
                                                    mSynthesizeSymbolsPartsMeansljsArrayList.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = mSynthesizeSymbolsPartsMeansljsArrayList;

                                            }
                                            mSynthesizeSymbolsPartsMeansArrayList.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mSynthesizeSymbolsParts.means = mSynthesizeSymbolsPartsMeansArrayList;
                                    }
                                    mSynthesizeSymbolsPartsArrayList.add(mSynthesizeSymbolsParts);
                                }
                                mSynthesizeSymbols.parts = mSynthesizeSymbolsPartsArrayList;
                            }
                            mSynthesizeSymbolsArrayList.add(mSynthesizeSymbols);
                        }

                        mSynthesizeMeans.symbols = mSynthesizeSymbolsArrayList;

                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }
            }

            if (jsonObj.has("liju_result") && jsonObj.get("liju_result") instanceof JSONObject) {
                JSONObject lijuObj = (JSONObject) jsonObj.get("liju_result");
                // The double key is required. If it is missing, get throws JSONException and the
                // parse ends here. Its value is turned back into JSON text with String.valueOf and
                // reparsed with Gson, so the nested arrays can be walked with Gson's typed
                // accessors. This covers double both as a real array and as a string that holds
                // array text, since String.valueOf yields the same text in both cases.
                Object dubleObjObject = lijuObj.get("double");
                JsonParser parse =new JsonParser();
                JsonElement lijuElement = parse.parse(String.valueOf(dubleObjObject));
                // Anything other than an array leaves mLijuSentence, mTag and mSingle unset. The
                // tag and single keys are read only inside this branch, so they are lost whenever
                // double is not an array.
                if (lijuElement.isJsonArray())
                {
                    JsonArray lijuJsonArray = lijuElement.getAsJsonArray();
                    ArrayList<LijuSentence> mLijuSentence_Arr = new ArrayList<>();
                    // Each element is expected as [srcTokens, destTokens, from]. Each token is
                    // itself an array whose first item is the word text.
                    for (int i = 0; i < lijuJsonArray.size(); i++){
                        LijuSentence mLijuSentence = new LijuSentence();
                        SrcSentence mSrcSentence = new SrcSentence();
                        DestSentence mDestSentence = new DestSentence();

                        // The size check guards the get(0) and get(1) calls below. Elements with
                        // fewer than two parts are still added, with empty SrcSentence and
                        // DestSentence objects and no mFrom, so the list keeps one entry per
                        // response element.
                        if (lijuJsonArray.get(i).getAsJsonArray().size() > 1){
                            // src
                            JsonArray srcArray = lijuJsonArray.get(i).getAsJsonArray().get(0).getAsJsonArray();
                            StringBuilder str = new StringBuilder();
                            for (int j = 0; j < srcArray.size(); j++)
                            {
                                str.append(srcArray.get(j).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduSrc.equals("zh")){
                                    str.append(" ");
                                }

                            }
                            mSrcSentence.mSentenceWord = str.toString();

                            // dest
                            JsonArray destArray = lijuJsonArray.get(i).getAsJsonArray().get(1).getAsJsonArray();
                            StringBuilder dstStr = new StringBuilder();
                            for (int j = 0; j < destArray.size(); j++){
                                // Same joining rule as the source side, keyed on mBaiduDest, which
                                // must also be non-null here.
                                dstStr.append(destArray.get(j).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduDest.equals("zh")){
                                    dstStr.append(" ");
                                }

                            }
                            mDestSentence.mSentenceWord = dstStr.toString();
                            // toString on a Gson element returns its JSON text, so a string value
                            // keeps its surrounding quotes. A from value of abc is stored as
                            // "abc", quote characters included.
                            mLijuSentence.mFrom = lijuJsonArray.get(i).getAsJsonArray().size() > 2
                                    ? lijuJsonArray.get(i).getAsJsonArray().get(2).toString() : "";
                        }
                        mLijuSentence.mSrcSentence = mSrcSentence;
                        mLijuSentence.mDestSentence = mDestSentence;
                        mLijuSentence_Arr.add(mLijuSentence);

                    }
                    mLijuResult.mLijuSentence = mLijuSentence_Arr;

                    if (lijuObj.has("tag")){
                        // tag elements are cast to String, so a non-string element throws
                        // ClassCastException.
                        JSONArray tagArray = lijuObj.getJSONArray("tag");
                        ArrayList<String> mTagArray = new ArrayList<>();
                        for (int i = 0; i < tagArray.length(); i++){
                            mTagArray.add((String) tagArray.get(i));
                        }
                        mLijuResult.mTag = mTagArray;
                    }

                    if (lijuObj.has("single")){
                        // single is read as a string; a non-string value may throw JSONException,
                        // which ends the parse after the sentences and tags are already stored.
                        String mSingle = lijuObj.getString("single");
                        mLijuResult.mSingle = mSingle;

                    }
                }
            }
        }catch (JSONException e) {
            // The exception is logged only. The method still returns 1, and the holders keep
            // whatever was parsed before the failure.
            e.printStackTrace();
        }
        // 1 means only that the input was a JSON object, not that every section was read.
        return 1;
    }
	/**
	 * Background lookup for one key. mAction 0 is single-word mode, 1 is online suggestion mode
	 * (the dictionary query is skipped), and 2 is continuous mode; finishID and handler are kept
	 * for reporting back.
	 */
	private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String> {
		ArrayList<DicResultContent> aDicResultContent;
		String aResult = "";
		String mSearchWord = "";
		String mWebContent = "";
		String mOriginalWord = "";
	    Handler mHandler;
	    int mFinishID;
	    long TaskID;
	    int mAction;
	    String aEngineName = "";
		String aDictDBName = "";
		String orgGoogleLang = "";
	    String transGoogleLang = "";
	    String orgBaiduLang = "";
	    String transBaiduLang = "";
	    String array[] = null;

	    public SearchWordAsyncTask(String key, Handler handler, int finishID, int action) {
	    		mSearchWord = key;
	    		mHandler = handler;
	    		mFinishID = finishID;
	    		mAction = action;
	    		// Each constructed task increments the shared count and takes its creation time in
	    		// milliseconds as its id.
	    		synchronized (TaskCount) {
		            TaskCount++;
		            TaskID = System.currentTimeMillis();
	    		}
	    }

	    @Override
	    protected void onPreExecute() {
	    		// Runs on the UI thread before doInBackground, so every field read there is filled
	    		// here; the result list starts empty for each task.
	    		aDicResultContent = new ArrayList<DicResultContent>();
			//disable cache file check
			mNeedRequery.setRequery(false);

			// parse query string set
			array = Utility.parseRecogResultString(mSearchWord, mPreferenceInfoManager);

			aEngineName = mPreferenceInfoManager.getRecogEngine();
			aDictDBName = Utility.getDictDBName(aEngineName, mPreferenceInfoManager);

			orgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
			transGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
			String orgGoogleLangRegional = RecogLangManager.getCurGoogleSearchLangStringId(mActivity, orgGoogleLang);
			String transGoogleLangRegional = TranslateLangManager.getCurGoogleSearchLangStringId(mActivity, transGoogleLang);

			// Regional ids are used only as a pair; if either one is empty, both fall back to the
			// global ids, so a regional id is never mixed with a global one.
			if(!orgGoogleLangRegional.isEmpty()&&!transGoogleLangRegional.isEmpty()) //If don't have transGoogleLangRegional language, need to use global language to call translation.
				mDictionaryGoogleTranslate.setTranslateLang(orgGoogleLangRegional, transGoogleLangRegional);
			else
				mDictionaryGoogleTranslate.setTranslateLang(orgGoogleLang, transGoogleLang);

			orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
			transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
			String orgBaiduLangRegional = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, orgBaiduLang);
			String transBaiduLangRegional = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, transBaiduLang);
			if(!orgBaiduLangRegional.isEmpty()&&!transBaiduLangRegional.isEmpty()) //If don't have transBaiduLangRegional language, need to use global language to call translation.
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLangRegional, transBaiduLangRegional);
			else
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
			
			initEngine(orgGoogleLang, transGoogleLang, mAction);
			
			mDictQueryRule.setOnlineEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
			mDictQueryRule.setLang(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);

			// For any other source language mOriginalWord stays "", and the engine branches below
			// test for "" to choose the typed word over the stemmed one.
			if(orgGoogleLang.equals(mActivity.getResources().getString(R.string.GoogleLanguageID_English)))//if the origin lang is EN, then stem the word
				mOriginalWord = Utility.originalWord(mSearchWord);

	    }

		/**
		 * Returns "ok" in every path except Google mode with no translator, which returns ""
		 * before mWebContent is combined into a page.
		 */
		@Override
		protected String doInBackground(Void... params) {

			// skipped for online suggestion mode
			if (mAction != 1) {
				// avoid crash
				if (mSearchWord.length() > 0 && array.length > 0) {
					// get result string
					// check local dict and online(google) dict
					
					// StarDict engine in continuous mode
					if (mPreferenceInfoManager.getEngineMode() == 5 && mAction == 2){
						if (mStarDictEngine != null) {
							mStarDictEngine.openOCRDatabase();
							
							// Text shown when nothing is found; the html checks below compare
							// against it case-insensitively to tell a real entry from a miss.
							final String result = "("+mActivity.getString( R.string.Com_translation_no_result)+")";

		    	    				String dictHtml = null;
							//do translation-stardict.do search, dictionary is OCR only.
		    	    				mStarDictEngine.getDictPathAndName();
		    	    				if (mOriginalWord.equals(""))
		    	    					dictHtml = mStarDictEngine.doTranslate(mSearchWord, true);
		    	    				else
		    	    					dictHtml = mStarDictEngine.doTranslate(mOriginalWord, true);
		    	    				if(dictHtml!=null&&!dictHtml.isEmpty())
		    	    					aResult = parserTagForStarDict(dictHtml);
		    	    				else
		    	    					aResult = result;

	    				}

					} else {
						// Only the first parsed entry is queried.
						aResult = mDictQueryRule.getWordQueryResult(array[0], mPreferenceInfoManager);
					}

				}
			}
			
			// single word mode
			if (mAction == 0) {
				String dictHtml = "";
				final String result = "("+mActivity.getString( R.string.Com_translation_no_result)+")";
				
				switch (mPreferenceInfoManager.getEngineMode()) {
				case 2: // Collins
					if (mCollinsEngine != null){
						dictHtml = mCollinsEngine.getDictHtml(mSearchWord);
						// The engine's short translation replaces aResult only when the earlier
						// query gave nothing or just echoed the word, and only when the html
						// lookup found a real entry. The same rule is used for Transtar, Lingoes,
						// Google and offline data.
						if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
								aResult = mCollinsEngine.doTranslate(mSearchWord);
							
						}
					}
					
					break;

				case 5: // StarDict
					if (mStarDictEngine != null) {
							mStarDictEngine.openOCRDatabase();
							mStarDictEngine.getDictPathAndName();
							if (mOriginalWord.equals(""))
								dictHtml = mStarDictEngine.doTranslate(mSearchWord,true);
							else
								dictHtml = mStarDictEngine.doTranslate(mOriginalWord,true);
			    	    				aResult = parserTagForStarDict(dictHtml);
					}
					break;

				case 3: // Transtar
					Log.d("TranstarSearch","SearchWordAsyncTask icase PreferenceInfoManager.TRANSTAR_DB");
					boolean isYiXingExist = false;
			        Log.d("TranstarSearch","SearchWordAsyncTask orgGoogleLang: "+orgGoogleLang+" transGoogleLang:"+transGoogleLang);
			        // Transtar is rebuilt when the language pair changes and dropped when no
			        // database exists for the pair.
			        isYiXingExist = TranstarEngine.isLangDbExist(mActivity, orgGoogleLang, transGoogleLang);
			        Log.d("TranstarSearch","SearchWordAsyncTask isYiXingExist: "+isYiXingExist);
			        
			        if (isYiXingExist) {
			        	if (mTranstarEngine != null) {
			        		 if (!mTranstarEngine.isConsistLang(orgGoogleLang, transGoogleLang)) {
			        			 mTranstarEngine.close();
			        			 mTranstarEngine = new TranstarEngine();
				  				 mTranstarEngine.init(mActivity, orgGoogleLang, transGoogleLang);	 
							 }
			        	} else {
			        		mTranstarEngine = new TranstarEngine();
			 				mTranstarEngine.init(mActivity, orgGoogleLang, transGoogleLang);	 
			        	}
			        	
			        } else {
			        	if (mTranstarEngine != null) {
			        		mTranstarEngine.close();
			        		mTranstarEngine = null;
			        	}
			        }
			        
			        // Hands the current engines back to the query rule, so it does not keep a
			        // Transtar engine for another pair or one that was dropped.
			        mDictQueryRule.setEngine(mCollinsEngine, mTranstarEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
					if (mTranstarEngine != null) {
						
						if (mOriginalWord.equals("")){
							dictHtml = mTranstarEngine.getDictHtml(mSearchWord);
							Log.d("TranstarSearch","SearchWordAsyncTask a dictHtml: "+dictHtml);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
								if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
									aResult = mTranstarEngine.doTranslate(mSearchWord);
								
							}
						}else{
							
							dictHtml = mTranstarEngine.getDictHtml(mOriginalWord);
							Log.d("TranstarSearch","SearchWordAsyncTask b dictHtml: "+dictHtml);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mTranstarEngine.doTranslate(mOriginalWord);
							}
							
						}
					}
					break;

				case 4: // DrEye
					if (mDrEyeEngine != null) {
						// Unlike the other engines, DrEye overwrites aResult whenever the engine
						// exists.
						aResult = mDrEyeEngine.doTranslate(mSearchWord);
						dictHtml = mDrEyeEngine.getDictHtml(mSearchWord);
					}
					break;

				case 7: // Lingoes
					if (mLingoesDictEngine != null) {
						mLingoesDictEngine.getDictPathAndName();
						if (mOriginalWord.equals("")) {
							dictHtml = mLingoesDictEngine.doTranslate(mSearchWord,true);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mLingoesDictEngine.doTranslate(mSearchWord,false);
							}
						}else {
							dictHtml = mLingoesDictEngine.doTranslate(mOriginalWord,true);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mLingoesDictEngine.doTranslate(mOriginalWord,false);
							}
						}
					}
					break;

				case 0: // online Google
					
					dictHtml = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, mNeedRequery);
					if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
						if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mDictQueryRule.getGooglePhrase(mSearchWord,
									mDictQueryRule.ONLINE_TIME_OUT, mNeedRequery);
						
					}
					
					break;

				case 1: // offline phrase data
					dictHtml = OfflineData.getOfflinePhrase(mSearchWord,
							mDictionaryRecogLangManager.getCurKernelLangID(),
							mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
					if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
						if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = dictHtml;
					}
					break;

				default:
					break;
				}
				
				// An empty or null lookup becomes the no-result text, so the page builder always
				// gets content. Baidu mode 6 has no case above and always arrives here with that
				// text.
				if (dictHtml==null || dictHtml!=null&&dictHtml.isEmpty()){
					dictHtml = result;
					
				}
				
				// online Baidu with the same source and target language
				if (mPreferenceInfoManager.getEngineMode() == 6)
					if (orgBaiduLang.equals(transBaiduLang))
						dictHtml = mSearchWord;

				mWebContent = dictHtml;
				
				int dictType=mPreferenceInfoManager.getEngineMode();
				HtmlDict dict = new HtmlDict();
				dict.mHtml=dictHtml;
				dict.mEngineMode=dictType;
				// Default is 3. In Google mode it becomes 2 when usingYahooCHT and 1 when
				// usingYahooJP, with CHT checked first.
				int transType=3;
				if(mPreferenceInfoManager.getEngineMode() == 0) {
					if (mDictionaryGoogleTranslate == null)
						return "";
					
					if (mDictionaryGoogleTranslate.usingYahooCHT()) {
						transType = 2;
					}
					else if  (mDictionaryGoogleTranslate.usingYahooJP()) {
						transType = 1;
					}
				}
				
				mWebContent =mCombineHtml.combineHtmls(mSearchWord,"",dict,transType);
				// The toggle button is removed after the page is combined, so it is stripped from
				// the final html.
				mWebContent = Utility.removeToggleButton(mActivity, mWebContent);
				
			}

			return "ok";
		}



	
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			if (mAction == 1){
				// Action 1 fills the list view with one empty placeholder for each dictionary that
				// can be switched to for the current language pair.
				ArrayList<String> dictOption = getCanSwitchDictionary(mDictionaryRecogLangManager.getCurSelectLangAbbreviation(), mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                ArrayList<Integer> dictTypeList = new ArrayList<Integer>();

                for (int i=0; i<dictOption.size(); i++) {
                    int iIndex = getEngineIndex(mActivity, dictOption.get(i));
                    dictTypeList.add(Integer.valueOf(iIndex));
                }
                ArrayList<DicResultContent> dicResultList = new ArrayList<DicResultContent>();
                for (int i=0; i<dictTypeList.size(); i++) {
                    dicResultList.add(new DicResultContent( dictTypeList.get(i), null, null, false, true ));
                }

                if (mShowResultListView != null) {
		            mShowResultListView.setHandlerAndID(mForUserHandler, mFinishID);
                    mShowResultListView.setRecogAndTransManager(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
                    // Engines are handed to the list view only the first time; later searches
                    // reuse them.
                    if (!mShowResultListView.getIsSetEngine()) {
                        mShowResultListView.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                        mShowResultListView.setOtherEngine(mDictQueryRule, mCollinsEngine, mTranstarEngine, mStarDictEngine, mLingoesDictEngine);
                    }
					mShowResultListView.setSearchWord(mSearchWord);
					mShowResultListView.setCombineHtml(mCombineHtml);
                    mShowResultListView.init( dicResultList );
                }
            }

			if(result.equals("ok")){
				Message msgGogRet = new Message();
				String[] sytContent;
				switch (mAction){
				case 0:
					if(mIsGoogleJavaScriptDic){
						mGoogleHeader	=	initFile(mActivity, "Header_Google.html");
						mGoogleBody		=	initFile(mActivity, "BodyDictionary_Google.html");
						mGoogleResult	= aResult;
						mGoogleWebContent = mWebContent;
						
						if(Utility.checkInternetConnection(mActivity)){
							Log.d("20190220devloga", "a");
							// 每次重新網頁之前清空拿掉先前的翻譯內容
							if(mGoogleBrowser != null) {
								mGoogleBrowser.loadUrl("about:blank");
							}
							googleTranslate(mActivity, orgGoogleLang, transGoogleLang, mSearchWord, mDictionaryHandler, R.id.google_translation_resultss);
				            mStartTime = System.currentTimeMillis();
				            setTimer(true);
				            Thread thread = new Thread(new TimerThread());
				            thread.start();     
						} else {
							msgGogRet.what	=	R.id.dictionaryaar_search_timeout; 
							mDictionaryHandler.sendMessage(msgGogRet);
						}
					}else{
						if(mPreferenceInfoManager.getEngineMode() == 6){
							mBaiduHeader	=	initFile(mActivity, "Header_Baidu.html");
							mBaiduBody		=	initFile(mActivity, "BodyDictionary_Baidu.html");	
							mBaiduWebContent = mWebContent;

							mBoolBaiduSearchFinish = false;
							Log.d("20180807devLoga", "SearchWordAsyncTask ONE_DICTIONARY mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
							//---------------------判斷來源語言不能等於目的語言---------------------
							if(orgBaiduLang.equals(transBaiduLang)){
								Message msgBaiduRet = new Message();
								msgBaiduRet.what	=	R.id.baidu_translation_resultss;
								msgBaiduRet.arg1	=	0; //Default成功
								mDictionaryHandler.sendMessage(msgBaiduRet);
							}else{
								if(Utility.checkInternetConnection(mActivity)){
									searchBaidu(orgBaiduLang, transBaiduLang, mSearchWord, false);
									mStartTime = System.currentTimeMillis();
									setTimer(true);
									Thread thread = new Thread(new TimerThread());
									thread.start();
								} else {
									mBoolBaiduSearchFinish = false;
									msgGogRet.what	=	R.id.dictionaryaar_search_timeout;
									mDictionaryHandler.sendMessage(msgGogRet);
								}
							}
						}else{				
							// The offline result and web content are sent to mHandler below, with
							// arg1 0 for a dictionary lookup.
							mNeedRequery.getRequery();	
							sytContent = new String[]{aResult, mWebContent};
							msgGogRet.arg1	=	0;
							msgGogRet.obj	=	sytContent;
						}
					}
				break;

				case 2:
					if( mPreferenceInfoManager.getEngineMode() == 6 ){
						mBoolBaiduSearchFinish = false;
						Log.d("20180807devLoga", "SearchWordAsyncTask STRING mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
						mBaiduHeader	=	initFile(mActivity, "Header_Baidu.html");
						mBaiduBody		=	initFile(mActivity, "BodyDictionary_Baidu.html");
						mBaiduWebContent = mWebContent;
						searchBaidu(orgBaiduLang, transBaiduLang, mSearchWord, true);
					}else{
						sytContent = new String[]{aResult};
						// arg1 2 marks a plain string result with no web content.
						msgGogRet.arg1	=	2;
						msgGogRet.obj	=	sytContent;
					}
					break;	
				}

				// Action 1 only builds the list; it posts nothing and leaves the offline database
				// open (its count comes down below).
				if(mAction != 1){
					if(mIsGoogleJavaScriptDic != true){
						// The Google page and Baidu searches report through mDictionaryHandler, so
						// mHandler gets a message only for the offline path.
						if(mPreferenceInfoManager.getEngineMode() != 6){
							msgGogRet.what = mFinishID;
							mHandler.sendMessage(msgGogRet);
						}
					}

					synchronized (TaskCount) {
						TaskCount--;
						if ((TaskCount <= 0)&&(mStarDictEngine != null)) {
							mStarDictEngine.close();
							mStarDictEngine = null;
						}

					}
					OfflineData.closeDB();
				}
				
			}
			// Every task counts itself down once, whatever its action or result.
			if (mAction == 1 || !result.equals("ok")) {
				synchronized (TaskCount) {
					TaskCount--;
				}
			}

		}
}

	/**
	 * Polls for as long as mIsSearching stays true and sends a single timeout message to
	 * mDictionaryHandler once the limit is reached.
	 */
	private class TimerThread implements Runnable {
		@Override
		public void run() {
			while(mIsSearching) {
				long record = System.currentTimeMillis() - mStartTime;
				long[] time = Utility.getRecordTime(record);
				// report a timeout once the seconds part of the elapsed time reaches 30
				if(time[2] >= 30) {
					Message msg = new Message();
					msg.what = R.id.dictionaryaar_search_timeout;
					mDictionaryHandler.sendMessage(msg);
					setTimer(false);
					mStartTime = 0;
				}
			}
		}
	}

	class NoTokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every redirect in this same WebView; returning true stops the system from
			// opening an external browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The cookie is captured only on the first finished page, while mCookie is still null
			// or empty; later pages keep it.
			if(mCookie == null || mCookie.isEmpty()) {
				CookieManager cookieManager = CookieManager.getInstance();
				mCookie = cookieManager.getCookie(url);
				mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
			Log.d("20180903devLog", "isSecond: " + isSecond);
			// The sign is requested only once per search: isSecond is cleared right after, so any
			// later page finish does not post a second request.
			if(isSecond) {
				// Argument format is "<gtk>,<word>"; with a gtk of "1.2" and a word of " cat " it
				// becomes "1.2,cat".
				String mQuery = mGtk + "," + mSearchWord.trim();
				// escape backslashes and single quotes for the JavaScript string literal
				mQuery = mQuery.replace("\\", "\\\\").replace("'", "\\'");
				// call callJS() in the page with mQuery to get the sign
				mBaiduV2WV.evaluateJavascript("javascript:callJS('" + mQuery + "')", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						mSign = value.replace("\"", ""); // the returned value is wrapped in double quotes
						Log.d("20180903devLog", "mSign: " + mSign);
						new SearchBaiduV2TranslationAsyncTask().execute();
					}
				});
				isSecond = false;
			}
			super.onPageFinished(view, url);
		}
	}

	private class SearchBaiduV2TranslationAsyncTask extends AsyncTask<Void,Integer,String>
    {
        String orgBaiduLang;
        String transBaiduLang;
		String result;

        @Override
        protected void onPreExecute() {
            orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

            // Falls back to the raw language ids when either mapped name is empty.
            String sourceLang = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, orgBaiduLang);
            String dectinationLang = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, transBaiduLang);

            if (sourceLang.isEmpty() || dectinationLang.isEmpty()) {
                mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
            } else {
                mDictionaryBaiduTranslate.setTranslateLang(sourceLang, dectinationLang);
            }
			mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
			mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
        }

		@Override
		protected String doInBackground(Void... Void) {
			// A post is made only when the languages, word, sign, token and cookie are all set;
			// otherwise "error" is returned.
			if ((mBaiduSrc != null) && (mBaiduDest != null) && (mSearchWord != null) && (mSign != null) && (mToken != null) && (mCookie != null)) {
				return Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord, mSign, mToken, mCookie);
			}

			return "error";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			final Message baiduMessage = mDictionaryHandler.obtainMessage();
			baiduMessage.what = R.id.baidu_v2_search_finish;
			// The raw response, or "error", is passed on unparsed in obj.
			baiduMessage.obj = result;
			mDictionaryHandler.sendMessage(baiduMessage);
		}
    }
}
