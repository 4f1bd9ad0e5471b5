/*
 * Guides the user through turning on an accessibility input service, then through a first
 * recognition test with the pen camera. It reports to the host activity through
 * OnFragmentInteractionListener string messages and a shared Handler. The screen has two steps,
 * kept in mActivationStep: prepareAction1 draws step 1 (service off), and prepareAction2 draws
 * step 2 (test area shown) and, the first time, asks the host to initialise. Starting activation
 * opens the system accessibility settings while a background thread polls
 * Utility.isServiceActivated until the service is on, then relaunches UsbPenCamActivity. The host
 * passes captured frames to BitmapCapturedHandler, which saves a JPEG and starts OCR at the
 * calibrated point; results come back through MsgRecogResultHandler and
 * MsgUpdateCropRecognizedBitmapHandler.
 */
package com.zenvetia.pencam.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.ocr.TouchRecogThread;
import com.zenvetia.pencam.utility.PPRotateBitmap;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.widget.CameraViewInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host must implement OnFragmentInteractionListener, and onAttach takes mActivity and
 * mListener from it; both are read throughout the flow below.
 */
public class EnableInputServiceFragment extends Fragment
{
	private static final String TAG = "EnableInputServiceFragment";

	private PreferenceInfoManager mPreferenceInfoManager;
	private AppCompatActivity mActivity;
	// The thread that asks whether the input service is on; onDetach stops it.
	private Thread mWaitingEnableThread;
	private PPRotateBitmap mCurRotateBitmap;
	private DictionaryMain mDictionaryMain;
	private CameraViewInterface mUVCCameraView;
	private LinearLayout mLLTestArea;

	protected Handler mHandler;

	private FrameLayout mRootView;
	private Button mBtnStartActivation;
	private Button mBtnActionNext;
	private LinearLayout mPreviewImageContainer;
	private ImageView mStatusImageView;
	private TextView mTextViewPromptAction;
	/**
	 * Current step: 1 while the service is off and 2 once it is on. It is set by prepareAction1,
	 * prepareAction2 and the polling thread, and read by the Next button, CameraOpenHandler,
	 * Button1MsgHandler and myOnKeyDown.
	 */
	private int mActivationStep = 1;
	private View mView;
	private Bitmap mBitmapNoResult;
	/**
	 * True when the user has to go through activation again. askReactivate sets it; the Next
	 * button, GotoDictionary and onDetach clear it. While it is true, GotoDictionary asks the host
	 * to finish instead of opening the dictionary.
	 */
	private boolean mBoolReactivate;
	private TextView mTextViewTestResult;
	private TextView mTextViewFinalizeActivation;
	/**
	 * First display string of the latest OCR result. ProcessRecogResultThread writes it, and
	 * MsgUpdateCropRecognizedBitmapHandler shows it.
	 */
	private String mCurrWord;
	
	public CameraViewInterface getPreviewWidget() {
		return mUVCCameraView;
	}

