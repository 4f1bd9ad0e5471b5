/*
 * Keeps a SentenceBroadcastReceiver registered for three custom actions from onCreate until
 * onDestroy. It does no work per start command and cannot be bound.
 */
package com.zenvetia.main;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenvetia.ppbasicsupport.PPLog;

public class BroadCastReceiveService extends Service {
	public static final String TAG = "BroadCastReceiveService";
	/**
	 * Public and static, so it can be reached without the service instance. Each onCreate replaces
	 * it.
	 */
	public static SentenceBroadcastReceiver mSentenceBookmarkReceiver;

	@Override
	public void onCreate() {
		super.onCreate();

		PPLog.releaseLog(TAG, "onCreate");
		mSentenceBookmarkReceiver = new SentenceBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_ADD_INTENT");
		filter.addAction("BROADCAST_DElETE_INTENT");
		filter.addAction("BROADCAST_UPDATE_INTENT");
		registerReceiver(mSentenceBookmarkReceiver, filter);
		PPLog.releaseLog(TAG, "onCreate Leave");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PPLog.releaseLog(TAG, "onStartCommand, Leave soon");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PPLog.releaseLog(TAG, "onDestroy");
		unregisterReceiver(mSentenceBookmarkReceiver);
		PPLog.releaseLog(TAG, "onDestroy Leave");
	}

	@Override
	public IBinder onBind(Intent intent) {
		PPLog.releaseLog(TAG, "onBind, Leave soon");
		// Returning null means the service can be started but not bound.
		return null;
	}
}
