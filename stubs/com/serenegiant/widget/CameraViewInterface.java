package com.serenegiant.widget;

import android.graphics.SurfaceTexture;

/* Stand-in for the USB camera library's preview view interface (see com.serenegiant.usb.USBMonitor). */
public interface CameraViewInterface {
    void setAspectRatio(double aspectRatio);
    double getAspectRatio();
    void onPause();
    void onResume();
    boolean hasSurface();
    SurfaceTexture getSurfaceTexture();
}
