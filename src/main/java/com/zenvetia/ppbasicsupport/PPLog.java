package com.zenvetia.ppbasicsupport;

import android.util.Log;

/**
 * The app's logging: release logs always go to logcat, debug and trace logs only while DEBUG is on.
 */
public class PPLog {
    public static boolean DEBUG = true;
    private static final String PRODUCT_NAME = "Worldictionary";

    public static void releaseLog(String aTag, String aMessage) {
        Log.i(aTag, String.valueOf(aMessage));
    }

    public static void releaseLog(String aTag, String aMessage, Throwable aThrowable) {
        Log.e(aTag, String.valueOf(aMessage), aThrowable);
    }

    public static void debugLog(String aTag, String aMessage) {
        if (DEBUG)
            Log.d(aTag, String.valueOf(aMessage));
    }

    public static void debugLog(String aTag, String aMessage, Throwable aThrowable) {
        if (DEBUG)
            Log.d(aTag, String.valueOf(aMessage), aThrowable);
    }

    public static void traceLog(String aTag, String aMessage) {
        if (DEBUG)
            Log.v(aTag, String.valueOf(aMessage));
    }

    /** The product's folder name on external storage. */
    public static String getProductName() {
        return PRODUCT_NAME;
    }
}
