/*
 * Runs a floating overlay window that shows a pen-camera preview, recognizes the word under the
 * pen and pastes it into the focused input field. The device reports events through mHandler. An
 * image-ready message loads the image file into mOcrParam and starts a TouchRecogThread at the
 * device's calibrated point. A recognition-result message runs ProcessRecogResultTask, whose
 * result comes back as two messages: one recycles the cut bitmaps, the other pastes the word
 * through the clipboard with an optional trailing space. init must set the WindowManager before
 * showWindow can work; hideWindow, detachWindow and release undo that setup in growing steps.
 * Connect messages drive a 3600 ms retry timer that prepares the device again while the window is
 * showing.
 */
package com.zenvetia.imageinputaar.windowManagement;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.Interface.LanguageResult;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.imageinputaar.AbstractScanDevice;
import com.zenvetia.imageinputaar.ImageInputService;
import com.zenvetia.imageinputaar.PPRotateBitmap;
import com.zenvetia.imageinputaar.R;
import com.zenvetia.imageinputaar.ocr.TouchRecogThread;
import com.zenvetia.imageinputaar.utilities.Utility;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements LanguageResult so the language picker it opens can call switchRecogLanguage back on
 * this same instance once the user picks a language.
 */
public class ImageInputMainWnd implements LanguageResult {

