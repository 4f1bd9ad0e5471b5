package com.zenvetia.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared static helpers.
 */
public class Utility {
    /** The date (yyyyMMdd) of the installed build. */
    public static String getBuildTime(Context aContext) {
        long time;
        try {
            time = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            time = System.currentTimeMillis();
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    public static String getBuildYear(Context aContext) {
        return getBuildTime(aContext).substring(0, 4);
    }

    /** Deletes a file, renaming it first so that a file still held open elsewhere is not reused by name. */
    public static void safeDelete(java.io.File aFile) {
        java.io.File renamed = new java.io.File(aFile.getAbsolutePath() + "." + System.currentTimeMillis());
        if (aFile.renameTo(renamed)) {
            renamed.delete();
        } else {
            aFile.delete();
        }
    }
}
