package com.zenvetia.dictionaryaar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.Interface.RequestReinitialEngine;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.dictionaryaar.web.HtmlDict;

import java.util.ArrayList;

/*
 * 用來顯示搜尋結果的ListView
 */
public class ShowResultListView extends ListView {
    private Context mContext;
    private ShowResultAdapter mShowResultAdapter;

    protected LingoesDict mLingoesDictEngine;
    protected StarDict mStarDictEngine;
    protected CollinsEngine mCollinsEngine;
    protected TranstarEngine mYiXingEngine;
    private DictQueryRule mDictQueryRule;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private BaiduTranslate mDictionaryBaiduTranslate;

    private TranslateLangManager mDictionaryTranslateLangManager;
    private RecogLangManager mDictionaryRecogLangManager;

    private CombineHtml mCombineHtml;

    private String mOrgGoogleLang, mTransGoogleLang;
    private String mOrgBaiduLang, mTransBaiduLang;
    private int mHandlerID;
    private String mSearchWord;
    private String mGoogleHeader, mGoogleBody;
    private String mGoogleWebContent;
    private String mGoogleResult;
    private Handler mShowResultHandler;
    private Handler mForUSerHandler;

    private ArrayList<DicResultContent> mDicResultContent;
    private RequestReinitialEngine mRequestReinitialEngine;

    private boolean mIsSearchFinish = true;
    private boolean mIsFirst = true;
    private int mIndex;

    private String mBaiduHeader = "", mBaiduBody = "";
    private String mBaiduWebContent = "";
    private boolean mBoolBaiduSearchFinish = false;

    private long mStartTime;
    private boolean mIsSearching = false;

