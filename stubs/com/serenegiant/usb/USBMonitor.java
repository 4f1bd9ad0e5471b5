package com.serenegiant.usb;

/*
 * Stand-in for USBMonitor of the USB camera library (UVCCamera, in the vendor's modified fork):
 * there is no USB bus here. A pen camera counts as plugged in while the system property
 * "zenvetia.pencam.picture" names a picture file; its frames come from that picture
 * (see UVCCameraHandler). register() then reports it attached and connected, as the fork does.
 */

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public final class USBMonitor {
    /** System property naming the picture file the pen camera sees. */
    public static final String PICTURE_PROPERTY = "zenvetia.pencam.picture";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);
        void onDettach(UsbDevice device);
        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);
        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);
        void onCancel(UsbDevice device);
    }

    private final OnDeviceConnectListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRegistered;
    private UsbControlBlock mCtrlBlock;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mListener = listener;
    }

    /** The picture file of the configured pen camera, or null when none is plugged in. */
    static String configuredPicture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        return (path != null && new File(path).isFile()) ? path : null;
    }

    public synchronized void register() {
        if (mRegistered)
            return;
        mRegistered = true;
        final String picture = configuredPicture();
        if (picture != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mRegistered)
                        return;
                    mCtrlBlock = new UsbControlBlock();
                    mListener.onAttach(mCtrlBlock.mDevice);
                    mListener.onConnect(mCtrlBlock.mDevice, mCtrlBlock, true);
                }
            });
        }
    }

    public synchronized void unregister() {
        mRegistered = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean isRegistered() {
        return mRegistered;
    }

    /** Reports the plugged-in camera connected again, as after a fresh permission grant. */
    public void reconnect() {
        final String picture = configuredPicture();
        if (!mRegistered || picture == null)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mRegistered)
                    return;
                boolean createNew = mCtrlBlock == null;
                if (createNew)
                    mCtrlBlock = new UsbControlBlock();
                mListener.onConnect(mCtrlBlock.mDevice, mCtrlBlock, createNew);
            }
        });
    }

    public void destroy() {
        unregister();
        mCtrlBlock = null;
    }

    /** The opened device and its descriptor values. */
    public static final class UsbControlBlock {
        final UsbDevice mDevice;

        UsbControlBlock() {
            mDevice = new UsbDevice.Builder("/dev/bus/usb/001/002", 0, 0, 14, 0, 0, "", "Pen camera", "1.00",
                    new UsbConfiguration[0], "", false, false, false, false, true).build(new android.hardware.usb.IUsbSerialReader.Stub() {
                        @Override
                        public String getSerial(String aPackageName) {
                            return "";
                        }
                    });
        }

        public String getDeviceKeyName() { return "1/2/0/0"; }
        public String getDeviceKeyNameWithSerial() { return getDeviceKeyName(); }
        public String getDeviceName() { return mDevice.getDeviceName(); }
        public String getManufacture() { return mDevice.getManufacturerName(); }
        public String getProductName() { return mDevice.getProductName(); }
        public String getSerial() { return ""; }
        public String getUsbVersion() { return "2.00"; }
        public String getVersion() { return mDevice.getVersion(); }
        public int getDeviceId() { return mDevice.getDeviceId(); }
        public int getBusNum() { return 1; }
        public int getDevNum() { return 2; }
        public int getFileDescriptor() { return -1; }
        public int getProductId() { return mDevice.getProductId(); }
        public int getVenderId() { return mDevice.getVendorId(); }
        public int getHotkeyStatus() { return 0; }
        public int getSnapshotStatus() { return 0; }

        /** The pen's factory default point; this camera holds none. */
        public int[] readDefaultXY() { return null; }
    }
}
