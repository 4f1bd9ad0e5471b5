/*
 * A ListView whose rows are the caller's DicResultContent entries, one per dictionary engine, and
 * which runs the lookup for whichever row is searched and stores that row's plain text and HTML.
 * Local engines run in SearchWordAsyncTask. Google results come from a hidden WebView through a
 * JavaScript bridge. Baidu results come either from a signed HTTP request whose JSON is parsed
 * into result models and rendered to HTML, or, when that fails, by polling a hidden Baidu page
 * until content appears or retries run out. Every path ends the same way: it fills mStringResult
 * and mHtml of the entry at mIndex, sends a message tagged mHandlerID to the caller's handler, and
 * refreshes the adapter. The caller must supply the handler, language managers, engines, search
 * word and CombineHtml before calling init(list).
 */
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
import android.annotation.SuppressLint;
import android.os.Build;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import android.net.Uri;
import android.webkit.ValueCallback;
import java.util.List;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvetia.dictionaryaar.common.Parts;
import com.zenvetia.dictionaryaar.dict_result.collins.Collins;
import com.zenvetia.dictionaryaar.dict_result.collins.CollinsEntryValues;
import com.zenvetia.dictionaryaar.dict_result.collins.Entry;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Gramarinfo;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.edict.EDict;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItem;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItemTrGroup;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFord;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntry;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContentText;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Exchanges;
import com.zenvetia.dictionaryaar.dict_result.simple_means.SimpleMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Symbols;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Tags;
import com.zenvetia.dictionaryaar.dict_result.synonym.Synonym;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymData;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataSynWords;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.CYSMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbols;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsParts;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.Collocation;
import com.zenvetia.dictionaryaar.dict_result.usecase.Idiom;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomData;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.usecase.Usecase;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationData;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationDataEx;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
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
import com.zenvetia.dictionaryaar.engine.OfflineData;

/**
 * The adapter rows are the very DicResultContent objects the caller passed to init, so results are
 * written into those shared objects and the adapter is then told to redraw; no copy of the list is
 * kept.
 */
public class ShowResultListView extends ListView {
	/**
	 * Plain translation text built by combineTransResultBaidu from the dst values of trans_result
	 * data, each followed by a space; it becomes the row's mStringResult and, when the target
	 * language maps to "cht", the whole dictionary body.
	 */
	private String mSimpleResult;
	/**
	 * Dictionary HTML rebuilt from scratch by combineDictResultBaidu each time a Baidu JSON reply
	 * is parsed; joined after mTransHtmlResult to form the page body.
	 */
	public StringBuilder mDictHtmlResult;
	/**
	 * Translation HTML (phonetics or destination text plus the first word symbol), rebuilt by
	 * combineTransResultBaidu before the dictionary HTML is built.
	 */
	public StringBuilder mTransHtmlResult;
	private Context mContext;
	/**
	 * The caller's result list handed over in init; mIndex, mBaiduSelectIndex and the task's
	 * mSelectIndex all index into it, and every search path writes its output into one of its
	 * entries.
	 */
	private ArrayList<DicResultContent> mDicResultContent;
	/**
	 * Parsed dict_result section of the last Baidu JSON reply; replaced with a fresh object on
	 * every parse, even when the reply cannot be parsed.
	 */
	private DictResult mDictResult;
	/**
	 * Parsed liju_result section (example sentences) of the last Baidu reply; rendered inside
	 * combineDictResultBaidu.
	 */
	private LijuResult mLijuResult;
	/**
	 * Created lazily the first time any path posts a result while it is still null; after that
	 * each path only calls notifyDataSetChanged.
	 */
	private ShowResultAdapter mShowResultAdapter;
	/**
	 * Internal dispatcher, built in init(), that receives page fragments, timeouts, tokens and
	 * request results from JavaScript bridges, background tasks and the timer thread.
	 */
	private Handler mShowResultHandler;
	/**
	 * The caller's handler; each finished search sends it a message with what = mHandlerID, arg1 =
	 * 1, arg2 = the row index and obj = the whole result list.
	 */
	private Handler mForUSerHandler;
	/**
	 * Message code chosen by the caller in setHandlerAndID and stamped on every completion message
	 * sent to mForUSerHandler.
	 */
	private int mHandlerID;
	private RequestReinitialEngine mRequestReinitialEngine;
	/**
	 * Parsed trans_result section of the last Baidu reply, replaced on every parse.
	 */
	private TransResult mTransResult;
	/**
	 * Word or sentence being looked up; read by every engine, by the URL builders and by the sign
	 * computation.
	 */
	private String mSearchWord;
	private CombineHtml mCombineHtml;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private MyJavaScriptInterface mBaiduJavaScriptInterface;
	private MyJavaScriptInterface mGoogleJavaScriptInterface;
	/**
	 * Header template for Baidu results, loaded from assets in SearchWordAsyncTask.onPostExecute
	 * before each Baidu web search.
	 */
	private String mBaiduHeader = "";
	/**
	 * Body template for Baidu results; its "%s" placeholder is replaced with the scraped HTML when
	 * the web result arrives, and the template is reloaded before the next search.
	 */
	private String mBaiduBody = "";
	private String mBaiduResult = "";
	/**
	 * Locally combined HTML for the Baidu row, shown when the web search fails or times out, and
	 * overwritten by PostBaiduNoResultMessage.
	 */
	private String mBaiduWebContent = "";
	/**
	 * Source language mapped for Baidu; parserBaiduResultJson joins example sentence tokens
	 * without spaces when this is "zh".
	 */
	private String mBaiduSrc = "";
	/**
	 * Target language mapped for Baidu; "cht" makes the v2 result show only the plain text, and
	 * "zh" suppresses spaces between example sentence tokens.
	 */
	private String mBaiduDest = "";
	/**
	 * Header template for the Google page result, loaded in onPostExecute when the JavaScript
	 * Google path is used.
	 */
	private String mGoogleHeader;
	/**
	 * Body template for the Google result; its "%s" is replaced with the processed translation
	 * card when a valid result arrives.
	 */
	private String mGoogleBody;
	/**
	 * Plain text found by the local Google phrase lookup; becomes mStringResult of the Google row
	 * when the web result is usable.
	 */
	private String mGoogleResult;
	/**
	 * Locally combined HTML for the Google row, used whenever the web result is missing, times out
	 * or fails validation.
	 */
	private String mGoogleWebContent;
	/**
	 * Phonetic markup sent by the page via the get_phonetics message before the translation
	 * arrives; inserted into the card and then cleared.
	 */
	private String mGooglePhonetics = "";
	/**
	 * Supplies the target-language IDs for Google and Baidu lookups and the language abbreviation
	 * for the offline word bank.
	 */
	private TranslateLangManager mDictionaryTranslateLangManager;
	/**
	 * Supplies the source-language IDs for Google and Baidu lookups and the kernel language ID for
	 * the offline word bank.
	 */
	private RecogLangManager mDictionaryRecogLangManager;
	/**
	 * Query helper used for the Google phrase lookup and handed the current engines in the
	 * Transtar case.
	 */
	private DictQueryRule mDictQueryRule;
	private String mOrgBaiduLang;
	private String mTransBaiduLang;
	private String mOrgGoogleLang;
	private String mTransGoogleLang;
	/**
	 * Source explanation markup from the page; the Google result counts as valid only when it
	 * contains "gt-cd-pos", and it is appended before the closing body tag.
	 */
	private String mGoogleSourceExplaination = "";
	/**
	 * Row currently being searched; set by the SearchWordAsyncTask constructor and by baiduV2, and
	 * read by every handler branch to know which entry to fill.
	 */
	private int mIndex;
	/**
	 * Number of pending checkBaiduResultRunnable posts; kept at 0 or 1 so that at most one poll
	 * waits in mBaiduQueryHandler.
	 */
	private int mIssuedRunnable = 0;
	/**
	 * Row whose mShowWeb is set true after a successful v2 Baidu result; every other row is
	 * collapsed.
	 */
	private int mBaiduSelectIndex = 0;
	/**
	 * Failure count for the v2 Baidu request: on the first "error" the token and cookie are
	 * dropped and the request is retried once, otherwise the web search fallback runs.
	 */
	private int mBaiduV2RetryCount = 0;
	/**
	 * Incremented when a Google row without results is tapped, and reset to 0 when the Google
	 * result is handled.
	 */
	private int mNeedTwice = 0;
	/**
	 * Set by setGoogleAndBaiduEngine and cleared by changeEngine; half of the answer given by
	 * getIsSetEngine.
	 */
	private boolean mIsSetGoogleAndBaiduEngine = false;
	/**
	 * Set by setOtherEngine and cleared by changeEngine; the other half of getIsSetEngine.
	 */
	private boolean mIsSetOtherEngine = false;
	/**
	 * False while a SearchWordAsyncTask driven search is running; itemClick ignores taps until a
	 * result branch sets it back to true.
	 */
	private boolean mIsSearchFinish = true;
	/**
	 * Set true by init(list); while true SearchWordAsyncTask does not show the progress dialog.
	 */
	private boolean mIsFirst = true;
	/**
	 * Set once the Baidu page in mBrowser finishes loading; reset in baiduTranslate before each
	 * new load.
	 */
	private boolean isPageFinish = false;
	/**
	 * Loop condition of TimerThread; only setTimer changes it, so clearing it ends the timeout
	 * watch.
	 */
	private boolean mIsSearching = false;
	/**
	 * When true, the next page finish in NoTokenSearchClient computes the sign and sends the v2
	 * request, then clears the flag.
	 */
	private boolean isSecond = false;
	/**
	 * Off-screen WebView for the v2 path: it loads the Baidu home page to capture cookie, token
	 * and gtk, and the local bdsign.html page that computes the sign.
	 */
	private WebView mBaiduV2WV;
	/**
	 * Bridge registered as HTML_OUT on mBaiduV2WV; it sends the home page markup to
	 * mShowResultHandler as baidu_javascript_get_token.
	 */
	private BaiduV2Javascript mBaiduV2Javascript;
	/**
	 * Cookie string for the Baidu site captured from CookieManager on the first home page load;
	 * must be non-null for the v2 request to be sent.
	 */
	private String mCookie;
	/**
	 * Token scraped from the Baidu home page; while it is non-empty baiduV2 skips the home page
	 * and goes straight to the sign page.
	 */
	private String mToken;
	/**
	 * Signature returned by callJS in bdsign.html for "gtk,word"; sent with token and cookie in
	 * the v2 request.
	 */
	private String mSign;
	/**
	 * Poll counter for the Baidu web search; compared with MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME,
	 * which is 15000 / 1000 = 15.
	 */
	private int mRetryCount = 0;
	/**
	 * Total wait budget for Baidu page polling in milliseconds; only used divided by
	 * EACH_RETRY_SLICE_TIME.
	 */
	private int MAX_WAIT_TIME = 15000;
	/**
	 * Delay between Baidu page polls in milliseconds; with MAX_WAIT_TIME this gives a limit of 15
	 * polls.
	 */
	private int EACH_RETRY_SLICE_TIME = 1000;
	/**
	 * Makes only the first basetrans resource load of a search start polling; reset in
	 * searchBaidu.
	 */
	private boolean mGoOnce = false;
	/**
	 * Created on the thread that builds the view; holds the pending checkBaiduResultRunnable, and
	 * all its callbacks are removed when a Baidu result or give-up is posted.
	 */
	private Handler mBaiduQueryHandler=new Handler();
	/**
	 * Guards the Baidu web path so only one outcome is reported: the first of a page result, a
	 * timeout or PostBaiduNoResultMessage sets it and the others return early.
	 */
	private boolean mBoolBaiduSearchFinish = false;
	/**
	 * Source language of the page currently loaded in mBrowser; an unchanged language pair lets
	 * baiduTranslate reuse the page instead of reloading it.
	 */
	private String mBaiduSrcLang="";
	/**
	 * Target language of the page currently loaded in mBrowser, paired with mBaiduSrcLang.
	 */
	private String mBaiduDestLang="";
	/**
	 * Shared chrome client for the Google WebViews.
	 */
	private WebChromeClient mWebChromeClient;
	/**
	 * Off-screen WebView for the Baidu web search path; its client is WordSearch and its bridge is
	 * mBaiduJavaScriptInterface.
	 */
	private WebView mBrowser;
	/**
	 * Off-screen WebView for Google; googleTranslate replaces it with a new instance on every
	 * call.
	 */
	private WebView mGoogleBrowser;
	/**
	 * Start time of the current web search, read by TimerThread to decide when to post a timeout.
	 */
	private long mStartTime;
	/**
	 * Shared preference store where the scraped token and gtk are written.
	 */
	private PreferenceInfoManager mPreferenceInfoManager;

	// Re-reads the Baidu page every slice until a result arrives or the wait time runs out
	private Runnable checkBaiduResultRunnable = new Runnable() {
		// Each run first consumes its own pending slot, then, if no result has been reported,
		// stops the current load and asks the page for its markup and textarea value; it reposts
		// itself only when no other poll is pending and the count is below 15.
		@Override
		public void run() {
			log("\u518d\u6b21\u7b49\u5f85, mIssuedRunnable = " + mIssuedRunnable);
			log("\u518d\u6b21\u7b49\u5f85, mBoolBaiduSearchFinish = " + mBoolBaiduSearchFinish);
			log("\u518d\u6b21\u7b49\u5f85, mRetryCount = " + mRetryCount);
			// The post that triggered this run is no longer pending, so the count drops before
			// deciding whether to post again.
			if (mIssuedRunnable > 0) {
				mIssuedRunnable--;
			}
			// Once a result or a give-up has been reported, polling stops and any stray post is
			// removed.
			if (!mBoolBaiduSearchFinish) {
				mBrowser.stopLoading();
				log("\u518d\u6b21\u7b49\u5f85, mIssuedRunnable = " + mIssuedRunnable);
				// showHTML2 runs on mBaiduJavaScriptInterface, which was built with
				// mShowResultHandler, so the page content returns to the view as a handler message
				// for checking.
				mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
				// Trace: onLoadResource raises mRetryCount to 1 and posts; each run at counts 1 to
				// 14 raises it and posts again, and the run at 15 stops, so at most 15 polls about
				// one second apart.
				if (mIssuedRunnable <= 0 && mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME) {
					mRetryCount++;
					// Removing before posting keeps a single pending poll even if another path
					// posted one.
					mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
					mIssuedRunnable = 1;
					mBaiduQueryHandler.postDelayed(checkBaiduResultRunnable, EACH_RETRY_SLICE_TIME);
				}
			} else {
				mBaiduQueryHandler.removeCallbacks(checkBaiduResultRunnable);
			}
		}
	};

