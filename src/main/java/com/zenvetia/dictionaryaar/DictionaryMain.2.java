package com.zenvetia.dictionaryaar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DictionaryMain{

    private Activity mActivity;

    private String mSearchWord;

    private WebView mBrowser;
    private WebView mGoogleBrowser;

    private Handler mForUserHandler;
    private Handler mDictionaryHandler;

    private WebChromeClient mWebChromeClient;

    private String mGoogleHeader;
    private String mGoogleBody;
    private String mBaiduHeader;
    private String mBaiduBody;
    private String mGooglePhonetics;
    private String mGoogleSourceExplaination;
    private String mGoogleResult;
    public static boolean mIsGoogleJavaScriptDic;

    private String mBaiduWebContent;
    private String mGoogleWebContent;

    private ProgressDialog mProgressDialog;

    private boolean mBoolBaiduSearchFinish;

    private int mCallerFinishID;
    private int mUserCoreFinishID;
    private int mCoreOutOfMemoryID;

    private int mAction;
    private String mSimpleResult;

    private int EACH_RETRY_SLICE_TIME;
    private int MAX_WAIT_TIME;
    private int mRetryCount;
    private Handler mBaiduQueryHandler;

    private PreferenceInfoManager mPreferenceInfoManager;

    private CombineHtml mCombineHtml;

    private int mBaiduV2RetryCount = 0;
    private boolean isSecond = false;
    private String mBaiduDest;
    private WebView mBaiduV2WV;
    private String mGtk;
    private String mToken;
    private String mCookie;
    private BaiduV2Javascript mBaiduV2Javascript;
    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    private MyJavaScriptInterface mGoogleJavaScriptInterface;

    Utility.ShouldRequery mNeedRequery;
    public StringBuilder mDictHtmlResult;
    public StringBuilder mTransHtmlResult;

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
                        String testClosing = String.valueOf(cleanStr.substring(start).charAt(4));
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
                                es.attr("style=\"display: none;\"","");
                                realRes = doc.outerHtml();
                            }

                            if(realRes.contains("<div class=\"gt-cd-t\">")) {
                                String replacedHtml = "<div class=\"gt-cd-t\">";
                                String copyString = "normal";
                                resStr[1] = Utility.replaceText(realRes, replacedHtml,  copyString);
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
                        case 0: { // WITHOUT_DICT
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
                        case 1: { // HAS_DICT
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
                        case 3: { // TEST_SUG_ITEM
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
                        case 2: { // BOTH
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
                        case -1: { // NONE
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
                    if(response.contains("error")) {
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

}
