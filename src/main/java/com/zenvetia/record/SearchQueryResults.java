/*
 * Shows the lookup result for one word in a WebView and lets the user search again, bookmark the
 * result, hear it spoken or open web searches for it. onCreate folds the launching intent into the
 * shared record mQueryWord and decides whether its stored content must be fetched again; onResume
 * then calls parseIntent, which either starts a fresh DictionaryMain query (ACTION_SEARCH,
 * ACTION_WEB_SEARCH) or shows stored content, reloading it by id from the history or bookmark
 * table and querying again when it is incomplete. Query results come back on mHandler as message
 * 50, where MsgSearchWordResultHandler writes history, may write back into the bookmark, displays
 * the page and switches the engine back. A setupRecogAndTransLang that temporarily switches the
 * dictionary engine is paired with restoreRecogAndTransLang, which puts back the mode kept in
 * mLastEngineMode. The search bar reaches the same path through performSearch, which looks in
 * bookmarks, then history, before falling back to a fresh query.
 */
package com.zenvetia.record;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.inventec.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.DicResultContent;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.AccessPackageResources;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;

/**
 * Implements TextWatcher so that edits in the search box (mAutoTextView) pull word suggestions
 * from mSearchDic; the AdWhirl callback at the end does nothing. Query results and dialog events
 * arrive through mHandler on the main thread, while the speech watcher thread reads mTtsManager
 * and mHandler from outside it.
 */
public class SearchQueryResults extends AppCompatActivity implements AdWhirlLayout.AdWhirlInterface, TextWatcher {
    private static final String TAG = "SearchQueryResults";
    /**
     * What ids 0 to 5 do is decided in mHandler: 0 shows and 1 closes the shared progress dialog,
     * 3 and 4 enable or disable the web dictionary button, and 2 and 5 are accepted but do
     * nothing. The other ids it handles (20, 28, 30, 31, 50, 53, 54, 55) are written as bare
     * numbers where they are sent.
     */
    private static final int MSG_ID_SHOW_PROGRESSDLG = 0;
    private static final int MSG_ID_CLOSE_PROGRESSDLG = 1;
    private static final int MSG_ID_SEARCHGOOGLEDIC = 2;
    private static final int MSG_ID_ENABLE_WEB_BUTTON = 3;
    private static final int MSG_ID_DISABLE_WEB_BUTTON = 4;
    private static final int MSG_ID_ASYNC_TASK_DONE = 5;
    /**
     * These three values are written to the saved instance state and read back at the top of
     * onCreate, so they survive the activity being recreated; a missing UUID comes back as null
     * and is turned into an empty string.
     */
    protected int mBackupMovedX = 0;
    protected int mBackupMovedY = 0;
    /**
     * Decides in onPause whether leaving the screen also finishes it. onBackPressed and
     * onSearchRequested set it; onResume, opening a web page and cancelling the system search
     * clear it, so the activity survives while a browser or the search dialog is in front. onPause
     * clears it again after checking it.
     */
    protected boolean mIsFinishActivity = true;
    protected String mBackupUUIDBeforeBrowse = "";
    protected ProgressDialog mProgressdialog = null;
    protected RecogLangManager mRecogLangManager = null;
    protected TranslateLangManager mTranslateLangManager = null;
    protected GoogleTranslate mGoogleTranslate = null;
    protected BaiduTranslate mBaiduTranslate = null;
    protected SharedPreferences mPerferences;
    protected String mCurrentSelectSrcLang;
    protected String mCurrentSelectDestLang;
    /**
     * Record database obtained through PPSQLite.getInstance. onPause closes it and onResume
     * reopens it with ppopenDB; the history writers return without writing while IsDBOpen reports
     * false.
     */
    protected PPSQLite mRecordSqlLite;
    /**
     * Intent extra keys. STARDICT_DB_NAME and LINGOES_DB_NAME are read in onCreate to pick the
     * dictionary file when a stored "stardict" or "lingoes" record needs querying again.
     * EXTRA_SRC, EXTRA_TARGET, EXTRA_WORD, EXTRA_SEARCH_ENGINE and EXTRA_RECORD fill mQueryWord,
     * and EXTRA_TABLE_NAME and EXTRA_ID choose the stored record to load.
     */
    public static final String STARDICT_DB_NAME = "stardict_db_name";
    public static final String STARDICT_DB_FILENAME = "stardict_db_filename";
    public static final String STARDICT_DB_PATH = "stardict_db_path";
    public static final String LINGOES_DB_NAME = "lingoes_db_name";
    public static final String LINGOES_DB_FILENAME = "lingoes_db_filename";
    public static final String LINGOES_DB_PATH = "lingoes_db_path";
    public static final String EXTRA_TABLE_NAME = "tablename";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_BLOCK_SEARCH_BAR = "BlockSearchBar";
    public static final String EXTRA_RECORD = "Record";
    public static final String EXTRA_SEARCH_ENGINE = "searchEngine";
    public static final String EXTRA_WORD = "word";
    public static final String EXTRA_SRC = "src";
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_WORD_TRANS = "wordtran";
    public static final String EXTRA_SEARCH_RESULT = "searchResult";
    private FrameLayout mMainLayout;
    private ImageButton mAddorRemoveBookmarkBtn;
    private FrameLayout mFLAddorRemoveBookmarkBtn;
    private ImageButton mWebDictBtn;
    private LinearLayout mLLWebDictBtn;
    private LinearLayout mLLWebYoutubeSearchBtn;
    private LinearLayout mLLWebGoogleSearchBtn;
    private LinearLayout mLLWebWikiSearchBtn;
    private TextView mTVDictName;
    /**
     * Runs the lookups: every searchWord call in this class passes mHandler and 50 as the reply
     * id, and the switch-dictionary dialog it shows is given 53, 54 and 55. The language managers
     * are re-read from it after each engine switch, so they follow the engine it was last set to.
     */
    private DictionaryMain mDictionaryMain;
    private PreferenceInfoManager mPreferenceInfoManager;
    private SearchPPCoreDict mSearchDic;
    private int mCurrentDictIndex = 0;
    private int mVersion = 0;
    /**
     * Time of the last accepted performSearch, used to drop a second call arriving within 500 ms,
     * for example when the keyboard closing and a suggestion pick both fire for the same text.
     */
    private long perform_search_called_at = 0;
    /**
     * Set in onCreate when the incoming record lacks a translation or web content, or has content
     * that Utility.isInValidWebContent rejects; only then is a missing "stardict" or "lingoes"
     * dictionary name taken from the intent extras.
     */
    private boolean mBoolNeedRequery = false;
    /**
     * When true, updateTitle shows the word as plain text in mDisplayedSearchText instead of the
     * editable box. The intent extra overrides any value restored from saved state, since onCreate
     * reads the extra after the bundle.
     */
    private boolean mBlockSearchBar = false;
    /**
     * Language pair of the current lookup. performSearch falls back to mCurrentSelectSrcLang and
     * mCurrentSelectDestLang when these are null, and the history writers return without writing
     * while either is null, which is how onDestroy leaves them.
     */
    private String mRecoglangString = "";
    private String mTranlangString = "";
    /**
     * Word currently shown; speech, the web dictionary button and the three web search buttons
     * warn and stop when it is null or empty.
     */
    private String mSearchWord = "";
    private RelativeLayout mLinearLayoutLoad;
    private String mWordTran = "";
    private String mSearchEngine = "";
    private String mWebContent = "";
    private String mUsedDBName = "";
    /**
     * mIsSwitchDicForSearch marks that the engine mode was changed for one lookup, and
     * mLastEngineMode holds the mode to go back to; restoreRecogAndTransLang uses both to
     * reinstate the user's choice after the result arrives, and cancelling the switch dialog
     * restores the mode directly.
     */
    private boolean mIsSwitchDicForSearch;
    private int mLastEngineMode;
    private String mStarDictDictName = "";
    private String mLingoesDictName = "";
    private String mAction = "";
    /**
     * When non-null and the action is none of the handled search actions, parseIntent returns
     * before showing anything; performSearch resets it to null on both its cached and fresh paths.
     */
    private String mNoReentry = null;
    private String mExtraID = "";
    /**
     * Either "tbHistory" or "tbBookMarker"; getSrcTargetLangByID reads history for the first and
     * bookmarks for any other value. onCreate may overwrite it with null from the intent, and
     * parseIntent turns null or empty back into "tbHistory" before a reload uses it.
     */
    private String mSearchTableName = "tbHistory";
    private Drawable mWebButtonFirDrawable = null;
    private Drawable mWebButtonSecDrawable = null;
    private Drawable mWebButtonThirdDrawable = null;
    private Drawable mSearchTextLeftDrawable = null;
    private Drawable mSearchTextRightDrawable = null;
    private FrameLayout mFLPlayTtsBtn = null;
    private ImageButton mPlayTtsBtn = null;
    private TextView mDisplayedSearchText = null;
    private WebView mWebView = null;
    private AnimationDrawable mPlayTtsAnimationDrawable = null;
    private DreyeDefineView mDreyeWebView = null;
    private VersionManage mLiteManager = null;
    protected TtsManager mTtsManager = null;
    /**
     * Record the screen is built around: word, languages, engine, dictionary file, translation,
     * web content and the history and bookmark ids. onCreate fills it from the intent,
     * performSearch and parseIntent refill it, MsgSearchWordResultHandler stores query results in
     * it, and onActivityResult may replace it with the bookmark re-read from the database.
     */
    private DictWordField mQueryWord = new DictWordField();
    Utility.ShouldRequery mNeedRequery = null;
    /**
     * Both flags are set in parseIntent before a stored record is queried again and are read and
     * cleared only inside the bookmark write-back block of MsgSearchWordResultHandler; when the
     * record has no bookmark id they stay set until a later result.
     */
    private boolean mShouldUpdateRecordResult = false;        /** 因重新查詢而將結果更新到DB中, 包含查詢結果與網頁內容 */
    private boolean mShouldUpdateRecordWebContent = false;    /** 因重新查詢而將網頁內容更新到DB中 */
    private FrameLayout mPreviousFL;
    private ActionBar mActionBar;
    private String mKernelDicWordString = "";
    private AutoCompleteTextView mAutoTextView;
    private String mSearchText = "";
    /**
     * UUIDs of bookmarks added from this screen, each kept once.
     */
    private ArrayList<String> mModifiedBookmarkUUIDList = new ArrayList<String>();
    /**
     * Watcher thread started by SaySomethingViaTTS; onPause, onDestroy and the next
     * SaySomethingViaTTS interrupt it and wait until it has ended before going on.
     */
    private Thread mStopTtsThread = null;
    /**
     * Time of the last operation AllowNextOp accepted; starting at 0 lets the first call through.
     */
    private long mPrevOpTicks = 0;
    private Toast mToast = null;
    private boolean mIsShowToast = false;
    /**
     * Start and end of a query; they are read only by the timing logs in
     * MsgSearchWordResultHandler.
     */
    private long mStartQueryTime = 0;
    private long mEndQueryTime = 0;
    private View mActivityRootView = null;
    /**
     * mNeedSearch records that the soft keyboard has been seen open;
     * mBackupOriginActivityRootViewHeight is the root view height taken on the first layout pass
     * and serves as the keyboard-closed height.
     */
    private boolean mNeedSearch = false;
    private int mBackupOriginActivityRootViewHeight = 0;
    /**
     * Detects the soft keyboard from the root view height. Example: baseline 1800 px; the keyboard
     * opens and the root shrinks to 1000 px, a difference of 800 that reaches the dimension
     * offset, so mNeedSearch is set. When the height returns to exactly 1800 the difference is 0,
     * the keyboard is treated as closed and the typed text is searched. A change below the offset
     * that is not 0 leaves mNeedSearch as it is. onResume adds this listener and onPause removes
     * it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mBackupOriginActivityRootViewHeight == 0) {
                mBackupOriginActivityRootViewHeight = mActivityRootView.getHeight();
                return;
            }

            int heightDiff = mBackupOriginActivityRootViewHeight - mActivityRootView.getHeight();

            if (heightDiff >= getResources().getDimension(R.dimen.dict_keyboard_height_change_offset)) {
                // 打開軟鍵盤時執行
                mNeedSearch = true;
            } else {
                if (mNeedSearch) {
                    if (heightDiff == 0) {
                        mNeedSearch = false;
                        // ==== 隱藏下拉提示 ====
                        if (mAutoTextView != null) {
                            // Skipped when the IME search action already ran performSearch.
                            // mBoolLayoutChangedIssuedSearch tells the IME handler the reverse.
                            // Both flags are cleared when the search ends without or with a result.
                            if (!mBoolAutoTextViewIssuedSearch) {
                                mAutoTextView.dismissDropDown();
                                mAutoTextView.setAdapter(null);
                                final String lString = mAutoTextView.getText().toString().trim();
                                mSearchText = lString;
                                // Blank text stops here; mNeedSearch is already cleared, so
                                // another search from this path needs the keyboard to open again
                                // first.
                                if (lString == null || lString.isEmpty()) {
                                    return;
                                }

                                mBoolLayoutChangedIssuedSearch = true;
                                SearchQueryResults.this.performSearch(mSearchText);
                            }
                        }
                    }
                }
            }
        }
    };
    private boolean mBoolAutoTextViewIssuedSearch = false;
    private boolean mBoolLayoutChangedIssuedSearch = false;
    /**
     * Registered by onSearchRequested. When the user backs out of the system search it re-adds the
     * ad, unregisters itself and clears mIsFinishActivity so the screen is not finished on its
     * next pause.
     */
    SearchManager.OnCancelListener OnCancelListener = new SearchManager.OnCancelListener() {
        @Override
        public void onCancel() {
            VersionManage.addLiteAd(mMainLayout, SearchQueryResults.this, Gravity.BOTTOM);
            ((SearchManager)getSystemService(Context.SEARCH_SERVICE)).setOnCancelListener(null);
            mIsFinishActivity = false;
        }
    };
    /**
     * Client for the normal result WebView. shouldOverrideUrlLoading returns true, so links tapped
     * inside the result page never navigate. The progress dialog is shown when a page other than
     * about:blank or the asset base URL starts, and closed when loading reaches 100 or a page
     * other than about:blank finishes; both may fire for one page, and the close message ignores a
     * dialog that is not showing.
     */
    WebViewClient PPWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (view.getProgress() >= 100) {
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
                PPLog.debugLog("測試載入次數", "其他的WebView, 結束顯示忙碌, 因為資源載入已經達到 100%");
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url)
        {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PPLog.debugLog("測試載入次數", "其他的WebView, onPageStarted, aUrl = " + url);
            if (! "about:blank".equalsIgnoreCase(url) && ! "file:///android_asset/dict/".equalsIgnoreCase(url)) {
                mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PPLog.debugLog("Alex20180109", "onPageFinished: url = " + url);
            PPLog.debugLog("測試載入次數", "其他的WebView, onPageFinished, aUrl = " + url);
            super.onPageFinished(view, url);
            if (! "about:blank".equalsIgnoreCase(url)) {
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    };
    /**
     * DrEye 的 WebView: 載入 "about:blank" 時不結束忙碌顯示
     */
    WebViewClient PPDreyeWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            PPLog.debugLog("測試載入次數", "DrEyeWebView.onLoadResource, progress = " + view.getProgress());
            if (view.getProgress() >= 100) {
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
                PPLog.debugLog("測試載入次數", "DrEyeWebView 結束顯示忙碌, 因為資源載入已經達到 100%");
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url)
        {
            super.onPageCommitVisible(view, url);
            PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageCommitVisible");
            if (!"about:blank".equalsIgnoreCase(url)) {
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
                PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageCommitVisible 結束顯示忙碌");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PPLog.debugLog("測試載入次數", "DrEyeWebView.shouldOverrideUrlLoading");
            return true;
        }

        // Unlike the normal client this one never shows the progress dialog when a page starts;
        // parseIntent and searchSingleWebDictionary show it before querying, and the callbacks
        // here only close it, on full progress, on a page other than about:blank becoming visible,
        // or on such a page finishing.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageStarted, aURL = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PPLog.debugLog("測試載入次數", "DrEyeWebView.onPageFinished, aURL = " + url);
            if (!"about:blank".equalsIgnoreCase(url)) {
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
                PPLog.debugLog("測試載入次數", "DrEyeWebView 結束顯示忙碌");
            }
        }
    };
    /**
     * Runs on a worker thread. It polls until speech ends or mTtsManager is cleared, then posts
     * message 30 so the animation stops on the UI thread. An interrupted watcher returns without
     * posting.
     */
    Runnable stopAnimation = new Runnable() {
        @Override
        public void run() {
            while (mTtsManager != null && mTtsManager.isSpeaking()) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }
            if (mHandler != null) {
                // 停止放音動畫
                mHandler.sendEmptyMessage(30);
            }
        }
    };
    /**
     * Opens AddBookmarkProcess for the current record and waits for its answer in
     * onActivityResult. For a "dreye" record the web content is blanked on the new object
     * lDelBookmarkWord only, so mQueryWord keeps its content for the page on screen. An empty word
     * only shows a warning.
     */
    View.OnClickListener AddOrRemoveBookmarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String lString = mQueryWord.mData;
            if (lString == null || lString.isEmpty()) {
                WarningEmptyKey();
                return;
            }