    private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String> {
        private Context mContext;
        private int mSelectIndex;
        private String mWebContent = "";
        private String mOriginalWord = "";
        private String mResult = "";

        public SearchWordAsyncTask(Context context, int selectIndex) {
            mContext = context;
            mSelectIndex = selectIndex;

            // Writes the outer mIndex when the task is built, so the view's index follows the most
            // recently constructed task even before it executes.
            mIndex = mSelectIndex;
        }

        @Override
        protected void onPreExecute() { //in UI thread
            // The first search shows no dialog. Only the local-engine branch of onPostExecute
            // hides it again.
            if (!mIsFirst) {
                showOrHideProgressDialog(true);
            }

            mOrgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
            mTransGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
            String tempGoogleOrgLang = mOrgGoogleLang;
            String tempOrResLang = mTransGoogleLang;
            // The context-aware lookup can map the stored id to another id. If either mapped id is
            // empty, the raw manager ids are used instead, so setTranslateLang always gets a pair.
            tempGoogleOrgLang = RecogLangManager.getCurGoogleSearchLangStringId(mContext, tempGoogleOrgLang);
            tempOrResLang = TranslateLangManager.getCurGoogleSearchLangStringId(mContext, tempOrResLang);
            if (!tempGoogleOrgLang.isEmpty() && !tempOrResLang.isEmpty())
                mDictionaryGoogleTranslate.setTranslateLang(tempGoogleOrgLang, tempOrResLang);
            else
                mDictionaryGoogleTranslate.setTranslateLang(mOrgGoogleLang, mTransGoogleLang);

            //----Baidu----------
            mOrgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            mTransBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
            String tempBaiduOrgLang = mOrgBaiduLang;
            String tempBaiduOrResLang = mTransBaiduLang;
            // Same fallback rule as for Google: both mapped ids must be non-empty, or the raw ids
            // are used.
            tempBaiduOrgLang = RecogLangManager.getCurBaiduSearchLangStringId(mContext, tempBaiduOrgLang);
            tempBaiduOrResLang = TranslateLangManager.getCurBaiduSearchLangStringId(mContext, tempBaiduOrResLang);
            if (!tempBaiduOrgLang.isEmpty() && !tempBaiduOrResLang.isEmpty())
                mDictionaryBaiduTranslate.setTranslateLang(tempBaiduOrgLang, tempBaiduOrResLang);
            else
                mDictionaryBaiduTranslate.setTranslateLang(mOrgBaiduLang, mTransBaiduLang);

            // Every non-English source leaves mOriginalWord at "", so the engines below look up
            // mSearchWord as typed.
            if (mOrgGoogleLang.equals(mContext.getResources().getString(R.string.GoogleLanguageID_English)))
                mOriginalWord = Utility.originalWord(mSearchWord);

            // Runs on the UI thread before doInBackground, so engines are reinitialised before the
            // background switch reads them.
            if (mRequestReinitialEngine != null)
                mRequestReinitialEngine.reInitialEngine();
        }

        @Override
        protected String doInBackground(Void... arg0) { //in background thread

            String webContent = "";
            // Engines may return this exact text; treating it like null or empty keeps mResult at
            // "" when nothing was found.
            String noResultString = "(" + mContext.getString(R.string.Com_translation_no_result) + ")";

            // Engine codes 0 to 5 and 7 are queried here. Code 6 (Baidu) has no case, so
            // webContent stays "" and the online query is started in onPostExecute instead; any
            // other code also leaves webContent "".
            switch (mDicResultContent.get(mSelectIndex).mEngine) {
                case 0: // Google
                    webContent = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, null);
                    // For engine 0, webContent only decides whether the second, timed
                    // getGooglePhrase query runs.
                    if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                        mResult = mDictQueryRule.getGooglePhrase(mSearchWord, mDictQueryRule.ONLINE_TIME_OUT, null);
                    break;
                case 1: // offline word bank
                    // The database is opened and closed around this single lookup; each engine 1
                    // search reopens it.
                    OfflineData.openDB(mContext);
                    webContent = OfflineData.getOfflinePhrase(mSearchWord, mDictionaryRecogLangManager.getCurKernelLangID(), mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                    if (webContent != null && !webContent.isEmpty() && !webContent.equalsIgnoreCase(noResultString))
                        mResult = webContent;
                    OfflineData.closeDB();
                    break;
                case 7: // Lingoes
                    if (mLingoesDictEngine != null) {
                        mLingoesDictEngine.getDictPathAndName();
                        // mOriginalWord is non-empty only for an English source; then the
                        // normalised form is looked up. Pattern for engines 7, 3 and 5: the first
                        // call fetches the HTML, and the plain result is fetched only if that HTML
                        // is a real hit.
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
                    // The engine 3 instance is rebuilt only when the language pair changes and
                    // dropped when no database exists for the pair. setEngine then hands the
                    // current instance, possibly null, to mDictQueryRule.
                    if (TranstarEngine.isLangDbExist(mContext, mOrgGoogleLang, mTransGoogleLang)) {
                        if (mYiXingEngine != null) {
                            if (!mYiXingEngine.isConsistLang(mOrgGoogleLang, mTransGoogleLang)) {
                                mYiXingEngine = new TranstarEngine();
                                mYiXingEngine.init(mContext, mOrgGoogleLang, mTransGoogleLang);
                            }
                        } else {
                            mYiXingEngine = new TranstarEngine();
                            mYiXingEngine.init(mContext, mOrgGoogleLang, mTransGoogleLang);
                        }
                    } else if (mYiXingEngine != null)
                        mYiXingEngine = null;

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
                        // Unlike the other engines, mResult here is set without checking the HTML
                        // for a hit.
                        mResult = DictionaryMain.mDrEyeEngine.doTranslate(mSearchWord);
                        webContent = DictionaryMain.mDrEyeEngine.getDictHtml(mSearchWord);
                    }
                    break;
            }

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

            if (mDicResultContent.get(mSelectIndex).mEngine == 0) {
                // Returning here skips the list update below, so the selected entry keeps whatever
                // HTML and result it held before.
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

            // "ok" is returned whether or not anything was found; onPostExecute does not read it.
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {//in UI thread
            Log.d("20190709devlog","onPostExecute");
            // Closed after every search whichever engine ran; case 5 reopens it with
            // openOCRDatabase.
            if (mStarDictEngine != null)
                mStarDictEngine.close();

            mGoogleResult = mResult;
            Message msg = new Message();

            // This flag outranks the engine code: while it is set, every search takes the
            // JavaScript Google path, and this method neither hides the progress dialog nor
            // messages mForUSerHandler.
            if (DictionaryMain.mIsGoogleJavaScriptDic) {
                mGoogleHeader = Utility.initFile(mContext, "Header_Google.html"); //init the header, use javascript google translate
                mGoogleBody = Utility.initFile(mContext, "BodyDictionary_Google.html"); //init the body, use javascript google translate
                mGoogleWebContent = mWebContent;
                if (Utility.checkInternetConnection(mContext)) {//has internet
                    //use javascript google translate
                    googleTranslate(mContext, mOrgGoogleLang, mTransGoogleLang, mSearchWord, mShowResultHandler, R.id.google_translation_resultss);
                    // TimerThread measures elapsed time from mStartTime, so it is stamped just
                    // before the thread starts.
                    mStartTime = System.currentTimeMillis();
                    setTimer(true);
                    new Thread(new TimerThread()).start();
                } else {//no internet
                    msg.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(msg);
                }
            } else {
                if (mDicResultContent.get(mSelectIndex).mEngine == 6) {
                    Log.d("20190709devlog","onPostExecute PreferenceInfoManager.BAIDU");
                    mBaiduHeader = Utility.initFile(mContext, "Header_Baidu.html"); //init the header for Baidu
                    mBaiduBody = Utility.initFile(mContext, "BodyDictionary_Baidu.html"); //init the body for Baidu
                    mBaiduWebContent = mWebContent;
                    // Equal Baidu languages never go online: the result message is posted at once
                    // with arg1 0, matching webContent = mSearchWord in doInBackground.
                    if(mOrgBaiduLang.equals(mTransBaiduLang)){
                        mBoolBaiduSearchFinish = false;
                        msg = new Message();
                        msg.what = R.id.baidu_translation_resultss;
                        msg.arg1 = 0;
                        mShowResultHandler.sendMessage(msg);
                    }else{
                        if (Utility.checkInternetConnection(mContext)) {//has internet
                            mBoolBaiduSearchFinish = false;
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
                    showOrHideProgressDialog(false);
                    Log.d("20180829devLog", "onPostExecute() sendMessage"); //means onPostExecute successful
                    // Only this local-engine path marks the search finished here; the web paths
                    // leave mIsSearchFinish unchanged.
                    mIsSearchFinish = true;
                    msg.arg1 = 1;
                    msg.arg2 = mSelectIndex;
                    // obj is the shared list field itself, and arg2 the index that was searched.
                    msg.obj = mDicResultContent;
                    msg.what = mHandlerID;
                    if (mForUSerHandler != null)
                        mForUSerHandler.sendMessage(msg);

                    // The adapter is created on the first completed search and only notified
                    // afterwards.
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

    private class TimerThread implements Runnable {
        @Override
        public void run() {
            while (mIsSearching) {
                // The timeout message is posted once element [2] of getRecordTime for the elapsed
                // milliseconds reaches 30; mStartTime is then reset to 0.
                if (Utility.getRecordTime((System.currentTimeMillis() - mStartTime))[2] >= 30) {
                    Message msg = new Message();
                    msg.what = R.id.dictionaryaar_search_timeout;
                    mShowResultHandler.sendMessage(msg);
                    setTimer(false);
                    mStartTime = 0;
                }
            }
        }
    }
}
