package com.zenvetia.ppbasicsupport;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.Settings;

import java.security.SecureRandom;

public class Utility {
    private static final String ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random id of the given length. */
    public static String getUniqueID(int aLength) {
        StringBuilder builder = new StringBuilder(aLength);
        for (int i = 0; i < aLength; i++)
            builder.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return builder.toString();
    }

    /** The device's own id, or null when it has none. */
    public static String getMyUniqueID(Context aContext) {
        return Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Lets the media store see a file that was just written. */
    public static void scanMediaFile(Context aContext, String aPath) {
        MediaScannerConnection.scanFile(aContext, new String[]{aPath}, null, null);
    }
}
