/*
 * Connects a USB UVC pen camera to the scan-device interface. prepareDevice registers a
 * USBMonitor, and its connect callback builds a UVCCameraHandler for 1280x720 frames and opens it;
 * onOpen then starts the preview if initImagePreview supplied a view. A button-1 event sets a
 * flag, and the frame callback consumes that flag on the next frame, saving the frame as a JPEG
 * and reporting its path. mPreviewInitializing keeps startPreview from firing again between the
 * request and onStartPreview or onError. releaseDevice drops both the handler and the monitor, so
 * the next prepareDevice starts from scratch.
 */
package com.zenvetia.pencam.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Environment;
import android.view.TextureView;

import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.zenvetia.imageinputaar.AbstractScanDevice;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The USB pen camera as the input tool's scan device: the pen's first button saves the next
 * frame as a JPEG and reports its path, the second button is reported as is.
 */
public class PenCamDevice extends AbstractScanDevice {
    private static final String TAG = "PenCamDevice";
    /**
     * The frame bitmap is built at this size, so copyPixelsFromBuffer needs 1280 × 720 × 4 =
     * 3,686,400 bytes from the frame.
     */
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

    private USBMonitor mUSBMonitor;
    private UVCCameraHandler mCameraHandler;
    private TextureView mPreviewView;
    /**
     * Volatile so that writes made in camera callbacks are seen by callers on other threads.
     */
    private volatile boolean mPreviewInitializing;
    /**
     * A one-shot request: set by button 1 and cleared by the next frame, so one event saves one
     * frame.
     */
    private volatile boolean mCaptureNext;

