/*
 * Base activity for a USB video camera that also sets up an OCR engine and passes camera and USB
 * events on to overridable hook methods, most of which are empty here. A subclass calls
 * createCameraHandlerUsingCameraView with its preview view; this releases any old camera handler,
 * builds a new one and, if the USB monitor is registered, asks it to reconnect. When the monitor
 * reports a connection, DeviceConnectHandler opens the handler. Its onOpen callback reaches
 * CameraOpenHandler, which installs the button, frame and status callbacks and calls startPreview.
 * startPreview shows a busy dialog, polls until the view's surface texture is ready, starts the
 * preview and closes the dialog again. Events from callbacks go through mHandler as numbered
 * messages, and the static fields mBoolDeviceReady, mSync and mPrevOpTicks are shared by every
 * instance.
 */
package com.zenvetia.pencam.main;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.CameraViewInterface;

import java.io.File;
import java.nio.ByteBuffer;

public class UsbCamBaseActivity extends AppCompatActivity {
    private static final String TAG = "UsbCamBaseActivity";

    //定義預設的攝影機解析度(1280x720)
    protected static final int PREVIEW_WIDTH = 1280;
    /**
     * Together with PREVIEW_WIDTH this sizes the camera handler and each captured bitmap, and
     * gives the view an aspect ratio of 1280/720 ≈ 1.778.
     */
    protected static final int PREVIEW_HEIGHT = 720;
    //定義預設的各Frame的格式
    private static final int PREVIEW_MODE = 1;

    /**
     * Set true only after DeviceConnectHandler opens the handler, and false in onCreate and on
     * disconnect. DeviceDisconnectHandler acts only while it is true. Because it is static, every
     * instance of every subclass sees the same value.
     */
    protected static boolean mBoolDeviceReady;

    /**
     * Lock held by closeCamera and openCamera so that creating and releasing mCameraHandler do not
     * interleave. Being static, it is shared across instances.
     */
    protected static Object mSync = new Object();
    /**
     * Becomes true when a ready device disconnects, and is reset on create and on each successful
     * open so subclasses can tell the two cases apart.
     */
    protected boolean mBoolFinishedByDisconnected = false;

    /**
     * Wall-clock milliseconds of the last operation AllowNextOp allowed. It is static, so one
     * throttle window covers all instances.
     */
    protected static long mPrevOpTicks = 0;
    // 判斷是否允許指定動作
    // 對於在很短的一段時間內不想要重複觸發的動作, 在此測試其觸發機會是否許可
    protected static boolean AllowNextOp(long aCheckTicks) {
        long lNowTicks = System.currentTimeMillis();
        // A refused call leaves mPrevOpTicks alone, so the window is always measured from the last
        // allowed call. For example, with aCheckTicks 500 and the last allowed call at 1000, a
        // call at 1500 is refused, while one at 1501 is allowed and records 1501.
        if ( ( lNowTicks - mPrevOpTicks ) <= aCheckTicks ) {
            PPLog.debugLog("Dev20180427", "距離前一次的運算的時間小於 " + aCheckTicks);
            return false;
        } else {
            mPrevOpTicks = lNowTicks;
            return true;
        }
    }

    /**
     * Capture request flag. While it is true, the next frame callback turns that frame into
     * mCaptureBitmap and then clears the flag. Closing the busy dialog also clears it, which
     * cancels a pending grab.
     */
    protected boolean mIsCaptureFrame = false;
    /**
     * Set true once a frame has been copied into a bitmap; nothing in this class resets it.
     */
    protected boolean mIsCreateBitmapDone = false;
    /**
     * Replaced by a new 1280x720 ARGB_8888 bitmap on every capture.
     */
    protected Bitmap mCaptureBitmap;
    // USBMonitor，用來偵測USB插拔行為以及USB權限的管理
    protected USBMonitor mUSBMonitor;
    protected View mViewCover;
    /**
     * startPreview casts this view to TextureView, so the object passed in must also be one. It is
     * assigned in createCameraHandlerUsingCameraView and set to null by closeCamera and
     * CleanUpObject.
     */
    protected CameraViewInterface mUVCCameraView;
    // for openning&starting usb camera
    protected UVCCameraHandler mCameraHandler;
    /**
     * Control block from the most recent onConnect; it is set to null when the device detaches.
     */
    protected USBMonitor.UsbControlBlock mCtrlBlock;
    /**
     * Released and set to null at the start of startPreview; this class never assigns it a new
     * surface.
     */
    protected Surface mSurface;
    private SurfaceTexture mLSt = null;
    /**
     * True after onPause and false after init.
     */
    protected boolean mBoolFromOnPause = false;
    private TextView mTextView;
    private DictionaryMain mDictionaryMain;
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * Records that showToast displayed mToast, so onPause knows to cancel it.
     */
    private boolean mIsShowToast;
    /**
     * This class never assigns it, yet showToast and onPause dereference it. A subclass must set
     * it before either one runs.
     */
    protected Toast mToast;