            // 複製一份再交給書籤處理
            DictWordField lDelBookmarkWord = new DictWordField(mQueryWord);

            // DrEye 的網頁不存入書籤
            if ("dreye".equalsIgnoreCase(lDelBookmarkWord.mSearchEngine)) {
                lDelBookmarkWord.mWebContent = "";
            }
            Bundle lAddBookMarkDatas = new Bundle();
            lAddBookMarkDatas.putString("Word", lString);
            lAddBookMarkDatas.putParcelable(EXTRA_RECORD, lDelBookmarkWord);
            Intent lWordBookItemActivity = new Intent();
            lWordBookItemActivity.putExtras(lAddBookMarkDatas);
            lWordBookItemActivity.setClass(SearchQueryResults.this, AddBookmarkProcess.class);
            startActivityForResult(lWordBookItemActivity, AddBookmarkProcess.CONST_FROM_ADD_BOOKMARK_PROCESS);
        }
    };
    /**
     * Main-thread dispatcher for the dialog, speech and dictionary messages. Ids 51 and 52, given
     * to DictionaryMain in onCreate, have no case here and fall to default.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SHOW_PROGRESSDLG:
                    if (mProgressdialog != null && !mProgressdialog.isShowing()) {
                        mProgressdialog.show();
                    }
                    break;
                case MSG_ID_CLOSE_PROGRESSDLG:
                    if (mProgressdialog != null && mProgressdialog.isShowing()) {
                        mProgressdialog.dismiss();
                    }
                    break;
                case MSG_ID_SEARCHGOOGLEDIC:
                    break;
                case MSG_ID_ASYNC_TASK_DONE:
                    break;
                    case MSG_ID_ENABLE_WEB_BUTTON: {
                        if (mWebDictBtn != null) {
                            mWebDictBtn.setEnabled(true);
                        }
                    }
                    break;
                    case MSG_ID_DISABLE_WEB_BUTTON: {
                        if (mWebDictBtn != null) {
                            mWebDictBtn.setEnabled(false);
                        }
                    }
                    break;
                    // Starts a new SearchQueryResults as an ACTION_SEARCH for mKernelDicWordString
                    // with the currently selected source and target languages.
                    case 20:
                        PPLog.debugLog("Alex20170802", "SearchQueryResults, HandleMessage MSG_START_INTENT");
                        Intent lIntent = new Intent();
                        lIntent.putExtra("query", mKernelDicWordString);
                        lIntent.putExtra("srcLang", mRecogLangManager.getCurSelectLangAbbreviation());
                        lIntent.putExtra("targetLang", mTranslateLangManager.getCurSelectLangAbbreviation());
                        lIntent.setClass(getApplicationContext(), SearchQueryResults.class);
                        lIntent.setAction(Intent.ACTION_SEARCH);
                        startActivity(lIntent);
                    break;
                    // Closes the progress dialog, the same as MSG_ID_CLOSE_PROGRESSDLG.
                    case 28:
                        if (mProgressdialog != null && mProgressdialog.isShowing()) {
                            mProgressdialog.dismiss();
                        }
                    break;
                    // Posted by the stopAnimation watcher once speech ends. mTtsManager is dropped
                    // here and fetched again in onStart or by the next SaySomethingViaTTS, and the
                    // speak button gets its normal icon back.
                    case 30:
                        if (mTtsManager != null && mTtsManager.isSpeaking()) {
                            mTtsManager.stopSpeak();
                        }
                        mTtsManager = null;
                        if (mPlayTtsAnimationDrawable != null) {
                            mPlayTtsAnimationDrawable.stop();
                        }
                        if (mPlayTtsBtn != null) {
                            mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
                        }
                        PPLog.debugLog("Alex20180717", "訊息處理, 放音動畫停止");
                    break;

                    case 31:
                        SaySomethingViaTTS();
                    break;

                    // A dictionary result; every searchWord call in this class names 50 as its
                    // reply id.
                    case 50:
                        MsgSearchWordResultHandler(msg);
                    break;

                    // 53 means an entry was picked in the switch-dictionary dialog, with its index
                    // in arg1; 54 means the dialog was cancelled; 55 means the second dialog that
                    // picks a "stardict" or "lingoes" file has finished.
                    case 53:
                        MsgSelectSwitchDictionaryHandler(msg);
                    break;

                    case 54:
                        MsgCancelSelectSwitchDictionaryHandler(msg);
                    break;

                    case 55:
                        MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(msg);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * setContentView and setActionbar run before anything looks up views, since init finds its
     * views in the content layout and later steps use mAutoTextView, which setActionbar creates.
     * mQueryWord is complete before init, so onResume can display it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs MyExceptionHandler, with Const.StartupPage, as the process-wide default handler
        // for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
        mVersion = VersionManage.getApplicationVersion(this);
        // The user cannot cancel the dialog, so it stays up until a close message, a page callback
        // or onPause dismisses it.
        if (mProgressdialog == null) {
            mProgressdialog = new ProgressDialog(this);
            mProgressdialog.setCancelable(false);
            mProgressdialog.setMessage(getResources().getString(R.string.Com_load_message));
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        if (savedInstanceState != null) {
            mBackupUUIDBeforeBrowse = savedInstanceState.getString("mBackupUUIDBeforeBrowse");
            mBackupMovedX = savedInstanceState.getInt("mBackupMovedX");
            mBackupMovedY = savedInstanceState.getInt("mBackupMovedY");
            if (mBackupUUIDBeforeBrowse == null) {
                mBackupUUIDBeforeBrowse = "";
            }
            mBlockSearchBar = savedInstanceState.getBoolean("mBlockSearchBar");
        }
        VersionManage.requestDisableRotation(this);
        setContentView(R.layout.dicresult);
        setActionbar(R.layout.dicresult_actionbar);

        // Extras are read field by field first; a parcelable EXTRA_RECORD, when present, then
        // replaces mQueryWord completely, including the empty mDictDB set here.
        Intent lIntent = getIntent();
        mAction = lIntent.getAction();
        mQueryWord.mDataLang = lIntent.getStringExtra(EXTRA_SRC);
        mQueryWord.mTransLang = lIntent.getStringExtra(EXTRA_TARGET);
        mQueryWord.mSearchEngine = lIntent.getStringExtra(EXTRA_SEARCH_ENGINE);
        mQueryWord.mData = lIntent.getStringExtra(EXTRA_WORD);
        mQueryWord.mDictDB = "";
        mNoReentry = lIntent.getStringExtra("NoReentry");
        mWebContent = lIntent.getStringExtra("html");
        DictWordField lRecord = (DictWordField) lIntent.getParcelableExtra(EXTRA_RECORD);
        if (lRecord != null) {
            mQueryWord = lRecord;
        }
        // Either may be null here; parseIntent defaults a missing table name and skips the
        // database reload without an id.
        mSearchTableName = lIntent.getStringExtra(EXTRA_TABLE_NAME);
        mExtraID = lIntent.getStringExtra(EXTRA_ID);

        // DictionaryMain is created with mHandler and ids 51 and 52; the language managers and
        // both translators are taken from it.
        mDictionaryMain = new DictionaryMain(this, mHandler, 51, 52);
        mDictionaryMain.setVersion(true);
        mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
        LanguageSetting.setVersion(1);
        mRecogLangManager = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        mGoogleTranslate = mDictionaryMain.getGoogleTranslate();
        mBaiduTranslate = mDictionaryMain.getBaiduTranslate();
        // The system search box hands in a typed word as its query, looked up in the selected
        // languages, and a chosen history or bookmark suggestion as its table (the query) and id
        // (the data): a stored record.
        if (Intent.ACTION_SEARCH.equals(mAction) && mQueryWord.mData == null) {
            mQueryWord.mData = lIntent.getStringExtra(SearchManager.QUERY);
            mQueryWord.mDataLang = mRecogLangManager.getCurSelectLangAbbreviation();
            mQueryWord.mTransLang = mTranslateLangManager.getCurSelectLangAbbreviation(mQueryWord.mDataLang);
        } else if (Intent.ACTION_VIEW.equals(mAction)) {
            mSearchTableName = lIntent.getStringExtra(SearchManager.QUERY);
            mExtraID = lIntent.getDataString();
            // Clearing the action sends parseIntent down its stored-record path, which loads the
            // entry named by mSearchTableName and mExtraID.
            mAction = "";
        }

        // A record with no engine name is treated as coming from the engine the user currently has
        // selected.
        String lRecogEngine = mPreferenceInfoManager.getRecogEngine();
        if (mQueryWord.mSearchEngine == null || mQueryWord.mSearchEngine.isEmpty()) {
            mQueryWord.mSearchEngine = lRecogEngine;
        }
        String lStarDictName = lIntent.getStringExtra(STARDICT_DB_NAME);
        if (lStarDictName != null) {
            mStarDictDictName = lStarDictName;
        }
        String lLingoesDictName = lIntent.getStringExtra(LINGOES_DB_NAME);
        if (lLingoesDictName != null) {
            mLingoesDictName = lLingoesDictName;
        }

        // Decides whether stored content can be shown as it is. Example: a record with translation
        // "x" but empty web content sets mBoolNeedRequery to true; one with both present and not
        // rejected by Utility.isInValidWebContent leaves it false.
        mBoolNeedRequery = false;
        if (mWebContent != null && !mWebContent.isEmpty()
                && (mQueryWord.mWebContent == null || mQueryWord.mWebContent.isEmpty())) {
            mQueryWord.mWebContent = mWebContent;
        }
        if (mQueryWord.mTrans == null || mQueryWord.mTrans.isEmpty() || mQueryWord.mWebContent == null
                || mQueryWord.mWebContent.isEmpty() || Utility.isInValidWebContent(mQueryWord.mWebContent)) {
            mBoolNeedRequery = true;
        }
        // For "stardict" and "lingoes" records, a missing dictionary name is taken from the intent
        // only when the record must be queried again; otherwise a null name becomes "". Records of
        // other engines keep whatever mDictDB they arrived with.
        if ("stardict".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
            if (mBoolNeedRequery && (mQueryWord.mDictDB == null || mQueryWord.mDictDB.isEmpty())) {
                mQueryWord.mDictDB = mStarDictDictName;
            } else if (mQueryWord.mDictDB == null) {
                mQueryWord.mDictDB = "";
            }
        } else if ("lingoes".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
            if (mBoolNeedRequery && (mQueryWord.mDictDB == null || mQueryWord.mDictDB.isEmpty())) {
                mQueryWord.mDictDB = mLingoesDictName;
            } else if (mQueryWord.mDictDB == null) {
                mQueryWord.mDictDB = "";
            }
        }
        // mUsedDBName is the dictionary name onResume shows beside the engine name when the record
        // has no engine.
        mUsedDBName = mQueryWord.mDictDB;
        mActivityRootView = findViewById(R.id.main_SearchQueryframelayout);
        mBlockSearchBar = lIntent.getBooleanExtra(EXTRA_BLOCK_SEARCH_BAR, false);
        init();
    }

    private void init() {
        mMainLayout = (FrameLayout) findViewById(R.id.main_SearchQueryframelayout);
        mWebDictBtn = (ImageButton) findViewById(R.id.button_dic_webdictionary);
        mLLWebDictBtn = (LinearLayout) findViewById(R.id.ll_button_dic_webdictionary);
        // Opens the switch-dictionary dialog for the current word. The current engine mode is
        // saved in mLastEngineMode, then the mode is set to the record's engine before the list of
        // dictionaries for the record's language pair is built; the choice comes back as message
        // 53, 54 or 55.
        mLLWebDictBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                if (mSearchWord == null || mSearchWord.isEmpty()) {
                    WarningNoDataForSearch();
                    return;
                }
                if (mQueryWord == null || mQueryWord.mSearchEngine == null || mQueryWord.mSearchEngine.isEmpty()) {
                    new Exception("空的搜尋引擎").printStackTrace();
                    return;
                }

                mIsSwitchDicForSearch = true;
                mLastEngineMode = mPreferenceInfoManager.getEngineMode();
                PPLog.debugLog("測試使用其他字典查詢", "mQueryWord = " + String.valueOf(mQueryWord));
                if (mQueryWord != null) {
                    PPLog.debugLog("測試使用其他字典查詢", "mQueryWord.mSearchEngine = " + mQueryWord.mSearchEngine);
                    PPLog.debugLog("測試使用其他字典查詢", "mQueryWord.mDataLang = " + mQueryWord.mDataLang);
                    PPLog.debugLog("測試使用其他字典查詢", "mQueryWord.mTransLang = " + mQueryWord.mTransLang);
                }
                mPreferenceInfoManager.setEngineMode(mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine));
                ArrayList<String> lSwitchDictionaryList = mDictionaryMain.getCanSwitchDictionary(mQueryWord.mDataLang, mQueryWord.mTransLang);
                mDictionaryMain.showSwitchDictionaryDialog(lSwitchDictionaryList, 53, 54, 55, false, false);
            }
        });
        mTVDictName = (TextView) findViewById(R.id.dict_tv_dictname);
        mLLWebGoogleSearchBtn = (LinearLayout) findViewById(R.id.ll_button_dic_googlesearch);
        mLLWebWikiSearchBtn = (LinearLayout) findViewById(R.id.ll_button_dic_wikisearch);
        mLLWebYoutubeSearchBtn = (LinearLayout) findViewById(R.id.ll_button_dic_youtube);
        // Builds a web search URL for mSearchWord, encoded with Uri.encode. When the country code
        // is "CN" or the version defaults to Baidu, the Baidu URL is used; otherwise the Google
        // URL with the interface language from getLocalLanguageMapGoogleLanguage. Versions without
        // outside URLs return before any URL is built.
        mLLWebGoogleSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lGoogleLang = com.zenvetia.pencam.utility.Utility.getLocalLanguageMapGoogleLanguage(SearchQueryResults.this);
                if (VersionManage.noOutDoorUrlVersion(mVersion)) {
                    return;
                }
                if (mSearchWord == null || mSearchWord.isEmpty()) {
                    WarningNoDataForSearch();
                    return;
                }
                String lUrl;
                if (!Utility.convertIDToCode().equalsIgnoreCase("CN") && !VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
                    lUrl = String.format("http://www.google.com/m/search?hl=%s&q=%s&num=10&pws=0", lGoogleLang, Uri.encode(mSearchWord));
                } else {
                    lUrl = String.format("http://m.baidu.com/s?word=%s", Uri.encode(mSearchWord));
                }
                startWeb(lUrl);
            }
        });
        // Same region rule as the search button; the Wikipedia subdomain comes from the current
        // recognition language, and the version is read again here instead of using mVersion.
        mLLWebWikiSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VersionManage.noOutDoorUrlVersion(mVersion)) {
                    return;
                }
                if (mSearchWord == null || mSearchWord.isEmpty()) {
                    WarningNoDataForSearch();
                    return;
                }
                int lVersion = VersionManage.getApplicationVersion(SearchQueryResults.this);
                String lUrl;
                if (!Utility.convertIDToCode().equalsIgnoreCase("CN") && !VersionManage.isBaiDuOnLineDefaultVersion(lVersion)) {
                    lUrl = String.format("http://%s.m.wikipedia.org/wiki/%s",
                            com.zenvetia.pencam.utility.Utility.getRecogLanguageMapWikiLanguage(SearchQueryResults.this, mRecogLangManager),
                            Uri.encode(mSearchWord));
                } else {
                    lUrl = String.format("https://baike.baidu.com/item/%s", Uri.encode(mSearchWord));
                }
                startWeb(lUrl);
            }
        });
        // Same region rule; inside it a different video search URL replaces the YouTube one.
        mLLWebYoutubeSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VersionManage.noOutDoorUrlVersion(mVersion)) {
                    return;
                }
                if (mSearchWord == null || mSearchWord.isEmpty()) {
                    WarningNoDataForSearch();
                    return;
                }
                String lUrl;
                if (!Utility.convertIDToCode().equalsIgnoreCase("CN") && !VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
                    lUrl = String.format("http://m.youtube.com/#/results?q=%s", Uri.encode(mSearchWord));
                } else {
                    lUrl = String.format("http://www.soku.com/m/y/video?q=%s", Uri.encode(mSearchWord));
                }
                startWeb(lUrl);
            }
        });
        if (mPerferences == null) {
            mPerferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        if (mLiteManager == null) {
            mLiteManager = new VersionManage(this);
        }
        // The first call takes the shared database instance; a repeated init reopens the one
        // already held.
        if (mRecordSqlLite == null) {
            mRecordSqlLite = PPSQLite.getInstance(getApplicationContext());
        } else {
            mRecordSqlLite.ppopenDB();
        }
        mNeedRequery = new Utility.ShouldRequery();
        mAddorRemoveBookmarkBtn = (ImageButton) findViewById(R.id.dict_imgbtn_isbookmark);
        mFLAddorRemoveBookmarkBtn = (FrameLayout) findViewById(R.id.fl_dict_imgbtn_isbookmark);
        if (mFLAddorRemoveBookmarkBtn != null) {
            mFLAddorRemoveBookmarkBtn.setOnClickListener(AddOrRemoveBookmarkClickListener);
        }
        // Portrait only swaps the three icons for the region; landscape also drops the backgrounds
        // of the wiki and video containers and keeps the region icons in fields so onDestroy can
        // release them.
        if (Utility.isPortrait(this)) {
            initPortraitLayout();
        } else {
            initLandscapeLayout_test();
        }
        // Supplies the suggestion words that onTextChanged puts in the drop-down.
        mSearchDic = new SearchPPCoreDict(this);
        mWebView = (WebView) findViewById(com.zenvetia.pencam.main.R.id.dicresult_webview);
        mDreyeWebView = (DreyeDefineView) findViewById(com.zenvetia.pencam.main.R.id.dictionary_dreye_view);
        // JavaScript is enabled for the result HTML. mDreyeWebView is handed to
        // DictionaryMain.setDreyeView, and for engine mode 4 the result code here only makes it
        // visible instead of loading HTML into it.
        if (mWebView != null) {
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(PPWebViewClient);
        }
        if (mDreyeWebView != null) {
            mDreyeWebView.setWebViewClient(PPDreyeWebViewClient);
            DictionaryMain.setDreyeView(mDreyeWebView);
        }
        VersionManage.addLiteAd(mMainLayout, this, Gravity.BOTTOM);
        if (mRecogLangManager != null) {
            mRecoglangString = mRecogLangManager.getCurSelectLangAbbreviation();
        }
        if (mTranslateLangManager != null) {
            mTranlangString = mTranslateLangManager.getCurSelectLangAbbreviation();
        }

        // 放音按鈕動畫
        mPlayTtsAnimationDrawable = new AnimationDrawable();
        // Three frames of 250 ms each, looping, so one cycle of the speaking icon lasts 750 ms; it
        // runs from SaySomethingViaTTS until message 30, onPause or onDestroy stops it.
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "ic_action_bar_speak_01"), 250);
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "ic_action_bar_speak_02"), 250);
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(this, "ic_action_bar_speak_03"), 250);
        mPlayTtsAnimationDrawable.setOneShot(false);

        // Snapshot of the selected languages at start-up. performSearch uses it when the current
        // pair is null, and parseIntent resets mRecoglangString and mTranlangString to it right
        // after starting each fresh ACTION_SEARCH query.
        mCurrentSelectSrcLang = mRecogLangManager.getCurSelectLangAbbreviation();
        mCurrentSelectDestLang = mTranslateLangManager.getCurSelectLangAbbreviation(mCurrentSelectSrcLang);
        // One Toast is created and reused, so repeated showToast calls replace its text rather
        // than stacking new toasts.
        if (mToast == null) {
            mToast = Toast.makeText(this, com.zenvetia.ppjni.R.string.app_name, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Speaks mSearchWord in the record's source language and animates the speak button until
     * speech ends. The language key drops the "-Ver" and "-Hor" suffixes, so "xx-Ver" becomes
     * "xx". Returns false after a warning when there is no word, false when no TtsManager is
     * available, and true once speech and the watcher have started.
     */
    private boolean SaySomethingViaTTS() {
        if (mSearchWord == null || mSearchWord.isEmpty()) {
            WarningNoDataForSearch();
            return false;
        }

        mTtsManager = TtsManager.getInstance(SearchQueryResults.this);
        if (mTtsManager != null) {
            mRecoglangString = mQueryWord.mDataLang;
            String langKey = mRecoglangString.replace("-Ver", "").replace("-Hor", "");
            mPlayTtsBtn.setImageDrawable(mPlayTtsAnimationDrawable);
            mPlayTtsAnimationDrawable.start();
            mTtsManager.doSpeak(mSearchWord, langKey, getApplicationContext(), true);
            // Any earlier watcher is interrupted and waited for before the new one starts; an
            // interrupted watcher exits without posting message 30, so it cannot stop the speech
            // that has just begun.
            if (mStopTtsThread != null && mStopTtsThread.isAlive()) {
                if (!mStopTtsThread.isInterrupted()) {
                    mStopTtsThread.interrupt();
                }
                while (mStopTtsThread.isAlive()) {
                }
            }
            mStopTtsThread = new Thread(stopAnimation);
            mStopTtsThread.start();

            return true;
        }

        return false;
    }

    /**
     * Can be called from any thread; the toast is updated on the UI thread, and mIsShowToast lets
     * onDestroy cancel it.
     */
    public void showToast(final String msg) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mToast != null) {
                    mToast.setText(msg);
                }
                if (mToast != null) {
                    mToast.show();
                }
                if (mToast != null) {
                    mIsShowToast = true;
                }
            }

        });
    }

    /**
     * Throttles taps. Example with minInterval 500: last accepted op at 10000 ms, a tap at 10400
     * gives 400, which is not above 500, so it is refused with a warning toast and mPrevOpTicks
     * stays 10000; a tap at 10600 gives 600 and is accepted, cancelling any warning still showing.
     */
    protected boolean AllowNextOp(long minInterval)
    {
        long lCurrTicks = System.currentTimeMillis();
        long lElapsedTicks = lCurrTicks - mPrevOpTicks;
        if (lElapsedTicks <= minInterval)
        {
            if (! isFinishing())
            {
                showToast(getString(R.string.Com_DO_NOT_CLICK_TOO_FAST));
            }
            return false;
        }
        if (mToast != null && !isFinishing()) {
            mToast.cancel();
            mIsShowToast = false;
        }
        mPrevOpTicks = lCurrTicks;
        return true;
    }

    /**
     * Builds the custom action bar from resource: the search box, a back control that hides
     * suggestions and the keyboard before finishing, and the speak button.
     */
    private void setActionbar(int resource) {
        LayoutInflater lInflater = LayoutInflater.from(this);
        mLinearLayoutLoad = (RelativeLayout) lInflater.inflate(resource, null);
        autoCompleteTextViewInit(mLinearLayoutLoad);
        mPreviousFL = (FrameLayout) mLinearLayoutLoad.findViewById(R.id.fl_return_to_previous_page);
        mPreviousFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoTextView.dismissDropDown();
                mAutoTextView.setAdapter((ArrayAdapter<String>)null);
                InputMethodManager lImm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                lImm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
                finish();
            }
        });

        mPlayTtsBtn = (ImageButton) mLinearLayoutLoad.findViewById(R.id.button_dic_play_tts);
        mFLPlayTtsBtn = (FrameLayout) mLinearLayoutLoad.findViewById(R.id.fl_button_dic_play_tts);
        // Taps closer than 500 ms apart are dropped; speech starts through message 31, so
        // SaySomethingViaTTS runs from the handler.
        mFLPlayTtsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AllowNextOp(500L)) {
                    return;
                }

                // 朗讀查詢字詞
                mHandler.sendEmptyMessage(31);
            }
        });

        mDisplayedSearchText = (TextView) mLinearLayoutLoad.findViewById(R.id.textView_SearchText);

        // show custom
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setCustomView(mLinearLayoutLoad, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
            mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);

            // ActionBar 與 Toolbar 置中的問題
            Toolbar parent = (Toolbar) mLinearLayoutLoad.getParent();
            // The cast expects the support action bar to place the custom view directly inside a
            // Toolbar; zeroing its insets and padding lets the custom view span the full width.
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Saves the values restored at the top of onCreate; on recreation the intent extra still
     * overrides the saved mBlockSearchBar.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mBackupUUIDBeforeBrowse", mBackupUUIDBeforeBrowse);
        outState.putInt("mBackupMovedX", mBackupMovedX);
        outState.putInt("mBackupMovedY", mBackupMovedY);
        outState.putBoolean("mBlockSearchBar", mBlockSearchBar);
    }

    /**
     * Sets up the search box. Its left and right compound drawables are taken from the layout
     * first and the right one is removed at the end, so onTextChanged can put the clear icon back
     * only while there is text. Drop-down width is the screen width minus four times the converted
     * 10 value: with a 1080 px screen and a converted value of 30, the list is 960 px wide.
     */
    private void autoCompleteTextViewInit(RelativeLayout aParentLayout)
    {
        int lAutoLayoutWidth = getResources().getDisplayMetrics().widthPixels;
        mAutoTextView = (AutoCompleteTextView) aParentLayout.findViewById(R.id.DictAutoCompleteTextView);
        Drawable[] lDrawables = mAutoTextView.getCompoundDrawables();
        mSearchTextLeftDrawable = lDrawables[0];
        mSearchTextRightDrawable = lDrawables[2];
        mAutoTextView.addTextChangedListener(this);

        int lHeightPixel = Utility.convertPixel2DP(SearchQueryResults.this, 8);
        mAutoTextView.setDropDownVerticalOffset(lHeightPixel);
        int lDpPixel = Utility.convertPixel2DP(SearchQueryResults.this, 10);
        float lAutoLayoutWidthF = lAutoLayoutWidth - (float) lDpPixel * 4;
        int lHorizontalDpPixel = Utility.convertPixel2DP(SearchQueryResults.this, 10);

        mAutoTextView.setDropDownWidth((int) lAutoLayoutWidthF);
        mAutoTextView.setDropDownHorizontalOffset(lHorizontalDpPixel);

        // The listener reads the compound drawables when it is constructed, which happens before
        // the right drawable is removed below, so it keeps the clear icon as its hit target; a tap
        // on it empties the box.
        mAutoTextView.setOnTouchListener(new RightDrawableOnTouchListener(mAutoTextView) {
            @Override
            public boolean onDrawableTouch(final MotionEvent event) {
                if (mAutoTextView != null) {
                    mAutoTextView.setText("");
                }
                return true;
            }
        });

        // The keyboard's search key starts performSearch with the trimmed text; blank text returns
        // false, so the key is not consumed.
        mAutoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mAutoTextView.dismissDropDown();
                    String lString = mAutoTextView.getText().toString().trim();
                    mSearchText = lString;
                    if (lString == null || lString.isEmpty()){
                        return false;
                    }

                    // 鍵盤收合時已發出查詢則不重複查詢
                    if (! mBoolLayoutChangedIssuedSearch) {
                        mBoolAutoTextViewIssuedSearch = true;
                        SearchQueryResults.this.performSearch(mSearchText);
                    }

                    return true;
                }
                return false;
            }
        });

        // Gaining focus shows the keyboard with SHOW_FORCED and losing focus hides it.
        mAutoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == mAutoTextView) {
                    if (hasFocus) {
                        InputMethodManager inputManager = (InputMethodManager) SearchQueryResults.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mAutoTextView, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager imm = (InputMethodManager) SearchQueryResults.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
                    }
                }
            }
        });

        mAutoTextView.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
    }

    /**
     * Runs a lookup typed or picked in the search box. Example: calls at 1000 ms and 1300 ms, the
     * second is dropped by the 500 ms window, which also leaves mNeedSearch and the issued-search
     * flags as they were. The record is rebuilt from the current engine preference, its dictionary
     * file and the current language pair before the cache is consulted.
     */
    private void performSearch(final String szSearchKey) {
        InputMethodManager lImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lImm.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
        long lCurrentTime = System.currentTimeMillis();

        if (lCurrentTime - perform_search_called_at < 500)
            return;
        mNeedSearch = false;
        perform_search_called_at = lCurrentTime;
        // 這裡的 mRecoglangString, mTranlangString 決定辨識語言與翻譯語言
        if (mRecoglangString == null) {
            mRecoglangString = mCurrentSelectSrcLang;
        }
        if (mTranlangString == null) {
            mTranlangString = mCurrentSelectDestLang;
        }

        // Engine and dictionary name come from the preferences, not from the previous record; for
        // "stardict" and "lingoes" the selected file name is read through a Settings instance
        // obtained and released around the call.
        mQueryWord.reset();
        mQueryWord.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
        if ("stardict".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mUsedDBName = Settings.getSelectStarDictName(this);
            Settings.releaseInstance();
        } else if ("lingoes".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mUsedDBName = Settings.getSelectLingoesDictName(this);
            Settings.releaseInstance();
        } else {
            mUsedDBName = "";
        }
        mQueryWord.mDictDB = mUsedDBName;
        mQueryWord.mDataLang = mRecoglangString;
        mQueryWord.mTransLang = mTranlangString;
        mQueryWord.mData = szSearchKey;

        // 查詢書籤資料庫
        boolean bResultCached = false;
        if (mRecordSqlLite != null) {
            ArrayList<DictWordField> lBookmarkQueryResult = mRecordSqlLite.getBookmarkRecord(mQueryWord.mData, mQueryWord.mDataLang,
                    mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mDictDB, mQueryWord.mType);

            // A matching bookmark wins over history; the first match of either is copied into
            // mQueryWord and the action cleared, so parseIntent shows or reloads that stored entry
            // by its UUID instead of starting a query.
            if (lBookmarkQueryResult != null && ! lBookmarkQueryResult.isEmpty()) {
                DictWordField lResultRecord = lBookmarkQueryResult.get(0);
                mQueryWord.copyValueFrom(lResultRecord);
                mAction = "";
                mNoReentry = null;
                mWebContent = mQueryWord.mWebContent;
                mSearchTableName = "tbBookMarker";
                mExtraID = mQueryWord.mBookMarkUUID;

                bResultCached = true;
            } else {
                ArrayList<DictWordField> lHistoryQueryResult = mRecordSqlLite.queryHistoryResultList(mQueryWord.mData, mQueryWord.mDataLang,
                        mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mDictDB);

                if (lHistoryQueryResult != null && ! lHistoryQueryResult.isEmpty()) {
                    DictWordField lResultRecord = lHistoryQueryResult.get(0);
                    mQueryWord.copyValueFrom(lResultRecord);
                    mAction = "";
                    mNoReentry = null;
                    mWebContent = mQueryWord.mWebContent;
                    mSearchTableName = "tbHistory";
                    mExtraID = mQueryWord.mHistoryUUID;

                    bResultCached = true;
                }
            }
        }

        // No cached entry: parseIntent will run a fresh ACTION_SEARCH with the content, table and
        // id of any earlier entry cleared.
        if (! bResultCached) {
            mAction = Intent.ACTION_SEARCH;
            mNoReentry = null;
            mWebContent = null;
            mSearchTableName = null;
            mExtraID = null;
        }

        mStartQueryTime = System.currentTimeMillis();

        parseIntent();
        // The stored path may finish without a message 50, so both issued-search flags are cleared
        // here; on the fresh path MsgSearchWordResultHandler or a failed connection check clears
        // them.
        if (bResultCached) {
            mBoolLayoutChangedIssuedSearch = false;
            mBoolAutoTextViewIssuedSearch = false;
        }
    }

    /**
     * Only the icons change; the click handlers pick the matching URLs by the same region test.
     */
    private void initPortraitLayout() {
        if (Utility.convertIDToCode().equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
            // 中國地區的版本, 使用百度圖案
            ImageButton lImgBtnGoogleSearchBtn = (ImageButton) findViewById(R.id.button_dic_googlesearch);
            lImgBtnGoogleSearchBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_dic_function_baido));

            ImageButton lImgBtnWikiSearchBtn = (ImageButton) findViewById(R.id.button_dic_wikisearch);
            lImgBtnWikiSearchBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_dic_function_baidubio));

            ImageButton lImgBtnYouTubeSearchBtn = (ImageButton) findViewById(R.id.button_dic_youtube);
            lImgBtnYouTubeSearchBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_dic_function_youku));
        }
    }

    /**
     * Detaches the two container backgrounds from their callbacks before removing them, then loads
     * the region icons.
     */
    private void initLandscapeLayout_test() {
        Drawable lImgWikisearch = mLLWebWikiSearchBtn.getBackground();
        if (lImgWikisearch != null) {
            lImgWikisearch.setCallback(null);
            mLLWebWikiSearchBtn.setBackgroundDrawable(null);
        }
        Drawable lImgYoutube = mLLWebYoutubeSearchBtn.getBackground();
        if (lImgYoutube != null) {
            lImgYoutube.setCallback(null);
            mLLWebYoutubeSearchBtn.setBackgroundDrawable(null);
        }

        switchInternetSearchButtonIcon();
    }

    /**
     * Tears down in order: keyboard, speech watcher (waited for until it has ended), speech and
     * icon, progress dialog, database, then finishes the activity when mIsFinishActivity is set.
     * The layout listener is removed here and added again in onResume.
     */
    @Override
    protected void onPause() {
        InputMethodManager inputManager = (InputMethodManager) SearchQueryResults.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mAutoTextView.getWindowToken(), 0);
        if (mStopTtsThread != null && mStopTtsThread.isAlive()) {
            if (!mStopTtsThread.isInterrupted()) {
                mStopTtsThread.interrupt();
            }
            // 用 isAlive() 等待執行緒真的停止
            while (mStopTtsThread.isAlive()) {
            }
        }
        mStopTtsThread = null;
        if (mTtsManager != null) {
            mTtsManager.stopSpeak();
            mPlayTtsAnimationDrawable.stop();
            mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
            mTtsManager = null;
        }
        if (mProgressdialog != null && mProgressdialog.isShowing()) {
            mProgressdialog.dismiss();
        }
        if (mRecordSqlLite != null) {
            mRecordSqlLite.close();
        }
        if (mIsFinishActivity) {
            super.onPause();
            finish();
        }
        mIsFinishActivity = false;

        if (mActivityRootView != null) {
            mActivityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        super.onPause();
    }

    /**
     * Engine modes 0 and 6 call Utility.showNoInternetMsg and return its answer; every other mode
     * returns true. Callers drop the query when it is false.
     */
    public boolean VerifyInternet(final int aEngineMode)
    {
        boolean lResult = true;

        // 只有這兩種引擎需要檢查網路連線
        if (aEngineMode == 0 || aEngineMode == 6)
        {
            lResult = Utility.showNoInternetMsg(this, mAutoTextView);
        }
        return lResult;
    }

    /**
     * Fetches the speech manager again, since message 30 and onPause set mTtsManager to null.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mTtsManager = TtsManager.getInstance(SearchQueryResults.this.getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mIsFinishActivity = true;
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE permission the screen shows a toast and finishes before
     * reopening the database. Otherwise it reopens the database, shows the engine name (from the
     * record's engine string when set, else the preferred mode with mUsedDBName) and runs
     * parseIntent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean lHasExternalStoragePermission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            lHasExternalStoragePermission = true;
        }
        if (!lHasExternalStoragePermission) {
            if (lHasExternalStoragePermission == false) {
                Toast.makeText(getApplicationContext(), String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission), getString(com.zenvetia.ppjni.R.string.app_name)), Toast.LENGTH_SHORT).show();
            }
            finish();
            return;
        }

        if (mRecordSqlLite != null) {
            mRecordSqlLite.ppopenDB();
        }
        // Cleared on every resume, so a later pause finishes the screen only when back or the
        // system search set the flag again in between.
        mIsFinishActivity = false;
        int lLastEngineSetting = mPreferenceInfoManager.getEngineMode();
        if (mQueryWord == null || mQueryWord.mSearchEngine == null || mQueryWord.mSearchEngine.length() == 0)
        {
            DisplayUsedEngine(lLastEngineSetting, mUsedDBName);
        }
        else
        {
            DisplayUsedEngine(mQueryWord.mSearchEngine, mQueryWord.mDictDB);
        }
        // parseIntent runs on every resume, so the branch for the current mAction runs again when
        // the user comes back from another screen; onActivityResult clears mAction after a
        // bookmark is added, so the following resume takes the stored-record branch instead.
        parseIntent();
        if (mAutoTextView != null) {
            mAutoTextView.dismissDropDown();
        }
        if (mActivityRootView != null) {
            mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        hideUnsupportedSearchButtonIcon();
    }

    /**
     * Sets mIsFinishActivity so pausing for the system search finishes this screen; the cancel
     * listener clears it if the user backs out. The search box opens prefilled with mSearchWord.
     */
    @Override
    public boolean onSearchRequested() {
        mIsFinishActivity = true;
        final SearchManager lSearchManage = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        lSearchManage.setOnCancelListener(OnCancelListener);
        startSearch(mSearchWord, false, null, false);
        return true;
    }

    /**
     * Stops speech and its watcher as onPause does, then drops the preferences, language strings,
     * database and the web button drawables, detaching each drawable's callback first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mIsShowToast) {
            mToast.cancel();
            mIsShowToast = false;
        }

        if (mStopTtsThread != null && mStopTtsThread.isAlive()) {
            if (!mStopTtsThread.isInterrupted()) {
                mStopTtsThread.interrupt();
            }
            while (mStopTtsThread.isAlive());
        }
        mStopTtsThread = null;
        if (mTtsManager != null) {
            mTtsManager.stopSpeak();
            mPlayTtsAnimationDrawable.stop();
            mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
            mTtsManager = null;
        }
        mPerferences = null;
        mRecoglangString = null;
        mTranlangString = null;

        Utility.unbindDrawables(mMainLayout);
        if (mLiteManager != null) {
            mLiteManager = null;
        }
        if (mRecordSqlLite != null)
        {
            mRecordSqlLite.close();
            mRecordSqlLite = null;
        }
        if (mWebButtonFirDrawable != null) {
            mWebButtonFirDrawable.setCallback(null);
            mWebButtonFirDrawable = null;
        }
        if (mWebButtonSecDrawable != null) {
            mWebButtonSecDrawable.setCallback(null);
            mWebButtonSecDrawable = null;
        }
        if (mWebButtonThirdDrawable != null) {
            mWebButtonThirdDrawable.setCallback(null);
            mWebButtonThirdDrawable = null;
        }
        mDictionaryMain = null;
    }

    // 依照 mSearchTableName 決定從歷史紀錄或書籤取得資料
    protected String[] getSrcTargetLangByID(String aID)
    {
        // Any table name other than "tbHistory" is read as a bookmark; parseIntent unpacks the
        // returned array by position.
        if (mSearchTableName.equalsIgnoreCase("tbHistory")) {
            return mRecordSqlLite.queryHistoryResultForGoogleSearchFromDB(1, aID);
        }
        else {
            return mRecordSqlLite.queryBookMarkForGoogleSearch(aID);
        }
    }

    private void showGoogleDicWebView(final String aWebContent, final int aEngineMode) {
        // 引擎 4 使用 DrEye 的 WebView 顯示
        if (aEngineMode == 4) {
            if (mDreyeWebView != null) {
                mDreyeWebView.setVisibility(android.view.View.VISIBLE);
            }
            if (mWebView != null) {
                mWebView.setVisibility(android.view.View.GONE);
            }
        } else {
            // Other engines load the HTML with the asset folder as base URL, so relative
            // references in the page resolve against assets/dict, and mDreyeWebView is hidden. For
            // mode 4 the content argument is not used.
            mWebView.loadDataWithBaseURL("file:///android_asset/dict/", aWebContent, "text/html", "utf-8", null);
            if (mDreyeWebView != null) {
                mDreyeWebView.setVisibility(android.view.View.GONE);
            }
            if (mWebView != null) {
                mWebView.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    /**
     * Versions without outside URLs hide the three web search icons and disable their containers,
     * whose click handlers already return early for those versions.
     */
    private void hideUnsupportedSearchButtonIcon() {
        if (VersionManage.noOutDoorUrlVersion(mVersion)) {
            ImageButton lImgBtnGoogleSearch = (ImageButton) findViewById(R.id.button_dic_googlesearch);
            lImgBtnGoogleSearch.setVisibility(View.GONE);

            ImageButton lImgBtnYouTube = (ImageButton) findViewById(R.id.button_dic_youtube);
            lImgBtnYouTube.setVisibility(View.GONE);

            ImageButton lImgBtnWikiSearch = (ImageButton) findViewById(R.id.button_dic_wikisearch);
            lImgBtnWikiSearch.setVisibility(View.GONE);

            mLLWebGoogleSearchBtn.setEnabled(false);
            mLLWebYoutubeSearchBtn.setEnabled(false);
            mLLWebWikiSearchBtn.setEnabled(false);
        }
    }

    private void switchInternetSearchButtonIcon() {

        // 清除原本的圖示
        if (mWebButtonFirDrawable != null) {
            mWebButtonFirDrawable.setCallback(null);
            mWebButtonFirDrawable = null;
        }
        if (mWebButtonSecDrawable != null) {
            mWebButtonSecDrawable.setCallback(null);
            mWebButtonSecDrawable = null;
        }

        if (mWebButtonThirdDrawable != null) {
            mWebButtonThirdDrawable.setCallback(null);
            mWebButtonThirdDrawable = null;
        }

        // 設定新的圖示 - 中國地區使用百度圖案, 其他地區使用原本的圖案
        if (Utility.convertIDToCode().equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
            mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baido);
            mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baidubio);
            mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youku);
        } else {
            mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_google);
            mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_wiki);
            mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youtube);
        }

        // The drawables stay in the three fields so onDestroy and the next call can detach them.
        ImageButton lImgBtnGoogleSearch = (ImageButton) findViewById(R.id.button_dic_googlesearch);
        lImgBtnGoogleSearch.setImageDrawable(null);
        lImgBtnGoogleSearch.setImageDrawable(mWebButtonFirDrawable);

        ImageButton lImgBtnWikiSearch = (ImageButton) findViewById(R.id.button_dic_wikisearch);
        lImgBtnWikiSearch.setImageDrawable(null);
        lImgBtnWikiSearch.setImageDrawable(mWebButtonSecDrawable);

        ImageButton lImgBtnYoutubeSearch = (ImageButton) findViewById(R.id.button_dic_youtube);
        lImgBtnYoutubeSearch.setImageDrawable(null);
        lImgBtnYoutubeSearch.setImageDrawable(mWebButtonThirdDrawable);
    }

    /**
     * Writes a history row unless the key is empty, the database is closed or either language
     * string is null. The stored languages come from mQueryWord through getGoogleTranLangSrcDest,
     * and a missing engine falls back to the user's engine. Called when stored content is shown
     * without querying.
     */
    private void addHistoryResultToDB(final String szSearchKey, final String szSearchEngine, final String szWordtran,
                                      final String aWebContent, final long aCurrentTimeMillis, final String aDictDB) {
        if (szSearchKey == null || szSearchKey.length() == 0 || mRecordSqlLite == null || mRecordSqlLite.IsDBOpen() == false || mRecoglangString == null || mTranlangString == null) {
            return;
        }
        String lTempWebContent = aWebContent;

        // dreye 的搜尋不記錄網頁內容
        if ("dreye".equalsIgnoreCase(szSearchEngine)) {
            lTempWebContent = "";
        }
        String[] lParams = Utility.getGoogleTranLangSrcDest(getResources(), mQueryWord.mDataLang, mQueryWord.mTransLang);
        if (szSearchEngine != null && szSearchEngine.length() > 0) {
            mRecordSqlLite.addHistoryResultToDB(lParams[0], lParams[1], szSearchEngine, szSearchKey, szWordtran, lTempWebContent, aCurrentTimeMillis, aDictDB);
        } else {
            String lLastSelectEngine = mPreferenceInfoManager.getRecogEngine();
            mRecordSqlLite.addHistoryResultToDB(lParams[0], lParams[1], lLastSelectEngine, szSearchKey, szWordtran, lTempWebContent, aCurrentTimeMillis, aDictDB);
        }
    }

    /**
     * Same guards, "dreye" blanking and engine fallback as addHistoryResultToDB, but the row goes
     * through PPSQLite.addHistoryResultToDBUpdateTime; MsgSearchWordResultHandler calls it for
     * every query result.
     */
    private void addHistoryResultToDBUpdateTime(final String szSearchKey, final String szSearchEngine, final String szWordtran, final String aWebContent,
                                                final long aCurrentTimeMillis, final String aDictDB) {
        if (szSearchKey == null || szSearchKey.length() == 0 || mRecordSqlLite == null || mRecordSqlLite.IsDBOpen() == false || mRecoglangString == null
                || mTranlangString == null) {
            return;
        }
        String lTempWebContent = aWebContent;
        if ("dreye".equalsIgnoreCase(szSearchEngine)) {
            lTempWebContent = "";
        }
        String[] lParams = Utility.getGoogleTranLangSrcDest(getResources(), mQueryWord.mDataLang, mQueryWord.mTransLang);
        if (szSearchEngine != null && szSearchEngine.length() > 0) {
            mRecordSqlLite.addHistoryResultToDBUpdateTime(lParams[0], lParams[1], szSearchEngine, szSearchKey, szWordtran, lTempWebContent, aCurrentTimeMillis, aDictDB);
        } else {
            String lLastSelectEngine = mPreferenceInfoManager.getRecogEngine();
            mRecordSqlLite.addHistoryResultToDBUpdateTime(lParams[0], lParams[1], lLastSelectEngine, szSearchKey, szWordtran, lTempWebContent, aCurrentTimeMillis, aDictDB);
        }
    }

    /**
     * Opens the URL in an outside app. Some versions first ask for confirmation; either way
     * mIsFinishActivity is cleared just before leaving so the pause does not finish this screen.
     * An empty URL does nothing.
     */
    private void startWeb(final String aPathUrl) {

        if (VersionManage.promptForOutDoorUrlVersion(mVersion) && aPathUrl.length() > 0) {
            AlertDialog.Builder lbuilder = new AlertDialog.Builder(SearchQueryResults.this);
            lbuilder.setTitle(R.string.Com_worldictionary_connect_outside_website_title);
            lbuilder.setMessage(R.string.Com_worldictionary_connect_outside_website_message);
            // setNegativeButton
            lbuilder.setNegativeButton(getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // setPositiveButton
            lbuilder.setPositiveButton(getString(R.string.Com_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mIsFinishActivity = false;
                    Uri lUri = Uri.parse(aPathUrl);
                    Intent lSearchWeb = new Intent(Intent.ACTION_VIEW, lUri);
                    startActivity(lSearchWeb);
                }
            });
            lbuilder.show();
        } else if (aPathUrl.length() > 0) {
            mIsFinishActivity = false;
            Uri lUri = Uri.parse(aPathUrl);
            Intent lSearchWeb = new Intent(Intent.ACTION_VIEW, lUri);
            startActivity(lSearchWeb);
        }
    }

    /**
     * Handles message 50. arg1 gives the shape of obj: 0 is a String[] of translation and HTML, 1
     * a list of DicResultContent whose first entry is used (an empty list keeps the previous
     * values), 2 a String[] with only the translation and no HTML; any other arg1 keeps the
     * previous values. For arg1 0, engine mode 4 shows mDreyeWebView without loading HTML.
     */
    protected void MsgSearchWordResultHandler(Message msg) {
        PPLog.releaseLog(TAG, "MsgSearchWordResultHandler");

        switch (msg.arg1) {
            case 0:
                mEndQueryTime = System.currentTimeMillis();
                PPLog.releaseLog("測試時間", "結束查詢時間(這個是收到訊息的時間, 不包含AP顯示消耗的時間) : " + mEndQueryTime);
                PPLog.releaseLog("測試時間", "查詢消耗時間 : " + (mEndQueryTime - mStartQueryTime) + " ms" + " == "+ ( (double) (mEndQueryTime - mStartQueryTime) / 1000) + " sec" );
                String[] lWebResult = (String[])msg.obj;
                mWordTran = lWebResult[0];
                mWebContent = lWebResult[1];

                // DrEye 的網頁使用自己的 WebView 顯示
                if (mPreferenceInfoManager.getEngineMode() == 4) {
                    if (mDreyeWebView != null) {
                        mDreyeWebView.setVisibility(android.view.View.VISIBLE);
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(android.view.View.GONE);
                    }
                } else {
                    mWebView.loadDataWithBaseURL("file:///android_asset/dict/", mWebContent, "text/html", "utf-8", null);

                    if (mDreyeWebView != null) {
                        mDreyeWebView.setVisibility(android.view.View.GONE);
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(android.view.View.VISIBLE);
                    }
                }
                break;
            case 1:
                ArrayList<DicResultContent> lResultList = (ArrayList<DicResultContent>)msg.obj;
                if (lResultList.size() > 0) {
                    mWordTran = lResultList.get(0).mStringResult;
                    mWebContent = lResultList.get(0).mHtml;
                }
                break;
            case 2:
                mWordTran = ((String[])msg.obj)[0];
                mWebContent = "";
                break;
            default:
                break;
        }

        int lEngineMode = mPreferenceInfoManager.getEngineMode();
        // An engine timeout arrives as the text "connect time out" in place of a translation; it
        // is blanked, and a toast appears only for online engines.
        if (mWordTran != null && mWordTran.equalsIgnoreCase("connect time out")) {
            if (Utility.UseOnlineEngine(mPreferenceInfoManager.getRecogEngine())) {
                Toast.makeText(SearchQueryResults.this, R.string.Com_internet_connection_timeout, Toast.LENGTH_SHORT).show();
            }
            mWordTran = "";
        }

        // The record now reflects the engine that answered: modes 5 and 7 also carry the selected
        // dictionary file name, every other mode an empty one. Example: mode 5 with file "a"
        // records mDictDB "a" and the engine label ends in " - a".
        mQueryWord.mTrans = mWordTran;
        mQueryWord.mWebContent = mWebContent;
        mQueryWord.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
        String lDBName = "";
        if (lEngineMode == 5) {
            lDBName = mPreferenceInfoManager.getSelectStarDictName();
            mQueryWord.mDictDB = mPreferenceInfoManager.getSelectStarDictName();
        } else if (lEngineMode == 7) {
            lDBName = mPreferenceInfoManager.getSelectLingoesDictName();
            mQueryWord.mDictDB = mPreferenceInfoManager.getSelectLingoesDictName();
        }
        else {
            mQueryWord.mDictDB = "";
        }
        DisplayUsedEngine(lEngineMode, lDBName);
        // Every result is written to history with the current time, including a blanked timeout.
        addHistoryResultToDBUpdateTime(mQueryWord.mData, mQueryWord.mSearchEngine, mWordTran, mWebContent, System.currentTimeMillis(), mQueryWord.mDictDB);
        mRecoglangString = mRecogLangManager.getCurSelectLangAbbreviation();
        mTranlangString = mTranslateLangManager.getCurSelectLangAbbreviation();

        // Runs before the write-back: when the word is not in bookmarks it clears mBookMarkUUID,
        // which then skips the write-back.
        updateBookmarkIndicator();

        // 有書籤且因重新查詢需要更新時, 將結果寫回資料庫
        if ((mQueryWord.mBookMarkUUID != null && mQueryWord.mBookMarkUUID.length() > 0)
                && (mShouldUpdateRecordResult == true || mShouldUpdateRecordWebContent == true)) {

            PPSQLite lSQLiteDB = PPSQLite.getInstance(SearchQueryResults.this);

            // From a bookmark, the bookmark is updated and its content copied to history only when
            // both translation and web content are non-empty; from history, non-empty web content
            // is enough to update both.
            if ("tbBookMarker".equalsIgnoreCase(mSearchTableName)) {
                if (mQueryWord.mTrans != null && ! mQueryWord.mTrans.isEmpty() && mQueryWord.mWebContent != null && ! mQueryWord.mWebContent.isEmpty()) {
                    lSQLiteDB.updateBookmark(mQueryWord,true);

                    // 將內文同步回到歷史紀錄
                    lSQLiteDB.updateHistoryRecordContent(mQueryWord.mBookMarkUUID, mQueryWord.mBookMarkUUID, mQueryWord.mData, mQueryWord.mDataLang,
                            mQueryWord.mTrans, mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mWebContent, mQueryWord.mDictDB);
                }
            } else if ("tbHistory".equalsIgnoreCase(mSearchTableName)) { // 判斷 Source 來自歷史紀錄
                lSQLiteDB.queryHistoryRecordById(mQueryWord.mHistoryUUID);
                if (mQueryWord.mWebContent != null && ! mQueryWord.mWebContent.isEmpty()) {
                    // 同時更新歷史紀錄與書籤內容
                    lSQLiteDB.updateHistoryRecordContent(mQueryWord.mBookMarkUUID, mQueryWord.mBookMarkUUID, mQueryWord.mData, mQueryWord.mDataLang,
                            mQueryWord.mTrans, mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mWebContent, mQueryWord.mDictDB);
                    lSQLiteDB.updateBookmark(mQueryWord,true);
                }
            }

            // 狀態修正回預設值
            mShouldUpdateRecordResult = false;
            mShouldUpdateRecordWebContent = false;
        }

        // 顯示新結果
        showGoogleDicWebView(mWebContent, mPreferenceInfoManager.getEngineMode());
        restoreRecogAndTransLang();

        mBoolLayoutChangedIssuedSearch = false;
        mBoolAutoTextViewIssuedSearch = false;
    }

    /**
     * arg1 indexes the list in the "switch_dictionary" bundle entry. A name containing "stardic"
     * or "lingoes" once lower-cased opens the second dialog to pick the file, and the lookup then
     * waits for message 55; any other choice is searched at once. With a null list or an index
     * past its end the engine stays unchanged and the current engine is searched.
     */
    protected void MsgSelectSwitchDictionaryHandler(Message msg) {
        PPLog.releaseLog(TAG, "MsgSelectSwitchDictionaryHandler");

        PPLog.debugLog("Alex20180731", "重新查閱 : " + mQueryWord.mData);
        PPLog.debugLog("Alex20180731", "重新查閱 : " + mQueryWord.mDataLang + " ==> " + mQueryWord.mTransLang );

        int lSelectSwitchDic = msg.arg1;
        Bundle lBundle = msg.getData();
        ArrayList<String> lSwitchDictionaryArrayList = lBundle.getStringArrayList("switch_dictionary");

        boolean lboolHasSelectStarOrLingoes = false;
        if (lSwitchDictionaryArrayList != null && lSwitchDictionaryArrayList.size() > lSelectSwitchDic) {
            if (lSwitchDictionaryArrayList.get(lSelectSwitchDic).toLowerCase().contains("stardic")) {
                lboolHasSelectStarOrLingoes = true;
                mDictionaryMain.showSwitchDictionaryDialog(lSwitchDictionaryArrayList, 53, 54, 55, true, false);
            } else if (lSwitchDictionaryArrayList.get(lSelectSwitchDic).toLowerCase().contains("lingoes")) {
                lboolHasSelectStarOrLingoes = true;
                mDictionaryMain.showSwitchDictionaryDialog(lSwitchDictionaryArrayList, 53, 54, 55, false, true);
            }

            // 切換搜尋引擎
            mPreferenceInfoManager.setEngineMode(mLastEngineMode);
            // The saved mode is restored first, so setupRecogAndTransLang keeps the user's own
            // mode, not the one set when the dialog opened, as the mode to return to.
            int lSearchEngine = mDictionaryMain.getEngineIndex(this, lSwitchDictionaryArrayList.get(lSelectSwitchDic));
            setupRecogAndTransLang(lSearchEngine, mQueryWord.mDataLang, mQueryWord.mTransLang);
        }

        if(!lboolHasSelectStarOrLingoes) {
            // 已經選擇 StarDict/Lingoes 的就不會在向下發問
            searchSingleWebDictionary();
        }
    }

    /**
     * Nothing is searched; the mode is set back to what it was before the dialog opened.
     */
    protected void MsgCancelSelectSwitchDictionaryHandler(Message msg) {
        mIsSwitchDicForSearch = false;
        setUserSelectDic();
    }

    protected void MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(Message msg) {
        searchSingleWebDictionary();
    }

    /**
     * Re-runs the current word, trimmed, with the engine now selected. Nothing happens for a null
     * or blank word. Both result views stay hidden until the reply in message 50 shows one again.
     */
    private void searchSingleWebDictionary() {
        if (mQueryWord.mData != null && mQueryWord.mData.trim().length() > 0) {
            // 關閉先前顯示的 WebView 元件
            mWebView.setVisibility(android.view.View.GONE);
            mDreyeWebView.setVisibility(android.view.View.GONE);
            if (mDreyeWebView != null) {
                mDreyeWebView.setWebViewClient(SearchQueryResults.this.PPDreyeWebViewClient);
                DictionaryMain.setDreyeView(mDreyeWebView);
            }

            // 顯示 進度對話框
            mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);
            mQueryWord.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
            PPLog.debugLog("Alex20180731", "單本字典查詢, 使用 : " + mQueryWord.mSearchEngine);

            if (mQueryWord.mSearchEngine == null || mQueryWord.mSearchEngine.isEmpty()) {
                new Exception("搜尋引擎沒有設置嗎?").printStackTrace();
            }

            // 查詢結果
            mStartQueryTime = System.currentTimeMillis();
            mDictionaryMain.searchWord(mQueryWord.mData.trim(), mHandler, 50, 0);
        }
    }

    private void setUserSelectDic() {
        mPreferenceInfoManager.setEngineMode(mLastEngineMode);
    }

    /**
     * Sets the bookmark icon and tag from a database check on the record's fields; a record not
     * found in bookmarks loses its mBookMarkUUID. Does nothing while the database reference is
     * null.
     */
    private void updateBookmarkIndicator() {
        // 設置書籤圖示
        if (mRecordSqlLite != null) {
            boolean lInBookmark = mRecordSqlLite.isInBookmark(mQueryWord.mData, mQueryWord.mDataLang, mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mDictDB, mQueryWord.mType);

            if (lInBookmark) {
                mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
            } else {
                mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
                mQueryWord.mBookMarkUUID = "";
            }
            if (mFLAddorRemoveBookmarkBtn != null) {
                mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_isInBookmark, Boolean.toString(lInBookmark));
            }
            updateTitle();
        }
    }

    /**
     * Cleans stored result HTML before display; null or empty input is returned unchanged.
     * Exact-text replacements adjust the provider block's margins and the title spacing, then a
     * dictionary section is cut out up to the PPUser marker and a section followed by a toggle
     * button is removed. Returns null when the page holds the parenthesised no-result text, which
     * callers then treat as missing content.
     */
    private String removeToggleButton(String aWebContent) {
        if (aWebContent == null || aWebContent.isEmpty()) {
            return aWebContent;
        }

        String lOriToggleButtonString = "<div id=\"provider\" style=\"margin-top: 40px; margin-right: 40px; position: absolute; top: 0; right: 0;\"><span class=\"sprt logo\" style=\"background-image: url(http://l.yimg.com/pv/i/all/vertical/dictionary/tw_srp_metro_dictionary_201404171929.png); background-position: -21px -140px; width: 17px; height: 16px; background-repeat: no-repeat; vertical-align: top; display: inline-block; text-align: right; font-size: 13px; \"></span><a href=\"http://yun.dreye.com/ews/index_dict.php\" class=\"article_source\" target=\"_blank\" style=\"text-align: right; font-size: 11px; color: rgb(160, 160, 160);\">Dr.eye 譯典通</a></div>";
        String lPadding20ToggleButtonString = lOriToggleButtonString.replace("margin-top: 40px; margin-right: 40px", "margin-top: 20px; margin-right: 20px");

        int lToggleButtonPos = aWebContent.indexOf(lOriToggleButtonString);
        String lResultWebContent = aWebContent;

        if (lToggleButtonPos >= 0 && lToggleButtonPos < aWebContent.length()) {
            lResultWebContent = lResultWebContent.replace(lOriToggleButtonString, lPadding20ToggleButtonString);
        }

        // 調整提供者標示與標題的排版
        lResultWebContent = lResultWebContent
                .replace("<div id=\"provider\" style=\"margin-top: 20px; margin-right: 20px",
                        "<div id=\"provider\" style=\"margin-top: 0px; margin-right: 20px")
                .replace("class=\"title d-i\"><span style=\"font-size: 30px; line-height: 36px; margin-bottom: 6px;\" id=\"term\" class=\" mr-15\"",
                        "class=\"title d-i\"><span style=\"font-size: 30px; line-height: 48px; margin-bottom: 6px;margin-top: 12px;\" id=\"term\" class=\" mr-15\"");

        // 移除字典區段到 PPUser 之間的內容
        String lRemoveStartMarker = "<div id=\"PPUser\">";
        String lRemoveDiv1Start = "<div class=\"DictionarySection\"><div class=\"DictionarySectionString\">";
        String lRemoveString = null;

        // Cuts only when the section start comes before the marker. Example: start at index 100
        // and marker at 400 removes the 300 characters between them and keeps the marker; a marker
        // at 50 removes nothing. replace removes every copy of the cut text, not just the first.
        int lMarkPos1 = lResultWebContent.indexOf(lRemoveDiv1Start);
        int lMarkEnd = lResultWebContent.indexOf(lRemoveStartMarker);
        if (lMarkPos1 < lMarkEnd && lMarkPos1 >= 0 && lMarkEnd >= 0 && lMarkPos1 < lResultWebContent.length() && lMarkEnd < lResultWebContent.length()) {
            lRemoveString = null;
            try {
                lRemoveString = lResultWebContent.substring(lMarkPos1, lMarkEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (lRemoveString == null) {
                return lResultWebContent;
            } else {
                lResultWebContent = lResultWebContent.replace(lRemoveString, "");
            }
        }

        // 移除靈格斯字典的 Toggle 功能
        /*  以下是要移除的文字
        <div class="DictionarySection">
          <div class="DictionarySectionString">
                [lingoes字典結果]
          </div>
          <div class="ToggleButton"></div>
        </div>
        */
        String lRemoveDivStart = "<div class=\"DictionarySection\">\r\n    <div class=\"DictionarySectionString\">";
        // This pattern expects CRLF line breaks and four-space indents exactly; the cut runs from
        // the section start through the end of the closing tags.
        String lRemoveDivEnd = "</div>\r\n    <div class=\"ToggleButton\"></div>\r\n</div>\r\n";

        lMarkPos1 = lResultWebContent.indexOf(lRemoveDivStart);
        lMarkEnd = lResultWebContent.indexOf(lRemoveDivEnd);

        if (lMarkPos1 != -1 && lMarkEnd != -1 && lMarkEnd > lMarkPos1) {
            lRemoveString = lResultWebContent.substring(lMarkPos1, lMarkEnd + lRemoveDivEnd.length());
            lResultWebContent = lResultWebContent.replace(lRemoveString, "");
        }

        // 沒有翻譯結果時回傳 null
        String lNoResult = "(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")";
        if (lResultWebContent.contains(lNoResult)) {
            lResultWebContent = null;
        }

        return lResultWebContent;
    }

    /**
     * Switches the engine for one lookup: saving recent languages is turned off, the current mode
     * is kept in mLastEngineMode, the engine is initialised for src and target, and the re-read
     * language managers get src and target as latest used. restoreRecogAndTransLang undoes the
     * mode change and turns saving back on.
     */
    private void setupRecogAndTransLang(int aEngineType, String src, String target) {
        LangManager.isNeedSaveRecentRecogAndTransLang(false);
        mLastEngineMode = mPreferenceInfoManager.getEngineMode();

        // 切換查詢用的字典引擎
        mDictionaryMain.initEngine(src, target, aEngineType, 1);
        mIsSwitchDicForSearch = true;
        mPreferenceInfoManager.setEngineMode(aEngineType);

        LanguageSetting.setVersion(1);
        mRecogLangManager = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        mRecogLangManager.setLatestUsedLang(mRecogLangManager.getLangStrUsedBasicLang(src));
        mTranslateLangManager.setLatestUsedLang(mTranslateLangManager.getLangStrUsedBasicLang(target));
    }

    /**
     * Turns recent-language saving back on, restores the mode saved by setupRecogAndTransLang
     * once, and re-reads the language managers.
     */
    private void restoreRecogAndTransLang() {
        // 還原使用者選擇的字典引擎
        LangManager.isNeedSaveRecentRecogAndTransLang(true);
        if (mIsSwitchDicForSearch) {
            setUserSelectDic();
            mIsSwitchDicForSearch = false;
        }

        if (mDictionaryMain != null) {
            LanguageSetting.setVersion(1);
            mRecogLangManager = mDictionaryMain.getRecogLangManager();
            mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        }
    }

    /**
     * Acts on mAction. ACTION_SEARCH and ACTION_WEB_SEARCH start a fresh query whose answer
     * arrives as message 50; any other action, when mNoReentry is null, shows the stored record
     * and queries again when it is incomplete.
     */
    private void parseIntent() {
        updateTitle();
        PPLog.debugLog("20170816AlexLog", "parseIntent, mAction = " + mAction);
        if (Intent.ACTION_SEARCH.equals(mAction)) {
            String lQuery = mQueryWord.mData;
            PPLog.debugLog("20170816AlexLog", "parseIntent, lQuery = " + lQuery);
            // A record's engine name wins over the preferred mode; the connection check and the
            // engine switch both use the result.
            int lEngineMode = mPreferenceInfoManager.getEngineMode();
            PPLog.debugLog("20170816AlexLog", "parseIntent, lEngineMode = " + lEngineMode);

            PPLog.debugLog("20170816AlexLog", "parseIntent, mQueryWord.mSearchEngine = " + mQueryWord.mSearchEngine);
            if (mQueryWord.mSearchEngine != null && ! mQueryWord.mSearchEngine.isEmpty()) {
                lEngineMode = mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine);
            }

            // The progress dialog has not been shown yet, so returning here leaves nothing to
            // close.
            if (! VerifyInternet(lEngineMode)) {
                mBoolLayoutChangedIssuedSearch = false;
                mBoolAutoTextViewIssuedSearch = false;
                return;
            }

            mAutoTextView.setText(lQuery, TextView.BufferType.EDITABLE);
            mAutoTextView.setSelection(lQuery.length());
            mAutoTextView.dismissDropDown();

            String lSrcLangString = mQueryWord.mDataLang;
            PPLog.debugLog("20170816AlexLog", "parseIntent, lSrcLangString = " + lSrcLangString);
            if (lSrcLangString == null) {
                lSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
            }

            if (lSrcLangString != null) {
                mRecoglangString = lSrcLangString;
            }

            String lTargettLangString = mQueryWord.mTransLang;
            PPLog.debugLog("20170816AlexLog", "parseIntent, targetLangString = " + lTargettLangString);
            if (lTargettLangString != null) {
                mTranlangString = lTargettLangString;
            }
            mSearchWord = lQuery;

            if (mFLAddorRemoveBookmarkBtn != null) {
                mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
            }

            // 開始執行查詢流程
            mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);

            // Languages are converted to search ids before the engine switch.
            String lGoogleSearchSrc = RecogLangManager.getCurGoogleSearchLangStringId(SearchQueryResults.this, mQueryWord.mDataLang);
            String lGoogleSearchTar = TranslateLangManager.getCurGoogleSearchLangStringId(SearchQueryResults.this, mQueryWord.mTransLang);

            setupRecogAndTransLang(lEngineMode, lGoogleSearchSrc, lGoogleSearchTar);

            mStartQueryTime = System.currentTimeMillis();

            mDictionaryMain.searchWord(lQuery, mHandler, 50, 0);
            PPLog.debugLog("20170816AlexLog", "mRecoglangString = " + mRecoglangString + ", mTranlangString = " + mTranlangString);
            PPLog.debugLog("20170816AlexLog", "mCurrentSelectSrcLang = " + mCurrentSelectSrcLang + ", mCurrentSelectDestLang = " + mCurrentSelectDestLang);
            // Reset right after the query is started; MsgSearchWordResultHandler reads the pair
            // again from the language managers once the answer arrives.
            mRecoglangString = mCurrentSelectSrcLang;
            mTranlangString = mCurrentSelectDestLang;
        } else if (Intent.ACTION_WEB_SEARCH.equals(mAction)) {
            PPLog.debugLog(SearchQueryResults.class.getSimpleName(), "以線上字典重新查閱, 沒有購買字典而改用線上查閱. ACTION_WEB_SEARCH");
            final String lSrcString = mQueryWord.mDataLang;
            final String lTarString = mQueryWord.mTransLang;
            final String lSearchEngine = mQueryWord.mSearchEngine;
            String lQuery = mQueryWord.mData;

            if (! VerifyInternet(mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine))) {
                return;
            }
            mSearchWord = lQuery;

            mAutoTextView.setText(lQuery, TextView.BufferType.EDITABLE);
            mAutoTextView.setSelection(lQuery.length());
            mAutoTextView.dismissDropDown();

            if (lSearchEngine == null || lSearchEngine.length() == 0) {
                mSearchEngine = mPreferenceInfoManager.getRecogEngine();
            } else {
                mSearchEngine = lSearchEngine;
            }

            if (mFLAddorRemoveBookmarkBtn != null) {
                mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
            }

            mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);
            setupRecogAndTransLang(Utility.getDefaultEngineMode(this), lSrcString, lTarString);

            mStartQueryTime = System.currentTimeMillis();
            mDictionaryMain.searchWord(lQuery, mHandler, 50, 0);
        } else if (Intent.ACTION_VIEW.equals(mAction)) {
            PPLog.debugLog("Acme", "******** SearchQueryResults be a Thread for 重新查詢 2, 理論上也不會到這裡, ACTION_VIEW");
        }
        else {
            // Without a search action the stored record is shown, unless mNoReentry asks for
            // nothing to be done.
            if (mNoReentry != null)
            {
                return;
            }

            // 以下是進到 SearchQueryResults 後處理的部份
            mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESSDLG);
            PPLog.debugLog(TAG, "進入到 SearchQueryResults 最複雜的區域");
            String lResultWebContent = removeToggleButton(mWebContent);
            mWebContent = lResultWebContent;
            String lstrData = mQueryWord.mData;
            String lstrTrans = mQueryWord.mTrans;
            String lstrDataLang = mQueryWord.mDataLang;
            String lstrTransLang = mQueryWord.mTransLang;
            String lsrtSearchEngine = mQueryWord.mSearchEngine;

            mSearchWord = lstrData;
            mWordTran = lstrTrans;
            mRecoglangString = lstrDataLang;
            mTranlangString = lstrTransLang;
            mSearchEngine = lsrtSearchEngine;

            if (mFLAddorRemoveBookmarkBtn != null) {
                mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
            }

            // Languages are converted only when both are known; otherwise they are copied as they
            // are.
            if (mRecoglangString != null && mTranlangString != null) {
                final String[] lParams = Utility.getGoogleTranLangSrcDest(getResources(), mRecoglangString, mTranlangString);
                mQueryWord.mDataLang = lParams[0];
                mQueryWord.mTransLang = lParams[1];
            } else {
                mQueryWord.mDataLang = mRecoglangString;
                mQueryWord.mTransLang = mTranlangString;
            }

            mQueryWord.mData = mSearchWord;
            mQueryWord.mTrans = mWordTran;
            mQueryWord.mSearchEngine = mSearchEngine;

            if (mSearchTableName == null || mSearchTableName.isEmpty()) {
                mSearchTableName = "tbHistory";
            }

            int lEngineMode = mPreferenceInfoManager.getRecogEngineID(mSearchEngine);
            // The engine is switched to the record's engine before the branches below; the paths
            // that end without a query call restoreRecogAndTransLang themselves.
            setupRecogAndTransLang(lEngineMode, mQueryWord.mDataLang, mQueryWord.mTransLang);

            // 分成兩種
            // 1. 已有網頁內容與翻譯結果, 直接顯示或重新查詢
            // 2. 透過 ID 從資料庫取得內容顯示出來
            if (lResultWebContent != null && ! lResultWebContent.isEmpty() && mWordTran != null && ! mWordTran.isEmpty() && ! mWordTran.equalsIgnoreCase(mSearchWord)) {
            	
            	// This branch is reached when the record has web content and a translation that
            	// differs from the word ignoring case; example: word "run" with translation "Run"
            	// fails that test and reloads the entry by id below instead.
            	if(mExtraID!=null){           		
	                if (! mExtraID.isEmpty()) {
	
	                    HistoryShowActivity.ItemAttribute lCurItem = new HistoryShowActivity.ItemAttribute();
	                    lCurItem.mHistoryUUID = mExtraID;

	                    if (mAddorRemoveBookmarkBtn != null) {
	                        if (mFLAddorRemoveBookmarkBtn != null) {
	                            mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_record_id, mExtraID);
	                        }

	                        String lDictDB = mQueryWord.mDictDB;
	                        String lBackupDBName = Utility.getDictDBName(mPreferenceInfoManager, mSearchEngine);
	                        if (lDictDB == null) {
	                            lDictDB = lBackupDBName;
	                        }

	                        String lType = mQueryWord.mType;
	                        boolean lbInBookmark = mRecordSqlLite.isInBookmark(mSearchWord, mRecoglangString, mTranlangString, mSearchEngine, lDictDB, lType);
	                        if (lbInBookmark) {
	                            mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
	                        } else {
	                            mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
	                        }

	                        if (mFLAddorRemoveBookmarkBtn != null) {
	                            mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_isInBookmark, Boolean.toString(lbInBookmark));
	                        }
	                    }

	                    // A "dreye" record is always queried again; its history rows are stored
	                    // without web content.
	                    if ("dreye".equalsIgnoreCase(mSearchEngine)) {
	                        PPLog.debugLog("Alex20170802", "使用 DrEye 字典重新進行查閱");

	                        mStartQueryTime = System.currentTimeMillis();
	                        mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
	                    } else {
	                        PPLog.debugLog("Alex20170802", "除了 DrEye 字典以外的其他字典的重新查閱");

	                        String lDictDB = mQueryWord.mDictDB;
	                        String lBackupDBName = Utility.getDictDBName(mPreferenceInfoManager, mSearchEngine);
	                        if (lDictDB == null) {
	                            lDictDB = lBackupDBName;
	                        }
	                        PPLog.debugLog("Alex20170803", "Utility.ifNeedRequery = " + Utility.ifNeedRequery(mQueryWord));
	                        PPLog.debugLog("Alex20170803", "aEngineMode = " + lEngineMode + ", mSearchWord = " + mSearchWord +  ", mWordTran = " + mWordTran + ", mWebContent = " + mWebContent);
	                        // Utility.ifNeedRequery decides whether the stored content is good
	                        // enough. If not and there is no connection, the no-result text is
	                        // shown in place of the page. If the query goes ahead, the flags make
	                        // the result handler write the fresh content back to the bookmark.
	                        if (Utility.ifNeedRequery(mQueryWord))
	                        {
	                            if (! VerifyInternet(lEngineMode)) {
	                                updateTitle();
	                                showGoogleDicWebView("(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")", lEngineMode);
	                                DisplayUsedEngine(lEngineMode, lDictDB);
	                                updateBookmarkIndicator();
	                                restoreRecogAndTransLang();
	                                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
	                                return;
	                            }

	                            mShouldUpdateRecordResult = true;
	                            if (! "dreye".equalsIgnoreCase(mSearchEngine)) {
	                                mShouldUpdateRecordWebContent = true;
	                            }
	                            mStartQueryTime = System.currentTimeMillis();
	                            mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
	                        }
	                        else
	                        {
	                            // Content is usable: history is refreshed and the page shown
	                            // without a query.
	                            addHistoryResultToDB(mSearchWord, mSearchEngine, mWordTran, mWebContent, System.currentTimeMillis(), lDictDB);
	                            showGoogleDicWebView(mWebContent, lEngineMode);
	                            PPLog.debugLog("Alex20170803", "不需要重新查閱 ");
	                            if (! (mSearchEngine == null || mSearchEngine.isEmpty())) {
	                                DisplayUsedEngine(mSearchEngine, mQueryWord.mDictDB);
	                            }
	                            restoreRecogAndTransLang();
	                            mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
	                        }
	                    }
	                }
            	}
            	else{
                    // Without an id the cleaned content is shown directly, with no history write
                    // and no query.
                    showGoogleDicWebView(lResultWebContent, lEngineMode);
                    if (mSearchEngine != null && ! mSearchEngine.isEmpty()) {
                        DisplayUsedEngine(mSearchEngine, mQueryWord.mDictDB);
                    }
                    restoreRecogAndTransLang();
                    mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
            	}
            } else {
                // Reloads the entry by id. Array layout: 0 source, 1 target, 2 word, 3
                // translation, 4 engine, 5 HTML, 6 type, 7 rating, 8 tags, 9 word id when present;
                // for bookmarks 10 is the bookmark UUID and 11 the dictionary name, for history 10
                // is the history UUID, 11 the bookmark UUID and 12 the dictionary name.
                try {
                    if (mExtraID != null && ! mExtraID.isEmpty() && mSearchTableName != null) {
                        final String[] lRetHistoryQueryResult = getSrcTargetLangByID(mExtraID);
                        mRecoglangString = lRetHistoryQueryResult[0];
                        mTranlangString = lRetHistoryQueryResult[1];
                        mSearchWord = lRetHistoryQueryResult[2];
                        mWordTran = lRetHistoryQueryResult[3];
                        mSearchEngine = lRetHistoryQueryResult[4];
                        mWebContent = lRetHistoryQueryResult[5];

                        final String[] lParams = Utility.getGoogleTranLangSrcDest(getResources(), mRecoglangString, mTranlangString);
                        mQueryWord.mData = mSearchWord;
                        mQueryWord.mTrans = mWordTran;
                        mQueryWord.mDataLang = lParams[0];
                        mQueryWord.mTransLang = lParams[1];
                        mQueryWord.mSearchEngine = mSearchEngine;
                        mQueryWord.mWebContent = removeToggleButton(mWebContent);
                        mWebContent = mQueryWord.mWebContent;
                        mQueryWord.mType = lRetHistoryQueryResult[6];
                        mQueryWord.mRating = lRetHistoryQueryResult[7];
                        mQueryWord.mTags = lRetHistoryQueryResult[8];

                        if (mSearchTableName.equalsIgnoreCase("tbBookMarker")) {
                            mQueryWord.mBookMarkUUID = lRetHistoryQueryResult[10];
                            mQueryWord.mDictDB = lRetHistoryQueryResult[11];
                        } else if (mSearchTableName.equalsIgnoreCase("tbHistory")) {
                            mQueryWord.mHistoryUUID = lRetHistoryQueryResult[10];
                            mQueryWord.mBookMarkUUID = lRetHistoryQueryResult[11];
                            mQueryWord.mDictDB = lRetHistoryQueryResult[12];
                        }

                        // A missing dictionary name falls back to the one the preferences give for
                        // the engine.
                        String lBackupDBName = Utility.getDictDBName(mPreferenceInfoManager, mSearchEngine);
                        if (mQueryWord.mDictDB == null) {
                            mQueryWord.mDictDB = lBackupDBName;
                        }
                        if (lRetHistoryQueryResult.length > 9) {
                            mQueryWord.mWordID = lRetHistoryQueryResult[9];
                        } else {
                            mQueryWord.mWordID = null;
                        }

                        mAutoTextView.setText(mSearchWord, TextView.BufferType.EDITABLE);
                        mAutoTextView.setSelection(mSearchWord == null ? 0 : mSearchWord.length());
                        mAutoTextView.dismissDropDown();

                        if (mAddorRemoveBookmarkBtn != null) {
                            if (mFLAddorRemoveBookmarkBtn != null) {
                                mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_word, mSearchWord);
                                mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_record_id, mExtraID);
                            }

                            boolean lbInBookmark = mRecordSqlLite.isInBookmark(mSearchWord, mRecoglangString, mTranlangString, mSearchEngine, mQueryWord.mDictDB, mQueryWord.mType);
                            if (lbInBookmark) {
                                mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
                            } else {
                                mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
                            }
                            if (mFLAddorRemoveBookmarkBtn != null) {
                                mFLAddorRemoveBookmarkBtn.setTag(R.id.add_bookmarkbtn_isInBookmark, Boolean.toString(lbInBookmark));
                            }
                        }

                        lEngineMode = mPreferenceInfoManager.getRecogEngineID(mSearchEngine);

                        // Set before every branch, though only a query's result handler reads it.
                        mShouldUpdateRecordResult = true;
                        if ("dreye".equalsIgnoreCase(mSearchEngine)) {
                            PPLog.debugLog("Alex20170802", "使用 DrEye 重新查閱 2");
                            mShouldUpdateRecordWebContent = false;

                            mStartQueryTime = System.currentTimeMillis();
                            mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
                        } else if (Utility.ifNeedRequery(mQueryWord)) {
                            if (! VerifyInternet(lEngineMode)) {
                                updateTitle();
                                showGoogleDicWebView("(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")", lEngineMode);
                                DisplayUsedEngine(lEngineMode, mUsedDBName);
                                updateBookmarkIndicator();
                                restoreRecogAndTransLang();
                                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
                                return;
                            }
                            mStartQueryTime = System.currentTimeMillis();
                            mDictionaryMain.searchWord(mSearchWord, mHandler, 50, 0);
                        } else {
                            addHistoryResultToDB(mSearchWord, mSearchEngine, mWordTran, mWebContent, System.currentTimeMillis(), mQueryWord.mDictDB);
                            showGoogleDicWebView(mWebContent, lEngineMode);
                            if (! (mSearchEngine == null || mSearchEngine.isEmpty())) {
                                DisplayUsedEngine(mSearchEngine, mQueryWord.mDictDB);
                            }
                            restoreRecogAndTransLang();
                            mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESSDLG);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    // A number format failure during the reload still switches the engine back.
                    nfe.printStackTrace();
                    restoreRecogAndTransLang();
                }
            }

            // Called again because the branch may have changed mSearchWord.
            updateTitle();
        }
    }

    /**
     * Shows mSearchWord as plain text (when mBlockSearchBar is set and there is a word) or in the
     * editable box, and always writes it into the box. Setting the text triggers onTextChanged,
     * which may open suggestions, so the drop-down is dismissed afterwards.
     */
    private void updateTitle() {
        if (mBlockSearchBar) {
            if (mDisplayedSearchText != null && mAutoTextView != null && mSearchWord != null) {
                mAutoTextView.setVisibility(View.GONE);
                mDisplayedSearchText.setVisibility(View.VISIBLE);
                mDisplayedSearchText.setText(mSearchWord);
            } else {
                if (mSearchWord == null && mDisplayedSearchText != null && mAutoTextView != null) {
                    mAutoTextView.setVisibility(View.VISIBLE);
                    mDisplayedSearchText.setVisibility(View.GONE);
                }
            }
        } else {
            mAutoTextView.setVisibility(View.VISIBLE);
            mDisplayedSearchText.setVisibility(View.GONE);
        }

        mAutoTextView.setText(mSearchWord, TextView.BufferType.EDITABLE);
        mAutoTextView.setSelection(mSearchWord == null ? 0 : mSearchWord.length());
        mAutoTextView.dismissDropDown();
    }

    /**
     * Records the mode in mCurrentDictIndex and shows its engine name; modes 5 and 7 add " - " and
     * the dictionary name. Example: mode 5 with "abc" shows the engine name followed by " - abc".
     */
    private void DisplayUsedEngine(int aCurrentIndex, String aDicDBName) {
        mCurrentDictIndex = aCurrentIndex;
        if (mTVDictName != null) {
            String lEngineName = LanguageSetting.getEngineName(this, aCurrentIndex);

            // StarDict 與 Lingoes 顯示字典名稱
            if (aCurrentIndex == 5) {
                lEngineName = lEngineName + " - " + aDicDBName;
            } else if (aCurrentIndex == 7) {
                lEngineName = lEngineName + " - " + aDicDBName;
            }
            mTVDictName.setText(lEngineName);
        }
    }

    /**
     * Same display, with the engine id looked up from its name through getRecogEngineID.
     */
    private void DisplayUsedEngine(final String aSearchEngine, final String aDicDB) {
        mCurrentDictIndex = mPreferenceInfoManager.getRecogEngineID(aSearchEngine);
        if (mTVDictName != null) {
            String lEngineName = LanguageSetting.getEngineName(this, mCurrentDictIndex);

            if (mCurrentDictIndex == 5) {
                lEngineName = lEngineName + " - " + aDicDB;
            } else if (mCurrentDictIndex == 7) {
                lEngineName = lEngineName + " - " + aDicDB;
            }

            mTVDictName.setText(lEngineName);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Suggestions are fetched only when the trimmed text is non-empty and differs, ignoring case,
     * from mSearchText; the drop-down gets an adapter only for two or more words. Example: after
     * "a", typing "ap" fetches again; changing "ap" to "Ap" hides the list instead. mSearchText is
     * updated even when no list is shown.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String md = mAutoTextView.getText().toString().trim();

        if (md.length() > 0 && ! md.trim().equalsIgnoreCase(mSearchText.trim())) {
            String[] words = mSearchDic.getSearchDis(md);
            mSearchText = md;
            if (words.length > 1) {
                ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.word_list_item, words);
                mAutoTextView.setAdapter(aa);
                // Picking a suggestion searches it at once.
                mAutoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mAutoTextView.dismissDropDown();
                        mAutoTextView.setAdapter((ArrayAdapter<String>)null);
                        final TextView lTv = (TextView) view;
                        final String lString = lTv.getText().toString().trim();
                        mSearchText = lString;
                        SearchQueryResults.this.performSearch(mSearchText);
                    }
                });
            }
        } else {
            mAutoTextView.dismissDropDown();
            mAutoTextView.setAdapter((ArrayAdapter<String>)null);
        }

        // The clear icon is shown only while the box holds text.
        if (md != null && md.length() > 0)
            mAutoTextView.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
        else
            mAutoTextView.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
    }

    /**
     * Calls onDrawableTouch for an ACTION_DOWN on the right compound drawable, widening its area
     * by fuzz (10 px) on each side. Example: a 600 px wide view, 48 px drawable and 12 px right
     * padding accept x from 542 to 598. Other touches return false, so normal handling continues.
     */
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        Drawable drawable;
        private int fuzz = 10;

        public RightDrawableOnTouchListener(TextView keyword) {
            final Drawable[] drawables = keyword.getCompoundDrawables();
            // With no right drawable at construction the listener never fires.
            if (drawables != null && drawables.length == 4)
                this.drawable = drawables[2];
        }

        public abstract boolean onDrawableTouch(final MotionEvent event);

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final Rect bounds = drawable.getBounds();
                if (x >= v.getWidth() - bounds.width() - fuzz && x <= (v
                        .getWidth() - v.getPaddingRight() + fuzz)
                        && y >= v.getPaddingTop() - fuzz && y <= v
                        .getHeight() - v.getPaddingBottom()+ fuzz) {

                    return onDrawableTouch(event);
                }
            }
            return false;
        }
    }

    /**
     * Volume keys always adjust the music stream with the system volume UI and are consumed; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            audio.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI );
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the answer of AddBookmarkProcess. It arrives before the next onResume, so the state
     * set here steers that resume's parseIntent: after an add, mAction is cleared and
     * mSearchTableName and mExtraID point at the new bookmark, whose UUID comes in the
     * "BookmarkUUID" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddBookmarkProcess.CONST_FROM_ADD_BOOKMARK_PROCESS) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle lExtras = data.getExtras();

                    if (lExtras != null) {
                        boolean lAdd2Bookmark = lExtras.getBoolean("a_Bookmark");
                        String lBookmarkUUID = lExtras.getString("BookmarkUUID");
                        if (lAdd2Bookmark) {
                            if (mAction != null && ! mAction.isEmpty()) {
                                mAction = "";
                            }

                            if (! mModifiedBookmarkUUIDList.contains(lBookmarkUUID)) {
                                mModifiedBookmarkUUIDList.add(lBookmarkUUID);
                            }

                            mExtraID = lBookmarkUUID;
                            mSearchTableName = "tbBookMarker";
                            mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_in_bookmark_selector);

                            // 紀錄歷史紀錄及書籤的關聯性
                            HistoryShowActivity.ItemAttribute lCurItem = new HistoryShowActivity.ItemAttribute();
                            lCurItem.mHistoryUUID = mQueryWord.mHistoryUUID;
                            lCurItem.mBookmarkUUID = lBookmarkUUID;
                            // The link is written only when the record came with a history UUID.
                            if (lCurItem.mHistoryUUID != null) {
                                mRecordSqlLite.assignHistoryBookmarkID(lCurItem.mHistoryUUID, lCurItem.mBookmarkUUID);
                                mAddorRemoveBookmarkBtn.setTag(lCurItem);
                            }

                            {
                                updateTitle();
                            }

                            // 從資料庫取回書籤內容
                            DictWordField lBookMarkWord = mRecordSqlLite.queryBookMarkByUUID(lBookmarkUUID);
                            // The re-read bookmark replaces mQueryWord and keeps the history UUID
                            // from before.
                            if (lBookMarkWord != null) {
                                mQueryWord = lBookMarkWord;
                                mQueryWord.mHistoryUUID = lCurItem.mHistoryUUID;
                            }
                        } else {
                            // When the answer reports no bookmark, only the icon and title are
                            // refreshed.
                            mAddorRemoveBookmarkBtn.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
                            mSearchWord = mQueryWord.mData;
                            updateTitle();
                        }
                    }
                }
            }
        }
    }

    private void WarningEmptyKey() {
        Toast.makeText(this, R.string.Com_empty_content_cannot_add_to_bookmark, Toast.LENGTH_SHORT).show();
    }

    private void WarningNoDataForSearch() {
        Toast.makeText(this, R.string.Com_no_data_for_search, Toast.LENGTH_SHORT).show();
    }

    /**
     * Required by AdWhirlLayout.AdWhirlInterface; nothing is done here.
     */
    @Override
    public void adWhirlGeneric() {
    }
}