	/**
	 * Client for mBrowser in the Baidu web path; it starts polling when the page requests its
	 * translation endpoint and cancels loads with SSL errors.
	 */
	WebViewClient WordSearch = new WebViewClient() {
		@Override
		public void onLoadResource(WebView view, String url) {
			// Each resource the page loads is logged together with the page progress and the start
			// flag.
			log("onLoadResource: aUrl = " + url);
			log("onLoadResource: aView.getProgress() = " + view.getProgress());
			log("onLoadResource: mGoOnce = " + mGoOnce);
			super.onLoadResource(view, url);
			// Empty and about:blank URLs are skipped; every other URL ends the method after the
			// Baidu check.
			if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("about:blank")) {
				// Polling starts only for a Baidu row (engine code 6) and only on the first
				// request to the basetrans endpoint, which shows the page has sent its translation
				// request.
				if (mDicResultContent.get(mIndex).mEngine == 6
						&& url.startsWith("https://fanyi.baidu.com/basetrans") && !mGoOnce) {
					// The flag keeps later basetrans requests of the same search from restarting
					// the poll cycle.
					mGoOnce = true;
					// Counting this start as the first poll is what makes the limit 15 polls in
					// total.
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
			// Any SSL error cancels the load, so a page with a bad certificate produces no content
			// and the search ends by polling out or timing out.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation stays inside the same hidden WebView, so the bridge and polling
			// keep working on the new page.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Marks that the page has loaded; baiduTranslate clears the flag before each search.
			if (!isPageFinish) {
				isPageFinish = true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}
	};

	/**
	 * Client that keeps every navigation inside the same WebView and otherwise leaves error and
	 * finish handling to the default behaviour.
	 */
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

	/**
	 * Engines supplied by setOtherEngine; mYiXingEngine may also be rebuilt or cleared inside
	 * SearchWordAsyncTask when the language pair changes.
	 */
	protected StarDict mStarDictEngine;
	protected CollinsEngine mCollinsEngine;
	protected LingoesDict mLingoesDictEngine;
	protected TranstarEngine mYiXingEngine;
	/**
	 * Non-cancelable dialog shown while a non-first search runs and dismissed by every result
	 * branch.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Both constructors store the context before init() because init builds WebViews, the dialog
	 * and the handlers from mContext.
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

	/**
	 * Value scraped from the Baidu home page after "window.gtk = "; combined with the search word
	 * as "gtk,word" to compute the sign.
	 */
	private String mGtk;

	/**
	 * The callback runs in SearchWordAsyncTask.onPreExecute so the host can rebuild its engines
	 * before a local lookup.
	 */
	public void setResetEngineCallback(RequestReinitialEngine aRequestReinitialEngine) {
		mRequestReinitialEngine = aRequestReinitialEngine;
	}

	/**
	 * Ends a Baidu web search that produced nothing in time: it shows the locally combined page of
	 * the search word itself and reports the row as finished, unless another outcome was already
	 * reported.
	 */
	private void PostBaiduNoResultMessage(){
		// Stops the timeout thread so it cannot post a second timeout for this search.
		setTimer(false);
		if(!mBoolBaiduSearchFinish){
			// Clears every pending poll so no further page reads happen after the give-up.
			mBaiduQueryHandler.removeCallbacksAndMessages(null);
			mBoolBaiduSearchFinish = true;
			Message msg = new Message();

			String[] Result = {"", ""};

			// Passing the search word as the HTML makes the combined page show the word itself
			// with the Baidu engine's layout, using combine order 3.
			HtmlDict dict = new HtmlDict();
			dict.mHtml = mSearchWord;
			dict.mEngineMode = mDicResultContent.get(mIndex).mEngine;
			Result[1] = mCombineHtml.combineHtmls(mSearchWord, "",
					dict, 3);

			Result[1] = Utility.removeToggleButton(mContext, Result[1]);
			// An empty mStringResult makes itemClick treat this row as not yet searched, so
			// tapping it again starts a new search.
			Result[0] = "";
			// Stored so a later failure or timeout for this search shows the same page.
			mBaiduWebContent = Result[1];

			mDicResultContent.get(mIndex).mStringResult = Result[0];
			mDicResultContent.get(mIndex).mHtml = Result[1];

			showOrHideProgressDialog(false);
			mIsSearchFinish = true;
			// arg1 = 1 marks a completed search for the caller, even though the result is empty.
			msg.arg1 = 1;
			msg.arg2 = mIndex;
			msg.obj = mDicResultContent;
			msg.what = mHandlerID;
			Log.d("20180829samLog", "PostBaiduNoResultMessage sendMessage");
			if (mForUSerHandler != null) {
				mForUSerHandler.sendMessage(msg);
			}
			// The adapter is created on the first result only; later results just redraw the rows.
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
	 * Builds a fresh WebView for the v2 path with JavaScript on, UTF-8 text, no cache, a desktop
	 * browser user agent and wide viewport; it is rebuilt when the v2 path falls back to web
	 * search.
	 */
	private void initBaiduWV(){
		mBaiduV2WV = new WebView(mContext);
		mBaiduV2WV.getSettings().setJavaScriptEnabled(true);
		mBaiduV2WV.getSettings().setDefaultTextEncodingName("utf-8");
		// No caching, so each load of the home page fetches it again and exposes a current token
		// and gtk.
		mBaiduV2WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A desktop Chrome user agent string is sent with every request this WebView makes.
		mBaiduV2WV.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
		mBaiduV2WV.getSettings().setUseWideViewPort(true);
		mBaiduV2WV.getSettings().setLoadWithOverviewMode(true);
	}


    @SuppressLint("HandlerLeak")
    private void init() {
        // The preference manager is fetched only once, even if init runs again.
        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
        }
        mWebChromeClient = new WebChromeClient();
        mBrowser = new WebView(mContext);
        mGoogleBrowser = new WebView(mContext);
        // From API 21 on, both WebViews load mixed HTTP and HTTPS content in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mBrowser.setWebChromeClient(new WebChromeClient());
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        // The dialog is created once and cannot be cancelled by the user; it closes only when a
        // result branch dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.transparentDialog);
            mProgressDialog.setCancelable(false);
        }

        //set baidu web
        initBaiduWV();
        // The no-argument Handler binds to the looper of the thread running init, so every branch
        // runs on that thread and may touch views and the shared list.
        mShowResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Google page result has arrived: arg1 = 0 means timeout or no connection and
                // the local page is used; otherwise msg.obj is the translation markup to validate
                // and merge into the Google template.
                if (msg.what == R.id.google_translation_resultss) {
                    // Stops the timer loop so no timeout follows a delivered result.
                    setTimer(false);
                    Message m = new Message();
                    // Clears the static flag that made SearchWordAsyncTask choose the JavaScript
                    // Google path.
                    DictionaryMain.mIsGoogleJavaScriptDic = false;

                    String html;
                    // Slot 0 holds the plain text result and slot 1 the HTML to show; the plain
                    // text starts as the local Google phrase lookup.
                    String[] results = {"", ""}; // 0 is results, 1 is html.
                    results[0] = mGoogleResult;
                    String response = (String) msg.obj;
                    Log.d("20180331joshLog","mGooglePhonetics: "+mGooglePhonetics);
                    Log.d("20180331joshLog","mGoogleSourceExplaination: "+mGoogleSourceExplaination);

                    // The web result is used only if it arrived (arg1 not 0) and the source
                    // explanation contains "gt-cd-pos"; otherwise the row shows the local page
                    // with no plain text.
                    if (msg.arg1 == 0 || !mGoogleSourceExplaination.contains("gt-cd-pos")) { // Error
                        results[0] = "";
                        results[1] = mGoogleWebContent;
                        mGooglePhonetics = "";
                        mGoogleSourceExplaination = "";
                    } else {
                        // Check whether the html source is error.
                        String oriSentence = mDicResultContent.get(mIndex).mStringResult;
                        response = Utility.filterHtmlTag(response);
                        // The slice starts at the first occurrence of the four characters r;"> in
                        // the filtered response.
                        String response_validate_test = response.substring(response.indexOf("r;\">"));
                        // Index 4 is the first character after the four-character marker; for a
                        // slice like r;"><div it is "<", which means no text follows the marker,
                        // so the local page is shown instead.
                        if (String.valueOf(response_validate_test.charAt(4)).equals("<")) {// This html file is wrong
                            mGooglePhonetics = "";
                            mGoogleSourceExplaination = "";
                            results[1] = mGoogleWebContent;
                        } else {
                            // Insert original sentence
                            String html_combine = response;
                            // Utility.insertText places the source sentence into the card relative
                            // to the gt-cd-tl block, using the ideographic space and size "20" as
                            // its last arguments.
                            if (!oriSentence.equals("")) {
                                html_combine = Utility.insertText(html_combine,
                                        "<div class=\"gt-cd-tl\">", "<div>",
                                        oriSentence, "\u3000", "", "20", true);
                            }
                            // Insert phonetics
                            if (!mGooglePhonetics.equals("")) {
                                // Phonetics go into the same block with a full-width slash
                                // separator and size "16"; both branches then put the card into
                                // the body template's "%s".
                                html_combine = Utility.insertText(html_combine,
                                        "<div class=\"gt-cd-tl\">", "<div>",
                                        mGooglePhonetics, "&nbsp／", "／", "16", false);
                                mGoogleBody = mGoogleBody.replace("%s", html_combine);
                            } else {
                                mGoogleBody = mGoogleBody.replace("%s", html_combine);
                            }

                            // Insert source explanation
                            mGooglePhonetics = "";
                            html = new String(mGoogleHeader + mGoogleBody);
                            // The source explanation is appended just before the closing body tag
                            // when present.
                            if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()) html = html.replace("</body>", mGoogleSourceExplaination + "</body>");
                            String checkSentence = "<div class=\"gt-cd-c\">";
                            // When the response has no gt-cd-c block, the card title block that
                            // would introduce it is removed from the page.
                            String s = Utility.findHtmlContextByTag(response, checkSentence, "</div>", false);
                            String remove = null;
                            if(s == null || s.isEmpty()) {
                                remove = "<div>「<span class=\"gt-card-ttl-txt\"";
                               html =  Utility.removeTag(html,remove,"</div>");
                            }
                            // When the page contains a gender promo, Jsoup parses the whole page,
                            // hides the promo with an inline style, and the page is serialized
                            // back to a string.
                            if(html.contains("tlid-gender")) {
                                Document doc = Jsoup.parse(html);
                                Elements ele = doc.select("div.tlid-gender-promo.gender-promo");
                                ele.attr("style", "display: none;");
                                html = doc.outerHtml();
                            }
                            // The gt-cd-t block is passed through Utility.replaceText with
                            // "normal" when present; otherwise the page is used as it is.
                            if (html.contains("<div class=\"gt-cd-t\">")) {
                                results[1] = Utility.replaceText(html, "<div class=\"gt-cd-t\">", "normal");
                            } else {
                                results[1] = html;
                            }
                        }
                    }
                    mDicResultContent.get(mIndex).mStringResult = results[0];
                    mDicResultContent.get(mIndex).mHtml = results[1];
                    Log.d("20180331joshLog","Html: "+mDicResultContent.get(mIndex).mHtml);
                    showOrHideProgressDialog(false);
                    mIsSearchFinish = true;
                    // Resets the counter raised when the Google row was tapped.
                    mNeedTwice = 0;
                    m.arg1 = 1;
                    m.arg2 = mIndex;
                    m.obj = mDicResultContent;
                    m.what = mHandlerID;
                    Log.d("20180829joshLog","R.id.google_translation_resultss sendMessage");
                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(m);
                    // First result creates and attaches the adapter; later ones only redraw.
                    if (mShowResultAdapter != null) {
                        mShowResultAdapter.notifyDataSetChanged();
                    } else {
                        Log.d("20190318joshLogasv","b");
                        mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent);
                        ShowResultListView.this.setAdapter(mShowResultAdapter);
                    }
                } else if (msg.what == R.id.baidu_translation_resultss) {
                    Log.d("20190709joshlog", "baidu_translation_resultss mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish);
                    // Stops the timer loop before anything else, so even an ignored duplicate ends
                    // the timeout watch.
                    setTimer(false);

                    // Only the first outcome of a search is reported; later page results, polls or
                    // timeouts for the same search return here.
                    if (mBoolBaiduSearchFinish) return;
                    // Cancels any poll still waiting to read the page.
                    mBaiduQueryHandler.removeCallbacksAndMessages(null);
                    mBoolBaiduSearchFinish = true;

                    Message m = new Message();
                    String[] results = new String[2];

                    //if msg.arg1 = 0 , baidu search error. (web search)
                    if (msg.arg1 == 0) {
                        results[0] = "";
                        results[1] = mBaiduWebContent;
                    } else {
                        String[] searchRet = (String[]) msg.obj;
                        results[0] = searchRet[0];
                        String html = searchRet[1];
                        // The scraped HTML fills the body template's "%s"; header plus body form
                        // the page.
                        mBaiduBody = mBaiduBody.replace("%s", html);
                        results[1] = new String(mBaiduHeader + mBaiduBody);
                    }
                    mDicResultContent.get(mIndex).mStringResult = results[0];
                    mDicResultContent.get(mIndex).mHtml = results[1];
                    showOrHideProgressDialog(false);
                    mIsSearchFinish = true;
                    m.arg1 = 1;
                    m.arg2 = mIndex;
                    m.obj = mDicResultContent;
                    m.what = mHandlerID;
                    Log.d("20180829joshLog","R.id.baidu_translation_resultss sendMessage");
                    if (mForUSerHandler != null) {
                        mForUSerHandler.sendMessage(m);
                    }
                    if (mShowResultAdapter != null) {
                        mShowResultAdapter.notifyDataSetChanged();
                    } else {
                        Log.d("20190318joshLogasv","c");
                        mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent);
                        ShowResultListView.this.setAdapter(mShowResultAdapter);
                    }
                } else if (msg.what == R.id.dictionaryaar_search_timeout) {
                    Log.d("20190709joshlog", "dictionaryaar_search_timeout");
                    Message m = new Message();
                    if (mDicResultContent.get(mIndex).mEngine == 0) {
                        m.what = R.id.google_translation_resultss;
                    } else if (mDicResultContent.get(mIndex).mEngine == 6) {
                        m.what = R.id.baidu_translation_resultss;
                    }
                    m.arg1 = 0;
                    mShowResultHandler.sendMessage(m);
                } else if (msg.what == R.id.check_html_results) {
                    // Check the content of the response of the WebPage,
                    //  retry the query after a short delay until it is ready or the wait time runs out.

                    int checkHtmlType = msg.arg1;
                    // A missing msg.obj counts as "do not stop".
                    boolean toStop = false;

                    if (msg.obj != null) {
                        toStop = (Boolean) msg.obj;
                    }

                    switch (checkHtmlType) {
                        // Nothing usable was found yet, so the whole page markup and textarea
                        // value are requested again.
                        case DictionaryMain.NONE:
                            log("甚麼都還沒有取得, 所以再做一次");
                            // The limit compares the poll counter, which only the poll cycle
                            // raises, with 15; this case does not count its own rereads.
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && toStop == false) {
                                // A new Handler here uses the looper of the thread running
                                // handleMessage, so the reread runs on that thread 200 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2(" +
                                                "'<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                // Polls used up or stop requested: the row is finished with the
                                // word-only page.
                                PostBaiduNoResultMessage();
                            }
                            break;
                        // Translation without dictionary: the reread reads the inner HTML of the
                        // fanyi-sfr-container block without an app bar.
                        case DictionaryMain.WITHOUT_DICT:
                            log("檢查百度翻譯的內容, 如果內容還沒有準備好, 重新查詢翻譯");
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && toStop == false) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContentWithoutAppBar2(" +
                                                "document.getElementsByClassName('fanyi-sfr-container')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                        // Dictionary content is expected, so the reread targets the container
                        // variant with the middle app bar.
                        case DictionaryMain.HAS_DICT:
                            log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典");
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && toStop == false) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(" +
                                                "document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                        // Same reread as the dictionary case, since the content is checked in the
                        // container with the middle app bar.
                        case DictionaryMain.BOTH:
                            log("檢查百度字典的內容, 如果內容還沒有準備好, 重新查詢字典以及翻譯");
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && toStop == false) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.baiduContent2(" +
                                                "document.getElementsByClassName('fanyi-sfr-container with-middle-app-bar')[0].innerHTML, document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                    }
                } else if (msg.what == R.id.get_phonetics) {
                    if (msg.obj != null) {
                        mGooglePhonetics = (String) msg.obj;
                    }
                } else if (msg.what == R.id.get_source_explaination) {
                    if (msg.obj != null) {
                        mGoogleSourceExplaination = (String) msg.obj;
                    }
                } else if (msg.what == R.id.baidu_v2_search_finish) {
                    String result = (String) msg.obj;
                    if (result.startsWith("error")) {
                        // First failure: token and cookie are dropped and baiduV2 reloads the home
                        // page to fetch new ones, with isSecond set so the sign is computed when
                        // that page finishes.
                        if (mBaiduV2RetryCount == 0) {
                            //re-trigger
                            mToken = null;
                            mCookie = null;
                            isSecond = true;
                            baiduV2(mIndex);
                            mBaiduV2RetryCount++;
                        } else {
                            //web search
                            mCookie = null;
                            initBaiduWV();
                            new SearchWordAsyncTask(mContext, mIndex).execute();

                            mBaiduV2RetryCount = 0;
                        }
                    } else {
                        // A non-error body resets the failure counter before the body is checked.
                        mBaiduV2RetryCount = 0;
                        boolean isParseFaild = false;
                        JSONObject jObj = null;
                        // The body is parsed only to check that it is JSON; parserBaiduResultJson
                        // parses it again for content.
                        if (result != null) {
                            try {
                                jObj = new JSONObject(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (jObj == null) {
                                isParseFaild = true;
                            } else {
                                isParseFaild = false;
                            }
                        } else {
                            isParseFaild = true;
                        }

                        // Unparsable body: the failure counter rises and a no_netowrk message
                        // sends the row to the web search fallback.
                        if (isParseFaild) {
                            mBaiduV2RetryCount++;
                            Message msgToMain = mShowResultHandler.obtainMessage();
                            msgToMain.what = R.id.no_netowrk;
                            msgToMain.obj = "error";
                            mShowResultHandler.sendMessage(msgToMain);
                            return;
                        }
                        // Order matters: parsing fills the models, the translation step sets
                        // mSimpleResult and mTransHtmlResult, and only then is the dictionary HTML
                        // built.
                        parserBaiduResultJson(result);
                        combineTransResultBaidu();
                        combineDictResultBaidu();
                        // The asset holds a format template; String.format puts the combined body
                        // into its single placeholder.
                        String dict_t = Utility.initFile(mContext, "dict/baidu_empty.html");
                        String dict_all = "";
                        // For target "cht" only the plain translation text is shown; otherwise
                        // translation HTML comes before dictionary HTML.
                        if (mBaiduDest.equals("cht")) {
                            dict_all = mSimpleResult;
                        } else {
                            dict_all = mTransHtmlResult.toString() + mDictHtmlResult.toString();
                        }
                        String dict_html_content = String.format(dict_t, dict_all);

                        Log.d("20190315joShloga", "dictBodyHtml: " + dict_html_content + " combine: " + dict_all);

                        Message m = new Message();
                        String[] results = {mSimpleResult, dict_html_content}; // 0 is results, 1 is html for showing.
                        mDicResultContent.get(mIndex).mStringResult = mSimpleResult;
                        mDicResultContent.get(mIndex).mHtml = dict_html_content;
                        // The selected Baidu row is expanded and every other row collapsed; all
                        // rows lose their initial state.
                        mDicResultContent.get(mBaiduSelectIndex).mShowWeb = true;
                        for (int j = 0; j < mDicResultContent.size(); ++j) {
                            if (j != mBaiduSelectIndex)
                                mDicResultContent.get(j).mShowWeb = false;
                            mDicResultContent.get(j).mIsInitial = false;
                        }
                        showOrHideProgressDialog(false);
                        mIsSearchFinish = true;
                        m.arg1 = 1;
                        m.arg2 = mIndex;
                        m.obj = mDicResultContent;
                        m.what = mHandlerID;
                        if (mForUSerHandler != null) {
                            mForUSerHandler.sendMessage(m);
                        }
                        if (mShowResultAdapter != null) {
                            mShowResultAdapter.notifyDataSetChanged();
                        } else {
                            mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent);
                            ShowResultListView.this.setAdapter(mShowResultAdapter);
                            // The new adapter is told to redraw at once in this branch as well.
                            mShowResultAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (msg.what == R.id.baidu_javascript_get_token) {
                    Log.d("20180903joshLog", "baidu_javascript_get_token");
                    String htmlStr = (String) msg.obj;
                    // Takes the text between "token: " and the next comma and strips single
                    // quotes, so token: 'abc', yields abc.
                    mToken = Utility.findHtmlContextByTag(htmlStr, "token: ", ",", false).replace("'", "");
                    // Takes the text between "window.gtk = " and the next semicolon, strips single
                    // quotes and trims spaces.
                    mGtk = Utility.findHtmlContextByTag(htmlStr, "window.gtk = ", ";", false).replace("'", "").trim();
                    // The WebView still has NoTokenSearchClient, so when this local page finishes
                    // with isSecond true it computes the sign and sends the request.
                    mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    isSecond = true;
                    // Token and gtk are also written to preferences.
                    mPreferenceInfoManager.setBaiduV2Token(mToken);
                    mPreferenceInfoManager.setBaiduV2GTK(mGtk);
                } else if (msg.what == R.id.no_netowrk) {
                    mBaiduV2RetryCount++;
                    new SearchWordAsyncTask(mContext, mIndex).execute();
                }
                // Unmatched codes fall through to the default Handler behaviour.
                super.handleMessage(msg);
            }
        };
        // Both bridges report to the same handler but tag their messages with their own result
        // codes.
        mGoogleJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.google_translation_resultss);
        mBaiduJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.baidu_translation_resultss);

        // This bridge forwards the home page markup with the token message code.
        mBaiduV2Javascript = new BaiduV2Javascript(mContext);
        mBaiduV2Javascript.setHandler(mShowResultHandler, R.id.baidu_javascript_get_token);
    }