	public void setPreviewWidget(CameraViewInterface mUVCCameraView) {
		this.mUVCCameraView = mUVCCameraView;
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	private OnFragmentInteractionListener mListener;

	private OcrParam mOcrParam;
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Makes prepareAction2 send the host's init messages only once per fragment instance, even
	 * though onResume calls prepareAction2 each time the service is on.
	 */
	private boolean mBoolPenCamInitialized = false;

	/**
	 * Decoded copy of the saved JPEG; startRecog wraps it in a PPRotateBitmap.
	 */
	private Bitmap mBitmap;
	private Button[] mStepTraceArray;


	/**
	 * The single OcrParam is created here and refilled by BitmapCapturedHandler and startRecog on
	 * every capture, so one parameter object serves all recognitions.
	 */
	public EnableInputServiceFragment() {
		super();
		mOcrParam = new OcrParam();
		mStepTraceArray = new Button[10];
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PPLog.debugLog("Dev20180402", TAG +".onCreate");
	}

	/**
	 * Checked by the Start button before activation. When this is false, the button requests both
	 * permissions with request code 100 and returns, so the user has to tap again after granting
	 * them.
	 */
	public static boolean isPermissionGranted(Context context) {
		boolean boolPermissionGranted = true;
		int resultGrantWriteStorage = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int resultGrantRecordVoice = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

		// 兩項權限都必須已授權
		if (!(resultGrantWriteStorage == PackageManager.PERMISSION_GRANTED
				& resultGrantRecordVoice == PackageManager.PERMISSION_GRANTED)) {
			boolPermissionGranted = false;
		}
		return boolPermissionGranted;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		for (int i = 0; i < mStepTraceArray.length; i++) {
			mStepTraceArray[i] = null;
		}
		PPLog.debugLog("Dev20180402", TAG + ".onCreateView");

		View view = inflater.inflate(R.layout.activity_main_activate_service, container, false);
		mView = view;

		PPLog.debugLog("Dev20180402", TAG + ".onCreateView, mView = " + view);
		if (view != null) {
			// Reset here so that askReactivate, further down, decides the flag afresh for this
			// view.
			mBoolReactivate = false;
			mRootView = (FrameLayout) mView.findViewById(R.id.activity_activate_service);
			PPLog.debugLog("Dev20180402", "onCreateView, " + TAG  + ".mRootView = " + mRootView);

			// Built with the host's Handler. Its PreferenceInfoManager is what startRecog later
			// reads for engine mode and used hand.
			mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
			mDictionaryMain.setVersion(true);

			mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();

			mStatusImageView = (ImageView) mRootView
					.findViewById(R.id.iv_status);
			mBtnStartActivation = (Button) mRootView
					.findViewById(R.id.btn_redirect_to_setting);
			mTextViewPromptAction = (TextView) mRootView
					.findViewById(R.id.tv_prompt_actions);

			mLLTestArea = (LinearLayout) mRootView
					.findViewById(R.id.ll_test_area);
			mTextViewTestResult = (TextView) mRootView
					.findViewById(R.id.tv_test_result);
			mTextViewFinalizeActivation = (TextView) mRootView
					.findViewById(R.id.tv_finalize_activation);

			mBtnActionNext = (Button) mRootView
					.findViewById(R.id.btn_activation_next);
			mBtnActionNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On step 1 the button acts as skip. It stores in Settings that the input
					// service should not be enabled, so askReactivate's Settings-based test turns
					// false, and then leaves for the dictionary.
					if (mActivationStep == 1) {
						Settings.getInstance(getActivity(),
							PreferenceManager.getDefaultSharedPreferences(getActivity()));

						Settings.setEnableInputService(getActivity(), false);
						Settings.releaseInstance();
					}

					// Cleared first so GotoDictionary takes the retry/dictionary branch rather
					// than asking the host to finish.
					mBoolReactivate = false;
					GotoDictionary();
				}
			});
			mPreviewImageContainer = (LinearLayout) view
					.findViewById(R.id.activation_service_camera_view_container);

			// Always starts in step 1; askReactivate below may switch the screen to step 2.
			prepareAction1(view);

