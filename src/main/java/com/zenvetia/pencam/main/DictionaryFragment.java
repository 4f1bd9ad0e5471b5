/*
 * Runs the pen-camera dictionary screen. A captured frame is written to a temporary JPEG, and OCR
 * runs around the calibrated pen point on a TouchRecogThread. The recognized text is split into
 * candidate words, and the chosen word's box is cut out and enlarged for display. Lookups go
 * through DictionaryMain after checking stored bookmarks and history in PPSQLite, and each result
 * is recorded back to history. Control flows through messages: the Handler given by setHandler
 * receives wait-dialog and search messages, while mDictLocalHandler runs speech and language-bar
 * updates. Three issued-search flags stop the keyboard-close, editor-search and pen-camera paths
 * from starting overlapping searches.
 */
package com.zenvetia.pencam.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.dictionaryaar.DicResultContent;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.ShowResultListView;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.imageprocess.ImageProcessMain;
import com.zenvetia.imageprocess.ImageProcessPref;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.R;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.pencam.model.Const;
import com.zenvetia.pencam.ocr.TouchRecogThread;
import com.zenvetia.record.SearchPPCoreDict;
import com.zenvetia.pencam.utility.AccessPackageResources;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.piwikaar.PiwikObject;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.tipsmanager.TipsManager;
import com.zenvetia.tipsmanager.TipsWindow;
import com.zenvetia.tipsmanager.targets.ViewTarget;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DictionaryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored"})
public class DictionaryFragment extends Fragment implements TextWatcher {
    private static final String TAG = "DictionaryFragment";

    // The mode decides what BitmapCapturedHandler does with a frame. DICTIONARY_MODE and
    // ACTIVATE_MODE run recognition on it, and CAMERA_MODE keeps it for range selection.
    // prepareForDictionaryMode resets the mode to DICTIONARY_MODE. myOnKeyDown uses it to decide
    // whether Back leaves a mode or only shows a hint.
    private static final int DICTIONARY_MODE = 0;
    private static final int CAMERA_MODE = 1;
    private static final int ACTIVATE_MODE = 2;
    private int mCurrentMode = DICTIONARY_MODE;

    private DictionaryMain mDictionaryMain = null;
    private PreferenceInfoManager mPreferenceInfoManager = null;
    private PPRotateBitmap mCurRotateBitmap;
    // This is the query the current search was built from. performSearch resets and refills it,
    // and bookmark or history hits overwrite it with stored values. MsgSearchWordResultHandler and
    // onActivityResult replace the whole object, so other code should read the field again rather
    // than keep an old reference.
    private DictWordField mQueryWord = new DictWordField();
    // mBitmap holds the decoded capture that startRecog wraps in a PPRotateBitmap. mBitmapCut is
    // the enlarged crop shown in the picture view. mOldCutBitmap keeps the previous crop alive
    // until the view has switched to the new one, and only then is it recycled.
    private Bitmap mBitmap,mBitmapCut,mOldCutBitmap;
    // Several steps share this object. Capture code fills mImageData with the JPEG bytes,
    // startRecog adds the center point, languages, angle and hand, and the same object is handed
    // to TouchRecogThread.
    private OcrParam mOcrParam = new OcrParam();
    // This is the last recognition result. Its mRects supply the character boxes that
    // CropBitmapByIndex cuts out when a candidate is chosen.
    private OCR_RECOG_INFO mRecogInfo;
    private AutoCompleteTextView mTextViewRecogResult;
    private CameraViewInterface mUVCCameraView;

    private RecogLangManager mRecogLangManager;
    private TranslateLangManager mTranslateLangManager;
    private ShowResultListView mShowResultListView;
    private RelativeLayout mRLDictNameAndBookmarkAddBtn,mRelativeLayoutRecognized = null,mRLPenCamera;
    private LinearLayout mLLMultiDictionary,mLLSettingLayout,mPreviewImageContainer = null;
    private TextView mTVDictName;
    private ImageView mSwitchArrow,mImageViewCapturePicture;
    private FrameLayout mFLPlayTtsBtn;
    private TextView mRecogTextView, mTransTextView;
    private ImageButton mImageButtonIsBookMark,mPlayTtsBtn;

    private AppCompatActivity mActivity;
    private OnFragmentInteractionListener mListener;
    private AnimationDrawable mPlayTtsAnimationDrawable;
    private TipsManager mTipsManager = null;
    private TipsWindow mTipsWindow;
    private TtsManager mTtsManager = null;
    private Toast mToast = null;
    private String mTransText ,mRecogText;

    // mCurrWord is the word shown and searched. mRecogLangString and mTranLangString hold language
    // abbreviations, which performSearch fills when unset and MsgSearchWordResultHandler
    // refreshes. mUsedDBName is the dictionary file name that goes into the history record.
    private String mCurrWord,mWordTran,mWebContent,mRecogLangString,mTranLangString,mUsedDBName,mAction;
    private ArrayList<DicResultContent> mSearchResult;
    private ArrayList<Rect> mCharRectList;

    private SearchPPCoreDict mSearchDic;
    // The three IssuedSearch flags record which path started the search now running: the editor
    // search action, the layout listener after the keyboard closes, or MsgUpdateWebViewHandler for
    // the pen camera. Each path starts a search only while the other two flags are clear.
    // clearIssuedSearches resets all three when a result arrives or when no search is started.
    // mNeedSearch marks that the keyboard has been seen open.
    private boolean mIsShowToast,mHasShowTips = false,mNeedSearch = false,mBoolAutoTextViewIssuedSearch= false,
                    mBoolLayoutChangedIssuedSearch= false,mWaitingForSearch= false,mBoolPenCamIssuedSearch= false;
    // These are the candidate words from the last recognition. The code uses the same index into
    // this array and into mRecogInfo.mRects, so entry i is expected to match box i. It is assigned
    // only inside the Runnable that ProcessRecogResultThread posts to mDictLocalHandler.
    private String[] mResultList;
    private Drawable mSearchTextLeftDrawable, mSearchTextRightDrawable,mWebButtonFirDrawable,mWebButtonSecDrawable,mWebButtonThirdDrawable;