    public PenCamDevice(Context aContext) {
        super(aContext);
    }

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice aDevice) {
        }

        @Override
        public void onDettach(UsbDevice aDevice) {
            // Detach only reports; the handler is released in onDisconnect.
            report(9007, null);
        }

        @Override
        public void onConnect(UsbDevice aDevice, USBMonitor.UsbControlBlock aCtrlBlock, boolean aCreatedNew) {
            // Any earlier handler is released first, so a new connection never leaves two handlers
            // open.
            closeCamera();
            mCameraHandler = UVCCameraHandler.createHandler(null, null, 2, PREVIEW_WIDTH, PREVIEW_HEIGHT, 1);
            // All callbacks are attached before open so that onOpen reaches mCameraCallback.
            mCameraHandler.addCallback(mCameraCallback);
            mCameraHandler.setButtonCallback(mButtonCallback);
            mCameraHandler.setFrameCallback(mFrameCallback);
            mCameraHandler.open(aCtrlBlock);
        }

        @Override
        public void onDisconnect(UsbDevice aDevice, USBMonitor.UsbControlBlock aCtrlBlock) {
            closeCamera();
            report(9011, null);
        }

        @Override
        public void onCancel(UsbDevice aDevice) {
        }
    };

    private final AbstractUVCCameraHandler.CameraCallback mCameraCallback = new AbstractUVCCameraHandler.CameraCallback() {
        @Override
        public void onOpen() {
            report(9012, null);
            report(9008, null);
            // With no view yet, the preview waits for a later startPreview call.
            if (mPreviewView != null) {
                startPreview();
            }
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onStartPreview() {
            // Clearing the guard here lets startPreview run again after a stop.
            mPreviewInitializing = false;
        }

        @Override
        public void onStopPreview() {
        }

        @Override
        public void onStartRecording() {
        }

        @Override
        public void onStopRecording() {
        }

        @Override
        public void onError(Exception aE) {
            // Clearing the guard on error lets a later startPreview try again.
            mPreviewInitializing = false;
            PPLog.releaseLog(TAG, aE.getMessage(), aE);
        }

        @Override
        public void onCaptureFinish(String aPath) {
        }
    };

    private final IButtonCallback mButtonCallback = new IButtonCallback() {
        @Override
        public void onButton(int aButton, int aState) {
            // Every state other than 1 is ignored, for both buttons.
            if (aState != 1) {
                return;
            }
            if (aButton == 1) {
                mCaptureNext = true;
            } else if (aButton == 2) {
                report(9002, null);
            }
        }
    };

    private final IFrameCallback mFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer aFrame) {
            // Most frames return here; only the first frame after a button-1 event is saved.
            if (!mCaptureNext) {
                return;
            }
            // Cleared before saving, so a new button event during the save captures a later frame.
            mCaptureNext = false;
            // Resets the buffer position to 0 so the pixels are copied from the start.
            aFrame.clear();
            Bitmap lBitmap = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Bitmap.Config.ARGB_8888);
            lBitmap.copyPixelsFromBuffer(aFrame);
            File lDir = new File(Environment.getExternalStorageDirectory(), PPLog.getProductName());
            lDir.mkdirs();
            // The same file name is used every time, so each capture overwrites the previous one.
            File lFile = new File(lDir, "img_temp2.jpg");
            try {
                FileOutputStream lOut = new FileOutputStream(lFile);
                try {
                    lBitmap.compress(Bitmap.CompressFormat.JPEG, 95, lOut);
                } finally {
                    lOut.close();
                }
                // The path is reported only after the stream is closed without an IOException.
                report(9000, lFile.getPath());
            } catch (IOException e) {
                PPLog.releaseLog(TAG, e.getMessage(), e);
            } finally {
                // The bitmap is recycled in every case, since the JPEG file carries the result.
                lBitmap.recycle();
            }
        }
    };

    private void closeCamera() {
        if (mCameraHandler != null) {
            mCameraHandler.release();
            // Set to null so that isCameraOpen and isPreviewing return false afterwards.
            mCameraHandler = null;
        }
        mPreviewInitializing = false;
    }

    @Override
    public boolean isCameraOpen() {
        return mCameraHandler != null && mCameraHandler.isOpened();
    }

    @Override
    public boolean isPreviewInitializing() {
        return mPreviewInitializing;
    }

    @Override
    public boolean isPreviewing() {
        return mCameraHandler != null && mCameraHandler.isPreviewing();
    }

    @Override
    public void startPreview() {
        // Starts only when the camera is open, not previewing and not already starting. The guard
        // is set before the request and cleared by onStartPreview or onError.
        if (isCameraOpen() && !isPreviewing() && !mPreviewInitializing) {
            mPreviewInitializing = true;
            mCameraHandler.startPreview(mPreviewView != null ? mPreviewView.getSurfaceTexture() : null);
        }
    }

    @Override
    public void stopPreview() {
        if (isPreviewing()) {
            mCameraHandler.stopPreview();
        }
    }

    @Override
    public void prepareDevice() {
        // 9011 is reported first on every prepare.
        report(9011, null);
        if (mUSBMonitor == null) {
            mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
        }
        // There are three cases. On the first call, registering the monitor leads to onConnect
        // opening the camera. If the monitor is registered but the camera is closed, it
        // reconnects. If the camera is already open, it reports 9012 and starts the preview
        // directly, without the 9008 that onOpen sends.
        if (!mUSBMonitor.isRegistered()) {
            mUSBMonitor.register();
        } else if (!isCameraOpen()) {
            mUSBMonitor.reconnect();
        } else {
            report(9012, null);
            startPreview();
        }
    }

    @Override
    public void releaseDevice() {
        closeCamera();
        if (mUSBMonitor != null) {
            // The monitor is destroyed and dropped, so the next prepareDevice creates and
            // registers a new one.
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
    }

    @Override
    public boolean initImagePreview(TextureView aView, int aWidth, int aHeight) {
        mPreviewView = aView;
        // The view is stored even when null; the result only tells whether one was given.
        return aView != null;
    }

    @Override
    public int[] getRecalledCalibratedXY() {
        // Read from preferences: {-1, -1} until a calibration has been saved.
        return Settings.getPenCameraCalibrateXY(mContext);
    }
}
