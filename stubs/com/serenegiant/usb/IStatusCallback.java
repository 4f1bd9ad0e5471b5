package com.serenegiant.usb;

import java.nio.ByteBuffer;

/* Stand-in for the USB camera library's status-interrupt callback (see USBMonitor). */
public interface IStatusCallback {
    void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data);
}