    // mHandler is set through setHandler; startWeb, initDict and the wait-dialog messages need it
    // first. mShowTipsHandler is given to TipsManager. When it handles R.id.click_tips, it marks
    // the first-use tip as seen, and later showOneTipsRunnable and MsgSearchWordResultHandler then
    // skip the tip.
    private Handler mHandler,mShowTipsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.click_tips: {
                    setCheckFirstTips(true);
                }
                return false;
            }
            return false;
        }
    });
    private PackageInfo mPackageInfo;
    private PiwikObject mPiwikObject = null;
    private PopupWindow mPopupWindowExtraWebSearch;
    private PPSQLite mRecordSqlLite;
    private View mView;
    private Bitmap mCaptureBitmap,mBitmapNoResult;
    // mBackupOriginActivityRootViewHeight is the height of the fragment view at the first global
    // layout. The layout listener compares later heights against it to tell whether the soft
    // keyboard is open. mVersion is the application version used to pick web service icons and
    // addresses.
    private int mBackupOriginActivityRootViewHeight,mVersion;
    private LinearLayout mActionBarView = null;
    // This thread waits for speech to end and then posts MSG_STOP_SPEAK. A new one is started only
    // after the previous one has been interrupted and has ended, so only one watcher runs at a
    // time.
    private Thread mStopTtsThread = null;
    // startRecog takes this partial wake lock so recognition keeps running with the screen off.
    // MsgRecogResultHandler or onDestroy releases it through releaseRecogWakeLock.
    private PowerManager.WakeLock mRecogWakeLock = null;

    public DictionaryFragment() {
        // Required empty public constructor
    }
    // This is the time of the last operation AllowNextOp let through. Refused calls leave it
    // unchanged, so the gap is always measured from the last accepted operation.
    protected long mPrevOpTicks = 0;
    // Throttles taps: returns false and shows a "too fast" toast when no more than aInterval ms
    // have passed since the last accepted call. Example: with aInterval 500 and the last accepted
    // tap at 10,000 ms, a tap at 10,400 is refused and 10,000 is kept, so a tap at 10,501 passes.
    // A gap of exactly 500 is still refused because the test is <=.
    protected boolean AllowNextOp(long aInterval) {
        long lCurrentTicks = System.currentTimeMillis();
        long lDiff = lCurrentTicks - mPrevOpTicks;
        if (lDiff <= aInterval) {
            PPLog.debugLog("Alden20180427", "距離前一次的運算的時間小於 " + aInterval);
            if ((getActivity() != null) && !getActivity().isFinishing()) {
                showToast(getString(R.string.Com_DO_NOT_CLICK_TOO_FAST));
            }
            return false;
        }
        // A call that passes hides the "too fast" toast that an earlier refused call may still be
        // showing.
        if (mToast != null && !getActivity().isFinishing()) {
            mToast.cancel();
            mIsShowToast = false;
        }
        mPrevOpTicks = lCurrentTicks;
        return true;
    }

    // The flag is static, so it is shared by every instance and survives the fragment being
    // re-created. startupSettings sets it, and OperationAtOnResume clears it before opening the
    // settings screen once.
    protected static boolean mEnterSettingAfterStart = false;
    @Override
    public void afterTextChanged(Editable s) {    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }

    // Returns true when the first-use speech tip no longer needs showing. A missing or finishing
    // activity also gives true, so callers skip the tip instead of touching an activity that is
    // going away.
    public boolean getCheckFirstTips() {
        Activity lActivity = getActivity();
        if ((lActivity == null) || lActivity.isFinishing()) {
            PPLog.debugLog("Alden20180725", "getCheckFirstTips, 任務已經結束或者即將結束, 所以不檢查 語音按鈕的 Tips");
            return true;
        }
        return Settings.getCheckFirstTips(lActivity);
    }
    public void setCheckFirstTips(boolean aBool) {   Settings.setCheckFirstTips(getActivity(), aBool);    }
    public CameraViewInterface getPreviewWidget() {
        return mUVCCameraView;
    }
    public void setPreviewWidget(final CameraViewInterface aUVCCameraView) {
        mUVCCameraView = aUVCCameraView;
    }
    public void setHandler(Handler pHandler)    {
        mHandler = pHandler;
    }

    // Reports a page view whose address is a base path plus the app's version name and aPageName.
    // It needs mPackageInfo and mPiwikObject, which onAttach(Activity) sets.
    public void sendTrace(String aPageName) {
        String UrlBase = "https://tracker.example/Android/v";
        String VersionName = mPackageInfo.versionName;
        String fullUrl = UrlBase + VersionName + "/" + aPageName;

        mPiwikObject.setURL(fullUrl);
        mPiwikObject.sendTrace();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onCreate");
        super.onCreate(savedInstanceState);
        // Zeroing the last-search time lets the first search after creation pass the 500 ms gap
        // check in performSearch.
        mPerformSearchCalledAt = 0;
        clearIssuedSearches();

        if (savedInstanceState != null) {
            MyRestoreSavedInstance(savedInstanceState);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onCreateView");
        // The speaker animation below has three frames, each shown for
        // Const.SPEAKER_ANIMATION_DURATION. It loops until MSG_STOP_SPEAK or onPause stops it.
        // SaySomethingViaTTS puts it on the play button while speech runs.
        mView = inflater.inflate(R.layout.activity_main2, container, false);
        mPerformSearchCalledAt = 0;
        if (mView != null) {
            mPlayTtsAnimationDrawable = new AnimationDrawable();
            mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(getActivity(), "ic_action_bar_speak_01"), Const.SPEAKER_ANIMATION_DURATION);
            mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(getActivity(), "ic_action_bar_speak_02"), Const.SPEAKER_ANIMATION_DURATION);
            mPlayTtsAnimationDrawable.addFrame(AccessPackageResources.getPackageDrawable(getActivity(), "ic_action_bar_speak_03"), Const.SPEAKER_ANIMATION_DURATION);
            mPlayTtsAnimationDrawable.setOneShot(false);
            mPreviewImageContainer = (LinearLayout) mView.findViewById(R.id.dict_ll_camera_view_container);
            mRLPenCamera = (RelativeLayout) mView.findViewById(R.id.pencamera_relative_layout);
            mTextViewRecogResult = (AutoCompleteTextView) mView.findViewById(R.id.DictAutoCompleteTextView);
            mRLDictNameAndBookmarkAddBtn = (RelativeLayout) mView.findViewById(R.id.rl_dictname_and_bookmark_add_btn);
            mLLMultiDictionary = (LinearLayout) mView.findViewById(R.id.ll_multi_dictionary);
            mLLSettingLayout = (LinearLayout) mView.findViewById(R.id.setting_layout);
            mImageViewCapturePicture = (ImageView) mView.findViewById(R.id.capture_picture_image);
            mImageButtonIsBookMark = (ImageButton) mView.findViewById(R.id.dict_imgbtn_isbookmark);
            mTVDictName = (TextView) mView.findViewById(R.id.dict_tv_dictname);
            mShowResultListView = (ShowResultListView) mView.findViewById(R.id.showResultListView);
            FrameLayout mFrameLayoutExtraWebSearch = (FrameLayout) mView.findViewById(R.id.fl_btnExtraWebSearch);
            if (mFrameLayoutExtraWebSearch != null) {
                mFrameLayoutExtraWebSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExtraWebSearchPopupWindow(v);
                    }
                });
            }
            FrameLayout mFrameLayoutIsBookMark = (FrameLayout) mView.findViewById(R.id.fl_dict_imgbtn_isbookmark);
            if (mFrameLayoutIsBookMark != null) {
                mFrameLayoutIsBookMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every button here first passes the AllowNextOp throttle. Before starting
                        // another activity, each one tells the listener "go forward";
                        // onActivityResult sends "reset go forward" when the user comes back.
                        if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                            return;
                        }
                        PPLog.releaseLog("DictionaryFragment", "mFrameLayoutIsBookMark.OnClick");
                        // A bookmark can only be added for a word that has been looked up. The
                        // bookmark screen gets a copy of mQueryWord, and its answer comes back in
                        // onActivityResult under Intent_Main_BookAction.
                        if ((mCurrWord == null) || mCurrWord.isEmpty()) {
                            showToast(getResources().getString(R.string.Com_empty_content_cannot_add_to_bookmark));
                        }else {
                            if (mListener != null) {
                                mListener.onFragmentInteraction("go forward");
                            }
                            sendTrace("ADD_To_Bookmark");
                            DictWordField lRecordPen = new DictWordField();
                            lRecordPen.copyValueFrom(mQueryWord);
                            Bundle lBundle2 = new Bundle();
                            lBundle2.putString("Word", mQueryWord.mData);
                            lBundle2.putParcelable("Record_pen", lRecordPen);
                            startActivityForResult(prepareActivityIntent(lBundle2, "com.zenvetia.record.AddBookmarkProcess"), Intent_Main_BookAction);
                        }
                    }
                });
            }
            FrameLayout mFrameLayoutBtnBookmarkManager = (FrameLayout) mView.findViewById(R.id.fl_btnbookmark);
            mFrameLayoutBtnBookmarkManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                        return;
                    }
                    PPLog.releaseLog("DictionaryFragment", "mFrameLayoutBtnBookmarkManager.OnClick Leave by Activity BrowseBookmarkActivity");
                    if (mListener != null) {
                        mListener.onFragmentInteraction("go forward");
                    }
                    PPLog.debugLog("Alden20180319", "進入書籤紀錄查閱畫面");
                    startActivityForResult(prepareActivityIntent(null, "com.zenvetia.record.Bookmark"), Call_Bookmark_Screen);
                }
            });
            FrameLayout mFrameLayoutBtnHistoryList = (FrameLayout) mView.findViewById(R.id.fl_btnHistoryList);
            mFrameLayoutBtnHistoryList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onFragmentInteraction("go forward");
                    }
                    PPLog.debugLog("Alden20180319", "進入歷史紀錄查閱畫面");
                    startActivityForResult(prepareActivityIntent(null, "com.zenvetia.record.HistoryShowActivity"), Call_History_Screen);
                }
            });

            FrameLayout mFrameLayoutBtnSetting = (FrameLayout) mView.findViewById(R.id.fl_btnSetting);
            if (mFrameLayoutBtnSetting != null) {
                mFrameLayoutBtnSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                            return;
                        }
                        if (mListener != null) {
                            mListener.onFragmentInteraction("go forward");
                        }
                        PPLog.debugLog("Alden20180319", "進入設定畫面");
                        startActivityForResult(prepareActivityIntent(null, "com.zenvetia.pencam.Setting.SettingsActivity"), Call_Settings_Screen);
                    }
                });
            }
            PPLog.debugLog("Alden20180417", "DictionaryFragment.onCreateView set mUVCCameraView parameter");
            // The camera widget may already have been set through setPreviewWidget before this
            // view exists. It is fixed to 16:9 here and again in setupPreviewImage.
            if (mUVCCameraView != null) {
                // 固定 16:9
                mUVCCameraView.setAspectRatio(1.7777777777777777);
            }
            mPlayTtsBtn = (ImageButton) mView.findViewById(R.id.button_dic_play_tts);
            mFLPlayTtsBtn = (FrameLayout) mView.findViewById(R.id.fl_button_dic_play_tts);
            mFLPlayTtsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                        return;
                    }
                    // Speech goes through mDictLocalHandler, the same path Button2MsgHandler uses.
                    // Both triggers therefore reach SaySomethingViaTTS on that handler's thread.
                    mDictLocalHandler.sendEmptyMessage(MSG_SAY_SOMETHING_VIA_TTS);
                }
            });
            // init uses views found above, such as mShowResultListView and the toolbar, so it must
            // run after the lookups.
            init(mView);
        }
        return mView;
    }
    // This is the time performSearch last accepted a search, or zero before the first one.
    private long mPerformSearchCalledAt;

    // Converts a language abbreviation to the code set this method targets. Orientation variants
    // collapse to one code: "zh-TW-Hor" gives "cht", "ja-Ver" gives "jp", and "es" gives "spa".
    // Codes not listed, such as "vi", are returned unchanged, as are "ru", "de" and others mapped
    // to themselves. aString must not be null.
    public static String MappingLangForBaidu(String aString) {
        String lRet;
        if (aString.equals("ja") || aString.equals("ja-Hor") || aString.equals("ja-Ver"))
            lRet = "jp";
        else if (aString.equals("zh-TW") || aString.equals("zh-TW-Hor") || aString.equals("zh-TW-Ver"))
            lRet = "cht";
        else if (aString.equals("zh-CN") || aString.equals("zh-CN-Hor") || aString.equals("zh-CN-Ver"))
            lRet = "zh";
        else if (aString.equals("ar"))
            lRet = "ara";
        else if (aString.equals("es"))
            lRet = "spa";
        else if (aString.equals("ko"))
            lRet = "kor";
        else if (aString.equals("fr"))
            lRet = "fra";
        else if (aString.equals("ru"))
            lRet = "ru";
        else if (aString.equals("de"))
            lRet = "de";
        else if (aString.equals("pt"))
            lRet = "pt";
        else if (aString.equals("it"))
            lRet = "it";
        else if (aString.equals("en"))
            lRet = "en";
        else if (aString.equals("th"))
            lRet = "th";
        else
            lRet = aString;
        return lRet;
    }

    // Speaks mCurrWord and animates the play button until speech ends. It returns false without
    // speaking when there is no word, the activity is gone, or no TTS manager is available.
    private boolean SaySomethingViaTTS() {
        if ((mCurrWord == null) || mCurrWord.isEmpty()) {
            WarningNoDataForSearch();
            return false;
        }
        Activity activity1 = getActivity();
        if (activity1 == null || activity1.isFinishing()) {
            return false;
        }
        mTtsManager = TtsManager.getInstance(activity1.getApplicationContext());
        if (mTtsManager == null) {
            return false;
        }
        // 尚未取得辨識語系時, 取當前選定的辨識語系
        if (mRecogLangString == null) {
            PPLog.debugLog("Alden20180725", "為什麼 mRecogLang 是 null?");
            mRecogLangString = mRecogLangManager.getCurSelectLangAbbreviation();
        } else {
            PPLog.debugLog("Alden20180725", "EngineMode = " + mPreferenceInfoManager.getEngineMode() + ", 語系 mRecogLangString = " + mRecogLangString);
        }
        String lSpeakLang;
        // The orientation suffix is stripped for speech: "ja-Ver" becomes "ja" and "zh-TW-Hor"
        // becomes "zh-TW".
        lSpeakLang = mRecogLangString.replace("-Ver","");
        lSpeakLang = lSpeakLang.replace("-Hor","");
        mPlayTtsBtn.setImageDrawable(mPlayTtsAnimationDrawable);
        mPlayTtsAnimationDrawable.start();

        mTtsManager.doSpeak(mCurrWord, lSpeakLang, activity1.getApplicationContext(), true);

        // Any watcher still running from an earlier utterance is replaced. Interrupting it makes
        // it exit without posting MSG_STOP_SPEAK. Waiting for it to end ensures the old watcher
        // cannot stop the animation of the new utterance.
        if ((mStopTtsThread != null) && mStopTtsThread.isAlive()) {
            if (!mStopTtsThread.isInterrupted()) {
                mStopTtsThread.interrupt();
            }
            while (mStopTtsThread.isAlive()) {
            }
        }
        // The new watcher polls until speech ends and then posts MSG_STOP_SPEAK, which puts the
        // static speaker icon back.
        mStopTtsThread = new Thread(stopAnimation);
        mStopTtsThread.start();
        return true;
    }

    // Toggles the extra web search popup. A tap while it is showing only dismisses it; otherwise
    // the popup is built again with three buttons and placed above the anchor.
    private void showExtraWebSearchPopupWindow(View anchorView) {
        if ((mPopupWindowExtraWebSearch != null) && mPopupWindowExtraWebSearch.isShowing()) {
            mPopupWindowExtraWebSearch.dismiss();
            return;
        }

        View lView = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_extra_web_search, null);
        mPopupWindowExtraWebSearch = new PopupWindow(lView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindowExtraWebSearch.setOutsideTouchable(false);
        mPopupWindowExtraWebSearch.setTouchable(true);
        mPopupWindowExtraWebSearch.setBackgroundDrawable(new ColorDrawable(0));
        // Measuring with UNSPECIFIED before showing gives the popup's natural height, which is
        // used at the end to place it above the anchor.
        lView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LinearLayout mLinearLayoutGoogleSearch = (LinearLayout) lView.findViewById(R.id.ll_google);
        mLinearLayoutGoogleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                    return;
                }
                PPLog.releaseLog("DictionaryFragment", "lLinearLayoutGoogleSearch.OnClick");
                if ((mPopupWindowExtraWebSearch != null) && mPopupWindowExtraWebSearch.isShowing()) {
                    mPopupWindowExtraWebSearch.dismiss();
                }
                if ((mCurrWord == null) || mCurrWord.isEmpty()) {
                    WarningNoDataForSearch();
                } else {
                    String lGoogleLanguage = Utility.getLocalLanguageMapGoogleLanguage(mActivity);
                    String lSearchWord = null;
                    int lVersion = VersionManage.getApplicationVersion(mActivity);
                    // The region code and app version choose between two sets of services. The
                    // same test picks the icons further down, so each icon matches the address its
                    // click opens. Uri.encode keeps spaces and non-ASCII letters of the word
                    // intact in the query.
                    if (!Utility.convertIDToCode().equalsIgnoreCase("CN") && !VersionManage.isBaiDuOnLineDefaultVersion(lVersion)) {
                        lSearchWord = String.format("http://www.google.com/m/search?hl=%s&q=%s&num=10&pws=0", lGoogleLanguage, Uri.encode(mCurrWord));
                    } else {
                        lSearchWord = String.format("http://m.baidu.com/s?word=%s", Uri.encode(mCurrWord));
                    }
                    startWeb(lSearchWord);
                }
            }
        });

        LinearLayout mLinearLayoutWikipedia = (LinearLayout) lView.findViewById(R.id.ll_wiki);
        mLinearLayoutWikipedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                    return;
                }
                if ((mPopupWindowExtraWebSearch != null) && mPopupWindowExtraWebSearch.isShowing()) {
                    mPopupWindowExtraWebSearch.dismiss();
                }
                if ((mCurrWord == null) || mCurrWord.isEmpty()) {
                    WarningNoDataForSearch();
                } else {
                    int lVersion = VersionManage.getApplicationVersion(mActivity);
                    String lSearchWord;
                    if (!Utility.convertIDToCode().equalsIgnoreCase("CN") && !VersionManage.isBaiDuOnLineDefaultVersion(lVersion)) {
                        String lWikipediaLanguage = Utility.getRecogLanguageMapWikiLanguage(mActivity, mRecogLangManager);
                        lSearchWord = String.format("http://%s.m.wikipedia.org/wiki/%s", lWikipediaLanguage, Uri.encode(mCurrWord));
                    } else {
                        lSearchWord = String.format("https://baike.baidu.com/item/%s", Uri.encode(mCurrWord));
                    }
                    PPLog.releaseLog("DictionaryFragment", "lLinearLayoutWikipedia.OnClick Leave 1 by startWeb search");
                    startWeb(lSearchWord);
                }
            }
        });
        LinearLayout mLinearLayoutYoutube = (LinearLayout) lView.findViewById(R.id.ll_youtube);
        mLinearLayoutYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE)) {
                    return;
                }
                if ((mPopupWindowExtraWebSearch != null) && mPopupWindowExtraWebSearch.isShowing()) {
                    mPopupWindowExtraWebSearch.dismiss();
                }

                if ((mCurrWord == null) || mCurrWord.isEmpty()) {
                    WarningNoDataForSearch();
                } else {
                    String lSearchWord = null;
                    int lVersion = VersionManage.getApplicationVersion(mActivity);
                    if (!Utility.convertIDToCode().equalsIgnoreCase("CN") && !VersionManage.isBaiDuOnLineDefaultVersion(lVersion)) {
                        lSearchWord = String.format("http://m.youtube.com/#/results?q=%s", Uri.encode(mCurrWord));
                    } else {
                        lSearchWord = String.format("http://www.soku.com/m/y/video?q=%s", Uri.encode(mCurrWord));
                    }
                    startWeb(lSearchWord);
                }
            }
        });

        // The old drawables' callbacks are dropped before the drawables are replaced, so they stop
        // referring to the previous popup's image buttons.
        mVersion = VersionManage.getApplicationVersion(mActivity);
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

        if (!Utility.convertIDToCode().equalsIgnoreCase("CN") && !VersionManage.isBaiDuOnLineDefaultVersion(mVersion)) {
            mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_google);
            mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_wiki);
            mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youtube);
        } else {
            mWebButtonFirDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baido);
            mWebButtonSecDrawable = getResources().getDrawable(R.drawable.ic_dic_function_baidubio);
            mWebButtonThirdDrawable = getResources().getDrawable(R.drawable.ic_dic_function_youku);
        }
        ImageButton imageButtonWebGoogle = (ImageButton) lView.findViewById(R.id.iv_google);
        imageButtonWebGoogle.setImageDrawable(null);
        imageButtonWebGoogle.setImageDrawable(mWebButtonFirDrawable);
        ImageButton imageButtonWikipedia = (ImageButton) lView.findViewById(R.id.iv_wiki);
        imageButtonWikipedia.setImageDrawable(null);
        imageButtonWikipedia.setImageDrawable(mWebButtonSecDrawable);

        ImageButton imageButtonYoutube = (ImageButton) lView.findViewById(R.id.iv_youtube);
        imageButtonYoutube.setImageDrawable(null);
        imageButtonYoutube.setImageDrawable(mWebButtonThirdDrawable);
        // Example: with the anchor's top at y=1600 on screen and a measured popup height of 300,
        // the popup is shown at y=1300, so its bottom meets the anchor's top. x=0 is the left
        // screen edge.
        int[] lLocationOfAnchorView = new int[2];
        anchorView.getLocationOnScreen(lLocationOfAnchorView);
        int lPopupWindowHeight = lView.getMeasuredHeight();

        // 顯示在錨點元件的上方
        mPopupWindowExtraWebSearch.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, lLocationOfAnchorView[1] - lPopupWindowHeight);
    }

    private void WarningNoDataForSearch() {
        showToast(getString(R.string.Com_no_data_for_search));
    }

    // Opens the address in whatever app handles ACTION_VIEW; an empty string does nothing. The
    // launch is posted on mHandler after Const.FragmentInteractionDelay, so the listener has
    // already received "go forward", and mHandler must have been set.
    private void startWeb(String searchWord) {
        if (searchWord.length() > 0) {
            Uri uri;
            {
                uri = Uri.parse(searchWord);
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (mListener != null) {
                mListener.onFragmentInteraction("go forward");
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(intent, Call_Web_Search_Screen);
                }
            }, Const.FragmentInteractionDelay);
        }
    }

    // This is the pen-camera route into a search. It searches mCurrWord only when neither the
    // editor action nor the keyboard-close path has a search running, and it marks the pen camera
    // as the issuer.
    protected void MsgUpdateWebViewHandler() {
        if (!mBoolAutoTextViewIssuedSearch && !mBoolLayoutChangedIssuedSearch) {
            mBoolPenCamIssuedSearch = true;
            PerformSearchAndInvalidateListView(mCurrWord);
        }
    }

    // Asks for the settings screen to open at the next OperationAtOnResume.
    public void startupSettings() {
        mEnterSettingAfterStart = true;
    }

    public int getPreviewWidgetContainerId() {
        return R.id.dict_ll_camera_view_container;
    }

    // Puts the preview fragment into the container. executePendingTransactions runs the commit
    // now, so the child's view exists when getPreviewWidget is read right after. aFragment must be
    // a PreviewImageFragment, or the cast throws ClassCastException. Does nothing while this
    // fragment is not added.
    public void setupPreviewImage(final Fragment aFragment, final CameraViewInterface aUVCCameraView) {
        if (!isAdded()) return;

        final FragmentManager manager = getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(getPreviewWidgetContainerId(), aFragment);
        transaction.commit();
        manager.executePendingTransactions();
        mUVCCameraView = ((PreviewImageFragment) aFragment).getPreviewWidget();
        if (mUVCCameraView != null) {
            mUVCCameraView.setAspectRatio(1.7777777777777777);
        }
    }

    // Removes the preview fragment only if the child manager still holds it. The widget reference
    // is cleared in every case.
    public void releasePreviewImage(final Fragment aFragment) {
        if (!isAdded()) return;

        final FragmentManager manager = getChildFragmentManager();
        final List<Fragment> fragments = manager.getFragments();
        if (fragments != null && fragments.contains(aFragment)) {
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(aFragment);
            transaction.commit();
            manager.executePendingTransactions();
        }
        mUVCCameraView = null;
    }

    // A view can have only one parent, and addView throws IllegalStateException for a view that
    // still has one, so the view is first taken from its old container.
    public void attachPreviewImage(final CameraViewInterface aUVCCameraView) {
        if (mPreviewImageContainer != null) {
            final View view = (View) aUVCCameraView;
            final ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(view);
            }
            mPreviewImageContainer.addView(view);
        }
    }

    // Children are walked backwards because each removal shifts the later indices down. Walking
    // forwards would skip the child that follows each removed one.
    public void detachPreviewImages() {
        if (mPreviewImageContainer != null) {
            for (int i = mPreviewImageContainer.getChildCount() - 1; i >= 0 ; i--) {
                final View view = mPreviewImageContainer.getChildAt(i);
                if (view instanceof CameraViewInterface) {
                    mPreviewImageContainer.removeView(view);
                }
            }
        }
    }

    // Sets mCurrWord to candidate aResultIndex. For a non-empty word it cuts that candidate's box
    // out of the saved binarized JPEG and enlarges it. It posts MSG_UPDATE_CROP_RECOG_BITMAP to
    // mHandler in every case, including an empty word. It needs mCurRotateBitmap from startRecog
    // and a mRects entry at the same index.
    private void CropBitmapByIndex(int aResultIndex, OCR_RECOG_INFO aRecogInfo) {
        // 設定選定詞彙的漢字/英文字
        mCurrWord = mResultList[aResultIndex];
        PPLog.debugLog("Alden20180403", "解決無辨識結果的顯示字串的問題, mCurrWord = " + mCurrWord);
        if ((mCurrWord != null) && (mCurrWord.length() > 0)) {
            // 設定裁切的圖片和視窗大小的調整
            // Device width of imageview
            int Device_Width = mImageViewCapturePicture.getWidth();

            // Device height of imageview
            int Device_Height = mImageViewCapturePicture.getHeight();

            // The cropping rect of real char rect
            int iCropWidth = aRecogInfo.mRects.get(aResultIndex).width();
            int iCropHeight = aRecogInfo.mRects.get(aResultIndex).height();

            // Recognition boxes are in rotated-image coordinates. Mapping the box through the
            // inverse of the rotation matrix gives it in the stored, unrotated file, which is what
            // createBitmap cuts from. Math.abs keeps the sizes positive if the mapping flips an
            // axis.
            Matrix lInverse = new Matrix();
            mCurRotateBitmap.getRotateMatrix().invert(lInverse);
            RectF lCropRect = new RectF(aRecogInfo.mRects.get(aResultIndex));
            lInverse.mapRect(lCropRect);
            int lCropRectWidth = Math.abs((int)(lCropRect.right - lCropRect.left));
            int lCropRectHeight = Math.abs((int)(lCropRect.bottom - lCropRect.top));

            PPLog.debugLog("DictionaryFragment", "視窗高度 = " + Device_Height + ", 視窗寬度 = " + Device_Width);
            PPLog.debugLog("DictionaryFragment", "圖片高度 = " + lCropRectHeight + ", 圖片寬度 = " + lCropRectWidth);

            // 裁切
            Matrix lMatrix = new Matrix();
            // 如果太小張，就要放大到一定的程度 (最多 3 倍)
            if ((iCropWidth < Device_Width) && (iCropHeight < Device_Height)) {
                // The box is enlarged only when it is smaller than the view in both directions, by
                // the larger of the height and width ratios capped at 3. Example: view 600×300 and
                // box 150×100 give ratios 3 and 4, so 4, capped to 3. A 400×250 box gives 1.2 and
                // 1.5, so 1.5.
                double lFactor = Math.min(3.0, Math.max((Device_Height * 1.0)/iCropHeight, (Device_Width * 1.0)/iCropWidth));
                PPLog.debugLog("DictionaryFragment", "裁切後的圖片的放大倍率 = " + lFactor);
                lMatrix.postScale((float)lFactor, (float)lFactor);
            }

            // The translation is the center of the picture view, half its width and half its
            // height, added after the scale.
            float CX = (float)(Device_Width / 2.0);
            float CY = (float)(Device_Height / 2.0);

            lMatrix.postTranslate(CX, CY);

            // 讀取檔案，轉換成為 Bitmap
            String lImgFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2_bin.jpg";

            // Frees the previous decoded capture before a new one is read.
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
            try {
                // Reads the binarized file img_temp2_bin.jpg, not the img_temp2.jpg the capture
                // wrote. On IOException mBitmap stays null and no new crop is made, while the
                // message is still sent below.
                mOcrParam.mImageData = Utility.readFile(lImgFileName);
                mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
            } catch (IOException pE) {
                pE.printStackTrace();
            }
            if (mBitmap != null) {
                // The previous crop is kept until MsgUpdateCropRecognizedBitmapHandler has put the
                // new one into the view, and is recycled there.
                mOldCutBitmap = mBitmapCut;
                PPLog.debugLog("DictionaryFragment", "不需要旋轉!");
                mBitmapCut = Bitmap.createBitmap(mBitmap, (int) lCropRect.left, (int) lCropRect.top, lCropRectWidth,
                        lCropRectHeight, lMatrix, false);
                mBitmap.recycle();
                mBitmap = null;
            }
        }
        mHandler.sendEmptyMessage(MSG_UPDATE_CROP_RECOG_BITMAP);
    }

    private void SaveDebugBitmap(Bitmap aBitmap) {
        String lFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_debug_"
                + DateTimeUtil.getCurrentDate("yyyyMMddHHmmssSSS") + ".jpg";
        File fileOutput = new File(lFileName);
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(fileOutput));
        } catch (FileNotFoundException lE) {
            lE.printStackTrace();
        }
        aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Shows the crop for the chosen word. The no-result picture is shown instead when the crop is
    // missing or the word is empty. It then recycles the crop that CropBitmapByIndex replaced,
    // which is no longer on screen. An empty word clears the result list and closes the wait
    // dialog; otherwise MSG_UPDATE_SEARCH_RESULT asks for a lookup.
    public void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
        mTextViewRecogResult.setText(mCurrWord);
        // 設定裁切的圖片跟視窗大小的調整
        if ((mCurrWord != null) && (mCurrWord.length() > 0)) {
            if (mBitmapCut != null) {
                try {
                    mImageViewCapturePicture.setImageBitmap(mBitmapCut);
                } catch (Exception lE) {
                    lE.getMessage();
                }
            } else {
                PPLog.debugLog("DictionaryFragment", "what!? mBitmap == null?");
                try {
                    mImageViewCapturePicture.setImageBitmap(mBitmapNoResult);
                } catch (Exception lE) {
                    lE.getMessage();
                }
            }
        }else{
            PPLog.debugLog("DictionaryFragment", "what!? mCurrWord is null or empty?");
            try {
                mImageViewCapturePicture.setImageBitmap(mBitmapNoResult);
                if (mBitmapCut != null) {
                    mBitmapCut.recycle();
                    mBitmapCut = null;
                }
            } catch (Exception lE) {
                lE.getMessage();
            }
        }
        if (mOldCutBitmap != null) {
            mOldCutBitmap.recycle();
            mOldCutBitmap = null;
        }
        if ((mCurrWord == null) || (mCurrWord.isEmpty())) {
            mShowResultListView.setSearchWord("");
            mShowResultListView.deferNotifyDataSetChanged();
            mShowResultListView.invalidateViews();
            // 關閉忙碌對話框
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.MsgUpdateCropRecognizedBitmapHandler, 沒有辨識結果, 關閉忙碌對話盒"));
            }
        } else {
            // 自動字典查詢
            mHandler.sendEmptyMessage(MSG_UPDATE_SEARCH_RESULT);
        }
    }

    // A recognition result has arrived, so the wake lock taken in startRecog is released. For the
    // StarDict engine, the database opened for OCR in startRecog is closed. Splitting the text
    // into words then runs on ProcessRecogResultThread.
    protected void MsgRecogResultHandler(Message msg) {
        releaseRecogWakeLock();
        // StarDict 引擎時先關閉資料庫
        if (mPreferenceInfoManager.getEngineMode() == DICT_ENGINE_ID_STARDICT) {
            StarDict lStarDict = mDictionaryMain.getStarDictEngine();
            if (lStarDict != null) {
                lStarDict.close();
            }
        }
        // 分析識別結果
        mRecogInfo = (OCR_RECOG_INFO) msg.obj;
        ProcessRecogResultThread lProcessRecogResultThread = new ProcessRecogResultThread(mActivity, (OCR_RECOG_INFO) msg.obj);
        lProcessRecogResultThread.start();
    }

    @Override
    public void onAttach(Context context) {
        PPLog.debugLog("Alden20180326", "1 DictionaryFragment.onAttach");
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }

        // A single Toast is created once and reused by showToast, AllowNextOp and myOnKeyDown.
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, R.string.app_name, Toast.LENGTH_SHORT);
        }

        // The no-result picture is built at each attach and recycled in onDetach.
        mBitmapNoResult = Utility.generateNoResultBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.img_no_result));
    }

    @Override
    public void onAttach(Activity activity) {
        PPLog.debugLog("Alden20180326", "2 DictionaryFragment.onAttach");
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        if (mPiwikObject == null) {
            mPiwikObject = PiwikObject.getInstance(mActivity);
            try {
                mPackageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        mVersion = VersionManage.getApplicationVersion(mActivity);
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, R.string.app_name, Toast.LENGTH_SHORT);
        }
    }

    // Posts to the UI thread, so worker threads may call it. Reusing one Toast makes a new message
    // replace the old one instead of queueing behind it. mIsShowToast tells onDetach that a toast
    // may need cancelling. Nothing is shown when the activity is missing or finishing.
    public void showToast(final String aString) {
        if ((mActivity == null) || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.setText(aString);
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

    @Override
    public void onDetach() {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onDetach");
        super.onDetach();
        if (mIsShowToast) {
            mToast.cancel();
            mIsShowToast = false;
        }
        if (mBitmapNoResult != null) {
            mBitmapNoResult.recycle();
            mBitmapNoResult = null;
        }
        mListener = null;
    }
    @Override
    public void onStart() {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onStart");
        super.onStart();
        // The TTS manager is fetched again here because onPause sets the field to null.
        mTtsManager = TtsManager.getInstance(getActivity().getApplicationContext());

        mView.requestLayout();
    }

    @Override
    public void onStop() {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onStop");
        super.onStop();
    }

    /** No search is waited for any more, whoever issued it. */
    private void clearIssuedSearches() {
        mBoolLayoutChangedIssuedSearch = false;
        mBoolAutoTextViewIssuedSearch = false;
        mBoolPenCamIssuedSearch = false;
    }

    // Handles a finished lookup. When arg1 is 1, obj is the list of DicResultContent and arg2 the
    // index of the entry to use. For other result types, the translation and web content already
    // in the fields are used. It clears the issued-search flags first, so another path may start a
    // search right away.
    public void MsgSearchWordResultHandler(Message msg) {

        clearIssuedSearches();

        int lResultType = msg.arg1;
        // Only the word, both languages and the engine name are copied into the new record. Other
        // fields, such as the history id, start fresh instead of carrying over from the previous
        // query.
        DictWordField lQueryWord = new DictWordField();

        lQueryWord.mData = mQueryWord.mData;
        lQueryWord.mDataLang = mQueryWord.mDataLang;
        lQueryWord.mTransLang = mQueryWord.mTransLang;
        lQueryWord.mSearchEngine = mQueryWord.mSearchEngine;

        if (lResultType == 1) {
            mSearchResult = (ArrayList<DicResultContent>) msg.obj;
            int lIndex = msg.arg2;
            // An index outside the list, or an empty list, leaves the translation, web content and
            // engine name unchanged.
            if ((mSearchResult.size() > 0) && (lIndex < mSearchResult.size())) {
                mWordTran = mSearchResult.get(lIndex).mStringResult;
                mWebContent = mSearchResult.get(lIndex).mHtml;

                int lEngine = mSearchResult.get(lIndex).mEngine;
                lQueryWord.mSearchEngine = LangManager.GetEngineNameByID(lEngine);
            }
        }
        // This sentinel in the translation means the network lookup timed out. A toast is shown
        // and an empty translation is stored instead of the sentinel.
        if ((mWordTran != null) && mWordTran.equalsIgnoreCase(com.zenvetia.dictionaryaar.Const.SEARCH_ERROR_INTERNET)) {
            showToast(getString(R.string.Com_internet_connection_timeout));
            mWordTran = "";
        }
        lQueryWord.mTrans = mWordTran;
        lQueryWord.mWebContent = mWebContent;

        mRecogLangString = mRecogLangManager.getCurSelectLangAbbreviation();
        mTranLangString = mTranslateLangManager.getCurSelectLangAbbreviation();

        // The engine name is turned into an engine id. A dictionary file name is attached only for
        // the StarDict and Lingoes ids; other engines get "".
        int lEngine = mPreferenceInfoManager.getRecogEngineID(lQueryWord.mSearchEngine);
        String lDictDB = "";

        if (lEngine == DICT_ENGINE_ID_STARDICT) {
            lDictDB = mPreferenceInfoManager.getSelectStarDictName();
        } else if (lEngine == DICT_ENGINE_ID_LINGOES) {
            lDictDB = mPreferenceInfoManager.getSelectLingoesDictName();
        }
        lQueryWord.mDictDB = lDictDB;

        DisplayUsedEngine(lEngine, lDictDB);

        mQueryWord = lQueryWord;

        // Builds the tracked page name from the upper-cased engine name, the recognition language
        // without orientation suffix, and the translation language. For example, engine
        // "stardict", "ja-Hor" and "en" give "Dictionary/STARDICT/From_ja/To_en". The one engine
        // name tested below is reported as "Online" instead.
        if ((lQueryWord.mSearchEngine != null) && !lQueryWord.mSearchEngine.isEmpty()) {
            String lPageName = mQueryWord.mSearchEngine.toUpperCase();
            String pageName2 = "Dictionary/";
            if("GOOGLE".equalsIgnoreCase(lPageName)) {
                lPageName = "Online";
            }
            pageName2 += lPageName + "/";
            pageName2 += "From_" + mRecogLangString.replace("-Hor", "").replace("-Ver", "") + "/";
            pageName2 += "To_" + mTranLangString;
            sendTrace(pageName2);
        } else {
            PPLog.releaseLog("Alden20190705", "進行字典查詢, 但是 SearchEngine 是 NULL 或者是空的?");
        }

        // 紀錄到資料庫
        addHistoryResultToDBUpdateTime(mCurrWord, lQueryWord.mSearchEngine, lQueryWord.mTrans, lQueryWord.mWebContent,
                System.currentTimeMillis(), mUsedDBName);

        // 書籤符號需更新
        updateBookmarkIndicator();

        if (lResultType == 1) {
            mShowResultListView.requestLayout();
            // 多本字典查詢完成, 關閉忙碌對話框
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.MsgSearchWordResultHandler, 多本字典查詢, 關閉忙碌對話盒"));
            }
        }
        Activity activity1 = getActivity();
        if (activity1 == null || activity1.isFinishing()) {
            PPLog.debugLog("Alden20180725", "任務已經結束或者即將結束, 所以不檢查 語音按鈕的 Tips");
        }
        // The speech tip is scheduled 550 ms later on mShowTipsHandler, unless the activity is
        // gone or the tip was already seen. showOneTipsRunnable checks both conditions again when
        // it runs.
        if ((activity1 == null) || activity1.isFinishing() || getCheckFirstTips()) {
            return;
        }
        mHasShowTips = true;
        mShowTipsHandler.postDelayed(showOneTipsRunnable, 550);
    }


    // Starts a lookup for aWord. It hides the keyboard, applies the minimum gap, fills mQueryWord
    // from preferences and language managers, and takes a stored bookmark or history record when
    // one matches. parseIntent then sends the word to the engine.
    private void performSearch(final String aWord) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mTextViewRecogResult.getWindowToken(), 0);
        long lTime = System.currentTimeMillis();
        PPLog.debugLog("Alden20180725", "mPerformSearchCalledAt = " + mPerformSearchCalledAt);
        PPLog.debugLog("Alden20180725", "lTime = " + lTime);
        PPLog.debugLog("Alden20180725", "diff = " + (lTime - mPerformSearchCalledAt));
        // Example: after an accepted search at 10,000 ms, a request at 10,300 ms is 300 ms later
        // and is refused, and 10,000 is kept, so a request at 10,600 passes. A refusal or an empty
        // word also clears the issued-search flags and closes the wait dialog the caller opened.
        if (((lTime - mPerformSearchCalledAt) < 500) || (aWord == null) || aWord.isEmpty()) {
            PPLog.releaseLog("DictionaryFragment", "search requests must be separated at least 500 ms");
            clearIssuedSearches();  // no search runs, so none is waited for
            // 關閉忙碌對話框
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.performSearch, 搜尋間隔太短或者字串內容為空, 關閉忙碌對話盒"));
            }
            return;
        }
        // record the time when the search was called
        mPerformSearchCalledAt = lTime;
        // The language strings are filled only when unset, so values restored from saved state or
        // set by parseIntent are kept.
        if (mRecogLangString == null) {
            mRecogLangString = mRecogLangManager.getCurSelectLangAbbreviation();
        }
        if (mTranLangString == null) {
            mTranLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
        }
        // 根據當前的字典引擎進行查詢
        mQueryWord.reset();
        // A dictionary file name is used only when the engine name is stardict or lingoes, in any
        // case; it is also kept in mUsedDBName for the history record.
        mQueryWord.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
        String lDictValue;
        if ("stardict".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
            lDictValue = mPreferenceInfoManager.getSelectStarDictName();
        } else if ("lingoes".equalsIgnoreCase(mQueryWord.mSearchEngine)) {
            lDictValue = mPreferenceInfoManager.getSelectLingoesDictName();
        } else {
            lDictValue = "";
        }
        mUsedDBName = lDictValue;
        mQueryWord.mDictDB = lDictValue;
        mQueryWord.mDataLang = mRecogLangManager.getCurSelectLangAbbreviation();
        mQueryWord.mTransLang = mTranslateLangManager.getCurSelectLangAbbreviation();
        mQueryWord.mData = aWord;
        // 首先搜尋書籤與歷史紀錄
        boolean lExistInDB = false;

        // Bookmarks take priority over history. The first match copies the stored record,
        // including its saved web content, into mQueryWord. Without a match mWebContent is
        // cleared, so a previous word's page is not shown for this one.
        if (mRecordSqlLite != null) {
            ArrayList<DictWordField> lQueryBookmarkList = mRecordSqlLite.getBookmarkRecord(mQueryWord.mData,
                    mQueryWord.mDataLang, mQueryWord.mTransLang,
                    mQueryWord.mSearchEngine, mQueryWord.mDictDB,
                    mQueryWord.mType);
            if ((lQueryBookmarkList != null) && !lQueryBookmarkList.isEmpty()) {
                mQueryWord.copyValueFrom(lQueryBookmarkList.get(0));
                mWebContent = mQueryWord.mWebContent;
                lExistInDB = true;
            } else {
                ArrayList<DictWordField> lQueryResultList = mRecordSqlLite.queryHistoryResultList(mQueryWord.mData,
                        mQueryWord.mDataLang, mQueryWord.mTransLang,
                        mQueryWord.mSearchEngine, mQueryWord.mDictDB);
                if ((lQueryResultList != null) && !lQueryResultList.isEmpty()) {
                    mQueryWord.copyValueFrom(lQueryResultList.get(0));
                    mWebContent = mQueryWord.mWebContent;
                    lExistInDB = true;
                }
            }
        }
        if (lExistInDB == false) {
            mWebContent = null;
        }
        parseIntent();
    }

    // Sets the bookmark icon to match whether the current query is bookmarked, and returns true
    // when it is. Without a database the icon is left as it is and false is returned.
    private boolean updateBookmarkIndicator() {
        boolean lBoolInBookmark = false;
        if (mRecordSqlLite != null) {
            if (mRecordSqlLite.isInBookmark(mQueryWord.mData, mQueryWord.mDataLang,
                    mQueryWord.mTransLang, mQueryWord.mSearchEngine, mQueryWord.mDictDB, mQueryWord.mType)) {
                mImageButtonIsBookMark.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
                lBoolInBookmark = true;
            } else {
                mImageButtonIsBookMark.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
            }
        }
        return lBoolInBookmark;
    }

    // Sends the trimmed query word to DictionaryMain.searchWord with mHandler, so the results come
    // back as messages. Before that it copies the query's languages into the language strings. A
    // missing dictionary object or a thrown exception closes the wait dialog instead.
    private void parseIntent() {
        // 進行字典查詢
        mAction = Intent.ACTION_SEARCH;
        String lQuery = mQueryWord.mData.trim();

        mPreferenceInfoManager.getEngineMode();
        if (mQueryWord.mSearchEngine != null && !mQueryWord.mSearchEngine.isEmpty()) {
            mPreferenceInfoManager.getRecogEngineID(mQueryWord.mSearchEngine);
        }
        // 取得所使用的語系
        String mDataLang = mQueryWord.mDataLang;
        // When the query has no source language, LangManager.mSrcLang is used. If that is null
        // too, mRecogLangString keeps its old value.
        if (mDataLang == null) {
            mDataLang = LangManager.mSrcLang;
        }
        if (mDataLang != null) {
            mRecogLangString = mDataLang;
        }

        String mTransLang = mQueryWord.mTransLang;
        if (mTransLang != null) {
            mTranLangString = mTransLang;
        }

        try {
            mCurrWord = lQuery;
            if (mDictionaryMain == null) {
                throw new Exception("Dictionary object not initialized");
            }
            mDictionaryMain.searchWord(lQuery, mHandler, 50, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // 關閉忙碌對話框
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.parseIntent, 發生例外, 關閉忙碌對話盒" + e.getMessage()));
            }
        }
    }

    // Stores the lookup in history only when the word is non-empty, the database is open, and both
    // language strings are known; otherwise it returns without storing. The languages stored come
    // from mQueryWord, not from the string fields. For the one engine name tested here, the web
    // content is blanked before storing.
    private void addHistoryResultToDBUpdateTime(String aSearchWord, String aSearchEngine, String aTranslation,
                                                String aWebContent, long aCurrentTime, String aUsedDBName) {
        if ((aSearchWord == null) || (aSearchWord.length() == 0) || (mRecordSqlLite == null)
                || !mRecordSqlLite.IsDBOpen() || (mRecogLangString == null) || (mTranLangString == null)) {
            return;
        }
        if ("dreye".equalsIgnoreCase(aSearchEngine)) {
            aWebContent = "";
        }
        mRecordSqlLite.addHistoryResultToDBUpdateTime(mQueryWord.mDataLang, mQueryWord.mTransLang, aSearchEngine, aSearchWord,
                aTranslation, aWebContent, aCurrentTime, aUsedDBName);
    }
    // For the StarDict and Lingoes ids the dictionary name is appended to the engine name, giving
    // for example "EngineName - DictName". Other engines show only their name.
    private void DisplayUsedEngine(int aEngine, String aDictName) {
        if (mTVDictName != null) {
            String lRecogEngine = LanguageSetting.getEngineName(mActivity, aEngine);
            if (aEngine == DICT_ENGINE_ID_STARDICT) {
                lRecogEngine = lRecogEngine + " - " + aDictName;
            } else if (aEngine == DICT_ENGINE_ID_LINGOES){
                lRecogEngine = lRecogEngine + " - " + aDictName;
            }
            mTVDictName.setText(lRecogEngine);
        }
    }

    // Builds an explicit intent for aClassName inside this app's package. A null bundle means no
    // extras are added.
    private Intent prepareActivityIntent(final Bundle queryBundle, final String aClassName) {
        Intent intent2 = new Intent();
        if (queryBundle != null) {
            intent2.putExtras(queryBundle);
        }
        intent2.setComponent(new ComponentName(mActivity.getPackageName(), aClassName));
        return intent2;
    }

    // Installs the toolbar as the support action bar with the custom language bar. It sends the
    // volume keys to the music stream and keeps the screen on. It then wires the result list,
    // opens the record database and sets up the search box.
    protected void init(View view) {
        Toolbar toolbar = (Toolbar)mView.findViewById(R.id.toolbar);
        mActivity.setSupportActionBar(toolbar);
        setActionBar(R.layout.main_actionber_layout);

        // setVolumeControlStream用來指定活動窗口使用的音量控制流
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mVersion = VersionManage.getApplicationVersion(mActivity);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The wait dialog is shown only for entries not marked to show web content. itemClick is
        // what acts on the entry.
        mShowResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int location, long id) {
                if ((mSearchResult != null) && !mSearchResult.get(location).mShowWeb) {
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_WAIT_DLG, "DictionaryFragment.mShowResultListView.onItemClick, 顯示忙碌對話盒"));
                    }
                }
                mShowResultListView.itemClick(location);
            }
        });
        // The first init fetches the PPSQLite instance. A later init reuses it and opens the
        // database again.
        if (mRecordSqlLite == null) {
             mRecordSqlLite = PPSQLite.getInstance(mActivity.getApplicationContext());
        } else {
            mRecordSqlLite.ppopenDB();
        }
        mRelativeLayoutRecognized = (RelativeLayout) view.findViewById(R.id.rl_autocomplete_recognize_result);
        mSearchDic = new SearchPPCoreDict(getActivity());
        autoCompleteTextViewInit(mRelativeLayoutRecognized);
    }


    // Makes the dictionary panels visible again, rebuilds the language bar and returns to
    // DICTIONARY_MODE.
    protected void prepareForDictionaryMode() {
        setActionBar(R.layout.main_actionber_layout);
        if (mRLPenCamera != null) {
            mRLPenCamera.setVisibility(View.VISIBLE);
        }
        if(mTextViewRecogResult != null) {
            mTextViewRecogResult.setVisibility(View.VISIBLE);
        }
        if(mRLDictNameAndBookmarkAddBtn != null) {
            mRLDictNameAndBookmarkAddBtn.setVisibility(View.VISIBLE);
        }
        if(mLLMultiDictionary != null) {
            mLLMultiDictionary.setVisibility(View.VISIBLE);
        }
        if(mLLSettingLayout != null) {
            mLLSettingLayout.setVisibility(View.VISIBLE);
        }
        mCurrentMode = DICTIONARY_MODE;
    }

    // Saves the top 85% of mCaptureBitmap to img_temp2.jpg and opens ImageProcessMain with that
    // path and a time-stamped screenshot path. For example, a 1280-pixel-high capture keeps rows 0
    // to 1087. The answer comes back under Call_Image_Process_Screen.
    public void MsgStartRangeSelect(Message msg) {
        try {
            String lImgFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
            String lScreenShotFileName = Environment.getExternalStorageDirectory().toString() + "/"
                    + com.zenvetia.dictionaryaar.Const.HOME + "/ScreenShot_"
                    + DateTimeUtil.getCurrentTimeString("yyyyMMdd_HHmmss") + ".jpg";
            File fileOutput = new File(lImgFileName);
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(fileOutput));
            // 只保留影像上方 85% 的區域
            Bitmap lBitmap = Bitmap.createBitmap(mCaptureBitmap, 0, 0, mCaptureBitmap.getWidth(),
                    (int) (mCaptureBitmap.getHeight() * 0.85));
            // The capture is recycled once the cropped copy exists, so mCaptureBitmap must not be
            // drawn again.
            mCaptureBitmap.recycle();
            lBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            lBitmap.recycle();
            os.close();
            if (mListener != null) {
                mListener.onFragmentInteraction("go forward");
            }
            ArrayList<String> lPathList = new ArrayList<>();
            lPathList.add(lImgFileName);
            lPathList.add(lScreenShotFileName);
            ImageProcessPref lImageProcessPref = new ImageProcessPref(lPathList, 3, null, Const.ContentProvider);
            lImageProcessPref.setFrameCornerMode(4, true);
            Bundle lBundle = new Bundle();
            lBundle.putSerializable("ImageProcessPref", lImageProcessPref);
            Intent lIntent = new Intent();
            lIntent.putExtras(lBundle);
            lIntent.setClass(mActivity, ImageProcessMain.class);
            startActivityForResult(lIntent, Call_Image_Process_Screen);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs recognition on the img_temp2.jpg already on storage, without saving a new capture. It
    // only acts in DICTIONARY_MODE, and any exception closes the wait dialog.
    public void ExecuteBatchTest() {
        boolean lHasException = false;
        if (mCurrentMode == DICTIONARY_MODE) {
            try {
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_WAIT_DLG, "DictionaryFragment.BitmapCapturedHandler, 顯示忙碌對話盒"));
                }
                PPLog.releaseLog("Alden20180307", "Show ProgressDialog Message Sent");
                PPLog.releaseLog("Alden20180307", "mPopupWindowExtraWebSearch = " + mPopupWindowExtraWebSearch);
                if (mPopupWindowExtraWebSearch != null) {
                    PPLog.releaseLog("Alden20180307", "mPopupWindowExtraWebSearch.isShowing() = " + mPopupWindowExtraWebSearch.isShowing());
                }
                if ((mPopupWindowExtraWebSearch != null) && mPopupWindowExtraWebSearch.isShowing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindowExtraWebSearch.dismiss();
                        }
                    });
                }
                String lImgFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
                mOcrParam.mImageData = Utility.readFile(lImgFileName);
                mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
                int[] lCalibratedXY = Settings.getPenCameraCalibrateXY(mActivity);
                // A coordinate of -1 means the pen camera is not calibrated. No recognition is
                // started in that case, so the wait dialog is not closed by this method.
                if ((lCalibratedXY != null) && (lCalibratedXY[0] != -1) && (lCalibratedXY[1] != -1)) {
                    if (lImgFileName.endsWith(".jpg")) {
                        startRecog((short) lCalibratedXY[0], (short) lCalibratedXY[1], lImgFileName, null);
                    } else {
                        startRecog((short) lCalibratedXY[0], (short) lCalibratedXY[1], lImgFileName, null);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                lHasException = true;
            } catch (IOException e) {
                e.printStackTrace();
                lHasException = true;
            } catch (Exception e) {
                e.printStackTrace();
                lHasException = true;
            }
            // 關閉忙碌對話框
            if (lHasException && (mHandler != null)) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.BitmapCapturedHandler, 發生例外, 關閉忙碌對話盒"));
            }
        }
    }

    // Handles a captured frame. In DICTIONARY_MODE or ACTIVATE_MODE it saves the frame, reloads it
    // and starts recognition at the calibrated point. In CAMERA_MODE it keeps the frame and asks
    // for range selection.
    public void BitmapCapturedHandler(Bitmap aCaptureBitmap) {
        boolean lHasException = false;
        if ((mCurrentMode == DICTIONARY_MODE) || (mCurrentMode == ACTIVATE_MODE)) {
            try {
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_WAIT_DLG, "DictionaryFragment.BitmapCapturedHandler, 顯示忙碌對話盒"));
                }
                PPLog.releaseLog("Alden20180307", "Show ProgressDialog Message Sent");
                PPLog.releaseLog("Alden20180307", "mPopupWindowExtraWebSearch = " + mPopupWindowExtraWebSearch);
                if (mPopupWindowExtraWebSearch != null) {
                    PPLog.releaseLog("Alden20180307", "mPopupWindowExtraWebSearch.isShowing() = " + mPopupWindowExtraWebSearch.isShowing());
                }
                if ((mPopupWindowExtraWebSearch != null) && mPopupWindowExtraWebSearch.isShowing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindowExtraWebSearch.dismiss();
                        }
                    });
                }
                String lImgFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
                File fileOutput = new File(lImgFileName);
                PPLog.debugLog("Alden20180307", "準備將Bitmap輸出為壓縮影像檔案 : " + lImgFileName);
                // The frame goes through a JPEG file and is read back. The bytes handed to the
                // native side by startRecog, and the mBitmap decoded here, therefore both come
                // from the same file.
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(fileOutput));
                aCaptureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                // The caller's bitmap is recycled here, so it must not be used after this call.
                aCaptureBitmap.recycle();
                os.close();
                PPLog.debugLog("Alden20180307", "輸出完畢, 初始化 OcrParam.mImageData");
                mOcrParam.mImageData = Utility.readFile(lImgFileName);
                PPLog.debugLog("Alden20180307", "初始化 完畢, decode to mBitmap, mOcrParam.mImageData.length = " + mOcrParam.mImageData.length);
                mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
                PPLog.debugLog("Alden20180307", "初始化 完畢, decode to mBitmap, mBitmap = " + mBitmap);
                int[] lCalibratedXY = Settings.getPenCameraCalibrateXY(mActivity);
                PPLog.debugLog("Alden20180307", "getPenCameraCalibrateXY, calibratedXY = " + lCalibratedXY);
                if (lCalibratedXY != null) {
                    PPLog.debugLog("Alden20180307", "getPenCameraCalibrateXY, calibratedXY[0] = " + lCalibratedXY[0]);
                    PPLog.debugLog("Alden20180307", "getPenCameraCalibrateXY, calibratedXY[1] = " + lCalibratedXY[1]);
                }
                if ((lCalibratedXY != null) && (lCalibratedXY[0] != -1) && (lCalibratedXY[1] != -1)) {
                    PPLog.debugLog("Alden20180307", "呼叫 startRecog");
                    if (lImgFileName.endsWith(".jpg")) {
                        startRecog((short) lCalibratedXY[0], (short) lCalibratedXY[1], lImgFileName, null);
                    } else {
                        startRecog((short) lCalibratedXY[0], (short) lCalibratedXY[1], lImgFileName, null);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                lHasException = true;
            } catch (IOException e) {
                e.printStackTrace();
                lHasException = true;
            } catch (Exception e) {
                e.printStackTrace();
                lHasException = true;
            }
            // 關閉忙碌對話框
            if (lHasException && (mHandler != null)) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.BitmapCapturedHandler, 發生例外, 關閉忙碌對話盒"));
            }
        } else if (mCurrentMode == CAMERA_MODE) {
            // The frame is recycled later in MsgStartRangeSelect, after its top part has been
            // saved.
            mCaptureBitmap = aCaptureBitmap;
            mHandler.sendEmptyMessage(MSG_START_RANGE_SELECT);
        }
    }

    // Fills mOcrParam, loads the image into the native engine and starts TouchRecogThread, which
    // reports back through mHandler. It needs mOcrParam.mImageData and mBitmap from the caller. A
    // null path, or an IllegalStateException, closes the wait dialog instead.
    private void startRecog(short aCenterX, short aCenterY, String aFilePath, String aFilePathDebug) {
        try {
            mOcrParam.mCenterX = aCenterX;
            mOcrParam.mCenterY = aCenterY;
            mOcrParam.mRecogLang = mRecogLangManager.getCurSelectLangAbbreviation();
            mOcrParam.mTranLang = mTranslateLangManager.getCurSelectLangAbbreviation();
            mOcrParam.mCameraAngle = 0;
            if (aFilePath == null) {
                // 關閉忙碌對話框
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.startRecog, aFilePath == null, 關閉忙碌對話盒"));
                }
                return;
            }
            PPLog.debugLog("Alden20180307", "in startRecog, PP_CreateBitmap_By_Jpeg_Buffer");
            // A .jpg path is loaded from the bytes in memory and a .bmp path from the file itself.
            // Any other extension loads nothing into the native engine here.
            if (aFilePath.endsWith(".jpg")) {
                JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData, mOcrParam.mImageData.length);
            } else if (aFilePath.endsWith(".bmp")) {
                JNIOCRSDK.PP_CreateBitmap_By_File(aFilePath.getBytes());
            }
            mCurRotateBitmap = new PPRotateBitmap(mBitmap);
            PPLog.debugLog("Alden20180307", "in startRecog, mCurRotateBitmap = " + mCurRotateBitmap);
            if (mCurRotateBitmap != null) {
                // The StarDict OCR database is opened for the recognition run, and
                // MsgRecogResultHandler closes it.
                if (mPreferenceInfoManager.getEngineMode() == DICT_ENGINE_ID_STARDICT) {
                    PPLog.debugLog("Alden20180307", "in startRecog, 預設字典為 StarDict");
                    StarDict lStarDict = mDictionaryMain.getStarDictEngine();
                    if (lStarDict != null) {
                        PPLog.debugLog("Alden20180307", "in startRecog, lStarDict.openOCRDatabase");
                        lStarDict.openOCRDatabase();
                    }
                }
                mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();
                PowerManager lPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
                // Any earlier lock is released first, so a second recognition started before the
                // first result arrives still leaves only one lock held.
                releaseRecogWakeLock();
                mRecogWakeLock = lPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DictionaryFragment:startRecog");
                mRecogWakeLock.acquire();
                PPLog.debugLog("Alden20180307", "in startRecog, start TouchRecogThread");
                new TouchRecogThread(mActivity, mHandler, mOcrParam, aFilePathDebug, aFilePath, false).start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // 關閉忙碌對話框
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.startRecog, 發生例外, 關閉忙碌對話盒:" + e.getMessage()));
            }
        }
    }

    // Safe to call when no lock exists or it was already released. The field is cleared either
    // way.
    private void releaseRecogWakeLock() {
        if ((mRecogWakeLock != null) && mRecogWakeLock.isHeld()) {
            mRecogWakeLock.release();
        }
        mRecogWakeLock = null;
    }

    // Inflates the custom action bar. Its language area opens the LanguageSetting screen under
    // REQUEST_CHANGE_ENGINE, and its arrow swaps the recognition and translation languages. It
    // also removes the toolbar's insets and padding so the bar fills the width.
    protected void setActionBar(final int aResourceId) {
        mActionBarView = (LinearLayout) LayoutInflater.from(mActivity).inflate(aResourceId, null);
        LinearLayout lLinearLayoutLanguageSetting = (LinearLayout)mActionBarView.findViewById(R.id.linearLayout_recog_and_trans);
        lLinearLayoutLanguageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This parses as (!AllowNextOp(...)) == true, so it returns exactly when the
                // throttle refuses the tap.
                if(!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE) == true) {
                    return;
                }

                if (mListener != null) {
                    mListener.onFragmentInteraction("go forward");
                }
                Bundle lBundle = new Bundle();
                lBundle.putInt("VERSION", 7);
                lBundle.putParcelable("DICT_MANAGEMENT", PrepareIntentForDictManagement(getActivity()));

                startActivityForResult(prepareActivityIntent(lBundle, LanguageSetting.class.getName()), REQUEST_CHANGE_ENGINE);
            }
        });
        mSwitchArrow = (ImageView) mActionBarView.findViewById(R.id.ident_symbol);
        mSwitchArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the swap the language managers are fetched again from DictionaryMain, so
                // the texts below show the new pair.
                mDictionaryMain.switchRecogAndTrans(mRecogLangManager,mTranslateLangManager);
                setLanguageManager();

                mRecogText = mRecogLangManager.getLangString();
                mRecogTextView.setText(mRecogText);
                mTransText = mTranslateLangManager.getLangString();
                mTransTextView.setText(mTransText);
                updateLangSettingsUI();
            }
        });
        mRecogTextView = (TextView) mActionBarView.findViewById(R.id.textview_ident_language);
        if(mRecogLangManager != null) {
            mRecogText = mRecogLangManager.getLangString();
            mRecogTextView.setText(mRecogText);
        }
        mTransTextView = (TextView) mActionBarView.findViewById(R.id.ident_translation);
        if(mTranslateLangManager != null) {
            mTransText = mTranslateLangManager.getLangString();
            mTransTextView.setText(mTransText);
        }

        ActionBar lActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (lActionBar != null) {
            lActionBar.setDisplayShowCustomEnabled(true);
            lActionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

            lActionBar.setIcon(new ColorDrawable(0));
            lActionBar.setDisplayShowTitleEnabled(false);
            lActionBar.setDisplayShowHomeEnabled(false);
            // Once the custom view is set, its parent is the toolbar, whose insets and padding are
            // cleared here.
            Toolbar lToolbar = (Toolbar) mActionBarView.getParent();
            // 去除 Toolbar 的內縮與留白
            lToolbar.setContentInsetsAbsolute(0, 0);
            lToolbar.setContentInsetsRelative(0, 0);
            lToolbar.setPadding(0, 0, 0, 0);
        }

        updateLangSettingsUI();
    }

    private Intent PrepareIntentForDictManagement(final Context aContext) {
        Intent lIntent = new Intent();
        lIntent.setComponent(new ComponentName(aContext.getPackageName(), "com.zenvetia.billing.displayPurchase.BillingMain"));
        lIntent.setAction(Intent.ACTION_MAIN);
        return lIntent;
    }
    // Shows the engine name, and for the StarDict and Lingoes ids also the dictionary name. Those
    // two engines hide the translation language and the swap arrow. For engine id 1 the arrow is
    // disabled and the method returns before requestLayout. Other engines enable swapping only
    // when the translation language is also a recognition language.
    private void updateLangSettingsUI() {
        if (mPreferenceInfoManager != null) {
            int lEngine = mPreferenceInfoManager.getEngineMode();
            PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : updateLangSettingsUI = " + lEngine);
            DisplayUsedEngine(lEngine, lEngine == DICT_ENGINE_ID_LINGOES ? mPreferenceInfoManager.getSelectLingoesDictName() : mPreferenceInfoManager.getSelectStarDictName());
            if ((mRecogTextView != null) && (mTransTextView != null) && (mRecogLangManager != null) && (mTranslateLangManager != null)) {
                if (lEngine == DICT_ENGINE_ID_STARDICT) {
                    mSwitchArrow.setVisibility(View.INVISIBLE);
                    mTransTextView.setVisibility(View.INVISIBLE);
                    mRecogTextView.setText(mRecogLangManager.getLangString());
                } else if (lEngine == DICT_ENGINE_ID_LINGOES) {
                    mSwitchArrow.setVisibility(View.INVISIBLE);
                    mTransTextView.setVisibility(View.INVISIBLE);
                    mRecogTextView.setText(mRecogLangManager.getLangString());
                } else {
                    mSwitchArrow.setVisibility(View.VISIBLE);
                    mTransTextView.setVisibility(View.VISIBLE);
                    mTransTextView.setText(mTranslateLangManager.getLangString());
                    mRecogTextView.setText(mRecogLangManager.getLangString());
                }
                // The swap label uses the same visibility as the arrow, so the two hide and show
                // together.
                mActionBarView.findViewById(R.id.tv_swap_word).setVisibility(mSwitchArrow.getVisibility());

                if (lEngine == 1) {
                    mSwitchArrow.setEnabled(false);
                    mSwitchArrow.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_change_lang_selector));
                    return;
                } else {
                    String lTranslateLang = mTranslateLangManager.getCurSelectLangAbbreviation();

                    // StarDict 與 Lingoes 不提供語言互換
                    if ((lEngine != DICT_ENGINE_ID_STARDICT) && (lEngine != DICT_ENGINE_ID_LINGOES)) {
                        boolean lIsClickable = false;
                        // 翻譯語言也必須是可辨識的語言, 才可以互換
                        if ((lTranslateLang != null) && (lTranslateLang.length() > 0) && mRecogLangManager.containsLang(lTranslateLang)) {
                            lIsClickable = true;
                        }
                        if (lIsClickable) {
                            mSwitchArrow.setEnabled(true);
                            mSwitchArrow.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_swap_lang_selector));
                        } else {
                            mSwitchArrow.setEnabled(false);
                            mSwitchArrow.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_change_lang_selector));
                        }

                    }
                }
            }
            mActionBarView.requestLayout();
        }
    }

    // When the bookmark screen reports success, the bookmark icon and query are updated. A changed
    // engine reloads DictionaryMain and searches the current word again. Image processing is
    // logged and the screen returns to dictionary mode. Every return then tells the listener
    // "retry connect" and "reset go forward".
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PPLog.debugLog("Alden20180319", "從其他頁面返回, ");
        if ((requestCode == Intent_Main_BookAction) && (resultCode == Activity.RESULT_OK)) {
            Bundle lExtras = data.getExtras();
            if (lExtras != null) {
                boolean lIsBookmark = lExtras.getBoolean("a_Bookmark");
                String lBookmarkUUID = lExtras.getString("BookmarkUUID");
                if (lIsBookmark) {
                    if ((mAction != null) && !mAction.isEmpty()) {
                        mAction = "";
                    }
                    mImageButtonIsBookMark.setImageResource(R.drawable.dict_detail_in_bookmark_selector);
                    // The current history entry is linked to the new bookmark's id. The stored
                    // bookmark then replaces mQueryWord, but the query keeps its history id.
                    if (mQueryWord.mHistoryUUID != null) {
                        mRecordSqlLite.assignHistoryBookmarkID(mQueryWord.mHistoryUUID, lBookmarkUUID);
                    }
                    DictWordField lBookmarkWord = mRecordSqlLite.queryBookMarkByUUID(lBookmarkUUID);
                    if (lBookmarkWord != null) {
                        String lHistoryUUID = mQueryWord.mHistoryUUID;
                        mQueryWord = lBookmarkWord;
                        mCurrWord = lBookmarkWord.mData;
                        mWordTran = lBookmarkWord.mTrans;
                        mQueryWord.mHistoryUUID = lHistoryUUID;
                    }
                } else {
                    mCurrWord = mQueryWord.mData;
                    mWordTran = mQueryWord.mTrans;
                    mImageButtonIsBookMark.setImageResource(R.drawable.dict_detail_not_in_bookmark_selector);
                }
            }
        } else if ((requestCode == REQUEST_CHANGE_ENGINE) && (resultCode == Activity.RESULT_OK)) {
            mDictionaryMain.changeEngine();
            // The language bar is refreshed through MSG_CHANGE_LANG after 500 ms rather than right
            // away, after changeEngine has been called.
            mDictLocalHandler.sendEmptyMessageDelayed(MSG_CHANGE_LANG, 500);
            if ((mCurrWord != null) && !mCurrWord.isEmpty() && (mHandler != null)) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_WAIT_DLG, "DictionaryFragment.onActivityResult, 更新WebView, 顯示忙碌對話盒, mCurrWord = " + mCurrWord));
                mHandler.sendEmptyMessage(MSG_UPDATE_SEARCH_RESULT);
            }
        } else if (requestCode == Call_Image_Process_Screen) {
            switch (data.getExtras().getInt("JUDGE_CODE_ID")) {
                case 0:
                    PPLog.releaseLog("DictionaryFragment", "大頭貼\u3000or 影像優化\u3000成功");
                    break;
                case 1:
                    PPLog.releaseLog("DictionaryFragment", "失敗");
                    break;
                case 2:
                    PPLog.releaseLog("DictionaryFragment", "沒有檔案");
                    break;
                case 3: {
                    data.getExtras().getCharArray("IDENT_RESULT");
                    data.getExtras().getInt("CARD_DIRECTIONT");
                    data.getExtras().getByte("LANGUAGE");
                    data.getExtras().getInt("FILED");
                    PPLog.releaseLog("DictionaryFragment", "手刮辨識成功");
                    break;
                }
                case 4:
                    PPLog.releaseLog("DictionaryFragment", "影像處理失敗");
                    break;
                case 5:
                    PPLog.releaseLog("DictionaryFragment", "沒有傳送儲存或圖片路徑");
                    break;
                case 6:
                    PPLog.releaseLog("DictionaryFragment", "什麼都沒做");
                    break;
                default:
                    break;
            }
            prepareForDictionaryMode();
        }
        if (mListener != null) {
            mListener.onFragmentInteraction("retry connect");
            mListener.onFragmentInteraction("reset go forward");
        }
    }

    // The request codes tell apart the screens whose answers come back to onActivityResult.
    // MSG_TERMINATE_WAIT_DLG, MSG_SHOW_WAIT_DLG and the search and crop codes go to mHandler.
    // MSG_STOP_SPEAK, MSG_SAY_SOMETHING_VIA_TTS and MSG_CHANGE_LANG are handled by
    // mDictLocalHandler.
    private static final int DICT_ENGINE_ID_STARDICT = 5;
    private static final int DICT_ENGINE_ID_LINGOES = 7;
    private static final int Call_Image_Process_Screen = 1000;
    private static final int Intent_Main_SetLanguage = 1234;
    private static final int Call_History_Screen = 12345;
    private static final int Call_Bookmark_Screen = 12346;
    private static final int Call_Settings_Screen = 12347;
    private static final int Call_Web_Search_Screen = 12348;
    private static final int Intent_Main_BookAction = 12349;
    private static final int REQUEST_CHANGE_ENGINE = 12344;
    private static final int MSG_UPDATE_SEARCH_RESULT = 16;
    private static final int MSG_UPDATE_CROP_RECOG_BITMAP = 17;
    private static final int MSG_START_RANGE_SELECT = 22;
    private static final int MSG_TERMINATE_WAIT_DLG = 1;
    private static final int MSG_SHOW_WAIT_DLG = 2;
    private static final int MSG_CHANGE_LANG = 16386;
    private static final int MSG_STOP_SPEAK = 16384;
    private static final int MSG_SAY_SOMETHING_VIA_TTS = 16385;

    // Consumes Back in every mode. In CAMERA_MODE or ACTIVATE_MODE it returns to dictionary mode;
    // otherwise it only shows a hint toast, so Back never leaves this screen from here. Other keys
    // return false.
    public boolean myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mCurrentMode == CAMERA_MODE || mCurrentMode == ACTIVATE_MODE) {
                prepareForDictionaryMode();
            }else {
                mToast.setText(R.string.Com_remove_pencam_to_quit);
                mToast.show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit in the search box rebuilds the suggestion list and switches the clear icon on
        // or off.
        UpdateAndShowDropDownList();
    }

    // With an empty word it clears the issued-search flags and the result list and closes the wait
    // dialog, as long as the list view exists. Otherwise it shows the dialog and calls
    // performSearch, which may close it again when it refuses.
    private void PerformSearchAndInvalidateListView(String aWord) {
        PPLog.debugLog("Alden20180725", "DictionaryFragment.PerformSearchAndInvalidateListView, 搜尋字串為 : " + aWord);
        if((aWord == null) || aWord.isEmpty()){
            clearIssuedSearches();  // no search runs, so none is waited for
            if (mShowResultListView != null) {
                mShowResultListView.setSearchWord("");
                mShowResultListView.deferNotifyDataSetChanged();
                mShowResultListView.invalidateViews();
                // 關閉忙碌對話框
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TERMINATE_WAIT_DLG, "DictionaryFragment.PerformSearchAndInvalidateListView, 沒有輸入搜尋字串, 關閉忙碌對話盒"));
                }
            }
        } else {
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_WAIT_DLG, "DictionaryFragment.onActivityResult, onEditorAction, 顯示忙碌對話盒, mCurrWord = " + mCurrWord));
            }
            performSearch(aWord);
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    private void autoCompleteTextViewInit(RelativeLayout view) {
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        float lScreenWidth = dm.widthPixels;
        mTextViewRecogResult = (AutoCompleteTextView) view.findViewById(R.id.DictAutoCompleteTextView);

        Drawable[] lCompoundDrawables = mTextViewRecogResult.getCompoundDrawables();
        mSearchTextLeftDrawable = lCompoundDrawables[0];
        mSearchTextRightDrawable = lCompoundDrawables[2];

        mTextViewRecogResult.addTextChangedListener(this);

        mTextViewRecogResult.setDropDownVerticalOffset(Utility.convertPixel2DP(getActivity(), 8));
        // Example: on a 1080-pixel-wide screen where convertPixel2DP(10) returns 30, the drop-down
        // is 1080 - 120 = 960 wide and shifted 30 to the right.
        float lDropDownWidth = lScreenWidth - Utility.convertPixel2DP(getActivity(), 10) * 4;
        int lDropDownHorizontalOffset = Utility.convertPixel2DP(getActivity(), 10);

        mTextViewRecogResult.setDropDownWidth((int) lDropDownWidth);
        mTextViewRecogResult.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextViewRecogResult.setDropDownHorizontalOffset(lDropDownHorizontalOffset);

        // The listener is created before the right drawable is removed at the end of this method,
        // so it captures the clear icon from the layout.
        mTextViewRecogResult.setOnTouchListener(new RightDrawableOnTouchListener(mTextViewRecogResult) {
            @Override
            public boolean onDrawableTouch(final MotionEvent event) {
                // 點選右邊的 X, 清除字串
                if (mTextViewRecogResult != null) {
                    mTextViewRecogResult.setText("");
                }
                mCurrWord = "";
                PerformSearchAndInvalidateListView(mCurrWord);
                return true;
            }
        });

        mTextViewRecogResult.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTextViewRecogResult.dismissDropDown();
                    String lWord = mTextViewRecogResult.getText().toString().trim();
                    mCurrWord = lWord;

                    // The editor action starts a search only when neither the keyboard-close path
                    // nor the pen camera has one running.
                    if  (!mBoolLayoutChangedIssuedSearch && !mBoolPenCamIssuedSearch) {
                        mBoolAutoTextViewIssuedSearch = true;
                        PerformSearchAndInvalidateListView(mCurrWord);
                    }
                    return true; // Consume the event
                } else {
                    return false;
                }
            }
        });

        mTextViewRecogResult.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == mTextViewRecogResult) {
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mTextViewRecogResult, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mTextViewRecogResult.getWindowToken(), 0);
                    }
                }
            }
        });
        // The box starts without the clear icon, and UpdateAndShowDropDownList adds it back once
        // there is text.
        mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        mTextViewRecogResult.clearFocus();
    }

    // 利用 Handler 執行的 Tips 顯示
    private final Runnable showOneTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // Pending copies are removed, so repeated scheduling shows the tip once. The activity
            // and tip state are checked again because 550 ms have passed since scheduling.
            mShowTipsHandler.removeCallbacks(showOneTipsRunnable);
            if ((mActivity == null) || mActivity.isFinishing()) {
                return;
            }
            if (getCheckFirstTips()) {
                return;
            }

            if (mTipsManager == null)
                mTipsManager = new TipsManager(mShowTipsHandler);
            // The three arrays are read by the same index: title, description and target view of
            // each tip. Here there is one tip, pointing at the play speech button.
            String[] lTitle = new String[] { "" };
            String[] lDisplayString = new String[] {
                 getString(R.string.Tip1_pencam_button2_can_speak_too)
            };
            int[] lPredefinedArr = {
                  R.id.button_dic_play_tts
            };
            for (int i = 0; i < lTitle.length; i++) {
                mTipsWindow = new TipsWindow(getActivity());
                mTipsWindow.setTitle(lTitle[i]);
                mTipsWindow.setDescription(lDisplayString[i]);
                mTipsWindow.setMainTarget(new ViewTarget(lPredefinedArr[i], getActivity()));
                mTipsWindow.setMainTargetVisible(true);
                mTipsWindow.setButtonDismiss(true);
                mTipsManager.add(mTipsWindow);
            }
            mTipsManager.play();
        }
    };
    // Builds the suggestion list. It holds the recognition candidates that start with the same
    // letter as the input, but only when the input itself is one of them, followed by dictionary
    // words not already listed. The list is shown only with at least two entries. It also sets
    // mCurrWord to the trimmed input.
    private void UpdateAndShowDropDownList() {
        String lInputWord = mTextViewRecogResult.getText().toString().trim();
        PPLog.debugLog("Alden20180315", "get text = " + lInputWord);
        PPLog.debugLog("Alden20180315", "get mCurrWord = " + mCurrWord);

        if (lInputWord.length() > 0) {
            String[] lWords = mSearchDic.getSearchDis(lInputWord);

            ArrayList<String> lWordsList = new ArrayList<>();
            int lCounter = 0;
            int lRecogWordCounter = 0;
            if (mResultList != null) {
                for (int i = 0; i < mResultList.length; i ++) {
                    // Example: with candidates "cat", "car" and "dog", input "cat" keeps "cat" and
                    // "car". The dictionary words "cat" and "cattle" then add only "cattle",
                    // giving three entries. Input "ca" drops both candidates, because "ca" is not
                    // among them.
                    if ((mResultList[i].charAt(0) == lInputWord.charAt(0)) && !lWordsList.contains(mResultList[i])) {
                        lWordsList.add(mResultList[i]);
                        lRecogWordCounter ++;
                    }
                }
            }
            if (!lWordsList.contains(lInputWord)) {
                lWordsList.clear();
                lCounter = 0;
                lRecogWordCounter = 0;
            }
            boolean lBoolRecogResultInList = false;
            if (lRecogWordCounter != 0) {
                lBoolRecogResultInList = true;
            }
            if (lWords != null) {
                for (int i = 0; i < lWords.length; i ++) {
                    if (!lWordsList.contains(lWords[i])) {
                        lWordsList.add(lWords[i]);
                        lCounter ++;
                    }
                }
            }
            // toArray(new String[1]) on an empty list returns a single null entry, so the length
            // check below also rules out that case.
            String[] lIdientWords = lWordsList.toArray(new String[1]);
            mCurrWord = lInputWord;
            if((lIdientWords.length > 1) && ((lRecogWordCounter + lCounter) > 1)){
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        getActivity(),R.layout.word_list_item,lIdientWords);
                mTextViewRecogResult.setAdapter(adapter);
                final boolean lBoolRecogResultInList2 = lBoolRecogResultInList;
                mTextViewRecogResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id){
                        mTextViewRecogResult.dismissDropDown();
                        mTextViewRecogResult.setAdapter(null);
                        TextView lWordTextView = (TextView) v;

                        mCurrWord = lWordTextView.getText().toString().trim();
                        // A word that was a recognition candidate has its box cropped and shown.
                        // Any other word clears the picture and frees both crops. Either way the
                        // word is then searched.
                        int lResultIndex = (mResultList != null) ? Arrays.asList(mResultList).indexOf(mCurrWord) : -1;
                        if (lBoolRecogResultInList2 && (mResultList != null) &&
                                (mRecogInfo != null) && (lResultIndex >= 0)) {
                            // 觸發裁切圖片並且選字
                            CropBitmapByIndex(lResultIndex, mRecogInfo);
                        } else {
                            // 清除裁切的圖片
                            try {
                                mImageViewCapturePicture.setImageBitmap(null);
                                if(mBitmapCut != null){
                                    mBitmapCut.recycle();
                                    mBitmapCut = null;
                                }
                            } catch (Exception lE) {
                                PPLog.releaseLog(TAG, lE.getMessage(), lE);
                            }
                            if(mOldCutBitmap != null){
                                mOldCutBitmap.recycle();
                                mOldCutBitmap = null;
                            }
                        }

                        // 自動字典查詢
                        PerformSearchAndInvalidateListView(mCurrWord);
                    }
                });
            }
        } else {
            // 沒有輸入字串
            mTextViewRecogResult.dismissDropDown();
            mTextViewRecogResult.setAdapter(null);
        }
        if ((lInputWord != null) && (lInputWord.length() > 0)) {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
        } else {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        }
    }
    // Polls until speech stops or the thread is interrupted. It posts MSG_STOP_SPEAK only when not
    // interrupted, so a replaced watcher leaves the newer animation running.
    Runnable stopAnimation = new  Runnable() {

        @Override
        public void run() {
            // 等待語音播放結束
            while ((mTtsManager != null) && mTtsManager.isSpeaking() && !Thread.currentThread().isInterrupted()) {
            }
            if ((mDictLocalHandler != null) && !Thread.currentThread().isInterrupted()) {
                mDictLocalHandler.sendEmptyMessage(MSG_STOP_SPEAK);
            }
        }
    };

    // Returns null when the throttle refuses, and also after queuing speech in DICTIONARY_MODE or
    // in ACTIVATE_MODE. It returns TRUE only in CAMERA_MODE, so callers must handle a null result.
    public Boolean Button2MsgHandler(Handler pHandler, UVCCameraHandler aCameraHandler) {
        if(!AllowNextOp(Const.MIN_NEXT_OP_TIME_SLICE) == true) {
            return null;
        }
        if(mCurrentMode == DictionaryFragment.DICTIONARY_MODE) {
            mDictLocalHandler.sendEmptyMessage(MSG_SAY_SOMETHING_VIA_TTS);
        } else if (mCurrentMode == CAMERA_MODE) {
            return true;
        }
        return null;
    }

    // Fetches the current recognition and translation language managers from DictionaryMain.
    // mDictionaryMain must already exist, as initDict ensures.
    private void setLanguageManager() {
        LanguageSetting.setVersion(7);
        mRecogLangManager = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager = mDictionaryMain.getTranslateLangManager();
        mDictionaryMain.getGoogleTranslate();
        mDictionaryMain.getBaiduTranslate();
    }
    // Reads the texts from the action bar's current custom view. setActionBar must have installed
    // that view first, and both language managers must be set.
    private void UpdateLanguageBar() {
        View customView = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        mRecogTextView = (TextView) customView.findViewById(R.id.textview_ident_language);
        mRecogText = mRecogLangManager.getLangString();
        mRecogTextView.setText(mRecogText);
        mTransTextView = (TextView) customView.findViewById(R.id.ident_translation);
        mTransText = mTranslateLangManager.getLangString();
        mTransTextView.setText(mTransText);
        updateLangSettingsUI();
    }
    // Finds the class named below by reflection. It scans the class's declared methods for one
    // named CheckReDownloadTranstarDict, ignoring case, and invokes the first match with the
    // activity and aDismissListener as arguments. When the class or method is missing, or the call
    // fails, the exception is logged and the listener is not called from here.
    private void CheckTranstarDictStatus(final DialogInterface.OnDismissListener aDismissListener) {
        try {
            Class c;
            c = Class.forName("com.zenvetia.util.Utility");
            Method m1;
            if (c != null) {
                PPLog.debugLog("Alden20180615", "找到 Class = " + c.getName());
                ClassLoader cLoader = c.getClassLoader();
                Method[] methods = c.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++) {
                    String mth = methods[i].getName();
                    if ((mth != null) && mth.equalsIgnoreCase("CheckReDownloadTranstarDict")) {
                        PPLog.debugLog("Alden20180615", "找到 方法 = " + mth);
                        PPLog.debugLog("Alden20180615", "找到 return Type = " + methods[i].getReturnType());
                        PPLog.debugLog("Alden20180615", "找到 Modifier = " + Modifier.toString(methods[i].getModifiers()));
                        PPLog.debugLog("Alden20180615", "找到 方法的寫法 = " + methods[i]);
                        PPLog.debugLog("Alden20180615", "找到 方法的參數 = " + methods[i].getGenericParameterTypes());
                        Class[] paramTyp = methods[i].getParameterTypes();
                        for (int j = 0; j < paramTyp.length; j++) {
                            PPLog.debugLog("Alden20180615", "j = " + j + ", type = " + paramTyp[j]);
                        }
                        try {
                            m1 = c.getMethod("CheckReDownloadTranstarDict", paramTyp);
                            try {
                                PPLog.debugLog("Alden20180615", "調用 方法");
                                m1.invoke(cLoader.loadClass("com.zenvetia.util.Utility"), getActivity(), aDismissListener);
                                PPLog.debugLog("Alden20180502", "調用 方法 返回");
                            } catch (IllegalAccessException lE2) {
                                PPLog.debugLog("Alden20180615", "IllegalAccessException = " + lE2.getMessage());
                                lE2.printStackTrace();
                            } catch (InvocationTargetException lE2) {
                                PPLog.debugLog("Alden20180615", "InvocationTargetException = " + lE2.getMessage());
                                lE2.printStackTrace();
                            }
                        } catch (NoSuchMethodException lE) {
                            PPLog.debugLog("Alden20180615", "NoSuchMethodException = " + lE.getMessage());
                            lE.printStackTrace();
                        }
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException lE2) {
            lE2.printStackTrace();
        }
    }
    // Creates DictionaryMain on first use, bound to mHandler, so setHandler must have been called
    // before. It then loads preferences and language managers, hands the result list view to
    // DictionaryMain, and fills the language bar texts.
    private void initDict() {
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mDictionaryMain = " + mDictionaryMain);
        if (mDictionaryMain == null) {
            mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
            mDictionaryMain.setVersion(true);
        }
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mDictionaryMain = " + mDictionaryMain);
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mPreferenceInfoManager = " + mPreferenceInfoManager);
        if (mPreferenceInfoManager == null) {
            mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
        }
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mPreferenceInfoManager = " + mPreferenceInfoManager);
        setLanguageManager();
        mDictionaryMain.setListView(mShowResultListView);
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mRecogLangManager = " + mRecogLangManager);
        if (mRecogLangManager != null) {
            mRecogText = mRecogLangManager.getLangString();
            mRecogTextView.setText(mRecogText);
        }
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mRecogText = " + mRecogText);
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mTranslateLangManager = " + mTranslateLangManager);
        if (mTranslateLangManager != null) {
            mTransText = mTranslateLangManager.getLangString();
            mTransTextView.setText(mTransText);
        }
        PPLog.debugLog("Alden20180627", "DictioanryFragment.initDict : mTransText = " + mTransText);
        updateLangSettingsUI();
    }
    // Runs when the dismiss listener given to CheckTranstarDictStatus is called. If a restore was
    // requested, it sets engine mode 3, clears the request and drops the dictionary objects, so
    // initDict rebuilds them. It then refreshes the language bar, opens settings if
    // startupSettings asked for it, and attaches the keyboard layout listener.
    private void OperationAtOnResume() {
        boolean lRestoreTranstarEngine = Settings.getRestoreTranstarEngine(getActivity());
        PPLog.debugLog("Alden20180627", "在 DictionaryFragment.OperationAtOnResume, bRestoreTranstarEngine = " + lRestoreTranstarEngine);
        if (lRestoreTranstarEngine) {
            PreferenceInfoManager lPreferenceInfoManager = PreferenceInfoManager.getInstance(getActivity());
            lPreferenceInfoManager.setEngineMode(3);
            Settings.setRestoreTranstarEngine(getActivity(), false);
            mDictionaryMain = null;
            mPreferenceInfoManager = null;
            mRecogLangManager = null;
            mTranslateLangManager = null;
        }
        initDict();
        setLanguageManager();
        updateLangSettingsUI();
        UpdateLanguageBar();

        if (mEnterSettingAfterStart) {
            mEnterSettingAfterStart = false;
            if (mListener != null) {
                mListener.onFragmentInteraction("go forward");
            }
            startActivityForResult(prepareActivityIntent(null, "com.zenvetia.pencam.Setting.SettingsActivity"), Call_Settings_Screen);
        }
        if (mView != null) {
            // The listener added here is removed in onPause, so it is attached only while the
            // fragment is resumed.
            mView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }

        String lInputWord = mTextViewRecogResult.getText().toString().trim();
        if ((lInputWord != null) && (lInputWord.length() > 0)) {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
        } else {
            mTextViewRecogResult.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        }

        mView.requestLayout();
        if (mListener != null) {
            mListener.onFragmentInteraction("retry connect");
            mListener.onFragmentInteraction("init DictionaryFragment");
        }
    }

    @Override
    public void onResume() {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onResume");
        super.onResume();
        // The resume work is left to the dismiss listener, so OperationAtOnResume runs only when
        // that listener is called.
        CheckTranstarDictStatus(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OperationAtOnResume();
            }
        });
    }

    // Infers the soft keyboard from the view height. The first layout records the baseline. A drop
    // of at least dict_keyboard_height_change_offset counts as the keyboard being open, and the
    // suggestions are shown. When the height returns exactly to the baseline after that, the box's
    // word is searched, unless the editor action or the pen camera already started a search.
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mBackupOriginActivityRootViewHeight == 0) {
                mBackupOriginActivityRootViewHeight = mView.getHeight();
            } else {
                int lHeight = mView.getHeight();
                int lHeightDiff = mBackupOriginActivityRootViewHeight - lHeight;
                float lOffset = getResources().getDimension(R.dimen.dict_keyboard_height_change_offset);
                PPLog.debugLog("Alden20180316", "heightDiff = " + lHeightDiff);
                PPLog.debugLog("Alden20180316", "mNeedSearch = " + mNeedSearch);
                PPLog.debugLog("Alden20180316", "mWaitingForSearch = " + mWaitingForSearch);
                // Example: with a baseline of 1800, a height of 1100 gives 700, which is at least
                // the offset, so the keyboard counts as open. A height of 1800 later gives 0 and
                // triggers the search. A small change such as 20 does neither.
                if (lHeightDiff >= lOffset) {
                    mNeedSearch = true;
                    mWaitingForSearch = false;
                    if(!mTextViewRecogResult.isPopupShowing()){
                        UpdateAndShowDropDownList();
                        mTextViewRecogResult.showDropDown();
                    }
                } else {
                    // 按了完成鍵，鍵盤會消失，進行自動查詢
                    if (mNeedSearch && (lHeightDiff == 0)) {
                        if (mTextViewRecogResult != null) {
                            mTextViewRecogResult.dismissDropDown();
                            mTextViewRecogResult.setAdapter(null);
                        }
                        mNeedSearch = false;
                        mWaitingForSearch = false;
                        if ((mTextViewRecogResult != null) && !mBoolAutoTextViewIssuedSearch && !mBoolPenCamIssuedSearch) {
                            String lWord = mTextViewRecogResult.getText().toString().trim();
                            mCurrWord = lWord;
                            if ((mCurrWord != null) && !mCurrWord.isEmpty()) {
                                mBoolLayoutChangedIssuedSearch = true;
                                PerformSearchAndInvalidateListView(mCurrWord);
                            }
                        }
                    }
                }
            }
        }
    };

    // Hides the keyboard and stops the speech watcher and the speech itself. It resets the speaker
    // icon and drops the TTS reference, which onStart fetches again. It also removes the layout
    // listener added in OperationAtOnResume.
    @Override
    public void onPause() {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onPause");
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mTextViewRecogResult.getWindowToken(), 0);

        if ((mStopTtsThread != null) && mStopTtsThread.isAlive()) {
            if (!mStopTtsThread.isInterrupted()) {
                mStopTtsThread.interrupt();
            }
            while (mStopTtsThread.isAlive()) {
            }
        }
        mStopTtsThread = null;
        if (mTtsManager != null) {
            if (mTtsManager.isSpeaking()) {
                mTtsManager.stopSpeak();
            }
            mPlayTtsAnimationDrawable.stop();
            mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
            mTtsManager = null;
        }
        if (mView != null) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        super.onPause();
    }

    // Frees the web icons, stops the watcher and closes the TTS manager, unlike onPause, which
    // only drops it. It also releases the recognition wake lock, in case no result arrived.
    @Override
    public void onDestroy() {
        PPLog.debugLog("Alden20180326", "DictionaryFragment.onDestroy");
        super.onDestroy();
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

        if ((mStopTtsThread != null) && mStopTtsThread.isAlive()) {
            if (!mStopTtsThread.isInterrupted()) {
                mStopTtsThread.interrupt();
            }
            while (mStopTtsThread.isAlive()) {
            }
        }
        mStopTtsThread = null;
        if (mTtsManager != null) {
            if (mTtsManager.isSpeaking()) {
                mTtsManager.stopSpeak();
            }
            mTtsManager.close();
            mTtsManager = null;
        }
        releaseRecogWakeLock();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MySaveInstanceState(outState);
    }

    // Keys equal the field names and must match MyRestoreSavedInstance. mQueryWord is stored as a
    // Parcelable.
    protected void MySaveInstanceState(Bundle aBundle) {
        aBundle.putParcelable("mQueryWord", mQueryWord);
        aBundle.putInt("mCurrentMode", mCurrentMode);
        aBundle.putInt("mVersion", mVersion);
        aBundle.putString("mCurrWord", mCurrWord);
        aBundle.putString("mRecogLangString", mRecogLangString);
        aBundle.putString("mTranLangString", mTranLangString);
        aBundle.putString("mWordTran", mWordTran);
        aBundle.putString("mWebContent", mWebContent);
        aBundle.putString("mUsedDBName", mUsedDBName);
        aBundle.putString("mAction", mAction);
        aBundle.putString("mRecogText", mRecogText);
        aBundle.putString("mTransText", mTransText);
        aBundle.putBoolean("mEnterSettingAfterStart", mEnterSettingAfterStart);
        aBundle.putBoolean("mHasShowTips", mHasShowTips);
    }

    // Called from onCreate with the saved bundle, before onCreateView builds the views.
    protected void MyRestoreSavedInstance(Bundle aBundle) {
        mQueryWord = (DictWordField) aBundle.getParcelable("mQueryWord");
        mCurrentMode = aBundle.getInt("mCurrentMode");
        mVersion = aBundle.getInt("mVersion");
        mCurrWord = aBundle.getString("mCurrWord");
        mRecogLangString = aBundle.getString("mRecogLangString");
        mTranLangString = aBundle.getString("mTranLangString");
        mWordTran = aBundle.getString("mWordTran");
        mWebContent = aBundle.getString("mWebContent");
        mUsedDBName = aBundle.getString("mUsedDBName");
        mAction = aBundle.getString("mAction");
        mRecogText = aBundle.getString("mRecogText");
        mTransText = aBundle.getString("mTransText");
        mEnterSettingAfterStart = aBundle.getBoolean("mEnterSettingAfterStart");
        mHasShowTips = aBundle.getBoolean("mHasShowTips");
    }

    private boolean isHiraKataSmall(char aChar) {
        return true;
    }

    // Created with the looper of the thread that constructs the fragment. It handles speech start
    // and stop and the language bar refresh. Returning false lets the Handler's own handleMessage
    // run as well.
    Handler mDictLocalHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message aMessage) {
            switch (aMessage.what) {
                case MSG_STOP_SPEAK: {
                    if ((mTtsManager != null) && mTtsManager.isSpeaking()) {
                        mTtsManager.stopSpeak();
                    }
                    // The reference is dropped after speech stops, and SaySomethingViaTTS fetches
                    // the manager again for the next utterance.
                    mTtsManager = null;
                    if (mPlayTtsAnimationDrawable != null) {
                        mPlayTtsAnimationDrawable.stop();
                    }
                    if (mPlayTtsBtn != null) {
                        mPlayTtsBtn.setImageResource(R.drawable.action_bar_speak_selector);
                    }
                    PPLog.debugLog("Alden20180717", "訊息處理, 放音動畫停止");
                    break;
                }
                case MSG_SAY_SOMETHING_VIA_TTS: {
                    SaySomethingViaTTS();
                    break;
                }

                case MSG_CHANGE_LANG:
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        UpdateLanguageBar();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    // Calls onDrawableTouch when an ACTION_DOWN lands on the right compound drawable, allowing
    // fuzz pixels of slack. The drawable is read from the view once, in the constructor. Other
    // touches return false, so the view still handles them.
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        private int fuzz = 10;
        Drawable drawable;

        public RightDrawableOnTouchListener(TextView aView) {
            Drawable[] lCompoundDrawables = aView.getCompoundDrawables();
            if ((lCompoundDrawables != null) && (lCompoundDrawables.length == 4)) {
                drawable = lCompoundDrawables[2];
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN) && (drawable != null)) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Example: a view 500 wide, with a 40-wide drawable, paddingRight 10 and fuzz 10,
                // accepts x from 450 to 500. Vertically it accepts from paddingTop - 10 to height
                // - paddingBottom + 10.
                Rect lBounds = drawable.getBounds();
                // 觸碰點落在右邊圖示的範圍內 (含容許誤差)
                if ((x >= v.getWidth() - lBounds.width() - fuzz) && (x <= v.getWidth() - v.getPaddingRight() + fuzz)
                        && (y >= v.getPaddingTop() - fuzz) && (y <= v.getHeight() - v.getPaddingBottom() + fuzz)) {
                    return onDrawableTouch(event);
                }
            }
            return false;
        }

        public abstract boolean onDrawableTouch(MotionEvent event);
    }

    // The host receives plain strings: "go forward" before another screen opens, "reset go
    // forward" and "retry connect" on return, and "init DictionaryFragment" after resume.
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String uri);
    }

    // Splits the recognized text into candidate words off the UI thread. It then posts to
    // mDictLocalHandler, so mResultList is set and candidate 0 is cropped on that handler's
    // thread.
    class ProcessRecogResultThread extends Thread {
        private OCR_RECOG_INFO mInfo = null;
        public ProcessRecogResultThread(Context aContext, OCR_RECOG_INFO aInfo) {
            if (aInfo != null) {
                mInfo = aInfo;
            }
        }
        @Override
        public void run() {
            final String[] lResultList = Utility.parseRecogResultString(mActivity, mInfo.mWord);
            Rect lRect1 = new Rect(0, 0, 6, 65);
            Rect lRect2 = new Rect(49, 2, 121, 69);
            Rect lRect3 = new Rect(129, 0, 203, 69);
            Rect lRect4 = new Rect(212, 4, 278, 72);
            mCharRectList = new ArrayList<>();
            mCharRectList.add(lRect1);
            mCharRectList.add(lRect2);
            mCharRectList.add(lRect3);
            mCharRectList.add(lRect4);
            mDictLocalHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultList = lResultList;
                    CropBitmapByIndex(0, mInfo);
                }
            });
        }
    }
}
