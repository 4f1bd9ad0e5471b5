/*
 * Base activity for the dictionary screens. It keeps an in-memory history of looked-up words
 * (capped at 100, oldest first in storage, newest first on screen) and mirrors it to a database.
 * It also wires the language selector, language-swap and text-to-speech buttons, and routes
 * asynchronous work through one Handler. Dictionary results arrive there and are passed to the
 * subclass's MsgProcessDictionaryResult; speech requests and speech-ended signals also go through
 * it. Subclasses are expected to set their layout and call getInstance before the views are used,
 * and to call initDict before any language or history method that reads the language managers.
 */
package com.zenvetia.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.zenvetia.record.HistoryDataStruct;
import com.zenvetia.record.SearchQueryResults;
import com.zenvetia.util.AccessPackageResources;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.HistoryDBData;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;
import com.tencent.bugly.crashreport.CrashReport;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base that subclasses extend. They must implement MsgProcessDictionaryResult, which
 * receives the dictionary messages routed by the shared handler; the class also serves as the
 * click listener for its own buttons and as the permission-result callback.
 */
public abstract class PPBaseWorldictionaryActivity<T extends Context & ActivityCompat.OnRequestPermissionsResultCallback>
        extends AppCompatActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "PPBaseWorldictionaryActivity";

    // ******************
    // the number of records that have been translated or recognized
    protected static int mTransCount = 0;
    // ******************
    protected SharedPreferences mPerferences;

    // Request Code
    protected static final int ACTIVITY_REQUEST_CODE_GET_IMG = 1;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which screen
     * returned. In this class only ACTIVITY_REQUEST_CODE_HISTORY_CHECK_UPDATE is used, when a
     * history row is opened.
     */
    protected static final int ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE = 2;
    protected static final int ACTIVITY_REQUEST_CODE_ENTER_BOOKMARK_MODE = 3;
    protected static final int ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE = 4;
    protected static final int ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE = 5;
    protected static final int ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE_SETTINGS = 6;
    protected static final int ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE = 7;
    protected static final int ACTIVITY_REQUEST_CODE_HISTORY_CHECK_UPDATE = 8;
    protected static final int ACTIVITY_REQUEST_CODE_ENTER_SETTINGS_MODE = 9;

    // Button ID
    protected static final int BUTTON_ID_LANGEXCHANGE = R.id.fl_btnLangExchange;
    protected static final int BUTTON_ID_LANGEXCHANGE_BODY = R.id.btnLangExchange;
    protected static final int BUTTON_ID_PLAYTTS = R.id.btnPlaytts;
    protected static final int BUTTON_ID_SRCLANGSELECT = R.id.btnSrcLangSelect;
    protected static final int BUTTON_ID_DSTLANGSELECT = R.id.btnDstLangSelect;
    protected static final int LL_RECOG_AND_TRANS = R.id.linearLayout_recog_and_trans;

    // Listview
    protected static final int VIEW_LIST_ID = R.id.listHistory;
    /**
     * Filled in init from VersionManage.getApplicationVersion.
     */
    protected int mVersion = 0;

    // **** Control flags ****
    protected boolean misShowProgressDialog = true;
    /**
     * Guard set for the duration of one history item click, so a second click arriving before the
     * first finishes is ignored.
     */
    private boolean mIsClick = false;

    // ************* History list view record ***********
    protected ArrayList<HistoryDataStruct> mHistoryArray = new ArrayList<>();

    // ************* History list view record ***********

    // **** Components ****
    protected PPSQLite mRecordSqlLite;

    // Add a footer to the listView, and that make the listView can scroll over
    // the screen and it won't show any item when scroll to the end
    protected LinearLayout mll_footer = null;
    protected LinearLayout mLLRecognizeAndTranslate = null;

    // For exchange the recognition setting and translate setting
    protected FrameLayout mLangExchangeButton = null;

    protected FrameLayout mFLRotateButton = null;
    protected FrameLayout mFLRotateLeftButton = null;

    // History list view, change the item view
    protected ListView mHistoryListView = null;

    protected ImageButton mLangExchangeButton_body = null;
    protected ImageButton mPlayTTSButton = null;

    // For easy access the recognition setting and translate setting
    protected Button mSrcLangSelectButton = null;
    protected Button mDstLangSelectButton = null;

    protected RecogLangManager mRecogLangManager = null;
    protected TranslateLangManager mTranslateLangManager = null;

    protected GoogleTranslate mGoogleTranslate = null;

    protected BaiduTranslate mBaiduTranslate = null;

    protected ProgressDialog mProgressdialog = null;

    protected TtsManager mTtsManager = null;
    protected AnimationDrawable mPlayTtsAnimationDrawable = null;

    // ****** for record the result that the user search *******
    protected DictWordField mBrowseHistoryRecord = null;
    // ****** for record the result that the user search *******

    // ****** some components for the use of recognizing *******
    protected DictionaryMain mDictionaryMain = null;
    /**
     * Taken from mDictionaryMain in initDict. Supplies the engine mode and the recognition engine
     * name read by the history and UI methods below.
     */
    protected PreferenceInfoManager mPreferenceInfoManager = null;
    // ****** some components for the use of recognizing *******

    private long mPrevOpTicks = 0;

    // Show message
    protected Toast mToast = null;
    /**
     * True once showToast has displayed mToast. AllowNextOp and onDestroy use it to know whether
     * the toast needs cancelling.
     */
    private boolean mIsShowToast = false;

    // Stop TTS
    private Thread mStopTtsThread = null;

    protected boolean mBoolGotoPenCamera = false;
    protected long mLEndTime = 0;
    protected long mLStartTime = 0;


    /**
     * One handler serves the whole activity. Message 50 is forwarded to the subclass, 31 speaks
     * the HistoryDataStruct carried in obj, and 30 tears down speech and its animation. Cases 50
     * and 30 return early. Every other code, including 31 and the empty message 0, falls through
     * to dismiss the progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message obj) {
            PPLog.releaseLog(TAG, "mHandler obj.what is : " + obj.what);
            switch (obj.what) {
                // dictionary search result
                case 50:
                    PPLog.debugLog("Alex20180806", "BaseWorldictionaryActivity 收到字典訊息");
                    // Dictionary results are handed to the subclass unchanged. The return skips
                    // the progress dialog dismissal at the bottom, so the subclass decides when to
                    // close it.
                    MsgProcessDictionaryResult(obj);
                    return;

                // speak the selected history record
                case 31: {
                    // Sent by the play-TTS button with the record under the button. A null payload
                    // is ignored, and the case still dismisses the progress dialog because it
                    // breaks rather than returns.
                    HistoryDataStruct data = (HistoryDataStruct) obj.obj;
                    if (data != null) {
                        SaySomethingViaTTS(data);
                    }
                }
                break;

                // stop the speech animation
                case 30:
                    // Sent by the stopAnimation thread once speech has finished. mTtsManager is
                    // cleared so a later play press fetches a fresh instance, and the button image
                    // is reset from the animation back to its static background.
                    if (mTtsManager != null && mTtsManager.isSpeaking()) {
                        mTtsManager.stopSpeak();
                    }
                    mTtsManager = null;
                    if (mPlayTtsAnimationDrawable != null)
                        mPlayTtsAnimationDrawable.stop();
                    if (mPlayTTSButton != null)
                        mPlayTTSButton.setImageResource(com.zenvetia.worldictionary.R.drawable.playtts_btn_bg);

                    PPLog.debugLog("Alex20180717","訊息處理, 放音動畫停止");
                    return;
                default:
                    break;
            }

            // Reached by every code other than 50 and 30, including the empty message 0 sent after
            // a history row is clicked.
            PPLog.debugLog("Alex20180627","據說這裡會引起當機, 訊息是 : " + obj.what);
            if (mProgressdialog != null) {
                mProgressdialog.dismiss();
            }
        }
    };

    /**
     * Opens a history row in SearchQueryResults. It first tries to load the full stored record
     * from the database so the result screen can show it directly; if none is found, it falls back
     * to a plain search intent.
     */
    protected AdapterView.OnItemClickListener OnHistoryResultItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mIsClick) {
                return;
            }
            // Rows are indexed against mHistoryArray, so a position beyond its size is rejected
            // before the reverse index is computed.
            if (position > mHistoryArray.size()) {
                return;
            }

            // The padding footer added in getInstance is also clickable, but it has no history
            // record behind it.
            if (view.equals(mll_footer)) {
                return;
            }

            mIsClick = true;
            // the list shows the newest record first
            HistoryDataStruct data = mHistoryArray
                    .get(mHistoryArray.size() - position - 1);
            // Worked example of the reverse mapping: with 5 records, list position 0 reads index 4
            // (the newest) and position 4 reads index 0.
            if (data != null) {
                Intent queryWordIntent = new Intent();

                String _id = "";
                // The lookup matches on all four of word, source language, target language and
                // recognition engine. The same word looked up with other languages or another
                // engine is a different row.
                if (mRecordSqlLite != null && mRecordSqlLite.IsDBOpen()) {
                    String queryWord;
                    String querySrcLang;
                    String queryTargetLang;
                    String queryRecongEngine;
                    String query = "word= ?";
                    query += " and sourceLanguage= ?";
                    query += " and targetLanguage= ?";
                    query += " and recongEngine= ?";

                    queryWord = data.mRecogString;
                    querySrcLang = data.mSrcLangString;
                    queryTargetLang = data.mTargetLangString;
                    queryRecongEngine = data.mRecogEngine;
                    String[] selectionArgs = {queryWord, querySrcLang,
                            queryTargetLang, queryRecongEngine};

                    HistoryDBData RecordData = mRecordSqlLite
                            .queryHistoryResultFromDB(query, selectionArgs);

                    if (RecordData != null) {
                        // Only the first matching row is used. Every column list of HistoryDBData
                        // is read at index 0, so they are assumed to be parallel.
                        if (RecordData.getID().size() > 0) {
                            _id = RecordData.getHistoryUUIDs().get(0);
                            mBrowseHistoryRecord = new DictWordField();
                            mBrowseHistoryRecord.mHistoryUUID = RecordData.getHistoryUUIDs().get(0);
                            mBrowseHistoryRecord.mCreateTime = Long.toString(RecordData.getTranTime().get(0));
                            mBrowseHistoryRecord.mData = RecordData.getKey().get(0);
                            mBrowseHistoryRecord.mDataLang = RecordData.getSrcLang().get(0);
                            mBrowseHistoryRecord.mTransLang = RecordData.getTargetLang().get(0);
                            mBrowseHistoryRecord.mTrans = RecordData.getTranResult().get(0);
                            mBrowseHistoryRecord.mBookMarkUUID = RecordData.getBookmarkUUIDs().get(0);
                            // The last-used time starts equal to the stored creation time.
                            mBrowseHistoryRecord.mLastUsedTime = mBrowseHistoryRecord.mCreateTime;
                            mBrowseHistoryRecord.mWebContent = RecordData.getWebContent().get(0);
                            mBrowseHistoryRecord.mSearchEngine = RecordData.getRecogEngine().get(0);
                            mBrowseHistoryRecord.mTags = RecordData.getTags().get(0);
                            mBrowseHistoryRecord.mType = RecordData.getType().get(0);
                            mBrowseHistoryRecord.mRating = RecordData.getRating().get(0);

                            queryWordIntent.putExtra("id", _id);
                            queryWordIntent.putExtra("tablename", "tbHistory");
                            queryWordIntent.putExtra("Record", mBrowseHistoryRecord);
                        }
                    }
                }
                // _id stays empty when the database is closed or no row matched. The intent then
                // becomes an ACTION_SEARCH, so the result screen searches again instead of showing
                // a stored record.
                if (_id.isEmpty()) {
                    queryWordIntent.setAction(Intent.ACTION_SEARCH);
                }
                queryWordIntent.putExtra("word", data.mRecogString);
                queryWordIntent.putExtra("wordtran", data.mTranslateString);
                queryWordIntent.putExtra("src", data.mSrcLangString);
                queryWordIntent.putExtra("target", data.mTargetLangString);
                queryWordIntent.putExtra("searchEngine", data.mRecogEngine);
                // The plain fields are added in both cases, so SearchQueryResults always gets the
                // word, its translation, both languages and the engine.
                queryWordIntent.setClass(PPBaseWorldictionaryActivity.this,
                        SearchQueryResults.class);
                startActivityForResult(queryWordIntent,
                        ACTIVITY_REQUEST_CODE_HISTORY_CHECK_UPDATE);
            }

            // Code 0 is not matched in the handler's switch, so this only dismisses the progress
            // dialog.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
            // The guard is released only after the intent has been sent; a click during this
            // method returns at the first check.
            mIsClick = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting is chosen by region: Crashlytics through Fabric outside China, Bugly
        // inside.
        if (!Utility.isChinaRegional(this)) {
            Fabric.with(this, new Crashlytics());
        } else {
            CrashReport.initCrashReport(getApplicationContext(),
                    getString(com.zenvetia.worldictionary.R.string.Com_Bugly_AppID), false);
            CrashReport.initCrashReport(getApplicationContext());
        }
        // Installed before super.onCreate, so an exception thrown while the base activity is being
        // created already goes to MyExceptionHandler, which is given the startup page constant.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    /**
     * Creates each long-lived helper only if it is still null. The speech animation is the
     * exception and is rebuilt on every call.
     */
    private void init() {
        mVersion = VersionManage.getApplicationVersion(this);

        if (mPerferences == null) {
            mPerferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        if (mRecordSqlLite == null) {
            // The database object comes from PPSQLite.getInstance on the application context, not
            // the activity. onDestroy closes it and clears the field, so a new activity calls
            // getInstance again.
            mRecordSqlLite = PPSQLite.getInstance(getApplicationContext());
        }

        // ProgressDialog 設定
        if (mProgressdialog == null) {
            // The dialog is created once and reused. onPause hides it and onDestroy dismisses it
            // and clears the field.
            mProgressdialog = new ProgressDialog(this);
            mProgressdialog.setCancelable(true);
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        // 放音動畫設定
        mPlayTtsAnimationDrawable = new AnimationDrawable();
        // Three speaker frames at 250 ms each give a 750 ms loop. The drawables are looked up by
        // name through AccessPackageResources.
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(PPBaseWorldictionaryActivity.this,
                "speak_1"), 250);
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(PPBaseWorldictionaryActivity.this,
                "speak_2"), 250);
        mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(PPBaseWorldictionaryActivity.this,
                "speak_3"), 250);
        // setOneShot(false) makes the animation repeat until the handler's code 30 or onPause
        // stops it.
        mPlayTtsAnimationDrawable.setOneShot(false);

        if( mToast == null ){
            // Created once with the app name as placeholder text. showToast later only swaps the
            // text, so rapid messages reuse this one toast instead of stacking new ones.
            mToast = Toast.makeText(this, com.zenvetia.ppjni.R.string.app_name, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Must run after the subclass has set its content view, since every field here comes from
     * findViewById. The history list is dereferenced before any null check, so the layout must
     * contain it.
     */
    protected void getInstance() {
        // 語言切換按鈕介面顯示
        mSrcLangSelectButton = (Button) findViewById(BUTTON_ID_SRCLANGSELECT);
        mDstLangSelectButton = (Button) findViewById(BUTTON_ID_DSTLANGSELECT);

        mHistoryListView = (ListView) findViewById(VIEW_LIST_ID);

        // The list height is converted to dp and divided by a 53 dp row, rounded to the nearest
        // whole row. For example, 530 dp gives 530 / 53 + 0.5 = 10.5, which truncates to 10 rows.
        int itemsOfOnePage = (int) ((Utility.convertPixel2DP(this, mHistoryListView.getHeight())) * 1.0 / 53.0 + 0.5);

        mll_footer = ConstructFooterView(mHistoryListView);
        // The footer is one row shorter than a page, at 52 dp per row. With 10 rows it is 9 × 52 =
        // 468 dp, converted to pixels. This lets the oldest record scroll up to the top of the
        // list.
        mll_footer.setMinimumHeight(Utility.convertDP2Pixel(this, (itemsOfOnePage - 1) * 52));
        // The footer is added here, before any adapter is set, and it stays attached when the
        // adapter is replaced or set to null in onClick.
        mHistoryListView.addFooterView(mll_footer);

        mLLRecognizeAndTranslate = (LinearLayout) findViewById(LL_RECOG_AND_TRANS);
        if (mLLRecognizeAndTranslate != null) {
            mLLRecognizeAndTranslate.setOnClickListener(this);
        }

        // For exchange the recognition setting and translate setting
        mLangExchangeButton_body = (ImageButton) findViewById(BUTTON_ID_LANGEXCHANGE_BODY);
        mLangExchangeButton = (FrameLayout) findViewById(BUTTON_ID_LANGEXCHANGE);
        if (mLangExchangeButton != null) {
            mLangExchangeButton.setOnClickListener(this);
        }

        mPlayTTSButton = (ImageButton) findViewById(BUTTON_ID_PLAYTTS);
        if (mPlayTTSButton != null) {
            mPlayTTSButton.setOnClickListener(this);
        }

        if (mHistoryListView != null) {
            // set the listener to start the querying activity
            mHistoryListView.setOnItemClickListener(OnHistoryResultItemClickListener);
        }

        if (mHistoryListView != null) {
            mHistoryListView.setSmoothScrollbarEnabled(true);
        }
    }

    // Inflates the empty footer view that is appended to the history list
    private LinearLayout ConstructFooterView(ViewGroup parent) {
        // Inflating with the list as parent but attachToRoot false gives the view the list's
        // layout params without adding it. addFooterView does the attaching.
        return (LinearLayout) this.getLayoutInflater().inflate(R.layout.list_footer_view_layout,
                parent, false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen cuts speech off and restores the play button. The watcher thread then
        // sees mTtsManager as null, stops waiting and sends code 30, which finds nothing left to
        // stop.
        if (mTtsManager != null) {
            mTtsManager.stopSpeak();
            if (mPlayTtsAnimationDrawable != null)
                mPlayTtsAnimationDrawable.stop();
            if (mPlayTTSButton != null)
                mPlayTTSButton.setImageResource(com.zenvetia.worldictionary.R.drawable.playtts_btn_bg);
            mTtsManager = null;
        }

        // 如果ProgressDialog 還在顯示, 那就先結束掉
        if (mProgressdialog != null && mProgressdialog.isShowing()) {
            // The dialog is hidden, not dismissed, so the same instance can be shown again after
            // resume. Its message is cleared first so stale text does not reappear.
            mProgressdialog.setMessage(null);
            mProgressdialog.hide();
        }
    }

    /**
     * Pairs with setLangShareProcess. It only drops the manager references; mDictionaryMain, which
     * owns them, is kept.
     */
    protected void OnPauseShareProcess() {
        mRecogLangManager = null;
        mTranslateLangManager = null;
    }

    /**
     * Re-reads both language managers from mDictionaryMain, so mDictionaryMain must already exist
     * through initDict. It then redraws the language buttons.
     */
    protected void setLangShareProcess() {
        LanguageSetting.setVersion(1);
        mRecogLangManager = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        updateLangSettingsUI();
    }

    /**
     * Lazily builds the dictionary engine and caches the helpers it owns. Each field is filled
     * only when null, so repeated calls keep the existing objects. mHandler is handed to
     * DictionaryMain together with two message codes.
     */
    protected void initDict() {
        PPLog.debugLog("Alex20180627", "初始化字典查詢模組");
        if (mDictionaryMain == null) {
            mDictionaryMain = new DictionaryMain(this, mHandler, 51, 52);
            mDictionaryMain.setVersion(true);
        }

        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
        }

        // The LanguageSetting version is set to 1 before the managers are fetched, the same order
        // used in setLangShareProcess.
        LanguageSetting.setVersion(1);
        if (mRecogLangManager == null) {
            mRecogLangManager = mDictionaryMain.getRecogLangManager();
        }

        if (mTranslateLangManager == null) {
            mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        }

        if (mGoogleTranslate == null) {
            mGoogleTranslate = mDictionaryMain.getGoogleTranslate();
        }

        if (mBaiduTranslate == null) {
            mBaiduTranslate = mDictionaryMain.getBaiduTranslate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The speech watcher is interrupted, then waited on until its thread has ended. This keeps
        // it from posting code 30 to a destroyed activity.
        if (mStopTtsThread != null) {
            if (mStopTtsThread.isAlive()) {
                if (!mStopTtsThread.isInterrupted())
                    mStopTtsThread.interrupt();

                while (mStopTtsThread.isAlive())
                    ;
            }
        }
        mStopTtsThread = null;

        // Only a toast this activity has shown is cancelled.
        if (mIsShowToast) {
            mToast.cancel();
            mIsShowToast = false;
        }

        // The database is closed here and the field set to null. This makes addHistoryResultToDB
        // and the item click skip database work from now on.
        if (mRecordSqlLite != null) {
            mRecordSqlLite.close();
            mRecordSqlLite = null;
        }

        if (mHistoryArray != null) {
            mHistoryArray.clear();
        }
        // Clearing these references lets initDict build fresh objects if it is called again.
        mDictionaryMain = null;
        mRecogLangManager = null;
        mTranslateLangManager = null;
        mGoogleTranslate = null;
        mBaiduTranslate = null;
        // Dismissed rather than hidden because the activity is going away.
        if (mProgressdialog != null) {
            if (mProgressdialog.isShowing()) {
                mProgressdialog.dismiss();
            }
            mProgressdialog = null;
        }
    }

    /**
     * Returning true consumes every trackball event, so none reach the views or the default
     * handling.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    /**
     * The play button is shown only when there is at least one history record and external storage
     * is mounted. A null or empty history, or unmounted storage, hides it, and the label next to
     * it follows the same visibility.
     */
    protected void switchPlayTTSButtonState() {
        if (mHistoryArray != null) {
            if (mHistoryArray.size() > 0 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Enabled
                mPlayTTSButton.setVisibility(View.VISIBLE);
            } else if (mHistoryArray.size() == 0 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Disabled
                mPlayTTSButton.setVisibility(View.INVISIBLE);
            } else {
                mPlayTTSButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Disabled
            mPlayTTSButton.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.tv_playtts_word).setVisibility(mPlayTTSButton.getVisibility());  // its word goes with it
    }


    // waits until the speech ends, then asks the handler to stop the animation
    Runnable stopAnimation = new Runnable() {

        @Override
        public void run() {
            while (mTtsManager != null && mTtsManager.isSpeaking() && !Thread.currentThread().isInterrupted());
            // The thread busy-waits until speech ends, mTtsManager is cleared or it is
            // interrupted. An interrupted watcher posts nothing, because its replacement or
            // onDestroy owns the cleanup.
            if (mHandler != null && !Thread.currentThread().isInterrupted())
                mHandler.sendEmptyMessage(30);
        }
    };

    /**
     * Returns false only when TtsManager.getInstance gives null. Otherwise it starts the animation
     * and the speech, then starts a watcher that will stop the animation when speaking finishes.
     */
    private boolean SaySomethingViaTTS(HistoryDataStruct data) {
        mTtsManager = TtsManager.getInstance(getApplicationContext());
        if (mTtsManager != null) {

            // Orientation suffixes are stripped from the language code before it reaches the
            // speech engine, so "ja-Ver" and "ja-Hor" both become "ja".
            String langAbbreviation = data.mSrcLangString.replace("-Ver", "").replace("-Hor", "");

            // The button shows the looping animation while speaking. Handler code 30 puts the
            // static image back.
            mPlayTTSButton.setImageDrawable(mPlayTtsAnimationDrawable);
            mPlayTtsAnimationDrawable.start();
            mTtsManager.doSpeak(data.mRecogString, langAbbreviation, getApplicationContext(), true);
            // Only one watcher may exist. Any earlier one is interrupted and waited on before the
            // new thread is assigned, so it cannot send a late code 30 that would cut the new
            // speech short.
            if (mStopTtsThread != null) {
                if (mStopTtsThread.isAlive()) {
                    if (!mStopTtsThread.isInterrupted())
                        mStopTtsThread.interrupt();

                    while (mStopTtsThread.isAlive())
                        ;
                }
            }
            mStopTtsThread = new Thread(stopAnimation);
            mStopTtsThread.start();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Safe to call from any thread, because the toast is updated on the UI thread. Calls made
     * while the activity is finishing are dropped.
     */
    public void showToast(final String message) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Text and display go through the single shared toast created in init, so a
                    // new message replaces the one on screen.
                    if (mToast != null) {
                        mToast.setText(message);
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
    }

    /**
     * Debounce by wall clock. The action is allowed only if more than itl milliseconds have passed
     * since the last allowed one. For example, with itl 500 and the last allowed tap at 1000 ms, a
     * tap at 1400 is refused and one at 1600 is allowed.
     */
    protected boolean AllowNextOp(long itl) {
        long ticks = System.currentTimeMillis();

        // A refused tap does not update mPrevOpTicks, so repeated fast taps are measured against
        // the last allowed one, not the last tap.
        if ((ticks - mPrevOpTicks) <= itl)
        {
            PPLog.debugLog("Alex20180427", "距離前一次的運算的時間小於 " + itl);
            if (!isFinishing()) {
                showToast(getString(R.string.Com_DO_NOT_CLICK_TOO_FAST));
            }
            return false;
        } else {
            // An allowed action cancels any visible warning toast right away.
            if (mToast != null && !isFinishing()) {
                mToast.cancel();
                mIsShowToast = false;
            }
        }

        mPrevOpTicks = ticks;
        return true;
    }

    // for adding data to database
    protected void addHistoryResultToDB(String srcString,
                                        String translateString, String fullTtranslateText,
                                        long updateTime, String key) {
        // Nothing is stored for a null or empty word, a closed database or missing language
        // managers. mPreferenceInfoManager is read without a check, so initDict must have run.
        if (srcString != null && srcString.length() != 0
                && mRecordSqlLite != null && mRecordSqlLite.IsDBOpen()
                && mRecogLangManager != null && mTranslateLangManager != null) {
            // The current source and target abbreviations are turned into the pair of language
            // names used in the database. Index 0 is the source and index 1 the target.
            String[] langDevName = Utility.getGoogleTranLangSrcDest(
                    getResources(),
                    mRecogLangManager.getCurSelectLangAbbreviation(),
                    mTranslateLangManager.getCurSelectLangAbbreviation());

            // need to add source language
            String sourceLang = langDevName[0];
            // need to add target language
            String targetLang = langDevName[1];
            // need to add recognize engine
            String recongEngine = mPreferenceInfoManager.getRecogEngine();
            // For the "dreye" engine (case ignored) the full translation text is stored empty;
            // only the short translation is kept.
            if ("dreye".equalsIgnoreCase(recongEngine)) {
                fullTtranslateText = "";
            }
            mRecordSqlLite.addHistoryResultToDB(sourceLang, targetLang,
                    recongEngine, srcString, translateString,
                    fullTtranslateText, updateTime, key);
        }
    }

    // for adding data to database
    protected void addHistoryResultToDBUpdateTime(String srcString,
                                                  String translateString, String fullTtranslateText,
                                                  long updateTime, String key) {
        // Same guards, language conversion and "dreye" rule as addHistoryResultToDB. It differs
        // only in delegating to PPSQLite.addHistoryResultToDBUpdateTime.
        if (srcString != null && srcString.length() != 0
                && mRecordSqlLite != null && mRecordSqlLite.IsDBOpen()
                && mRecogLangManager != null && mTranslateLangManager != null) {
            String[] langDevName = Utility.getGoogleTranLangSrcDest(
                    getResources(),
                    mRecogLangManager.getCurSelectLangAbbreviation(),
                    mTranslateLangManager.getCurSelectLangAbbreviation());

            // need to add source language
            String sourceLang = langDevName[0];
            // need to add target language
            String targetLang = langDevName[1];
            // need to add recognize engine
            String recongEngine = mPreferenceInfoManager.getRecogEngine();
            if ("dreye".equalsIgnoreCase(recongEngine)) {
                fullTtranslateText = "";
            }
            mRecordSqlLite.addHistoryResultToDBUpdateTime(sourceLang,
                    targetLang, recongEngine, srcString, translateString,
                    fullTtranslateText, updateTime, key);
        }
    }

    // for adding data to memory
    protected void addHistoryResultToMemory(String srcString,
                                            String translateString, int pos) {
        // Builds a record from the given text plus the current languages, engine and dictionary
        // database name. It then places the record in mHistoryArray according to pos. Nothing
        // happens unless initDict has supplied both language managers.
        if (mRecogLangManager != null && mTranslateLangManager != null && mHistoryArray != null) {
            HistoryDataStruct tmpData = new HistoryDataStruct();
            tmpData.mRecogString = srcString;
            tmpData.mTranslateString = translateString;
            tmpData.mSrcLangString = mRecogLangManager
                    .getCurSelectLangAbbreviation();
            tmpData.mTargetLangString = mTranslateLangManager
                    .getCurSelectLangAbbreviation();
            tmpData.mRecogEngine = mPreferenceInfoManager.getRecogEngine();
            tmpData.mDictDB = Utility.getDictDBName(mPreferenceInfoManager,
                    tmpData.mRecogEngine);

            // -2: only replace an existing record, don't change the position
            if (pos == -2) {
                // If no record matches, the call changes nothing and the list order is kept.
                for (int i = 0; i < mHistoryArray.size(); i++) {
                    // the data is exist in mHistoryArray, then change it
                    if (mHistoryArray.get(i).IsTheSame(tmpData)) {
                        mHistoryArray.set(i, tmpData);
                        break;
                    }
                }
                return;
            }

            // A matching record is removed first so the new copy is the only one. This also moves
            // a repeated lookup to its new position rather than duplicating it.
            for (HistoryDataStruct data : mHistoryArray) {
                // remove the same data, it will be added again below
                if (data.IsTheSame(tmpData)) {
                    mHistoryArray.remove(data);
                    --mTransCount;
                    break;
                }
            }

            // At 100 records the oldest, at index 0, is dropped before adding. Each removal lowers
            // mTransCount and each add raises it.
            if (mHistoryArray.size() >= 100) {
                mHistoryArray.remove(0);
                --mTransCount;
            }

            // -1: add to the end
            if (pos == -1) {
                // -1 appends, which makes the record the newest and puts it at the top of the
                // displayed list. Any other pos is a raw index into mHistoryArray.
                mHistoryArray.add(tmpData);
                ++mTransCount;
            } else {
                mHistoryArray.add(pos, tmpData);
                ++mTransCount;
            }
        }
    }

    /**
     * The newest record is the last element. Returns null when the history is empty.
     */
    protected HistoryDataStruct getLatestHistoryData() {
        HistoryDataStruct tmpHistoryData;
        if (mHistoryArray.size() > 0) {
            tmpHistoryData = mHistoryArray.get(mHistoryArray.size() - 1);
        } else {
            tmpHistoryData = null;
        }
        return tmpHistoryData;
    }

    /**
     * pos counts from the newest record, matching the on-screen list order. An empty history or
     * out-of-range pos gives null.
     */
    protected HistoryDataStruct getHistoryDataAt(int pos) {
        HistoryDataStruct data;

        if (mHistoryArray.size() > 0 && pos >= 0
                && pos < mHistoryArray.size()) {
            // With 5 records, pos 0 reads index 4 and pos 4 reads index 0.
            data = mHistoryArray.get(mHistoryArray.size() - (pos + 1));
        } else {
            data = null;
        }

        return data;
    }

    /**
     * True only when aTargetLang is non-null, non-empty and known to aRecogLangManager, meaning
     * the two sides can be swapped.
     */
    protected boolean IsTargetLangFindInSourceLang(
            RecogLangManager aRecogLangManager, String aTargetLang) {
        return (aTargetLang != null && aTargetLang.length() > 0 && aRecogLangManager
                .containsLang(aTargetLang));
    }

    /**
     * Returns the raw index, oldest first, of the first record IsTheSame matches, or -1 if none.
     * Unlike getHistoryDataAt, this index is not reversed.
     */
    protected int getHistoryDataPos(HistoryDataStruct data) {
        int pos = -1;
        for (int i = 0; i < mHistoryArray.size(); i++) {
            if (mHistoryArray.get(i).IsTheSame(data)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Reads by raw storage index, oldest first, returning null when pos is out of range.
     */
    protected HistoryDataStruct getHistoryDataDirectAt(int pos) {
        HistoryDataStruct data;

        if (mHistoryArray.size() > 0 && pos >= 0
                && pos < mHistoryArray.size()) {
            data = mHistoryArray.get(pos);
        } else {
            data = null;
        }

        return data;
    }

    /**
     * Decides whether the swap button works and which icon it shows. Engine mode 1 always disables
     * it. Modes 5 and 7 leave it untouched, since updateLangSettingsUI hides it in those modes.
     * Any other mode enables it only when the target language can also be recognised.
     */
    protected void setExchangeLangSettingsButtonEnable() {
        int engineMode = mPreferenceInfoManager.getEngineMode();

        if (engineMode == 1) {
            mLangExchangeButton.setEnabled(false);
            mLangExchangeButton_body.setImageDrawable(getResources()
                    .getDrawable(R.drawable.action_bar_change_lang_selector));
            return;
        }

        String toLang = mTranslateLangManager
                .getCurSelectLangAbbreviation();

        if (engineMode != 5 && engineMode != 7) {
            if (IsTargetLangFindInSourceLang(mRecogLangManager, toLang)) {
                // TargetLanguage is supported in mRecogLangManager, and changeLang is allowed.
                mLangExchangeButton.setEnabled(true);
                mLangExchangeButton_body.setImageDrawable(getResources()
                        .getDrawable(R.drawable.action_bar_swap_lang_selector));
            } else { // TargetLanguage is not supported in mRecogLangManager, and changeLang is not allowed.
                mLangExchangeButton.setEnabled(false);
                mLangExchangeButton_body.setImageDrawable(getResources()
                        .getDrawable(R.drawable.action_bar_change_lang_selector));
            }
        }
    }

    /**
     * Redraws the language buttons from the two managers and does nothing until both buttons and
     * both managers exist. Engine modes 5 and 7 show only the source language; every other mode
     * shows source, swap and destination.
     */
    protected void updateLangSettingsUI() {
        if (mSrcLangSelectButton != null && mDstLangSelectButton != null && mRecogLangManager != null && mTranslateLangManager != null) {
            String srcLang = mRecogLangManager.getCurSelectLangAbbreviation();
            String dstLang = mTranslateLangManager
                    .getCurSelectLangAbbreviation();

            int engineMode = mPreferenceInfoManager.getEngineMode();
            PPLog.debugLog("20160722samLoga", "updateLangSettingsUI() aEngineMode: " + engineMode);

            if (engineMode == 5) {
                mLangExchangeButton
                        .setVisibility(View.INVISIBLE);
                mDstLangSelectButton.setVisibility(View.INVISIBLE);
                mSrcLangSelectButton.setText(mRecogLangManager.getLangString(srcLang));
            } else if (engineMode == 7) {
                mLangExchangeButton
                        .setVisibility(View.INVISIBLE);
                mDstLangSelectButton.setVisibility(View.INVISIBLE);
                mSrcLangSelectButton.setText((mRecogLangManager.getLangString(srcLang)));
            } else {
                mLangExchangeButton
                        .setVisibility(View.VISIBLE);
                mDstLangSelectButton.setVisibility(View.VISIBLE);
                mSrcLangSelectButton.setText((mRecogLangManager.getLangString(srcLang)));
                mDstLangSelectButton.setText((mTranslateLangManager.getLangString(dstLang)));
            }
            setExchangeLangSettingsButtonEnable();
        }
    }

    protected List<Map<String, Object>> getHistoryResultData() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        String historyListviewItemSrc = getResources().getString(R.string.history_listview_item_src);
        String historyListviewItemResult = getResources().getString(R.string.history_listview_item_result);

        // The map keys are the same string resources used as the adapter's from keys. The loop
        // runs from the end of mHistoryArray, so row 0 is the newest record; the item click and
        // getHistoryDataAt depend on this order.
        for (int i = mHistoryArray.size() - 1; i >= 0; i--) {
            Map<String, Object> record = new HashMap<String, Object>();
            record.put(historyListviewItemSrc,
                    mHistoryArray.get(i).mRecogString);
            record.put(historyListviewItemResult,
                    mHistoryArray.get(i).mTranslateString);
            items.add(record);
        }
        return items;
    }

    /**
     * True only for a free license once mTransCount reaches 300. mTransCount is static, so it is
     * shared by all instances in the process.
     */
    protected boolean isArriveFreeVersionLimit() {
        return (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
                && (mTransCount >= 300);
    }

    /**
     * Each row's two text views are filled from the two map keys built in getHistoryResultData.
     */
    protected SimpleAdapter getHistoryResultListAdapter(){
        Resources res = getResources();
        return new SimpleAdapter(
                this, getHistoryResultData(),
                com.zenvetia.pencam.main.R.layout.history_list_item,
                new String[]{res.getString(R.string.history_listview_item_src),
                        res.getString(R.string.history_listview_item_result)},
                new int[]{com.zenvetia.pencam.main.R.id.history_listview_item_src,
                        com.zenvetia.pencam.main.R.id.history_listview_item_result});
    }

    /**
     * Mutable boolean flag. As an inner class, each instance belongs to one activity instance. A
     * new Notifier is unset unless true is passed to the constructor.
     */
    public class Notifier {
        private boolean mFlag;

        public Notifier() {
            mFlag = false;
        }

        public Notifier(boolean bInitFlag) {
            mFlag = bInitFlag;
        }

        public void Set() {
            mFlag = true;
        }

        public void Reset() {
            mFlag = false;
        }

        public boolean getFlag() {
            return mFlag;
        }
    }

    /**
     * Receives every handler message with code 50 and returns control to the handler without the
     * progress dialog being dismissed.
     */
    public abstract void MsgProcessDictionaryResult(Message msg);

    @Override
    public void onClick(View view) {
        // Both language actions first clear the history and detach the adapter, leaving only the
        // footer, and then hide the play button because the history is empty.
        switch (view.getId()) {
            case LL_RECOG_AND_TRANS:
                mHistoryArray.clear();
                mHistoryListView.setAdapter(null);
                switchPlayTTSButtonState();

                // set the correct selected recognize language and target
                // language to LanguageSetting
                Bundle bundle = new Bundle();
                // LanguageSetting receives version 1 and a parcel built by
                // Utility.PrepareIntentForDictManagement, and returns its choice under
                // Const.LanguageSettingForResult.
                bundle.putInt("VERSION", 1);
                bundle.putParcelable("DICT_MANAGEMENT", Utility.PrepareIntentForDictManagement(this));
                Intent tmpIntent = new Intent();
                tmpIntent.putExtras(bundle);
                tmpIntent.setClass(PPBaseWorldictionaryActivity.this, LanguageSetting.class);

                startActivityForResult(tmpIntent,
                        Const.LanguageSettingForResult);
                break;
            case BUTTON_ID_LANGEXCHANGE:
                mHistoryArray.clear();
                mHistoryListView.setAdapter(null);

                switchPlayTTSButtonState();

                // mDictionaryMain swaps the recognition and translation settings in place. The
                // labels and swap button state are then redrawn from the same manager objects.
                mDictionaryMain.switchRecogAndTrans(mRecogLangManager,
                        mTranslateLangManager);
                PPLog.debugLog("20160722samLoga", "PBase onClick BUTTON_ID_LANGEXCHANGE");
                updateLangSettingsUI();
                break;

            case BUTTON_ID_PLAYTTS:
                // Presses closer than 500 ms to the last allowed one are refused with a toast.
                if (!AllowNextOp(500L))
                {
                    break;
                }

                if (mHistoryListView != null) {
                    // The record spoken is the one level with the play button. It starts at the
                    // first visible row; if that row's visible part, plus 1 dp, ends at or above
                    // the button's top, the next row is used instead.
                    int pos = mHistoryListView.getFirstVisiblePosition();
                    int[] topView = new int[2];
                    int[] playTtsBtnView = new int[2];
                    View view2 = mHistoryListView.getChildAt(0);
                    if (view2 == null) {
                        break;
                    }

                    Rect visiblePart = new Rect(0, 0, 0, 0);
                    if (view2.getLocalVisibleRect(visiblePart)) {
                        // If the item view is cutoff by the top, the coordinates are negative.
                        view2.getLocationInWindow(topView);
                        mPlayTTSButton.getLocationInWindow(playTtsBtnView);

                        int hidden = visiblePart.height();
                        // Worked example: a top row at y 100 with 40 px visible and a button at y
                        // 150 gives 100 + 40 + 1 dp ≤ 150, so the second visible row is spoken.
                        if (topView[1] + hidden
                                + Utility.convertDP2Pixel(this, 1) <= playTtsBtnView[1]) {

                            pos++;
                        }
                    }

                    // The list position maps to a record through getHistoryDataAt, which counts
                    // from the newest. A position on the footer gives null, and nothing is spoken.
                    HistoryDataStruct data = getHistoryDataAt(pos);

                    if(data == null){
                        break;
                    }

                    // From Android 6 on, storage write permission is requested first if it is
                    // missing, and this press ends there. Code 12345 ties the request to
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean allowPermission =
                                ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") ==
                                        PackageManager.PERMISSION_GRANTED;

                        if (!allowPermission) {
                            PermissionHelper.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                    12345,
                                    getString(com.zenvetia.cloudstorage.R.string.criticalPermissionRequest),
                                    String.format(getString(com.zenvetia.cloudstorage.R.string.PermissionRequestContentExternalStorageWrite),
                                            getString(com.zenvetia.ppjni.R.string.app_name)),
                                    com.zenvetia.cloudstorage.R.drawable.app_icon,
                                    new String[]{String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission)
                                            , getString(com.zenvetia.ppjni.R.string.app_name))});
                            break;
                        }
                    }

                    // Speech is started through the handler with code 31, so it runs on the
                    // handler's thread.
                    mHandler.sendMessage(mHandler.obtainMessage(31, data));
                }
                break;

            case R.id.searchbar_center:
            case R.id.searchbar_right: {
                PPLog.debugLog("20170815AlexLog", "sarchbar_center / searchbar_right : R.id = " + view.getId());
                // Both search bar parts open the system search UI.
                onSearchRequested();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always adjust the music stream and show the system volume panel, even when
        // nothing is playing, and are consumed. Every other key goes to the default handling.
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback received when a permissions request has been completed.
     *
     * @param requestCode  The request code passed in the permission request
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     *                     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 12345, from the play button, is handled; other codes are ignored.
        switch (requestCode) {
            case 12345: {
                // An empty result array counts as a denial and shows a long toast. A grant only
                // closes the request, so the user presses play again to hear the word.
                if (!(grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this.getApplicationContext(),
                            String.format(getString(com.zenvetia.cloudstorage.R.string.PermissionRequestContentExternalStorageWrite), getString(com.zenvetia.ppjni.R.string.app_name)),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