    //////////////////////////////////////////////////////////////////////////////////////////
    // 等待開啟相機的期間，播放忙碌對話框提示使用者等待
    protected void MsgShowProgressDlgHandler(Message aMsg) {
        PPLog.debugLog("Dev20180725", "顯示轉圈圈, aMsg = " + aMsg);
        PPLog.debugLog("Dev20180725", "顯示轉圈圈, aMsg.obj = " + aMsg.obj);
        // A missing or non-String payload is only logged; the dialog is shown anyway.
        if ((aMsg == null) || ((aMsg.obj == null) || !(aMsg.obj instanceof String))) {
            PPLog.debugLog("Dev20180725", "不知道是誰送來的, 要求顯示忙碌對話盒");
        } else {
            PPLog.debugLog("Dev20180725", "顯示轉圈圈, 字串 aMsg.obj = " + (String)aMsg.obj);
        }

        // The dialog is created once, lazily, and reused afterwards. It is not built while the
        // activity is finishing.
        if (mProgressdialog == null && !isFinishing()) {
            mProgressdialog = new ProgressDialog(this);
            //顯示對話盒時不允許可以直接取消
            mProgressdialog.setCanceledOnTouchOutside(false);
            mProgressdialog.setCancelable(false);
            // A payload equal to "Resume 重新連接裝置" (ignoring case) selects the reconnect wording
            // followed by "...". Any other payload gets the generic wait text.
            if (aMsg.obj != null && "Resume 重新連接裝置".equalsIgnoreCase((String) aMsg.obj)) {
                mProgressdialog.setMessage(getString(R.string.Com_button_retry_connect_PenCam) + "...");
            } else {
                mProgressdialog.setMessage(getResources().getString(R.string.Com_prompt_wait_for_operation));
            }
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // The message is set again before each show because the reused dialog may have been
        // created for a different payload.
        if ((mProgressdialog != null) && (!mProgressdialog.isShowing())) {
            if (!isFinishing()) {
                PPLog.debugLog(TAG, "顯示忙碌對話盒");
                if (aMsg.obj != null && "Resume 重新連接裝置".equalsIgnoreCase((String)aMsg.obj)) {
                    mProgressdialog.setMessage(getString(R.string.Com_button_retry_connect_PenCam) + "...");
                } else {
                    mProgressdialog.setMessage(getResources().getString(R.string.Com_prompt_wait_for_operation));
                }
                mProgressdialog.show();
            }
        }
    }

    /**
     * Handles message 1. Besides dismissing the dialog, it clears mBooleanBlockButton and
     * mIsCaptureFrame, so every close re-enables the hardware buttons and cancels any pending
     * frame grab. The dialog object is kept for reuse.
     */
    protected void MsgCloseProgressDlgHandler(Message aMsg) {
        if (aMsg.obj != null) {
            PPLog.debugLog("Dev20180725", (String)aMsg.obj);
        } else {
            PPLog.debugLog("Dev20180725", "不知道是誰送來的, 要求關閉忙碌對話盒");
        }

        if (mBooleanBlockButton) {
            mBooleanBlockButton = false;
        }

        if (mIsCaptureFrame) {
            mIsCaptureFrame = false;
        }

        if (mProgressdialog != null) {
            if (mProgressdialog.isShowing()) {
                PPLog.debugLog(TAG, "關閉忙碌對話盒");
                mProgressdialog.dismiss();
            }
        }
    }

    /**
     * While true, hardware button 1 and 2 presses, including the button 2 press derived from
     * status events, are ignored. It is cleared whenever the busy dialog is closed.
     */
    protected boolean mBooleanBlockButton = false;
    /**
     * Created lazily by MsgShowProgressDlgHandler. CleanUpObject sets it to null only if it was
     * showing at that moment.
     */
    protected ProgressDialog mProgressdialog;

    /**
     * Hook for message 70, which CameraStartPreviewHandler sends when the handler reports that
     * preview has started. Like the other Msg hooks, it is empty here for subclasses to fill.
     */
    protected void MsgCameraStartPreviewHandler(Message aMsg) {

    }

    /**
     * Hook for message 14.
     */
    protected void MsgRecogResultHandler(Message aMsg) {

    }

    protected void MsgUpdateHistoryListViewHandler() {

    }

    protected void MsgUpdateWebViewHandler() {

    }

    protected void MsgUpdateCropRecognizedBitmapHandler(Message aMsg) {

    }

    protected void MsgCloseHandler(Message aMsg) {

    }

    protected void MsgSearchWordResultHandler(Message aMsg) {

    }

    protected void MsgSelectSwitchDictionaryHandler(Message aMsg) {

    }

    protected void MsgCancelSelectSwitchDictionaryHandler(Message aMsg) {

    }

    protected void MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(Message aMsg) {

    }

    protected void MsgCalibrateSuccessHandler() {

    }

    protected void MsgCalibrateFailHandler() {

    }

    protected void MsgUsbDeviceAttachDetectedHandler(Message aMsg) {

    }

    protected void MsgUsbDeviceDettachDetectedHandler(Message aMsg) {

    }

    /**
     * Hook for message 1002, which DeviceConnectHandler sends after the camera handler opens.
     */
    protected void MsgUsbDeviceConnectedDetectedHandler(Message aMsg) {

    }

    /**
     * Hook for message 1003, which DeviceDisconnectHandler sends after a ready device goes away.
     */
    protected void MsgUsbDeviceDisConnectedDetectedHandler(Message aMsg) {

    }

    protected void MsgStartRangeSelect(Message aMsg) {

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        PPLog.releaseLog(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The flag is static, so it is reset here to stop a new instance from inheriting "ready"
        // from an earlier one.
        mBoolDeviceReady = false;
        mBoolFinishedByDisconnected = false;
        // Only on the first launch, the default engine mode is written as both the engine mode and
        // the sentence engine mode. The Settings instance is obtained before the writes and
        // released after them.
        if(openFirstTime()){

            int nEngMode;
            nEngMode = Utility.getDefaultEngineMode(this);
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            Settings.setEngineMode(this, nEngMode);
            Settings.setSentenceEngineMode(this, nEngMode);
            Settings.releaseInstance();
        }

        // The app data directory plus a trailing separator, encoded with the platform default
        // charset, is handed to the native OCR initializer.
        byte[] testPath = (getApplicationInfo().dataDir + File.separator).getBytes();

        JNIOCRSDK.Init(testPath);

        // Fixed 128-char buffer that the native call fills. trim() strips code points up to
        // U+0020, which covers trailing '\0' padding.
        char[] chrOCRKernel = new char[128];

        JNIOCRSDK.GetEngineVersion(chrOCRKernel);

        Const.OCR_Kernel = String.copyValueOf(chrOCRKernel).trim();
    }

    @Override
    protected void onResume() {
        PPLog.releaseLog(TAG, "onResume");
        super.onResume();
        // Creates the monitor only if none exists, for example after CleanUpObject has destroyed
        // it. Registration happens only when it is not already registered, so repeated resumes do
        // not register twice.
        if (mUSBMonitor == null) {
            mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        }
        if (mUSBMonitor != null && !mUSBMonitor.isRegistered()) {
            mUSBMonitor.register();
            PPLog.releaseLog(TAG, "3 裝置監聽程序是否已經註冊 ? " + mUSBMonitor.isRegistered());
        }
    }

    /**
     * Full teardown in a fixed order. It pauses the view, stops the preview and closes the handler
     * (only if open), then releases and drops the handler. Next it unregisters and destroys the
     * USB monitor, and last it dismisses the dialog.
     */
    protected void CleanUpObject() {
        PPLog.debugLog("Dev20180427", "清除連線物件");
        if (mCameraHandler != null) {
            if (mUVCCameraView != null) {
                mUVCCameraView.onPause();
            }
            if (mCameraHandler.isOpened()) {
                PPLog.releaseLog("Dev20180427", "送出中斷預覽的要求");
                mCameraHandler.stopPreview();
                PPLog.releaseLog("Dev20180427", "送出關閉 CameraHandler 的要求");
                mCameraHandler.close();
            }

            PPLog.releaseLog("Dev20180427", "送出釋放 CameraHandler 的要求");
            mCameraHandler.release();

            PPLog.releaseLog("Dev20180427", "指定 CameraHandler 為 null");
            mCameraHandler = null;
        }

        PPLog.releaseLog("Dev20180427", "設定 mUVCCameraView(預覽畫面) 為 null");
        mUVCCameraView = null;

        // The monitor teardown runs under the shared Utility.sync lock.
        synchronized (Utility.sync) {
            if (mUSBMonitor != null) {
                PPLog.debugLog("Dev20180427", "測試USBMonitor 是否還註冊?" + mUSBMonitor.isRegistered());
                if (mUSBMonitor.isRegistered()) {
                    long lStartTicks = System.currentTimeMillis();
                    PPLog.debugLog("Dev20180427", "USBMonitor解註冊, lStartTicks = " + lStartTicks);
                    mUSBMonitor.unregister();
                    PPLog.debugLog("Dev20180427", "USBMonitor解註冊返回, 耗費ticks = " + (System.currentTimeMillis() - lStartTicks));
                    // Polls every 100 ms until the monitor reports itself unregistered. An
                    // interrupt is logged and polling continues.
                    while (mUSBMonitor.isRegistered()) {
                        PPLog.debugLog("Dev20180427", "USBMonitor解註冊, 但是還沒有完成");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    PPLog.debugLog("Dev20180427", "USBMonitor解註冊完成, total Ticks = " + (System.currentTimeMillis() - lStartTicks));
                }
                mUSBMonitor.destroy();
                mUSBMonitor = null;
            }
        }

        // The dialog is dismissed and set to null only when it is showing; otherwise the object is
        // kept.
        if (mProgressdialog != null) {
            if (mProgressdialog.isShowing()) {
                mProgressdialog.dismiss();
                mProgressdialog = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        PPLog.releaseLog(TAG, "onDestroy");
        super.onDestroy();
        CleanUpObject();
        // Drops any queued messages and posted runnables, such as startPreview's retry poll,
        // before the field is cleared. Later callbacks that check mHandler for null then skip
        // their sends.
        mHandler.removeCallbacksAndMessages(null);
        if (mHandler != null) {
            mHandler = null;
        }
        System.gc();
    }

    /**
     * Runs from the handler's onOpen callback. The callbacks are installed before preview starts,
     * so the first frames already go through them.
     */
    protected void CameraOpenHandler() {
        PPLog.debugLog("Dev20180427", "UsbCamBaseActivity.CameraOpenHandler called, 設置 callback");
        if (mCameraHandler != null) {
            mCameraHandler.setButtonCallback(new IButtonCallback() {
                @Override
                public void onButton(int aButton, int aState) {
                    PPLog.debugLog("Dev20180427", "收到按鈕的callback, onButton, aButton = " + aButton + ", aState = " + aState);
                    if (isFinishing()) {
                        PPLog.debugLog("Dev20180427", "應用程式正在結束, 捨棄 收到按鈕的callback, onButton, aButton = " + aButton + ", aState = " + aState);
                        return;
                    }
                    // Only state 0x01 is acted on: button 0x01 maps to Button1MsgHandler and
                    // button 0x02 to Button2MsgHandler. Every other combination is ignored.
                    if (aButton == 0x01 && aState == 0x01) {
                        if (!mBooleanBlockButton) {
                            Button1MsgHandler();
                        }
                    } else if (aButton == 0x02 && aState == 0x01) {
                        if (!mBooleanBlockButton) {
                            Button2MsgHandler();
                        }
                    }
                }
            });

            mCameraHandler.setFrameCallback(new IFrameCallback() {
                @Override
                public void onFrame(ByteBuffer frame) {
                    if (!isFinishing()) {
                        if (mIsCaptureFrame) {
                            // clear() resets the position to 0 and the limit to the capacity, so
                            // copyPixelsFromBuffer reads from the start. The buffer must hold at
                            // least 1280*720*4 = 3,686,400 bytes, or the copy throws.
                            frame.clear();

                            mCaptureBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
                            mCaptureBitmap.copyPixelsFromBuffer(frame);

                            // The done flag is set before the hook runs, and the request flag is
                            // cleared only after the hook returns.
                            mIsCreateBitmapDone = true;

                            BitmapCapturedHandler(mCaptureBitmap);

                            mIsCaptureFrame = false;
                        }
                    }
                }
            });

            mCameraHandler.setStatusCallback(new IStatusCallback() {
                @Override
                public void onStatus(final int statusClass, final int event, final int selector, final int statusAttribute, final ByteBuffer data) {
                    PPLog.debugLog("Dev20180427", "收到狀態的callback, onStatus, class = " + statusClass + ", event = " + event + ", selector = " + selector + ", statusAttribute = " + statusAttribute);
                    // Every byte up to min(limit, capacity) is logged. The absolute get(i) leaves
                    // the position unchanged, and a negative byte such as 0xFF prints
                    // sign-extended as "ffffffff".
                    int nSize = data.capacity();
                    int nLimit = data.limit();
                    for (int i = 0; i < Math.min(nLimit, nSize); i += 1) {
                        PPLog.debugLog("Dev20180427", "收到狀態的callback, 資料 data[" + i + "] = " + Integer.toHexString(data.get(i)));
                    }

                    if (isFinishing()) {
                        PPLog.debugLog("Dev20180427", "應用程式正在結束, 捨棄 status callback");
                        return ;
                    }

                    // 相機控制類別的狀態事件, 第一個資料位元組為 0x02 時視同按鈕2
                    if (statusClass == 17 && selector == 1 && nLimit > 0 && nSize > 0) {
                        if (data.get(0) == 0x02 ) {
                            if (!mBooleanBlockButton) {
                                Button2MsgHandler();
                            }
                        }
                    }
                }
            });

            // Preview starts right away if the handler is already open when the callbacks are set.
            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                startPreview();
            }
        }
    }

    /**
     * Runs from onClose and only stops preview when it is still running; it does not release the
     * handler.
     */
    protected void CameraCloseHandler() {
        PPLog.debugLog("Dev20180427", "UsbCamBaseActivity.CameraCloseHandler called, 停止預覽");
        if (mCameraHandler != null) {
            if (mCameraHandler.isPreviewing()) {
                PPLog.debugLog("Dev20181109", "UsbCamBaseActivity.CameraCloseHandler called, 要求停止預覽");
                mCameraHandler.stopPreview();
            }
        }
    }

    protected void CameraStartPreviewHandler() {
        PPLog.releaseLog("Dev20181109", "CameraHandler 收到開始預覽的通知");
        // mHandler is copied to a local so the null check and the send use the same reference even
        // if onDestroy clears the field in between.
        Handler usbhandler = mHandler;
        if (usbhandler != null) {
            usbhandler.sendEmptyMessage(70);
        }
    }

    protected void CameraStopPreviewHandler() {
        PPLog.releaseLog("Dev20181109", "CameraHandler 收到停止預覽的通知");
    }

    protected void CameraStartRecordingHandler() {

    }

    protected void CameraStopRecordingHandler() {

    }

    protected void CameraCaptureFinishHandler(String aFileName) {

    }

    protected void CameraErrorHandler(Exception aE) {

    }

    protected void Button1MsgHandler() {

    }

    protected void Button2MsgHandler() {

    }

    /**
     * Receives mCaptureBitmap while mIsCaptureFrame is still true; the flag is cleared after this
     * hook returns.
     */
    protected void BitmapCapturedHandler(Bitmap aBitmap) {

    }

    /**
     * Unlike onResume, this creates a new USBMonitor every time and registers it if it is not
     * already registered. It also resets mBoolFromOnPause.
     */
    protected void init() {
        PPLog.releaseLog(TAG, "init");
        mBoolFromOnPause = false;
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        if (mUSBMonitor != null) {
            PPLog.releaseLog(TAG, "裝置監聽程序是否已經註冊 ? " + mUSBMonitor.isRegistered());
        }

        if (mUSBMonitor != null) {
            if (!mUSBMonitor.isRegistered()) {
                mUSBMonitor.register();
                PPLog.releaseLog(TAG, "2 裝置監聽程序是否已經註冊 ? " + mUSBMonitor.isRegistered());
            }
        }
        return;
    }

    /**
     * The Handler is built without a Looper, so it uses the looper of the thread that constructs
     * the activity. That is why the Msg hooks run on that thread even when callbacks post from
     * elsewhere.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message aMsg) {
            // Each code maps to exactly one hook; 51, 52 and unknown codes do nothing.
            switch (aMsg.what) {
                case 70:
                    MsgCameraStartPreviewHandler(aMsg);
                    break;
                case 2:
                    MsgShowProgressDlgHandler(aMsg);
                    break;
                case 1:
                    MsgCloseProgressDlgHandler(aMsg);
                    break;
                case 14:
                    MsgRecogResultHandler(aMsg);
                    break;
                case 16:
                    MsgUpdateWebViewHandler();
                    break;
                case 15:
                    MsgUpdateHistoryListViewHandler();
                    break;
                case 17:
                    MsgUpdateCropRecognizedBitmapHandler(aMsg);
                    break;
                case 21:
                    MsgCloseHandler(aMsg);
                    break;
                case 50:
                    MsgSearchWordResultHandler(aMsg);
                    break;
                case 53:
                    MsgSelectSwitchDictionaryHandler(aMsg);
                    break;
                case 54:
                    MsgCancelSelectSwitchDictionaryHandler(aMsg);
                    break;
                case 55:
                    MsgSelectStarOrLingoesSwitchDictionaryFinishHandler(aMsg);
                    break;
                case 2048:
                    MsgCalibrateSuccessHandler();
                    break;
                case 2049:
                    MsgCalibrateFailHandler();
                    break;
                case 1000:
                    MsgUsbDeviceAttachDetectedHandler(aMsg);
                    break;
                case 1001:
                    MsgUsbDeviceDettachDetectedHandler(aMsg);
                    break;
                case 1002:
                    MsgUsbDeviceConnectedDetectedHandler(aMsg);
                    break;
                case 1003:
                    MsgUsbDeviceDisConnectedDetectedHandler(aMsg);
                    break;
                case 22:
                    MsgStartRangeSelect(aMsg);
                    break;
                case 51:
                    break;
                case 52:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards every USBMonitor event to the matching overridable Device*Handler. Because the
     * field is final, onResume and init both bind their monitors to this same listener.
     */
    protected final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        /**
         * called when device attached
         *
         * @param aDevice
         */
        @Override
        public void onAttach(UsbDevice aDevice) {
            DeviceAttachHandler(aDevice);
        }

        /**
         * called when device detach(after onDisconnect)
         *
         * @param aDevice
         */
        @Override
        public void onDettach(UsbDevice aDevice) {
            DeviceDettachHandler(aDevice);
        }

        /**
         * called after device opened
         *
         * @param aDevice
         * @param aCtrlBlock
         * @param aCreatedNew
         */
        @Override
        public void onConnect(UsbDevice aDevice, USBMonitor.UsbControlBlock aCtrlBlock, boolean aCreatedNew) {
            DeviceConnectHandler(aDevice, aCtrlBlock, aCreatedNew);
        }

        /**
         * called when USB device removed or its power off (this callback is called after device closing)
         *
         * @param aCtrlBlock
         */
        @Override
        public void onDisconnect(UsbDevice aDevice, USBMonitor.UsbControlBlock aCtrlBlock) {
            DeviceDisconnectHandler(aDevice, aCtrlBlock);
        }

        /**
         * called when canceled or could not get permission from user
         *
         * @param aDevice
         */
        @Override
        public void onCancel(UsbDevice aDevice) {
            DeviceCancelHandler(aDevice);
        }
    };

    protected void DeviceAttachHandler(UsbDevice aDevice) {
        PPLog.debugLog("Dev20180427", "裝置已經接入");
    }

    protected void DeviceConnectHandler(UsbDevice aDevice, USBMonitor.UsbControlBlock aCtrlBlock, boolean aCreatedNew) {
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock = " + aCtrlBlock);
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aDevice = " + aDevice.toString());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceKeyName() = " + aCtrlBlock.getDeviceKeyName());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceKeyNameWithSerial() = " + aCtrlBlock.getDeviceKeyNameWithSerial());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceName() = " + aCtrlBlock.getDeviceName());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getManufacture() = " + aCtrlBlock.getManufacture());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getProductName() = " + aCtrlBlock.getProductName());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getSerial() = " + aCtrlBlock.getSerial());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getUsbVersion() = " + aCtrlBlock.getUsbVersion());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getVersion() = " + aCtrlBlock.getVersion());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getDeviceId() = " + aCtrlBlock.getDeviceId());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getBusNum() = " + aCtrlBlock.getBusNum());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getDevNum() = " + aCtrlBlock.getDevNum());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getFileDescriptor() = " + aCtrlBlock.getFileDescriptor());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getHotkeyStatus() = " + aCtrlBlock.getHotkeyStatus());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getSnapshotStatus() = " + aCtrlBlock.getSnapshotStatus());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getProductId() = " + aCtrlBlock.getProductId());
        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, aCtrlBlock.getVenderId() = " + aCtrlBlock.getVenderId());

        // The device's version string is saved as the pen camera firmware version on every
        // connect.
        Settings.setPenCameraFirmwareVersion(this, aCtrlBlock.getVersion());

        mCtrlBlock = aCtrlBlock;

        // Device-supplied default coordinates; this may be null.
        int[] lXYDefault = aCtrlBlock.readDefaultXY();
        if (lXYDefault != null) {
            PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, 預設 (X, Y) = ( " + lXYDefault[0] + ", " + lXYDefault[1] + " )");
        }
        int[] lXY = Settings.getPenCameraCalibrateXY(this);
        // A stored -1 in either coordinate means no calibration is saved. Both values are then
        // taken from the device default if both are valid, otherwise from the built-in constants,
        // and are persisted. For example, stored (-1, 40) with device default (120, 80) becomes
        // (120, 80).
        if (lXY[0] == -1 || lXY[1] == -1) {
            if (lXYDefault != null && lXYDefault[0] != -1 && lXYDefault[1] != -1) {
                lXY[0] = lXYDefault[0];
                lXY[1] = lXYDefault[1];
            } else {
                lXY[0] = com.zenvetia.pencam.model.Const.DEFAULT_PENCAM_X;
                lXY[1] = com.zenvetia.pencam.model.Const.DEFAULT_PENCAM_Y;
            }
            Settings.setPenCameraCalibrateXY(this, lXY[0], lXY[1]);
        }

        PPLog.debugLog("Dev20180427", "裝置已經連接的事件處理, mCameraHandler = " + mCameraHandler);
        // The device is opened only if openCamera has already created a handler; otherwise it
        // stays unopened.
        if (mCameraHandler != null) {
            try {
                mCameraHandler.open(mCtrlBlock);

                mBoolDeviceReady = true;

                mBoolFinishedByDisconnected = false;

                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1002);
                }
            } catch (IllegalStateException e) {
                PPLog.releaseLog(TAG, "物件已經被釋放或者沒有Background Thread.", e);
            }
        }
    }

    protected void DeviceDisconnectHandler(UsbDevice aDevice, USBMonitor.UsbControlBlock aCtrlBlock) {
        PPLog.debugLog("Dev20180427", "裝置已經Removed or PowerOff的事件處理, aCtrlBlock = " + aCtrlBlock);
        // Gated on the ready flag, so repeated disconnect events send 1003 only once per
        // successful open.
        if (mBoolDeviceReady) {
            if (mCameraHandler != null) {
                if (mCameraHandler.isOpened()) {
                    mCameraHandler.close();
                }
            }

            mBoolDeviceReady = false;

            mBoolFinishedByDisconnected = true;

            if (mHandler != null) {
                mHandler.sendEmptyMessage(1003);
            }
        }
    }

    protected void DeviceDettachHandler(UsbDevice aDevice) {
        PPLog.debugLog("Dev20180427", "裝置已經拔除");

        // Only the stored control block is dropped; any open handler is left to
        // DeviceDisconnectHandler.
        mCtrlBlock = null;
    }

    protected void DeviceCancelHandler(UsbDevice aDevice) {
        PPLog.debugLog("Dev20180427", "裝置事件已經取消");
    }

    /**
     * Polls left for startPreview's surface wait; each startPreview call resets it to 10.
     */
    private int mRetryCount = 0;

    /**
     * Restarts the preview by pausing the view, stopping the preview and then calling
     * startPreview, which resumes the view again. The log lines call mUVCCameraView.hasSurface(),
     * so the view must be set whenever the handler is.
     */
    protected void ReActivateCameraView() {
        if (mCameraHandler != null) {
            if (mUVCCameraView != null) {
                mUVCCameraView.onPause();
            }

            PPLog.debugLog("Dev20180427", "ReActivateCameraView, after onPause, is mUVCCameraView.hasSurface()? = " + mUVCCameraView.hasSurface());
            PPLog.debugLog("Dev20180427", "ReActivateCameraView, is mCameraHandler.isOpened()? = " + mCameraHandler.isOpened());

            if (mCameraHandler.isOpened()) {
                mCameraHandler.stopPreview();
            }

            PPLog.debugLog("Dev20180427", "ReActivateCameraView, after stopPreview, is mUVCCameraView.hasSurface()? = " + mUVCCameraView.hasSurface());
            PPLog.debugLog("Dev20180427", "ReActivateCameraView, after stopPreview, is mCameraHandler.isOpened()? = " + mCameraHandler.isOpened());

            if (mCameraHandler != null && mCameraHandler.isOpened()) {
                startPreview();
            }

            PPLog.debugLog("Dev20180427", "ReActivateCameraView, after startPreview, is mCameraHandler.isOpened()? = " + mCameraHandler.isOpened());
            PPLog.debugLog("Dev20180427", "ReActivateCameraView, after startPreview, is mUVCCameraView.hasSurface()? = " + mUVCCameraView.hasSurface());
        }
    }

    protected void startPreview() {
        PPLog.releaseLog(TAG, "startPreview");

        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        PPLog.debugLog("Dev20180427", "startPreview, mUVCCameraView = " + mUVCCameraView);
        if (mUVCCameraView != null) {
            // 開始預覽要顯示轉圈圈
            mHandler.sendMessage(mHandler.obtainMessage(2, "UsbCamBaseActivity.startPreview"));

            // The view must be resumed before its surface texture can become available to the poll
            // below.
            mUVCCameraView.onResume();

            // Allows one immediate try plus up to 10 retries 300 ms apart. The count goes 9, 8, …,
            // 0, and the 11th failure drops it to -1, about 3000 ms in total.
            mRetryCount = 10;

            // 等待預覽畫面可用後才開始預覽, 每 300ms 重試一次
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mUVCCameraView != null) {
                        PPLog.debugLog("Dev20180427", "等待預覽畫面, 已經可以進行預覽了嗎? = " + ((TextureView) mUVCCameraView).isAvailable());
                    }
                    if (mUVCCameraView != null) {
                        // Preview starts only when the TextureView is available and has a surface
                        // texture; message 1 then closes the busy dialog.
                        if (((TextureView) mUVCCameraView).isAvailable() && mUVCCameraView.getSurfaceTexture() != null) {
                            mCameraHandler.startPreview(mUVCCameraView.getSurfaceTexture());
                            //要關閉轉圈圈
                            mHandler.sendMessage(mHandler.obtainMessage(1, "UsbCamBaseActivity.startPreview"));
                        } else if (mUVCCameraView != null) {
                            mRetryCount--;
                            PPLog.debugLog("Dev20180427", "等待預覽畫面, mRetryCount = " + mRetryCount);
                            if (mRetryCount >= 0) {
                                mHandler.postDelayed(this, 300);
                            } else {
                                // When the retries run out, the dialog is closed but preview is
                                // never started.
                                mHandler.sendMessage(mHandler.obtainMessage(1, "UsbCamBaseActivity.startPreview 嘗試次數超過上限 2"));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same teardown order as CleanUpObject but leaves the USB monitor alone. It always
     * returns true.
     */
    protected boolean closeCamera() {
        boolean bRetValue = true;
        synchronized (mSync) {
            if (mCameraHandler != null) {
                if (mUVCCameraView != null) {
                    mUVCCameraView.onPause();
                }

                PPLog.debugLog("Dev20180427", "調用createCameraHandlerUsingCameraView, 釋放mCameraHandler");
                if (mCameraHandler.isOpened()) {
                    PPLog.releaseLog("Dev20181109", "closeCamera, 要求停止預覽");
                    mCameraHandler.stopPreview();
                    PPLog.releaseLog("Dev20181109", "closeCamera, 要求關閉 CameraHandler");
                    mCameraHandler.close();
                }

                PPLog.releaseLog("Dev20181109", "closeCamera, 要求釋放 CameraHandler");
                mCameraHandler.release();

                PPLog.releaseLog("Dev20181109", "closeCamera, 指定 CameraHandler 為 null");
                mCameraHandler = null;
            }
            PPLog.releaseLog("Dev20181109", "closeCamera, 指定 mUVCCameraView 為 null");
            mUVCCameraView = null;
        }
        return bRetValue;
    }

    protected boolean openCamera() {
        boolean bRetValue = true;
        // An already open handler is kept as is and reported as success.
        if (mCameraHandler != null && mCameraHandler.isOpened()) {
            PPLog.debugLog("Dev20180427", "openCamera, 但是相機已經打開了啊?");
            return bRetValue;
        }
        synchronized (mSync) {
            if (mUVCCameraView != null) {
                mUVCCameraView.setAspectRatio(PREVIEW_WIDTH / (float)PREVIEW_HEIGHT);
                PPLog.debugLog("Dev20180427","mUVCCameraView.ratio = " + mUVCCameraView.getAspectRatio());
                PPLog.debugLog("Dev20180427", "調用createCameraHandlerUsingCameraView, 創建 mCameraHandler");
                mCameraHandler = UVCCameraHandler.createHandler(UsbCamBaseActivity.this, mUVCCameraView, 2, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_MODE);
                // Each camera callback is routed to the matching Camera*Handler hook; errors also
                // print their stack trace.
                mCameraHandler.addCallback(new AbstractUVCCameraHandler.CameraCallback() {
                    @Override
                    public void onOpen() {
                        CameraOpenHandler();
                    }

                    @Override
                    public void onClose() {
                        CameraCloseHandler();
                    }

                    @Override
                    public void onStartPreview() {
                        CameraStartPreviewHandler();
                    }

                    @Override
                    public void onStopPreview() {
                        CameraStopPreviewHandler();
                    }

                    @Override
                    public void onStartRecording() {
                        CameraStartRecordingHandler();
                    }

                    @Override
                    public void onStopRecording() {
                        CameraStopRecordingHandler();
                    }

                    @Override
                    public void onError(Exception aE) {
                        aE.printStackTrace();
                        CameraErrorHandler(aE);
                    }

                    @Override
                    public void onCaptureFinish(String aFileName) {
                        CameraCaptureFinishHandler(aFileName);
                    }
                });

                // reconnect is called only when the monitor is registered and the new handler is
                // not open. The actual open happens in DeviceConnectHandler, which needs this
                // handler to exist already.
                if (mUSBMonitor != null) {
                    if (mUSBMonitor.isRegistered() && !mCameraHandler.isOpened()) {
                        mUSBMonitor.reconnect();
                    }
                }
            } else {
                // Without a view no handler is created, and false is returned.
                bRetValue = false;
                PPLog.debugLog("Dev20180427", "mUVCCameraView 是 NULL, 無法開啟相機");
            }
        }
        return bRetValue;
    }

    /**
     * Entry point for attaching a preview view. Any existing handler is always released first, so
     * each call ends with a freshly created handler.
     */
    protected void createCameraHandlerUsingCameraView(CameraViewInterface aUVCCameraView) {
        PPLog.debugLog("Dev20180427", "createCameraHandlerUsingCameraView, CtrlBlock = " + mCtrlBlock);
        PPLog.debugLog("Dev20180427", "調用createCameraHandlerUsingCameraView, mCameraHandler = " + mCameraHandler);
        closeCamera();
        mUVCCameraView = aUVCCameraView;

        openCamera();
    }

    /**
     * The flag defaults to true and is written false on the first call. The commit runs on a
     * background thread, so the method returns before it has been stored, and the commit runs even
     * when nothing changed.
     */
    protected boolean openFirstTime(){
        SharedPreferences lm_settings = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = lm_settings.edit();
        boolean first_time_opened =lm_settings.getBoolean(FIRSET_OPEN,true);

        if (first_time_opened){
            //Editor put() function adds a value to editor
            editor.putBoolean(FIRSET_OPEN,false);
        }
        //Commit all changes in background
        new Thread(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        }).start();

        // True only while the stored flag is still unset or true.
        return first_time_opened;
    }

    private static final String FIRSET_OPEN = "FirstOpen";

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
        return super.onKeyDown(aKeyCode, aEvent);
    }

    /**
     * Does nothing while finishing. Otherwise it reuses the single mToast by changing its text on
     * the UI thread and marks it as shown.
     */
    public void showToast(final String aToastText) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    mToast.setText(aToastText);
                    mToast.show();
                    PPLog.debugLog("Dev20180427", "Toast.gravity = " + mToast.getGravity());
                    PPLog.debugLog("Dev20180427", "Toast.xOffset = " + mToast.getXOffset());
                    PPLog.debugLog("Dev20180427", "Toast.yOffset = " + mToast.getYOffset());
                    mIsShowToast = true;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PPLog.releaseLog(TAG, "onPause");
        // The toast is cancelled only if showToast displayed it, and the flag is reset so it is
        // not cancelled twice.
        if (mIsShowToast) {
            mToast.cancel();
            mIsShowToast = false;
        }
        mBoolFromOnPause = true;
    }

}
