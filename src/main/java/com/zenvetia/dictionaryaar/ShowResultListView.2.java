package com.zenvetia.dictionaryaar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ShowResultListView extends ListView {
    private ShowResultAdapter mShowResultAdapter;
    private Handler mShowResultHandler;

    private MyJavaScriptInterface mGoogleJavaScriptInterface;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    private BaiduV2Javascript mBaiduV2Javascript;
    private ArrayList<DicResultContent> mDicResultContent;

    private Context mContext;
    private WebView mBrowser;
    private WebView mGoogleBrowser;
    private WebView mBaiduV2WV;
    private WebChromeClient mWebChromeClient;
    private String mGoogleHeader;
    private String mGoogleBody;
    private String mSimpleResult;
    public StringBuilder mTransHtmlResult;
    public StringBuilder mDictHtmlResult;
    private ProgressDialog mProgressDialog;
    private PreferenceInfoManager mPreferenceInfoManager;
    private int mIndex;
    private int mHandlerID;
    private int mBaiduSelectIndex = 0;
    /**
     * A count of 0 means the next v2 error will retry v2 once before falling back to the page
     * search.
     */
    private int mBaiduV2RetryCount = 0;
    private Handler mForUSerHandler;
    private String mGoogleResult;
    private int mNeedTwice = 0;
    private boolean mIsSearchFinish = true;
    private String mToken;
    private String mGtk;
    private String mCookie;
    private boolean isSecond = false;

    /**
     * These templates hold a "%s" placeholder that the Baidu result replaces.
     */
    private String mBaiduHeader = "";
    private String mBaiduBody = "";
    private String mBaiduWebContent = "";

    //for baidu
    private String mBaiduDest = "";

    private String mGooglePhonetics = "";
    private String mGoogleSourceExplaination = "";
    private String mGoogleWebContent;

    // For Checking the content of the response of WebPage
    private int mRetryCount = 0;
    /**
     * Together with the slice below, this gives the number of page checks allowed before giving
     * up.
     */
    private int MAX_WAIT_TIME = 15000;
    private int EACH_RETRY_SLICE_TIME = 1000;

    private Handler mBaiduQueryHandler = new Handler();
    private boolean mBoolBaiduSearchFinish = false;

    /**
     * This sets up both web views, the Baidu view, the dialog, and the one handler through which
     * every search result, timeout and retry flows.
     */
    @SuppressLint("HandlerLeak")
    private void init() {
        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
        }
        mWebChromeClient = new WebChromeClient();
        mBrowser = new WebView(mContext);
        mGoogleBrowser = new WebView(mContext);
        // setMixedContentMode exists only from API 21. Older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            mBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mGoogleBrowser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mBrowser.setWebChromeClient(new WebChromeClient());
        mGoogleBrowser.setWebChromeClient(mWebChromeClient);
        // The dialog is created once and cannot be dismissed by the user. Only
        // showOrHideProgressDialog closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.transparentDialog);
            mProgressDialog.setCancelable(false);
        }

        //set baidu web
        initBaiduWV();
        // A Handler built with no arguments binds to the looper of the thread that calls init. All
        // the branches below therefore run on that thread.
        mShowResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.google_translation_resultss) {
                    setTimer(false);
                    Message m = new Message();
                    DictionaryMain.mIsGoogleJavaScriptDic = false;

                    String html;
                    String[] results = {"", ""}; // 0 is results, 1 is html.
                    results[0] = mGoogleResult;
                    String response = (String) msg.obj;
                    Log.d("20180331joshLog","mGooglePhonetics: "+mGooglePhonetics);
                    Log.d("20180331joshLog","mGoogleSourceExplaination: "+mGoogleSourceExplaination);

                    // This is treated as an error if the page reported failure or the explanation
                    // has no "gt-cd-pos" part. The web page content is shown instead. Phonetics
                    // and explanation are cleared so they cannot carry over to the next query.
                    if (msg.arg1 == 0 || !mGoogleSourceExplaination.contains("gt-cd-pos")) { // Error
                        results[0] = "";
                        results[1] = mGoogleWebContent;
                        mGooglePhonetics = "";
                        mGoogleSourceExplaination = "";
                    } else {
                        // Check whether the html source is error.
                        String oriSentence = mDicResultContent.get(mIndex).mStringResult;
                        response = Utility.filterHtmlTag(response);
                        // The marker "r;\">" is four characters long, so charAt(4) is the first
                        // character after it. If that character is "<", no text follows the marker
                        // and the page is treated as broken.
                        String response_validate_test = response.substring(response.indexOf("r;\">"));
                        if (String.valueOf(response_validate_test.charAt(4)).equals("<")) {// This html file is wrong
                            mGooglePhonetics = "";
                            mGoogleSourceExplaination = "";
                            results[1] = mGoogleWebContent;
                        } else {
                            // Insert original sentence
                            String html_combine = response;
                            if (!oriSentence.equals("")) {
                                html_combine = Utility.insertText(html_combine,
                                        "<div class=\"gt-cd-tl\">", "<div>",
                                        oriSentence, "\u3000", "", "20", true);
                            }
                            // Insert phonetics
                            if (!mGooglePhonetics.equals("")) {
                                html_combine = Utility.insertText(html_combine,
                                        "<div class=\"gt-cd-tl\">", "<div>",
                                        mGooglePhonetics, "&nbsp／", "／", "16", false);
                                // Replacing "%s" in the stored template removes its placeholder.
                                // The same mGoogleBody can take a result only once until it is
                                // loaded again.
                                mGoogleBody = mGoogleBody.replace("%s", html_combine);
                            } else {
                                mGoogleBody = mGoogleBody.replace("%s", html_combine);
                            }

                            // Insert source explanation
                            mGooglePhonetics = "";
                            html = new String(mGoogleHeader + mGoogleBody);
                            if (mGoogleSourceExplaination != null && !mGoogleSourceExplaination.isEmpty()) html = html.replace("</body>", mGoogleSourceExplaination + "</body>");
                            String checkSentence = "<div class=\"gt-cd-c\">";
                            String s = Utility.findHtmlContextByTag(response, checkSentence, "</div>", false);
                            String remove = null;
                            // If the response has no "gt-cd-c" section, the card title block that
                            // would label it is removed from the page.
                            if(s == null || s.isEmpty()) {
                                remove = "<div>「<span class=\"gt-card-ttl-txt\"";
                               html =  Utility.removeTag(html,remove,"</div>");
                            }
                            // The gender promotion block is handled through Jsoup. The page is
                            // then written back as full HTML.
                            if(html.contains("tlid-gender")) {
                                Document doc = Jsoup.parse(html);
                                Elements ele = doc.select("div.tlid-gender-promo.gender-promo");
                                ele.attr("style=\"display: none;\"", "");
                                html = doc.outerHtml();
                            }
                            if (html.contains("<div class=\"gt-cd-t\">")) {
                                results[1] = Utility.replaceText(html, "<div class=\"gt-cd-t\">", "normal");
                            } else {
                                results[1] = html;
                            }
                        }
                    }
                    // Both Google outcomes, success and error, end here. The entry at mIndex gets
                    // its text and HTML, then the listener is told with arg1 = 1 and arg2 =
                    // mIndex.
                    mDicResultContent.get(mIndex).mStringResult = results[0];
                    mDicResultContent.get(mIndex).mHtml = results[1];
                    Log.d("20180331joshLog","Html: "+mDicResultContent.get(mIndex).mHtml);
                    showOrHideProgressDialog(false);
                    mIsSearchFinish = true;
                    // This clears the two-pass state so the next search starts from the first
                    // pass.
                    mNeedTwice = 0;
                    m.arg1 = 1;
                    m.arg2 = mIndex;
                    m.obj = mDicResultContent;
                    m.what = mHandlerID;
                    Log.d("20180829joshLog","R.id.google_translation_resultss sendMessage");
                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(m);
                    // The adapter is created on the first result and only refreshed after that.
                    if (mShowResultAdapter != null) {
                        mShowResultAdapter.notifyDataSetChanged();
                    } else {
                        Log.d("20190318joshLogasv","b");
                        mShowResultAdapter = new ShowResultAdapter(mContext, mDicResultContent);
                        ShowResultListView.this.setAdapter(mShowResultAdapter);
                    }
                } else if (msg.what == R.id.baidu_translation_resultss) {
                    Log.d("20190709joshlog", "baidu_translation_resultss mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish);
                    setTimer(false);

                    // Only the first Baidu result or timeout is handled. Later ones return here.
                    // Pending callbacks on mBaiduQueryHandler are then cleared so they cannot fire
                    // for a finished query.
                    if (mBoolBaiduSearchFinish) return;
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
                        // The same rule applies here: after this replace, mBaiduBody no longer
                        // holds "%s".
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
                    // A timeout is turned into a failed result (arg1 = 0) for the engine of the
                    // entry at mIndex: engine 0 goes to Google and engine 6 goes to Baidu. For any
                    // other engine, what stays 0, matches no branch here, and nothing is updated.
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
                    boolean toStop = false;

                    // msg.obj is an optional Boolean. When it is null, retrying continues.
                    if (msg.obj != null) {
                        toStop = (Boolean) msg.obj;
                    }

                    switch (checkHtmlType) {
                        case -1:
                            log("甚麼都還沒有取得, 所以再做一次");
                            // The retry limit is MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME, which is
                            // 15000 / 1000 = 15. Below that limit, and unless msg.obj carried
                            // true, the page is read again after 200 ms. Otherwise a no-result
                            // message is posted.
                            if (mRetryCount < MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME && toStop == false) {
                                // Each retry posts on a new Handler bound to the current thread's
                                // looper. It then calls back into the page's HTML_OUT interface.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrowser.loadUrl("javascript:window.HTML_OUT.showHTML2(" +
                                                "'<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>', document.getElementById('j-textarea').value);");
                                    }
                                }, 200);
                            } else {
                                PostBaiduNoResultMessage();
                            }
                            break;
                        case 0:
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
                        case 1:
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
                        case 2:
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
                    // Phonetics and explanation are only stored here. They are used when the
                    // Google result message arrives, so they must arrive before it to be included.
                    if (msg.obj != null) {
                        mGooglePhonetics = (String) msg.obj;
                    }
                } else if (msg.what == R.id.get_source_explaination) {
                    if (msg.obj != null) {
                        mGoogleSourceExplaination = (String) msg.obj;
                    }
                } else if (msg.what == R.id.baidu_v2_search_finish) {
                    String result = (String) msg.obj;
                    if (result.contains("error")) {
                        // On the first v2 error, the token and cookie are dropped and the v2 query
                        // is sent once more. On a second error, the web view is rebuilt, the page
                        // search runs, and the counter is reset.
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
                        mBaiduV2RetryCount = 0;
                        boolean isParseFaild = false;
                        JSONObject jObj = null;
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

                        // A reply that cannot be parsed is sent on as no_netowrk. That branch
                        // bumps the retry count again and starts the page search.
                        if (isParseFaild) {
                            mBaiduV2RetryCount++;
                            Message msgToMain = mShowResultHandler.obtainMessage();
                            msgToMain.what = R.id.no_netowrk;
                            msgToMain.obj = "error";
                            mShowResultHandler.sendMessage(msgToMain);
                            return;
                        }
                        parserBaiduResultJson(result);
                        combineTransResultBaidu();
                        combineDictResultBaidu();
                        String dict_t = Utility.initFile(mContext, "dict/baidu_empty.html");
                        String dict_all = "";
                        // For the "cht" target only the simple result is shown. For other targets
                        // the translation HTML is followed by the dictionary HTML.
                        if (mBaiduDest.equals("cht")) {
                            dict_all = mSimpleResult;
                        } else {
                            dict_all = mTransHtmlResult.toString() + mDictHtmlResult.toString();
                        }
                        // dict_all is passed as a format argument, so any "%" inside it is not
                        // read as a format code. Only the template dict_t is.
                        String dict_html_content = String.format(dict_t, dict_all);

                        Log.d("20190315joShloga", "dictBodyHtml: " + dict_html_content + " combine: " + dict_all);

                        Message m = new Message();
                        String[] results = {mSimpleResult, dict_html_content}; // 0 is results, 1 is html for showing.
                        mDicResultContent.get(mIndex).mStringResult = mSimpleResult;
                        mDicResultContent.get(mIndex).mHtml = dict_html_content;
                        // Only the entry at mBaiduSelectIndex keeps mShowWeb. Every entry,
                        // including that one, is marked as no longer initial.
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
                            mShowResultAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (msg.what == R.id.baidu_javascript_get_token) {
                    Log.d("20180903joshLog", "baidu_javascript_get_token");
                    String htmlStr = (String) msg.obj;
                    // The token is the text between "token: " and the next comma. The gtk is the
                    // text between "window.gtk = " and ";". Quotes are removed from both, and the
                    // gtk is also trimmed. Both values are saved to preferences after the signing
                    // page starts loading.
                    mToken = Utility.findHtmlContextByTag(htmlStr, "token: ", ",", false).replace("'", "");
                    mGtk = Utility.findHtmlContextByTag(htmlStr, "window.gtk = ", ";", false).replace("'", "").trim();
                    mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
                    isSecond = true;
                    mPreferenceInfoManager.setBaiduV2Token(mToken);
                    mPreferenceInfoManager.setBaiduV2GTK(mGtk);
                } else if (msg.what == R.id.no_netowrk) {
                    mBaiduV2RetryCount++;
                    new SearchWordAsyncTask(mContext, mIndex).execute();
                }
                super.handleMessage(msg);
            }
        };
        // Both interfaces post to the same handler. They are told apart only by the message id
        // given here.
        mGoogleJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.google_translation_resultss);
        mBaiduJavaScriptInterface = new MyJavaScriptInterface(mShowResultHandler, R.id.baidu_translation_resultss);

        mBaiduV2Javascript = new BaiduV2Javascript(mContext);
        mBaiduV2Javascript.setHandler(mShowResultHandler, R.id.baidu_javascript_get_token);
    }
}
