package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import java.util.ArrayList;

public class DictionaryMain {
    private String mSearchWord;
    private int mAction;

    private ShowResultListView mShowResultListView;

    private CombineHtml mCombineHtml;

    private Handler mForUserHandler;
    private int mCallerFinishID;

    private Activity mActivity;
    private DictQueryRule mDictQueryRule;
    private GoogleTranslate mDictionaryGoogleTranslate;
    private BaiduTranslate mDictionaryBaiduTranslate;
    protected CollinsEngine mCollinsEngine;
    protected TranstarEngine mTranstarEngine;
    protected StarDict mStarDictEngine;
    protected LingoesDict mLingoesDictEngine;

    private String mGoogleResult;
    private String mGoogleWebContent;
    private String mToken;

    // baiduV2 web view
    private WebView mBaiduV2WV;
    private BaiduV2Javascript mBaiduV2Javascript;
    private String mBaiduSrc;
    private String mBaiduDest;

    private ArrayList<StarInfo> mGetStarInfoList;

    private RecogLangManager mDictionaryRecogLangManager;
    private TranslateLangManager mDictionaryTranslateLangManager;
    private PreferenceInfoManager mPreferenceInfoManager;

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
                        mForUserHandler, mCallerFinishID, mAction);

                tmpSearchWordAsyncTask.execute();
            }
        } else {
            SearchWordAsyncTask tmpSearchWordAsyncTask = new SearchWordAsyncTask(mSearchWord,
                    mForUserHandler, mCallerFinishID, mAction);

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
            String tmpSignIcon = mGtk + "," + mSearchWord.trim();
            tmpSignIcon = escapeJsString(tmpSignIcon);
            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + tmpSignIcon + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    String tmpStr = value.replace("\"", "");
                    mSign = tmpStr;
                    Log.d("20180903DictLog", "mSign: " + mSign);

                    SearchBaiduV2TranslationAsyncTask tmpSearchBaiduV2TranslationAsyncTask = new SearchBaiduV2TranslationAsyncTask();
                    tmpSearchBaiduV2TranslationAsyncTask.execute();
                }
            });
            super.onPageFinished(view, url);
        }
    }
}
