package com.zenvetia.imageinputaar;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenvetia.imageinputaar.windowManagement.ImageInputMainWnd;
import com.zenvetia.ppbasicsupport.PPLog;

/**
 * The input tool: once the user turns it on in Accessibility settings, it opens the scan device
 * named in Settings, shows its floating window (ImageInputMainWnd) and keeps the text field in
 * focus, into which the window pastes the recognised word.
 */
public class ImageInputService extends AccessibilityService {
    private static final String TAG = "ImageInputService";

    /** The input tool's settings; Settings reads and writes them. */
    public static class GlobalPref {
        public String mDeviceClassName;
        public View.OnClickListener mBtn0ClickListener;
        public View.OnClickListener mBtn1ClickListener;
        public View.OnClickListener mBtn2ClickListener;
        public int mServiceMainWndLayout;
        public int mSettingActivityLayout;
        public View.OnLayoutChangeListener mServiceMainWndLayoutChangeListener;
        public View.OnLayoutChangeListener mSettingLayoutChangeListener;
        /** Set by the window's close button: the service turns itself off. */
        public boolean mBoolTurnServiceOff;
    }

    public static GlobalPref mGlobalPref = new GlobalPref();

    /** The editable text field that has the focus, or null. */
    public static AccessibilityNodeInfo mFocusedInputView;

    private ImageInputMainWnd mMainWnd;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        mGlobalPref.mBoolTurnServiceOff = false;
        Settings lSettings = Settings.getInstance(this);
        String lDeviceClassName = lSettings.getDeviceClassName(this);
        if (lDeviceClassName == null) {
            PPLog.releaseLog(TAG, "no scan device set");
            return;
        }
        AbstractScanDevice lDevice;
        try {
            lDevice = (AbstractScanDevice) Class.forName(lDeviceClassName).getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            PPLog.releaseLog(TAG, "cannot open scan device " + lDeviceClassName, e);
            return;
        }
        mMainWnd = new ImageInputMainWnd(this, lDevice);
        mMainWnd.init((WindowManager) getSystemService(WINDOW_SERVICE), null, lSettings.getServiceMainWndLayoutId(),
                lSettings.getButtonClickListener(0), lSettings.getButtonClickListener(1), lSettings.getButtonClickListener(2));
        mMainWnd.showWindow(null, lSettings.getServiceMainWndLayoutId(),
                lSettings.getButtonClickListener(0), lSettings.getButtonClickListener(1), lSettings.getButtonClickListener(2));
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (mGlobalPref.mBoolTurnServiceOff) {
            mGlobalPref.mBoolTurnServiceOff = false;
            releaseWindow();
            disableSelf();
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            AccessibilityNodeInfo lSource = event.getSource();
            if (lSource != null && lSource.isEditable()) {
                mFocusedInputView = lSource;
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        releaseWindow();
        super.onDestroy();
    }

    private void releaseWindow() {
        if (mMainWnd != null) {
            mMainWnd.release();
            mMainWnd = null;
        }
        mFocusedInputView = null;
    }
}
