package com.zenvetia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvetia.ppbasicsupport.PPLog;

/**
 * Hears the sentence-bookmark broadcasts (added, deleted, updated) that BroadCastReceiveService registers it for.
 */
public class SentenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SentenceBroadcastReceiver";

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        PPLog.releaseLog(TAG, "onReceive, action = " + aIntent.getAction());
    }
}
