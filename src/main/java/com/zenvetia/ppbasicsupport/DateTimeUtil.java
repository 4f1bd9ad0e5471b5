package com.zenvetia.ppbasicsupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /** Seconds since the epoch. */
    public static long getCurrentUnixTime() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String getCurrentDate(String aPattern) {
        return new SimpleDateFormat(aPattern, Locale.US).format(new Date());
    }

    public static String getCurrentTimeString(String aPattern) {
        return getCurrentDate(aPattern);
    }
}
