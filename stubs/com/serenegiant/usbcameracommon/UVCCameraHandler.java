package com.serenegiant.usbcameracommon;

/* Stand-in for the USB camera library's UVCCameraHandler (see AbstractUVCCameraHandler). */

import android.app.Activity;

import com.serenegiant.widget.CameraViewInterface;

public class UVCCameraHandler extends AbstractUVCCameraHandler {
    private UVCCameraHandler(int width, int height) {
        super(width, height);
    }

    /** encoderType and format (recording, MJPEG) have no effect on picture frames. */
    public static UVCCameraHandler createHandler(Activity parent, CameraViewInterface cameraView,
                                                 int encoderType, int width, int height, int format) {
        return new UVCCameraHandler(width, height);
    }
}