    private static final String TAG = "AldenDebug0515";
    /**
     * Static, so every instance shares one lock; it is held only around the writes to mIsShowing
     * in showWindow, hideWindow and detachWindow.
     */
    protected static Object mSync = new Object();
    /**
     * Set true by the connected message and false by the connecting message, hideWindow and
     * detachWindow; prepareView prepares the device only while it is false.
     */
    protected boolean mBoolOpenDevice = false;
    /**
     * True only after initImagePreview succeeded on the texture view; prepareView needs it before
     * calling prepareDevice.
     */
    protected boolean mBoolPreviewReady = false;
    /**
     * Records whether mView is currently added to mWindowManager, so the view is added and removed
     * at most once per attachment.
     */
    protected boolean mBoolViewAttached;
    protected WindowManager mWindowManager;
    protected Context mContext;
    protected AbstractScanDevice mPenCamDevice;
    protected WindowTouchController mWindowTouchController;
    protected LinearLayout mChangLangBtn;
    /**
     * Full frame decoded from the latest image file; startRecog wraps it in a PPRotateBitmap.
     */
    protected Bitmap mBitmap;
    /**
     * This and mOldCutBitmap are recycled and set to null whenever a cropped-bitmap message (17 or
     * 9009) arrives.
     */
    protected Bitmap mBitmapCut;
    protected Bitmap mOldCutBitmap;
    protected ImageButton mLogoButton;
    private ImageButton mCloseButton;
    private View mView;
    private WindowManager.LayoutParams mInputViewLayoutParam;
    private TextureView mUVCCameraTextureView;
    /**
     * Starts as an empty rect and is replaced only by a non-null rect passed to init or
     * showWindow; prepareView logs it.
     */
    private Rect mBound = new Rect(0, 0, 0, 0);
    private TextView mRecogLangTextView;
    private ImageView mRecogLangMoreIv;
    /**
     * Last word parsed by ProcessRecogResultTask, set just before the cropped-bitmap message is
     * sent.
     */
    private String mCurrWord = "";
    /**
     * Language code copied into mOcrParam for each recognition and checked against
     * mLangsMayAddSpace at paste time; the constructor replaces the "en" default with the stored
     * selection.
     */
    private String mSelectedLang = "en";
    /**
     * When false, no word gets a trailing space whatever the language.
     */
    private boolean mBoolAddSpaceForWord = true;
    /**
     * Exact-match list of language codes whose pasted words get a trailing space.
     */
    private ArrayList<String> mLangsMayAddSpace = new ArrayList<String>();
    private PPRotateBitmap mCurRotateBitmap;
    /**
     * A single OcrParam reused by every recognition: HandleImageReadyMessage fills the image
     * bytes, then startRecog fills point, language, angle and hand before a TouchRecogThread
     * receives it.
     */
    private OcrParam mOcrParam = new OcrParam();
    /**
     * Runs on every layout pass of mView; while the view is visible it starts a 500 ms poller that
     * starts the preview once the camera reports open, and it unregisters itself once the preview
     * is initializing or running.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout ( ) {
            int newVis = mView.getVisibility();
            log(getClass().getSimpleName() + ".mGlobalLayoutListener, newVis = " + newVis);
            log("新的狀態是可見的嗎? " + (newVis == View.VISIBLE ));
            if (newVis == View.VISIBLE) {
                // 現在 WindowManager 已經顯示了
                // 但我們還不確定 WindowManage 視圖上的 TextureView 是否已設置完成
                // 因此我們就每 500 毫秒檢查一次, 直到我們發現 mPenCamDevice 已經開啟
                // 表示一切就緒, 現在可以開始預覽了.
                if (mPenCamDevice != null) {
                    // A new Runnable is created on each visible layout pass; removeCallbacks(this)
                    // inside it only drops pending posts of that same instance.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run ( ) {
                            if (mPenCamDevice != null) {
                                log("這時候相機已經打開了嗎? " + mPenCamDevice.isCameraOpen());
                                // The preview is already starting or running, so stop polling and
                                // remove the listener so later layout passes create no more
                                // pollers.
                                if (mPenCamDevice.isPreviewInitializing() || mPenCamDevice.isPreviewing()) {
                                    mHandler.removeCallbacks(this);
                                    mView.getViewTreeObserver().
                                            removeOnGlobalLayoutListener(mGlobalLayoutListener);
                                    return;
                                }
                            }
                            // The camera is open but the preview has not started: start it once
                            // and let this poller end.
                            if (mPenCamDevice != null && mPenCamDevice.isCameraOpen()) {
                                mHandler.removeCallbacks(this);
                                log("相機已經打開了, 開始預覽");
                                mPenCamDevice.startPreview();
                            } else {
                                // The camera is not open yet: drop any pending copy of this
                                // runnable before re-posting, so only one retry is queued, 500 ms
                                // later.
                                mHandler.removeCallbacks(this);
                                mHandler.postDelayed(this, 500);
                            }
                        }
                    }, 500);
                }
            }
        }
    };
    /**
     * Set by showWindow and cleared by hideWindow or detachWindow; mRunnableHideWindow reads it to
     * decide whether to keep retrying.
     */
    private boolean mIsShowing;
    /**
     * Passed to WindowTouchController together with the layout params and the view.
     */
    private GestureDetector mGestureDetector;
    /**
     * handles all incoming message of other components.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message aMsg) {
            log(getClass().getSimpleName() + ".mHandler, aMsg.what = " + aMsg.what);
            log("ImageInputMainWnd 收到訊息 : " + aMsg.what);
            // 14 and 9006 share the recognition-result path, and 17 and 9009 share the
            // cropped-bitmap path; any other code is ignored.
            switch (aMsg.what) {
                case 14:
                case 9006:
                    HandleRecogResultReadyMessage(aMsg);
                    break;
                case 17:
                case 9009:
                    HandleUpdateCropedBitmapMessage(aMsg);
                    break;
                case 9008:
                    HandleShowInputWindowMessage(aMsg);
                    break;
                case 9007:
                    HandleHideInputWindowMessage(aMsg);
                    break;
                case 9010:
                    HandleSendResultToClipBoardMessage(aMsg);
                    break;
                case 9000:
                    HandleImageReadyMessage(aMsg);
                    break;
                case 9002:
                    HandleButton2Message(aMsg);
                    break;
                case 9012:
                    HandleConnectedMessage(aMsg);
                    break;
                case 9011:
                    HandleConnectingMessage(aMsg);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    /**
     * penCamDevice must not be null, since setHandler is called on it unconditionally; from then
     * on device events arrive in mHandler. The constructor then sets up fling detection and the
     * space-language list, and reads the recognition language saved for the current engine mode.
     */
    public ImageInputMainWnd ( Context context, AbstractScanDevice penCamDevice ) {
        log(getClass().getSimpleName() + ".Constructor()");
        mContext = context;
        mPenCamDevice = penCamDevice;
        mPenCamDevice.setHandler(mHandler);
        // 加一個簡單的手勢偵測器, 判斷手指移動的方向與速度
        mGestureDetector =
                new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling ( MotionEvent e1, MotionEvent e2,
                                             float velocityX, float velocityY
                    ) {
                        log("偵測到飛行中的手勢");
                        // Consumes the fling (returns true) if horizontal travel exceeds 250 px,
                        // vertical speed is under 100 px/s, or vertical travel exceeds 200 px
                        // either way. For example, a 300 px downward swipe at 800 px/s meets the
                        // third test. Only the remaining flings go to the default handling.
                        if (Math.abs(e1.getRawX() - e2.getRawX()) > 250.0f) {
                            log("水平方向移动距離過大");
                            return true;
                        }
                        if (Math.abs(velocityY) < 100.0f) {
                            log("手指移動的太慢了");
                            return true;
                        }
                        if (e2.getRawY() - e1.getRawY() > 200.0f) {
                            log("手指向下移動很快");
                            return true;
                        } else if (e1.getRawY() - e2.getRawY() > 200.0f) {
                            log("手指向上移動很快");
                            return true;
                        }
                        log("手指移動速度一般般");
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
        // 這些進行空白鍵處理的語系
        mLangsMayAddSpace.add("sq");
        // Membership is tested with contains on the exact code, so a code must match one of these
        // strings exactly.
        mLangsMayAddSpace.add("af");
        mLangsMayAddSpace.add("en");
        mLangsMayAddSpace.add("fr");
        mLangsMayAddSpace.add("de");
        mLangsMayAddSpace.add("iw");
        mLangsMayAddSpace.add("it");
        mLangsMayAddSpace.add("la");
        mLangsMayAddSpace.add("ms");
        mLangsMayAddSpace.add("no");
        mLangsMayAddSpace.add("pt");
        mLangsMayAddSpace.add("ro");
        mLangsMayAddSpace.add("ru");
        mLangsMayAddSpace.add("es");
        mLangsMayAddSpace.add("tr");
        mLangsMayAddSpace.add("uk");
        mLangsMayAddSpace.add("vi");
        mLangsMayAddSpace.add("cy");
        mLangsMayAddSpace.add("yi");
        // 設定初始的文字辨識的語系
        log("預設的辨識語言是 : " + mSelectedLang);
        // 取得文字辨識的語系
        // 先取得現在的文字辨識模式與文字辨識語系的選取狀態
        PreferenceInfoManager lPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
        // 設定語言列表的版本
        LanguageSetting.setVersion(8);
        // 設定語言資訊偏好管理員
        LangManager.setPreferenceInfoManager(lPreferenceInfoManager);
        // 取得目前在文字辨識模式下被選中的語言
        // 文字辨識語種的字串
        // e.g. en / es / fr ...
        mSelectedLang = LangManager.getRecogLangManager(mContext, lPreferenceInfoManager.getEngineMode
                ()).getCurGoogleSearchLangStringId();
        log("讀取到的辨識語言是 : " + mSelectedLang);
    }

    /**
     * Switches the close, language, more and logo icons to their not-connected drawables; the null
     * checks let it run before prepareView has looked up the views.
     */
    private void setNotConnected ( ) {
        if (mCloseButton != null) {
            mCloseButton.setImageResource(R.drawable.cross_red_not_connected);
        }
        if (mRecogLangTextView != null) {
            mRecogLangTextView.setBackgroundResource(R.drawable.ic_lang_not_connected);
        }
        if (mRecogLangMoreIv != null) {
            mRecogLangMoreIv.setImageResource(R.drawable.ic_more_not_connected);
        }
        if (mLogoButton != null) {
            mLogoButton.setImageResource(R.drawable.ic_claw_not_connected);
        }
    }

    /**
     * Removes the pending retry timer armed by HandleConnectingMessage and marks the device open,
     * so prepareView will not prepare it again.
     */
    private void HandleConnectedMessage ( Message message ) {
        log(getClass().getSimpleName() + ".HandleConnectedMessage()");
        PPLog.releaseLog("AldenDebug0515", "裝置已經連接");
        // 裝置連接到了, 那麼隱藏超時機制就不再需要了
        setConnected();
        mHandler.removeCallbacks(mRunnableHideWindow);
        mBoolOpenDevice = true;
    }

    /**
     * Mirror of setNotConnected with the connected drawables; it is also null-safe before the
     * views exist.
     */
    private void setConnected ( ) {
        if (mCloseButton != null) {
            mCloseButton.setImageResource(R.drawable.cross_red_connected);
        }
        if (mRecogLangTextView != null) {
            mRecogLangTextView.setBackgroundResource(R.drawable.ic_lang_connected);
        }
        if (mRecogLangMoreIv != null) {
            mRecogLangMoreIv.setImageResource(R.drawable.ic_more_connected);
        }
        if (mLogoButton != null) {
            mLogoButton.setImageResource(R.drawable.ic_claw_connected);
        }
    }

    /**
     * Marks the device not open and arms mRunnableHideWindow for 3600 ms; unless a connected
     * message removes it first, the runnable prepares the device again.
     */
    private void HandleConnectingMessage ( Message message ) {
        log(getClass().getSimpleName() + ".HandleConnectingMessage()");
        PPLog.releaseLog("AldenDebug0515", "裝置正在連接中");
        mBoolOpenDevice = false;
        setNotConnected();
        // 若在時限內沒有收到連接訊息, 就由 mRunnableHideWindow 處理
        mHandler.postDelayed(mRunnableHideWindow, 3600L);
    }

    /**
     * Replaces the system's primary clip with the text, so whatever the user had copied is
     * overwritten.
     */
    private void copyToClipboard ( String text ) {
        log(getClass().getSimpleName() + ".copyToClipboard()");
        ClipboardManager clipBoard =
                (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", text);
        clipBoard.setPrimaryClip(clip);
    }

    /**
     * Delivers the word by copying it to the clipboard and asking the focused accessibility node
     * to paste. It does nothing for null or empty text or when no field is focused, and any
     * exception is logged and swallowed.
     */
    private void pasteToTarget ( String text ) {
        log(getClass().getSimpleName() + ".pasteToTarget()");
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            String lWordToWrite = text;
            // With mSelectedLang "en" the clipboard gets "word "; with a code not in the list it
            // gets "word".
            String lSpace = checkIfAddSpace();
            if (ImageInputService.mFocusedInputView != null) {
                copyToClipboard(lWordToWrite + lSpace);
                ImageInputService.mFocusedInputView.performAction(AccessibilityNodeInfo
                        .ACTION_PASTE);
            }
        } catch (Exception ex) {
            PPLog.releaseLog("ZenveTiaLog", "要轉貼到剪貼簿的時候發生問題 : " + ex.getMessage(), ex);
        }
    }

    /**
     * Returns a single space only when the flag is on and the current language is in the list;
     * otherwise it returns an empty string.
     */
    private String checkIfAddSpace ( ) {
        log(getClass().getSimpleName() + ".checkIfAddSpace()");
        return (mBoolAddSpaceForWord && ifLangsMayAddSpace(mSelectedLang) ? " " : "");
    }

    private boolean ifLangsMayAddSpace ( String aLang ) {
        log(getClass().getSimpleName() + ".ifLangsMayAddSpace()");
        // 這些進行空白鍵處理的語系
        if (mLangsMayAddSpace.contains(aLang)) {
            return true;
        }
        return false;
    }

    /**
     * message.obj must be a String or null; pasteToTarget ignores null.
     */
    private void HandleSendResultToClipBoardMessage ( Message message ) {
        log(getClass().getSimpleName() + ".HandleSendResultToClipBoardMessage()");
        pasteToTarget((String) message.obj);
    }

    /**
     * Only makes the view enabled and visible; it does not add the view, change mIsShowing or
     * start the preview itself, although becoming visible runs the layout poller if it is still
     * registered.
     */
    private void HandleShowInputWindowMessage ( Message aMsg ) {
        log(getClass().getSimpleName() + ".HandleShowInputWindowMessage()");
        if (mView != null) {
            mView.setEnabled(true);
        }
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        log("現在視窗應該要出現");
    }

    /**
     * Makes the view disabled and invisible but leaves it attached and leaves the preview and
     * mIsShowing unchanged.
     */
    private void HandleHideInputWindowMessage ( Message aMsg ) {
        log(getClass().getSimpleName() + ".HandleHideInputWindowMessage()");
        if (mView != null) {
            mView.setEnabled(false);
        }
        if (mView != null) {
            mView.setVisibility(View.INVISIBLE);
        }
        log("現在視窗應該要隱藏");
    }

    /**
     * Parsing runs in an AsyncTask so it stays off the handler thread; aMsg.obj must be an
     * OCR_RECOG_INFO.
     */
    protected void HandleRecogResultReadyMessage ( Message aMsg ) {
        log(getClass().getSimpleName() + ".HandleRecogResultReadyMessage()");
        log("收到辨識結果訊息");
        ProcessRecogResultTask lProcessRecogResultTask = new ProcessRecogResultTask(mContext);
        lProcessRecogResultTask.execute((OCR_RECOG_INFO) aMsg.obj);
    }

    /**
     * Reads the image at the path in aMsg.obj into mOcrParam and mBitmap, then starts recognition
     * at the device's recalled calibrated point. A null or empty path is ignored; recognition is
     * skipped when the point is null or has -1 in either coordinate; read and decode errors are
     * logged.
     */
    protected void HandleImageReadyMessage ( Message aMsg ) {
        log(getClass().getSimpleName() + ".HandleImageReadyMessage()");
        log("收到影像訊息");
        String imagePath = (String) aMsg.obj;
        PPLog.debugLog("Alden20181019", "影像路徑 : " + imagePath);
        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }
        try {
            PPLog.debugLog("Alden20181019", "影像檔案物件 : " + new File(imagePath));
            mOcrParam.mImageData = Utility.readFile(imagePath);
            mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
            // Coordinates are narrowed to short for OcrParam: a point like (320, 180) passes
            // through unchanged, while values above 32767 would wrap around.
            int[] lCenterXy = mPenCamDevice.getRecalledCalibratedXY();
            // 當我們不曉得點筆座標位置的時候,
            // 不需要進行辨識
            if (lCenterXy != null && lCenterXy[0] != -1 && lCenterXy[1] != -1) {
                if (imagePath.endsWith(".jpg")) {
                    startRecog((short) lCenterXy[0], (short) lCenterXy[1], imagePath, null);
                } else {
                    startRecog((short) lCenterXy[0], (short) lCenterXy[1], imagePath,
                            null);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PPLog.debugLog("Alden20181019", e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            PPLog.debugLog("Alden20181019", e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            PPLog.debugLog("Alden20181019", e.getMessage(), e);
        }
    }

    protected void HandleButton2Message ( Message aMsg ) {
        log(getClass().getSimpleName() + ".HandleButton2Message()");
        log("收到發音訊息");
    }

    /**
     * Fills the shared mOcrParam with the point, the current language, a zero camera angle and
     * hand 1. It loads the image into the native OCR library according to the file extension, then
     * starts a TouchRecogThread with mHandler so its messages reach the switch above. A null path
     * returns before any thread starts.
     */
    private void startRecog ( short centerX, short centerY, String imagePath, String filePathDebug ) {
        log(getClass().getSimpleName() + ".startRecog()");
        try {
            mOcrParam.mCenterX = centerX;
            mOcrParam.mCenterY = centerY;
            mOcrParam.mRecogLang = mSelectedLang;
            // 影像角度當作 0 給出
            mOcrParam.mCameraAngle = 0;
            // A ".jpg" image is loaded from the bytes already read and a ".bmp" image from its
            // path bytes; any other extension loads nothing natively but still goes on to start
            // the thread.
            if (imagePath != null) {
                if (imagePath.endsWith(".jpg")) {
                    JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData, mOcrParam.mImageData.length
                    );
                } else if (imagePath.endsWith(".bmp")) {
                    JNIOCRSDK.PP_CreateBitmap_By_File(imagePath.getBytes());
                }
            } else {
                log("路徑名稱為 NULL, 無法進行 startRecog");
                return;
            }
            log("in startRecog, mBitmap = " + mBitmap);
            mCurRotateBitmap = new PPRotateBitmap(mBitmap);
            log("in startRecog, mCurRotateBitmap = " + mCurRotateBitmap);
            if (mCurRotateBitmap != null) {
                mOcrParam.mUsedHand = 1;
                // The thread gets the context, the handler, the shared params, both paths, a fixed
                // temp file under external storage named after the product, and false.
                new TouchRecogThread(mContext, mHandler, mOcrParam, filePathDebug, imagePath,
                        Environment.getExternalStorageDirectory().toString() + "/" +
                                PPLog.getProductName() + "/img_temp2_bin.jpg",
                        false).start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * init must have set mWindowManager first, or this returns without effect. A call while
     * already showing is ignored. Otherwise mIsShowing is set before prepareView re-adds the view
     * if it is detached and makes it visible.
     */
    public void showWindow ( Rect r, int layoutID,
                             View.OnClickListener clickHandler_Close,
                             View.OnClickListener clickHandler_Recog,
                             View.OnClickListener clickHandler_HandWriting
    ) {
        log(getClass().getSimpleName() + ".showWindow(), mIsShowing = " + mIsShowing);
        if (mWindowManager == null) {
            return;
        }
        if (mIsShowing) {
            // do nothing.
            return;
        } else {
            synchronized (mSync) {
                mIsShowing = true;
            }
        }
        // A null rect keeps the previous bound.
        if (r != null) {
            mBound = r;
        }
        prepareView(r, layoutID, clickHandler_Close, clickHandler_Recog,
                clickHandler_HandWriting
        );
    }

    /**
     * Both branches place the window at x = 0 and y = (screen height - 500) / 2 with top-left
     * gravity; on a 1920 px tall screen that gives y = 710.
     */
    private void prepareView ( Rect bound, int layOutID, View.OnClickListener aCloseClickHandler,
                               View.OnClickListener aRecogClickHandler,
                               View.OnClickListener aHandWritingClickHandler ) {
        log(getClass().getSimpleName() + ".prepareView()");
        // Show the proper view and add the view into WindowManager
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The view is inflated only the first time. Later calls rebuild the layout params, add the
        // existing view again if it was detached, and make it visible.
        if (mView == null) {
            // A layout id of zero or less falls back to the default pencam_input layout.
            if (layOutID > 0) {
                mView = layoutInflater.inflate(layOutID, null);
            } else {
                mView = layoutInflater.inflate(R.layout.pencam_input, null);
            }
            if (mBound != null) {
                log("mBound = (" + mBound.left + ", " + mBound.top + ") - (" + mBound.right + ", " +
                        mBound.bottom + ")");
            }
            int xPos = 0;
            int yPos = height - 500;
            yPos /= 2;
            log("xPos = " + xPos + ",  yPos = " + yPos);
            // TYPE_ACCESSIBILITY_OVERLAY exists from API 22; older releases get the system overlay
            // type. Both windows are non-focusable and not touch-modal, so key input and touches
            // outside the window go to the app underneath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                mInputViewLayoutParam =
                        new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, xPos,
                                yPos,
                                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );
            } else {
                mInputViewLayoutParam = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, xPos, yPos,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
                        );
            }
            mInputViewLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
            // The layout listener is registered after addView so the attached view's first layout
            // starts the preview poller; the touch controller receives the same params object and
            // view.
            mWindowManager.addView(mView, mInputViewLayoutParam);
            mView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
            mWindowTouchController =
                    new WindowTouchController(mInputViewLayoutParam, mView,
                            mWindowManager, mGestureDetector);
        } else {
            if (mBound != null) {
                log("mBound = (" + mBound.left + ", " + mBound.top + ") - (" + mBound.right + ", " +
                        mBound.bottom + ")");
            }
            int xPos = 0;
            int yPos = height - 500;
            yPos /= 2;
            log("xPos = " + xPos + ",  yPos = " + yPos);
            // A reused view gets fresh params at the same default position.
            mInputViewLayoutParam = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, xPos, yPos,
                    WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
            );
            mInputViewLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
            mView.setLayoutParams(mInputViewLayoutParam);
            // addView is skipped while the view is still attached, because WindowManager rejects a
            // view that has already been added.
            if (!mBoolViewAttached) {
                mWindowManager.addView(mView, mInputViewLayoutParam);
            }
            // Removing before adding keeps exactly one registration, whether or not the listener
            // unregistered itself after an earlier preview started.
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
            mView.setVisibility(View.VISIBLE);
            mView.invalidate();
            if (mWindowTouchController == null) {
                mWindowTouchController =
                        new WindowTouchController(mInputViewLayoutParam, mView,
                                mWindowManager, mGestureDetector);
            }
        }
        // Attached flag is true.
        mBoolViewAttached = true;
        // These two are looked up on every call; the views below are looked up and wired only
        // once, because their fields stay non-null across calls.
        mRecogLangMoreIv = (ImageView) mView.findViewById(R.id.iv_more_language);
        mLogoButton = (ImageButton) mView.findViewById(R.id.imageButton);
        // then set up close button click listener.
        if (mCloseButton == null) {
            mCloseButton = (ImageButton) mView.findViewById(R.id.imageButtonClose);
            if (mCloseButton != null) {
                mCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick ( View v ) {
                        // Acts only when the context is an AccessibilityService: it sets the
                        // global turn-off flag and opens the system accessibility settings in a
                        // new task, logging the error if no activity handles the intent.
                        if (mContext instanceof AccessibilityService) {
                            ImageInputService.mGlobalPref.mBoolTurnServiceOff = true;
                            // Launch the Accessibility Setting Menu, so that the user
                            // understands that this service has been turned off.
                            Intent intentLaunchSetting =
                                    new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intentLaunchSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            try {
                                mContext.startActivity(intentLaunchSetting);
                            } catch (ActivityNotFoundException e) {
                                PPLog.releaseLog("Alden20180511", e.getMessage(), e);
                            }
                        }
                    }
                });
            }
        }
        // initImagePreview runs only when the texture view is first found; if it fails,
        // mBoolPreviewReady stays false and the prepareDevice call at the end is skipped.
        if (mUVCCameraTextureView == null) {
            mUVCCameraTextureView = (TextureView) mView.findViewById(R.id.pencamInput_camera_view);
            if (mUVCCameraTextureView != null) {
                // Initialize the image preview.
                mBoolPreviewReady = false;
                PPLog.releaseLog("Alden20180511", "mPenCamDevice = " + mPenCamDevice);
                if (mPenCamDevice != null && mPenCamDevice.initImagePreview(mUVCCameraTextureView, 160, 90)
                ) {
                    PPLog.releaseLog(TAG, "L387 : 初始化 ImagePreview 成功");
                    mBoolPreviewReady = true;
                } else {
                    PPLog.releaseLog(TAG, "L391 : 初始化 ImagePreview 失敗");
                }
            }
        }
        if (mRecogLangTextView == null) {
            mRecogLangTextView = (TextView) mView.findViewById(R.id.tv_recog_lang);
            updateDisplayedRecogLang();
        }
        // The button gets the window touch controller as its touch listener and a click listener
        // that opens the language picker.
        if (mChangLangBtn == null) {
            mChangLangBtn = (LinearLayout) mView.findViewById(R.id.ll_change_lang);
            if (mChangLangBtn != null) {
                mChangLangBtn.setOnTouchListener(mWindowTouchController);
                mChangLangBtn.setOnClickListener(new View.OnClickListener( ) {
                    @Override
                    public void onClick ( View v ) {
                        log("要出現語系選單啦!");
                        // 首先設定 LanguageResult 的實例
                        // 也就是告訴語言選單,
                        // 選好語言時應該要呼叫哪一個函式
                        LanguageSetting.setLanguageResult(ImageInputMainWnd.this);
                        // 始終將語言選單設定到 OCR 模式.
                        PreferenceInfoManager.getInstance(mContext).setEngineMode(0);
                        Bundle tempBundle2 = new Bundle();
                        // 設定新版本的語言列表
                        tempBundle2.putInt("VERSION", 8);
                        tempBundle2.putInt("ACTIONBAR_LAYOUT",
                                R.layout.imageinputaar_language_select_actionbar_layout
                        );
                        Intent aIntent = new Intent();
                        aIntent.putExtras(tempBundle2);
                        aIntent.setClass(mContext, LanguageSetting.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context
                        // that is not an activity, such as a service; the added flags keep the
                        // picker out of recents and let it open as its own document task.
                        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        aIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        aIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        mContext.startActivity(aIntent);
                    }
                });
            }
        }
        log("準備預覽, mPenCamDevice = " + mPenCamDevice);
        log("準備預覽, mUVCCameraTextureView = " + mUVCCameraTextureView);
        log("準備預覽, mBoolOpenDevice = " + mBoolOpenDevice);
        log("準備預覽, mBoolPreviewReady = " + mBoolPreviewReady);
        // The device is prepared only when a preview surface exists, preview setup succeeded, and
        // the device is not already marked open.
        if (mPenCamDevice != null && mUVCCameraTextureView != null && !mBoolOpenDevice && mBoolPreviewReady
        ) {
            mPenCamDevice.prepareDevice();
        }
    }

    /**
     * Sets the preference manager and list version again before asking the mode-0 language manager
     * for the display name of mSelectedLang.
     */
    private void updateDisplayedRecogLang ( ) {
        log(getClass().getSimpleName() + ".updateDisplayedRecogLang()");
        // update language string.
        if (mRecogLangTextView != null) {
            LangManager.setPreferenceInfoManager(PreferenceInfoManager.getInstance(mContext));
            LanguageSetting.setVersion(8);
            mRecogLangTextView.setText(LangManager.getRecogLangManager(mContext, 0).getLangString
                    (mSelectedLang));
        }
    }

    /**
     <p>繼承自 LanguageResult 的函式，用來改變辨識的語言. </p>
     */
    @Override
    public void switchRecogLanguage ( String aInputLangInGoogleCode ) {
        log(getClass().getSimpleName() + ".switchRecogLanguage()");
        PPLog.releaseLog(TAG, "選擇的語系的簡碼為 : " + aInputLangInGoogleCode);
        // 設定語言資訊偏好管理員
        LangManager.setPreferenceInfoManager(PreferenceInfoManager.getInstance(mContext));
        LanguageSetting.setVersion(8);
        PPLog.releaseLog(TAG, "選擇的語系的明文為 : " +
                LangManager.getRecogLangManager(mContext, 0).getLangString
                        (aInputLangInGoogleCode));
        // Only later recognitions and pastes see the new code: startRecog copies mSelectedLang
        // into mOcrParam each time, and checkIfAddSpace reads it when pasting.
        mSelectedLang = aInputLangInGoogleCode;
        updateDisplayedRecogLang();
    }

    public boolean isShowing ( ) {
        return mIsShowing;
    }

    /**
     * Recycles both cut bitmaps to release their pixels at once, then nulls the fields so the same
     * objects are never recycled or drawn again.
     */
    protected void HandleUpdateCropedBitmapMessage ( Message aMsg ) {
        log(getClass().getSimpleName() + ".HandleUpdateCropedBitmapMessage()");
        if (mCurrWord != null && mCurrWord.length() > 0) {
            PPLog.debugLog("Alden20180511", "要顯示裁切的圖!, mBitmapCut = " + mBitmapCut);
        } else {
            log("what!? mCurrWord is null or empty?");
        }
        if (mBitmapCut != null) {
            mBitmapCut.recycle();
            mBitmapCut = null;
        }
        if (mOldCutBitmap != null) {
            mOldCutBitmap.recycle();
            mOldCutBitmap = null;
        }
    }

    /**
     * Must run before showWindow, because it stores the WindowManager and then builds, attaches
     * and wires the view; it does not set mIsShowing, so a later showWindow still goes ahead.
     */
    public void init ( WindowManager windowManager, Rect r, int layoutID,
                       View.OnClickListener aCloseListener, View.OnClickListener aRecogListener,
                       View.OnClickListener aHandWritingListener ) {
        log(getClass().getSimpleName() + ".init()");
        mWindowManager = windowManager;
        if (r != null) {
            mBound = r;
        }
        prepareView(r, layoutID, aCloseListener, aRecogListener, aHandWritingListener);
    }

    public boolean isCameraOpen ( ) {
        log(getClass().getSimpleName() + ".isCameraOpen()");
        if (mPenCamDevice != null) {
            return mPenCamDevice.isCameraOpen();
        }
        return false;
    }

    /**
     * Stops the preview and hides the view but keeps it attached so showWindow can reuse it; it
     * returns true in every case, including when already hidden.
     */
    public boolean hideWindow ( ) {
        log(getClass().getSimpleName() + ".hideWindow(), mIsShowing = " + mIsShowing);
        log("隱藏視窗, hideWindow called, 停止預覽, mPenCamDevice = " + mPenCamDevice);
        if (!mIsShowing) {
            return true;
        } else {
            synchronized (mSync) {
                mIsShowing = false;
            }
        }
        if (mPenCamDevice != null) {
            mPenCamDevice.stopPreview();
            // Clearing this lets the next prepareView call prepareDevice again.
            mBoolOpenDevice = false;
        }
        if (mView != null && mWindowManager != null && mBoolViewAttached) {
            mView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * Like hideWindow, but it also removes the view from the WindowManager, and it runs even when
     * not showing; it returns true only when a view was actually removed.
     */
    public boolean detachWindow ( ) {
        log(getClass().getSimpleName() + ".detachWindow()");
        log("移除視窗, detachWindow called, 停止預覽, 由 WindowManager 中移除視窗");
        if (mIsShowing) {
            synchronized (mSync) {
                mIsShowing = false;
            }
        }
        if (mPenCamDevice != null) {
            mPenCamDevice.stopPreview();
            mBoolOpenDevice = false;
        }
        if (mView != null && mWindowManager != null && mBoolViewAttached) {
            mView.setVisibility(View.INVISIBLE);
            mWindowManager.removeViewImmediate(mView);
            mBoolViewAttached = false;
            return true;
        }
        return false;
    }

    /**
     * Hides the window if it is showing, releases the device, then removes the view if attached,
     * in that order; it returns whether a view was removed.
     */
    public boolean release ( ) {
        log(getClass().getSimpleName() + ".release()");
        log("釋放視窗, release called, 釋放點譯筆裝置, 由 WindowManager 中移除視窗");
        if (mIsShowing) {
            hideWindow();
        }
        // release device first
        if (mPenCamDevice != null) {
            mPenCamDevice.releaseDevice();
        }
        // detach window
        if (mView != null && mWindowManager != null && mBoolViewAttached) {
            mWindowManager.removeViewImmediate(mView);
            mBoolViewAttached = false;
            return true;
        }
        return false;
    }

    private void log ( String aMsg ) {
        PPLog.debugLog(TAG, "點譯筆輔助輸入工具 : " + aMsg);
    }

    /**
     * Timeout armed by HandleConnectingMessage. It posts work to mHandler that shows the
     * not-connected icons; while the window is showing, it re-arms itself for another 3600 ms and
     * prepares the device again. Retries repeat until a connected message removes the timer or the
     * window stops showing.
     */
    private Runnable mRunnableHideWindow = new Runnable( ) {
        @Override
        public void run ( ) {
            log(getClass().getSimpleName() + ".mRunnableHideWindow");
            PPLog.releaseLog(TAG, "裝置在時限之中還沒有連接");
            mHandler.post(new Runnable( ) {
                @Override
                public void run ( ) {
                    setNotConnected();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Once hideWindow or detachWindow has cleared mIsShowing, the timer is not
                    // re-armed and retries stop.
                    if (mIsShowing) {
                        // 超時仍未連接時, 再次準備裝置並重新計時
                        mHandler.postDelayed(mRunnableHideWindow, 3600L);
                        mPenCamDevice.prepareDevice();
                    }
                }
            });
        }
    };

    /**
     * Parses a recognition result on a background thread and returns the first word; onPostExecute
     * runs on the main thread and hands the display and paste steps to mHandler.
     */
    public class ProcessRecogResultTask extends AsyncTask<OCR_RECOG_INFO, Integer, String> {
        Context mContext;

        ProcessRecogResultTask ( Context aContext ) {
            mContext = aContext;
        }

        @Override
        protected String doInBackground ( OCR_RECOG_INFO... recogInfos ) {
            String[] lResultWordsArray;
            String lCurrWord = "";
            // 這個迴圈應該只會跑一次
            for (OCR_RECOG_INFO lRecogInfo : recogInfos) {
                if (isCancelled( )) {
                    break;
                }
                lResultWordsArray = Utility.parseRecogResultString(mContext, lRecogInfo.mWord);
                // Only the first entry of the parsed array is kept as the word.
                lCurrWord = lResultWordsArray[0];
                log("解決無辨識結果的顯示字串的問題, mCurrWord = " + lCurrWord);
                PPLog.debugLog("20181019", "解析辨識結果 : lCurrWord = " + lCurrWord);
            }
            return lCurrWord;
        }

        @Override
        protected void onPostExecute ( String result ) {
            // mCurrWord is set before 9009 is sent so HandleUpdateCropedBitmapMessage sees the new
            // word; 9010 then carries the same word to be pasted. Both messages are queued and
            // handled in the order sent.
            mCurrWord = result;
            mHandler.sendEmptyMessage(9009);
            mHandler.sendMessage(
                    mHandler.obtainMessage(9010,
                            mCurrWord
                    ));
        }
    }

}
