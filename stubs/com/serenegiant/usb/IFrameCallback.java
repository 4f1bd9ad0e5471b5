package com.serenegiant.usb;

import java.nio.ByteBuffer;

/* Stand-in for the USB camera library's frame callback (see USBMonitor): one RGBA frame. */
public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
