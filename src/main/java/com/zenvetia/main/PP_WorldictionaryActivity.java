/*
 * Runs the main camera screen, which recognises words from live preview frames and shows their
 * translations. It opens the back camera, and each preview frame that arrives while the device is
 * still, no focus is running and no recognition or translation is busy is copied to a shared
 * buffer and handed to an OCRecogThread. That thread reports back through mHandler message ids;
 * message 14 starts a ParseRecogResultThread, which looks the recognised words up through
 * mDictionaryMain, updates the TouchView tip and history list, then clears m_bIsTranslating so the
 * next frame can start a new cycle. The same activity also handles still capture, gallery and
 * sentence images, file-import intents, the search UI, licence and purchase buttons, and the
 * hand-off to a USB pen camera. The lifecycle flags m_bPausing, m_bStoping and
 * m_ActivityDestroyInitiated, together with the surface callbacks, decide when the camera preview
 * is started or released.
 */
package com.zenvetia.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.adwhirl.AdWhirlLayout;
import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.camera.CameraTool;
import com.zenvetia.imageprocess.ImageProcessingLib;
import com.zenvetia.camera.ImageTool;
import com.zenvetia.camera.LightHTC;
import com.zenvetia.camera.MyCamera;
import com.zenvetia.dewsrc.JNISDK_DEWSRC;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.model.Const;
import com.zenvetia.model.GlobalRaw;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocrobj.OCR_RECOG_INFO;
import com.zenvetia.ocrobj.OCR_RECOG_SETTING;
import com.zenvetia.ocrobj.OCRecogThread;
import com.zenvetia.pencam.main.UsbPenCamActivity;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.preview.PreviewActivity;
import com.zenvetia.preview.SentenceImagePreviewActivity;
import com.zenvetia.record.Bookmark;
import com.zenvetia.record.HistoryDataStruct;
import com.zenvetia.record.HistoryShowActivity;
import com.zenvetia.record.SearchQueryResults;
import com.zenvetia.setting.License_register;
import com.zenvetia.setting.Settings;
import com.zenvetia.setting.SettingsActivity;
import com.zenvetia.util.Utility;
import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;
import com.serenegiant.usb.USBMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main screen activity; it is its own accelerometer listener (onSensorChanged), camera surface
 * callback (surfaceCreated/Changed/Destroyed), ad callback, uncaught-exception handler and
 * permission-result callback.
 */
