package com.serenegiant.usb;

/* Stand-in for the USB camera library's button callback (see USBMonitor). */
public interface IButtonCallback {
    void onButton(int button, int state);
}