	// Token is known: compute the sign in the local page, then query Baidu.
	class HastokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Navigations stay in the same WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Backslashes are doubled before quotes are escaped, so a word like it's becomes it\'s
			// and cannot end the single-quoted JavaScript literal early.
			String param = (mGtk + "," + mSearchWord.trim())
					.replace("\\", "\\\\").replace("'", "\\'");
			// callJS in bdsign.html returns the sign; evaluateJavascript hands it back
			// JSON-encoded, so surrounding double quotes are stripped.
			mBaiduV2WV.evaluateJavascript("javascript:callJS('" + param + "')",
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							mSign = value.replace("\"", "");
							Log.d("20180903alexLog", "mSign: " + mSign);
							// The request task starts only after the sign is known, because
							// doInBackground sends it with token and cookie.
							new SearchBaiduV2TranslationAsyncTask().execute();
						}
					});
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Must be called before a search finishes, otherwise completion messages are dropped because
	 * mForUSerHandler is null.
	 */
	public void setHandlerAndID(Handler handler, int id) {
		mForUSerHandler = handler;
		mHandlerID = id;
	}

	/**
	 * Both managers are read in every task's onPreExecute and must be set before init(list).
	 */
	public void setRecogAndTransManager(RecogLangManager aDictionaryRecogLangManager,
			TranslateLangManager aDictionaryTranslateLangManager) {
		mDictionaryRecogLangManager = aDictionaryRecogLangManager;
		mDictionaryTranslateLangManager = aDictionaryTranslateLangManager;
	}

	/**
	 * Supplies the Google and Baidu translators whose languages each task sets, and marks that
	 * group as set.
	 */
	public void setGoogleAndBaiduEngine(GoogleTranslate googleTranslate,
			BaiduTranslate baiduTranslate) {
		mDictionaryGoogleTranslate = googleTranslate;
		mDictionaryBaiduTranslate = baiduTranslate;
		mIsSetGoogleAndBaiduEngine = true;
	}

	/**
	 * Supplies the query rule and local dictionary engines used in doInBackground, and marks that
	 * group as set.
	 */
	public void setOtherEngine(DictQueryRule zenvetia, CollinsEngine collins,
			TranstarEngine yiXing, StarDict star, LingoesDict lingoesDict) {
		mDictQueryRule = zenvetia;
		mCollinsEngine = collins;
		mYiXingEngine = yiXing;
		mStarDictEngine = star;
		mLingoesDictEngine = lingoesDict;
		mIsSetOtherEngine = true;
	}

	/**
	 * True only when both engine groups have been supplied since the last changeEngine.
	 */
	public boolean getIsSetEngine() {
		return mIsSetGoogleAndBaiduEngine && mIsSetOtherEngine;
	}

	/**
	 * Clears both flags so getIsSetEngine reports false until the caller supplies engines again.
	 */
	public void changeEngine() {
		mIsSetGoogleAndBaiduEngine = false;
		mIsSetOtherEngine = false;
	}

	/**
	 * Every lookup path reads this word, so it must be set before init(list) or itemClick starts a
	 * search.
	 */
	public void setSearchWord(String word) {
		mSearchWord = word;
	}

	/**
	 * Needed before any local search, since SearchWordAsyncTask and PostBaiduNoResultMessage
	 * combine pages through it.
	 */
	public void setCombineHtml(CombineHtml combineHtml) {
		mCombineHtml = combineHtml;
	}

	/**
	 * Starts a new lookup on the first row of the given list; the list must not be empty because
	 * row 0 decides whether the v2 Baidu path or the task path runs.
	 */
	public void init(ArrayList<DicResultContent> arrayList) {
		// Clears the Google strings left by the previous search.
		clean();
		mDicResultContent = arrayList;
		// An existing adapter is switched to the new list and redrawn; if none exists yet, the
		// first result creates it.
		if (mShowResultAdapter != null) {
			mShowResultAdapter.setResultValue(mDicResultContent);
			mShowResultAdapter.notifyDataSetChanged();
		}
		mIsFirst = true;
		// A Baidu first row with a connection goes through the signed v2 request; without one, the
		// task path shows the local result, which ends in the Baidu timeout branch.
		if (mDicResultContent.get(0).mEngine == 6) {
			boolean checkInternetConnection = Utility
					.checkInternetConnection(mContext);
			if (checkInternetConnection) {
				baiduV2(0);
			} else {
				Log.d("20190709alexlog", "init");
				new SearchWordAsyncTask(mContext, 0).execute();
				mIsSearchFinish = false;
			}
		} else {
			// Every other engine uses the task path; mIsSearchFinish is cleared so taps wait for
			// the result.
			new SearchWordAsyncTask(mContext, 0).execute();
			mIsSearchFinish = false;
		}
	}

	/**
	 * Resets the Google result strings so phonetics and explanations of a previous search cannot
	 * appear in the next card.
	 */
	private void clean() {
		mGoogleResult = "";
		mGooglePhonetics = "";
		mGoogleSourceExplaination = "";
		mGoogleWebContent = "";
		mGoogleBody = "";
	}

	/**
	 * Starts the v2 Baidu lookup for a row: with a stored token it only loads the local sign page;
	 * without one it loads the Baidu home page to get cookie, token and gtk first.
	 */
	private void baiduV2(int index) {
		// Both indices point at the row so the finish branch knows where to write and which row to
		// expand.
		mBaiduSelectIndex = index;
		mIndex = index;
		if (mToken != null && !mToken.isEmpty()) {
			mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
			// The bridge is registered before each load so the loaded page can reach HTML_OUT.
			mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
			mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
		} else {
			// 第一次開啟
			mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
			mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
			mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
		}
	}

	/**
	 * Handles a row tap once no task driven search is running: a row without results is either
	 * collapsed or searched, and a row with results is toggled open or closed.
	 */
	public void itemClick(int position) {
		// Google strings are cleared on every tap, before the finish check.
		clean();
		if (mIsSearchFinish) {
			transDicNameIntIDToString(position);
			mIndex = position;
			// A row counts as empty when its HTML or plain text is null or empty, or its text
			// equals the no-result string.
			if (mDicResultContent.get(position).mHtml == null
					|| mDicResultContent.get(position).mHtml.equals("")
					|| mDicResultContent.get(position).mStringResult == null
					|| mDicResultContent.get(position).mStringResult.isEmpty()
					|| mDicResultContent.get(position).mStringResult
							.equalsIgnoreCase(getResources().getString(
									R.string.Com_translation_no_result))) {
				Log.d("20180829alexLogaa", "itemClick() bb");
				// An expanded empty row is only collapsed; no search starts.
				if (mDicResultContent.get(position).mShowWeb) {
					mDicResultContent.get(position).mShowWeb = false;
					mShowResultAdapter.notifyDataSetChanged();
				} else {
					boolean checkInternetConnection = Utility
							.checkInternetConnection(mContext);
					// Baidu rows use the v2 path when online and the task path offline, which ends
					// in the Baidu timeout branch showing the local page.
					if (mDicResultContent.get(position).mEngine == 6) {
						if (!checkInternetConnection) {
							new SearchWordAsyncTask(mContext, position)
									.execute();
							mIsSearchFinish = false;
						} else {
							baiduV2(position);
						}
					} else {
						// Google rows raise the counter before the task starts.
						if (mDicResultContent.get(position).mEngine == 0) {
							mNeedTwice++;
						}
						new SearchWordAsyncTask(mContext, position).execute();
						mIsSearchFinish = false;
					}
				}
			} else {
				Log.d("20180829alexLogaa", "itemClick() aa");
				// A row with results toggles; opening it also tells the caller which row is shown.
				if (mDicResultContent.get(position).mShowWeb) {
					mDicResultContent.get(position).mShowWeb = false;
				} else {
					mDicResultContent.get(position).mShowWeb = true;
					Message message = new Message();
					message.arg1 = 1;
					message.arg2 = position;
					message.obj = mDicResultContent;
					message.what = mHandlerID;
					if (mForUSerHandler != null) {
						mForUSerHandler.sendMessage(message);
					}
				}
				// Redraws after any toggle so the row's open state is visible.
				mShowResultAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Maps a row's engine code (0 to 7) to its title string resource; an unknown code gives an
	 * empty string.
	 */
	private String transDicNameIntIDToString(int id) {
		String dicStringName = "";
		switch (mDicResultContent.get(id).mEngine) {
		case 1:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
			break;
		case 6:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
			break;
		case 0:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lang_online_dictionary_list);
			break;
		case 2:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_Collins_Dictionary_title);
			break;
		case 3:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_Transtar_Dictionary_title);
			break;
		case 5:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_star_dictionary_title);
			break;
		case 7:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lingoes_dictionary_title);
			break;
		case 4:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_dreye_dictionary_title);
			break;
		}
		return dicStringName;
	}

	/**
	 * Loads the mobile Google Translate page in a fresh WebView and, when it finishes, sends three
	 * page fragments through the HTML_OUT bridge; the last one, the translation, drives the Google
	 * result branch.
	 */
	public void googleTranslate(Context context, String srcLang,
			String destLang, String langCode, Handler handler,
			int handlerWhatId) {
		// A new WebView per call so no page or script from the previous search remains.
		mGoogleBrowser = new WebView(mContext);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 on, this WebView always allows mixed HTTP and HTTPS content.
			mGoogleBrowser.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mGoogleBrowser.setWebChromeClient(mWebChromeClient);
		mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
		mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
		// The bridge carries the Google result code, so getTranslate ends up in the Google result
		// branch.
		mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface,
				"HTML_OUT");
		mGoogleBrowser.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Phonetics and the source explanation are requested before the translation so they
			// can be stored first; each takes the inner HTML of the first element with the given
			// class.
			@Override
			public void onPageFinished(WebView view, String url) {
				mGoogleBrowser
						.loadUrl("javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);");
				mGoogleBrowser
						.loadUrl("javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);");
				mGoogleBrowser
						.loadUrl("javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);");
			}
		});
		// The fragment is source/target/text with the same text also in hl; onPostExecute passes
		// the search word, so en, zh-TW and apple give ...translate?hl=apple#en/zh-TW/apple.
		mGoogleBrowser.loadUrl("https://translate.google.com/m/translate?hl="
				+ langCode + "#" + srcLang + "/" + destLang + "/" + langCode);
	}

	/**
	 * Does nothing when the dialog was never created.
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

	@SuppressWarnings("unused")
	private void searchBaidu(String aSrcLang, String aDesLang, String aKeyWord,
			boolean hasResultShowNoResult) {

		mBaiduSrc = WebDict.MappingLangForBaidu(aSrcLang);
		mBaiduDest = WebDict.MappingLangForBaidu(aDesLang);

		mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);

		mBaiduJavaScriptInterface
				.setNoDict(hasResultShowNoResult);

		// These three resets let the next basetrans load start a fresh cycle of up to 15 polls.
		mGoOnce = false;
		mRetryCount = 0;
		mIssuedRunnable = 0;

		 baiduTranslate(mBaiduSrc, mBaiduDest, aKeyWord, mShowResultHandler,
					 R.id.baidu_translation_resultss, hasResultShowNoResult);

	}

	// 開始百度翻譯

	public void baiduTranslate(String aSrcLang, String aDesLang,
			String aKeyWord, Handler handler,	int handlerWhatID, boolean hasResultShowNoResult) {

		// The bridge input is cleared before the old page's text is cleared, then set to the new
		// keyword.
		mBaiduJavaScriptInterface.setInput("");
		
		// Asks the currently loaded page to click its clear button.
		mBrowser.loadUrl("javascript:document.getElementsByClassName('j-clearBtn')[0].click();");	
		
		mBrowser.getSettings().setJavaScriptEnabled(true);
		mBrowser.getSettings().setDefaultTextEncodingName("utf-8");

		mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");

		mBaiduJavaScriptInterface.setNoDict(hasResultShowNoResult);
		mBaiduJavaScriptInterface.setInput(aKeyWord);
		// WordSearch watches for the basetrans request that starts polling.
		mBrowser.setWebViewClient(WordSearch);

		isPageFinish = false;
		log("這次查詢的來源語系 = " + aSrcLang);
		log("這次查詢的目標語系 = " + aDesLang);
		log("這次查詢的目標單字 = " + aKeyWord);

		// The static query list is cleared and receives only this query's languages and keyword.
		DictionaryMain.mBaiduQueryResult.clear();
		DictionaryMain.BaiduQueryResult BDItem = new DictionaryMain.BaiduQueryResult();
		BDItem.aSrcLang = aSrcLang;
		BDItem.aDesLang = aDesLang;
		BDItem.aKeyWord = aKeyWord;
		DictionaryMain.mBaiduQueryResult.add(BDItem);		

		String aURL = "https://fanyi.baidu.com/";
		// The keyword is percent-encoded for the URL fragment; a space becomes %20.
		String aURLKeyword = Uri.encode(aKeyWord);

		log("百度翻譯, 等待翻譯的字串為 : " + "https://fanyi.baidu.com/#" + aSrcLang + "/"
				+ aDesLang + "/" + aURLKeyword);		

		// Matching language pair (ignoring case): the loaded page is reused. The stored pair
		// starts as empty strings, so the first search always loads the URL.
		if (aSrcLang.equalsIgnoreCase(mBaiduSrcLang)
				&& aDesLang.equalsIgnoreCase(mBaiduDestLang)) {
			
			// Escape the keyword so it stays inside the JavaScript string literal
			String aBaiduValue = String.format("javascript:"
					+ "document.getElementById('j-textarea').value='%s';"
					+ "document.getElementsByClassName('trans-btn j-tranBtn')[0].click();",
					aKeyWord.replace("\\", "\\\\").replace("'", "\\'"));
			mBrowser.loadUrl(aBaiduValue);
		
		}
		else {
			mBrowser.loadUrl(aURL + "#" + aSrcLang + "/" + aDesLang + "/" + aURLKeyword);
			mBaiduSrcLang = aSrcLang;
			mBaiduDestLang = aDesLang;
		}	
	}	

	/**
	 * Only flips the flag; TimerThread polls it, so false ends the timeout watch.
	 */
	private void setTimer(boolean isSearching) {
		mIsSearching = isSearching;
	}

    /**
     * Renders mDictResult and mLijuResult as HTML sections in a fixed order: simple means,
     * synthesized means, zdict, oxford, collins, edict, example sentences, synonyms, use cases;
     * each present section gets a title from string resources and absent ones are skipped.
     */
    private void combineDictResultBaidu() {
        if(mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");
            // Simple means section: word name, then for each symbol its parts with their meanings,
            // then the source.
            if(mDictResult.simple_means != null){
                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append(
                        "<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_simple_mean_dict_title)
                                + "</div>");
                mDictHtmlResult.append("<ul>");

                if(mDictResult.simple_means.mWordName != null){
                    mDictHtmlResult.append(
                            "<div class=\"simple_mean_word_name\">"
                                    + mDictResult.simple_means.mWordName
                                    + "</div>"
                    );
                }

                List<String> mListStringMeans = new ArrayList<String>();
                // The null check in the loop condition skips the section body when the reply had
                // no symbols.
                for(int itmSymbol = 0; mDictResult.simple_means.mSymbols != null && itmSymbol < mDictResult.simple_means.mSymbols.size(); itmSymbol++){
                    for(int itmParts = 0; itmParts < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.size(); itmParts++){
                        // Part label, present when the symbol had no word symbol.
                        if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mPart != null){
                            mDictHtmlResult.append(
                                    "<div class=\"simple_mean_part\">"
                                            + mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mPart
                                            + "</div>"
                            );
                        }

                        // Detailed means exist for symbols that carried a word symbol; plain
                        // string means for the others.
                        if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans != null) {
                            for(int itmDetailMean = 0; itmDetailMean < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.size(); itmDetailMean++){
                                String strMeans = "";
                                String strWorldMean = mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).word_mean;
                                if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).means != null){
                                    // The means strings are joined without separator, so ["x","y"]
                                    // gives "xy".
                                    for(int itmMeans = 0; itmMeans < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).means.size(); itmMeans++){
                                        strMeans += mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).means.get(itmMeans);
                                    }
                                }
                                mDictHtmlResult.append(
                                        "<div class=\"simple_mean_means\">"
                                                + strMeans
                                                + "</div>"
                                );
                                // Ends floating layout after each meaning line.
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        }
                        else if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mMeans != null){
                            String strMeans = "";
                            for(int itmMeans = 0; itmMeans < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mMeans.size(); itmMeans++){
                                // Plain means are each followed by a comma, so ["a","b"] gives
                                // "a,b,".
                                strMeans = strMeans + mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mMeans.get(itmMeans) + ",";
                            }
                            mDictHtmlResult.append(
                                    "<div class=\"simple_mean_means\">"
                                            + strMeans
                                            + "</div>"
                            );
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }

                if(mDictResult.simple_means.from != null){
                    mDictHtmlResult.append(
                            "<div class=\"simple_mean_from\">"
                                    + mDictResult.simple_means.from
                                    + "</div>"
                    );
                }

                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }

            // Synthesized means: for each symbol, the cys meanings with their examples, then each
            // part's name with its numbered meanings and examples.
            if(mDictResult.synthesize_means != null){
                mDictHtmlResult.append("<div class=\"synthesize_means\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");

                mDictHtmlResult.append(
                        "<div class=\"dict_title\">" +
                                mContext.getResources().getString(R.string.baidu_synthesize_means_dict_title)
                                + "</div>");

                mDictHtmlResult.append("<ul>");

                if(mDictResult.synthesize_means.symbols != null){
                    for(int itmSymbols = 0; itmSymbols < mDictResult.synthesize_means.symbols.size(); itmSymbols++){
                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys != null){
                            for(int itmCys = 0; itmCys < mDictResult.synthesize_means.symbols.get(itmSymbols).cys.size(); itmCys++){
                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means != null){
                                    for(int itmMeans = 0; itmMeans < mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.size(); itmMeans++){
                                        // In the cys list, a meaning's examples are shown only
                                        // when its word_mean is present.
                                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).word_mean != null){
                                            mDictHtmlResult.append(
                                                    "<div class=\"synthesize_means_word_mean\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).word_mean
                                                            + "</div>");

                                            if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs != null){
                                                for(int itmLjs = 0; itmLjs < mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.size(); itmLjs++){
                                                    // Each example shows ly first, then ls.
                                                    if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ly != null){
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" +
                                                                mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ly
                                                                + "</div>");
                                                    }

                                                    if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ls != null){
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" +
                                                                mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ls
                                                                + "</div>");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts != null){
                            for(int itmParts = 0; itmParts < mDictResult.synthesize_means.symbols.get(itmSymbols).parts.size(); itmParts++){
                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).part_name != null){
                                    mDictHtmlResult.append(
                                            "<div class=\"synthesize_means_parts_name\">" +
                                                    mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).part_name
                                                    + "</div>"
                                    );
                                }
                                // Part meanings go into a decimal list; their examples are shown
                                // even when word_mean is missing.
                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means != null){
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                    for(int itmMeans = 0; itmMeans < mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.size(); itmMeans++){
                                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).word_mean != null){
                                            mDictHtmlResult.append(
                                                    " <li class=\"synthesize_means_parts_word_mean\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).word_mean
                                                            + "</li>");
                                        }
                                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs != null){
                                            for(int itmLjs = 0; itmLjs < mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.size(); itmLjs++){
                                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ly != null){
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ly
                                                            + "</div>");
                                                }
                                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ls != null){
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ls
                                                            + "</div>");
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

            // zdict section: the word, then for each simple meaning its pinyin and each main
            // description; only mSimple is rendered.
            if(mDictResult.zdict != null){
                mDictHtmlResult.append("<div class=\"zdict\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");

                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_zdict_dict_title)
                        + "</div>");

                mDictHtmlResult.append("<ul>");

                if(mDictResult.zdict.mWord != null){
                    mDictHtmlResult.append("<div class=\"zdict-word\">"
                                + mDictResult.zdict.mWord
                                + "</div>");
                }
                if(mDictResult.zdict.mSimple != null && mDictResult.zdict.mSimple.means !=null){
                    for(int itmMeans = 0; itmMeans< mDictResult.zdict.mSimple.means.size(); itmMeans++){
                        if(mDictResult.zdict.mSimple.means.get(itmMeans).pinyin != null){
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">"
                                    + mDictResult.zdict.mSimple.means.get(itmMeans).pinyin
                                    + "</div>");
                        }

                        if(mDictResult.zdict.mSimple.means.get(itmMeans).exp != null){
                            for(int itmExp = 0; itmExp< mDictResult.zdict.mSimple.means.get(itmMeans).exp.size(); itmExp++){
                                if(mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des != null){
                                    for(int itmDes = 0; itmDes < mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des.size(); itmDes++) {
                                        if(mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des.get(itmDes).main != null){
                                            mDictHtmlResult.append("<div class=\"zdict-main\">"
                                                    + mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des.get(itmDes).main
                                                    + "</div>");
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

            // Oxford section: walks entries, their data groups tagged h-g or p-g, and the items
            // inside, emitting a different block per item tag.
            if(mDictResult.oxford != null){
                mDictHtmlResult.append("<div class=\"oxford\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");

                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_oxford_dict_title)
                        + "</div>");

                if(mDictResult.oxford.mOXFordEntry != null){
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    // collects example and idiom text across all entries; it is not rendered
                    String todo = "";
                    // number of "n-g" items, counted once and kept across entries
                    int ngListNum = 0;
                    // Entries without data are skipped.
                    for(int itmEntry = 0; itmEntry < mDictResult.oxford.mOXFordEntry.size(); itmEntry++){
                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData != null){
                            for(int itmEntryData = 0; itmEntryData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.size(); itmEntryData++){
                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData != null){

                                    // Groups without a tag are skipped; h-g groups are handled
                                    // here and p-g groups in the else branch.
                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag != null){
                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag.equals("h-g")){
                                            for (int itmEntryDataData = 0; itmEntryDataData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.size(); itmEntryDataData++) {
                                                // A "p" item shows its p_text; the repeated h-g test
                                                // is always true inside this branch.
                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("p")) {
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag.equals("h-g")){
                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).p_text != null){
                                                            mDictHtmlResult.append("<div class=\"oxford_p_text\">" +
                                                                    mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).p_text
                                                                    + "</div>"
                                                            );
                                                        }
                                                    }
                                                }
                                                else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("sd-g")) {
                                                    for (int itmsdg = 0; itmsdg < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmsdg++)
                                                    {
                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).tag.equals("sd")) {
                                                            String strtext = "";
                                                            String strtext2 = "";
                                                            if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).enText != null) {
                                                                strtext2 = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).enText;
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).chText != null) {
                                                                strtext = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).chText;
                                                            }

                                                            mDictHtmlResult.append("<li class=\"oxford_sd\">" +
                                                                    strtext + strtext2
                                                                    + "</li>");

                                                            // One list is opened per sd category, while one
                                                            // closing tag follows the whole sd-g item.
                                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                        }
                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).tag.equals("n-g")) {
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData != null){
                                                                String strtextB = "";
                                                                for (int itmOXLiJuData = 0; itmOXLiJuData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.size(); itmOXLiJuData++) {
                                                                    // "as" parts set strtextB to the last non-null text
                                                                    // found in their nested title data; the next "d"
                                                                    // part shows it.
                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("as")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData != null){
                                                                            for (int itmdata = 0; itmdata < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.size(); itmdata++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                    for (int itmdatatext = 0; itmdatatext < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText.size(); itmdatatext++) {
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText.get(itmdatatext).text != null) {
                                                                                            strtextB = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText.get(itmdatatext).text;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("d")) {
                                                                        // A "d" part shows the label collected from "as",
                                                                        // then any grammar words, then its Chinese and
                                                                        // English text.
                                                                        mDictHtmlResult.append("<li class=\"oxford_ng\">" +
                                                                                strtextB
                                                                                + "</li>");
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore != null){
                                                                            for (int itmdatabefore = 0; itmdatabefore < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.size(); itmdatabefore++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent != null) {
                                                                                    String strfirst = "";
                                                                                    for(int itmdatabeforedata = 0; itmdatabeforedata < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.size(); itmdatabeforedata++){
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.get(itmdatabeforedata).gr != null) {
                                                                                            // Grammar words of each before list are joined with
                                                                                            // a trailing space each; the collected label is
                                                                                            // cleared once shown.
                                                                                            strfirst += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.get(itmdatabeforedata).gr + " ";
                                                                                        }
                                                                                    }

                                                                                    mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" +
                                                                                        strfirst
                                                                                        + "</div>");
                                                                                    strtextB = "";
                                                                                }
                                                                            }
                                                                        }

                                                                        String strtextC = "";
                                                                        String strtextD = "";
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strtextC = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).chText;
                                                                        }
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strtextD = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).enText;
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" +
                                                                                strtextC
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_entext\">" +
                                                                                strtextD
                                                                                + "</div>");
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("x")) {
                                                                        todo += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                        todo += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";

                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                                ""
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                                ""
                                                                                + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }

                                                    mDictHtmlResult.append("</ul>");
                                                }
                                                else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("n-g")) {
                                                    if(ngListNum == 0){
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                                                        for(int itmXie = 0; itmXie < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.size(); itmXie++){
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmXie).tag.equals("n-g")){
                                                                ngListNum++;
                                                            }
                                                        }
                                                    }

                                                    String strtextM = "";
                                                    String strtextT = "";
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                        for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                            // A "d" category shows Chinese text as a list item
                                                            // and English text beneath it.
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("d")){
                                                                strtextM = "";
                                                                strtextT = "";

                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                    strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                }
                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                    strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" +
                                                                        strtextM
                                                                        + "</li>");
                                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" +
                                                                        strtextT
                                                                        + "</div>");
                                                            }

                                                            // An "x" category shows English then Chinese text.
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("x")){
                                                                strtextM = "";
                                                                strtextT = "";

                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                    strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                }
                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                    strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                        strtextM
                                                                        + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                        strtextT
                                                                        + "</div>");
                                                            }
                                                        }
                                                    }

                                                    // Closes the list when the index equals the count:
                                                    // tags [p, n-g, n-g] give a count of 2, and the item
                                                    // at index 2 closes it.
                                                    if(itmEntryDataData == ngListNum){
                                                        mDictHtmlResult.append("</ul>");
                                                    }
                                                }
                                                else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("ids-g")){
                                                    if(!(mDictHtmlResult.toString().contains(mContext.getResources().getString(R.string.baidu_idiom_title)))){
                                                        mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                                    }
                                                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                        for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("id-g") &&
                                                                    mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData != null){
                                                                for (int itmOXLiJuData = 0; itmOXLiJuData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.size(); itmOXLiJuData++){
                                                                    // "id" parts show the English idiom as a list item.
                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("id")) {
                                                                        String strDialectEn = "";
                                                                        String strDialectCn = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strDialectEn = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText;
                                                                            mDictHtmlResult.append("<li class=\"ids-g-id-entext\">"
                                                                                    + strDialectEn
                                                                                    + "</li>");
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strDialectCn = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText;
                                                                        }
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("d")){
                                                                        String strtextC = "";
                                                                        String strtextD = "";
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strtextD = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                        }
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strtextC = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                        }

                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" +
                                                                                strtextC
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" +
                                                                                strtextD
                                                                                + "</div>");
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("x")){
                                                                        String strtextC = "";
                                                                        String strtextD = "";

                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strtextC = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                        }
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strtextD = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                                strtextC
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                                strtextD
                                                                                + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    mDictHtmlResult.append("</ul>");
                                                }
                                                else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("d")) {
                                                    String strtext = "";
                                                    String strtextB = "";
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).chText != null){
                                                        strtextB = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).chText + "\n";
                                                    }
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).enText != null){
                                                        strtext = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).enText + "\n";
                                                    }
                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" +
                                                            strtextB
                                                            + "</div>");
                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" +
                                                            strtext
                                                            + "</div>");
                                                }
                                            }
                                        }
                                        else{   // mOXFordEntryData.get(itmEntryData).tag.equals("p-g")
                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag.equals("p-g")){
                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData != null){
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    for (int itmEntryDataData = 0; itmEntryDataData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.size(); itmEntryDataData++) {
                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("n-g")){
                                                            String strtextTemp = "";
                                                            String strtextM = "";
                                                            String strtextT = "";
                                                            String strtext = "";
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                                for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag != null){
                                                                        // cf category: grammar words first, then its texts.
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("cf"))
                                                                        {
                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore != null){
                                                                                // only the last "gr" of each content list is kept
                                                                                String strcat = "";
                                                                                // Trace: before lists [["a","b"],["c"]] give "b "
                                                                                // after the first and "c " after the second, so only
                                                                                // the last grammar word of the last non-null list is
                                                                                // shown.
                                                                                for (int itmdatabefore = 0; itmdatabefore < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.size(); itmdatabefore++) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent != null) {
                                                                                        strtextTemp = strcat;
                                                                                        for (int itmdatabeforecontent = 0; itmdatabeforecontent < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.size(); itmdatabeforecontent++) {
                                                                                            strtextTemp = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.get(itmdatabeforecontent).gr + " ";
                                                                                        }
                                                                                        strcat = strtextTemp;
                                                                                    }
                                                                                }

                                                                                // The grammar item is emitted only when some grammar
                                                                                // word was found.
                                                                                if(!(strcat.equals("")))
                                                                                {
                                                                                    mDictHtmlResult.append("<li class=\"p-g_gr\">" +
                                                                                            strcat
                                                                                            + "</li>");
                                                                                }
                                                                            }

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).texts != null){
                                                                                strtextTemp = "";
                                                                                // Texts are joined with a trailing space each.
                                                                                for(int itmtexts = 0; itmtexts < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).texts.size(); itmtexts++){
                                                                                    strtextTemp += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).texts.get(itmtexts) + " ";
                                                                                }
                                                                                strtext = strtextTemp;

                                                                                mDictHtmlResult.append("<div class=\"p-g_gr-text\">" +
                                                                                        strtext
                                                                                        + "</div>");
                                                                            }
                                                                        }
                                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("d")){
                                                                            strtextM = "";
                                                                            strtextT = "";

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                                strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                            }

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                                strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                            }

                                                                            mDictHtmlResult.append("<div class=\"p-g_chtext\">" +
                                                                                    strtextM
                                                                                    + "</div>");

                                                                            mDictHtmlResult.append("<div class=\"p-g_entext\">" +
                                                                                    strtextT
                                                                                    + "</div>");
                                                                        }
                                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("x")){
                                                                            strtextM = "";
                                                                            strtextT = "";

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                                strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                            }

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                                strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                            }

                                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                                    strtextT
                                                                                    + "</div>");

                                                                            mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                                    strtextM
                                                                                    + "</div>");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("ids-g")){
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                                for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("id-g")){
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData != null){
                                                                            String strtext = todo;
                                                                            for (int itmOXLiJuData = 0; itmOXLiJuData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.size(); itmOXLiJuData++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("id")) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                                    }
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                                    }
                                                                                } else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("d")) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                                    }
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                                    }
                                                                                } else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("x")) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                                    }
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                                    }
                                                                                    if (itmOXLiJuData == mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.size() - 1) {
                                                                                        strtext = strtext + "\n";
                                                                                    }
                                                                                }
                                                                            }

                                                                            todo = strtext;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Closes the p-g decimal list.
                                                    mDictHtmlResult.append("</ul>");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Closes the square list and the two section wrappers.
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            // Collins section: for each entry of type "mean", each value's part-of-speech labels,
            // translation, definition and example pairs, inside two nested lists.
            if(mDictResult.collins != null){
                mDictHtmlResult.append("<div class=\"collins\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_collins_dict_title)
                        + "</div>");

                if(mDictResult.collins.mEntry != null){
                    mDictHtmlResult.append("<ul>");

                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                    for(int itmEntry = 0; itmEntry < mDictResult.collins.mEntry.size(); itmEntry++){
                        // Only "mean" entries are shown; other types are skipped.
                        if(mDictResult.collins.mEntry.get(itmEntry).mType.equals("mean")) {
                            if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues != null){
                                for(int itmValues = 0; itmValues < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.size(); itmValues++){
                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp != null){
                                        String strPops = "";
                                        // Part-of-speech labels are joined with a trailing space
                                        // each in one list item.
                                        for(int itmPosp = 0; itmPosp < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp.size(); itmPosp++){
                                            if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp.get(itmPosp).mLabel != null){
                                                strPops = strPops + mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp.get(itmPosp).mLabel + " ";
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" +
                                                strPops
                                                + "</li>");
                                    }

                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mTran != null){
                                        mDictHtmlResult.append("<div class=\"collins_trans\">" +
                                                mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mTran
                                                + "</div>");
                                    }

                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mDef != null){
                                        mDictHtmlResult.append("<div class=\"collins_def\">" +
                                                mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mDef
                                                + "</div>");
                                    }

                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType != null){
                                        for(int itmMeanType = 0; itmMeanType < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.size(); itmMeanType++){
                                            // Only "example" mean types render; each example shows
                                            // ex then its translation, and "xrse" shows nothing.
                                            if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mInfoType.equals("example")){   // 例句
                                                if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample != null){
                                                    for(int itmExample = 0; itmExample < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.size(); itmExample++){
                                                        if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mEx != null){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">"
                                                                    + mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mEx
                                                                    + "</div>");
                                                        }

                                                        if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mTran != null){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">"
                                                                    + mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mTran
                                                                    + "</div>");
                                                        }
                                                    }
                                                }
                                            }
                                            else if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mInfoType.equals("xrse")){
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

            // Edict section: for each item its part of speech, then per translation group the
            // joined translations, joined examples and the synonym line.
            if(mDictResult.edict != null){
                mDictHtmlResult.append("<div class=\"edict\">");
                mDictHtmlResult.append("<div class = \"edict_dict_body\">");

                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_edict_dict_title)
                        + "</div>");

                if(mDictResult.edict.mEDictItem != null){
                    mDictHtmlResult.append("<ul>");
                    String strtmp = "";
                    String strtmpEx = "";
                    for(int itmItem = 0; itmItem < mDictResult.edict.mEDictItem.size(); itmItem++) {
                        if (mDictResult.edict.mEDictItem.get(itmItem).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" +
                                    mDictResult.edict.mEDictItem.get(itmItem).pos
                                    + "</div>");
                        }

                        if(mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup != null){
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                            for(int itmTrGroup = 0; itmTrGroup < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.size(); itmTrGroup++){
                                strtmp = strtmp + String.valueOf(itmTrGroup + 1) + ". ";
                                if (mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).tr != null) {
                                    strtmpEx = "";
                                    // Translation pieces are joined without separator into one
                                    // list item.
                                    for(int itmtr = 0; itmtr < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).tr.size(); itmtr++){
                                        strtmpEx = strtmpEx + mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).tr.get(itmtr);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" +
                                            strtmpEx
                                            + "</li>");
                                }

                                // 例句
                                if (mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).example != null) {
                                    strtmpEx = "";
                                    // Example pieces are joined without separator into one div.
                                    for(int itmexample = 0; itmexample < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).example.size(); itmexample++){
                                        strtmpEx = strtmpEx + mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).example.get(itmexample);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" +
                                            strtmpEx
                                            + "</div>");
                                }

                                // 同义词
                                if (mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word != null &&
                                        mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word.size() > 0) {
                                    // Synonyms get the title resource, a colon, and each word
                                    // followed by a space; empty lists are skipped.
                                    strtmpEx = mContext.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                    for(int itmsimilarword = 0; itmsimilarword < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word.size(); itmsimilarword++){
                                        strtmpEx = strtmpEx + mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word.get(itmsimilarword) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" +
                                            strtmpEx
                                            + "</div>");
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

            // Example sentences come from mLijuResult: each shows the source sentence as a list
            // item, then the target sentence and its source field.
            if(mLijuResult != null && mLijuResult.mLijuSentence != null) {
                mDictHtmlResult.append("<div class=\"liju_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_liju_result_title)
                        + "</div>");

                mDictHtmlResult.append("<ul>");

                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                for (int itmLiju = 0; itmLiju < mLijuResult.mLijuSentence.size(); itmLiju++) {
                    String strEnText = mLijuResult.mLijuSentence.get(itmLiju).mSrcSentence.mSentenceWord;
                    String strChText = mLijuResult.mLijuSentence.get(itmLiju).mDestSentence.mSentenceWord;
                    String strFrom = mLijuResult.mLijuSentence.get(itmLiju).mFrom;
                    mDictHtmlResult.append("<li class=\"liju_entext\">" +
                            strEnText
                            + "</li>");
                    mDictHtmlResult.append("<div class=\"liju_chtext\">" +
                            strChText
                            + "</div>");
                    mDictHtmlResult.append("<div class=\"liju_from\">" +
                            strFrom
                            + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // Synonym section: per group, the words joined by spaces and the guide, then each
            // synonym's word, part, explanations, difference note and example pairs.
            if(mDictResult.synonym != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_synonym_dict_title)
                        + "</div>");

                mDictHtmlResult.append("<ul>");

                for(int itmSynonym = 0; itmSynonym < mDictResult.synonym.size(); itmSynonym++){
                    if(mDictResult.synonym.get(itmSynonym).words != null){
                        String strSynonymWords = "";
                        for(int itmSynonymWords = 0; itmSynonymWords < mDictResult.synonym.get(itmSynonym).words.size(); itmSynonymWords++){
                            // Words are joined with a trailing space each; the guide is shown only
                            // after words.
                            strSynonymWords = strSynonymWords + mDictResult.synonym.get(itmSynonym).words.get(itmSynonymWords) + " ";
                        }

                        mDictHtmlResult.append("<div class=\"synonym_words\">" +
                                strSynonymWords
                                + "</div>");

                        if(mDictResult.synonym.get(itmSynonym).guide != null){
                            mDictHtmlResult.append("<div class=\"synonym_guild\">" +
                                    mDictResult.synonym.get(itmSynonym).guide
                                    + "</div>");
                        }
                    }

                    if(mDictResult.synonym.get(itmSynonym).mSynonymData != null){
                        for(int itmSynonymData = 0; itmSynonymData < mDictResult.synonym.get(itmSynonym).mSynonymData.size(); itmSynonymData++){
                            if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords != null){
                                if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.word != null){
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" +
                                            mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.word
                                            + "</div>");
                                }

                                if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.p != null){
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" +
                                            mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.p
                                            + "</div>");
                                }

                                if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null){
                                    String strSynonymwordsexplain = "";
                                    for(int itmSynonymwordsexplain = 0; itmSynonymwordsexplain < mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); itmSynonymwordsexplain++){
                                        strSynonymwordsexplain = strSynonymwordsexplain + mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(itmSynonymwordsexplain) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" +
                                            strSynonymwordsexplain
                                            + "</div>");
                                }
                            }

                            // A difference note gets its own title line before the text.
                            if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).bx != null){
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" +
                                        mContext.getResources().getString(R.string.baidu_synonym_bx_title)
                                        + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" +
                                        mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).bx
                                        + "</div>");
                            }

                            // Examples get one title line, then English and Chinese per example.
                            if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx != null){
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" +
                                        mContext.getResources().getString(R.string.baidu_synonym_ex_title)
                                        + "</div>");
                                for(int itmSynonymDataEx = 0; itmSynonymDataEx < mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.size(); itmSynonymDataEx++){
                                    if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).enText != null){
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" +
                                                mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).enText
                                                + "</div>");
                                    }

                                    if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).chText != null){
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" +
                                                mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).chText
                                                + "</div>");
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

            // Use case section: collocation description and data with English and Chinese
            // examples, then idioms with their content grouped by tag.
            if(mDictResult.usecase != null){
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_usecase_dict_title)
                        + "</div>");
                mDictHtmlResult.append("<ul>");
                if(mDictResult.usecase.mCollocation != null){
                    // The collocation title appears only together with a description.
                    if(mDictResult.usecase.mCollocation.desc != null){
                        mDictHtmlResult.append(
                                " <div class=\"usecase_collocation_title\">" +
                                        mContext.getResources().getString(R.string.baidu_usecase_collocation_title)
                                        + "</div>");
                        mDictHtmlResult.append(
                                " <div class=\"usecase_collocation_desc\">" +
                                        mDictResult.usecase.mCollocation.desc
                                        + "</div>");
                    }
                    if(mDictResult.usecase.mCollocation.mUsecaseCollocationData != null){
                        for(int itmCollocationData = 0; itmCollocationData < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); itmCollocationData++){
                            if(mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).p != null){
                                mDictHtmlResult.append(
                                        " <div class=\"usecase_collocation_data_p\">" +
                                                mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).p
                                                + "</div>");
                            }

                            if(mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex != null){
                                for(int itmEx = 0; itmEx < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.size(); itmEx++){
                                    if(mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).en != null){
                                        mDictHtmlResult.append(
                                                "<div class=\"usecase_collocation_data_ex_en\">" +
                                                        mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).en
                                                        + "</div>");
                                    }

                                    if(mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).zh != null){
                                        mDictHtmlResult.append(
                                                "<div class=\"usecase_collocation_data_ex_zh\">" +
                                                        mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).zh
                                                        + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }
                // The idiom title is added once per section when idioms exist.
                if(mDictResult.usecase.mIdiom != null){
                    mDictHtmlResult.append("<div class=\"title\">" +
                            mContext.getResources().getString(R.string.baidu_idiom_title)
                            + "</div>");
                    String strIdioms = "";
                    for(int itmIdiom = 0; itmIdiom < mDictResult.usecase.mIdiom.size(); itmIdiom++){
                        // An idiom with a p value shows it and opens a square list for its
                        // content.
                        if(mDictResult.usecase.mIdiom.get(itmIdiom).p != null){
                            strIdioms += mDictResult.usecase.mIdiom.get(itmIdiom).p + " ";
                            mDictHtmlResult.append(
                                    " <div class=\"usecase_idiom_p\">" +
                                            mDictResult.usecase.mIdiom.get(itmIdiom).p
                                            + "</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }
                        // Only ids-g idioms render content, and only from their id-g data.
                        if(mDictResult.usecase.mIdiom.get(itmIdiom).tag.equals("ids-g")) {
                            if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData != null){
                                for(int itmIdiomData = 0; itmIdiomData < mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.size(); itmIdiomData++) {
                                    if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).tag.equals("id-g")) {
                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent != null){
                                            for(int itmIdiomDataContent = 0; itmIdiomDataContent < mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.size(); itmIdiomDataContent++){
                                                if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag != null){
                                                    // "id" content gives list items for English and,
                                                    // when non-empty, Chinese text.
                                                    if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("id")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    " <li class=\"\"ids-g-id-entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</li>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null &&
                                                                !(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText.isEmpty())){
                                                            mDictHtmlResult.append(
                                                                    " <li class=\"\"ids-g-id-chText\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</li>");
                                                        }
                                                    }
                                                    else if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("d")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"ids-g-d-chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"ids-g-d-entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }
                                                    }
                                                    else if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("x")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }
                                                    }
                                                    else if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("ud")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }
                                                    }
                                                    else{
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Closes one list per ids-g idiom that had data.
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // Closes the outer dict_result wrapper opened at the start.
            mDictHtmlResult.append("</div>");
        }
    }


    /**
     * Builds mTransHtmlResult and mSimpleResult from mTransResult, then appends the first
     * simple-means word symbol as a phonetic line.
     */
    private void combineTransResultBaidu() {
        if (mTransResult != null) {
            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");
            String strTransResultDst = "";
            if (mTransResult.data != null) {
                String strTransResultTrueSrc = "";
                strTransResultDst = "";
                // Source and destination pieces are joined with a trailing space each; data
                // [{src:"hi",dst:"salut"}] gives mSimpleResult "salut ". Without data,
                // mSimpleResult keeps its previous value.
                for (int itmTransData = 0; itmTransData < mTransResult.data.size(); itmTransData++) {
                    strTransResultTrueSrc = strTransResultTrueSrc + mTransResult.data.get(itmTransData).src + " ";
                    strTransResultDst = strTransResultDst + mTransResult.data.get(itmTransData).dst + " ";
                }
                mSimpleResult = strTransResultDst;
            }

            boolean bNeedToHideFromParts = false;
            // With phonetics, the target and source phonetic strings are shown and the destination
            // text is hidden.
            if (mTransResult.mPhonetic != null) {
                String strTransResultTrueTrgStr = "";
                String strTransResultTrueSrcStr = "";
                for (int itmPhonetic = 0; itmPhonetic < mTransResult.mPhonetic.size(); itmPhonetic++) {
                    strTransResultTrueSrcStr = strTransResultTrueSrcStr + mTransResult.mPhonetic.get(itmPhonetic).src_str + " ";
                    strTransResultTrueTrgStr = strTransResultTrueTrgStr + mTransResult.mPhonetic.get(itmPhonetic).trg_str + " ";
                }

                mTransHtmlResult.append("<div class=\"phonetic\">" + strTransResultTrueTrgStr + "</div>");
                mTransHtmlResult.append("<div>" + strTransResultTrueSrcStr + "</div>");
                bNeedToHideFromParts = true;
            }

            // The destination text appears only when it is non-empty and no phonetics were shown.
            if (!(strTransResultDst.equals("")) && !bNeedToHideFromParts) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + strTransResultDst + "</div>");
            }
        }

        // The first symbol's word symbol is appended as another phonetic line.
        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String strMWorldSymbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + strMWorldSymbol + "</div>");
                    }
                }
            }
        }
        // Closes the trans_result wrapper.
        mTransHtmlResult.append("</div>");
    }

    // Reads a JSON reply from the translation service and fills the translation, dictionary
    // and example sentence results that the view keeps for display.
    private void parserBaiduResultJson(String jsonStrings) {
        // A body that is not a JSON object leaves jsonRoot null.
        JSONObject jsonRoot = null;
        try {
            jsonRoot = new JSONObject(jsonStrings);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fresh empty models are set before the null check, so an unparsable body still leaves
        // empty, non-null models for the render steps.
        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();
        if (jsonRoot == null) return;
        // One try block covers all sections: a JSONException stops parsing at that point, and
        // sections already stored stay in the models.
        try {
            // Each field is copied only when its key is present, so missing keys keep the model
            // defaults.
            if(jsonRoot.has("trans_result")) {
                JSONObject trans_result = (JSONObject) jsonRoot.get("trans_result");
                if(trans_result.has("from"))mTransResult.from=trans_result.getString("from");
                if(trans_result.has("to"))mTransResult.to=trans_result.getString("to");
                if(trans_result.has("domain"))mTransResult.domain=trans_result.getString("domain");
                if(trans_result.has("type"))mTransResult.type=trans_result.getInt("type");
                if(trans_result.has("status"))mTransResult.status=trans_result.getInt("status");
                // Phonetic entries keep src_str and trg_str in reply order.
                if(trans_result.has("phonetic")){
                    ArrayList<Phonetic> alPhonetic=new ArrayList<Phonetic>();
                    JSONArray trans_result_phonetic=trans_result.getJSONArray("phonetic");
                    for(int i=0;i<trans_result_phonetic.length();i++){
                        Phonetic mPhonetic=new Phonetic();
                        JSONObject trans_result_phonetic2=(JSONObject)trans_result_phonetic.get(i);
                        if(trans_result_phonetic2.has("src_str"))mPhonetic.src_str=trans_result_phonetic2.getString("src_str");
                        if(trans_result_phonetic2.has("trg_str"))mPhonetic.trg_str=trans_result_phonetic2.getString("trg_str");
                        alPhonetic.add(mPhonetic);
                    }
                    mTransResult.mPhonetic=alPhonetic;
                }
                if(trans_result.has("data")){
                    JSONArray trans_result_data=(JSONArray)trans_result.get("data");
                    ArrayList<Data> alData=new ArrayList<Data>();
                    for(int i=0;i<trans_result_data.length();i++){
                        Data mData=new Data();
                        JSONObject trans_result_data3=trans_result_data.getJSONObject(i);
                        if(trans_result_data3.has("dst"))mData.dst=trans_result_data3.getString("dst");
                        if(trans_result_data3.has("prefixWrap"))mData.prefixWrap=trans_result_data3.getInt("prefixWrap");
                        if(trans_result_data3.has("src"))mData.src=trans_result_data3.getString("src");
                        // Relation values are copied into a String array of the same length.
                        if(trans_result_data3.has("relation")){
                            JSONArray trans_result_data3_relation=trans_result_data3.getJSONArray("relation");
                            String relations[]=new String[trans_result_data3_relation.length()];
                            for(int j=0;j<trans_result_data3_relation.length();j++){
                                relations[j]=trans_result_data3_relation.getString(j);
                            }
                            mData.relation=relations;
                        }
                        if(trans_result_data3.has("result")){
                            // result is copied only when it is a JSON array; other forms are
                            // ignored.
                            if(trans_result_data3.get("result") instanceof JSONArray){
                                JSONArray trans_result_data3_result=trans_result_data3.getJSONArray("result");
                                String Results[]=new String[trans_result_data3_result.length()];
                                for(int j=0;j<trans_result_data3_result.length();j++){
                                    Results[j]=trans_result_data3_result.getString(j);
                                }
                                mData.result=Results;
                            }
                        }
                        alData.add(mData);
                    }
                    mTransResult.data=alData;
                }
            }

            // dict_result is read only when it is a JSON object; any other value skips all
            // dictionary sections.
            if(jsonRoot.has("dict_result")&& jsonRoot.get("dict_result") instanceof JSONObject) {
                JSONObject dict_result = (JSONObject) jsonRoot.get("dict_result");
                // alSymbols and alEntry are created once per dict_result, and alParts once per
                // symbol, for the simple_means and collins sections that fill them and hand them on.
                ArrayList<Symbols> alSymbols = new ArrayList<Symbols>();
                ArrayList<Parts> alParts = new ArrayList<Parts>();
                ArrayList<Entry> alEntry=new ArrayList<Entry>();
                // edict is skipped when its value prints as an empty string, covering replies that
                // send "" instead of an object.
                if (dict_result.has("edict") && (dict_result.get("edict").toString().equals("")==false )) {
                    JSONObject dict_edict = dict_result.getJSONObject("edict");
                    EDict mEDict = new EDict();
                    if (dict_edict.has("word")) mEDict.word = dict_edict.getString("word");
                    if (dict_edict.has("item")) {
                        ArrayList<EDictItem> alEDictItem = new ArrayList<EDictItem>();
                        JSONArray dict_edict_item = dict_edict.getJSONArray("item");
                        for (int i = 0; i < dict_edict_item.length(); i++) {
                            EDictItem mEDictItem = new EDictItem();
                            JSONObject dict_edict_item2 = dict_edict_item.getJSONObject(i);
                            if (dict_edict_item2.has("pos"))
                                mEDictItem.pos = dict_edict_item2.getString("pos");
                            if (dict_edict_item2.has("tr_group")) {
                                ArrayList<EDictItemTrGroup> alEDictItemTrGroup = new ArrayList<EDictItemTrGroup>();
                                JSONArray dict_edict_item_tr_group = dict_edict_item2.getJSONArray("tr_group");
                                for (int j = 0; j < dict_edict_item_tr_group.length(); j++) {
                                    EDictItemTrGroup mEDictItemTrGroup = new EDictItemTrGroup();
                                    if (dict_edict_item_tr_group.getJSONObject(j).has("tr")) {
                                        ArrayList<String> tr = new ArrayList<String>();
                                        JSONArray Temp_tr = dict_edict_item_tr_group.getJSONObject(j).getJSONArray("tr");
                                        for (int k = 0; k < Temp_tr.length(); k++) {
                                            tr.add((String) Temp_tr.get(k));
                                        }
                                        mEDictItemTrGroup.tr = tr;
                                    }
                                    if (dict_edict_item_tr_group.getJSONObject(j).has("example")) {
                                        ArrayList<String> temp_example = new ArrayList<String>();
                                        JSONArray Temp_example = dict_edict_item_tr_group.getJSONObject(j).getJSONArray("example");
                                        for (int k = 0; k < Temp_example.length(); k++) {
                                            temp_example.add((String) Temp_example.get(k));
                                        }
                                        mEDictItemTrGroup.example = temp_example;
                                    }
                                    if (dict_edict_item_tr_group.getJSONObject(j).has("similar_word")) {
                                        ArrayList<String> temp_similar_word = new ArrayList<String>();
                                        JSONArray Temp_similar_word = dict_edict_item_tr_group.getJSONObject(j).getJSONArray("similar_word");
                                        for (int k = 0; k < Temp_similar_word.length(); k++) {
                                            temp_similar_word.add((String) Temp_similar_word.get(k));
                                        }
                                        mEDictItemTrGroup.similar_word = temp_similar_word;
                                    }
                                    alEDictItemTrGroup.add(mEDictItemTrGroup);
                                }
                                mEDictItem.mEDictItemTrGroup = alEDictItemTrGroup;
                            }
                            alEDictItem.add(mEDictItem);
                        }
                        mEDict.mEDictItem = alEDictItem;
                    }
                    mDictResult.edict = mEDict;
                }
                // oxford: entries, their data groups, items and categories are copied level by
                // level, including before lists at category and example level.
                if (dict_result.has("oxford")) {
                    OXFord mOXFord = new OXFord();
                    JSONObject dict_oxford = dict_result.getJSONObject("oxford");
                    if (dict_oxford.has("entry")) {
                        ArrayList<OXFordEntry> alOXFordEntry = new ArrayList<OXFordEntry>();
                        JSONArray dict_oxford_entry = dict_oxford.getJSONArray("entry");
                        for (int i = 0; i < dict_oxford_entry.length(); i++) {
                            OXFordEntry mOXFordEntry = new OXFordEntry();
                            if (dict_oxford_entry.getJSONObject(i).has("tag"))
                                mOXFordEntry.tag = dict_oxford_entry.getJSONObject(i).getString("tag");
                            if (dict_oxford_entry.getJSONObject(i).has("name"))
                                mOXFordEntry.name = dict_oxford_entry.getJSONObject(i).getString("name");
                            if (dict_oxford_entry.getJSONObject(i).has("data")) {
                                JSONArray dict_oxford_entry_data = dict_oxford_entry.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> alOXFordEntryData = new ArrayList<OXFordEntryData>();
                                for (int j = 0; j < dict_oxford_entry_data.length(); j++) {
                                    OXFordEntryData mOXFordEntryData = new OXFordEntryData();
                                    if (dict_oxford_entry_data.getJSONObject(j).has("tag"))
                                        mOXFordEntryData.tag = dict_oxford_entry_data.getJSONObject(j).getString("tag");
                                    if (dict_oxford_entry_data.getJSONObject(j).has("data")) {
                                        ArrayList<OXFordEntryDataData> alOXFordEntryDataData = new ArrayList<OXFordEntryDataData>();
                                        JSONArray dict_oxford_entry_data_data = dict_oxford_entry_data.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < dict_oxford_entry_data_data.length(); k++) {
                                            OXFordEntryDataData mOXFordEntryDataData = new OXFordEntryDataData();
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("enText"))
                                                mOXFordEntryDataData.enText = dict_oxford_entry_data_data.getJSONObject(k).getString("enText");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("chText"))
                                                mOXFordEntryDataData.chText = dict_oxford_entry_data_data.getJSONObject(k).getString("chText");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("tag"))
                                                mOXFordEntryDataData.tag = dict_oxford_entry_data_data.getJSONObject(k).getString("tag");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("n"))
                                                mOXFordEntryDataData.n = dict_oxford_entry_data_data.getJSONObject(k).getInt("n");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("p"))
                                                mOXFordEntryDataData.p = dict_oxford_entry_data_data.getJSONObject(k).getString("p");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("p_text"))
                                                mOXFordEntryDataData.p_text = dict_oxford_entry_data_data.getJSONObject(k).getString("p_text");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("data")) {
                                                ArrayList<OXFordEntryCategoryDate> alOXFordEntryCategoryDate = new ArrayList<OXFordEntryCategoryDate>();
                                                JSONArray dict_oxford_data_data = dict_oxford_entry_data_data.getJSONObject(k).getJSONArray("data");
                                                for (int l = 0; l < dict_oxford_data_data.length(); l++) {
                                                    OXFordEntryCategoryDate mOXFordEntryCategoryDate = new OXFordEntryCategoryDate();
                                                    if (dict_oxford_data_data.getJSONObject(l).has("n"))
                                                        mOXFordEntryCategoryDate.n = dict_oxford_data_data.getJSONObject(l).getInt("n");
                                                    if (dict_oxford_data_data.getJSONObject(l).has("tag"))
                                                        mOXFordEntryCategoryDate.tag = dict_oxford_data_data.getJSONObject(l).getString("tag");
                                                    if (dict_oxford_data_data.getJSONObject(l).has("enText"))
                                                        mOXFordEntryCategoryDate.enText = dict_oxford_data_data.getJSONObject(l).getString("enText");
                                                    if (dict_oxford_data_data.getJSONObject(l).has("chText"))
                                                        mOXFordEntryCategoryDate.chText = dict_oxford_data_data.getJSONObject(l).getString("chText");
                                                    // texts values are stored as their string forms.
                                                    if (dict_oxford_data_data.getJSONObject(l).has("texts")) {
                                                        ArrayList<String> texts = new ArrayList<String>();
                                                        JSONArray dict_oxford_entry_data_data_data_texts = dict_oxford_data_data.getJSONObject(l).getJSONArray("texts");
                                                        for (int m = 0; m < dict_oxford_entry_data_data_data_texts.length(); m++) {
                                                            texts.add(dict_oxford_entry_data_data_data_texts.get(m).toString());
                                                        }
                                                        mOXFordEntryCategoryDate.texts = texts;
                                                    }
                                                    // Category-level before lists hold grammar words and
                                                    // their text pieces.
                                                    if (dict_oxford_data_data.getJSONObject(l).has("before")) {
                                                        ArrayList<OXFordEntryDataBefore> alOXFordEntryDatabefore = new ArrayList<OXFordEntryDataBefore>();
                                                        JSONArray dict_oxford_entry_data_data_data_before = dict_oxford_data_data.getJSONObject(l).getJSONArray("before");
                                                        for (int m = 0; m < dict_oxford_entry_data_data_data_before.length(); m++) {
                                                            OXFordEntryDataBefore mOXFordEntryDatabefore = new OXFordEntryDataBefore();
                                                            JSONObject dict_before_temp = dict_oxford_entry_data_data_data_before.getJSONObject(m);
                                                            if (dict_before_temp.has("tag"))
                                                                mOXFordEntryDatabefore.tag = dict_before_temp.getString("tag");
                                                            if (dict_before_temp.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> alOXFordEntryDatabeforeContent = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                JSONArray dict_before_temp_data = dict_before_temp.getJSONArray("data");
                                                                for (int n = 0; n < dict_before_temp_data.length(); n++) {
                                                                    OXFordEntryDataBeforeContent mOXFordEntryDatabeforeContent = new OXFordEntryDataBeforeContent();
                                                                    if (dict_before_temp_data.getJSONObject(n).has("gr"))
                                                                        mOXFordEntryDatabeforeContent.gr = dict_before_temp_data.getJSONObject(n).getString("gr");
                                                                    if (dict_before_temp_data.getJSONObject(n).has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContentText> alOXFordEntryDataBeforeContentText = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                        JSONArray dict_before_temp_data_data = dict_before_temp_data.getJSONObject(n).getJSONArray("data");
                                                                        for (int p = 0; p < dict_before_temp_data_data.length(); p++) {
                                                                            OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                            if (dict_before_temp_data_data.getJSONObject(p).has("text"))
                                                                                mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(p).getString("text");
                                                                            // For before texts, a hoverText value overwrites
                                                                            // text in the same field.
                                                                            if (dict_before_temp_data_data.getJSONObject(p).has("hoverText"))
                                                                                mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(p).getString("hoverText");
                                                                            alOXFordEntryDataBeforeContentText.add(mOXFordEntryDataBeforeContentText);
                                                                        }
                                                                        mOXFordEntryDatabeforeContent.mOXFordEntryDataBeforeContentText = alOXFordEntryDataBeforeContentText;
                                                                    }
                                                                    alOXFordEntryDatabeforeContent.add(mOXFordEntryDatabeforeContent);
                                                                }
                                                                mOXFordEntryDatabefore.mOXFordEntryDatabeforeContent = alOXFordEntryDatabeforeContent;
                                                            }
                                                            alOXFordEntryDatabefore.add(mOXFordEntryDatabefore);
                                                        }
                                                        mOXFordEntryCategoryDate.mOXFordEntryDatebefore = alOXFordEntryDatabefore;
                                                    }
                                                    // A category's own data array becomes its example
                                                    // parts, each with tag, texts, nested title data and
                                                    // its own before lists.
                                                    if (dict_oxford_data_data.getJSONObject(l).has("data")) {
                                                        ArrayList<OXFordEntryLiJuData> alOXFordEntryLiJuData = new ArrayList<OXFordEntryLiJuData>();
                                                        JSONArray dict_oxford_data_data_data = dict_oxford_data_data.getJSONObject(l).getJSONArray("data");
                                                        for (int m = 0; m < dict_oxford_data_data_data.length(); m++) {
                                                            OXFordEntryLiJuData mOXFordEntryLiJuData = new OXFordEntryLiJuData();
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("tag"))
                                                                mOXFordEntryLiJuData.tag = dict_oxford_data_data_data.getJSONObject(m).getString("tag");
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("enText"))
                                                                mOXFordEntryLiJuData.enText = dict_oxford_data_data_data.getJSONObject(m).getString("enText");
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("chText"))
                                                                mOXFordEntryLiJuData.chText = dict_oxford_data_data_data.getJSONObject(m).getString("chText");
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("data")) {
                                                                ArrayList<OXFordEntryLiJuDataTitleData> alOXFordEntryLiJuDataTitleData = new ArrayList<OXFordEntryLiJuDataTitleData>();
                                                                JSONArray dict_oxford_data_data_data2 = dict_oxford_data_data_data.getJSONObject(m).getJSONArray("data");
                                                                for (int n = 0; n < dict_oxford_data_data_data2.length(); n++) {
                                                                    OXFordEntryLiJuDataTitleData mOXFordEntryLiJuDataTitleData = new OXFordEntryLiJuDataTitleData();
                                                                    if (dict_oxford_data_data_data2.getJSONObject(n).has("tag"))
                                                                        mOXFordEntryLiJuDataTitleData.tag = dict_oxford_data_data_data2.getJSONObject(n).getString("tag");
                                                                    if (dict_oxford_data_data_data2.getJSONObject(n).has("data")) {
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> alOXFordEntryLiJuDataTitleDataText = new ArrayList<OXFordEntryLiJuDataTitleDataText>();
                                                                        JSONArray dict_oxford_entry_data_data_data_texts2 = dict_oxford_data_data_data2.getJSONObject(n).getJSONArray("data");
                                                                        for (int p = 0; p < dict_oxford_entry_data_data_data_texts2.length(); p++) {
                                                                            OXFordEntryLiJuDataTitleDataText mOXFordEntryLiJuDataTitleDataText = new OXFordEntryLiJuDataTitleDataText();
                                                                            if (dict_oxford_entry_data_data_data_texts2.getJSONObject(p).has("text"))
                                                                                mOXFordEntryLiJuDataTitleDataText.text = dict_oxford_entry_data_data_data_texts2.getJSONObject(p).getString("text");
                                                                            // Title data texts keep hoverText in a separate
                                                                            // field.
                                                                            if (dict_oxford_entry_data_data_data_texts2.getJSONObject(p).has("hoverText"))
                                                                                mOXFordEntryLiJuDataTitleDataText.hoverText = dict_oxford_entry_data_data_data_texts2.getJSONObject(p).getString("hoverText");
                                                                            alOXFordEntryLiJuDataTitleDataText.add(mOXFordEntryLiJuDataTitleDataText);
                                                                        }
                                                                        mOXFordEntryLiJuDataTitleData.mOXFordEntryLiJuDataTitleDataText = alOXFordEntryLiJuDataTitleDataText;
                                                                    }
                                                                    alOXFordEntryLiJuDataTitleData.add(mOXFordEntryLiJuDataTitleData);
                                                                }
                                                                mOXFordEntryLiJuData.OXFordEntryLiJuDataTitleData = alOXFordEntryLiJuDataTitleData;
                                                            }
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("before")) {
                                                                ArrayList<OXFordEntryDataBefore> alOXFordEntryDatabefore = new ArrayList<OXFordEntryDataBefore>();
                                                                JSONArray dict_oxford_entry_data_data_data_before = dict_oxford_data_data_data.getJSONObject(m).getJSONArray("before");
                                                                for (int n = 0; n < dict_oxford_entry_data_data_data_before.length(); n++) {
                                                                    OXFordEntryDataBefore mOXFordEntryDatabefore = new OXFordEntryDataBefore();
                                                                    JSONObject dict_before_temp = dict_oxford_entry_data_data_data_before.getJSONObject(n);
                                                                    if (dict_before_temp.has("tag"))
                                                                        mOXFordEntryDatabefore.tag = dict_before_temp.getString("tag");
                                                                    if (dict_before_temp.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> alOXFordEntryDatabeforeContent = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                        JSONArray dict_before_temp_data = dict_before_temp.getJSONArray("data");
                                                                        for (int p = 0; p < dict_before_temp_data.length(); p++) {
                                                                            OXFordEntryDataBeforeContent mOXFordEntryDatabeforeContent = new OXFordEntryDataBeforeContent();
                                                                            if (dict_before_temp_data.getJSONObject(p).has("gr"))
                                                                                mOXFordEntryDatabeforeContent.gr = dict_before_temp_data.getJSONObject(p).getString("gr");
                                                                            if (dict_before_temp_data.getJSONObject(p).has("data")) {
                                                                                ArrayList<OXFordEntryDataBeforeContentText> alOXFordEntryDataBeforeContentText = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                                JSONArray dict_before_temp_data_data = dict_before_temp_data.getJSONObject(p).getJSONArray("data");
                                                                                for (int q = 0; q < dict_before_temp_data_data.length(); q++) {
                                                                                    OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                    if (dict_before_temp_data_data.getJSONObject(q).has("text"))
                                                                                        mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(q).getString("text");
                                                                                    if (dict_before_temp_data_data.getJSONObject(q).has("hoverText"))
                                                                                        mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(q).getString("hoverText");
                                                                                    alOXFordEntryDataBeforeContentText.add(mOXFordEntryDataBeforeContentText);
                                                                                }
                                                                                mOXFordEntryDatabeforeContent.mOXFordEntryDataBeforeContentText = alOXFordEntryDataBeforeContentText;
                                                                            }
                                                                            alOXFordEntryDatabeforeContent.add(mOXFordEntryDatabeforeContent);
                                                                        }
                                                                        mOXFordEntryDatabefore.mOXFordEntryDatabeforeContent = alOXFordEntryDatabeforeContent;
                                                                    }
                                                                    alOXFordEntryDatabefore.add(mOXFordEntryDatabefore);
                                                                }
                                                                mOXFordEntryLiJuData.mOXFordEntryDatebefore = alOXFordEntryDatabefore;
                                                            }
                                                            alOXFordEntryLiJuData.add(mOXFordEntryLiJuData);
                                                        }
                                                        mOXFordEntryCategoryDate.OXFordEntryLiJuData = alOXFordEntryLiJuData;
                                                    }
                                                    alOXFordEntryCategoryDate.add(mOXFordEntryCategoryDate);
                                                }
                                                mOXFordEntryDataData.mOXFordEntryCategoryDate = alOXFordEntryCategoryDate;
                                            }
                                            alOXFordEntryDataData.add(mOXFordEntryDataData);
                                        }
                                        mOXFordEntryData.mOXFordEntryDataData = alOXFordEntryDataData;
                                    }
                                    alOXFordEntryData.add(mOXFordEntryData);
                                }
                                mOXFordEntry.mOXFordEntryData = alOXFordEntryData;
                            }
                            alOXFordEntry.add(mOXFordEntry);
                        }
                        mOXFord.mOXFordEntry = alOXFordEntry;
                    }
                    mDictResult.oxford = mOXFord;
                }
                // collins: header fields, then entries with their values, part-of-speech labels,
                // grammar info and examples; alEntry was created before any section, once per
                // reply.
                if (dict_result.has("collins")) {
                    Collins mCollins = new Collins();
                    JSONObject dict_collins = dict_result.getJSONObject("collins");
                    if (dict_collins.has("word_name"))
                        mCollins.mWordName = dict_collins.getString("word_name");
                    if (dict_collins.has("frequence"))
                        mCollins.mFrequence = dict_collins.getInt("frequence");
                    if (dict_collins.has("word_emphasize"))
                        mCollins.mWordEmphasize = dict_collins.getString("word_emphasize");
                    if (dict_collins.has("word_id"))
                        mCollins.mWordID = dict_collins.getInt("word_id");
                    if (dict_collins.has("entry")) {
                        JSONArray dict_collins_entry = dict_collins.getJSONArray("entry");
                        for (int i = 0; i < dict_collins_entry.length(); i++) {
                            Entry mEntry = new Entry();
                            JSONObject dict_collins_entry2 = (JSONObject) dict_collins_entry.get(i);
                            if (dict_collins_entry2.has("entry_id"))
                                mEntry.mEntrID = dict_collins_entry2.getString("entry_id");
                            if (dict_collins_entry2.has("type"))
                                mEntry.mType = dict_collins_entry2.getString("type");
                            if (dict_collins_entry2.has("value")) {
                                JSONArray dict_collins_value = dict_collins_entry2.getJSONArray("value");
                                ArrayList<CollinsEntryValues> alCollinsEntryValues = new ArrayList<CollinsEntryValues>();
                                for (int j = 0; j < dict_collins_value.length(); j++) {
                                    CollinsEntryValues mCollinsEntryValues = new CollinsEntryValues();
                                    JSONObject dict_collins_value2 = (JSONObject) dict_collins_value.get(j);
                                    if (dict_collins_value2.has("boxr_value"))
                                        mCollinsEntryValues.mBoxrValue = dict_collins_value2.getString("boxr_value");
                                    if (dict_collins_value2.has("tran"))
                                        mCollinsEntryValues.mTran = dict_collins_value2.getString("tran");
                                    if (dict_collins_value2.has("def"))
                                        mCollinsEntryValues.mDef = dict_collins_value2.getString("def");
                                    if (dict_collins_value2.has("mean_id"))
                                        mCollinsEntryValues.mMeanID = dict_collins_value2.getString("mean_id");
                                    if (dict_collins_value2.has("posp")) {
                                        ArrayList<Posp> alPosp = new ArrayList<Posp>();
                                        JSONArray dict_collins_posp = dict_collins_value2.getJSONArray("posp");
                                        for (int k = 0; k < dict_collins_posp.length(); k++) {
                                            Posp mPosp = new Posp();
                                            JSONObject dict_collins_posp2 = (JSONObject) dict_collins_posp.get(k);
                                            // label is read without a has check; a posp item
                                            // without a label throws and ends the parse there.
                                            mPosp.mLabel = dict_collins_posp2.getString("label");
                                            alPosp.add(mPosp);
                                        }
                                        mCollinsEntryValues.mPosp = alPosp;
                                    }
                                    if (dict_collins_value2.has("gramarinfo")) {
                                        JSONArray dict_collins_gramarinfo = dict_collins_value2.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> alGramarinfo = new ArrayList<Gramarinfo>();
                                        for (int k = 0; k < dict_collins_gramarinfo.length(); k++) {
                                            Gramarinfo mGramarinfo = new Gramarinfo();
                                            if (dict_collins_gramarinfo.getJSONObject(k).has("tran"))
                                                mGramarinfo.tran = dict_collins_gramarinfo.getJSONObject(k).getString("tran");
                                            if (dict_collins_gramarinfo.getJSONObject(k).has("type"))
                                                mGramarinfo.type = dict_collins_gramarinfo.getJSONObject(k).getString("type");
                                            if (dict_collins_gramarinfo.getJSONObject(k).has("label"))
                                                mGramarinfo.label = dict_collins_gramarinfo.getJSONObject(k).getString("label");
                                            alGramarinfo.add(mGramarinfo);
                                        }
                                        mCollinsEntryValues.mGramarinfo = alGramarinfo;
                                    }
                                    if (dict_collins_value2.has("mean_type")) {
                                        JSONArray dict_collins_mean_type = dict_collins_value2.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> alValuesMeanType = new ArrayList<ValuesMeanType>();
                                        for (int k = 0; k < dict_collins_mean_type.length(); k++) {
                                            ValuesMeanType mValuesMeanType = new ValuesMeanType();
                                            JSONObject dict_collins_mean_type2 = (JSONObject) dict_collins_mean_type.get(k);
                                            if (dict_collins_mean_type2.has("info_type"))
                                                mValuesMeanType.mInfoType = dict_collins_mean_type2.getString("info_type");
                                            if (dict_collins_mean_type2.has("info_id"))
                                                mValuesMeanType.mInfoID = dict_collins_mean_type2.getString("info_id");
                                            if (dict_collins_mean_type2.has("example")) {
                                                ArrayList<Example> alExample = new ArrayList<Example>();
                                                JSONArray dict_collins_example = dict_collins_mean_type2.getJSONArray("example");
                                                for (int l = 0; l < dict_collins_example.length(); l++) {
                                                    Example mExample = new Example();
                                                    JSONObject dict_collins_example2 = (JSONObject) dict_collins_example.get(l);
                                                    if (dict_collins_example2.has("example_id"))
                                                        mExample.mExampleId = dict_collins_example2.getString("example_id");
                                                    if (dict_collins_example2.has("tts_size"))
                                                        mExample.mTTsSize = dict_collins_example2.getString("tts_size");
                                                    if (dict_collins_example2.has("tran"))
                                                        mExample.mTran = dict_collins_example2.getString("tran");
                                                    if (dict_collins_example2.has("ex"))
                                                        mExample.mEx = dict_collins_example2.getString("ex");
                                                    if (dict_collins_example2.has("tts_mp3"))
                                                        mExample.mTTsMp3 = dict_collins_example2.getString("tts_mp3");
                                                    alExample.add(mExample);
                                                }
                                                mValuesMeanType.mExample = alExample;
                                            }
                                            alValuesMeanType.add(mValuesMeanType);
                                        }
                                        mCollinsEntryValues.mValuesMeanType = alValuesMeanType;
                                    }
                                    alCollinsEntryValues.add(mCollinsEntryValues);
                                }
                                mEntry.mCollinsEntryValues = alCollinsEntryValues;

                                // An entry is added only when it has a value array.
                                alEntry.add(mEntry);
                            }
                        }
                    }
                    mCollins.mEntry = alEntry ;
                    mDictResult.collins = mCollins;
                }
                if (dict_result.has("from"))
                    mDictResult.from = dict_result.getString("from");
                if (dict_result.has("lang"))
                    mDictResult.lang = dict_result.getInt("lang");
                // zdict is skipped when its value prints as an empty string; simple and detail
                // means are read with pinyin, parts and descriptions.
                if (dict_result.has("zdict") && (dict_result.get("zdict").toString().equals("")==false ) ) {
                    JSONObject dict_zdict = dict_result.getJSONObject("zdict");
                    ZDict mZDict = new ZDict();
                    Simple mSimple = new Simple();
                    if (dict_zdict.has("word"))
                        mZDict.mWord=dict_zdict.getString("word");
                    if (dict_zdict.has("simple")) {
                        JSONObject dict_zdict_simple = dict_zdict.getJSONObject("simple");
                        if (dict_zdict_simple.has("chenyu"))
                            mSimple.chenyu = dict_zdict_simple.getString("chenyu");
                        if (dict_zdict_simple.has("means")) {
                            JSONArray dict_zdict_simple_means = dict_zdict_simple.getJSONArray("means");
                            ArrayList<Means> alMeans=new ArrayList<Means>();
                            for (int i = 0; i < dict_zdict_simple_means.length(); i++) {
                                JSONObject dict_zdict_simple_means2 = (JSONObject) dict_zdict_simple_means.get(i);
                                Means mMeans=new Means();
                                if (dict_zdict_simple_means2.has("pinyin"))
                                    mMeans.pinyin=dict_zdict_simple_means2.getString("pinyin");
                                if (dict_zdict_simple_means2.has("exp")) {
                                    ArrayList<Exp> alExp=new ArrayList<Exp>();
                                    JSONArray dict_zdict_simple_means_exp = dict_zdict_simple_means2.getJSONArray("exp");
                                    for (int j = 0; j < dict_zdict_simple_means_exp.length(); j++) {
                                        JSONObject dict_zdict_means_exp2 = (JSONObject) dict_zdict_simple_means_exp.get(j);
                                        Exp mExp=new Exp();
                                        ArrayList<Des> alDes=new ArrayList<Des>();
                                        if(dict_zdict_means_exp2.has("pos"))mExp.pos=dict_zdict_means_exp2.getString("pos");
                                        if(dict_zdict_means_exp2.has("des")){
                                            JSONArray dict_zdict_means_exp_des=dict_zdict_means_exp2.getJSONArray("des");
                                            for(int k=0;k<dict_zdict_means_exp_des.length();k++){
                                                Des mDes=new Des();
                                                JSONObject dict_zdict_means_exp_des2=(JSONObject)dict_zdict_means_exp_des.get(k);
                                                if(dict_zdict_means_exp_des2.has("main"))mDes.main=dict_zdict_means_exp_des2.getString("main");
                                                if (dict_zdict_means_exp_des2.has("sub")) {
                                                    JSONArray dict_zdict_means_exp_des_sub = dict_zdict_means_exp_des2.getJSONArray("sub");
                                                    ArrayList<String> sub = new ArrayList<String>();
                                                    for (int l = 0; l < dict_zdict_means_exp_des_sub.length(); l++) {
                                                        sub.add((String) dict_zdict_means_exp_des_sub.get(l));
                                                    }
                                                    mDes.sub=sub;
                                                }
                                                alDes.add(mDes);
                                            }
                                        }
                                        mExp.des=alDes;
                                        alExp.add(mExp);
                                    }
                                    mMeans.exp=alExp;
                                }
                                alMeans.add(mMeans);
                            }
                            mSimple.means=alMeans;
                            // mSimple is attached only when the simple block has means.
                            mZDict.mSimple=mSimple;
                        }
                    }
                    if(dict_zdict.has("detail")){
                        Detail mDetail=new Detail();
                        JSONObject dict_zdict_detail=dict_zdict.getJSONObject("detail");
                        if(dict_zdict_detail.has("chenyu"))
                            mDetail.chenyu=dict_zdict_detail.getString("chenyu");
                        if(dict_zdict_detail.has("means")){
                            JSONArray dict_zdict_detail_means=dict_zdict_detail.getJSONArray("means");
                            ArrayList<Means> alMeans=new ArrayList<Means>();
                            for(int i=0;i<dict_zdict_detail_means.length();i++){
                                JSONObject dict_zdict_detail_means2=(JSONObject)dict_zdict_detail_means.get(i);
                                Means mMeans=new Means();
                                if (dict_zdict_detail_means2.has("pinyin"))
                                    mMeans.pinyin=dict_zdict_detail_means2.getString("pinyin");
                                if(dict_zdict_detail_means2.has("exp")) {
                                    ArrayList<Exp> alExp=new ArrayList<Exp>();
                                    JSONArray dict_zdict_detail_means_exp = dict_zdict_detail_means2.getJSONArray("exp");
                                    for (int j = 0; j < dict_zdict_detail_means_exp.length(); j++) {
                                        JSONObject dict_zdict_detail_means_exp2 = (JSONObject) dict_zdict_detail_means_exp.get(j);
                                        Exp mExp=new Exp();
                                        ArrayList<Des> alDes=new ArrayList<Des>();
                                        if(dict_zdict_detail_means_exp2.has("pos"))mExp.pos=dict_zdict_detail_means_exp2.getString("pos");
                                        if(dict_zdict_detail_means_exp2.has("des")){
                                            JSONArray dict_zdict_means_exp_des=dict_zdict_detail_means_exp2.getJSONArray("des");
                                            for(int k=0;k<dict_zdict_means_exp_des.length();k++){
                                                Des mDes=new Des();
                                                JSONObject dict_zdict_means_exp_des2=(JSONObject)dict_zdict_means_exp_des.get(k);
                                                if(dict_zdict_means_exp_des2.has("main"))mDes.main=dict_zdict_means_exp_des2.getString("main");
                                                if (dict_zdict_means_exp_des2.has("sub")) {
                                                    JSONArray dict_zdict_means_exp_des_sub = dict_zdict_means_exp_des2.getJSONArray("sub");
                                                    ArrayList<String> sub = new ArrayList<String>();
                                                    for (int l = 0; l < dict_zdict_means_exp_des_sub.length(); l++) {
                                                        sub.add((String) dict_zdict_means_exp_des_sub.get(l));
                                                    }
                                                    mDes.sub=sub;
                                                }
                                                alDes.add(mDes);
                                            }
                                        }
                                        mExp.des=alDes;
                                        alExp.add(mExp);
                                    }
                                    mMeans.exp=alExp;
                                    // In the detail block a meaning is added only when it has an
                                    // exp array.
                                    alMeans.add(mMeans);
                                }
                            }
                            mDetail.means=alMeans;
                            mZDict.mDetail=mDetail;
                        }
                    }
                    mDictResult.zdict=mZDict;
                }
                // simple_means: word name, source, word means, items, word forms, tags, symbols
                // and the CRI flag.
                if (dict_result.has("simple_means")) {
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    Exchanges mExchanges = new Exchanges();
                    JSONObject dict_simple_means = dict_result.getJSONObject("simple_means");
                    if (dict_simple_means.has("word_name"))
                        mSimpleMeans.mWordName = dict_simple_means.getString("word_name");
                    if (dict_simple_means.has("from"))
                        mSimpleMeans.from = dict_simple_means.getString("from");
                    if (dict_simple_means.has("word_means")) {
                        JSONArray dict_simple_word_means = dict_simple_means.getJSONArray("word_means");
                        String wordMeans[] = new String[dict_simple_word_means.length()];
                        for (int i = 0; i < dict_simple_word_means.length(); i++)
                            wordMeans[i] = (String) dict_simple_word_means.get(i);
                        mSimpleMeans.mWordMeans = wordMeans;
                    }
                    if (dict_simple_means.has("items")) {
                        JSONArray dict_simple_items = dict_simple_means.getJSONArray("items");
                        String items[] = new String[dict_simple_items.length()];
                        for (int i = 0; i < dict_simple_items.length(); i++) {
                            items[i] = (String) dict_simple_items.get(i);
                        }
                        mSimpleMeans.mItems = items;
                    }
                    if (dict_simple_means.has("exchange")) {
                        JSONObject dict_simple_means_exchange = dict_simple_means.getJSONObject("exchange");
                        if (dict_simple_means_exchange.has("word_third"))
                            mExchanges.mWordThird = dict_simple_means_exchange.getString("word_third");
                        if (dict_simple_means_exchange.has("word_done"))
                            mExchanges.mWordDone = dict_simple_means_exchange.getString("word_done");
                        if (dict_simple_means_exchange.has("word_pl"))
                            mExchanges.mWordPl = dict_simple_means_exchange.getString("word_pl");
                        if (dict_simple_means_exchange.has("word_est"))
                            mExchanges.mWordEst = dict_simple_means_exchange.getString("word_est");
                        if (dict_simple_means_exchange.has("word_ing"))
                            mExchanges.mWordIng = dict_simple_means_exchange.getString("word_ing");
                        if (dict_simple_means_exchange.has("word_er"))
                            mExchanges.mWordEr = dict_simple_means_exchange.getString("word_er");
                        if (dict_simple_means_exchange.has("word_past"))
                            mExchanges.mWordPast = dict_simple_means_exchange.getString("word_past");
                        mSimpleMeans.mExchanges = mExchanges;
                    }
                    if (dict_simple_means.has("tags")) {
                        Tags mTags = new Tags();
                        JSONObject dict_simple_means_tags = dict_simple_means.getJSONObject("tags");
                        if (dict_simple_means_tags.has("core")) {
                            JSONArray dict_simple_means_tags_core = dict_simple_means_tags.getJSONArray("core");
                            String core[] = new String[dict_simple_means_tags_core.length()];
                            for (int i = 0; i < dict_simple_means_tags_core.length(); i++)
                                core[i] = (String) dict_simple_means_tags_core.get(i);
                            mTags.mCore = core;
                        }
                        if (dict_simple_means_tags.has("other")) {
                            JSONArray dict_simple_means_tags_other = dict_simple_means_tags.getJSONArray("other");
                            String other[] = new String[dict_simple_means_tags_other.length()];
                            for (int i = 0; i < dict_simple_means_tags_other.length(); i++)
                                other[i] = (String) dict_simple_means_tags_other.get(i);
                            mTags.mOther = other;
                        }
                        mSimpleMeans.mTags = mTags;
                    }
                    if (dict_simple_means.has("symbols")) {
                        JSONArray dict_simple_means_symbols = dict_simple_means.getJSONArray("symbols");
                        for (int i = 0; i < dict_simple_means_symbols.length(); i++) {
                            JSONObject dict_simple_means_symbols2 = (JSONObject) dict_simple_means_symbols.get(i);
                            Symbols mSymbols = new Symbols();
                            // Each symbol gets its own parts list, so parts of one symbol never
                            // appear under another.
                            alParts = new ArrayList<Parts>();
                            if (dict_simple_means_symbols2.has("symbol_mp3"))
                                mSymbols.symbol_mp3 = dict_simple_means_symbols2.getString("symbol_mp3");
                            // Symbols with a word symbol carry parts with part_name and object
                            // means; others carry phonetic fields and parts with a part label and
                            // string means.
                            if (dict_simple_means_symbols2.has("word_symbol")) {
                                mSymbols.mWorldSymbol = dict_simple_means_symbols2.getString("word_symbol");
                                if (dict_simple_means_symbols2.has("parts")) {
                                    JSONArray dict_simple_means_symbols2_parts = dict_simple_means_symbols2.getJSONArray("parts");
                                    for (int j = 0; j < dict_simple_means_symbols2_parts.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject dict_simple_symbols2_parts2 = (JSONObject) dict_simple_means_symbols2_parts.get(j);
                                        if (dict_simple_symbols2_parts2.has("part_name"))
                                            mParts.mPartName = dict_simple_symbols2_parts2.getString("part_name");
                                        if (dict_simple_symbols2_parts2.has("means")) {
                                            JSONArray dict_simple_symbols2_parts2_mean = dict_simple_symbols2_parts2.getJSONArray("means");
                                            ArrayList<DetailMeans> dict_simple_symbols2_parts2_mean_details = new ArrayList<DetailMeans>();
                                            for (int k = 0; k < dict_simple_symbols2_parts2_mean.length(); k++) {
                                                DetailMeans mDetailMeans = new DetailMeans();
                                                JSONObject dict_simple_symbols2_parts2_mean2 = (JSONObject) dict_simple_symbols2_parts2_mean.get(k);
                                                if (dict_simple_symbols2_parts2_mean2.has("beg_end"))
                                                    mDetailMeans.beg_end = dict_simple_symbols2_parts2_mean2.getString("beg_end");
                                                if (dict_simple_symbols2_parts2_mean2.has("has_mean"))
                                                    mDetailMeans.has_mean = dict_simple_symbols2_parts2_mean2.getString("has_mean");
                                                if (dict_simple_symbols2_parts2_mean2.has("text"))
                                                    mDetailMeans.text = dict_simple_symbols2_parts2_mean2.getString("text");
                                                if (dict_simple_symbols2_parts2_mean2.has("part"))
                                                    mDetailMeans.part = dict_simple_symbols2_parts2_mean2.getString("part");
                                                if (dict_simple_symbols2_parts2_mean2.has("exp"))
                                                    mDetailMeans.exp = dict_simple_symbols2_parts2_mean2.getString("exp");
                                                if (dict_simple_symbols2_parts2_mean2.has("word_mean"))
                                                    mDetailMeans.word_mean = dict_simple_symbols2_parts2_mean2.getString("word_mean");
                                                if (dict_simple_symbols2_parts2_mean2.has("split"))
                                                    mDetailMeans.split = dict_simple_symbols2_parts2_mean2.getInt("split");
                                                if (dict_simple_symbols2_parts2_mean2.has("means")) {
                                                    JSONArray means = dict_simple_symbols2_parts2_mean2.getJSONArray("means");
                                                    ArrayList<String> MeanString = new ArrayList<String>();
                                                    for (int l = 0; l < means.length(); l++) {
                                                        MeanString.add((String) means.get(l));
                                                    }
                                                    mDetailMeans.means = MeanString;
                                                }
                                                dict_simple_symbols2_parts2_mean_details.add(mDetailMeans);
                                            }
                                            mParts.mDetailMeans = dict_simple_symbols2_parts2_mean_details;
                                        }
                                        alParts.add(mParts);
                                    }
                                    mSymbols.mParts = alParts;
                                }
                            } else {
                                if (dict_simple_means_symbols2.has("ph_am_mp3"))
                                    mSymbols.mPhAmMp3 = dict_simple_means_symbols2.getString("ph_am_mp3");
                                if (dict_simple_means_symbols2.has("ph_am"))
                                    mSymbols.mPhAm = dict_simple_means_symbols2.getString("ph_am");
                                if (dict_simple_means_symbols2.has("ph_en_mp3"))
                                    mSymbols.mPhEnMp3 = dict_simple_means_symbols2.getString("ph_en_mp3");
                                if (dict_simple_means_symbols2.has("ph_en"))
                                    mSymbols.mPhEn = dict_simple_means_symbols2.getString("ph_en");
                                if (dict_simple_means_symbols2.has("ph_other"))
                                    mSymbols.mPhOther = dict_simple_means_symbols2.getString("ph_other");
                                if (dict_simple_means_symbols2.has("ph_tts_mp3"))
                                    mSymbols.mPhTTSMp3 = dict_simple_means_symbols2.getString("ph_tts_mp3");
                                if (dict_simple_means_symbols2.has("parts")) {
                                    JSONArray dict_simple_symbols2_parts = dict_simple_means_symbols2.getJSONArray("parts");
                                    for (int j = 0; j < dict_simple_symbols2_parts.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject dict_simple_symbols2_parts2 = (JSONObject) dict_simple_symbols2_parts.get(j);
                                        if (dict_simple_symbols2_parts2.has("part"))
                                            mParts.mPart = dict_simple_symbols2_parts2.getString("part");
                                        if (dict_simple_symbols2_parts2.has("means")) {
                                            JSONArray means = dict_simple_symbols2_parts2.getJSONArray("means");
                                            ArrayList<String> MeanString = new ArrayList<String>();
                                            for (int l = 0; l < means.length(); l++) {
                                                MeanString.add((String) means.get(l));
                                            }
                                            mParts.mMeans = MeanString;
                                        }
                                        alParts.add(mParts);
                                    }
                                    mSymbols.mParts = alParts;
                                }
                            }
                            alSymbols.add(mSymbols);
                        }
                        mSimpleMeans.mSymbols = alSymbols;
                    }
                    if (dict_simple_means.has("is_CRI"))
                        mSimpleMeans.mIsCRI = dict_simple_means.getInt("is_CRI");
                    mDictResult.simple_means = mSimpleMeans;
                }
                // usecase: collocation description and data with en/zh examples, and idioms with
                // their tagged data.
                if (dict_result.has("usecase")) {
                    Usecase mUsecase = new Usecase();
                    JSONObject dict_usecase = dict_result.getJSONObject("usecase");
                    if (dict_usecase.has("collocation")) {
                        Collocation mCollocation = new Collocation();
                        JSONObject dict_usecase_collocation = dict_usecase.getJSONObject("collocation");
                        if (dict_usecase_collocation.has("desc"))
                            mCollocation.desc = dict_usecase_collocation.getString("desc");
                        if (dict_usecase_collocation.has("data")) {
                            ArrayList<UsecaseCollocationData> alUsecaseCollocationData = new ArrayList<UsecaseCollocationData>();
                            JSONArray dict_usecase_collocation_data = dict_usecase_collocation.getJSONArray("data");
                            for (int i = 0; i < dict_usecase_collocation_data.length(); i++) {
                                UsecaseCollocationData mUsecaseCollocationData = new UsecaseCollocationData();
                                if (dict_usecase_collocation_data.getJSONObject(i).has("p"))
                                    mUsecaseCollocationData.p = dict_usecase_collocation_data.getJSONObject(i).getString("p");
                                if (dict_usecase_collocation_data.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> alUsecaseCollocationDataEx = new ArrayList<UsecaseCollocationDataEx>();
                                    JSONArray dict_usecase_collocation_data_ex = dict_usecase_collocation_data.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < dict_usecase_collocation_data_ex.length(); j++) {
                                        UsecaseCollocationDataEx mUsecaseCollocationDataEx = new UsecaseCollocationDataEx();
                                        if (dict_usecase_collocation_data_ex.getJSONObject(j).has("en"))
                                            mUsecaseCollocationDataEx.en = dict_usecase_collocation_data_ex.getJSONObject(j).getString("en");
                                        if (dict_usecase_collocation_data_ex.getJSONObject(j).has("zh"))
                                            mUsecaseCollocationDataEx.zh = dict_usecase_collocation_data_ex.getJSONObject(j).getString("zh");
                                        alUsecaseCollocationDataEx.add(mUsecaseCollocationDataEx);
                                    }
                                    mUsecaseCollocationData.ex = alUsecaseCollocationDataEx;
                                }
                                alUsecaseCollocationData.add(mUsecaseCollocationData);
                            }
                            mCollocation.mUsecaseCollocationData = alUsecaseCollocationData;
                        }
                        mUsecase.mCollocation = mCollocation;
                    }
                    if (dict_usecase.has("idiom")) {
                        ArrayList<Idiom> alIdiom = new ArrayList<Idiom>();
                        JSONArray dict_usecase_idiom = dict_usecase.getJSONArray("idiom");
                        for (int i = 0; i < dict_usecase_idiom.length(); i++) {
                            Idiom mIdiom = new Idiom();
                            if (dict_usecase_idiom.getJSONObject(i).has("p"))
                                mIdiom.p = dict_usecase_idiom.getJSONObject(i).getString("p");
                            if (dict_usecase_idiom.getJSONObject(i).has("tag"))
                                mIdiom.tag = dict_usecase_idiom.getJSONObject(i).getString("tag");
                            if (dict_usecase_idiom.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> alIdiomData = new ArrayList<IdiomData>();
                                JSONArray dict_usecase_idiom_data = dict_usecase_idiom.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < dict_usecase_idiom_data.length(); j++) {
                                    IdiomData mIdiomData = new IdiomData();
                                    if (dict_usecase_idiom_data.getJSONObject(j).has("tag"))
                                        mIdiomData.tag = dict_usecase_idiom_data.getJSONObject(j).getString("tag");
                                    if (dict_usecase_idiom_data.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> alIdiomDataContent = new ArrayList<IdiomDataContent>();
                                        JSONArray dict_usecase_idiom_data_id = dict_usecase_idiom_data.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < dict_usecase_idiom_data_id.length(); k++) {
                                            IdiomDataContent mIdiomDataContent = new IdiomDataContent();
                                            if (dict_usecase_idiom_data_id.getJSONObject(k).has("tag"))
                                                mIdiomDataContent.tag = dict_usecase_idiom_data_id.getJSONObject(k).getString("tag");
                                            if (dict_usecase_idiom_data_id.getJSONObject(k).has("enText"))
                                                mIdiomDataContent.enText = dict_usecase_idiom_data_id.getJSONObject(k).getString("enText");
                                            if (dict_usecase_idiom_data_id.getJSONObject(k).has("chText"))
                                                mIdiomDataContent.chText = dict_usecase_idiom_data_id.getJSONObject(k).getString("chText");
                                            alIdiomDataContent.add(mIdiomDataContent);
                                        }
                                        mIdiomData.mIdiomDataContent = alIdiomDataContent;
                                    }
                                    alIdiomData.add(mIdiomData);
                                }
                                mIdiom.IdiomData = alIdiomData;
                            }
                            alIdiom.add(mIdiom);
                        }
                        mUsecase.mIdiom = alIdiom;
                    }
                    mDictResult.usecase = mUsecase;
                }
                // synonym: each group's guide, words and synonyms with their word, part,
                // explanations, difference note and examples.
                if (dict_result.has("synonym")) {
                    ArrayList<Synonym> alSynonym = new ArrayList<Synonym>();
                    JSONArray dict_synonym = dict_result.getJSONArray("synonym");
                    for (int i = 0; i < dict_synonym.length(); i++) {
                        Synonym mSynonym = new Synonym();
                        if (dict_synonym.getJSONObject(i).has("guide"))
                            mSynonym.guide = dict_synonym.getJSONObject(i).getString("guide");
                        if (dict_synonym.getJSONObject(i).has("words")) {
                            JSONArray dict_synonym_words = dict_synonym.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> alWords = new ArrayList<String>();
                            for (int j = 0; j < dict_synonym_words.length(); j++) {
                                alWords.add(dict_synonym_words.get(j).toString());
                            }
                            mSynonym.words = alWords;
                        }
                        if (dict_synonym.getJSONObject(i).has("synonyms")) {
                            ArrayList<SynonymData> alSynonymdata = new ArrayList<SynonymData>();
                            JSONArray dict_synonym_synonyms = dict_synonym.getJSONObject(i).getJSONArray("synonyms");
                            for (int j = 0; j < dict_synonym_synonyms.length(); j++) {
                                SynonymData mSynonymdata = new SynonymData();
                                if (dict_synonym_synonyms.getJSONObject(j).has("tips"))
                                    mSynonymdata.tips = dict_synonym_synonyms.getJSONObject(j).getString("tips");
                                if (dict_synonym_synonyms.getJSONObject(j).has("bx"))
                                    mSynonymdata.bx = dict_synonym_synonyms.getJSONObject(j).getString("bx");
                                if (dict_synonym_synonyms.getJSONObject(j).has("syn")) {
                                    SynonymDataSynWords mSynonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject dict_synonym_synonyms_data_syn = dict_synonym_synonyms.getJSONObject(j).getJSONObject("syn");
                                    if (dict_synonym_synonyms_data_syn.has("p"))
                                        mSynonymDataSynWords.p = dict_synonym_synonyms_data_syn.getString("p");
                                    if (dict_synonym_synonyms_data_syn.has("word"))
                                        mSynonymDataSynWords.word = dict_synonym_synonyms_data_syn.getString("word");
                                    if (dict_synonym_synonyms_data_syn.has("d")) {
                                        JSONArray dict_synonym_synonym_data_syn_d = dict_synonym_synonyms_data_syn.getJSONArray("d");
                                        ArrayList<String> alD = new ArrayList<String>();
                                        for (int k = 0; k < dict_synonym_synonym_data_syn_d.length(); k++) {
                                            alD.add(dict_synonym_synonym_data_syn_d.getString(k));
                                        }
                                        mSynonymDataSynWords.mSynonymDataSynWordsExplain = alD;
                                    }
                                    mSynonymdata.mSynonymDataSynWords = mSynonymDataSynWords;
                                }
                                if (dict_synonym_synonyms.getJSONObject(j).has("ex")) {
                                    ArrayList<SynonymDataEx> alSynonymDataEx = new ArrayList<SynonymDataEx>();
                                    JSONArray dict_synonym_synonym_ex = dict_synonym_synonyms.getJSONObject(j).getJSONArray("ex");
                                    for (int k = 0; k < dict_synonym_synonym_ex.length(); k++) {
                                        SynonymDataEx mSynonymDataEx = new SynonymDataEx();
                                        if (dict_synonym_synonym_ex.getJSONObject(k).has("enText"))
                                            mSynonymDataEx.enText = dict_synonym_synonym_ex.getJSONObject(k).getString("enText");
                                        if (dict_synonym_synonym_ex.getJSONObject(k).has("chText"))
                                            mSynonymDataEx.chText = dict_synonym_synonym_ex.getJSONObject(k).getString("chText");
                                        alSynonymDataEx.add(mSynonymDataEx);
                                    }
                                    mSynonymdata.SynonymDataEx = alSynonymDataEx;
                                }
                                alSynonymdata.add(mSynonymdata);
                            }
                            mSynonym.mSynonymData = alSynonymdata;
                        }
                        alSynonym.add(mSynonym);
                    }
                    mDictResult.synonym = alSynonym;
                }
                // synthesize_means: symbols with cys meanings and parts, each meaning with its
                // example list.
                if (dict_result.has("synthesize_means")) {
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject dict_synthesize_means = dict_result.getJSONObject("synthesize_means");
                    if (dict_synthesize_means.has("word_name"))
                        mSynthesizeMeans.word_name = dict_synthesize_means.getString("word_name");
                    if (dict_synthesize_means.has("word_id"))
                        mSynthesizeMeans.word_id = dict_synthesize_means.getString("word_id");
                    if (dict_synthesize_means.has("symbols")) {
                        ArrayList<SynthesizeSymbols> alSynthesizeSymbols = new ArrayList<SynthesizeSymbols>();
                        JSONArray dict_synthesize_means_symbols = dict_synthesize_means.getJSONArray("symbols");
                        for (int i = 0; i < dict_synthesize_means_symbols.length(); i++) {
                            SynthesizeSymbols mSynthesizeSymbols = new SynthesizeSymbols();
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("symbol_id"))
                                mSynthesizeSymbols.symbol_id = dict_synthesize_means_symbols.getJSONObject(i).getInt("symbol_id");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("xg"))
                                mSynthesizeSymbols.xg = dict_synthesize_means_symbols.getJSONObject(i).getString("xg");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("word_symbol"))
                                mSynthesizeSymbols.word_symbol = dict_synthesize_means_symbols.getJSONObject(i).getString("word_symbol");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("word_id"))
                                mSynthesizeSymbols.word_id = dict_synthesize_means_symbols.getJSONObject(i).getInt("word_id");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("cys")) {
                                ArrayList<CYSMeans> alCYSMeans = new ArrayList<CYSMeans>();
                                JSONArray dict_synthesize_means_cys = dict_synthesize_means_symbols.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < dict_synthesize_means_cys.length(); j++) {
                                    CYSMeans mCYSMeans = new CYSMeans();
                                    if (dict_synthesize_means_cys.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> alSynthesizeSymbolsPartsMeans = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray dict_synthesize_means_cys_means = dict_synthesize_means_cys.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < dict_synthesize_means_cys_means.length(); k++) {
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("mean_id"))
                                                mSynthesizeSymbolsPartsMeans.mean_id = dict_synthesize_means_cys_means.getJSONObject(k).getString("mean_id");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("part_id"))
                                                mSynthesizeSymbolsPartsMeans.part_id = dict_synthesize_means_cys_means.getJSONObject(k).getString("part_id");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("cy_id"))
                                                mSynthesizeSymbolsPartsMeans.cy_id = dict_synthesize_means_cys_means.getJSONObject(k).getString("cy_id");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("word_mean"))
                                                mSynthesizeSymbolsPartsMeans.word_mean = dict_synthesize_means_cys_means.getJSONObject(k).getString("word_mean");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> alSynthesizeSymbolsPartsMeansljs = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray dict_synthesize_means_cys_means_ljs = dict_synthesize_means_cys_means.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < dict_synthesize_means_cys_means_ljs.length(); l++) {
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("mean_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getInt("mean_id");
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("lj_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getInt("lj_id");
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("ls"))
                                                        mSynthesizeSymbolsPartsMeansljs.ls = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getString("ls");
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("ly"))
                                                        mSynthesizeSymbolsPartsMeansljs.ly = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getString("ly");
                                                    alSynthesizeSymbolsPartsMeansljs.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = alSynthesizeSymbolsPartsMeansljs;
                                            }
                                            alSynthesizeSymbolsPartsMeans.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mCYSMeans.means = alSynthesizeSymbolsPartsMeans;
                                    }
                                    alCYSMeans.add(mCYSMeans);
                                }
                                mSynthesizeSymbols.cys = alCYSMeans;
                            }
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("parts")) {
                                ArrayList<SynthesizeSymbolsParts> alSynthesizeSymbolsParts = new ArrayList<SynthesizeSymbolsParts>();
                                JSONArray dict_synthesize_means_parts = dict_synthesize_means_symbols.getJSONObject(i).getJSONArray("parts");
                                for (int j = 0; j < dict_synthesize_means_parts.length(); j++) {
                                    SynthesizeSymbolsParts mSynthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (dict_synthesize_means_parts.getJSONObject(j).has("part_name"))
                                        mSynthesizeSymbolsParts.part_name = dict_synthesize_means_parts.getJSONObject(j).getString("part_name");
                                    if (dict_synthesize_means_parts.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> alSynthesizeSymbolsPartsMeans = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray dict_synthesize_means_part_means = dict_synthesize_means_parts.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < dict_synthesize_means_part_means.length(); k++) {
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("mean_id"))
                                                mSynthesizeSymbolsPartsMeans.mean_id = dict_synthesize_means_part_means.getJSONObject(k).getString("mean_id");
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("cy_id"))
                                                mSynthesizeSymbolsPartsMeans.cy_id = dict_synthesize_means_part_means.getJSONObject(k).getString("cy_id");
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("word_mean"))
                                                mSynthesizeSymbolsPartsMeans.word_mean = dict_synthesize_means_part_means.getJSONObject(k).getString("word_mean");
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> alSynthesizeSymbolsPartsMeansljs = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray dict_synthesize_means_part_means_ljs = dict_synthesize_means_part_means.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < dict_synthesize_means_part_means_ljs.length(); l++) {
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("mean_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = dict_synthesize_means_part_means_ljs.getJSONObject(l).getInt("mean_id");
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("lj_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = dict_synthesize_means_part_means_ljs.getJSONObject(l).getInt("lj_id");
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("ls"))
                                                        mSynthesizeSymbolsPartsMeansljs.ls = dict_synthesize_means_part_means_ljs.getJSONObject(l).getString("ls");
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("ly"))
                                                        mSynthesizeSymbolsPartsMeansljs.ly = dict_synthesize_means_part_means_ljs.getJSONObject(l).getString("ly");
                                                    alSynthesizeSymbolsPartsMeansljs.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = alSynthesizeSymbolsPartsMeansljs;
                                            }
                                            alSynthesizeSymbolsPartsMeans.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mSynthesizeSymbolsParts.means = alSynthesizeSymbolsPartsMeans;
                                    }
                                    alSynthesizeSymbolsParts.add(mSynthesizeSymbolsParts);
                                }
                                mSynthesizeSymbols.parts = alSynthesizeSymbolsParts;
                            }
                            alSynthesizeSymbols.add(mSynthesizeSymbols);
                        }
                        mSynthesizeMeans.symbols = alSynthesizeSymbols;
                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }
            }
            // liju_result is read only when it is a JSON object; its "double" value is re-parsed
            // with Gson and used only when it is an array.
            if(jsonRoot.has("liju_result")&& jsonRoot.get("liju_result") instanceof JSONObject){
                JSONObject liju_result=(JSONObject)jsonRoot.get("liju_result");
                // A reply without "double" throws here and ends the parse.
                Object obj= liju_result.get("double");
                JsonParser parser= new JsonParser();
                JsonElement el = parser.parse(String.valueOf(obj));
                if (el.isJsonArray()){
                    JsonArray ja = el.getAsJsonArray();
                    ArrayList<LijuSentence> alLijuSentence=new ArrayList<LijuSentence>();
                    for(int i=0;i<ja.size();i++){
                        LijuSentence mLijuSentence=new LijuSentence();
                        SrcSentence mSrcSentence=new SrcSentence();
                        DestSentence mDestSentence=new DestSentence();
                        // Each item is [source tokens, target tokens, optional source info]; items
                        // with one element or fewer keep empty sentence objects.
                        if(ja.get(i).getAsJsonArray().size()>1) {
                            JsonArray ja_0 = ja.get(i).getAsJsonArray().get(0).getAsJsonArray();
                            String sentence="";
                            for(int j=0;j<ja_0.size();j++){
                                sentence+=ja_0.get(j).getAsJsonArray().get(0).getAsString();
                                if(!mBaiduSrc.equals("zh"))sentence+=" ";
                            }
                            mSrcSentence.mSentenceWord=sentence;
                            JsonArray ja_1 = ja.get(i).getAsJsonArray().get(1).getAsJsonArray();
                            sentence="";
                            for(int j=0;j<ja_1.size();j++){
                                sentence+=ja_1.get(j).getAsJsonArray().get(0).getAsString();
                                if(!mBaiduDest.equals("zh"))sentence+=" ";
                            }
                            mDestSentence.mSentenceWord=sentence;
                            // The third element is stored as its JSON text, so a string value
                            // keeps its quotes; without it the source is "".
                            mLijuSentence.mFrom=ja.get(i).getAsJsonArray().size()>2?ja.get(i).getAsJsonArray().get(2).toString():"";
                        }
                        mLijuSentence.mSrcSentence=mSrcSentence;
                        mLijuSentence.mDestSentence=mDestSentence;
                        alLijuSentence.add(mLijuSentence);
                    }
                    mLijuResult.mLijuSentence=alLijuSentence;
                    // tag and single are read only when "double" was an array.
                    if(liju_result.has("tag")){
                        JSONArray liju_result_tag=liju_result.getJSONArray("tag");
                        ArrayList<String> lijuResultTag=new ArrayList<String>();
                        for(int j=0;j<liju_result_tag.length();j++){
                            lijuResultTag.add((String) liju_result_tag.get(j));
                        }
                        mLijuResult.mTag=lijuResultTag;
                    }
                    if(liju_result.has("single")){
                        String single=liju_result.getString("single");
                        mLijuResult.mSingle=single;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Sends the signed v2 request off the UI thread and reports its body, or "error", to the
	 * handler as baidu_v2_search_finish.
	 */
	private class SearchBaiduV2TranslationAsyncTask extends
			AsyncTask<Void, Integer, String> {
		String orgBaiduLang, transBaiduLang;
		String result;

		/**
		 * On the UI thread, sets the Baidu translator's languages, preferring the resolved IDs
		 * when both are non-empty, and maps both languages for the request.
		 */
		@Override
		protected void onPreExecute() {
			orgBaiduLang = mDictionaryRecogLangManager
					.getCurBaiduSearchLangStringId();
			transBaiduLang = mDictionaryTranslateLangManager
					.getCurBaiduSearchLangStringId();
			String mRecogLang = RecogLangManager
					.getCurBaiduSearchLangStringId(mContext, orgBaiduLang);
			String mTranslateLang = TranslateLangManager
					.getCurBaiduSearchLangStringId(mContext, transBaiduLang);
			if (!mRecogLang.isEmpty() && !mTranslateLang.isEmpty()) {
				mDictionaryBaiduTranslate.setTranslateLang(mRecogLang,mTranslateLang);
			} else {
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
			}

			// These mapped codes feed the request and also decide the "cht" and "zh" cases later.
			mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
			mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
			Log.d("20190318devlogvb", "orgBaiduLang: "+orgBaiduLang+" transBaiduLang: "+transBaiduLang);
			Log.d("20190318devlogvb", "mBaiduSrc: "+mBaiduSrc+" mBaiduDest: "+mBaiduDest);
		}

		@Override
		protected String doInBackground(Void... params) {

			// All six inputs must be non-null; a missing cookie, token or sign gives "error",
			// which the handler treats as a failure.
			if(mBaiduSrc != null && mBaiduDest != null && mSearchWord != null 
					&& mSign != null  && mToken != null && mCookie != null){
				return Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord,
						mSign, mToken, mCookie);

			}else {
				return "error";				
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("20180903devLog", "SearchBaiduV2TranslationAsyncTask onPostExecute result: "+result);
			// The result goes back through the handler so parsing and rendering happen on the UI
			// thread.
			Message msg = mShowResultHandler.obtainMessage();
			msg.what = R.id.baidu_v2_search_finish;
			msg.obj = result;
			mShowResultHandler.sendMessage(msg);
		}

	}

    /**
     * Debug logging with one fixed tag.
     */
    private void log(String msg) {
        Log.d("20180123devlog", msg);
    }
    
    /**
     * Client for the home page load without a token: it captures the cookie and asks the page for
     * its markup, which yields token and gtk; when isSecond is set it also computes the sign and
     * sends the request.
     */
    class NoTokenSearchClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
        	// The cookie and markup are fetched only while no cookie is held.
        	if(mCookie ==null || mCookie.isEmpty()){
                CookieManager cookieManager = CookieManager.getInstance();
                mCookie = cookieManager.getCookie(url);
                // showHTML hands the page markup to BaiduV2Javascript, which posts the token
                // message.
                mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+"
                        + " document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        	}
            // isSecond is set by the token branch after loading bdsign.html, or by the retry path,
            // so this runs on the page that provides callJS.
            if(isSecond){
            
	            // Escape for embedding in a single-quoted JavaScript string literal
	            String input = mGtk + "," + mSearchWord.trim();
	            input = input.replace("\\", "\\\\").replace("'", "\\'");
	            // callJS returns the sign JSON-encoded; the quotes are stripped before the request
	            // task starts.
	            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + input + "')", new ValueCallback<String>() {
	                @Override
	                public void onReceiveValue(String s) {
	                    mSign = s.replace("\"","");
	                    Log.d("20180903devLog", "mSign: "+mSign);
	                    new SearchBaiduV2TranslationAsyncTask().execute();
	                }
	            });
	            // Cleared so later page finishes do not send the request again.
	            isSecond = false;
            }	          
            super.onPageFinished(view, url);
        }
    }

    /**
     * Runs a lookup for one row: language setup on the UI thread, engine query and HTML combining
     * in the background, then either starts the Google or Baidu web step or reports the result.
     */
    private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String> {
        /**
         * Shadows the view's context with the one given to the constructor.
         */
        private Context mContext;
        private int mSelectIndex;
        private String mWebContent = "";
        private String mOriginalWord = "";
        private String mResult = "";

        /**
         * Setting mIndex here means the row being searched is known as soon as the task is
         * created, before execute.
         */
        public SearchWordAsyncTask(Context context, int selectIndex) {
            mContext = context;
            mSelectIndex = selectIndex;

            mIndex = mSelectIndex;
        }

        @Override
        protected void onPreExecute() { //in UI thread
            if (!mIsFirst) {
                showOrHideProgressDialog(true);
            }

            mOrgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            mTransGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
            String tempGoogleOrgLang = mOrgGoogleLang;
            String tempOrResLang = mTransGoogleLang;
            tempGoogleOrgLang = RecogLangManager.getCurGoogleSearchLangStringId(mContext, tempGoogleOrgLang);
            tempOrResLang = TranslateLangManager.getCurGoogleSearchLangStringId(mContext, tempOrResLang);
            // Resolved IDs are used only when both are non-empty; otherwise the raw manager IDs
            // are set.
            if (!tempGoogleOrgLang.isEmpty() && !tempOrResLang.isEmpty())
                mDictionaryGoogleTranslate.setTranslateLang(tempGoogleOrgLang, tempOrResLang);
            else
                mDictionaryGoogleTranslate.setTranslateLang(mOrgGoogleLang, mTransGoogleLang);

            //----Baidu----------
            mOrgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            mTransBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String tempBaiduOrgLang = mOrgBaiduLang;
            String tempBaiduOrResLang = mTransBaiduLang;
            tempBaiduOrgLang = RecogLangManager.getCurBaiduSearchLangStringId(mContext, tempBaiduOrgLang);
            tempBaiduOrResLang = TranslateLangManager.getCurBaiduSearchLangStringId(mContext, tempBaiduOrResLang);
            if (!tempBaiduOrgLang.isEmpty() && !tempBaiduOrResLang.isEmpty())
                mDictionaryBaiduTranslate.setTranslateLang(tempBaiduOrgLang, tempBaiduOrResLang);
            else
                mDictionaryBaiduTranslate.setTranslateLang(mOrgBaiduLang, mTransBaiduLang);

            // For an English source, Utility.originalWord gives mOriginalWord, which the Lingoes,
            // Transtar and StarDict engines query instead of the typed word when it is non-empty.
            if (mOrgGoogleLang.equals(mContext.getResources().getString(R.string.GoogleLanguageID_English)))
                mOriginalWord = Utility.originalWord(mSearchWord);

            // Lets the host rebuild engines before the lookup.
            if (mRequestReinitialEngine != null)
                mRequestReinitialEngine.reInitialEngine();
        }

        @Override
        protected String doInBackground(Void... arg0) { //in background thread

            String webContent = "";
            // The no-result marker is the resource string in parentheses.
            String noResultString = "(" + mContext.getString(R.string.Com_translation_no_result) + ")";

            switch (mDicResultContent.get(mSelectIndex).mEngine) {
                case 0: // Google
                    // Google: local dictionary HTML first, then the phrase lookup with the online
                    // timeout for the plain text.
                    webContent = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, null);
                    if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                        mResult = mDictQueryRule.getGooglePhrase(mSearchWord, mDictQueryRule.ONLINE_TIME_OUT, null);
                    break;
                case 1: // offline word bank
                    // The offline word bank is opened and closed around each query.
                    OfflineData.openDB(mContext);
                    webContent = OfflineData.getOfflinePhrase(mSearchWord, mDictionaryRecogLangManager.getCurKernelLangID(), mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                    if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                        mResult = webContent;
                    OfflineData.closeDB();
                    break;
                case 7: // Lingoes
                    if (mLingoesDictEngine != null) {
                        mLingoesDictEngine.getDictPathAndName();
                        if (mOriginalWord.equals("")) {
                            webContent = mLingoesDictEngine.doTranslate(mSearchWord, true);
                            if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                                mResult = mLingoesDictEngine.doTranslate(mSearchWord, false);
                        } else {
                            webContent = mLingoesDictEngine.doTranslate(mOriginalWord, true);
                            if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                                mResult = mLingoesDictEngine.doTranslate(mOriginalWord, false);
                        }
                    }
                    break;
                case 2: // Collins
                    if (mCollinsEngine != null) {
                        webContent = mCollinsEngine.getDictHtml(mSearchWord);
                        if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                            mResult = mCollinsEngine.doTranslate(mSearchWord);
                    }
                    break;
                case 3: // Transtar
                    // Transtar: the engine is rebuilt when the language database exists but the
                    // pair changed, created when missing, and closed and cleared when the database
                    // is absent.
                    if (TranstarEngine.isLangDbExist(mContext, mOrgGoogleLang, mTransGoogleLang)) {
                        if (mYiXingEngine != null) {
                            if (!mYiXingEngine.isConsistLang(mOrgGoogleLang, mTransGoogleLang)) {
                                mYiXingEngine.close();
                                mYiXingEngine = new TranstarEngine();
                                mYiXingEngine.init(mContext, mOrgGoogleLang, mTransGoogleLang);
                            }
                        } else {
                            mYiXingEngine = new TranstarEngine();
                            mYiXingEngine.init(mContext, mOrgGoogleLang, mTransGoogleLang);
                        }
                    } else if (mYiXingEngine != null) {
                        mYiXingEngine.close();
                        mYiXingEngine = null;
                    }

                    // The query rule receives the current engines, including a rebuilt or cleared
                    // Transtar engine.
                    mDictQueryRule.setEngine(mCollinsEngine, mYiXingEngine, DictionaryMain.mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);

                    if (mYiXingEngine != null) {
                        if (mOriginalWord.equals("")) {
                            webContent = mYiXingEngine.getDictHtml(mSearchWord);
                            if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                                mResult = mYiXingEngine.doTranslate(mSearchWord);
                        } else {
                            webContent = mYiXingEngine.getDictHtml(mOriginalWord);
                            if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                                mResult = mYiXingEngine.doTranslate(mOriginalWord);
                        }
                    }
                    break;
                case 5: // StarDict
                    if (mStarDictEngine != null) {
                        // StarDict opens its database here; onPostExecute closes it.
                        mStarDictEngine.openOCRDatabase();
                        mStarDictEngine.getDictPathAndName();
                        if (mOriginalWord.equals("")) {
                            webContent = mStarDictEngine.doTranslate(mSearchWord, true);
                            if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                                mResult = mStarDictEngine.doTranslate(mSearchWord, false);
                        } else {
                            webContent = mStarDictEngine.doTranslate(mOriginalWord, true);
                            if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                                mResult = mStarDictEngine.doTranslate(mOriginalWord, false);
                        }
                    }
                    break;
                case 4: // Dr.eye
                    if (DictionaryMain.mDrEyeEngine != null) {
                        // Dr.eye uses the static engine held by DictionaryMain, fetching plain
                        // text before HTML.
                        mResult = DictionaryMain.mDrEyeEngine.doTranslate(mSearchWord);
                        webContent = DictionaryMain.mDrEyeEngine.getDictHtml(mSearchWord);
                    }
                    break;
            }

            // No page from the engine becomes the no-result marker; engine code 6 is not in the
            // switch, so Baidu rows always start here.
            if (webContent == null || (webContent != null && webContent.isEmpty())) {
                webContent = noResultString;
            }

            // Baidu with identical source and target language: show the word itself
            if(mDicResultContent.get(mSelectIndex).mEngine == 6 && mOrgBaiduLang.equals(mTransBaiduLang)){
                webContent = mSearchWord;
            }

            //----前處理webContent
            mWebContent = webContent;

            HtmlDict htmlDict = new HtmlDict();
            htmlDict.mHtml = webContent;
            htmlDict.mEngineMode = mDicResultContent.get(mSelectIndex).mEngine;
            // combine order passed to CombineHtml, changed when Google uses a Yahoo dictionary
            int webContentOrder = 3;

            // Google rows with a null translator end here with "" and the row untouched; order 2
            // or 1 is chosen from the translator's usingYahooCHT and usingYahooJP.
            if (mDicResultContent.get(mSelectIndex).mEngine == 0) {
                if (mDictionaryGoogleTranslate == null)
                    return "";

                if (mDictionaryGoogleTranslate.usingYahooCHT())
                    webContentOrder = 2;
                else if (mDictionaryGoogleTranslate.usingYahooJP())
                    webContentOrder = 1;
            }

            mWebContent = mCombineHtml.combineHtmls(mSearchWord, "", htmlDict, webContentOrder);
            mWebContent = Utility.removeToggleButton(mContext, mWebContent);

            //----end
            if ((mResult != null && !mResult.equals("") && mResult.length() > 0) ||
                    (!mWebContent.equals("") && mWebContent.length() > 0)) {
                mDicResultContent.get(mSelectIndex).mHtml = mWebContent;
                mDicResultContent.get(mSelectIndex).mStringResult = mResult;
                mDicResultContent.get(mSelectIndex).mShowWeb = true;
                for (int i = 0; i < mDicResultContent.size(); i++) {
                    if (i != mSelectIndex)
                        mDicResultContent.get(i).mShowWeb = false;

                    mDicResultContent.get(i).mIsInitial = false;
                }
            }

            // The return value is ignored by onPostExecute.
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {//in UI thread
            Log.d("20190709devlog","onPostExecute");
            if (mStarDictEngine != null)
                mStarDictEngine.close();

            mGoogleResult = mResult;
            Message msg = new Message();

            // The static flag selects the JavaScript Google path: templates are loaded, the local
            // page is kept as fallback, and the page search plus timeout watch start when online.
            if (DictionaryMain.mIsGoogleJavaScriptDic) {
                mGoogleHeader = Utility.initFile(mContext, "Header_Google.html"); //init the header, use javascript google translate
                mGoogleBody = Utility.initFile(mContext, "BodyDictionary_Google.html"); //init the body, use javascript google translate
                mGoogleWebContent = mWebContent;
                if (Utility.checkInternetConnection(mContext)) {//has internet
                    //use javascript google translate
                    googleTranslate(mContext, mOrgGoogleLang, mTransGoogleLang, mSearchWord, mShowResultHandler, R.id.google_translation_resultss);
                    mStartTime = System.currentTimeMillis();
                    setTimer(true);
                    new Thread(new TimerThread()).start();
                } else {//no internet
                    // Offline: the timeout branch shows the local page for the row.
                    msg.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(msg);
                }
            } else {
                // Baidu row: templates are loaded and the local page kept; the finish guard is
                // reset so exactly one outcome of the coming step is reported.
                if (mDicResultContent.get(mSelectIndex).mEngine == 6) {
                    Log.d("20190709devlog","onPostExecute PreferenceInfoManager.BAIDU");
                    mBaiduHeader = Utility.initFile(mContext, "Header_Baidu.html"); //init the header for Baidu
                    mBaiduBody = Utility.initFile(mContext, "BodyDictionary_Baidu.html"); //init the body for Baidu
                    mBaiduWebContent = mWebContent;
                    // Same source and target: the result branch runs with arg1 = 0 and shows the
                    // local page, which holds the search word.
                    if(mOrgBaiduLang.equals(mTransBaiduLang)){
                        mBoolBaiduSearchFinish = false;
                        msg = new Message();
                        msg.what = R.id.baidu_translation_resultss;
                        msg.arg1 = 0;
                        mShowResultHandler.sendMessage(msg);
                    }else{
                        if (Utility.checkInternetConnection(mContext)) {//has internet
                            mBoolBaiduSearchFinish = false;
                            // Online: the web search starts and the timer thread watches it.
                            searchBaidu(mOrgBaiduLang, mTransBaiduLang, mSearchWord, false);
                            mStartTime = System.currentTimeMillis();
                            setTimer(true);
                            new Thread(new TimerThread()).start();
                        }else{//no internet
                            Log.d("20190709devlog","onPostExecute dictionaryaar_search_timeout");
                            mBoolBaiduSearchFinish = false;
                            msg.what = R.id.dictionaryaar_search_timeout;
                            mShowResultHandler.sendMessage(msg);
                        }
                    }
                } else {
                    // Every other engine is finished here: dialog closed, taps re-enabled, caller
                    // notified and rows redrawn.
                    showOrHideProgressDialog(false);
                    Log.d("20180829devLog", "onPostExecute() sendMessage"); //means onPostExecute successful
                    mIsSearchFinish = true;
                    msg.arg1 = 1;
                    msg.arg2 = mSelectIndex;
                    msg.obj = mDicResultContent;
                    msg.what = mHandlerID;
                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(msg);

                    if (mShowResultAdapter != null)
                        mShowResultAdapter.notifyDataSetChanged();
                    else {
                        Log.d("20190318devLogasv", "e");
                        mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent);
                        setAdapter(mShowResultAdapter);
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) { //in UI thread
        }
    }

    /**
     * Watches a running web search and posts one timeout once the third element of
     * Utility.getRecordTime for the elapsed milliseconds reaches 30.
     */
    private class TimerThread implements Runnable {
        @Override
        public void run() {
            // The loop ends when setTimer(false) is called, either by this thread after posting a
            // timeout or by a result branch.
            while (mIsSearching) {
                if (Utility.getRecordTime((System.currentTimeMillis() - mStartTime))[2] >= 30) {
                    Message msg = new Message();
                    msg.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(msg);
                    // Clearing the flag stops the loop, so only one timeout is posted per search.
                    setTimer(false);
                    mStartTime = 0;
                }
            }
        }
    }
}