public class PP_WorldictionaryActivity extends PPBaseWorldictionaryActivity implements SensorEventListener,
        SurfaceHolder.Callback, AdWhirlLayout.AdWhirlInterface, Thread.UncaughtExceptionHandler,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "MainGate";
    /**
     * Preference key read and then set to false by openFirstTime, so the first-run engine defaults
     * in onCreate are written only once per install.
     */
    private static final String FIRSET_OPEN = "FirstOpen";
    /**
     * Threshold used by updateTipData: after this many consecutive recognitions of different words
     * that are not in the dictionary, the tip is updated anyway.
     */
    private static final int MAX_THESAMERECOGWORD_COUNT = 3;
    private static final int MAX_DEVICE_MOVEING_COUNT = 3;
    /**
     * Camera id passed to Camera.open and to ImageTool.setCameraDisplayOrientation in
     * startPreview.
     */
    private static final int CAMERA_FACING_BACK = 0;
    /**
     * Request code handled at the end of onActivityResult, which opens BillingMain.
     */
    private static final int REQUEST_CODE_FOR_UNLOCK = 10001;
    public static String NotRestartFromError = "NotRestartFromError";
    private FrameLayout mBookMarkFrameLayout;
    private FrameLayout mFLFlashLightButton;
    private FrameLayout mHistoryFrameLayout;
    private boolean mIsHandleFlashlight;
    private LinearLayout mLL_preview_operators;
    private ImageButton mLoadButton;
    private ImageButton mLoadPicImageButton;
    private ImageView mMaginifierView;
    private RelativeLayout mRL_main_listview;
    private FrameLayout mSearchFrameLayout;
    private FrameLayout mSettingFrameLayout;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private String mTestCategorisString;
    /**
     * Counts sensor samples with a stable Z average after movement was detected; onSensorChanged
     * triggers one autofocus when it reaches 3.
     */
    private int m_DeviceAccelerationZValueStableCount = 0;
    /**
     * Number of consecutive recognitions of a different non-dictionary word, reset to 0 whenever
     * updateTipData decides to show the tip.
     */
    private int m_DifferentRecogWordCount = 0;
    /**
     * Preview size picked by setCameraParameters; the preview callback uses it for the OCR centre
     * point and for the surface-to-frame scale.
     */
    private int m_PreviewWidth = 0;
    private int mPreviewHeight = 0;
    /**
     * Display rotation in degrees returned by ImageTool when the camera opens; it is used to
     * rotate landscape JPEGs and, for 90 or 270, to swap display width and height when picking
     * sizes.
     */
    private int mCameraAngle = 0;
    /**
     * Delay for posting adjustLayout_Runnable in OperationAtOnResume; nothing in this class
     * changes it from 0.
     */
    private int mUpdateLayoutDelayTime = 0;
    /**
     * Screen diagonal in inches set by initialAboutViews; above 9.0 setCameraParameters asks for a
     * larger minimum picture size.
     */
    private float mScreenInch = 0.0f;
    /**
     * Z acceleration baseline for movement detection; it starts at roughly gravity (9.8) and is
     * moved to the current average each time a movement is detected.
     */
    private float m_DeviceAccelerationZValue = 9.8f;
    /**
     * Vertical position of the recognition target as a fraction of the TouchView height;
     * AdjustLayout recomputes it from the magnifier size, and the OCR centre, focus area and tip
     * icon all use it.
     */
    private float mHeightProtraiteCenterScale = 0.250f;
    /**
     * Previous accelerometer reading on each axis, used by onSensorChanged to measure how much the
     * device moved between two samples.
     */
    private float[] fPreSensorValue = new float[3];
    /**
     * Extra key, and also the expected value, that SentenceImagePreviewActivity returns to ask for
     * a new image.
     */
    public static final String ReTakeImage = "ReTakeImage";
    /**
     * Time of the last accepted purchase-button click; clicks within 250 ms of it are ignored.
     */
    private long m_LastPurchaseBtnClickTick = 0;
    /**
     * True while the layout still has to be adjusted: set in onCreate and cleared by message 32
     * only when AdjustLayout succeeds; each OperationAtOnResume re-posts the adjustment while it
     * stays true.
     */
    private boolean m_NeedAdjustLayout = false;
    /**
     * Makes initialAboutViews bind the views and read the screen size once per activity instance.
     */
    private boolean m_InitialAboutViewsRequired = false;
    /**
     * Set when the sentence preview asks for a retake; OperationAtOnResume consumes it by
     * reopening the image-source popup.
     */
    private boolean bNeedRetakeImage = false;
    /**
     * Set by onSaveInstanceState and cleared in OperationAtOnResume; while set, preview frames are
     * ignored, and onDestroy leaves the broadcast service running.
     */
    private boolean m_ActivityDestroyInitiated = false;
    /**
     * Whether a fixed focus area is used; it starts as "is portrait" and setCameraParameters
     * clears it when the camera cannot take focus areas.
     */
    private boolean mIsNeedAreaFocus = false;
    /**
     * One-shot flag armed by every successful startPreview; onSensorChanged uses it so that only
     * the first stable period after a preview start triggers an autofocus.
     */
    private boolean m_isStartPreviewFocus = false;
    /**
     * True between a successful startPreview and stopPreview or closeCamera; the search listeners
     * use it to decide whether to restart the preview.
     */
    private boolean m_IsPreviewing = false;
    private boolean m_bPausing = false;
    private boolean m_bStoping = false;
    /**
     * True when the summed per-axis change of the last accelerometer sample is below 0.5; preview
     * frames are handed to OCR only while it holds.
     */
    private boolean m_IsStableMove = false;
    /**
     * Busy flags for the two stages: recognition (OCR thread running) and translation
     * (ParseRecogResultThread running); either one blocks new frames.
     */
    private boolean m_bIsRecognising = false;
    private boolean m_bIsTranslating = false;
    private boolean m_isDeviceMoving = false;
    /**
     * Armed by the first Back press and disarmed again after 3.5 s; a second press while armed
     * tears the screen down.
     */
    private boolean mReallyQuit = false;
    private boolean m_bShowTipOnce = true;
    /**
     * True until surfaceCreated and again after surfaceDestroyed; OperationAtOnResume restarts the
     * preview directly only when the surface still exists or the activity is resuming from pause.
     */
    private boolean m_bIsSurfaceViewDestroyed = true;

    /**
     * View-to-camera mapping and resulting focus rectangle, both filled by setFocusAreaMatrix.
     */
    private Matrix matrix = new Matrix();
    private Rect focusRect = new Rect();
    private SensorManager m_SensorManager = null;
    private Sensor m_Sensor = null;
    /**
     * Last up to three Z acceleration samples, newest first, averaged by onSensorChanged.
     */
    private ArrayList<Float> m_alValue = new ArrayList<Float>();
    /**
     * Snapshot of the previous run's candidate entries (index 0 first word, 1 second word); the
     * next ParseRecogResultThread reuses their translations when the same words are recognised
     * again.
     */
    private ArrayList<HistoryDataStruct> m_preResultArray = new ArrayList<HistoryDataStruct>();
    /**
     * Working list built during one ParseRecogResultThread run and cloned into m_preResultArray
     * when non-empty.
     */
    private ArrayList<HistoryDataStruct> m_tempPreResultArray = new ArrayList<HistoryDataStruct>();

    private FrameLayout mAdFrameLayout = null;
    private FrameLayout mFLPurchaseDictButton = null;
    private FrameLayout mFLSentenceTranslateButton = null;
    private FrameLayout mFLPurchaseButton = null;
    private RelativeLayout mTouchViewLayout = null;
    private PopupWindow sentencePopupWindow = null;
    private ImageButton mTakePictureButton = null;
    private ImageButton mCamerPlayButton = null;
    private ImageButton mPurchaseDictButton = null;
    private Camera mCamera = null;
    private ToneGenerator mShutterTone = null;
    private Drawable mDrawableCameraPlay = null;
    private Drawable mDrawableCameraPause = null;
    private PopupWindow mPopupWinShowIndex = null;
    private Context mContext = null;
    /**
     * Non-null only while a recognition thread is running; set by the preview callback and cleared
     * by finishRecog (message 5).
     */
    private OCRecogThread mRecogThread = null;
    /**
     * At most one translation thread exists at a time; message 14 starts it only when this is
     * null, and onPause or initRecog interrupt and drop it.
     */
    private ParseRecogResultThread mParseRecogResultThread = null;
    /**
     * Recreated on each successful startPreview and dropped on pause or search; the preview
     * callback dereferences it, so frames are only processed while a preview started by
     * startPreview is running.
     */
    private AutoFocusManager mAutoFocusManager = null;
    private TouchView mTouchView = null;
    private IabHelper mBillingHelper = null;
    /**
     * Reused for every frame; the callback overwrites centre and language fields before starting
     * each recognition.
     */
    private OCR_RECOG_SETTING mOCRRecogSetting = new OCR_RECOG_SETTING();
    /**
     * Camera error dialog, created once by showCameraOpenErrorDlg and dismissed in onPause;
     * OperationAtOnResume skips restarting the preview while it is showing.
     */
    private AlertDialog mMyAlertDialog = null;
    protected ToggleButton mFlashlightButton = null;
    private VersionManage mLiteManager = null;
    /**
     * Created once by HandlePenCamera, registered in OperationAtOnResume and unregistered on
     * connect or before leaving for the pen camera; destroyed in onDestroy.
     */
    private USBMonitor mUSBMonitor = null;
    private RelativeLayout camera_main_layout = null;
    private boolean mCameraPermissionRequested = false;
    private int mIntCameraPermissionRequestReturned = 0;
    private String mAction = "";
    private Bundle mSavedInstanceState = null;
    private boolean mOnRequestPermission = false;
    private boolean mPermissionGranted = true;

    /**
     * Toggles the sentence image source popup, anchored to the clicked button.
     */
    View.OnClickListener mSentenceBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getSentenceImageDialog(view);
        }
    };

    /**
     * Tapping the tip popup dismisses it and drops the reference, so createTipPopupWindow would
     * build a fresh one next time.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mPopupWinShowIndex != null && mPopupWinShowIndex.isShowing()) {
                mPopupWinShowIndex.dismiss();
                mPopupWinShowIndex = null;
            }
        }
    };

    /**
     * Posted on the flashlight frame from OperationAtOnResume so it runs after the view has had a
     * chance to lay out; it routes through message 32 and does nothing once Back has set mHandler
     * to null.
     */
    private Runnable adjustLayout_Runnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null)
                mHandler.sendEmptyMessage(32);
        }
    };


    /**
     * Cancel button of the camera error dialog: the screen cannot work without a camera, so the
     * activity finishes.
     */
    DialogInterface.OnClickListener onOpenCameraFailedButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            PPLog.releaseLog(TAG, "onOpenCameraFailedButtonClickListener");
            dialog.dismiss();
            PPLog.releaseLog(TAG, "onOpenCameraFailedButtonClickListener Leave by finish Activity");
            PP_WorldictionaryActivity.this.finish();
        }
    };

    /**
     * "Contact us" button of the camera error dialog: opens the error report mail and then
     * finishes.
     */
    DialogInterface.OnClickListener onErrorReportClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            PPLog.releaseLog(TAG, "onErrorReportClickListener");
            dialog.dismiss();
            VersionManage.showEmailError(PP_WorldictionaryActivity.this, false);
            PPLog.releaseLog(TAG, "onErrorReportClickListener Leave by finish Activity");
            PP_WorldictionaryActivity.this.finish();
        }
    };

    /**
     * Starts one recognition per accepted preview frame. A frame is used only when no recognition
     * or translation is running, the last sensor sample was stable, no autofocus is in progress,
     * both language managers exist and data is present.
     */
    Camera.PreviewCallback mPreviewcallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (!m_bIsRecognising &&
                    null == mRecogThread && !m_bIsTranslating
                    && m_IsStableMove
                    && !mAutoFocusManager.getAutoFocusWorking()
                    && null != mRecogLangManager && null != mTranslateLangManager && null != data) {

                // After onSaveInstanceState the activity is about to be torn down, so no new
                // thread is started.
                if (m_ActivityDestroyInitiated) {
                    return;
                }

                // The OCR centre is derived from the TouchView height, so nothing can be computed
                // without it.
                if (null == mTouchView) {
                    return;
                }

                // The shared frame buffer is reallocated only when the frame length changes, so
                // frames of the same size reuse one array.
                if (null == OCRecogThread.mYuvArray || OCRecogThread.mYuvArray.length != data.length) {
                    OCRecogThread.mYuvArray = null;
                    OCRecogThread.mYuvArray = new byte[data.length];
                }

                // Centre of the preview frame, e.g. 1280x720 gives (640, 360), stored as shorts in
                // the shared setting together with the current language abbreviations.
                int iScreenWidth = m_PreviewWidth;
                int iScreenHeight = mPreviewHeight;
                mOCRRecogSetting.mCenterX = (short) (iScreenWidth / 2);
                mOCRRecogSetting.mCenterY = (short) (iScreenHeight / 2);
                mOCRRecogSetting.mRecoglangString = mRecogLangManager.getCurSelectLangAbbreviation();
                mOCRRecogSetting.mTranlangString = mTranslateLangManager.getCurSelectLangAbbreviation();

                // Maps TouchView pixels onto the frame; the decode centre uses preview height for
                // X and scales the target height by preview width for Y, the axes swapped relative
                // to mCenterX/mCenterY. Example: preview 1280x720, surface height 1920 gives scale
                // 0.667; TouchView 1800 high with scale 0.25 gives Y = 450 * 0.667 = 300 and X =
                // 360.
                float scale = (float) m_PreviewWidth / mSurfaceView.getHeight();
                OCRecogThread.mDecodeCenterX = mPreviewHeight / 2;
                // map the target center of the touch view onto the preview frame
                OCRecogThread.mDecodeCenterY = (int) (mTouchView.getHeight() * mHeightProtraiteCenterScale * scale);
                // The recognition thread reads the shared static buffer, not data, so the frame is
                // copied before the thread starts.
                System.arraycopy(data, 0, OCRecogThread.mYuvArray, 0, OCRecogThread.mYuvArray.length);
                // Same gate checked again after the copy, right before a thread is created.
                if (!m_bIsRecognising &&
                        null == mRecogThread && !m_bIsTranslating
                        && m_IsStableMove
                        && !mAutoFocusManager.getAutoFocusWorking()) {

                    // Once the free-version limit is reached no OCR runs; updateTipData with an
                    // empty word takes its limit branch and shows the limit message.
                    if (isArriveFreeVersionLimit()) {
                        updateTipData("", false);
                    } else {
                        // start recognition
                        m_bIsRecognising = true;
                        mRecogThread = new OCRecogThread(mHandler, PP_WorldictionaryActivity.this, iScreenWidth, iScreenHeight, mCameraAngle);
                        mRecogThread.setOCRRecogSetting(mOCRRecogSetting.mRecoglangString, mOCRRecogSetting.mTranlangString);
                        mRecogThread.start();
                    }
                }
            }
        }
    };

    /**
     * Handles a still picture: only the image bounds are decoded, a landscape JPEG (wider than
     * tall) is rotated by the native library through a temporary file on external storage, the
     * bytes go into GlobalRaw, an optional album copy is written on a worker thread, and
     * PreviewActivity is opened.
     */
    public Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            if (null != data && data.length > 0) {
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                bmpFactoryOptions.inJustDecodeBounds = true;
                if (data == null) {
                    PPLog.releaseLog(TAG, "onPictureTaken, cannot copy null data");
                    return;
                }

                BitmapFactory.decodeByteArray(data, 0, data.length, bmpFactoryOptions);
                // Example: a 1600x1200 result is wider than tall, so it is rotated by mCameraAngle
                // and read back from the temporary file, which is then deleted.
                if (bmpFactoryOptions.outWidth > bmpFactoryOptions.outHeight) {
                    String strJPEG = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/rotation.dat";
                    JNISDK_DEWSRC.RotateImage(data, mCameraAngle, strJPEG.getBytes());
                    data = ImageProcessingLib.getJpegBuffer(strJPEG);
                    Utility.safeDelete(new File(strJPEG));
                }

                // PreviewActivity gets angle 0 and an empty imageRaw path; the image bytes were
                // put into GlobalRaw just before.
                GlobalRaw.CopyData(data);
                // Settings is used as acquire/read/release; each getInstance in this class is
                // paired with a releaseInstance.
                Settings.getInstance(PP_WorldictionaryActivity.this, PreferenceManager.getDefaultSharedPreferences(PP_WorldictionaryActivity.this));
                boolean bIsSaveAlbumEnabled = Settings.getSaveAlbum();
                // The album copy is written only when the setting is on and external storage is
                // mounted; the file is named from the current Unix time and then passed to the
                // media scanner.
                if (bIsSaveAlbumEnabled && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    final byte[] jpegData = data;
                    Thread worker = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String outputPath = "img_" + Utility.getExportFileTimeFormat(Long.toString(DateTimeUtil.getCurrentUnixTime())) + ".jpg";
                            Utility.saveBytes(jpegData, outputPath);
                            Utility.scanMediaFile(PP_WorldictionaryActivity.this, Environment.getExternalStorageDirectory() + File.separator + "Worldictionary" + File.separator + outputPath);
                        }
                    });
                    worker.start();
                }

                Settings.releaseInstance();
                Intent intent = new Intent();
                intent.putExtra("CAMERA_ANGLE", 0);
                intent.putExtra("imageRaw", "");
                intent.setClass(PP_WorldictionaryActivity.this, PreviewActivity.class);
                startActivity(intent);

            } else
                PPLog.releaseLog(TAG, "Camera get a picture empty?");
        }
    };

    /**
     * Main-thread message hub. The OCR thread, AutoFocusManager, the translation thread and local
     * callbacks send these ids; worker threads change TouchView text and send 13 to have it
     * redrawn.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Recognition result; a negative OCR code shows the "recognition failed" text
                    // in red and resets the tip.
                    OCR_RECOG_INFO aInfo = (OCR_RECOG_INFO) msg.obj;
                    if (aInfo.mOCRCode < 0) {
                        updateTipData(getResources().getString(R.string.Com_err_recog_failed), true);
                    }
                    break;
                }
                // OCR thread start (3) and end (5) messages switch the busy flag and target icon.
                case 3:
                    initRecog();
                    break;
                case 5:
                    finishRecog();
                    break;
                // 9 starts the capture sequence through takePicture; 10 fires the shutter and JPEG
                // callbacks.
                case 9:
                    takePicture();
                    break;
                case 10:
                    if (mCamera != null) {
                        mCamera.takePicture(mShutter, null, jpegCallback);
                    }
                    break;
                // Redraw request, posted by threads that changed the TouchView text.
                case 13:
                    if (mTouchView != null) {
                        mTouchView.invalidate();
                    }
                    break;
                case 14: {
                    // Successful recognition starts the translation thread unless paused or
                    // stopped; m_bIsTranslating is set even if a thread already exists, and only
                    // that thread's exit clears it.
                    OCR_RECOG_INFO aInfo = (OCR_RECOG_INFO) msg.obj;
                    if (aInfo.mOCRCode >= 0 && !m_bPausing && !m_bStoping) {
                        m_bIsTranslating = true;
                        if (null == mParseRecogResultThread) {
                            mParseRecogResultThread = new ParseRecogResultThread(PP_WorldictionaryActivity.this, aInfo);
                            mParseRecogResultThread.start();
                        }
                    }
                    break;
                }
                case 15: {
                    // Refreshes the history list. The footer's minimum height is the list height
                    // minus 52 dp, e.g. a 600 px list at density 2 gives 600 - 104 = 496 px.
                    checkHistoryListViewUpdate();
                    mHistoryListView.setAdapter(getHistoryResultListAdapter());
                    switchPlayTTSButtonState();
                    int listHeight = mHistoryListView.getHeight();
                    mll_footer.setMinimumHeight(listHeight - Utility.convertDP2Pixel(getApplicationContext(), 52));
                    mll_footer.requestLayout();
                    break;
                }
                case 16: {
                    PPLog.debugLog("20161116alexLog", "\u4f3c\u4e4e\u4e0d\u6703\u9032\u4f86\u9019\u908a");
                    String[] result = (String[]) msg.obj;
                    HistoryDataStruct data = new HistoryDataStruct();
                    data.mRecogString = result[0];
                    data.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
                    data.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
                    data.mTranslateString = result[1];
                    m_tempPreResultArray.add(data);
                    break;
                }
                // 18 shows and 19 hides the progress dialog, both only when misShowProgressDialog
                // is on; the USB listener sends 19 on attach and connect.
                case 18:
                    if (misShowProgressDialog && mProgressdialog != null && !mProgressdialog.isShowing()) {
                        mProgressdialog.show();
                    }
                    break;
                case 19:
                    if (misShowProgressDialog && mProgressdialog != null && mProgressdialog.isShowing()) {
                        mProgressdialog.hide();
                    }
                    break;
                // Focus request; it is ignored without an open camera or while no AutoFocusManager
                // exists.
                case 23:
                    if (mCamera != null) {
                        if (mAutoFocusManager != null) {
                            PPLog.debugLog("20161115alexLog", "PP_WorldictionaryActivity mAutoFocusManager != null");
                            mAutoFocusManager.addAutoFocus();
                        } else {
                            PPLog.debugLog("20161115alexLog", "PP_WorldictionaryActivity mAutoFocusManager == null)");
                        }
                    }
                    break;
                // Shows the network-failure title in red on the tip, sent by the translation
                // thread when an online lookup yields null.
                case 28:
                    if (mTouchView == null) {
                        mTouchView = (TouchView) findViewById(R.id.touchview);
                    }
                    if (mTouchView != null) {
                        mTouchView.setTranslateString(getResources().getString(com.zenvetia.dictionaryaar.R.string.Net_network_failed_alert_dlg_title), Color.RED);
                        mTouchView.invalidate();
                    }
                    break;
                case 30:
                    // Ends the TTS playing animation and restores the play icon.
                    mPlayTtsAnimationDrawable.stop();
                    mPlayTTSButton.setImageResource(R.drawable.playtts_btn_bg);
                    break;
                case 32:
                    // Runs AdjustLayout on the main thread; a false result leaves
                    // m_NeedAdjustLayout true so the next resume tries again. setState then
                    // positions the tip icon and the first-run tip.
                    PPLog.releaseLog("\u6e2c\u8a66\u8996\u7a97\u91cd\u65b0\u5b9a\u4f4d", "adjustLayout_Runnable, mTouchView = "
                            + String.valueOf(mTouchView) + ", mNeedAdjustLayout = " + m_NeedAdjustLayout);
                    if (mTouchView != null) {
                        m_NeedAdjustLayout = !AdjustLayout();
                        PPLog.releaseLog("\u6e2c\u8a66\u8996\u7a97\u91cd\u65b0\u5b9a\u4f4d", "adjustLayout_Runnable, mNeedAdjustLayout = " + m_NeedAdjustLayout);
                        setState();
                    }
                    break;
                case 50:
                    // Dictionary search results are forwarded to the running translation thread,
                    // if any.
                    MsgProcessDictionaryResult(msg);
                    break;
                case 100: {
                    // Hides and disables the purchase button and shows the dictionary purchase
                    // button.
                    if (mFLPurchaseButton != null) {
                        mFLPurchaseButton.setEnabled(false);
                        mFLPurchaseButton.setVisibility(View.INVISIBLE);
                    }

                    if (mPurchaseDictButton != null)
                        mPurchaseDictButton.setVisibility(View.VISIBLE);

                    String curAppPackageString = getPackageName();
                    boolean bIsTStoreVersion = curAppPackageString.equalsIgnoreCase("com.zenvetia.worldictionary");

                    Settings.getInstance(PP_WorldictionaryActivity.this, PreferenceManager.getDefaultSharedPreferences(PP_WorldictionaryActivity.this));
                    int mode = Settings.getActivationMode(PP_WorldictionaryActivity.this);
                    Settings.releaseInstance();
                    if (mode == 1 || mode == 4 || bIsTStoreVersion) {
                        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                    } else if (mode == 0 || !bIsTStoreVersion) {
                        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                    }
                    // The free-version translation counter is reset whenever this message is
                    // handled.
                    BillingModel.getInstance(PP_WorldictionaryActivity.this).setTranslationCount(0);
                    BillingModel.releaseInstance();

                    break;
                }
                case 101: {
                    // Licence re-check: activation modes 1 and 4, or the package-name flag, mean
                    // FULL. Mode 0 means FREE, and unless the package-name flag is set it also
                    // removes the engine databases and shows the purchase buttons again.
                    String curAppPackageString = getPackageName();
                    boolean bIsTStoreVersion = curAppPackageString.equalsIgnoreCase("com.zenvetia.worldictionary");
                    Settings.getInstance(PP_WorldictionaryActivity.this, PreferenceManager.getDefaultSharedPreferences(PP_WorldictionaryActivity.this));
                    int curActivationMode = Settings.getActivationMode(PP_WorldictionaryActivity.this);
                    Settings.releaseInstance();

                    if (curActivationMode == 1 || curActivationMode == 4 || bIsTStoreVersion) {
                        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                    } else {
                        if (curActivationMode == 0) {
                            BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
                            if (mFLPurchaseButton != null && !bIsTStoreVersion) {
                                TranstarEngine.removeDB(PP_WorldictionaryActivity.this);
                                mFLPurchaseButton.setEnabled(true);
                                mFLPurchaseButton.setVisibility(View.VISIBLE);

                                if (mPurchaseDictButton != null)
                                    mPurchaseDictButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }
                case 102:
                    // Delayed flashlight toggle requested by flashLight; clearing the flag lets
                    // the next press schedule another one.
                    turnFlashlight();
                    mIsHandleFlashlight = false;
                    break;
                case 103:
                    // Purchase confirmed or already owned: hides the purchase button, sets FULL
                    // and resets the translation counter.
                    if (mFLPurchaseButton != null) {
                        mFLPurchaseButton.setEnabled(false);
                        mFLPurchaseButton.setVisibility(View.INVISIBLE);
                    }
                    if (mPurchaseDictButton != null)
                        mPurchaseDictButton.setVisibility(View.VISIBLE);
                    BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                    BillingModel.getInstance(PP_WorldictionaryActivity.this).setTranslationCount(0);
                    BillingModel.releaseInstance();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Plays a beep for each shot; the ToneGenerator is created on the first shot, on the music
     * stream at full volume, and released in onDestroy.
     */
    Camera.ShutterCallback mShutter = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            PPLog.releaseLog(TAG, "mShutter callback");
            if (mShutterTone == null)
                mShutterTone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            mShutterTone.startTone(ToneGenerator.TONE_PROP_BEEP2);
            PPLog.releaseLog(TAG, "mShutter callback Leave");
        }
    };


    /**
     * Runs when the search UI closes: refreshes the history list and language buttons, restarts
     * the preview that onSearchRequested stopped, and re-registers the accelerometer.
     */
    SearchManager.OnDismissListener OnDismissListener = new SearchManager.OnDismissListener() {
        @Override
        public void onDismiss() {
            PPLog.releaseLog(TAG, "SearchManager.OnDismissListener");
            mHistoryListView.setAdapter(getHistoryResultListAdapter());
            switchPlayTTSButtonState();
            PPLog.debugLog("20160722alexLoga", "P  onDismiss()");
            updateLangSettingsUI();

            if (!m_IsPreviewing) {
                try {
                    startPreview(false);
                } catch (Exception e) {
                    showCameraOpenErrorDlg(R.string.Dev_failed_to_open_camera);
                }
            }

            m_SensorManager.registerListener(PP_WorldictionaryActivity.this, m_Sensor, SensorManager.SENSOR_DELAY_NORMAL);
            // the search UI is closed, remove the listeners again
            SearchManager sMgr = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            sMgr.setOnDismissListener(null);
            sMgr.setOnCancelListener(null);
            PPLog.releaseLog(TAG, "SearchManager.OnDismissListener Leave");
        }
    };

    /**
     * Same restore sequence as the dismiss listener, for a cancelled search.
     */
    SearchManager.OnCancelListener OnCancelListener = new SearchManager.OnCancelListener() {
        @Override
        public void onCancel() {
            PPLog.releaseLog(TAG, "SearchManager.OnCancelListener");
            mHistoryListView.setAdapter(getHistoryResultListAdapter());
            switchPlayTTSButtonState();
            PPLog.debugLog("20160722alexLoga", "P  SearchManager OnCancelListener()");
            updateLangSettingsUI();

            if (!m_IsPreviewing) {
                try {
                    startPreview(false);
                } catch (Exception e) {
                    showCameraOpenErrorDlg(R.string.Dev_failed_to_open_camera);
                }
            }

            m_SensorManager.registerListener(PP_WorldictionaryActivity.this, m_Sensor, SensorManager.SENSOR_DELAY_NORMAL);
            // the search UI is closed, remove the listeners again
            SearchManager sMgr = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            sMgr.setOnCancelListener(null);
            sMgr.setOnDismissListener(null);
            PPLog.releaseLog(TAG, "SearchManager.OnCancelListener Leave");
        }
    };

    /**
     * USB hand-off to the pen camera screen: attach and connect hide the progress dialog, and
     * connect also starts UsbPenCamActivity; the other events are ignored.
     */
    protected final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(19);
            }
        }

        @Override
        public void onConnect(final UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock,
                              boolean createNew) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(19);
            }
            // The monitor is unregistered first, polling every 100 ms on the calling thread until
            // isRegistered reports false.
            if (mUSBMonitor != null && mUSBMonitor.isRegistered()) {
                mUSBMonitor.unregister();
                while (mUSBMonitor.isRegistered()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The screen switch runs on a separate thread after a 300 ms sleep, so this callback
            // returns without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // give the USB connection time to finish before switching screens
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent();
                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    i.setClass(PP_WorldictionaryActivity.this, UsbPenCamActivity.class);
                    startActivity(i);
                }
            }).start();
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        }

        @Override
        public void onDettach(UsbDevice device) {
        }

        @Override
        public void onCancel(UsbDevice device) {
        }
    };

    /**
     * Set-up order: native OCR engine, version and variant checks, layout and buttons, toolbar,
     * storage folders, first-run engine defaults, database preparation, sensors, file import,
     * action bar, licence restore, broadcast service, TTS and USB pen camera.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The native engine gets the app data directory with a trailing separator, as bytes.
        JNIOCRSDK.Init((getApplicationInfo().dataDir + File.separator).getBytes());
        // The engine writes its version into a 128-char buffer; trim() also strips the unused
        // trailing NUL characters, since they are below a space.
        char[] m_VersionInfo = new char[128];
        JNIOCRSDK.GetEngineVersion(m_VersionInfo);
        Const.OCR_Kernel = String.copyValueOf(m_VersionInfo).trim();
        com.zenvetia.dictionaryaar.Const.OCR_Kernel = String.copyValueOf(m_VersionInfo).trim();

        if (mLiteManager == null) {
            mLiteManager = new VersionManage(this);
        }
        Intent aIntent = getIntent();
        String action = aIntent.getAction();

        String RegisterKey = aIntent.getStringExtra("checkProtect");
        String aStrFromKDDI_siName = aIntent.getStringExtra("siName");
        "FromHami".equalsIgnoreCase(aStrFromKDDI_siName);
        // Variant flags come from the "siName" intent extra and from the package name; they are
        // passed with the "checkProtect" key and the activation mode to VersionManage.
        boolean bIsKDDIVersion = "FromKDDI".equalsIgnoreCase(aStrFromKDDI_siName);
        String curAppPackageString = getPackageName();
        boolean bIsTStoreVersion = curAppPackageString.equalsIgnoreCase("com.zenvetia.worldictionaryTstore");
        boolean bIsSoftBankVersion = curAppPackageString.equalsIgnoreCase("com.mobiroo.n.wadecom.worldictionary");

        int curLicense = VersionManage.getActivationMode(this);
        VersionManage.isKDDIOrTStoreOrSoftBank(PP_WorldictionaryActivity.this,
                bIsKDDIVersion, bIsTStoreVersion,
                bIsSoftBankVersion, RegisterKey, curLicense);

        // The layout must be set before init, which looks up every button by id.
        setContentView(R.layout.main_layout);

        init();
        Toolbar toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
        // In the layout editor preview nothing beyond the views is set up.
        if (toolbar.isInEditMode()) {
            return;
        }

        if (PP_WorldictionaryActivity.NotRestartFromError == null ||
                PP_WorldictionaryActivity.NotRestartFromError.isEmpty()) {
            this.finish();
        }
        Utility.VerifyDirStructure();

        // On the first launch only, the default engine mode is stored for word and sentence
        // translation in Settings, and in PreferenceInfoManager.
        if (PP_WorldictionaryActivity.this.openFirstTime()) {
            final int append = Utility.getDefaultEngineMode(this);
            Settings.getInstance(this,
                    PreferenceManager.getDefaultSharedPreferences(this));
            Settings.setEngineMode(this, append);
            Settings.setSentenceEngineMode(this, append);
            Settings.releaseInstance();

            PreferenceInfoManager.getInstance(this).setEngineMode(
                    append);
        }

        // Prepares the record database: fills in UUIDs and counts bookmark-category mappings.
        PPSQLite m_RecordSqlite = PPSQLite.getInstance(this);
        m_RecordSqlite.FillUUIDs();
        m_RecordSqlite.CountBookmarkCategoryMapping();

        // The toolbar must be the support action bar before setActionbar, which casts the custom
        // view's parent to a Toolbar.
        setSupportActionBar(toolbar);

        mContext = this;

        // Area focus is wanted only in portrait; setCameraParameters clears it again when the
        // camera lacks focus-area support.
        mIsNeedAreaFocus = Utility.isPortrait(this);

        if (null == m_SensorManager) {
            m_SensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            m_Sensor = m_SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        HandleImport(action);
        setActionbar(R.layout.main_layout_actionbar);

        mAction = action;
        mSavedInstanceState = savedInstanceState;
        // Both flags make the first OperationAtOnResume bind the views and adjust the layout.
        m_NeedAdjustLayout = true;
        m_InitialAboutViewsRequired = true;

        // Loads the stored free-version translation count; onPause writes it back.
        mTransCount = BillingModel.getInstance(PP_WorldictionaryActivity.this).getTranslationCount();
        BillingModel.releaseInstance();

        if (savedInstanceState != null) {
            // Restores the licence state saved by onSaveInstanceState as an enum ordinal; an
            // unknown ordinal leaves the static value unchanged.
            int licenseNo = savedInstanceState.getInt("BillingModel.mLicenseVersion");
            if (licenseNo == BillingModel.LicenseEnum.FREE.ordinal()) {
                BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
            } else if (licenseNo == BillingModel.LicenseEnum.FULL.ordinal()) {
                BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
            } else if (licenseNo == BillingModel.LicenseEnum.PURCHASED_DICT.ordinal()) {
                BillingModel.mLicenseVersion = BillingModel.LicenseEnum.PURCHASED_DICT;
            }
        }

        // The broadcast service is started only on a fresh start, not when the activity is
        // recreated from a saved state.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("mActivityDestroyInitiated")) {
            Intent broadCastIntent = new Intent(this, BroadCastReceiveService.class);
            PPLog.traceLog(TAG, "onCreate startService for BroadCast");
            startService(broadCastIntent);
        }

        mTtsManager = TtsManager.getInstance(this.getApplicationContext());
        HandlePenCamera();
    }

    private void buildNonDictBookmark(PPSQLite aSqlite) {
        DictWordField field = new DictWordField();
        field.mTags = "00000000000000000000000000000001";
        field.mTrans = "\u7bc4\u4f8b\u4f01\u696d";
        field.mSearchEngine = "none";
        field.mTransLang = "zh-TW";
        field.mDataLang = "en";
        field.mData = "Example Corp.";
        field.mBookMarkUUID = Utility.ConfirmedUniqueID(this, null, "tbBookMarker");
        field.mDictDB = "";
        field.mHistoryUUID = "";
        field.mCreateTime = Utility.getStandardTimeFormat();
        field.mLastUsedTime = field.mCreateTime;
        field.mType = BookmarkProtos.Bookmarks.Item.Type.WORD.name();
        field.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
        field.mUseLocalTTS = 0;
        field.mWebContent = "";
        field.mWordID = "5722691";
        aSqlite.addBookMarkToDB(field.mDataLang, field.mTransLang, field.mSearchEngine, field.mData, field.mTrans,
                field.mWebContent, field.mType, field.mRating, field.mTags, System.currentTimeMillis(), field.mWordID,
                field.mBookMarkUUID, field.mDictDB);
        field.mTags = "00000000000000000000000000000001";
        field.mTrans = "\u9000\u4f11";
        field.mSearchEngine = "";
        field.mTransLang = "zh-TW";
        field.mDataLang = "en";
        field.mData = "Retire";
        field.mBookMarkUUID = Utility.ConfirmedUniqueID(this, null, "tbBookMarker");
        field.mDictDB = "";
        field.mHistoryUUID = "";
        field.mCreateTime = Utility.getStandardTimeFormat();
        field.mLastUsedTime = field.mCreateTime;
        field.mType = BookmarkProtos.Bookmarks.Item.Type.WORD.name();
        field.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
        field.mUseLocalTTS = 0;
        field.mWebContent = "";
        field.mWordID = "5722691";
        aSqlite.addBookMarkToDB(field.mDataLang, field.mTransLang, field.mSearchEngine, field.mData, field.mTrans,
                field.mWebContent, field.mType, field.mRating, field.mTags, System.currentTimeMillis(), field.mWordID,
                field.mBookMarkUUID, field.mDictDB);
        field.mTags = "00000000000000000000000000000001";
        field.mTrans = "\u9435\u8def";
        field.mSearchEngine = "fake";
        field.mTransLang = "zh-TW";
        field.mDataLang = "en";
        field.mData = "Railway";
        field.mBookMarkUUID = Utility.ConfirmedUniqueID(this, null, "tbBookMarker");
        field.mDictDB = "";
        field.mHistoryUUID = "";
        field.mCreateTime = Utility.getStandardTimeFormat();
        field.mLastUsedTime = field.mCreateTime;
        field.mType = BookmarkProtos.Bookmarks.Item.Type.WORD.name();
        field.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
        field.mUseLocalTTS = 0;
        field.mWebContent = "";
        field.mWordID = "5722691";
        aSqlite.addBookMarkToDB(field.mDataLang, field.mTransLang, field.mSearchEngine, field.mData, field.mTrans,
                field.mWebContent, field.mType, field.mRating, field.mTags, System.currentTimeMillis(), field.mWordID,
                field.mBookMarkUUID, field.mDictDB);
    }

    private void buildTestBookmark(PPSQLite aSqlite, int aBookmarkCount, int aCategoryCount) {
        int newCategoryCount = 300 - aCategoryCount;
        int newBookmarkCount = 5000 - aBookmarkCount;
        if (newCategoryCount == 0) {
            PPLog.debugLog(TAG,
                    "\u4e0d\u80fd\u7522\u751f\u6e2c\u8a66\u8cc7\u6599, \u56e0\u70ba\u6c92\u6709\u65b0\u589e\u7684\u985e\u5225");
            return;
        }
        int bookmarksPerCategory = newBookmarkCount / newCategoryCount;
        for (int i = 0; i < newBookmarkCount; i++) {
            DictWordField field = new DictWordField();
            field.mTags = mTestCategorisString;
            field.mTrans = i + "\u865f";
            field.mSearchEngine = "google";
            field.mTransLang = "zh-TW";
            field.mDataLang = "en";
            field.mData = "No." + i;
            field.mBookMarkUUID = Utility.ConfirmedUniqueID(this, null, "tbBookMarker");
            field.mDictDB = "";
            field.mHistoryUUID = "";
            field.mCreateTime = Utility.getStandardTimeFormat();
            field.mLastUsedTime = field.mCreateTime;
            field.mType = BookmarkProtos.Bookmarks.Item.Type.WORD.name();
            field.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
            field.mUseLocalTTS = 0;
            field.mWebContent = "";
            field.mWordID = "5722691";
            aSqlite.addBookMarkToDB(field.mDataLang, field.mTransLang, field.mSearchEngine, field.mData, field.mTrans,
                    field.mWebContent, field.mType, field.mRating, field.mTags, System.currentTimeMillis(),
                    field.mWordID, field.mBookMarkUUID, field.mDictDB);
        }
    }

    private void buildTestCategory(PPSQLite aSqlite, int aCategoryCount) {
        mTestCategorisString = "";
        for (int i = 0; i < 300 - aCategoryCount; i++) {
            CategoryField field = new CategoryField();
            field.mCategoryName = "Cate" + i;
            field.mCategoryOrder = aCategoryCount + i + 1;
            field.mCategoryModifyTime = Utility.getStandardTimeFormat();
            field.mCategoryUUID = Utility.ConfirmedUniqueID(this, null, "tbBookMarkCategories");
            PPLog.debugLog(TAG, "buildTestCategory i = " + i + ", lResult = " + aSqlite.addCategory(field));
            if (!mTestCategorisString.isEmpty()) {
                mTestCategorisString = mTestCategorisString + ",";
            }
            mTestCategorisString = mTestCategorisString + field.mCategoryUUID;
        }
    }

    /**
     * If started by a USB device attach, goes straight to the pen camera screen and sets
     * mBoolGotoPenCamera, which makes onPause unregister the USB monitor.
     */
    private void HandlePenCamera() {

        if (mUSBMonitor == null) {
            mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        }

        mBoolGotoPenCamera = false;
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
            mBoolGotoPenCamera = true;

            Intent i = new Intent();
            i.setClass(PP_WorldictionaryActivity.this, UsbPenCamActivity.class);
            startActivity(i);
        }
    }

    /**
     * Routes an ACTION_VIEW launch while the import flag is set: .ppbm files open Bookmark,
     * .tar.bz2 and .ld2 open LanguageSetting for a result, and anything else clears the flag. A
     * launch that is not ACTION_VIEW clears the flag and may show the promotion screen.
     */
    private void HandleImport(String action) {
        boolean bIsNeedStartLanguageSetting = false;
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            if (Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).getImportValue(this)) {
                if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    Uri uri = getIntent().getData();

                    if (uri != null && uri.getPath() != null) {
                        String path = uri.getPath();
                        Intent intent = null;

                        // The path is lowercased so extensions match in any case, e.g. "DICT.LD2".
                        String srcPath = path.toLowerCase();
                        if (srcPath.endsWith(".ppbm")) {
                            intent = new Intent(this, Bookmark.class);
                        } else if (srcPath.endsWith(".tar.bz2")) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("VERSION", 1);
                            bundle.putParcelable("DICT_MANAGEMENT", Utility.PrepareIntentForDictManagement(this));
                            intent = new Intent(this, LanguageSetting.class);
                            intent.putExtras(bundle);
                            bIsNeedStartLanguageSetting = true;
                        } else if (srcPath.endsWith(".ld2")) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("VERSION", 1);
                            bundle.putParcelable("DICT_MANAGEMENT", Utility.PrepareIntentForDictManagement(this));
                            intent = new Intent(this, LanguageSetting.class);
                            intent.putExtras(bundle);
                            bIsNeedStartLanguageSetting = true;
                        } else {
                            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
                            Settings.releaseInstance();
                        }

                        Settings.releaseInstance();
                        // unknown file types have nothing to open
                        if (intent != null) {
                            intent.setData(uri);
                            intent.setAction(Intent.ACTION_VIEW);

                            // Dictionary packages are opened for a result so that
                            // Const.LanguageSettingForResult in onActivityResult can switch the
                            // engine.
                            if (bIsNeedStartLanguageSetting) {
                                startActivityForResult(intent, Const.LanguageSettingForResult);
                                return;
                            }
                            startActivity(intent);
                        }
                    } else {
                        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
                        Settings.releaseInstance();
                    }
                } else {
                    Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
                    Settings.releaseInstance();
                }
            } else {
                Settings.releaseInstance();
            }
        } else {
            // not started for an import, make sure the flag is cleared
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
            Settings.releaseInstance();

            if (VersionManage.shouldCheckPromotionAd(mVersion)) {
                checkPromotionAd();
            }
        }
        PPLog.releaseLog(TAG, "HandleImport Leave 2");
    }

    /**
     * Binds the bottom buttons. The purchase button has three modes: hidden for versions without
     * an official purchase; the activation-code screen for versions that redirect there (hidden
     * unless FREE); otherwise in-app billing.
     */
    private void init() {
        camera_main_layout = (RelativeLayout) findViewById(R.id.camera_main_layout);
        mTouchView = (TouchView) findViewById(R.id.touchview);

        mFLPurchaseButton = (FrameLayout) findViewById(R.id.fl_btn_purchase);
        if (mFLPurchaseButton != null) {
            if (VersionManage.noOfficialPurchaseVersion(mVersion)) {
                mFLPurchaseButton.setVisibility(View.INVISIBLE);
                mFLPurchaseButton.setEnabled(false);
            } else if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
                if (BillingModel.mLicenseVersion != BillingModel.LicenseEnum.FREE) {
                    mFLPurchaseButton.setVisibility(View.INVISIBLE);
                    mFLPurchaseButton.setEnabled(false);
                } else {
                    mFLPurchaseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, License_register.class));
                        }
                    });
                }
            } else {
                // Billing outcome: ALREADY_OWNED is treated as a purchase, and a successful
                // full-licence purchase offers a dictionary download; every path sends 103 to
                // apply FULL.
                final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        if (result.isFailure()) {
                            if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                                BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                                if (mHandler != null)
                                    mHandler.sendEmptyMessage(103);
                            }
                        } else if (purchase.getSku().equals("worldict_license_full")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(getString(R.string.Menu_warning_download_mag));
                            builder.setNegativeButton(getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mHandler != null)
                                        mHandler.sendEmptyMessage(103);
                                }
                            });
                            builder.setPositiveButton(getString(R.string.Menu_Download), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(PP_WorldictionaryActivity.this, BillingMain.class));
                                    if (mHandler != null)
                                        mHandler.sendEmptyMessage(103);
                                }
                            });
                            builder.show();
                        }
                    }
                };

                mFLPurchaseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicks do nothing once the licence is FULL or a dictionary was
                                // purchased.
                                if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL ||
                                        BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT)
                                    return;

                                // Purchase requires a device Google account, except on
                                // activation-code versions.
                                if (Utility.isEmptyAccount(mContext) &&
                                        !VersionManage.autoRedirectToActivationCodeVersion(mVersion, PP_WorldictionaryActivity.this)) {
                                    String tip = mContext.getString(R.string.Net_main_no_google_account_warning);
                                    Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                final boolean bIsNetworkOK = Utility.showNoInternetMsg(mContext, mFLPurchaseButton);
                                if (bIsNetworkOK) {
                                    // Clicks within 250 ms of the last accepted one are dropped.
                                    // The button stays disabled until onActivityResult re-enables
                                    // it after the billing helper has handled its result; setup is
                                    // asynchronous, so the purchase flow starts from its
                                    // completion callback with request code 101.
                                    if ((System.currentTimeMillis() - m_LastPurchaseBtnClickTick) > 250) {
                                        mFLPurchaseButton.setEnabled(false);
                                        initBilling(new com.zenvetia.wddatabaseaar.Utility.OnCompleteListener() {
                                            @Override
                                            public void onOperationComplete(boolean bSetupResult) {
                                                if (mBillingHelper != null && bIsNetworkOK) {
                                                    mBillingHelper.launchPurchaseFlow(PP_WorldictionaryActivity.this, "worldict_license_full", 101, mPurchaseFinishedListener);
                                                }
                                            }
                                        });
                                        m_LastPurchaseBtnClickTick = System.currentTimeMillis();
                                    }
                                }
                            }
                        });
            }
        }

        mFLPurchaseDictButton = (FrameLayout) findViewById(R.id.ll_btn_purchase_dict);
        if (mFLPurchaseDictButton != null) {
            mFLPurchaseDictButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, BillingMain.class));
                }
            });
        }

        mFLSentenceTranslateButton = (FrameLayout) findViewById(R.id.ll_btnLoadImgForSentence);
        if (mFLSentenceTranslateButton != null) {
            mFLSentenceTranslateButton.setOnClickListener(mSentenceBtnClickListener);
        }


        mHistoryFrameLayout = (FrameLayout) findViewById(R.id.ll_btnHistory);
        if (mHistoryFrameLayout != null) {
            mHistoryFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(PP_WorldictionaryActivity.this, HistoryShowActivity.class);
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE);
                }
            });
        }

        mBookMarkFrameLayout = (FrameLayout) findViewById(R.id.ll_btnbookmark);
        if (mBookMarkFrameLayout != null) {
            mBookMarkFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(PP_WorldictionaryActivity.this, Bookmark.class);
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_ENTER_BOOKMARK_MODE);
                }
            });
        }

        // Picks an image from the gallery; the result arrives as ACTIVITY_REQUEST_CODE_GET_IMG.
        mLoadPicImageButton = (ImageButton) findViewById(R.id.btnLoadImg);
        if (mLoadPicImageButton != null) {
            mLoadPicImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GET_IMG);
                }
            });
        }

        mSettingFrameLayout = (FrameLayout) findViewById(R.id.ll_btnSetting);
        if (mSettingFrameLayout != null) {
            mSettingFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainViewToSettings = new Intent();
                    mainViewToSettings.setClass(PP_WorldictionaryActivity.this, SettingsActivity.class);
                    startActivityForResult(mainViewToSettings, ACTIVITY_REQUEST_CODE_ENTER_SETTINGS_MODE);
                }
            });
        }

        mFlashlightButton = (ToggleButton) findViewById(R.id.btnflashight);
        mFLFlashLightButton = (FrameLayout) findViewById(R.id.ll_btnflashight);
        if (mFLFlashLightButton != null) {
            mFLFlashLightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flashLight();
                }
            });
        }

        mTakePictureButton = (ImageButton) findViewById(R.id.btntakepicture);
        if (mTakePictureButton != null) {
            mTakePictureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePicture();
                }
            });
        }

        // Play/pause is ignored when the camera is not open.
        mCamerPlayButton = (ImageButton) findViewById(R.id.btncamera_play);
        if (mCamerPlayButton != null) {
            mCamerPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCamera != null)
                        onCameraPlayPause();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because HandleImport and HandlePenCamera read
        // getIntent() rather than their argument.
        setIntent(intent);
        String action = intent.getAction();
        HandleImport(action);

        PPLog.debugLog(TAG, "onNewIntent, for PenCamera");
        HandlePenCamera();
    }

    /**
     * Toggles a popup for choosing the sentence image source: camera (MyCamera) or gallery, each
     * opened for a result. The popup is half the visible frame wide, e.g. 1080 px gives 540, and
     * is shown above the anchor.
     */
    private void getSentenceImageDialog(final View anchor) {
        if (sentencePopupWindow != null && sentencePopupWindow.isShowing()) {
            sentencePopupWindow.dismiss();
        } else {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            LayoutInflater mInflater = getLayoutInflater();
            final View inflate = mInflater.inflate(R.layout.select_sentence_image_source, null);
            // measure(0, 0) measures with unspecified size, so the measured height is available
            // for the vertical offset before the popup is shown.
            inflate.measure(0, 0);
            inflate.setMinimumWidth((int) (rect.width() * 0.5));
            sentencePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sentencePopupWindow.setWidth((int) (rect.width() * 0.5));
            sentencePopupWindow.setContentView(inflate);
            sentencePopupWindow.setOutsideTouchable(true);
            sentencePopupWindow.setTouchable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            sentencePopupWindow.setBackgroundDrawable(colorDrawable);

            final LinearLayout btn1 = (LinearLayout) inflate.findViewById(R.id.ll_radio_from_camera);
            final LinearLayout btn2 = (LinearLayout) inflate.findViewById(R.id.ll_radio_from_gallery);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.equals(btn1)) {
                        if (sentencePopupWindow.isShowing()) {
                            sentencePopupWindow.dismiss();
                        }

                        Intent intent = new Intent();
                        intent.setClass(PP_WorldictionaryActivity.this, MyCamera.class);
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE);
                    } else if (v.equals(btn2)) {
                        if (sentencePopupWindow.isShowing()) {
                            sentencePopupWindow.dismiss();
                        }

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE);
                    }
                }
            };

            sentencePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the anchor's tag whenever the popup closes.
                    anchor.setTag(null);
                }
            });

            if (btn1 != null) {
                btn1.setOnClickListener(clickListener);
            }
            if (btn2 != null) {
                btn2.setOnClickListener(clickListener);
            }
            sentencePopupWindow.update();

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            int[] location_surface = new int[2];
            mSurfaceView.getLocationOnScreen(location_surface);

            anchor.getLocationOnScreen(location);
            // y = anchor top - half popup height - anchor height, e.g. anchor at 1600 px, popup
            // 300 px, anchor 150 px gives 1600 - 150 - 150 = 1300.
            int sentenceTipSelectionDialogHalfHeight = inflate.getMeasuredHeight() / 2;
            sentencePopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0,
                    location[1] - sentenceTipSelectionDialogHalfHeight - anchor.getMeasuredHeight());
        }
    }

    /**
     * Runs once per instance, on the first OperationAtOnResume; getInstance binds the camera and
     * layout views.
     */
    private void initialAboutViews() {
        if (!m_InitialAboutViewsRequired)
            return;

        PPLog.debugLog("20160829alexLog", "initialAboutViews mInitialAboutViewsRequired: " + m_InitialAboutViewsRequired);
        mScreenInch = Utility.getScreenInch(this);
        getInstance();
        m_InitialAboutViewsRequired = false;
    }

    /**
     * Inflates the custom action bar with the search, source/target language and swap controls,
     * and makes it fill the toolbar edge to edge.
     */
    private void setActionbar(final int aTheme) {
        LinearLayout customActionBarView = (LinearLayout) LayoutInflater.from(this).inflate(aTheme, null);

        mSearchFrameLayout = (FrameLayout) customActionBarView.findViewById(R.id.ll_btnSearch);
        mSearchFrameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent2 = new Intent();
                intent2.setClass(PP_WorldictionaryActivity.this, SearchQueryResults.class);
                // "NoReentry" is passed as "1" to SearchQueryResults.
                intent2.putExtra("NoReentry", "1");
                startActivity(intent2);
            }
        });

        mSrcLangSelectButton = (Button) customActionBarView.findViewById(R.id.btnSrcLangSelect);
        mDstLangSelectButton = (Button) customActionBarView.findViewById(R.id.btnDstLangSelect);
        mLLRecognizeAndTranslate = (LinearLayout) customActionBarView.findViewById(R.id.linearLayout_recog_and_trans);
        mLLRecognizeAndTranslate.setOnClickListener(this);

        mLangExchangeButton_body = (ImageButton) customActionBarView.findViewById(R.id.btnLangExchange);
        mLangExchangeButton = (FrameLayout) customActionBarView.findViewById(R.id.fl_btnLangExchange);
        if (mLangExchangeButton != null) {
            mLangExchangeButton.setOnClickListener(this);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setCustomView(customActionBarView,
                    new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // cancel default actionBar icon
            supportActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowCustomEnabled(true);

            // After setCustomView the custom view's parent is the toolbar set in onCreate; its
            // insets and padding are zeroed so the custom view spans the full width.
            Toolbar parent = (Toolbar) customActionBarView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Returns the stored first-open flag (true if absent) and writes false. The commit runs on a
     * background thread, so the method does not wait for the write.
     */
    private boolean openFirstTime() {
        final SharedPreferences appPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = appPreferences.edit();
        final boolean appPreferencesFirstOpen = appPreferences.getBoolean(
                PP_WorldictionaryActivity.FIRSET_OPEN, true);
        if (appPreferencesFirstOpen) {
            editor.putBoolean(PP_WorldictionaryActivity.FIRSET_OPEN, false);
        }
        Thread write_preference = new Thread(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
        write_preference.start();

        return appPreferencesFirstOpen;
    }

    /**
     * Each call creates a new IabHelper from the public key resource; setup runs asynchronously
     * and reports its success to the listener.
     */
    private void initBilling(final com.zenvetia.wddatabaseaar.Utility.OnCompleteListener aListener) {
        String base64EncodedPublicKey = getString(R.string.billing_publickey);
        mBillingHelper = new IabHelper(this, base64EncodedPublicKey);
        mBillingHelper.enableDebugLogging(false);

        mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                result.isSuccess();
                if (null != aListener)
                    aListener.onOperationComplete(result.isSuccess());
            }
        });
    }

    /**
     * The tip popup is built once; the onClickListener field dismisses it and nulls the reference.
     */
    private void createTipPopupWindow() {
        if (mPopupWinShowIndex == null) {
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.tip, null);
            mPopupWinShowIndex = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setOnClickListener(onClickListener);
        }
    }

    /**
     * Before the system search opens: pause the camera and focus loop, stop the preview and any
     * recognition, and unregister the sensor. The dismiss and cancel listeners undo this. The
     * search box is prefilled with the newest history word, or empty when the history is empty.
     */
    @Override
    public boolean onSearchRequested() {
        if (mAutoFocusManager != null) {
            mAutoFocusManager.IsPauseCamera = true;
        }
        stopPreview();

        finishRecog();
        if (m_SensorManager != null) {
            m_SensorManager.unregisterListener(this);
        }

        if (mAutoFocusManager != null) {
            mAutoFocusManager.stopCheckAutoFocus();
            mAutoFocusManager.cleaAutoFocus();
            mAutoFocusManager = null;
        }

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchManager.setOnDismissListener(OnDismissListener);
        searchManager.setOnCancelListener(OnCancelListener);

        startSearch(mHistoryArray.size() > 0 ?
                        ((HistoryDataStruct) mHistoryArray.get(mHistoryArray.size() - 1)).mRecogString : "",
                false, null, false
        );
        return true;
    }

    /**
     * Resolves a content URI to a file path through its MediaStore DATA column; the cursor is
     * closed in finally.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj,
                    null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        // Billing results go to IabHelper first; when it consumes one, the purchase button
        // disabled by the click is enabled again.
        if (mBillingHelper != null && mBillingHelper.handleActivityResult(aRequestCode, aResultCode, aData)) {
            mFLPurchaseButton.setEnabled(true);
        } else {
            super.onActivityResult(aRequestCode, aResultCode, aData);
            if (aRequestCode == ACTIVITY_REQUEST_CODE_GET_IMG) {
                if (aData != null && aData.getData() != null) {
                    if (getImagePath(aData.getData()) == null
                            || aData.getDataString().length() > 8
                            && aData.getDataString().substring(0, 8)
                            .contains("https://")) {
                        Toast.makeText(getApplicationContext(), "web jpg",
                                Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only images that yield EXIF info are processed. JPEG files go straight to
                    // PreviewActivity; other formats are converted to JPEG with the longest side
                    // capped at the screen's longer edge, e.g. 1080x2340 gives 2340.
                    if (Utility.ShowExifInfo(this.getContentResolver(), aData.getData()) != null) {

                        String picturePath = getRealPathFromURI(this, Uri.parse(aData.getData().toString())).toLowerCase();
                        if (picturePath.endsWith(".jpg") || picturePath.endsWith(".jpeg")) {
                            GlobalRaw.CopyData(getImagePath(aData.getData()));
                            Intent intent = new Intent();
                            intent.putExtra("imageRaw", getImagePath(aData.getData()));
                            intent.setClass(PP_WorldictionaryActivity.this, PreviewActivity.class);
                            startActivity(intent);
                        } else {
                            String downsampledPath = Environment.getExternalStorageDirectory() + "/Worldictionary/downsampledImg.jpg";

                            Point size = new Point();
                            this.getWindowManager().getDefaultDisplay().getRealSize(size);
                            PPLog.releaseLog(TAG, "\u87a2\u5e55\u5bec = " + size.x + ", \u87a2\u5e55\u9ad8 = " + size.y);
                            if (Utility.ConvertToJPG(picturePath, downsampledPath, Math.max(size.x, size.y))) {
                                GlobalRaw.CopyData(downsampledPath);
                                Intent intent = new Intent();
                                intent.putExtra("imageRaw", downsampledPath);
                                intent.setClass(PP_WorldictionaryActivity.this, PreviewActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(this,
                                        getResources().getString(R.string.Com_unsupported_img_format),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (aRequestCode == ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE && aData != null) {
                // History screen asked to clear everything: the in-memory list and its adapter are
                // reset.
                if (aData.getExtras().getBoolean("clear_history")) {
                    mHistoryArray.clear();
                    mHistoryListView.setAdapter(getHistoryResultListAdapter());

                    switchPlayTTSButtonState();
                }
            } else if (aRequestCode == ACTIVITY_REQUEST_CODE_GET_CAMERA_IMAGE && aData != null) { // image taken by MyCamera
                // Image taken by MyCamera goes to the sentence preview with source "From Camera".
                String imagePath = aData.getExtras().getString("ImagePath");
                if (imagePath != null) {
                    Bundle _bundle = new Bundle();
                    _bundle.putString("InputImagePath", imagePath);
                    _bundle.putString("InputImageSource", "From Camera");
                    final Intent toSentenceImagePreviewIntent = new Intent();
                    toSentenceImagePreviewIntent.putExtras(_bundle);
                    toSentenceImagePreviewIntent.setClass(PP_WorldictionaryActivity.this, SentenceImagePreviewActivity.class);
                    startActivityForResult(toSentenceImagePreviewIntent, ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE);
                }

            } else if (aRequestCode == ACTIVITY_REQUEST_CODE_GET_GALLERY_IMAGE) { // picture picked from the gallery
                if (aData != null && aData.getData() != null) {
                    if (getImagePath(aData.getData()) == null
                            || aData.getDataString().length() > 8
                            && aData.getDataString().substring(0, 8)
                            .contains("https://")) {
                        Toast.makeText(
                                this,
                                getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Utility.ShowExifInfo(this.getContentResolver(), aData.getData()) != null) {

                        // JPEGs are passed on by URI string; other formats are converted to a JPEG
                        // capped at 1920 px and passed as that file, labelled "From Camera".
                        String picturePath = getRealPathFromURI(this, Uri.parse(aData.getData().toString())).toLowerCase();
                        if (picturePath.endsWith(".jpg") || picturePath.endsWith(".jpeg")) {
                            final Intent intent = new Intent();
                            Bundle _bundle = new Bundle();
                            _bundle.putString("InputImagePath", aData.getData().toString());
                            _bundle.putString("InputImageSource", "From Gallery");
                            intent.putExtras(_bundle);

                            intent.setData(aData.getData()); // Set the Uri of the original file
                            intent.setClass(this, SentenceImagePreviewActivity.class);
                            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE);
                        } else {
                            String downsampledPath = Environment.getExternalStorageDirectory() + "/Worldictionary/downsampledImg.jpg";
                            if (Utility.ConvertToJPG(picturePath, downsampledPath, 1920)) {
                                final Intent intent = new Intent();
                                Bundle _bundle = new Bundle();
                                _bundle.putString("InputImagePath", downsampledPath);
                                _bundle.putString("InputImageSource", "From Camera");
                                intent.putExtras(_bundle);

                                intent.setData(aData.getData()); // Set the Uri of the original file
                                intent.setClass(this, SentenceImagePreviewActivity.class);
                                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE);
                            } else {
                                Toast.makeText(this,
                                        getResources().getString(R.string.Com_unsupported_img_format),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(
                                this,
                                getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (aRequestCode == ACTIVITY_REQUEST_CODE_PERFORM_SENTENCE_TRANSLATE) { // retake request from the sentence preview
                // The retake request is acted on in OperationAtOnResume, after this activity is
                // back in front.
                if (aResultCode == RESULT_OK && aData != null) {
                    Bundle extra = aData.getExtras();
                    final String action = extra.getString(ReTakeImage);
                    if (action != null && ReTakeImage.equalsIgnoreCase(action)) {
                        // reopen the image source popup
                        bNeedRetakeImage = true;
                    }
                }

            } else if (aRequestCode == ACTIVITY_REQUEST_CODE_HISTORY_CHECK_UPDATE) {
                // After browsing a history record: rebuild the newest history entry from the
                // stored record (engine, word, languages). The translation stays the in-memory one
                // when that is non-empty or the record has none; otherwise the record's is used,
                // and an empty result becomes "(no result)". The entry is replaced only when its
                // index is inside the list.
                if (null != mBrowseHistoryRecord) {
                    DictWordField historyRecord =
                            mRecordSqlLite.queryHistoryRecordById(mBrowseHistoryRecord.mHistoryUUID);
                    if (null != historyRecord) {
                        HistoryDataStruct historyData = getLatestHistoryData();
                        if (null != historyData) {
                            HistoryDataStruct newData = new HistoryDataStruct();
                            newData.copyData(historyData);
                            newData.mRecogEngine = historyRecord.mSearchEngine;
                            newData.mRecogString = historyRecord.mData;
                            newData.mSrcLangString = historyRecord.mDataLang;
                            newData.mTargetLangString = historyRecord.mTransLang;

                            int iHistoryPos = getHistoryDataPos(newData);
                            HistoryDataStruct sameHistoryData = getHistoryDataDirectAt(iHistoryPos);
                            String strTranslateString = sameHistoryData == null ? null : sameHistoryData.mTranslateString;
                            if ((strTranslateString != null && !strTranslateString.isEmpty()) ||
                                    (historyRecord.mTrans == null || historyRecord.mTrans.isEmpty()))
                                newData.mTranslateString = strTranslateString;
                            else
                                newData.mTranslateString = historyRecord.mTrans;

                            if (newData.mTranslateString == null || newData.mTranslateString.isEmpty())
                                newData.mTranslateString = "(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")";

                            if (iHistoryPos >= 0 &&
                                    (iHistoryPos < mHistoryArray.size())) {
                                mHistoryArray.set(iHistoryPos, newData);
                                if (null != mHandler)
                                    mHandler.sendEmptyMessage(15);
                            }
                        }
                    }
                    mBrowseHistoryRecord = null;
                }
            } else if (aRequestCode == Const.LanguageSettingForResult && aResultCode == RESULT_OK) {
                // A new dictionary was installed through LanguageSetting, so the dictionary engine
                // is switched.
                mDictionaryMain.changeEngine();
            } else if (aRequestCode == REQUEST_CODE_FOR_UNLOCK) {
                Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
                Settings.getActivationMode(mContext);
                Settings.releaseInstance();
                // After the unlock screen, BillingMain is opened.
                startActivity(new Intent(mContext, BillingMain.class));
            }
        }
    }



    /**
     * Back needs two presses within 3.5 s. The second press drops mHandler, so every later
     * "mHandler != null" send is skipped, then releases popups, billing, GlobalRaw, drawables,
     * views and the sensor before the default Back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mReallyQuit) {
                Toast.makeText(this,
                        R.string.Com_once_more_to_quit,
                        Toast.LENGTH_SHORT).show();
                mReallyQuit = true;
                // mHandler is still set here; the delayed runnable disarms the quit flag after
                // 3500 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mReallyQuit = false;
                    }
                }, 3500);
                return true;
            }
            mHandler = null;

            if (mPopupWinShowIndex != null && mPopupWinShowIndex.isShowing()) {
                mPopupWinShowIndex.dismiss();
                mPopupWinShowIndex = null;
            }

            if (null != mBillingHelper)
                mBillingHelper.dispose();
            mBillingHelper = null;

            GlobalRaw.deleteData();

            if (null != mDrawableCameraPause) {
                mDrawableCameraPause.setCallback(null);
                mDrawableCameraPause = null;
            }

            if (null != mDrawableCameraPlay) {
                mDrawableCameraPlay.setCallback(null);
                mDrawableCameraPlay = null;
            }


            if (mTouchViewLayout != null) {
                mTouchViewLayout.removeAllViews();
                mTouchViewLayout = null;
            }

            if (mTouchView != null)
                mTouchView = null;

            if (null != m_SensorManager) {
                m_SensorManager.unregisterListener(this);
                m_SensorManager = null;
                m_Sensor = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the licence as an ordinal for onCreate and marks the teardown as system-initiated,
     * which stops new recognitions and keeps the broadcast service alive in onDestroy.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        PPLog.releaseLog(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("mActivityDestroyInitiated", true);
        outState.putInt("BillingModel.mLicenseVersion", BillingModel.mLicenseVersion.ordinal());
        m_ActivityDestroyInitiated = true;
    }

    /**
     * Releases TTS and the shutter tone; the broadcast service is stopped only when
     * onSaveInstanceState did not run first. The USB monitor is destroyed last.
     */
    @Override
    protected void onDestroy() {
        if (mTtsManager != null) {
            mTtsManager.close();
            mTtsManager = null;
        }
        if (mLiteManager != null) {
            mLiteManager = null;
        }
        if (mShutterTone != null) {
            mShutterTone.release();
            mShutterTone = null;
        }
        super.onDestroy();
        if (!m_ActivityDestroyInitiated) // finished by the user rather than by the lifecycle, so stop the service
        {
            Intent broadCastIntent = new Intent(PP_WorldictionaryActivity.this, BroadCastReceiveService.class);
            stopService(broadCastIntent);
        }

        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
    }

    /**
     * Dictionary results (message 50) are dropped when no translation thread is running.
     */
    @Override
    public void MsgProcessDictionaryResult(Message msg) {
        if (null != mParseRecogResultThread) {
            mParseRecogResultThread.messageForMe(msg);
        }
    }

    /**
     * Positions the list, TTS button and preview buttons relative to the magnifier. It returns
     * false when a view is missing or not yet placed on screen (negative x or non-positive y), so
     * message 32 leaves m_NeedAdjustLayout set and the next resume retries.
     */
    private boolean AdjustLayout() {
        if (mMaginifierView != null) {
            boolean bAdjustLayoutResult = true;
            final double captureRegionBottomPos = 0.875;
            final double previewOperatorTopPos = 0.825;

            int[] MaginifierLocationOnScreen = new int[2];

            if (null == mMaginifierView)
                return false;

            mMaginifierView.getLocationOnScreen(MaginifierLocationOnScreen);
            if (MaginifierLocationOnScreen[0] < 0 || MaginifierLocationOnScreen[1] <= 0)
                return false;

            if (null == mMaginifierView)
                return false;

            double magnifierHeight = mMaginifierView.getHeight();
            // The list starts 87.5 % of the way down the magnifier: top margin = magnifier top +
            // 0.875 * height - list top, e.g. 200 + 875 - 300 = 775 px; no margin is set when this
            // is not positive.
            int aTopMargin = (int) (captureRegionBottomPos * magnifierHeight);

            if (null == mMaginifierView || null == mTouchView)
                return false;

            // Target centre = 44.4 % of the magnifier height as a fraction of the TouchView
            // height, e.g. 1000 * 0.444 / 1800 = 0.2467.
            mHeightProtraiteCenterScale =
                    (float) mMaginifierView.getHeight() * 0.444f / (float) mTouchView.getHeight();

            if (null == mRL_main_listview)
                return false;

            int[] ListviewLocationOnScreen = new int[2];
            if (null == mRL_main_listview)
                return false;

            mRL_main_listview.getLocationOnScreen(ListviewLocationOnScreen);
            if (ListviewLocationOnScreen[0] < 0 || ListviewLocationOnScreen[1] <= 0)
                return false;

            // move the list view down to just below the capture region
            int magnifier_top_pos = MaginifierLocationOnScreen[1] + aTopMargin - ListviewLocationOnScreen[1];

            if (magnifier_top_pos > 0) {
                if (null == mRL_main_listview) {
                    return false;
                }

                ViewGroup.MarginLayoutParams top_margin_params = (ViewGroup.MarginLayoutParams) mRL_main_listview.getLayoutParams();
                if (null == top_margin_params) {
                    return false;
                }

                top_margin_params.topMargin = magnifier_top_pos;
                if (null == mRL_main_listview) {
                    return false;
                }
                mRL_main_listview.setLayoutParams(top_margin_params);
            }

            if (null == mLL_preview_operators) {
                return false;
            }

            if (null == mPlayTTSButton) {
                return false;
            }

            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mPlayTTSButton.getLayoutParams();

            int leftSpace;
            int rightSpace;

            if (null == mPlayTTSButton || null == mRL_main_listview)
                return false;
            // TTS button margins are 12 % (right) and 3 % (left) of the list width, e.g. 1080 px
            // gives 129 and 32.
            rightSpace = (int) (mRL_main_listview.getWidth() * 0.12);
            leftSpace = (int) (mRL_main_listview.getWidth() * 0.03);
            layoutParams.rightMargin = rightSpace;
            layoutParams.leftMargin = leftSpace;
            mPlayTTSButton.setLayoutParams(layoutParams);


            // The preview buttons sit at 82.5 % of the magnifier height, measured below the
            // toolbar, e.g. 825 - 168 = 657 px.
            int operator_top_pos = (int) (magnifierHeight * previewOperatorTopPos);

            int toolbar_height = (int) getResources().getDimension(R.dimen.main_toolbar_height);
            int setLayoutMargin = operator_top_pos - toolbar_height;
            if (null == mLL_preview_operators) {
                return false;
            }

            ViewGroup.MarginLayoutParams layout_param = (ViewGroup.MarginLayoutParams) mLL_preview_operators.getLayoutParams();
            if (null == layout_param) {
                return false;
            }

            layout_param.topMargin = setLayoutMargin;
            if (null == mLL_preview_operators) {
                return false;
            }
            mLL_preview_operators.setLayoutParams(layout_param);
            return bAdjustLayoutResult;
        }
        return false;
    }

    /**
     * Resume work that runs once the permission checks pass: rebuild the dictionary objects,
     * settle the licence, reset camera buttons, reopen the database, restart the preview and
     * sensor, reopen the retake popup, adjust the layout and register the USB monitor.
     */
    private void OperationAtOnResume() {
        // A pending restore flag switches the engine mode to 3 once and is then cleared.
        boolean bNeedLaunchTranstarEngienModeSetting = Settings.getRestoreTranstarEngine(this);
        if (bNeedLaunchTranstarEngienModeSetting) {
            PreferenceInfoManager.getInstance(this).setEngineMode(3);
            Settings.setRestoreTranstarEngine(this, false);
        }

        // The dictionary and language objects are dropped so initDict builds them fresh from the
        // current settings.
        mDictionaryMain = null;
        mPreferenceInfoManager = null;
        mRecogLangManager = null;
        mTranslateLangManager = null;
        mGoogleTranslate = null;
        mBaiduTranslate = null;
        initDict();

        setLangShareProcess();
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        int curActivationMode = Settings.getActivationMode(this);
        BillingModel billingModel = BillingModel.getInstance(PP_WorldictionaryActivity.this);
        mTransCount = billingModel.getTranslationCount();

        // Lite builds move from FREE to FULL when activated or when a purchase record exists;
        // release builds are FULL.
        if (VersionManage.isGooglePlayLiteVersion(mVersion) && BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
            if (curActivationMode != 0 || billingModel.getPurchasedRecord()) {
                BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
            }
        } else if (VersionManage.isGooglePlayReleaseVersion(mVersion) && BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
            BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
        }
        BillingModel.releaseInstance();

        m_ActivityDestroyInitiated = false;

        initialAboutViews();

        // warn the user that some features need a Google account
        checkGoogleAccount();
        VersionDifferences(curActivationMode, billingModel);

        mFlashlightButton.setChecked(false);
        mTakePictureButton.setEnabled(true);

        VersionManage.addLiteAd(mAdFrameLayout, this, Gravity.TOP);

        // onStop closed the record database, so it is reopened here.
        if (mRecordSqlLite != null && !mRecordSqlLite.IsDBOpen())
            mRecordSqlLite.ppopenDB();

        m_bIsTranslating = false;
        PPLog.debugLog("20161115alexLog", "onResume mPausing: " + m_bPausing + " mStoping: " + m_bStoping + " mIsSurfaceViewDestroyed: " + m_bIsSurfaceViewDestroyed);
        // m_bPausing is still true here after onPause, and startPreview(true) bypasses its pausing
        // check. On first creation the surface does not exist yet, and surfaceChanged starts the
        // preview instead.
        if (m_bPausing || !m_bIsSurfaceViewDestroyed) {
            if (mMyAlertDialog == null || !mMyAlertDialog.isShowing()) {
                startPreview(true);
            }
        }
        PPLog.debugLog("20160905alexLog", "onResume() mPausing: " + m_bPausing);
        // Pause flags are cleared only after the preview decision above, which depends on them.
        m_bPausing = false;
        m_bStoping = false;
        if (m_SensorManager != null && m_Sensor != null) {
            // the search screen unregisters the sensor, so register it again here
            m_SensorManager.registerListener(this, m_Sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (bNeedRetakeImage) {
            bNeedRetakeImage = false;
            if (mFLSentenceTranslateButton != null) {
                getSentenceImageDialog(mFLSentenceTranslateButton);
            }
        }

        if (!mHistoryArray.isEmpty()) {
            mHistoryListView.setVisibility(View.VISIBLE);
        }
        else {
            mHistoryListView.setVisibility(View.INVISIBLE);
        }

        if (m_NeedAdjustLayout) {
            // Retries the layout adjustment after mUpdateLayoutDelayTime ms while it has not
            // succeeded.
            mFLFlashLightButton.postDelayed(adjustLayout_Runnable, mUpdateLayoutDelayTime);
        }

        mTouchView.setMainHandler(mHandler);

        if (mPreferenceInfoManager != null && mPreferenceInfoManager.getEngineMode() == 6) {
            // Engine mode 6 gets an empty search with code 50 and 0 after every resume.
            mDictionaryMain.searchWord("", null, 50, 0);
        }

        PPLog.debugLog("20180802alexLoga", "xxx");

        if (mUSBMonitor != null) {
            mUSBMonitor.register();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both storage and camera permission are required; without them a toast names each missing
        // permission and the activity finishes. With them, resume work runs from the dismiss
        // callback passed to CheckReDownloadTranstarDict.
        final boolean checkExternalStoragePermissions = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        final boolean checkCameraPermissions = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        if (checkExternalStoragePermissions && checkCameraPermissions) {
            Utility.CheckPreferenceForCrashReport(PP_WorldictionaryActivity.this);
            Utility.CheckReDownloadTranstarDict(PP_WorldictionaryActivity.this, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OperationAtOnResume();
                }
            });
        }
        else {
            if (!checkExternalStoragePermissions)
                Toast.makeText(getApplicationContext(), String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission), getString(com.zenvetia.ppjni.R.string.app_name)),
                        Toast.LENGTH_SHORT).show();
            if (!checkCameraPermissions)
                Toast.makeText(getApplicationContext(), String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutCameraPermission), getString(com.zenvetia.ppjni.R.string.app_name)),
                        Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Hides the purchase button for activated Lite builds, release builds, activation-code builds
     * in mode 1, and versions without an official purchase. A FREE licence also leaves engine mode
     * 3 for the default engine and removes all of that engine's databases.
     */
    private void VersionDifferences(int curActivationMode, BillingModel billingModel) {
        PPLog.releaseLog(TAG, "VersionDifferences");
        if (VersionManage.isGooglePlayLiteVersion(mVersion) && (BillingModel.mLicenseVersion != BillingModel.LicenseEnum.FREE || billingModel.getPurchasedRecord())) {
            if (mFLPurchaseButton != null) {
                mFLPurchaseButton.setEnabled(false);
                mFLPurchaseButton.setVisibility(View.INVISIBLE);
            }
        } else if (VersionManage.isGooglePlayReleaseVersion(mVersion)) {
            if (mFLPurchaseButton != null) {
                mFLPurchaseButton.setEnabled(false);
                mFLPurchaseButton.setVisibility(View.INVISIBLE);
            }
        } else if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, this) && curActivationMode == 1) {
            if (mFLPurchaseButton != null) {
                mFLPurchaseButton.setEnabled(false);
                mFLPurchaseButton.setVisibility(View.INVISIBLE);
            }
        } else if (VersionManage.noOfficialPurchaseVersion(mVersion)) {
            if (mFLPurchaseButton != null) {
                mFLPurchaseButton.setEnabled(false);
                mFLPurchaseButton.setVisibility(View.INVISIBLE);
            }
        }

        if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
            if (mPreferenceInfoManager.getEngineMode() == 3) {
                mPreferenceInfoManager.setEngineMode(Utility.getDefaultEngineMode(mContext));
                Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
                Settings.setEngineMode(this, Utility.getDefaultEngineMode(mContext));
                Settings.releaseInstance();
            }

            TranstarEngine.RemoveAllDB(this);
        }
        PPLog.releaseLog(TAG, "VersionDifferences Leave");
    }

    private void checkGoogleAccount() {
        PPLog.releaseLog(TAG, "checkGoogleAccount");
        if (Utility.isEmptyAccount(this) && !VersionManage.autoRedirectToActivationCodeVersion(mVersion, this))
            Toast.makeText(
                    this,
                    getString(R.string.Net_main_no_google_account_warning),
                    Toast.LENGTH_SHORT).show();
        PPLog.releaseLog(TAG, "checkGoogleAccount Leave");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PPLog.debugLog("20161115alexLog", "onStop() mPausing: " + m_bPausing);
        m_bPausing = false;
        // onStop marks the stop and closes the record database, which OperationAtOnResume reopens.
        m_bStoping = true;
        if (mRecordSqlLite != null)
            mRecordSqlLite.close();
    }

    /**
     * Releases everything camera-related when leaving: clears the tip, dismisses dialogs, stops
     * the focus loop before closing the camera, unregisters the sensor and ends the translation
     * thread. It also stores the free translation count (0 for any other licence) and unregisters
     * the USB monitor when leaving for the pen camera.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mTouchView != null) {
            mTouchView.setRecogString("");
            mTouchView.setTranslateString("", Color.WHITE);
        }

        m_bPausing = true;

        if (mMyAlertDialog != null && mMyAlertDialog.isShowing())
            mMyAlertDialog.dismiss();

        if (mPopupWinShowIndex != null && mPopupWinShowIndex.isShowing())
            mPopupWinShowIndex.dismiss();

        // The focus manager is told the camera is pausing before its checks are stopped and it is
        // discarded, ahead of closeCamera.
        if (mAutoFocusManager != null)
            mAutoFocusManager.IsPauseCamera = true;

        if (mAutoFocusManager != null) {
            mAutoFocusManager.stopCheckAutoFocus();
            mAutoFocusManager.cleaAutoFocus();
            mAutoFocusManager = null;
        }

        closeCamera();

        if (m_SensorManager != null) {
            m_SensorManager.unregisterListener(this);
        }

        if (null != mParseRecogResultThread) {
            // interrupt is called repeatedly until the thread has finished, then the busy flag is
            // cleared.
            while (mParseRecogResultThread.isAlive()) {
                mParseRecogResultThread.interrupt(); // make sure the thread ends
            }
            mParseRecogResultThread = null;
            m_bIsRecognising = false;
        }
        OnPauseShareProcess();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchManager.setOnCancelListener(null);
        searchManager.setOnDismissListener(null);

        if (adjustLayout_Runnable != null && mFLFlashLightButton != null) {
            PPLog.releaseLog("\u6e2c\u8a66\u8996\u7a97\u7684\u91cd\u65b0\u5b9a\u4f4d", "\u79fb\u9664\u56de\u8abf\u7528\u7684 Runnable");
            mFLFlashLightButton.removeCallbacks(adjustLayout_Runnable);
        }
        BillingModel billingModel = BillingModel.getInstance(PP_WorldictionaryActivity.this);
        if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
            billingModel.setTranslationCount(mTransCount);
        else
            billingModel.setTranslationCount(0);
        BillingModel.releaseInstance();

        if ((mBoolGotoPenCamera) && mUSBMonitor != null && mUSBMonitor.isRegistered()) {
            mUSBMonitor.unregister();
            while (mUSBMonitor.isRegistered()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The dialog is built on the first call with that call's message; later calls show the same
     * dialog again without rebuilding it.
     */
    private void showCameraOpenErrorDlg(int MessageID) {
        if (mMyAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(MessageID));
            builder.setPositiveButton(getResources().getString(com.zenvetia.pencam.main.R.string.Com_setting_contact_us_title),
                    onErrorReportClickListener);
            builder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel,
                    onOpenCameraFailedButtonClickListener);
            mMyAlertDialog = builder.create();
            mMyAlertDialog.setCanceledOnTouchOutside(true);
        }
        if (mMyAlertDialog != null &&
                !mMyAlertDialog.isShowing())
            mMyAlertDialog.show();
    }

    /**
     * Removing the preview callback before stopping keeps further frames from reaching the OCR
     * path; m_IsPreviewing is cleared even when nothing was running.
     */
    private void stopPreview() {
        PPLog.releaseLog(TAG, "stopPreview \u9032\u4f86\u4e86.");
        if (mCamera != null && m_IsPreviewing) {
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
        m_IsPreviewing = false;
    }

    /**
     * Opens the back camera and starts the preview with the OCR frame callback. Unless aIsRestart
     * is true, nothing happens while pausing or finishing. Any open camera is released first, so
     * the camera is reopened on every successful call. Open failures show a camera error dialog,
     * choosing the "reopen" message when device policy has disabled the camera.
     */
    private void startPreview(boolean aIsRestart) {
        PPLog.debugLog("20161115alexLog", "aaa startPreview() aIsRestart: " + aIsRestart + " mPausing: " + m_bPausing + " mPreviewing: " + m_IsPreviewing);
        PPLog.releaseLog(TAG, "aaa startPreview() \u9032\u4f86\u4e86, aIsRestart: " + aIsRestart + " mPausing: " + m_bPausing + " mPreviewing: " + m_IsPreviewing);
        if (!aIsRestart && (m_bPausing || isFinishing()))
            return;

        if (mCamera != null)
            closeCamera();

        if (mCamera == null || aIsRestart) {
            try {
                mCamera = Camera.open(CAMERA_FACING_BACK);
                if (mCamera != null)
                    mCameraAngle = ImageTool.setCameraDisplayOrientation(this, CAMERA_FACING_BACK, mCamera);
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                        boolean bDisabled = dpm.getCameraDisabled(null);
                        if (bDisabled) {
                            showCameraOpenErrorDlg(R.string.Dev_failed_to_reopen_camera);
                            return;
                        }
                    }
                    showCameraOpenErrorDlg(R.string.Dev_failed_to_open_camera);
                    return;
                }
            } catch (RuntimeException e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    boolean bDisabled = dpm.getCameraDisabled(null);
                    if (bDisabled) {
                        showCameraOpenErrorDlg(R.string.Dev_failed_to_reopen_camera);
                        PPLog.releaseLog(TAG, "startPreview Leave 4");
                        return;
                    }
                }
                showCameraOpenErrorDlg(R.string.Dev_failed_to_open_camera);
                return;
            }
        }

        // Only relevant if the preview flag is still set after the camera was released above.
        if (m_IsPreviewing) {
            PPLog.releaseLog(TAG, "\u5f9e startPreview \u547c\u53eb stopPreview");
            stopPreview();
        }

        // When coming back from pause or stop, the surface callback is added again before the
        // preview display is attached.
        if (mSurfaceView != null && (m_bPausing || m_bStoping)) {
            SurfaceHolder holder = mSurfaceView.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        setPreviewDisplay(mSurfaceHolder);

        // setCameraParameters throws RuntimeException on a rejected parameter set, which lands in
        // the catch below.
        setCameraParameters(false);

        try {
            if (mCamera != null) {
                PPLog.releaseLog(TAG, "really startPreview for CameraDevice");
                mCamera.setPreviewCallback(mPreviewcallback);
                mCamera.startPreview();
                mAutoFocusManager = null;
                // A new focus manager is bound to this camera; area focus needs it to exist,
                // because setFocusAreaMatrix hands it the rectangle.
                mAutoFocusManager = new AutoFocusManager(mCamera, mHandler, mIsNeedAreaFocus);
                if (mIsNeedAreaFocus)
                    setFocusAreaMatrix();
            }
            m_IsPreviewing = true;
            // The play/pause button's Boolean tag records the preview state that onCameraPlayPause
            // reads.
            mCamerPlayButton.setImageDrawable(mDrawableCameraPause);
            mCamerPlayButton.setTag(true);
            mTakePictureButton.setEnabled(true);
            m_isStartPreviewFocus = true;
        } catch (RuntimeException e) {
            PPLog.releaseLog(TAG, "\u767c\u751fRuntimeException, " + e.getMessage());
            e.printStackTrace();
            // On failure the UI shows "paused", capture is disabled and the camera is released
            // before the error dialog.
            mCamerPlayButton.setTag(false);
            mTakePictureButton.setEnabled(false);
            mCamerPlayButton.setImageDrawable(mDrawableCameraPlay);
            closeCamera();
            showCameraOpenErrorDlg(R.string.Dev_failed_to_open_camera);
        } catch (Exception e) {
            PPLog.releaseLog(TAG, "\u767c\u751fException, " + e.getMessage());
            mCamerPlayButton.setTag(false);
            mTakePictureButton.setEnabled(false);
            mCamerPlayButton.setImageDrawable(mDrawableCameraPlay);
            closeCamera();
            showCameraOpenErrorDlg(R.string.Dev_failed_to_open_camera);
        }
    }

    /**
     * Chooses preview and picture sizes and the focus mode. The flash controls are hidden when the
     * camera reports no flash mode. For 90 or 270 degrees the display size is swapped, e.g. a
     * 1080x1920 portrait screen becomes 1920x1080 (ratio 1.78) before size matching.
     */
    private void setCameraParameters(boolean aIsTakePicture) {
        PPLog.releaseLog(TAG, "setCameraParameters");
        if (null == mCamera)
            return;

        Display display = getWindowManager().getDefaultDisplay();
        Camera.Parameters parameters = mCamera.getParameters();
        if (null == parameters.getFlashMode()) {
            mFlashlightButton.setVisibility(View.INVISIBLE);
            mFLFlashLightButton.setEnabled(false);
        }

        int display_width = display.getWidth();
        int display_height = display.getHeight();

        if (mCameraAngle == 90 || mCameraAngle == 270) {
            display_width = display.getHeight();
            display_height = display.getWidth();
        }

        List<Camera.Size> TempPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size Preview_Size = getOptimalPreviewSize(
                TempPreviewSizes, display_width, display_height);

        parameters.setPreviewSize(Preview_Size.width, Preview_Size.height);

        m_PreviewWidth = Preview_Size.width;
        mPreviewHeight = Preview_Size.height;

        List<Camera.Size> TempSizes = parameters.getSupportedPictureSizes();
        Camera.Size PictureSize = TempSizes.get(0);
        if (aIsTakePicture) {
            PictureSize.height = display_height;
            PictureSize.width = display_width;
        } else {
            // The picture target is at least 1000x900 (1500x1200 above 9 inches), e.g. preview
            // 1280x720 gives 1280x900, ratio 1.42.
            int iPictureWidth = Math.max(m_PreviewWidth, 1000);
            int iPictureHeight = Math.max(mPreviewHeight, 900);
            if (mScreenInch > 9.0f) {
                iPictureWidth = Math.max(m_PreviewWidth, 1500);
                iPictureHeight = Math.max(mPreviewHeight, 1200);
            }

            PictureSize = getOptimalPictureSize(
                    TempSizes, iPictureWidth, iPictureHeight, (float) iPictureWidth / iPictureHeight);
        }

        parameters.setPictureSize(PictureSize.width, PictureSize.height);

        parameters.setJpegQuality(100);

        List<String> FocusModes = parameters.getSupportedFocusModes();
        if (!FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.Com_camera_does_not_support_auto_focus),
                    Toast.LENGTH_SHORT).show();
        }
        // Area focus uses macro mode when available; otherwise area focus is turned off and auto
        // focus is used, and a toast warns when auto focus is unsupported.
        if (mIsNeedAreaFocus && AutoFocusManager.IsAutoFocusAreaSupported(parameters)) {
            if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            }
        } else {
            mIsNeedAreaFocus = false;
            if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        try {
            mCamera.setParameters(parameters);
        } catch (Throwable t) {
            throw new RuntimeException("setParameters failed", t);
        }
    }

    /**
     * If the surface cannot be attached, the camera is released; startPreview then skips starting
     * because mCamera is null.
     */
    private void setPreviewDisplay(SurfaceHolder holder) {
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            closeCamera();
        }
    }

    /**
     * The frame callback is removed before stop and release so no frame arrives on a released
     * camera.
     */
    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            m_IsPreviewing = false;
        }
    }

    /**
     * Places the target icon and, on first use, the tip popup. In portrait the icon is at x =
     * width/2 and y = TouchView height * scale, e.g. 540 and 450; in landscape the point stays (0,
     * 0).
     */
    private void setState() {
        switchPlayTTSButtonState();

        VersionManage.CreateLiteAd(this);

        Point point = new Point();
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            point.x = displayWidth / 2;
            point.y = (int) (mTouchView.getHeight() * mHeightProtraiteCenterScale);
        }
        mTouchView.setIconLocation(point);

        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));

        boolean showTips = Settings.getFirstTip();

        // The tip is shown after the next global layout, once sizes are known; the listener
        // removes itself after the first call.
        if (showTips && mPopupWinShowIndex != null) {
            Settings.releaseInstance();
            final ViewTreeObserver vto = mTouchView.getViewTreeObserver();
            if (vto == null)
                return;

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mTouchView == null)
                        return;

                    mTouchView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPopupWinShowIndex != null && !mPopupWinShowIndex.isShowing()) {
                                if (mTouchView != null) {
                                    int[] loacationLoadBtn = new int[2];
                                    mLoadButton.getLocationOnScreen(loacationLoadBtn);
                                    int touchViewWidth = mTouchView.getWidth();
                                    // The popup is 70 % of the TouchView width and centred on 80 %
                                    // of that width, e.g. 756 px wide at x = 540 - 302 = 238. y =
                                    // take-picture button top - (button row height + tip_width) /
                                    // 2.
                                    int popupWidth = (int) (touchViewWidth * 0.7);

                                    if (mPopupWinShowIndex != null && touchViewWidth != 0)
                                        mPopupWinShowIndex.setWidth(popupWidth);

                                    int[] locationTakePictrueBtn = new int[2];
                                    mTakePictureButton.getLocationOnScreen(locationTakePictrueBtn);
                                    int yOffset = (locationTakePictrueBtn[1] -
                                            (mLL_preview_operators.getHeight() + (int) getResources().getDimension(R.dimen.tip_width)) / 2);
                                    int xOffset = (int) (mTouchView.getIconLocation().x - (popupWidth * 0.80) / 2);
                                    PPLog.debugLog("20160905alexLog", "a mPausing: " + m_bPausing);
                                    PPLog.debugLog("20160905alexLog", "a mPopupWinShowIndex.isShowing(): " + mPopupWinShowIndex.isShowing());
                                    if (!mPopupWinShowIndex.isShowing()) {
                                        mPopupWinShowIndex.showAtLocation(mTouchView, Gravity.LEFT | Gravity.TOP, xOffset, yOffset);
                                    }
                                } else {
                                    mTouchView = (TouchView) findViewById(R.id.touchview);
                                }
                            }
                            // Marks the first-run tip as shown, so getInstance will not create the
                            // popup on later runs.
                            if (m_bShowTipOnce) {
                                Settings.getInstance(PP_WorldictionaryActivity.this, PreferenceManager.getDefaultSharedPreferences(PP_WorldictionaryActivity.this));
                                Settings.writeFirstTip();
                                Settings.releaseInstance();
                            }
                        }
                    }, 0);
                    vto.removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            Settings.releaseInstance();
        }
    }

    /**
     * Base views first, then the camera surface (with this activity as its callback), play/pause
     * icons, the first-run tip popup and the TouchView's handler.
     */
    @Override
    protected void getInstance() {
        super.getInstance();
        if (mSurfaceView != null) {
            mSurfaceView = null;
        }

        mMaginifierView = (ImageView) findViewById(R.id.iv_magnifier_area);

        mLL_preview_operators = (LinearLayout) findViewById(R.id.ll_preview_operators);
        mLoadButton = (ImageButton) findViewById(R.id.btnLoadImg);
        mRL_main_listview = (RelativeLayout) findViewById(R.id.rl_main_listview);

        mSurfaceView = (SurfaceView) findViewById(R.id.camera_surfaceview);
        if (mSurfaceView != null) {

            SurfaceHolder holder = mSurfaceView.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        mDrawableCameraPlay = getResources().getDrawable(R.drawable.btn_camera_play);
        mDrawableCameraPause = getResources().getDrawable(R.drawable.btn_camera_pause);

        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        if (Settings.getFirstTip()) {
            createTipPopupWindow();
        }
        Settings.releaseInstance();
        mTouchView.setMainHandler(mHandler);
    }

    /**
     * Computes the fixed focus rectangle: the camera-to-view matrix is inverted to map view points
     * to camera coordinates, and a 180 px area is centred at (width/2, height * scale), e.g. (540,
     * 480) on a 1080x1920 display with scale 0.25.
     */
    private void setFocusAreaMatrix() {
        Display display = getWindowManager().getDefaultDisplay();
        Matrix matrixTmp = new Matrix();
        CameraTool.prepareMatrix(
                matrixTmp, false, mCameraAngle, display.getWidth(), display.getHeight());
        matrixTmp.invert(matrix);
        int fixCenterX = display.getWidth() / 2;
        int fixCenterY = (int) (display.getHeight() * mHeightProtraiteCenterScale);
        float focusAreaSize = 1.0f;
        final int focusAreaSizePixel = 180;
        CameraTool.calculateTapArea(matrix, focusAreaSizePixel, focusAreaSizePixel,
                focusAreaSize, fixCenterX, fixCenterY, display.getWidth(),
                display.getHeight(), focusRect);
        mAutoFocusManager.setFocusArea(focusRect);
    }

    /**
     * Message 3: a new recognition started, so any translation thread still working on the
     * previous result is interrupted and dropped.
     */
    private void initRecog() {
        m_bIsRecognising = true;
        if (null != mParseRecogResultThread) {
            mParseRecogResultThread.interrupt();
            mParseRecogResultThread = null;
        }

        switchTargetIcon(true);
    }

    private void switchTargetIcon(boolean bRecog) {
        if (mTouchView == null)
            return;

        mTouchView.setRecoging(bRecog);
        mTouchView.invalidate();
    }

    /**
     * Message 5 and camera teardown: clears the busy flag, interrupts the OCR thread and resets
     * the target icon.
     */
    private void finishRecog() {
        m_bIsRecognising = false;
        if (mRecogThread != null) {
            mRecogThread.interrupt();
        }
        mRecogThread = null;
        switchTargetIcon(false);
    }

    protected void onCameraPlayPause() {
        PPLog.releaseLog(TAG, "onCameraPlayPause, mCamerPlayButton = " + mCamerPlayButton);
        if (mCamerPlayButton != null)
            PPLog.releaseLog(TAG, "mCamerPlayButton.getTag() == " + (Boolean) mCamerPlayButton.getTag());
        // A false tag means the preview is stopped, so this press starts it; otherwise it stops it
        // and disables capture.
        if (mCamerPlayButton != null && (Boolean) mCamerPlayButton.getTag() == false) {
            PPLog.releaseLog(TAG, "onCameraPlayPause, startPreview");
            mCamerPlayButton.setImageDrawable(mDrawableCameraPause);
            mCamerPlayButton.setTag(true);
            if (mTakePictureButton != null) {
                mTakePictureButton.setEnabled(true);
            }
            startPreview(false);
        } else {
            PPLog.releaseLog(TAG, "onCameraPlayPause, stopPreview");
            if (mCamerPlayButton != null) {
                mCamerPlayButton.setImageDrawable(mDrawableCameraPlay);
            }
            if (mCamerPlayButton != null)
                mCamerPlayButton.setTag(false);
            if (mTakePictureButton != null) {
                mTakePictureButton.setEnabled(false);
            }
            stopPreview();
        }
    }

    /**
     * Prepares the still capture: disables the button, shows the loading dialog, stops sensor
     * checks and frame recognition, then lets the focus manager handle the capture. The sensor is
     * registered again in OperationAtOnResume.
     */
    protected void takePicture() {
        mTakePictureButton.setEnabled(false);

        if (misShowProgressDialog && mProgressdialog != null) {
            mProgressdialog.setMessage(getResources().getString(R.string.Data_wait_loadimage));
            mProgressdialog.show();
        }

        if (m_SensorManager != null) {
            m_SensorManager.unregisterListener(this);
        }

        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            finishRecog();
            mAutoFocusManager.enableTakePicture();
        }

    }

    /**
     * Decides whether the tip shows a new word; the return value tells the translation thread
     * whether to continue. Reset shows aText in red; at the free limit the limit text is shown and
     * false is returned; otherwise a dictionary word updates at once, and a non-dictionary word
     * only once it repeats without a translation or three different ones have arrived.
     */
    private boolean updateTipData(String aText, boolean aNeedReset) {
        int MAX_LEN = 64;
        short[] shortBuf = new short[MAX_LEN];
        boolean bResult = true;
        // One extra slot leaves a trailing 0 after the characters for the native dictionary check.
        short[] wordBuf = new short[aText.length() + 1];
        for (int i = 0; i < aText.length(); i++) {
            wordBuf[i] = (short) aText.charAt(i);
        }

        if (aNeedReset) {
            if (mTouchView != null) {
                mTouchView.setRecogString("");
                mTouchView.setTranslateString(aText, Color.RED);
                return bResult;
            }
        } else if (isArriveFreeVersionLimit()) {
            if (mTouchView != null) {
                mTouchView.setTranslateString(getResources().getString(R.string.Prot_word_count_arrive_limit), Color.RED);
                mHandler.sendEmptyMessage(13);
            }
        } else {
            HistoryDataStruct dataLatast = getLatestHistoryData();
            HistoryDataStruct data = new HistoryDataStruct();
            data.mRecogString = aText;
            data.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
            data.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
            data.mRecogEngine = mPreferenceInfoManager.getRecogEngine();
            data.mDictDB = Utility.getDictDBName(mPreferenceInfoManager, data.mRecogEngine);

            int ret = JNIOCRSDK.isStringInDict(mRecogLangManager.getCurKernelLangID(), wordBuf, shortBuf);
            PPLog.debugLog("20161116alexLog", "updateTipData() Rlt: " + ret);
            // 1 means the word is in the dictionary. The tip changes unless the newest history
            // entry is the same word and already has a translation; in that case false is
            // returned.
            if (ret == 1) {
                if (dataLatast != null) {
                    // no tip update when the latest result is the same word
                    if ((dataLatast.IsTheSame(data) && (dataLatast.mTranslateString.length() == 0)) ||
                            !dataLatast.IsTheSame(data))
                    {
                        if (mTouchView != null) {
                            mTouchView.setRecogString(aText);
                            int engine = mPreferenceInfoManager.getEngineMode();
                            // Offline with engine mode 0 or 6 shows the network failure in red
                            // instead of "translating".
                            if (!Utility.hasInternetConnection(this) && (engine == 0 || engine == 6)) {
                                mTouchView.setTranslateString(getResources().getString(com.zenvetia.dictionaryaar.R.string.Net_network_failed_alert_dlg_title), Color.RED);
                            } else {
                                mTouchView.setTranslateString(getResources().getString(R.string.Com_mainview_tip_translating), getResources().getColor(R.color.tip_text_color));
                            }
                        }
                    } else {
                        bResult = false;
                    }
                } else if (mTouchView != null) {
                    mTouchView.setRecogString(aText);
                    mTouchView.setTranslateString(getResources().getString(R.string.Com_mainview_tip_translating), getResources().getColor(R.color.tip_text_color));
                }
                m_DifferentRecogWordCount = 0;
                return bResult;
            }

            // count recognitions of a different word
            if ((dataLatast != null && !dataLatast.IsTheSame(data)) || dataLatast == null) {
                m_DifferentRecogWordCount++;
            }

            // not a dictionary word, update the tip content
            if (m_DifferentRecogWordCount >= MAX_THESAMERECOGWORD_COUNT ||
                    (dataLatast != null && dataLatast.IsTheSame(data) && (dataLatast.mTranslateString.length() == 0))) {
                if (mTouchView != null) {
                    mTouchView.setRecogString(aText);
                    int engine = mPreferenceInfoManager.getEngineMode();
                    if (!Utility.hasInternetConnection(this) && (engine == 0 || engine == 6)) {
                        mTouchView.setTranslateString(getResources().getString(com.zenvetia.dictionaryaar.R.string.Net_network_failed_alert_dlg_title), Color.RED);
                    } else {
                        mTouchView.setTranslateString(getResources().getString(R.string.Com_mainview_tip_translating), getResources().getColor(R.color.tip_text_color));
                    }
                }
                m_DifferentRecogWordCount = 0;
                return bResult;
            }
        }

        return false;
    }

    /**
     * Toggles between OFF and TORCH; any other flash mode is left unchanged. Autofocus is
     * cancelled while the parameters change and requested again afterwards. One device model,
     * matched by Build.MODEL, uses LightHTC instead of camera parameters, and the toggle button
     * mirrors that light's state.
     */
    private void turnFlashlight() {
        PPLog.releaseLog("MainGate", "turnFlashlight");
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            String flashMode = params.getFlashMode();
            if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mFlashlightButton.setChecked(true);
            } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mFlashlightButton.setChecked(false);
            }

            mAutoFocusManager.cancelAutoFocus();

            mCamera.cancelAutoFocus();

            if (Build.MODEL.equals("HTC One X")) {
                LightHTC htcLight = LightHTC.getInstance();
                htcLight.turn();

                if (htcLight.isOn())
                    mFlashlightButton.setChecked(true);
                else
                    mFlashlightButton.setChecked(false);

            } else
                mCamera.setParameters(params);

            mAutoFocusManager.addAutoFocus();
        }
        PPLog.releaseLog("MainGate", "turnFlashlight Leave");
    }

    private void checkHistoryListViewUpdate() {
        PPLog.releaseLog(TAG, "checkHistoryListViewUpdate");
        if (!mHistoryArray.isEmpty())
            mHistoryListView.setVisibility(View.VISIBLE);
        else
            mHistoryListView.setVisibility(View.INVISIBLE);

        PPLog.releaseLog(TAG, "checkHistoryListViewUpdate Leave");
    }

    /**
     * An uncaught exception releases the camera.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        PPLog.releaseLog(TAG, "uncaughtException for thread = " + thread + ", reason = " + ex.getMessage());
        closeCamera();
        PPLog.releaseLog(TAG, "uncaughtException leave");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        PPLog.releaseLog(TAG, "onAccuracyChanged, empty");
    }

    /**
     * Two motion tests. The summed per-axis change gives "stable" (below 0.5) for OCR and
     * "shaking" (above 4). The 3-sample Z average, compared with the baseline, drives autofocus.
     * The first event compares against zeros, so it counts as shaking.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float fSensorValue = Math.abs(fPreSensorValue[0] - event.values[0]) +
                Math.abs(fPreSensorValue[1] - event.values[1]) +
                Math.abs(fPreSensorValue[2] - event.values[2]);

        final double Shake_Sensor_value = 4.0;
        final double DeviceMoving_value = 0.5;

        final boolean bIsShaking = fSensorValue > Shake_Sensor_value;
        m_IsStableMove = fSensorValue < DeviceMoving_value;

        // keep the last three Z acceleration samples
        if (m_alValue.size() < 3) {
            m_alValue.add(event.values[2]);
        } else {
            m_alValue.add(0, event.values[2]);
            m_alValue.remove(m_alValue.size() - 1);
        }

        float sensorvalue = 0f;
        Iterator<Float> iter = m_alValue.iterator();
        while (iter.hasNext()) {
            float value = iter.next().floatValue();
            sensorvalue += value;
        }

        sensorvalue = sensorvalue / m_alValue.size();
        double dDiffAccelerationZValue = Math.abs(sensorvalue - m_DeviceAccelerationZValue);

        final int MIN_AUTO_FOCUS_WAITING_COUNT = 3;
        final double Device_Moving_Acceleration_Z_Min_Threshold_Value = 1.5;
        // Example: baseline 9.8 and average 8.0 differ by 1.8, so movement is flagged and the
        // baseline becomes 8.0. Later averages within 1.5 count 1, 2 and 3 stable samples; the
        // next one ends the movement and triggers one autofocus if a preview start armed it.
        if (dDiffAccelerationZValue >= Device_Moving_Acceleration_Z_Min_Threshold_Value
                && !bIsShaking) {
            m_isDeviceMoving = true;
            m_DeviceAccelerationZValueStableCount = 0;
            m_DeviceAccelerationZValue = sensorvalue;
        } else if (dDiffAccelerationZValue < Device_Moving_Acceleration_Z_Min_Threshold_Value && m_isDeviceMoving && !bIsShaking) {
            if (m_DeviceAccelerationZValueStableCount >= MIN_AUTO_FOCUS_WAITING_COUNT) {
                m_isDeviceMoving = false;
                if (mAutoFocusManager != null && m_isStartPreviewFocus) {
                    mAutoFocusManager.addAutoFocus();
                    m_isStartPreviewFocus = false;
                }
            } else {
                m_DeviceAccelerationZValueStableCount++;
            }
        }

        fPreSensorValue[0] = event.values[0];
        fPreSensorValue[1] = event.values[1];
        fPreSensorValue[2] = event.values[2];
    }

    /**
     * Three passes: within 0.25 of the target ratio and wider than 1000 px, with the closest
     * height; then within 0.1 at any width; then the closest height alone. Example: for 1920x1080,
     * both 1280x720 and 1920x1080 match the ratio, and 1920x1080 wins with height difference 0.
     * Ties keep the earlier size.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> aSizes, int aWidth, int aHeight) {
        PPLog.releaseLog(TAG, "getOptimalPreviewSize");
        final double ASPECT_TOLERANCE = 0.25;
        final double LARGER_ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) aWidth / (double) aHeight;
        if (aSizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = aHeight;
        for (Camera.Size size : aSizes) {
            double ratio = (double) size.width / (double) size.height;
            double diffRatio = Math.abs(ratio - targetRatio);

            if (diffRatio <= ASPECT_TOLERANCE &&
                    (Math.abs(size.height - targetHeight) < minDiff) &&
                    size.width > 1000) {
                minDiff = Math.abs(size.height - targetHeight);
                optimalSize = size;
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : aSizes) {
                double ratio = (double) size.width / (double) size.height;
                double diffRatio = Math.abs(ratio - targetRatio);

                if (diffRatio <= LARGER_ASPECT_TOLERANCE &&
                        (Math.abs(size.height - targetHeight) < minDiff)) {
                    minDiff = Math.abs(size.height - targetHeight);
                    optimalSize = size;
                }
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : aSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    minDiff = Math.abs(size.height - targetHeight);
                    optimalSize = size;
                }
            }
        }

        PPLog.releaseLog(TAG, "getOptimalPreviewSize Leave, optimalSize = " + optimalSize);
        return optimalSize;
    }

    /**
     * First pass (ratio within 0.25): a size needs both sides at least min(width, height), a
     * strictly smaller height gap and a strictly better ratio, unless it matches the target
     * exactly. Example for 1280x900 (1.42, minimum 900): 1600x1200 (ratio gap 0.09) is taken, and
     * a later 1280x960 with the same ratio gap is not.
     */
    private Camera.Size getOptimalPictureSize(List<Camera.Size> aSizes, int aWidth, int aHeight, float aRatio) {
        PPLog.releaseLog(TAG, "getOptimalPictureSize");
        final double ASPECT_TOLERANCE = 0.25;
        final double LARGER_ASPECT_TOLERANCE = 0.1;
        int iMinPictureSize = Math.min(aWidth, aHeight);
        if (aSizes == null) {
            PPLog.releaseLog(TAG, "getOptimalPictureSize Leave, optimalSize = " + null);
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double bestRatioDiff = Double.MAX_VALUE;

        int targetHeight = aHeight;

        for (Camera.Size size : aSizes) {
            double ratio = (double) size.width / (double) size.height;
            double diffRatio = Math.abs(ratio - aRatio);
            if (diffRatio > ASPECT_TOLERANCE)
                continue;

            if (Math.abs(size.height - targetHeight) < minDiff &&
                    size.width >= iMinPictureSize &&
                    size.height >= iMinPictureSize &&
                    bestRatioDiff > diffRatio ||
                    (size.width == aWidth && size.height == aHeight)) {
                minDiff = Math.abs(size.height - targetHeight);
                optimalSize = size;
                bestRatioDiff = diffRatio;
            }
        }

        // Second pass: the same tests with the tighter 0.1 ratio window; the last pass falls back
        // to the closest height alone.
        if (optimalSize == null) {
            bestRatioDiff = Double.MAX_VALUE;
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : aSizes) {
                double ratio = (double) size.width / (double) size.height;
                double diffRatio = Math.abs(ratio - aRatio);
                if (diffRatio > LARGER_ASPECT_TOLERANCE)
                    continue;

                if (Math.abs(size.height - targetHeight) < minDiff &&
                        size.width >= iMinPictureSize &&
                        size.height >= iMinPictureSize &&
                        bestRatioDiff > diffRatio) {
                    minDiff = Math.abs(size.height - targetHeight);
                    optimalSize = size;
                    bestRatioDiff = diffRatio;
                }
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : aSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    minDiff = Math.abs(size.height - targetHeight);
                    optimalSize = size;
                }
            }
        }

        PPLog.releaseLog(TAG, "getOptimalPictureSize Leave, optimalSize = " + optimalSize);
        return optimalSize;
    }

    /**
     * Content URIs are resolved through the MediaStore DATA column; other URIs, or a query
     * returning no cursor, fall back to the URI path.
     */
    private String getImagePath(Uri imageUri) {
        PPLog.releaseLog(TAG, "getImagePath");
        if ("content".equals(imageUri.getScheme())) {
            Cursor cursor = this.managedQuery(imageUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                cursor.moveToFirst();
                PPLog.releaseLog(TAG, "getImagePath Leave 1");
                return cursor.getString(column_index);
            }
        }

        PPLog.releaseLog(TAG, "getImagePath Leave 2");
        return imageUri.getPath();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PPLog.releaseLog(TAG, "surfaceChanged mPreviewing: " + m_IsPreviewing + " mPausing: " + m_bPausing);
        // The holder is kept for later startPreview calls; the start itself is skipped while
        // pausing or finishing.
        mSurfaceHolder = holder;
        setPreviewDisplay(mSurfaceHolder);
        startPreview(false);
        PPLog.releaseLog(TAG, "surfaceChanged Leave");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PPLog.releaseLog(TAG, "surfaceCreated");
        // Tells OperationAtOnResume that a surface exists to restart the preview on.
        m_bIsSurfaceViewDestroyed = false;
        PPLog.releaseLog(TAG, "surfaceCreated Leave, mIsSurfaceViewDestroyed: " + m_bIsSurfaceViewDestroyed);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PPLog.releaseLog(TAG, "surfaceDestroyed");
        m_bIsSurfaceViewDestroyed = true;
        stopPreview();
        mSurfaceHolder = null;
        PPLog.releaseLog(TAG, "surfaceDestroyed Leave");
    }

    @Override
    public void adWhirlGeneric() {
        PPLog.releaseLog(TAG, "adWhirlGeneric, empty");
    }

    /**
     * Schedules the toggle via message 102 after 300 ms; further presses before it runs are
     * ignored.
     */
    protected void flashLight() {
        PPLog.releaseLog(TAG, "flashLight");

        if (!mIsHandleFlashlight) {
            if (mHandler != null) mHandler.sendEmptyMessageDelayed(102, 300);
            mIsHandleFlashlight = true;
        }

        PPLog.releaseLog(TAG, "flashLight Leave");
    }

    /**
     * Counts launches down to the next promotion screen. Traced from a fresh install: launch 1
     * stores 5 and shows the screen because FirstOpenAd is 0; launches 2 to 6 store 4, 3, 2, 1, 0,
     * and launch 6 shows it; launch 7 stores 5 again. The commit runs on a background thread.
     */
    private void checkPromotionAd() {
        PPLog.releaseLog(TAG, "checkPromotionAd");
        final SharedPreferences appPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        final SharedPreferences.Editor editor = appPreferences.edit();
        int iFirstOpenAd = appPreferences.getInt("FirstOpenAd", 0);
        int iRemindMeLater = appPreferences.getInt("RemindMeLater", 0);

        // prompt once every 5 launches
        if (iRemindMeLater == 0)
            iRemindMeLater = 5;
        else if (iRemindMeLater > 0)
            iRemindMeLater--;

        editor.putInt("RemindMeLater", iRemindMeLater);

        if (iFirstOpenAd == 0 || iRemindMeLater == 0) {
            Intent intent = new Intent();
            intent.setClass(PP_WorldictionaryActivity.this, PromotionAdActivity.class);
            PPLog.releaseLog(TAG, "checkPromotionAd, goto PromotionAdActivity");
            startActivity(intent);
            PPLog.releaseLog(TAG, "checkPromotionAd, goto PromotionAdActivity, then put Firset_Open_AD");
            editor.putInt("FirstOpenAd", 1);
        }

        Thread write_preference = new Thread(new Runnable() {
            @Override
            public void run() {
                PPLog.releaseLog(TAG, "checkPromotionAd preference commit");
                editor.commit();
                PPLog.releaseLog(TAG, "checkPromotionAd preference commit Leave");
            }
        });
        write_preference.start();

        PPLog.releaseLog(TAG, "checkPromotionAd Leave");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Turns one OCR result into up to two candidate words and their translations, updates the tip,
     * memory and database history, and snapshots the result for reuse by the next run. It waits
     * for each dictionary lookup, which replies through mThreadHandler.
     */
    class ParseRecogResultThread extends Thread {
        private Context mContext = null;
        private OCR_RECOG_INFO mInfo = null;

        /**
         * Flag plus monitor shared between run() and mThreadHandler: run() resets it before a
         * lookup and waits on it; the handler sets it and notifies once the result is stored.
         */
        private final Notifier mQueryDone = new Notifier();
        private String mTransWord = "";

        private Handler mThreadHandler;

        public ParseRecogResultThread(Context context, OCR_RECOG_INFO aInfo) {
            PPLog.releaseLog(TAG, "ParseRecogResultThread.Constructor");
            mContext = context;
            if (null != aInfo)
                mInfo = aInfo;

            // Created in the constructor, which runs on the main thread from message 14, so lookup
            // replies are handled on the main looper while run() waits on this worker thread.
            mThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    PPLog.releaseLog(TAG, "ParseRecogResultThread.mThreadHandler, aMsg.what = " + msg.what);
                    switch (msg.what) {
                        case 50:
                            PPLog.debugLog(TAG, "Sam ParseRecogResultThread, SearchWordResult");
                            MsgSearchWordResultHandler(msg);
                            // notify only after the result has been stored
                            synchronized (mQueryDone) {
                                mQueryDone.Set();
                                mQueryDone.notify();
                            }
                            break;
                        default:
                            break;
                    }
                    PPLog.releaseLog(TAG, "ParseRecogResultThread.mThreadHandler Leave");
                }
            };

            PPLog.releaseLog(TAG, "ParseRecogResultThread.Constructor Leave");
        }

        /**
         * The original message belongs to the main handler's dispatch and is recycled after it
         * returns, so its contents are copied into a message of this thread's handler.
         */
        public void messageForMe(Message aMsg) {
            if (null != mThreadHandler) {
                Message newMsg = mThreadHandler.obtainMessage();
                newMsg.copyFrom(aMsg);
                mThreadHandler.sendMessage(newMsg);
            }
        }

        private void MsgSearchWordResultHandler(Message msg) {
            PPLog.releaseLog(TAG, "MsgSearchWordResultHandler");
            // Result codes 0 and 2 take the first string as the translation. A "connect time out"
            // reply shows a timeout toast and leaves an empty translation.
            switch (msg.arg1) {
                case 0:
                    mTransWord = ((String[]) msg.obj)[0];
                    break;
                case 2:
                    mLEndTime = System.currentTimeMillis();
                    final long l_time = mLEndTime - mLStartTime;
                    mTransWord = ((String[]) msg.obj)[0];
                    break;
                default:
                    break;
            }

            PPLog.debugLog("Sam20180806", "\u7ffb\u8b6f\u7d50\u679c : " + mTransWord);
            if (mTransWord != null && mTransWord.equalsIgnoreCase("connect time out")) {
                Toast.makeText(PP_WorldictionaryActivity.this, R.string.Com_internet_connection_timeout, Toast.LENGTH_SHORT).show();
                mTransWord = "";
            }
            PPLog.releaseLog(TAG, "MsgSearchWordResultHandler Leave");
        }

        /**
         * Adds the word to in-memory history, keeping the translation of an existing entry for the
         * same word; returns true when no such entry was found.
         */
        private boolean addResultToMemory(HistoryDataStruct data) {
            PPLog.releaseLog(TAG, "addResultToMemory");
            boolean isNew = false;
            String translateResult = "";
            int HistoryPos = getHistoryDataPos(data);
            if (HistoryPos != -1) {
                HistoryDataStruct history = getHistoryDataDirectAt(HistoryPos);

                if (null != history) {
                    translateResult = history.mTranslateString;
                } else {
                    isNew = true;
                }
            } else {
                isNew = true;
            }
            addHistoryResultToMemory(data.mRecogString, translateResult, -1);

            PPLog.releaseLog(TAG, "addResultToMemory Leave");
            return isNew;
        }

        /**
         * Every exit path clears m_bIsTranslating, which lets the preview callback start the next
         * recognition.
         */
        @Override
        public void run() {
            PPLog.releaseLog(TAG, "ParseRecogResultThread.run");
            if (null == mInfo || m_bPausing ||
                    null == mRecogLangManager || null == mTranslateLangManager || isInterrupted()) {
                m_bIsTranslating = false;
                PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 1");
                return;
            }

            String engine = mPreferenceInfoManager.getRecogEngine();
            if (isInterrupted()) {
                m_bIsTranslating = false;
                PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 2");
                return;
            }

            PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread mInfo.mWord: " + mInfo.mWord);
            // Splits the raw recognition text into candidate words; the first two are used.
            String[] array = Utility.parseRecogResultString(mContext, mInfo.mWord);
            for (int i = 0; i < array.length; i++) {
                PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread array[" + i + "]: " + array[i]);
            }
            m_tempPreResultArray.clear();
            String dictID = Utility.getDictDBName(mPreferenceInfoManager, engine);
            PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread aDictDBName: " + dictID + "aEngineName: " + engine);
            if (null == mRecogLangManager || null == mTranslateLangManager) {
                m_bIsTranslating = false;
                PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 3");
                return;
            }

            if (mInfo.mWord.length() > 0 && array.length > 0 && !m_bPausing) {
                final String noResultString = "(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")";

                HistoryDataStruct iData = null;
                // Previous run's first and second entries; null translations become "" so that
                // later length and empty checks work.
                if (m_preResultArray.size() > 0) {
                    iData = m_preResultArray.get(0);
                    if (null != iData && null == iData.mTranslateString) {
                        iData.mTranslateString = "";
                    }
                }

                HistoryDataStruct sData = null;
                if (m_preResultArray.size() > 1) {
                    sData = m_preResultArray.get(1);
                    if (null != sData && null == sData.mTranslateString) {
                        sData.mTranslateString = "";
                    }
                }

                if (isInterrupted()) {
                    m_bIsTranslating = false;
                    PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 4");
                    return;
                }

                boolean bIsFirstSame = false;
                HistoryDataStruct FirstData = null;
                HistoryDataStruct SecondData = null;

                if (array.length > 0) {
                    FirstData = new HistoryDataStruct();
                    FirstData.mRecogString = array[0];
                    FirstData.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
                    FirstData.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
                    FirstData.mRecogEngine = engine;
                    FirstData.mDictDB = dictID;
                    FirstData.mTranslateString = "";

                    // The same first word as last time reuses its translation and marks
                    // bIsFirstSame.
                    if (null != iData && iData.IsTheSame(FirstData)) {
                        FirstData.mTranslateString = iData.mTranslateString;
                        bIsFirstSame = true;
                    }
                    m_tempPreResultArray.add(FirstData);
                }

                if (array.length > 1) {
                    PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread array.length > 1");
                    SecondData = new HistoryDataStruct();
                    SecondData.mRecogString = array[1];
                    SecondData.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
                    SecondData.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
                    SecondData.mRecogEngine = engine;
                    SecondData.mDictDB = dictID;
                    SecondData.mTranslateString = "";

                    if (null != sData && sData.IsTheSame(SecondData)) {
                        SecondData.mTranslateString = sData.mTranslateString;
                    }

                    boolean bNeedTranslate;
                    // Offline engines (not "google" or "baidu") look up an untranslated second
                    // word right away. It is kept only when the answer is non-empty, differs from
                    // the word and is not "(no result)".
                    if (!engine.equalsIgnoreCase("google") && !engine.equalsIgnoreCase("baidu")
                            && (SecondData.mTranslateString == null || SecondData.mTranslateString.isEmpty())) {
                        // look the second word up in the offline dictionary
                        PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread \u96e2\u7dda\u5b57\u5178\u67e5\u8a62");
                        synchronized (mQueryDone) {
                            PPLog.debugLog("Sam20180806", "\u4f7f\u7528\u96e2\u7dda\u5b57\u5178 " + engine + " \u9032\u884c\u67e5\u8a62");
                            mQueryDone.Reset();
                            mTransWord = "";
                            mLStartTime = System.currentTimeMillis();
                            mDictionaryMain.searchWord(SecondData.mRecogString.trim(), mThreadHandler, 50, 2);
                            // Waits in 50 ms slices until the handler sets the flag or the thread
                            // is interrupted; the flag is checked first, so a notify sent before
                            // the wait is not lost.
                            while (!(mQueryDone.getFlag()) && !isInterrupted()) {
                                try {
                                    mQueryDone.wait(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    interrupt();
                                }
                            }
                        }

                        if (isInterrupted()) {
                            m_bIsTranslating = false;
                            PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 5");
                            return;
                        }

                        bNeedTranslate = mTransWord != null && !mTransWord.isEmpty()
                                && !SecondData.mRecogString.equalsIgnoreCase(mTransWord)
                                && !mTransWord.equalsIgnoreCase(noResultString);
                    } else if (!SecondData.mSrcLangString.trim().toLowerCase().contains(SecondData.mTargetLangString.toLowerCase())) {
                        bNeedTranslate = true;
                    } else {
                        SecondData.mTranslateString = SecondData.mRecogString;
                        mTransWord = SecondData.mTranslateString;
                        bNeedTranslate = false;
                    }

                    PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread data2Required: " + bNeedTranslate + "block2ndUpdate:" + bIsFirstSame);
                    if (bNeedTranslate) {
                        // When the first word repeated, the previous second entry is queued
                        // instead of the new one.
                        if (bIsFirstSame)
                            m_tempPreResultArray.add(sData);
                        else
                            m_tempPreResultArray.add(SecondData);
                    } else {
                        sData = null;
                        SecondData = null;
                    }
                }
                PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread a block2ndUpdate:" + bIsFirstSame);
                // A repeated first word also carries over the previous second entry, which may be
                // null.
                if (bIsFirstSame) {
                    SecondData = sData;
                }

                boolean bNeedUpdateTip = false;
                if (FirstData != null) {
                    // updateTipData decides whether this result is new enough to show; if not, the
                    // run ends without touching history.
                    bNeedUpdateTip = updateTipData(FirstData.mRecogString, false);
                }
                PPLog.debugLog("20170117alexLogaaa", "ParseRecogResultThread a needUpdateTip:" + bNeedUpdateTip);
                if (!bNeedUpdateTip) {
                    m_bIsTranslating = false;
                    PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 6");
                    return;
                }

                // The second word is stored before the first, each in memory and in the database
                // with the current time, followed by a redraw and list refresh.
                if (SecondData != null) {
                    addResultToMemory(SecondData);
                    addHistoryResultToDBUpdateTime(SecondData.mRecogString, SecondData.mTranslateString, "", System.currentTimeMillis(), SecondData.mDictDB);
                }
                addResultToMemory(FirstData);
                if (mHandler != null)
                    mHandler.sendEmptyMessage(13);
                addHistoryResultToDBUpdateTime(FirstData.mRecogString, FirstData.mTranslateString, "", System.currentTimeMillis(), FirstData.mDictDB);
                if (mHandler != null)
                    mHandler.sendEmptyMessage(15);

                if (isInterrupted()) {
                    m_bIsTranslating = false;
                    PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 7");
                    return;
                }

                if (!m_bPausing) {
                    // translate the results and refresh the history list
                    HistoryDataStruct searchResultPreResultAry[] = new HistoryDataStruct[2];
                    searchResultPreResultAry[0] = FirstData;
                    searchResultPreResultAry[1] = SecondData;

                    HistoryDataStruct searchPreResultAry[] = {iData, sData};

                    // Bit values: 1 if the first word still needs a translation, +2 if the second
                    // does, e.g. first translated and second empty gives 2; only "greater than 0"
                    // is tested.
                    int transIndex = 1;
                    if (FirstData == null || (FirstData.mTranslateString != null && !FirstData.mTranslateString.isEmpty()))
                        transIndex = 0;

                    if (SecondData != null && (SecondData.mTranslateString == null || SecondData.mTranslateString.isEmpty()))
                        transIndex += 2;

                    if (transIndex > 0) {
                        for (int i = 0; i < searchResultPreResultAry.length && !m_bPausing; i++) {
                            if (null != searchResultPreResultAry[i]) {
                                if (isInterrupted())
                                    break;

                                HistoryDataStruct pResultStruct = searchResultPreResultAry[i];
                                boolean hasInternetConnection = Utility.hasInternetConnection(mContext);
                                int engineMode = mPreferenceInfoManager.getEngineMode();
                                // Engine modes 0 and 6 with the same source and target language
                                // use the word itself as the translation.
                                if ((engineMode == 0 || engineMode == 6)
                                        && pResultStruct.mSrcLangString.trim().toLowerCase()
                                        .contains(pResultStruct.mTargetLangString.toLowerCase())) {
                                    pResultStruct.mTranslateString = pResultStruct.mRecogString;
                                    mTransWord = pResultStruct.mTranslateString;
                                }
                                // Offline in modes 0 and 6: the entry is queued and written to the
                                // database without a lookup.
                                if (!hasInternetConnection && (engineMode == 0 || engineMode == 6)) {
                                    m_tempPreResultArray.add(pResultStruct);
                                    addHistoryResultToDB(pResultStruct.mRecogString, pResultStruct.mTranslateString, "", System.currentTimeMillis(), pResultStruct.mDictDB);
                                } else if (!m_bPausing) {
                                    String recfirstWord = pResultStruct.mRecogString;
                                    if (!m_bPausing) {
                                        // Already translated: reuse the previous run's text when
                                        // the word repeated; otherwise an empty result becomes
                                        // "(no result)".
                                        if (pResultStruct.mTranslateString != null && !pResultStruct.mTranslateString.isEmpty()) {
                                            // unchanged result: reuse the earlier translation
                                            if (null != searchPreResultAry[i] && searchPreResultAry[i].IsTheSame(pResultStruct))
                                                mTransWord = searchPreResultAry[i].mTranslateString;
                                            else if (mTransWord == null || mTransWord.isEmpty())
                                                mTransWord = noResultString;
                                        } else {
                                            // Online lookup through the dictionary engine; as
                                            // above, it waits in 50 ms slices for mThreadHandler
                                            // to set the flag.
                                            synchronized (mQueryDone) {
                                                mQueryDone.Reset();
                                                mTransWord = "";

                                                PPLog.debugLog("Sam20180806", "\u4f7f\u7528\u7dda\u4e0a\u5b57\u5178 " + engine + " \u9032\u884c\u67e5\u8a62");
                                                PPLog.debugLog("Sam20180806", "\u67e5\u8a62\u7b2c " + (i + 1) + " \u500b\u55ae\u8a5e : " + pResultStruct.mRecogString.trim());

                                                mLStartTime = System.currentTimeMillis();
                                                mDictionaryMain.searchWord(pResultStruct.mRecogString.trim(), mThreadHandler, 50, 2);
                                                while (!(mQueryDone.getFlag()) && !isInterrupted()) {
                                                    try {
                                                        mQueryDone.wait(50);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                        interrupt();
                                                    }
                                                }
                                            }

                                            if (isInterrupted()) {
                                                m_bIsTranslating = false;
                                                PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 8");
                                                return;
                                            }

                                            // A null answer shows the recognised word in white for
                                            // engines other than 0 and 6; those two get the
                                            // network failure message (28) instead.
                                            if (null == mTransWord) {
                                                int MainGateEngine = mPreferenceInfoManager.getEngineMode();
                                                if (!(MainGateEngine == 0 || MainGateEngine == 6)) {
                                                    if (mTouchView != null) {
                                                        mTouchView.setTranslateString(recfirstWord, Color.WHITE);
                                                    }
                                                    if (mHandler != null)
                                                        mHandler.sendEmptyMessage(13);
                                                } else if (mHandler != null) {
                                                    mHandler.sendEmptyMessage(28);
                                                }
                                            }

                                            if (null == mTransWord) {
                                                mTransWord = noResultString;
                                            }
                                        }

                                        if (mTransWord != null && mTransWord.isEmpty()) {
                                            PPLog.debugLog("Sam20180809", "\u70ba\u4ec0\u9ebc\u9019\u88e1\u9084\u6703\u662f\u7a7a\u5b57\u4e32\u5462");
                                            mTransWord = noResultString;
                                        }
                                        // The final translation goes into both the candidate and
                                        // the stored history: the database entry and the in-memory
                                        // entry with -2.
                                        searchResultPreResultAry[i].mTranslateString = mTransWord;
                                        pResultStruct.mTranslateString = mTransWord;

                                        addHistoryResultToDB(recfirstWord, mTransWord, null, System.currentTimeMillis(), pResultStruct.mDictDB);
                                        addHistoryResultToMemory(recfirstWord, mTransWord, -2);

                                        // show the first translation on the tip right away
                                        if (i == 0 && bNeedUpdateTip) {
                                            if (mTransWord.length() > 0 &&
                                                    bNeedUpdateTip &&
                                                    !m_bPausing) {
                                                String translateString = mTransWord;
                                                if (LangManager.isNeedReverseString(PP_WorldictionaryActivity.this,
                                                        mDictionaryMain.getEngineIndex(PP_WorldictionaryActivity.this, engine))) {
                                                    translateString = new StringBuilder(translateString).reverse().toString();
                                                }
                                                if (mTouchView != null) {
                                                    if (mTransWord.equals(recfirstWord))
                                                        mTouchView.setTranslateString(translateString, Color.WHITE);
                                                    else
                                                        mTouchView.setTranslateString(translateString, getResources().getColor(R.color.tip_text_color));
                                                }
                                            }

                                            if (mHandler != null)
                                                mHandler.sendEmptyMessage(13);

                                            bNeedUpdateTip = false;
                                        }

                                        // The candidate replaces an equal entry in the working
                                        // list or is appended; the snapshot is then copied for the
                                        // next run and the list is refreshed.
                                        int replaceIndex = -1;
                                        // replace the entry if it is already in the list
                                        for (HistoryDataStruct historyData : m_tempPreResultArray) {
                                            if (historyData.IsTheSame(pResultStruct)) {
                                                replaceIndex = m_tempPreResultArray.indexOf(historyData);
                                                break;
                                            }
                                        }

                                        if (replaceIndex == -1)
                                            m_tempPreResultArray.add(pResultStruct);
                                        else
                                            m_tempPreResultArray.set(replaceIndex, pResultStruct);


                                        if (m_tempPreResultArray.size() > 0) {
                                            m_preResultArray.clear();
                                            m_preResultArray = (ArrayList<HistoryDataStruct>) m_tempPreResultArray.clone();
                                        }
                                        if (null != mHandler) {
                                            mHandler.sendEmptyMessage(15);
                                        }
                                    }
                                }
                            }
                        }

                        if (isInterrupted()) {
                            m_bIsTranslating = false;
                            PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 9");
                            return;
                        }
                    } else if (bNeedUpdateTip) {
                        if (mTouchView != null) {
                            if (FirstData.mRecogString.equals(FirstData.mTranslateString))
                                mTouchView.setTranslateString(FirstData.mTranslateString, Color.WHITE);
                            else
                                mTouchView.setTranslateString(FirstData.mTranslateString, getResources().getColor(R.color.tip_text_color));
                        }
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(13);
                    }

                    // Final snapshot, so the next run can reuse these translations even when no
                    // lookup happened.
                    if (m_tempPreResultArray.size() > 0) {
                        m_preResultArray.clear();
                        m_preResultArray = (ArrayList<HistoryDataStruct>) m_tempPreResultArray.clone();
                    }
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(15);
                    }
                }
            }

            m_bIsTranslating = false;
            PPLog.releaseLog(TAG, "ParseRecogResultThread.run Leave 10");
        }
    }
}
