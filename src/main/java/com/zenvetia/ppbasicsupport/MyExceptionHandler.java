/*
 * Handles an uncaught exception on the thread it is installed on. It logs the error with the
 * thread name and, only when a start class was given, sets a one-shot alarm to reopen that
 * activity about a second later. In every case it then kills its own process and exits with status
 * 2, so nothing runs after the handler.
 */
package com.zenvetia.ppbasicsupport;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Logs an uncaught exception and, when a start class was given, restarts the app there.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyExceptionHandler";
    private final Context mContext;
    private final Class<?> mRestartClass;

    public MyExceptionHandler(Context aContext) {
        this(aContext, null);
    }

    public MyExceptionHandler(Context aContext, Class<?> aRestartClass) {
        mContext = aContext;
        mRestartClass = aRestartClass;
    }

    @Override
    public void uncaughtException(Thread aThread, Throwable aThrowable) {
        PPLog.releaseLog(TAG, "uncaughtException in " + aThread.getName(), aThrowable);
        if (mRestartClass != null) {
            Intent intent = new Intent(mContext, mRestartClass);
            // NEW_TASK is needed because mContext need not be an Activity; CLEAR_TOP drops screens
            // above an existing copy of the class.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // RTC is wall-clock time and does not wake the device; the alarm outlives the process
            // killed just below.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(2);
    }
}
