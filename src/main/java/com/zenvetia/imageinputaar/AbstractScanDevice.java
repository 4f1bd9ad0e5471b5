package com.zenvetia.imageinputaar;

import android.content.Context;
import android.os.Handler;
import android.view.TextureView;

/**
 * A scanning device the input tool opens by its class name (Settings.setDeviceClassName); the
 * class needs a constructor taking a Context. It reports to the handler set with setHandler:
 * 9000 a captured picture (obj: its path), 9002 the second button, 9007 hide and 9008 show the
 * window, 9011 connecting, 9012 connected.
 */
public abstract class AbstractScanDevice {
    protected final Context mContext;
    protected Handler mHandler;

    public AbstractScanDevice(Context aContext) {
        mContext = aContext;
    }

    public void setHandler(Handler aHandler) {
        mHandler = aHandler;
    }

    protected void report(int aWhat, Object aObj) {
        Handler lHandler = mHandler;
        if (lHandler != null) {
            lHandler.sendMessage(lHandler.obtainMessage(aWhat, aObj));
        }
    }

    public abstract boolean isCameraOpen();

    public abstract boolean isPreviewInitializing();

    public abstract boolean isPreviewing();

    public abstract void startPreview();

    public abstract void stopPreview();

    /** Starts looking for the device; it reports 9011 now and 9012 once it is open. */
    public abstract void prepareDevice();

    public abstract void releaseDevice();

    /** Shows the device's picture in aView at aWidth x aHeight; false when it cannot. */
    public abstract boolean initImagePreview(TextureView aView, int aWidth, int aHeight);

    /** The calibrated point {x, y} in the device's pictures; -1 where there is none. */
    public abstract int[] getRecalledCalibratedXY();
}
