/*
 * Hosts the USB pen-camera screen: it opens the camera and registers the USB monitor around the
 * activity lifecycle, and swaps the shared container among a calibration fragment, an
 * input-service activation fragment and a dictionary fragment. Which screen comes first is decided
 * from intent extras, a stored preference and the app settings; onCreate and onNewIntent only
 * record that choice as flags, and showScreenForFlags acts on them from onStart. Fragments talk
 * back through onFragmentInteraction string messages: some just set flags, while navigation
 * messages run after Const.FragmentInteractionDelay on the UI thread. Hardware events from the
 * base class, such as button presses, captured bitmaps, recognition results and calibration
 * outcomes, are forwarded to the first matching fragment in the fragment manager's list. After
 * each reconnect attempt a delayed runnable finishes the activity if the device has not become
 * ready within 3600 ms.
 */
package com.zenvetia.pencam.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.model.Const;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.piwikaar.PiwikObject;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.widget.UVCCameraTextureView;

import java.util.List;

/**
 * 使用 USB Pen Cam 的最主要主體
 *
 * @see DictionaryFragment
 * @see CalibrateFragment
 * @see PreviewImageFragment
 */
public class UsbPenCamActivity extends UsbCamBaseActivity
        implements CalibrateFragment.OnFragmentInteractionListener,
        DictionaryFragment.OnFragmentInteractionListener, EnableInputServiceFragment.OnFragmentInteractionListener, PreviewImageFragment.OnFragmentInteractionListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /* Constants */
    private static final String TAG = "UsbPenCamActivity";
    /**
     * Request code handed to PermissionHelper in onCreate and matched first in
     * onRequestPermissionsResult. It must stay different from the literal 100 that
     * onRequestPermissionsResult uses for the other permission branch.
     */
    private static final int MY_PERMISSION_REQUEST_EXTERNAL_STORAGE_WRITE = 12345;

    /* Members */
    private FrameLayout mFLRootView = null;
    /**
     * Preview surface taken from the layout. It is given to the fragments through
     * setPreviewWidget, and OperationAtOnResume copies it into the base-class mUVCCameraView
     * before calling openCamera.
     */
    private UVCCameraTextureView mPreviewImageView = null;
    /**
     * The fragment fields are created lazily, get mHandler once, and are then reused. The "just
     * finish" path sets them back to null, and finish() runs only when all three are null.
     */
    private CalibrateFragment mCalibrateFragment = null;
    private DictionaryFragment mDictionaryFragment = null;
    private PreviewImageFragment mPreviewImageFragment = null;
    private int mRetryCount = 0;

    private boolean mBoolGoForward = false;
    /**
     * One-shot request set by the "special process for settings" message. Whenever the dictionary
     * fragment is put on screen, startupSettings runs and this is cleared, so the request is
     * served once.
     */
    private boolean mBooleanSpecialProcessForSettings = false;
    /**
     * Set by the "retry connect" message. It is cleared when the device disconnects and when a
     * connection is detected.
     */
    private boolean mRetryConnect = false;
    private AlertDialog mRetryConnectDialog = null;
    private Runnable mRetryConnectRunnable = null;
    /**
     * Filled from the "Recalibrate" extra by checkIfCalibrationFirst. It decides whether
     * showScreenForFlags calls askRecalibrate, and it is cleared once the calibration screen has
     * been shown.
     */
    private boolean mBoolRecalibrate = false;
    /**
     * Pending request to show calibration. It takes precedence over mBoolActivationFirst in
     * showScreenForFlags.
     */
    private boolean mBoolCalibrationFirst = false;
    /**
     * Filled by checkIfActivationFirst from any of three sources. When true, showScreenForFlags
     * calls askReactivate on the activation fragment.
     */
    private boolean mBoolReactivate = false;
    private boolean mBoolActivationFirst = false;

    /**
     * The resume and pause times are used only to log the gap between the two. Both start at 0, so
     * the first resume logs the absolute resume time as its "gap".
     */
    private long mOnResumeTime = 0;
    private long mOnPauseTime = 0;

    private EnableInputServiceFragment mEnableInputServiceFragment = null;

    /**
     * Finishes the activity only if the device is still not ready when the runnable runs.
     * OperationAtOnResume and DeviceDettachHandler post it 3600 ms after a reconnect attempt, and
     * the retry dialog posts it at once. MsgUsbDeviceConnectedDetectedHandler removes it, so a
     * connection that arrives within 3600 ms keeps the activity open.
     */
    private Runnable mRunnableFinishActivity = new Runnable() {
        @Override
        public void run() {
            if (mBoolDeviceReady == false) {
                PPLog.debugLog("Dev20180427", "裝置已經斷線, 超過 3600 ms, 離開程序");
                finish();
            }
        }
    };


    /**
     * Returns true only when the intent's extras hold "Recalibrate" = true. As a side effect it
     * writes the same value into mBoolRecalibrate. A null intent, or an intent without extras,
     * sets the field to false and returns false; showScreenForFlags relies on this when it calls
     * the method with null.
     */
    private boolean checkIfCalibrationFirst(Context context, Intent intent) {
        mBoolRecalibrate = false;

        Bundle extras = null;

        if (intent != null) {
            extras = intent.getExtras();
        }

        if (extras != null) {
            mBoolRecalibrate = extras.getBoolean("Recalibrate", false);
        }

        if (mBoolRecalibrate) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks three sources in order and stops at the first true: the "ReactivateService" intent
     * extra, then a boolean of the same key in the preferences file, then whether the settings
     * enable the input service while Utility reports it not activated. Example: with no extras, no
     * stored flag, the setting on and the service off, the result is true. A null intent skips
     * only the first source.
     */
    private boolean checkIfActivationFirst(Context context, Intent intent) {
        mBoolReactivate = false;

        Bundle extras = null;

        if (intent != null) {
            extras = intent.getExtras();
        }

        if (extras != null) {
            mBoolReactivate = extras.getBoolean("ReactivateService", false);
        }

        if (mBoolReactivate == false) {
            // The preferences file is named after getLocalClassName() and opened in private mode,
            // so the key is read per activity name.
            SharedPreferences sharedPreferences = getSharedPreferences(getLocalClassName(), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                mBoolReactivate = sharedPreferences.getBoolean("ReactivateService", false);
            }
        }

        if (mBoolReactivate == false) {
            if (Settings.getEnableInputService(context) && !Utility.isServiceActivated(context)) {
                mBoolReactivate = true;
            }
        }


        return mBoolReactivate;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PPLog.debugLog("Dev20180417", "UsbPenCamActivity.onNewIntent");

        // setIntent must come first: showScreenForFlags later calls getIntent() for askRecalibrate
        // and askReactivate, and without it they would see the old intent's extras.
        super.onNewIntent(intent);

        setIntent(intent);

        intent.getAction();

        Intent theIntent = getIntent();

        // Both flags are recomputed from the new intent, which overwrites any request that was
        // still pending from an earlier intent.
        mBoolCalibrationFirst = checkIfCalibrationFirst(this, theIntent);
        mBoolActivationFirst = checkIfActivationFirst(this, theIntent);
        // Android 9+ starts a stopped activity before it hands it the new intent: act on it now.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            showScreenForFlags();
        }
    }

    private void setPiwikInfo(Activity activity) {
        // Fills the shared analytics object. The user agent comes from the OS release and model,
        // the resolution from the default display's width and height in pixels, the user id from
        // getMyUniqueID, and a new unique id from getUniqueID(10) on every call, followed by the
        // site id and the trace server.
        PiwikObject piwikObject = PiwikObject.getInstance(activity);


        String strUserAgent = "Mozilla/5.0 (Linux; Android " +
                android.os.Build.VERSION.RELEASE + "; " +
                android.os.Build.MODEL + ")";

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        int height = display.getHeight(); // deprecated

        String strResolution = String.valueOf(width) + "x" + String.valueOf(height);
        String strName = com.zenvetia.ppbasicsupport.Utility.getMyUniqueID(activity);
        PPLog.debugLog("20190417", "name = " + strName);

        // A null or empty id is replaced by "none", so the analytics user id is never blank.
        if (strName == null || strName.equals("")) {
            strName = "none";
        }

        piwikObject.setDeviceInfo(strUserAgent);
        piwikObject.setRes(strResolution);
        piwikObject.setUserID(strName);

        String strUniqueID = com.zenvetia.ppbasicsupport.Utility.getUniqueID(10);
        piwikObject.setUniqueID(strUniqueID);

        piwikObject.setIDSite("4");
        piwikObject.setTraceServerAddress("stats.example");
    }

    /**
     * on activity create
     *
     * @param savedInstanceState savedInstanceState
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onCreate");

        // The order is: analytics info, crash handler, rotation lock, permission request, layout,
        // init, view lookup, and the first-screen flags. No fragment is placed here; onStart does
        // that through showScreenForFlags.
        super.onCreate(savedInstanceState);

        // Piwik
        setPiwikInfo(this);

        // Replaces the process-wide default handler, so an uncaught exception on any thread goes
        // to MyExceptionHandler, which is given this class.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, UsbPenCamActivity.class));

        VersionManage.requestDisableRotation(this);

        // Runtime permission checks exist only from API 23 on; earlier versions grant the
        // permission at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under this request code. A
                // denial there shows a toast and finishes the activity after a delay.
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_EXTERNAL_STORAGE_WRITE,
                        getString(R.string.criticalPermissionRequest), String.format(getString(R.string.PermissionRequestContentExternalStorageWrite), getString(R.string.app_name)), R.drawable.app_icon,
                        new String[]{String.format(getString(R.string.promptWithoutExternalStoragePermission), getString(R.string.app_name))});
            }
        }

        // The layout is set before init() and before the findViewById calls, so the views they
        // look up already exist.
        setContentView(R.layout.activity_usb_pen_cam);

        init();

        mFLRootView = (FrameLayout) findViewById(R.id.fl_root_view);
        mPreviewImageView = (UVCCameraTextureView) findViewById(R.id.camera_view);

        // force the preview window to 16:9
        if (mPreviewImageView != null) {
            mPreviewImageView.setAspectRatio(16.0f / 9.0f);
        }

        PPLog.debugLog("Dev20180427", "FragmentActivity init 完成, 檢查是否需要進入 Calibration");
        // mToast comes from the base class; it is created once here with the app name as
        // placeholder text.
        mToast = Toast.makeText(this, R.string.app_name, Toast.LENGTH_SHORT);

        Intent theIntent = getIntent();

        // The flags are only computed here; the matching fragment is shown when onStart calls
        // showScreenForFlags.
        mBoolCalibrationFirst = checkIfCalibrationFirst(this, theIntent);
        mBoolActivationFirst = checkIfActivationFirst(this, theIntent);
    }

    private void OperationAtOnResume() {

        // Recreates the monitor if a previous cleanup dropped it, and registers it if needed. If
        // the camera handler is missing or closed, it then starts a reconnect: it sends message
        // code 2 with a text, arms the 3600 ms finish timer, points the base preview view at
        // mPreviewImageView and opens the camera.
        PPLog.debugLog("Dev20180427", "點譯筆是否已經就緒? " + mBoolDeviceReady);

        // FragmentActivity resume
        if (mUSBMonitor == null) {
            PPLog.debugLog("Dev20180427", "onResume, mUSBMonitor == null?");
            // CleanUpObject in onPause can leave mUSBMonitor null, so a resume after that has to
            // build a new one with the base-class listener.
            mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        }
        if (!mUSBMonitor.isRegistered()) {
            PPLog.debugLog("Dev20180427", "onResume, mUSBMonitor not regiestered ??");
            mUSBMonitor.register();
        }

        if ((mCameraHandler == null) || (!mCameraHandler.isOpened())) {
            mHandler.sendMessage(mHandler.obtainMessage(2, "Resume 重新連接裝置"));
            // If no connection event removes this runnable within 3600 ms and mBoolDeviceReady is
            // still false, the activity finishes.
            mHandler.postDelayed(mRunnableFinishActivity, 3600L);
            mUVCCameraView = mPreviewImageView;
            openCamera();
        }

        // Clearing this lets the deferred runnables in onFragmentInteraction, which re-post
        // themselves while paused, run their fragment change on their next attempt.
        mBoolFromOnPause = false;
        PPLog.debugLog(TAG, "回復之後, 使用的記憶體數量 : " + getUsedMemorySize());
    }

    /**
     * 獲取當前應用的已佔用記憶體數量，即dalvik heap佔用的記憶體數量
     */
    public static long getUsedMemorySize() {
        // Heap in use is totalMemory minus freeMemory of the Java runtime, in bytes. For example,
        // a total of 50,331,648 and free of 12,582,912 gives 37,748,736. If an exception occurs
        // before the subtraction, the result stays at -1.
        long freeSize = 0L;
        long totalSize = 0L;
        long usedSize = -1L;
        try {
            Runtime info = Runtime.getRuntime();
            freeSize = info.freeMemory();
            totalSize = info.totalMemory();
            usedSize = totalSize - freeSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usedSize;
    }

    @Override
    public void onResume() {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onResume");
        // The time is recorded before super.onResume, so the logged gap measures from the start of
        // this callback.
        mOnResumeTime = System.currentTimeMillis();
        PPLog.releaseLog(TAG, "開始顯示: 時間是 : " + mOnResumeTime);

        super.onResume();
        // Runs after super.onResume, so the base class has resumed before the monitor and camera
        // are touched.
        OperationAtOnResume();

        PPLog.releaseLog(TAG, "從暫停到開始的時間差是: " + (mOnResumeTime - mOnPauseTime) + " ms");
    }

    @Override
    public void onPause() {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onPause");
        // The pause time is read again by the next onResume's gap log.
        mOnPauseTime = System.currentTimeMillis();
        PPLog.releaseLog(TAG, "停止顯示: 時間是 : " + mOnPauseTime);

        super.onPause();

        // When the input service is activated, the full CleanUpObject runs; the "release PenCam"
        // path logs this as releasing the camera together with the USB monitor. Otherwise only
        // closeCamera runs, and mUSBMonitor stays in place for the next resume.
        if (Utility.isServiceActivated(this)) {
            CleanUpObject();
        } else {
            closeCamera();
        }

        PPLog.debugLog(TAG, "暫停前一刻, 使用的記憶體數量 = " + getUsedMemorySize());

        PPLog.releaseLog(TAG, "從開始到暫停的時間差是: " + (mOnPauseTime - mOnResumeTime) + " ms");
    }

    /**
     * Called when you are no longer visible to the user. You will next receive either onRestart(),
     * onDestroy(), or nothing, depending on later user activity.
     */
    @Override
    public void onStop() {
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onStop");
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a return from the background checks the stored preference and
        // the settings again through showScreenForFlags.
        showScreenForFlags();
    }

    /** Shows calibration, input-tool activation or the dictionary, as the flags and the stored settings ask. */
    private void showScreenForFlags() {
        // If no request is pending, the stored sources are checked again with a null intent. For
        // calibration this always returns false and also clears mBoolRecalibrate.
        if (mBoolCalibrationFirst == false) {
            mBoolCalibrationFirst = checkIfCalibrationFirst(this, null);
        }

        if (mBoolActivationFirst == false) {
            mBoolActivationFirst = checkIfActivationFirst(this, null);
        }

        PPLog.debugLog("Dev20180427", "mBoolCalibrationFirst = " + mBoolCalibrationFirst);
        PPLog.debugLog("Dev20180427", "mBoolRecalibrate = " + mBoolRecalibrate);

        // Priority is calibration, then activation, then the dictionary.
        if (mBoolCalibrationFirst) {
            if (mCalibrateFragment == null) {
                mCalibrateFragment = new CalibrateFragment();
                mCalibrateFragment.setHandler(mHandler);
            }

            Intent theIntent = getIntent();
            // askRecalibrate receives the current intent only when the "Recalibrate" extra asked
            // for it.
            if (mBoolRecalibrate) {
                if (theIntent != null) {
                    mCalibrateFragment.askRecalibrate(theIntent, this);
                }
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The dictionary fragment is removed explicitly in the same transaction that replaces
            // the container with calibration.
            if (mDictionaryFragment != null) {
                fragmentTransaction.remove(mDictionaryFragment);
            }

            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mCalibrateFragment);
            fragmentTransaction.commit();
            // executePendingTransactions makes the commit take effect at once, so the fragment is
            // attached before setPreviewWidget is called on it.
            fragmentManager.executePendingTransactions();
            mCalibrateFragment.setPreviewWidget(mPreviewImageView);

            // Both flags are cleared so the next onStart does not show calibration again unless a
            // new intent or the stored sources ask for it.
            mBoolCalibrationFirst = false;
            mBoolRecalibrate = false;
        } else if (mBoolActivationFirst) {
            if (mEnableInputServiceFragment == null) {
                mEnableInputServiceFragment = new EnableInputServiceFragment();
                mEnableInputServiceFragment.setHandler(mHandler);
            }

            Intent theIntent = getIntent();

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // In the activation branch, both the dictionary and the calibration fragments are
            // removed before the activation fragment replaces the container.
            if (mDictionaryFragment != null) {
                fragmentTransaction.remove(mDictionaryFragment);
            }

            if (mCalibrateFragment != null) {
                fragmentTransaction.remove(mCalibrateFragment);
            }

            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mEnableInputServiceFragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
            // asked of the fragment once it is attached: a reused one has no activity before
            if (mBoolReactivate) {
                if (theIntent != null) {
                    mEnableInputServiceFragment.askReactivate(theIntent, this);
                }
            }
            mEnableInputServiceFragment.setPreviewWidget(mPreviewImageView);

            // These are cleared as in the calibration branch, so activation is shown once for each
            // request.
            mBoolActivationFirst = false;
            mBoolReactivate = false;
        } else {
            if (mDictionaryFragment == null) {
                mDictionaryFragment = new DictionaryFragment();
                mDictionaryFragment.setHandler(mHandler);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            // Only the fragment at index 0 is checked. If it is already a dictionary, the code
            // refreshes its preview and serves any pending settings request, then returns without
            // a transaction, so the fragment is not replaced by itself.
            if (fragmentList != null) {
                int nFragmentCount = fragmentList.size();
                if (nFragmentCount > 0) {
                    Fragment fragment = fragmentList.get(0);
                    if (fragment instanceof DictionaryFragment) {
                        // Already included! => WORKAROUND, UPDATE UVC VIEW
                        mDictionaryFragment.setPreviewWidget(mUVCCameraView);

                        if (mBooleanSpecialProcessForSettings) {
                            mDictionaryFragment.startupSettings();
                            mBooleanSpecialProcessForSettings = false;
                        }

                        return;
                    }
                }
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The tag is the fragment's simple class name, the same tag that the "goto" paths in
            // onFragmentInteraction use.
            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();

            mDictionaryFragment.setPreviewWidget(mUVCCameraView);

            if (mBooleanSpecialProcessForSettings) {
                mDictionaryFragment.startupSettings();
                mBooleanSpecialProcessForSettings = false;
            }
        }
    }

    @Override
    public void onFragmentInteraction(final String message) {
        // Messages are compared ignoring case. Flag and "init" messages act at once and return.
        // Every other message, null included, goes through the delayed runnable below, where null,
        // empty or unknown text ends up doing nothing.
        PPLog.releaseLog(TAG, TAG + ", onFragmentInteraction, " + "message = " + message);

        if ((message != null) && message.equalsIgnoreCase("go forward")) {
            mBoolGoForward = true;
            return;
        } else if ((message != null) && message.equalsIgnoreCase("reset go forward")) {
            mBoolGoForward = false;
            return;
        } else if ((message != null) && message.equalsIgnoreCase("special process for settings")) {
            mBooleanSpecialProcessForSettings = true;
            return;
        } else if ((message != null) && message.equalsIgnoreCase("retry connect")) {
            mRetryConnect = true;
            return;
        } else if ((message != null) && message.equalsIgnoreCase("release PenCam")) {
            PPLog.debugLog(TAG, "callback, RELEASE_CAMERA, 完全釋放相機, 包含 USBMonitor");

            // Full release of camera and monitor; OperationAtOnResume rebuilds the monitor on the
            // next resume.
            CleanUpObject();
            return;
        } else if ((message != null) && message.equalsIgnoreCase("init DictionaryFragment")) {
            if (mDictionaryFragment != null) {
                // The "init" messages re-bind the named fragment to mUVCCameraView; the dictionary
                // and activation cases also ask the preview to redraw.
                mDictionaryFragment.setPreviewWidget(mUVCCameraView);
            }
            mPreviewImageView.invalidate();
            return;
        } else if ((message != null) && message.equalsIgnoreCase("init CalibrateFragment")) {
            if (mCalibrateFragment != null) {
                mCalibrateFragment.setPreviewWidget(mUVCCameraView);
            }
            return;
        } else if ((message != null) && message.equalsIgnoreCase("init EnableInputServiceFragment")) {
            if (mEnableInputServiceFragment != null) {
                mEnableInputServiceFragment.setPreviewWidget(mUVCCameraView);
            }
            mPreviewImageView.invalidate();
            return;
        }

        // The delay is Const.FragmentInteractionDelay. Fragment transactions are never run
        // straight from the fragment's callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While paused, the runnable retries every FragmentInteractionDelay as long as
                // mUSBMonitor exists. Once cleanup has set the monitor to null, the message is
                // dropped.
                if (mBoolFromOnPause) {
                    PPLog.debugLog("Dev20180427", "已經進入onPause, 暫時不會更新畫面");
                    if (mUSBMonitor != null) {
                        mHandler.postDelayed(this, Const.FragmentInteractionDelay);
                    } else {
                        mHandler.removeCallbacks(this);
                    }
                    return;
                }

                // runOnUiThread runs the block at once when already on the UI thread and otherwise
                // posts it there, so the fragment manager is only used on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((message == null) || message.isEmpty()) {
                            return;
                        }

                        FragmentManager fragmentManager = getSupportFragmentManager();

                        if (message.equalsIgnoreCase("goto Dictionary")) {
                            PPLog.debugLog("Dev20180427", "跳轉到 查字典");

                            if (mDictionaryFragment == null) {
                                mDictionaryFragment = new DictionaryFragment();
                                mDictionaryFragment.setHandler(mHandler);
                            }

                            List<Fragment> fragmentList = fragmentManager.getFragments();

                            if (fragmentList != null) {
                                int nFragmentCount = fragmentList.size();
                                if (nFragmentCount > 0) {
                                    Fragment fragment = fragmentList.get(0);
                                    // The same index-0 check as in showScreenForFlags. The early
                                    // return here skips startupSettings, so a pending settings
                                    // request waits until the dictionary is placed again.
                                    if (fragment instanceof DictionaryFragment) {
                                        // Already included! => WORKAROUND, UPDATE UVC VIEW
                                        mDictionaryFragment.setPreviewWidget(mUVCCameraView);

                                        return;
                                    }
                                }
                            }

                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());
                            fragmentTransaction.commit();
                            fragmentManager.executePendingTransactions();

                            mDictionaryFragment.setPreviewWidget(mUVCCameraView);

                            if (mBooleanSpecialProcessForSettings) {
                                mDictionaryFragment.startupSettings();
                                mBooleanSpecialProcessForSettings = false;
                            }
                        } else if (message.equalsIgnoreCase("goto Calibration")) {
                            PPLog.debugLog("Dev20180427", "跳轉到 CALIBRATION");

                            if (mCalibrateFragment == null) {
                                mCalibrateFragment = new CalibrateFragment();
                                mCalibrateFragment.setHandler(mHandler);
                            }
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // Unlike showScreenForFlags, this path shows calibration without
                            // askRecalibrate and without removing the dictionary first.
                            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mCalibrateFragment, mCalibrateFragment.getClass().getSimpleName());
                            fragmentTransaction.commit();
                            fragmentManager.executePendingTransactions();

                            mCalibrateFragment.setPreviewWidget(mUVCCameraView);
                        } else if (message.equalsIgnoreCase("goto EnableInputService")) {
                            PPLog.debugLog("Dev20180427", "跳轉到 ENABLEINPUTSERVICE");

                            if (mEnableInputServiceFragment == null) {
                                mEnableInputServiceFragment = new EnableInputServiceFragment();
                                mEnableInputServiceFragment.setHandler(mHandler);
                            }
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mEnableInputServiceFragment, mEnableInputServiceFragment.getClass().getSimpleName());
                            fragmentTransaction.commit();
                            fragmentManager.executePendingTransactions();

                            mEnableInputServiceFragment.setPreviewWidget(mUVCCameraView);
                        } else if (message.equalsIgnoreCase("just finish")) {
                            PPLog.debugLog("Dev20180427", "JUST_FINISH, CALIBRATION 就是結束了");
                            // Walks the attached fragments and stops at the first calibration
                            // fragment, activation fragment, or the cached dictionary instance. A
                            // calibration or activation fragment is replaced by the dictionary if
                            // one exists, and its field is set to null. The dictionary itself is
                            // removed and set to null.
                            List<Fragment> fragmentList = fragmentManager.getFragments();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            for (Fragment fragment : fragmentList) {
                                if (fragment instanceof CalibrateFragment) {
                                    if (mDictionaryFragment != null) {
                                        fragmentTransaction.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());

                                        // startupSettings is called before the transaction is
                                        // committed, while the dictionary is not yet placed.
                                        if (mBooleanSpecialProcessForSettings) {
                                            mDictionaryFragment.startupSettings();
                                            mBooleanSpecialProcessForSettings = false;
                                        }
                                    }
                                    mCalibrateFragment = null;
                                    break;
                                } else if (fragment instanceof EnableInputServiceFragment) {
                                    if (mEnableInputServiceFragment != null) {
                                        if (mDictionaryFragment != null) {
                                            fragmentTransaction.replace(R.id.activity_usb_pen_cam, mDictionaryFragment, mDictionaryFragment.getClass().getSimpleName());

                                            if (mBooleanSpecialProcessForSettings) {
                                                mDictionaryFragment.startupSettings();
                                                mBooleanSpecialProcessForSettings = false;
                                            }
                                        }
                                    }
                                    mEnableInputServiceFragment = null;
                                    break;
                                } else {
                                    if (mDictionaryFragment != null) {
                                        if (fragment == mDictionaryFragment) {
                                            fragmentTransaction.remove(fragment);
                                            mDictionaryFragment = null;
                                            break;
                                        }
                                    }
                                }
                            }

                            fragmentTransaction.commit();
                            fragmentManager.executePendingTransactions();

                            mPreviewImageView.invalidate();

                            // Example: calibration is showing and no dictionary or activation
                            // fragment was ever created. Calibration is set to null without a
                            // replacement, all three fields are now null, and the activity
                            // finishes.
                            if ((mCalibrateFragment == null) && (mDictionaryFragment == null) && (mEnableInputServiceFragment == null)) {
                                PPLog.debugLog("Dev20180427", "結束 Activity 因為沒有任何 Fragment");
                                finish();
                            }
                        }
                    }
                });
            }
        }, Const.FragmentInteractionDelay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PPLog.debugLog("Dev20180427", ("UsbPenCamActivity.onKeyDown"));
        // Only the back key is routed. The first DictionaryFragment found decides the result
        // outright. Calibration and activation fragments return only when they consume the key;
        // otherwise the loop goes on and then falls back to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof DictionaryFragment) {
                        return ((DictionaryFragment) fragment).myOnKeyDown(keyCode);
                    } else {
                        if (fragment instanceof CalibrateFragment) {
                            boolean boolConsumed = ((CalibrateFragment) fragment).myOnKeyDown(keyCode);
                            if (boolConsumed) {
                                return boolConsumed;
                            }
                        } else {
                            if (fragment instanceof EnableInputServiceFragment) {
                                boolean boolConsumed = ((EnableInputServiceFragment) fragment).myOnKeyDown(keyCode);
                                if (boolConsumed) {
                                    return boolConsumed;
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        PPLog.releaseLog(TAG, "onDestroy");
        PPLog.debugLog("Dev20180427", "UsbPenCamActivity.onDestroy");

        super.onDestroy();
    }

    @Override
    protected void Button1MsgHandler() {
        // Uses the first calibration, dictionary or activation fragment in the list. Calibration
        // and activation decide whether the press counts, while the dictionary always counts it.
        // The Boolean stays null when no such fragment is attached, and then nothing is scheduled.
        super.Button1MsgHandler();

        if (mHandler != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            Boolean boolHandled = null;
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof CalibrateFragment) {
                        boolHandled = ((CalibrateFragment) fragment).Button1MsgHandler();
                        break;
                    } else if (fragment instanceof DictionaryFragment) {
                        boolHandled = true;
                        break;
                    } else if (fragment instanceof EnableInputServiceFragment) {
                        boolHandled = ((EnableInputServiceFragment) fragment).Button1MsgHandler();
                        break;
                    }
                }
            }

            if ((boolHandled != null) && boolHandled) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After CAMERA_CAPTURE_DELAY nothing happens if the activity is finishing,
                        // the camera is gone or closed, or a capture is already pending.
                        if ((UsbPenCamActivity.this.isFinishing()) || (mCameraHandler == null) || !mCameraHandler.isOpened() || mIsCaptureFrame) {
                            return;
                        }

                        // Raising the capture flag also blocks further button input. The
                        // crop-update, search-result and range-select handlers later clear the
                        // block.
                        mIsCaptureFrame = true;
                        mBooleanBlockButton = true;
                    }
                }, Const.CAMERA_CAPTURE_DELAY);
            }
        }
    }

    @Override
    public void Button2MsgHandler() {
        // Only a dictionary fragment handles button 2. The method returns after the first one is
        // found, whatever it answers.
        super.Button2MsgHandler();

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DictionaryFragment) {
                    // The dictionary fragment gets both handlers and returns a Boolean; the
                    // delayed capture is armed only on a true value.
                    Boolean boolHandled = ((DictionaryFragment) fragment).Button2MsgHandler(mHandler, mCameraHandler);

                    if ((boolHandled != null) && boolHandled) {
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCameraHandler.isOpened() && !mIsCaptureFrame) {
                                        mIsCaptureFrame = true;
                                        mBooleanBlockButton = true;
                                    }
                                }
                            }, Const.CAMERA_CAPTURE_DELAY);
                        }
                    }

                    return;
                }
            }
        }
    }

    @Override
    protected void CameraOpenHandler() {
        // Only a calibration or activation fragment is told that the camera opened; a dictionary
        // fragment is not.
        super.CameraOpenHandler();
        PPLog.debugLog("Dev20180427", "相機已經打開");

        if (mCameraHandler != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof CalibrateFragment) {
                        ((CalibrateFragment) fragment).CameraOpenHandler();
                        break;
                    } else if (fragment instanceof EnableInputServiceFragment) {
                        ((EnableInputServiceFragment) fragment).CameraOpenHandler();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void DeviceAttachHandler(final UsbDevice usbDevice) {
        super.DeviceAttachHandler(usbDevice);
    }

    @Override
    protected void DeviceDettachHandler(UsbDevice usbDevice) {
        // On detach it starts the same reconnect sequence as OperationAtOnResume: message code 2,
        // then a reconnect through the monitor if it is registered, then the 3600 ms finish timer.
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(2, "Resume 重新連接裝置"));

            if (mUSBMonitor != null) {
                if (mUSBMonitor.isRegistered()) {
                    mUSBMonitor.reconnect();
                }
            }

            mHandler.postDelayed(mRunnableFinishActivity, 3600L);
        }
    }

    @Override
    protected void DeviceDisconnectHandler(final UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        super.DeviceDisconnectHandler(device, ctrlBlock);

        // A disconnect drops any pending retry request.
        mRetryConnect = false;
    }

    private void ShowRetryConnectPrompt(Context context) {
        // Any earlier dialog is dismissed first, so only one prompt is showing. Because
        // setCancelable(true) is the later builder call, it takes effect over the earlier false.
        // Both the cancel button and back-cancel post the finish runnable, which still finishes
        // only if the device is not ready.
        if (mRetryConnectDialog != null) {
            mRetryConnectDialog.dismiss();
        }

        mRetryCount = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.Com_miss_PenCam));
        builder.setMessage(getResources().getString(R.string.Com_message_retry_connect_PenCam));
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.Menu_action_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                mHandler.post(mRunnableFinishActivity);
            }
        });

        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.post(mRunnableFinishActivity);
            }
        });

        mRetryConnectDialog = builder.create();
        if (mRetryConnectDialog != null) {
            mRetryConnectDialog.show();
        }
    }

    @Override
    protected void BitmapCapturedHandler(Bitmap bitmap) {
        PPLog.debugLog("Dev20180427", "影像已經抓取");
        // The bitmap goes to the first dictionary, calibration or activation fragment in the list,
        // and to no other.
        super.BitmapCapturedHandler(bitmap);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment) fragment).BitmapCapturedHandler(bitmap);
                    break;
                } else if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment) fragment).BitmapCapturedHandler(bitmap);
                    break;
                } else if (fragment instanceof EnableInputServiceFragment) {
                    ((EnableInputServiceFragment) fragment).BitmapCapturedHandler(bitmap);
                    break;
                }
            }
        }
    }

    @Override
    protected void MsgRecogResultHandler(Message msg) {
        PPLog.debugLog("Dev20180427", "辨識結果已經獲取");
        // Recognition results are routed the same way as captured bitmaps: to the first matching
        // fragment only.
        super.MsgRecogResultHandler(msg);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment) fragment).MsgRecogResultHandler(msg);
                    break;
                } else if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment) fragment).MsgRecogResultHandler(msg);
                    break;
                } else if (fragment instanceof EnableInputServiceFragment) {
                    ((EnableInputServiceFragment) fragment).MsgRecogResultHandler(msg);
                    break;
                }
            }
        }
    }

    @Override
    protected void MsgCalibrateSuccessHandler() {
        // Success and failure of calibration are delivered only to a calibration fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment) fragment).MsgCalibrateSuccessHandler();
                    break;
                }
            }
        }
    }

    @Override
    protected void MsgCalibrateFailHandler() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment) fragment).MsgCalibrateFailHandler();
                    break;
                }
            }
        }
    }

    @Override
    protected void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
        PPLog.debugLog("Dev20180427", "更新切圖");

        // Calibration and activation clear the button block here. For the dictionary the block
        // stays until the search result or range select arrives.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment) fragment).MsgUpdateCropRecognizedBitmapHandler(msg);
                    PPLog.releaseLog(TAG, "Dictionary Fragment 更新切圖");
                    break;
                } else if (fragment instanceof CalibrateFragment) {
                    ((CalibrateFragment) fragment).MsgUpdateCropRecognizedBitmapHandler(msg);
                    PPLog.releaseLog(TAG, "Calibrate Fragment 更新切圖");
                    mBooleanBlockButton = false;
                    break;
                } else if (fragment instanceof EnableInputServiceFragment) {
                    ((EnableInputServiceFragment) fragment).MsgUpdateCropRecognizedBitmapHandler(msg);
                    mBooleanBlockButton = false;
                }
            }
        }
    }

    @Override
    protected void MsgUpdateWebViewHandler() {
        PPLog.debugLog("Dev20180427", "更新畫面顯示");
        // Only a dictionary fragment refreshes its view here; other fragments ignore this event.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment) fragment).MsgUpdateWebViewHandler();
                    break;
                }
            }
        }
    }

    @Override
    protected void MsgSearchWordResultHandler(Message message) {
        PPLog.debugLog("Dev20180427", "顯示查字典結果");
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DictionaryFragment) {
                    // Results that arrive while the activity is finishing are not passed to the
                    // fragment, but the button block is cleared in either case.
                    if (isFinishing() == false) {
                        ((DictionaryFragment) fragment).MsgSearchWordResultHandler(message);
                    } else {
                        PPLog.debugLog("Dev20180725", "翻譯結果回來了, 可是任務要結束了");
                    }
                    mBooleanBlockButton = false;
                    break;
                }
            }
        }
    }

    @Override
    protected void MsgStartRangeSelect(Message message) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DictionaryFragment) {
                    ((DictionaryFragment) fragment).MsgStartRangeSelect(message);
                    // Range selection also releases the button block set by a capture.
                    mBooleanBlockButton = false;
                    break;
                }
            }
        }
    }

    @Override
    protected void MsgUsbDeviceConnectedDetectedHandler(Message msg) {
        super.MsgUsbDeviceConnectedDetectedHandler(msg);
        PPLog.debugLog("Dev20180427", "點譯筆已經連接");

        if (mHandler != null) {
            // Cancels the pending finish timer so a timely connection keeps the activity open,
            // then sends message code 1 with the caller's name as text.
            mHandler.removeCallbacks(mRunnableFinishActivity);
            mHandler.sendMessage(mHandler.obtainMessage(1, "UsbPenCamActivity.MsgUsbDeviceConnectedDetectedHandler"));
        }

        // Clears all retry state and closes the retry prompt if one is showing.
        mRetryConnect = false;
        mRetryCount = 0;
        if (mRetryConnectDialog != null) {
            mRetryConnectDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A granted storage permission leads to VersionManage.showEmailError. A denial, or empty
        // arrays from a cancelled request, shows a toast and finishes the activity after
        // FragmentInteractionDelay.
        if (requestCode == MY_PERMISSION_REQUEST_EXTERNAL_STORAGE_WRITE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                VersionManage.showEmailError(this, false, null, null, null);
            } else {
                showToast(String.format(getString(R.string.PermissionRequestContentExternalStorageWrite), getString(R.string.app_name)));

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, Const.FragmentInteractionDelay);
            }
        } else if (requestCode == 100) {
            // For request code 100, accessibility access is requested only if every listed
            // permission was granted.
            if (grantResults.length > 0) {
                boolean bGranted = true;
                int nCount = 0;

                for (String permission : permissions) {
                    // AND accumulator over the results. Example: results [GRANTED, DENIED] give
                    // true after the first step and false after the second, so nothing is
                    // requested.
                    bGranted = ((bGranted) && (grantResults[nCount] == PackageManager.PERMISSION_GRANTED)) ? true : false;
                    nCount++;
                }

                if (bGranted) {
                    mEnableInputServiceFragment.requestAccessibilityPermission();
                }
            }
        }
    }
}