			mBtnStartActivation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isPermissionGranted(getActivity())) {
						ActivityCompat.requestPermissions(getActivity(),
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
								100);
						return;
					}

					// Service not on yet: start polling, store which device class and layout the
					// service should use, then open the system accessibility settings so the user
					// can switch it on.
					if (!Utility.isServiceActivated(getActivity())) {
						//等待服務被啟動的 Thread
						Thread waitingEnableThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// Polls every 200 ms. An interrupt during sleep ends run through
								// the catch; an interrupt between sleeps is caught by
								// Thread.interrupted at the loop test.
								while (!Thread.interrupted()) {
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										return;  // stopped by onDetach
									}
									PPLog.debugLog("Dev20180511", "waitingEnableThread 探測服務是否已經啟動?");
									if (Utility.isServiceActivated(mActivity)) {
										PPLog.debugLog("Dev20180511", "waitingEnableThread 探測到 : 服務已經啟動");
										// The step changes here on the polling thread, but
										// prepareAction2 touches views, so it is posted to the UI
										// thread.
										mActivationStep = 2;
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												prepareAction2(mView);
											}
										});

										// Copies the current intent with its extras and retargets
										// it at UsbPenCamActivity. FLAG_ACTIVITY_CLEAR_TOP reuses
										// an existing instance in the task and clears the
										// activities above it.
										Intent interceptedIntent = mActivity.getIntent();
										Intent intentNew = new Intent(interceptedIntent);
										intentNew.setClass(mActivity, UsbPenCamActivity.class);
										//clear multi-activity嗎?
										intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intentNew);

										PPLog.releaseLog(TAG, "等待的 Thread 結束.");
										break;
									}
								}
							}
						});
						// startWaiting interrupts any earlier poller, so repeated taps leave only
						// the newest thread running.
						startWaiting(waitingEnableThread);

						//接下來是要開設定
						com.zenvetia.imageinputaar.Settings imageInputSettings = com.zenvetia.imageinputaar.Settings.getInstance(mActivity);
						PPLog.releaseLog("Dev20180511", "點譯筆類別的名稱 : " + PenCamDevice.class.getName());
						// The device class and service window layout go to the image input library
						// here, before the settings screen opens.
						imageInputSettings.setDeviceClassName(mActivity.getApplicationContext(), PenCamDevice.class.getName());
						imageInputSettings.setServiceMainWndLayout(R.layout.pencam_input);

						Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
						// If no activity handles the settings action, the failure is only logged;
						// the poller keeps running until the service is on or onDetach interrupts
						// it.
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							PPLog.releaseLog("Dev20180511", e.getMessage(), e);
						}
					} else {
						//如果已經做過了, 就不要再重做一次了
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								prepareAction2(mView);
							}
						});
					}
				}
			});

			Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
			// The toolbar has to be the support action bar before setActionBar, which reads
			// getSupportActionBar.
			mActivity.setSupportActionBar(mToolbar);

			setActionBar(R.layout.activate_service_actionbar);
			mActivity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

        // askReactivate decides whether step 1 is needed again. When it is not, the fragment hands
        // off to the dictionary straight away.
        if (mActivity != null) {
            Intent activityIntent = mActivity.getIntent();
            askReactivate(activityIntent, mActivity);
        }
		if (!mBoolReactivate) {
			GotoDictionary();
		}
		return mView;
	}

	/**
	 * Throws RuntimeException for a host without the listener interface. mActivity is set here
	 * only when the host is an AppCompatActivity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		PPLog.releaseLog("EnableInputServiceFragment", "Calibrate, onAttach with Parameter context = " + context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}

		if (context instanceof AppCompatActivity) {
			mActivity = (AppCompatActivity) context;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		PPLog.releaseLog("EnableInputServiceFragment", TAG + ".onAttach(Activity)");
		// The cast throws ClassCastException for a host that is not an AppCompatActivity.
		mActivity = (AppCompatActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		PPLog.releaseLog("EnableInputServiceFragment", TAG + ".onDetach");
		if (mBitmapNoResult != null) {
			mBitmapNoResult.recycle();
			mBitmapNoResult = null;
		}
		mListener = null;
		mBoolReactivate = false;
		if (mWaitingEnableThread != null) {
			mWaitingEnableThread.interrupt();
		}
		releaseWakeLock();
		updateSharePreference();
	}

	@Override
	public void onStart() {
		super.onStart();
		PPLog.debugLog("Dev20180402", TAG + ".onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Utility.isServiceActivated(getActivity())) {
			prepareAction2(mView);
		}

		if (mView != null) {
			mView.requestLayout();
		}
		if (mView != null) {
			mView.invalidate();
		}
	}

	/**
	 * Puts the given layout into the action bar at full size and hides title, home and icon. The
	 * custom view's parent is cast to Toolbar, and its insets and padding are zeroed so the layout
	 * reaches the edges.
	 */
	protected void setActionBar(int layoutResId) {
		PPLog.debugLog(TAG, TAG + ".setActionBar");
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mActivity).inflate(layoutResId, null);

		ActionBar actionBar = mActivity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(view, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));

			actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			Toolbar parent = (Toolbar) view.getParent();
			parent.setContentInsetsAbsolute(0, 0);
			parent.setContentInsetsRelative(0, 0);
			parent.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Releases only a lock that is held, so a second call, or a call before any acquire, does
	 * nothing more than clear the field.
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		mWakeLock = null;
	}

	/** Starts aThread in place of the waiting thread before it. */
	private void startWaiting(Thread aThread) {
		if (mWaitingEnableThread != null) {
			mWaitingEnableThread.interrupt();
		}
		mWaitingEnableThread = aThread;
		aThread.start();
	}

	/**
	 * Same flow as the Start button's listener but without the permission check, for callers
	 * outside the fragment.
	 */
	public void requestAccessibilityPermission() {
		if (!Utility.isServiceActivated(getActivity())) {

			//等待服務被啟動的 Thread
			Thread waitingEnableThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!Thread.interrupted()) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							return;  // stopped by onDetach
						}
						PPLog.debugLog("Dev20180511", "waitingEnableThread 探測服務是否已經啟動?");
						if (Utility.isServiceActivated(mActivity)) {
							PPLog.debugLog("Dev20180511", "waitingEnableThread 探測到 : 服務已經啟動");
							mActivationStep = 2;
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									prepareAction2(mView);
								}
							});

							Intent interceptedIntent = mActivity.getIntent();
							Intent intentNew = new Intent(interceptedIntent);
							intentNew.setClass(mActivity, UsbPenCamActivity.class);
							//clear multi-activity嗎?
							intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intentNew);

							PPLog.releaseLog(TAG, "等待的 Thread 結束.");
							break;
						}
					}
				}
			});
			startWaiting(waitingEnableThread);

			//接下來是要開設定
			com.zenvetia.imageinputaar.Settings imageInputSettings = com.zenvetia.imageinputaar.Settings.getInstance(mActivity);
			PPLog.releaseLog("Dev20180511", "點譯筆類別的名稱 : " + PenCamDevice.class.getName());
			imageInputSettings.setDeviceClassName(mActivity.getApplicationContext(), PenCamDevice.class.getName());
			imageInputSettings.setServiceMainWndLayout(R.layout.pencam_input);

			Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				PPLog.releaseLog("Dev20180511", e.getMessage(), e);
			}
		} else {
			//如果已經做過了, 就不要再重做一次了
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					prepareAction2(mView);
				}
			});
		}
	}

	/**
	 * Draws step 1: test area and finalize text hidden, fail icon, Next labelled as skip, Start
	 * enabled. The view fields are null-checked, but mView has to be set already.
	 */
	private void prepareAction1(View view) {
		if (mLLTestArea != null) {
			mLLTestArea.setVisibility(View.INVISIBLE);
		}
		if (mTextViewFinalizeActivation != null) {
			mTextViewFinalizeActivation.setVisibility(View.INVISIBLE);
		}
		if (mBtnActionNext != null) {
			mBtnActionNext.setText(R.string.Com_skip_op);
		}
		if (mStatusImageView != null) {
			mStatusImageView.setImageResource(R.drawable.result_fail);
		}
		if (mBtnStartActivation != null) {
			mBtnStartActivation.setEnabled(true);
		}

		mActivationStep = 1;

		mView.requestLayout();
		mView.invalidate();
	}

	/**
	 * Draws step 2. Start stays enabled only while the service is still off. The view fields are
	 * used without null checks, so onCreateView must have found them.
	 */
	private void prepareAction2(View view) {
		PPLog.debugLog("Dev20180402", "prepareAction2, mRootView = " + mRootView);

		mLLTestArea.setVisibility(View.VISIBLE);
		mTextViewFinalizeActivation.setVisibility(View.INVISIBLE);
		mBtnActionNext.setText(R.string.Com_start_main);
		mStatusImageView.setImageResource(R.drawable.result_ok);
		mBtnStartActivation.setEnabled(!Utility.isServiceActivated(getActivity()));

		mActivationStep = 2;
		mView.requestLayout();
		mView.invalidate();

		// The first call per instance sends "reset go forward" and then "init " plus TAG to the
		// host.
		if (!mBoolPenCamInitialized) {
			mListener.onFragmentInteraction("reset go forward");
			mListener.onFragmentInteraction("init " + TAG);
			mBoolPenCamInitialized = true;
		}
	}

	/**
	 * With mBoolReactivate set, it clears the flag, asks the host to finish and stores
	 * ReactivateService=false. Otherwise it asks the host to retry the connection and show the
	 * dictionary. Only the second branch checks mListener for null.
	 */
	private void GotoDictionary() {
		PPLog.debugLog(TAG, "要回到字典, mBoolReactivate = " + mBoolReactivate);
		if (mBoolReactivate) {
			mBoolReactivate = false;
			mListener.onFragmentInteraction("special process for settings");
			mListener.onFragmentInteraction("just finish");
			updateSharePreference();
		} else if (mListener != null) {
			PPLog.debugLog(TAG, "要回到字典, 就只是因為需要重新連接? ");
			mListener.onFragmentInteraction("retry connect");
			mListener.onFragmentInteraction("goto Dictionary");
		}
	}

	/**
	 * Writes ReactivateService=false to the preferences file named after the activity's local
	 * class name, the same file askReactivate reads. commit is blocking, so it runs on its own new
	 * thread.
	 */
	private void updateSharePreference() {
		SharedPreferences shPref = mActivity.getSharedPreferences(
				mActivity.getLocalClassName(), Context.MODE_PRIVATE);
		if (shPref != null) {
			final SharedPreferences.Editor editor = shPref.edit();
			if (editor != null) {
				editor.putBoolean("ReactivateService", false);
				Thread waitingEnableThread = new Thread(new Runnable() {
					@Override
					public void run() {
						PPLog.releaseLog(TAG, "已經提示過啟動服務了");
						editor.commit();
					}
				});
				waitingEnableThread.start();
			}
		}
	}

	/**
	 * Asks the host to finish; does nothing once detached.
	 */
	private void JustFinish() {
		if (mListener != null) {
			mListener.onFragmentInteraction("just finish");
		}
	}

	/**
	 * Callback to the host. The messages are plain strings such as "goto Dictionary", "just
	 * finish", "retry connect" or "init " followed by TAG.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(String message);
	}

	/**
	 * Called when the camera opens. Before step 2 it redraws step 1 on the UI thread; on step 2 it
	 * leaves the screen alone.
	 */
	public void CameraOpenHandler() {
		PPLog.debugLog(TAG, TAG + ", CameraOpenHandler, mActivationStep = " + mActivationStep);
		if (mActivationStep < 2) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					prepareAction1(mView);
				}
			});
		}
	}

	/**
	 * Recycles the caller's bitmap after compressing it, so the caller must not use it afterwards.
	 * Any exception ends in message 1 with a note; otherwise message 2 is sent at the start.
	 */
	public void BitmapCapturedHandler(Bitmap bitmap) {
		Boolean boolIsException = false;
		try  {
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(
						2, TAG + ".BitmapCapturedHandler"));
			}

			// The frame is saved as a quality-100 JPEG at external
			// storage/Worldictionary/img_temp2.jpg, then read back into mOcrParam.mImageData and
			// decoded into mBitmap.
			String dataPath = Environment.getExternalStorageDirectory()
					.toString() + "/Worldictionary";

			String fileName = "img_temp2.jpg";
			String path = dataPath + "/" + fileName;
			File imgFile = new File(path);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(imgFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bitmap.recycle();
			bos.close();
			mOcrParam.mImageData = Utility.readFile(path);

			mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0,
					mOcrParam.mImageData.length);

			// The stored calibration point becomes the OCR center, narrowed to short: for example
			// {120, 96} gives center (120, 96). If either value is -1, or the array is null, no
			// recognition starts.
			int[] calibratedXY = Settings.getPenCameraCalibrateXY(mActivity);
			PPLog.debugLog("Dev20180307", "getPenCameraCalibrateXY, calibratedXY = " + calibratedXY);
			if (calibratedXY != null) {
				PPLog.debugLog("Dev20180307", "getPenCameraCalibrateXY, calibratedXY[0] = " + calibratedXY[0]);
				PPLog.debugLog("Dev20180307", "getPenCameraCalibrateXY, calibratedXY[1] = " + calibratedXY[1]);
			}

			// -1 表示尚未校正
			if (calibratedXY != null
					&& calibratedXY[0] != -1
					&& calibratedXY[1] != -1) {
				PPLog.debugLog("Dev20180307", "呼叫 startRecog");
				if (path.endsWith(".jpg")) {
					startRecog((short) calibratedXY[0], (short) calibratedXY[1], path, null);
				} else {
					startRecog((short) calibratedXY[0], (short) calibratedXY[1], path, null);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			boolIsException = true;
		} catch (IOException e) {
			e.printStackTrace();
			boolIsException = true;
		} catch (Exception e) {
			e.printStackTrace();
			boolIsException = true;
		}

		if (boolIsException) {
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(
						1, TAG + ".BitmapCapturedHandler 發生例外"));
			}
		}
	}

	/**
	 * filePathDebug only goes to TouchRecogThread. mRecogLang is always "en" and the camera angle
	 * always 0.
	 */
	private void startRecog(short mCenterX, short mCenterY, String path, String filePathDebug) {
		try {
			mOcrParam.mCenterX = mCenterX;
			mOcrParam.mCenterY = mCenterY;
			mOcrParam.mRecogLang = "en";
			mOcrParam.mCameraAngle = 0;

			if (path == null) {
				if (mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(
							1, TAG + ".startRecog, 沒有提供圖片路徑"));
				}
				return;
			}

			// The native SDK loads the image from the JPEG bytes already in mOcrParam, or from the
			// path bytes for .bmp. Any other extension loads nothing here.
			if (path.endsWith(".jpg")) {
				JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData, mOcrParam.mImageData.length);
			} else if (path.endsWith(".bmp")) {
				JNIOCRSDK.PP_CreateBitmap_By_File(path.getBytes());
			}

			mCurRotateBitmap = new PPRotateBitmap(mBitmap);

			if (mCurRotateBitmap != null && mCurRotateBitmap != null) {
				// In engine mode 5, the StarDict engine's OCR database is opened before
				// recognition.
				if (mPreferenceInfoManager.getEngineMode() == 5) {
					StarDict starDict = mDictionaryMain.getStarDictEngine();
					if (starDict != null) {
						starDict.openOCRDatabase();
					}
				}
				mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();
				// Any earlier wake lock is released before a new partial one is taken, so
				// overlapping captures hold at most one. MsgRecogResultHandler releases it when
				// the result arrives.
				releaseWakeLock();
				PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Calibration:TouchRecogThread");
				mWakeLock.acquire();

				TouchRecogThread thread = new TouchRecogThread(mActivity, mHandler, mOcrParam, filePathDebug, path, true);
				thread.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(
						1, TAG + ".startRecog 發生例外"));
			}
		}

	}

	/**
	 * True only on step 2.
	 */
	public Boolean Button1MsgHandler() {
		if (mActivationStep == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the word kept by ProcessRecogResultThread and reveals the finalize text, sending
	 * message 16 before and message 1 after. It touches views, so it must run on the UI thread.
	 */
	public void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
		mHandler.sendEmptyMessage(16);
		mTextViewTestResult.setText(mCurrWord);
		mTextViewFinalizeActivation.setVisibility(View.VISIBLE);
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(
					1, TAG + ".MsgUpdateCropRecognizedBitmapHandler"));
		}
	}

	/**
	 * msg.obj must be an OCR_RECOG_INFO. The wake lock taken in startRecog is dropped here, and
	 * parsing runs on a worker thread.
	 */
	public void MsgRecogResultHandler(Message msg) {
		releaseWakeLock();
		Thread processThread = new ProcessRecogResultThread(mActivity,
				(OCR_RECOG_INFO) msg.obj);
		processThread.start();
	}

	/**
	 * Turns the recognized word into display strings off the UI thread, keeps the first in the
	 * fragment's mCurrWord, then sends message 17 through mHandler.
	 */
	class ProcessRecogResultThread extends Thread {

		private OCR_RECOG_INFO mInfo = null;

		public ProcessRecogResultThread(Context context, OCR_RECOG_INFO info) {
			if (info != null) {
				mInfo = info;
			}
		}

		@Override
		public void run() {
			OCR_RECOG_INFO info = mInfo;
			String[] displayResult = Utility.parseRecogResultString(mActivity, info.mWord);
			mCurrWord = displayResult[0];
			mHandler.sendEmptyMessage(17);
		}
	}

	/**
	 * Sets mBoolReactivate from three sources in order, stopping at the first true one: the
	 * intent's ReactivateService extra, the same key in the activity's preferences, then "enabled
	 * in Settings but service not on". For example, no extra, no stored flag, Settings enabled and
	 * service off gives true, and step 1 is drawn. context must be an Activity because of the
	 * cast.
	 */
	public void askReactivate(Intent incomeIntent, Context context) {
		Bundle extras = incomeIntent.getExtras();
		mBoolReactivate = false;
		if (extras != null) {
			mBoolReactivate = extras.getBoolean("ReactivateService", false);
		}

		if (!mBoolReactivate) {
			SharedPreferences shPref = context.getSharedPreferences(((Activity) context).getLocalClassName(), Context.MODE_PRIVATE);
			if (shPref != null) {
				mBoolReactivate = shPref.getBoolean("ReactivateService", false);
			}
		}

        if (!mBoolReactivate) {
            mBoolReactivate = Settings.getEnableInputService(context) && !Utility.isServiceActivated(context);
        }

        // The result is stored back with apply, which writes asynchronously, so the next
        // askReactivate reads it without a blocking commit here.
        SharedPreferences shPref = context.getSharedPreferences(
                ((Activity) context).getLocalClassName(), Context.MODE_PRIVATE);
        if (shPref != null) {
            SharedPreferences.Editor editor = shPref.edit();
            editor.putBoolean("ReactivateService", mBoolReactivate);
            editor.apply();
        }
		if (mActivity != null) {
			// The matching step is drawn on the UI thread, so this method can be called from any
			// thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mView != null) {
						if (mBoolReactivate) {
							prepareAction1(mView);
						} else {
							prepareAction2(mView);
						}
					}
				}
			});
		}

		if (mView != null) {
			mView.requestLayout();
		}
		if (mView != null) {
			mView.invalidate();
		}
	}

	/**
	 * Back is handled only while reactivating on step 1; GotoDictionary then takes its finish
	 * branch. Returns true when handled, so the host can skip its own back handling.
	 */
	public boolean myOnKeyDown(int keyCode) {
		boolean boolReturnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && mBoolReactivate && mActivationStep < 2) {
			PPLog.debugLog(TAG, "要回到字典了, 因為 mActivionStep = " + mActivationStep);
			GotoDictionary();
			boolReturnValue = true;
		}
		return boolReturnValue;
	}
}
