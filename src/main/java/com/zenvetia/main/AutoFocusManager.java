/*
 * Drives the legacy Camera auto-focus cycle and tells the main handler when a picture may be
 * taken. addAutoFocus requests a focus pass and enableTakePicture requests a shot; both can reach
 * startAutoFocus, which may apply one focus area and then calls Camera.autoFocus with this object
 * as the callback. onAutoFocus clears the in-progress flag and records whether focus succeeded. It
 * then either posts empty message 10 for a pending picture request or retries a failed pass. All
 * state is kept in plain boolean fields, with no locking.
 */
package com.zenvetia.main;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

import com.zenvetia.ppbasicsupport.PPLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AutoFocusManager implements Camera.AutoFocusCallback {
	private static final String TAG = "AutoFocusManager";
	private static final int ICE_CREAM_SANDWICH = 14;

	/**
	 * enableTakePicture sets this when it has to start its own pass. While it is set, addAutoFocus
	 * marks a retry. It is cleared by cleaAutoFocus and on every callback.
	 */
	private boolean mCloudAutoFocus = false;
	private boolean mSkipAutoFocusCount = false;
	/**
	 * This class never sets it. startAutoFocus reads it before each camera call, so a paused
	 * camera is left alone.
	 */
	boolean IsPauseCamera = false;
	private boolean mIsAutoFocusing = false;
	private boolean mTakePicture = false;
	private boolean mIsFocusSuccess = false;
	private boolean mbNeedAreaFocus = false;

	/** SDK 14: Area to use for auto-focus. */
	private ArrayList<Camera.Area> mFocusArea = null;
	private Rect mFocusRect = new Rect();

	private Camera mCamera = null;
	private Timer mTimer = new Timer();
	private Handler mMainHandler = null;

	public AutoFocusManager(Camera aCamera, Handler aMainHander,
			boolean abNeedAreaFocus) {
		this.mMainHandler = aMainHander;
		this.mCamera = aCamera;
		this.mbNeedAreaFocus = abNeedAreaFocus;
	}

	/**
	 * Copies the values, so later changes to the caller's Rect have no effect. The copy is only
	 * applied when the next pass starts.
	 */
	void setFocusArea(Rect aRect) {
		this.mFocusRect.set(aRect);
	}

	/**
	 * Returns true only on API 14 or later, with at least one focus area and FOCUS_MODE_AUTO among
	 * the supported modes.
	 */
	static boolean IsAutoFocusAreaSupported(Camera.Parameters aParameters) {
		PPLog.releaseLog(TAG, "IsAutoFocusAreaSupported");
		boolean returnValue = false;

		if (Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH) {
			returnValue = aParameters.getMaxNumFocusAreas() > 0
					&& isSupported(Camera.Parameters.FOCUS_MODE_AUTO,
							aParameters.getSupportedFocusModes());
			PPLog.releaseLog(TAG, "IsAutoFocusAreaSupported, Leave 1, returned = "
					+ returnValue);
			return returnValue;
		} else {
			PPLog.releaseLog(TAG, "IsAutoFocusAreaSupported, Leave 2, returned = false");
			return false;
		}
	}

	private static boolean isSupported(String aName, List<String> aSupportedModes) {
		PPLog.releaseLog(TAG, "isSupported");
		boolean returnValue = false;
		returnValue = aSupportedModes != null
				&& aSupportedModes.indexOf(aName) >= 0;

		PPLog.releaseLog(TAG, "isSupported Leave, returned = " + returnValue);
		return returnValue;
	}

	public void addAutoFocus() {
		PPLog.releaseLog(TAG, "addAutoFocus");

		if (!mTakePicture) {
			if (mCloudAutoFocus) {
				mSkipAutoFocusCount = true;
			}

			if (!mIsAutoFocusing) {
				startAutoFocus();
			}
		}
		PPLog.releaseLog(TAG, "addAutoFocus Leave");
	}

	public boolean getAutoFocusWorking() {
		PPLog.releaseLog(TAG, "getAutoFocusWorking, returned = " + mIsAutoFocusing);
		return mIsAutoFocusing;
	}

	public void cleaAutoFocus() {
		PPLog.releaseLog(TAG, "cleaAutoFocus");
		mCloudAutoFocus = false;
	}

	/**
	 * Stops the timer and cancels a running auto-focus.
	 */
	public void stopCheckAutoFocus() {
		PPLog.releaseLog(TAG, "stopCheckAutoFocus");

		if (mTimer != null) {
			mTimer.cancel();
		}

		mTimer = null;
		boolean lAutoFocusing = mIsAutoFocusing;
		mIsAutoFocusing = false;

		if (mCamera != null && lAutoFocusing) {
			try {
				mCamera.cancelAutoFocus();
			} catch (Exception ex) {
				PPLog.releaseLog(TAG, "Cannot cancel Camera AutoFocus.", ex);
			}
		}

		PPLog.releaseLog(TAG, "stopCheckAutoFocus Leave");
	}

	/**
	 * Unlike stopCheckAutoFocus, it leaves the timer alone and calls the camera whether or not a
	 * pass is running.
	 */
	public void cancelAutoFocus() {
		PPLog.releaseLog(TAG, "cancelAutoFocus");
		mIsAutoFocusing = false;
		mCamera.cancelAutoFocus();
		PPLog.releaseLog(TAG, "cancelAutoFocus Leave");
	}

	/**
	 * If a pass is running, the flag alone makes its callback post message 10. If idle and the
	 * last pass succeeded, message 10 is posted at once and the request is cleared. Otherwise a
	 * new pass is started.
	 */
	public void enableTakePicture() {
		PPLog.releaseLog(TAG, "enableTakePicture");
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = null;
		cleaAutoFocus();
		mTakePicture = true;

		if (!mIsAutoFocusing) {
			mCloudAutoFocus = true;
			if (!mIsFocusSuccess) {
				startAutoFocus();
			} else {
				mTakePicture = false;
				mCloudAutoFocus = false;
				if (mMainHandler != null) {
					mMainHandler.sendEmptyMessage(10);
				}
			}
		}

		PPLog.releaseLog(TAG, "enableTakePicture Leave");
	}

	private void startAutoFocus() {
		PPLog.releaseLog(TAG, "startAutoFocus");
		if (mCamera == null || IsPauseCamera) {
			PPLog.releaseLog(TAG, "startAutoFocus Leave");
			return;
		}

		if (mbNeedAreaFocus) {
			Camera.Parameters lParameters = null;
			try {
				// getParameters may throw when the camera is unavailable.
				lParameters = mCamera.getParameters();
			} catch (Exception lException) {
				PPLog.releaseLog(TAG,
						"設定自動對焦的時候, 無法取得相機參數, 原因 : "
								+ lException.getMessage() + ", 不設定參數");
				lException.printStackTrace();
				// No callback will come after this failure, so the pending picture request is
				// answered here.
				if (mTakePicture) {
					mTakePicture = false;
					mCloudAutoFocus = false;
					if (mMainHandler != null) {
						mMainHandler.sendEmptyMessage(10);
					}
				}
				return;
			}

			if (mFocusArea == null) {
				mFocusArea = new ArrayList<Camera.Area>();
				// Weight 1000 is the highest the Camera API accepts. The list is built once, and
				// its single rectangle is refreshed from mFocusRect on every pass.
				mFocusArea.add(new Camera.Area(new Rect(), 1000));
			}
			mFocusArea.get(0).rect.set(mFocusRect);

			lParameters.setFocusAreas(mFocusArea);
			lParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			if (!IsPauseCamera) {
				// Skip applying the parameters if the camera was paused meanwhile.
				if (lParameters != null) {
					mCamera.setParameters(lParameters);
				}
			}
		}

		// Cleared before each pass, so only an addAutoFocus call made during this pass can trigger
		// a retry.
		mSkipAutoFocusCount = false;
		mIsAutoFocusing = true;

		try {
			if (!IsPauseCamera) {
				mCamera.autoFocus(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reports a failed pass synchronously, so the flags reset and a pending picture
			// request still gets its message.
			onAutoFocus(false, mCamera);
		}

		PPLog.releaseLog(TAG, "startAutoFocus Leave");
	}

	@Override
	public void onAutoFocus(boolean aIsSuccess, Camera aCamera) {
		PPLog.releaseLog(TAG, "onAutoFocus() callback aIsSuccess: " + aIsSuccess);
		mCloudAutoFocus = false;
		mIsAutoFocusing = false;
		mIsFocusSuccess = aIsSuccess;

		if (mTakePicture) {
			mTakePicture = false;
			if (mMainHandler != null) {
				mMainHandler.sendEmptyMessage(10);
			}
		} else {
			// Only a failed pass that addAutoFocus flagged is retried. A successful or unflagged
			// pass ends the cycle.
			if (mSkipAutoFocusCount && !aIsSuccess) {
				startAutoFocus();
			}
		}
		PPLog.releaseLog(TAG, "onAutoFocus() callback Leave");
	}
}
