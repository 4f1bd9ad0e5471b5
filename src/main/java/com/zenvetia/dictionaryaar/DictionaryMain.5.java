package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.inventec.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.dictionaryaar.web.HtmlDict;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DictionaryMain {
    protected CollinsEngine mCollinsEngine;
    protected LingoesDict mLingoesDictEngine;
    protected TranstarEngine mTranstarEngine;
    protected StarDict mStarDictEngine;
    public static DrEyeEngine mDrEyeEngine;
    private static DreyeDefineView mDreyeDefineView;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private RecogLangManager mDictionaryRecogLangManager;
    private ShowResultListView mShowResultListView;
    private BaiduTranslate mDictionaryBaiduTranslate;
    private Handler mDictionaryHandler;
    public boolean isPageFinish;
    private CombineHtml mCombineHtml;
    private String mSearchWord;
    private String mBaiduWebContent;
    private DictQueryRule mDictQueryRule;
    private WebView mBrowser;
    private PreferenceInfoManager mPreferenceInfoManager;

    public static class BaiduQueryResult{
        public String aSrcLang;
        public String aDesLang;
        public String aKeyWord;
    }
    public static ArrayList<BaiduQueryResult> mBaiduQueryResult = new ArrayList<BaiduQueryResult>();

    private int mCallerFinishID;
    private int mIssuedRunnable;
    private int mRetryCount;
    private Handler mForUserHandler;
    private ProgressDialog mProgressDialog;
    private Activity mActivity;

    private boolean mGoOnce;
    private boolean mBoolBaiduSearchFinish = false;
    private boolean mIsSearching;

    private int MAX_WAIT_TIME;
    private int EACH_RETRY_SLICE_TIME;

    private WebChromeClient mWebChromeClient;
    private WebView mGoogleBrowser;

    private String mBaiduDest;
    private String mBaiduSrc;
    private String mBaiduSrcLang = "";
    private String mBaiduDestLang = "";

    private Handler mBaiduQueryHandler;

    private MyJavaScriptInterface mBaiduJavaScriptInterface;
    private MyJavaScriptInterface mGoogleJavaScriptInterface;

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

    WebViewClient WordSearch;

    WebViewClient GoogleWordSearch;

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
        if (Build.VERSION.SDK_INT >= 21) {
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
}
