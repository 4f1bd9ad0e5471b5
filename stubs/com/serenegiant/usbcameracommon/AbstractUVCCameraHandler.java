/*
 * Imitates the USB camera library's handler with no device behind it. open takes the picture file
 * named by USBMonitor's system property, and startPreview decodes that picture once and hands the
 * same RGBA buffer to the frame callback about every 100 ms from its own thread. The status
 * callback is stored but never called, and pressButton sends a press and a release to each open
 * handler's button callback.
 */
package com.serenegiant.usbcameracommon;

/*
 * Stand-in for the USB camera library's camera handler (see com.serenegiant.usb.USBMonitor):
 * the "camera" is the picture file of the plugged-in pen camera. While previewing it hands
 * that picture, scaled to the preview size, to the frame callback as RGBA frames (10 a second).
 * The pen's buttons are pressed by the caller through pressButton.
 */

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.USBMonitor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractUVCCameraHandler {
    public interface CameraCallback {
        void onOpen();
        void onClose();
        void onStartPreview();
        void onStopPreview();
        void onStartRecording();
        void onStopRecording();
        void onError(Exception e);
        void onCaptureFinish(String path);
    }

    private static final List<AbstractUVCCameraHandler> sOpened = new CopyOnWriteArrayList<>();

    private final int mWidth, mHeight;
    private final List<CameraCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile IButtonCallback mButtonCallback;
    private volatile IFrameCallback mFrameCallback;
    private volatile IStatusCallback mStatusCallback;
    private volatile String mPicturePath;
    private volatile Thread mFrameThread;
    private boolean mReleased;

    protected AbstractUVCCameraHandler(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Presses and releases a button of every open pen camera (1 = capture, 2 = speak). */
    public static void pressButton(int button) {
        for (AbstractUVCCameraHandler handler : new ArrayList<>(sOpened)) {
            IButtonCallback callback = handler.mButtonCallback;
            if (callback != null) {
                callback.onButton(button, 1);
                callback.onButton(button, 0);
            }
        }
    }

    public void addCallback(CameraCallback callback) {
        if (callback != null)
            mCallbacks.add(callback);
    }

    public void setButtonCallback(IButtonCallback callback) {
        mButtonCallback = callback;
    }

    public void setFrameCallback(IFrameCallback callback) {
        mFrameCallback = callback;
    }

    public void setStatusCallback(IStatusCallback callback) {
        mStatusCallback = callback;
    }

    public boolean isOpened() {
        return mPicturePath != null;
    }

    public boolean isPreviewing() {
        return mFrameThread != null;
    }

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (mReleased)
            throw new IllegalStateException("already released");
        if (isOpened())
            return;
        String picture = System.getProperty(USBMonitor.PICTURE_PROPERTY);
        if (ctrlBlock == null || picture == null)
            throw new IllegalStateException("no pen camera");
        mPicturePath = picture;
        sOpened.add(this);
        for (CameraCallback callback : mCallbacks)
            callback.onOpen();
    }

    public void close() {
        if (!isOpened())
            return;
        stopPreview();
        sOpened.remove(this);
        mPicturePath = null;
        for (CameraCallback callback : mCallbacks)
            callback.onClose();
    }

    public void release() {
        close();
        mCallbacks.clear();
        mButtonCallback = null;
        mFrameCallback = null;
        mStatusCallback = null;
        mReleased = true;
    }

    /**
     * The surface argument is ignored, whereas the library draws the preview onto it; frames reach
     * the caller only through the frame callback.
     */
    public void startPreview(Object surface) {
        if (!isOpened() || isPreviewing())
            return;
        Bitmap picture = null;
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(mPicturePath));
            picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            // reported below as an unreadable picture
        }
        if (picture == null) {
            for (CameraCallback callback : mCallbacks)
                callback.onError(new IllegalStateException("unreadable picture " + mPicturePath));
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(picture, mWidth, mHeight, true).copy(Bitmap.Config.ARGB_8888, false);
        final ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
        scaled.copyPixelsToBuffer(pixels);
        mFrameThread = new Thread("UVCFrames") {
            @Override
            public void run() {
                while (mFrameThread == this) {
                    IFrameCallback callback = mFrameCallback;
                    if (callback != null) {
                        pixels.clear();
                        callback.onFrame(pixels);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        mFrameThread.start();
        for (CameraCallback callback : mCallbacks)
            callback.onStartPreview();
    }

    public void stopPreview() {
        Thread thread = mFrameThread;
        if (thread == null)
            return;
        mFrameThread = null;
        thread.interrupt();
        for (CameraCallback callback : mCallbacks)
            callback.onStopPreview();
    }
}
