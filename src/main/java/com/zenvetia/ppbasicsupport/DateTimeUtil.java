/*
 * Current-time helpers: epoch milliseconds, and the current moment formatted by a SimpleDateFormat
 * pattern under Locale.US, so digits and month names never follow the device language.
 */
package com.zenvetia.ppbasicsupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /** Milliseconds since the epoch: the time stamp that util.Utility.getExportFileTimeFormat reads. */
    public static long getCurrentUnixTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDate(String aPattern) {
        return new SimpleDateFormat(aPattern, Locale.US).format(new Date());
    }

    public static String getCurrentTimeString(String aPattern) {
        // The same text as getCurrentDate for the same pattern.
        return getCurrentDate(aPattern);
    }
}
