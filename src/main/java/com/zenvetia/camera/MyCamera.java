/*
 * Runs a portrait camera screen that previews, focuses by key, shutter half-press or touch, takes
 * one JPEG, stores it, and returns its path to the caller before finishing. onCreate opens the
 * preview on a worker thread and waits for it; onResume restarts preview and queues one-time setup
 * on mHandler, while onPause and surfaceDestroyed stop preview and release the camera. mFocusState
 * and mStatus together gate focusing and capture through isCameraIdle. The orientation listener
 * feeds mOrientation and mPicRotate, which capture and storeImage use to rotate the picture, and
 * the chosen sizes are published in Global for the touch-focus helpers.
 */
package com.zenvetia.camera;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCamera extends NoSearchActivity implements
    View.OnClickListener, ShutterButton.OnShutterButtonListener, SurfaceHolder.Callback
{
    // 取得Jpeg图片并响应
    private final class JpegPictureCallback implements Camera.PictureCallback
    {
        /**
         * Holds no state; capture passes a new instance to takePicture for every shot.
         */
        public JpegPictureCallback()
        {
        }

        /**
         * Runs when the camera delivers the compressed picture: it derives display timings, stores
         * the JPEG, and ends the activity with either the image path under RESULT_OK or the
         * RESULT_CANCELED set in onCreate. Every path past the pause check calls finish(), so one
         * shot is taken per launch.
         */
        @Override
        public void onPictureTaken(byte[] jpegData, Camera camera)
        {
            // onPause sets mPausing before releasing the camera, so a picture arriving after that
            // is dropped and nothing is stored.
            if (mPausing) 
            {
                return;
            }

            mJpegPictureCallbackTime = System.currentTimeMillis();
            // If postview callback has arrived, the captured image is displayed
            // in postview callback. If not, the captured image is displayed in
            // raw picture callback.
            if (mPostViewPictureCallbackTime != 0) 
            {
                // onSnap resets mPostViewPictureCallbackTime to 0 before each shot, so a nonzero
                // value means this shot's postview callback fired; for example shutter at 1000 ms
                // and postview at 1200 ms gives 200 ms shutter-to-display.
                mShutterToPictureDisplayedTime = mPostViewPictureCallbackTime
                        - mShutterCallbackTime;
                mPictureDisplayedToJpegCallbackTime = mJpegPictureCallbackTime
                        - mPostViewPictureCallbackTime;
            } 
            else 
            {
                // mRawPictureCallbackTime is not reset between shots, so this branch uses whatever
                // the raw callback recorded last.
                mShutterToPictureDisplayedTime = mRawPictureCallbackTime
                        - mShutterCallbackTime;
                mPictureDisplayedToJpegCallbackTime = mJpegPictureCallbackTime
                        - mRawPictureCallbackTime;
            }

            mCardPath = PPUtility.getUUID();
            mCardPath = "A001";

            // storeImage hands ImageManager.addImage the same mStorePath and the same stem, so
            // this path and the stored file share folder and name.
            mFinalImagePath = mStorePath + mCardPath + ".jpg";

            long diff = mPictureDisplayedToJpegCallbackTime;
            
            // capture has already cleared mPreviewing; the preview is stopped here before the
            // image is written.
            camera.stopPreview(); // 停止照片的预览

            // storeImage returns the width that ImageManager.addImage writes into its one-element
            // array, or 0 after an exception, so zero or less is treated as a failed store.
            if (mImageCapture.storeImage(jpegData, mCardPath) <= 0)
            {
                // Nothing readable was stored, so no path is handed back.
                mFinalImagePath = "";
            }
            // Cleared here, so the RESTART_PREVIEW handler records no JPEG-finish duration for
            // this shot.
            mJpegPictureCallbackTime = 0;

            // 回传文件路径
            if (!mFinalImagePath.isEmpty())
            {
                // Built only when the image was stored; the bundle carries the path under the key
                // ImagePath to the activity that started this one.
                Intent captureIntent = new Intent();
                Bundle bundle = new Bundle();
                
                // Also save a copy of the image to the album if enabled
                Settings.getInstance(MyCamera.this,PreferenceManager.getDefaultSharedPreferences(MyCamera.this));
                // Settings is initialized just before this read and released after the branch; the
                // album copy happens only when the preference is on and external storage is
                // mounted.
                if(Settings.getSaveAlbum() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    // The copy runs on its own thread and is not awaited: the result is set and
                    // finish() called right away, while the thread still reads mFinalImagePath and
                    // MyCamera.this afterwards.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The album file name is img_ followed by the current Unix time as
                            // formatted by Utility.getExportFileTimeFormat, so it depends only on
                            // the moment of the copy.
                            final String strFileName = "img_" + Utility.getExportFileTimeFormat(Long.toString(DateTimeUtil.getCurrentUnixTime())) + ".jpg"; 
                            final String strSavePath = Environment.getExternalStorageDirectory() + File.separator + "Worldictionary" + File.separator + strFileName;
    
                            File sourceFile = new File(mFinalImagePath);
                            File destFile   = new File(strSavePath);
                            try
                            {
                                // The scan runs only after a successful copy; an IOException skips
                                // it and is only printed, and the result handed back to the caller
                                // is unaffected.
                                Utility.copyFile(sourceFile, destFile);
                                Utility.scanMediaFile(MyCamera.this, strSavePath);
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                // Released right after the read; the copy thread does not use Settings.
                Settings.releaseInstance();
                
                bundle.putString("ImagePath", mFinalImagePath);
                captureIntent.putExtras(bundle);
                MyCamera.this.setResult(RESULT_OK, captureIntent);
                MyCamera.this.finish();
            }
            else
            {
                // The image could not be stored, so the RESULT_CANCELED set in onCreate is kept.
                MyCamera.this.finish();
            }
            
        }
    }
    
    
    // 相机Raw数据
    private final class RawPictureCallback implements Camera.PictureCallback
    {
        /**
         * Only records the arrival time; the raw bytes are ignored. JpegPictureCallback uses this
         * time when no postview callback arrived.
         */
        @Override
        public void onPictureTaken(byte[] rawData, Camera camera)
        {
            mRawPictureCallbackTime = System.currentTimeMillis();
        }
    }
    
    // 图像预览回调
    private final class PostViewPictureCallback implements Camera.PictureCallback 
    {
        /**
         * Records when the postview image arrived; a nonzero value selects the postview branch of
         * the timing calculation in JpegPictureCallback.
         */
        @Override
        public void onPictureTaken(byte[] rawData, Camera camera) 
        {
            mPostViewPictureCallbackTime = System.currentTimeMillis();
        }
    }

    // 快门回馈事件
    private final class ShutterCallback implements android.hardware.Camera.ShutterCallback
    {
        /**
         * Fires at the moment of exposure. mShutterLag is the time since onSnap set
         * mCaptureStartTime, e.g. 1000 then 1150 gives 150 ms, and the focus state is cleared so
         * the focus indicator is hidden while the picture is processed.
         */
        @Override
        public void onShutter() 
        {
            mShutterCallbackTime = System.currentTimeMillis();
            mShutterLag = mShutterCallbackTime - mCaptureStartTime;
            PPLog.traceLog(TAG, "mShutterLag = " + mShutterLag + "ms");
            clearFocusState();
        }
    }

    /**
     * Receives the hardware autofocus result. In any state other than the two handled below, for
     * example after cancelAutoFocus or the shutter callback has cleared it, only mAutoFocusTime
     * and the indicator are updated.
     */
    private final class AutoFocusCallback implements android.hardware.Camera.AutoFocusCallback 
    {
        @Override
        public void onAutoFocus(boolean focused, Camera camera) 
        {
            // mAutoFocusTime is measured from autoFocus setting mFocusStartTime to this callback.
            mFocusCallbackTime = System.currentTimeMillis();
            mAutoFocusTime = mFocusCallbackTime - mFocusStartTime;

            PPLog.releaseLog("測試自動對焦功能的回報", "目前的對焦狀態 : " + mFocusState);
            PPLog.releaseLog("測試自動對焦功能的回報", "對焦是否已經完成? : " + focused);
            
            if (mFocusState == FOCUSING_SNAP_ON_FINISH) 
            {
                // Take the picture no matter focus succeeds or fails. No need to
                // play the AF sound if we're about to play the shutter sound.
                if (focused) 
                {
                    mFocusState = FOCUS_SUCCESS;
                } 
                else 
                {
                    mFocusState = FOCUS_FAIL;
                }
                
                // onSnap returns early while mPausing is set or a snapshot is already running, so
                // a late callback cannot start a second capture.
                mImageCapture.onSnap();
            }
            else if (mFocusState == FOCUSING) 
            {
                // User is half-pressing the focus key. Play the focus tone.
                // Do not take the picture now.
                ToneGenerator tg = mFocusToneGenerator;
        
                // The tone generator is null when initializeFocusTone failed and after onPause
                // released it.
                if (tg != null) 
                {
                    tg.startTone(ToneGenerator.TONE_PROP_BEEP2);
                }
                if (focused) 
                {
                    mFocusState = FOCUS_SUCCESS;
                } 
                else
                {
                    mFocusState = FOCUS_FAIL;
                }
            }
            // Called in every case, so the rectangle matches the final mFocusState.
            updateFocusIndicator();
        }
    }

    /**
     * Static, so it can only reach static state; only CAMERA_ERROR_SERVER_DIED is acted on, by
     * setting the static mMediaServerDied, and other error codes are ignored.
     */
    private static final class ErrorCallback implements android.hardware.Camera.ErrorCallback 
    {
        @Override
        public void onError(int error, Camera camera)
        {
            if (error == Camera.CAMERA_ERROR_SERVER_DIED)
            {
                mMediaServerDied = true;
                PPLog.traceLog(TAG, "media server died");
            }
        }
    }

    // 屏幕方向感应事件
    private final class MyOrientationEventListener extends OrientationEventListener 
    {
        /**
         * Reports device tilt; onOrientationChanged turns it into mOrientation, the shutter
         * button's indicator angle, the flash icon rotation and, for some display rotations,
         * mPicRotate.
         */
        public MyOrientationEventListener(Context context) 
        {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) 
        {
            // ORIENTATION_UNKNOWN is reported when the device lies close to flat; the last known
            // orientation is kept.
            if (orientation == ORIENTATION_UNKNOWN) 
            {
                return;
            }
            // roundOrientation snaps to the nearest multiple of 90 as (orientation + 45) / 90 * 90
            // % 360, so 44 gives 0, 46 gives 90 and 350 gives 360 % 360 = 0.
            mOrientation = roundOrientation(orientation);
            
            mOrientationHistory = Util.roundOrientation(orientation, mOrientationHistory);
            // When the screen is unlocked, display rotation may change. 
            // Always calculate the up-to-date orientationCompensation.
            int orientationCompensation = mOrientation + Util.getDisplayRotation(MyCamera.this);
            int displayRotaion = Util.getDisplayRotation(MyCamera.this);
            // The sum is not reduced modulo 360; setOrientationIndicator is called only when it
            // changes, e.g. mOrientation 90 with display rotation 0 gives 90.
            if (mOrientationCompensation != orientationCompensation) 
            {
                mOrientationCompensation = orientationCompensation;
                setOrientationIndicator(mOrientationCompensation);
            }

            // Maps device orientation to the flash icon rotation, and for display rotations 0 and
            // 270 also to mPicRotate. Other display rotations leave mPicRotate unchanged.
            // capture sets mPicRotate again before the shot.
            if (displayRotaion == 0)
            {
                if (mOrientation == 0) 
                {
                    mPicRotate = 90;
                    mFlashBtn.setRotation(0);
                } 
                else if (mOrientation == 90) 
                {
                    mPicRotate = 180;
                    mFlashBtn.setRotation(270);
                } 
                else if (mOrientation == 180) 
                {
                    mPicRotate = 270;
                    mFlashBtn.setRotation(180);
                } 
                else if (mOrientation == 270) 
                {
                    mPicRotate = 0;
                    mFlashBtn.setRotation(90);
                }
            } 
            else if (displayRotaion == 90)
            {
                if (mOrientation == 0) 
                {
                    mFlashBtn.setRotation(270);
                } 
                else if (mOrientation == 90) 
                {
                    mFlashBtn.setRotation(180);
                } 
                else if (mOrientation == 180) 
                {
                    mFlashBtn.setRotation(90);
                } 
                else if (mOrientation == 270) 
                {
                    mFlashBtn.setRotation(0);
                }
            }
            else if (displayRotaion == 270)
            {
                // For display rotation 270 mPicRotate equals mOrientation, while for rotation 0 it
                // is mOrientation plus 90 wrapped, so 270 gives 0 there.
                if (mOrientation == 0) 
                {
                    mPicRotate = 0;
                    mFlashBtn.setRotation(90);
                } 
                else if (mOrientation == 90) 
                {
                    mPicRotate = 90;
                    mFlashBtn.setRotation(0);
                } 
                else if (mOrientation == 180) 
                {
                    mPicRotate = 180;
                    mFlashBtn.setRotation(270);
                } 
                else if (mOrientation == 270) 
                {
                    mPicRotate = 270;
                    mFlashBtn.setRotation(180);
                }
            }
        }
    }

    /**
     * Wraps one capture: onSnap starts it, initiate and capture set the rotation and call
     * takePicture, and storeImage writes the JPEG once JpegPictureCallback receives it. onResume
     * creates a fresh instance and onPause sets it to null.
     */
    private class ImageCapture 
    {
        /**
         * Saves the JPEG bytes through ImageManager.addImage with a title from createName, the
         * rotation in mPicRotate and mContentResolver, which initializeFirstTime assigns. Any
         * exception is logged and reported as 0.
         */
        private int storeImage(final byte[] data, String jpegName)
        {
            // capture has set the rotation the picture needs; without a known orientation the
            // picture turns as the portrait preview does.
            if (mOrientation == OrientationEventListener.ORIENTATION_UNKNOWN)
            {
                // mOrientation is -1 in this branch, and the returned rotation replaces whatever
                // mPicRotate held.
                mPicRotate = Util.setCameraDisplayOrientation(MyCamera.this, mCameraId, mCameraDevice, mOrientation);
            }
            try
            {
                long dateTaken = System.currentTimeMillis();
                String title = createName(dateTaken);
                String filename = jpegName + ".jpg";
                int[] width = new int[1];
                // width[0] is the only value addImage passes back here, and it becomes the return
                // value.
                ImageManager.addImage(mContentResolver, title, dateTaken,
                        mStorePath, filename, null, data, width, mPicRotate);
                return width[0];
            }
            catch (Exception e)
            {
                PPLog.traceLog(TAG, "Exception while compressing image. "
                        + e.getMessage());
                e.printStackTrace();
                return 0;
            }
        }

        // 被外部呼叫
        public void initiate() 
        {
            // Without an open camera no picture is requested, and mStatus is left as onSnap set
            // it.
            if (mCameraDevice == null) 
            {
                return;
            }
            capture();
        }

        /**
         * Converts the device orientation into the JPEG rotation using the sensor's mounting
         * angle: back camera (info.orientation + mOrientation) % 360, e.g. 90 + 90 = 180; front
         * camera (info.orientation - mOrientation + 360) % 360, e.g. 270 - 90 + 360 = 540 % 360 =
         * 180. With unknown orientation mPicRotate keeps the listener's value.
         */
        @SuppressWarnings("deprecation")
        private void capture() 
        {

            int orientation = mOrientation;
            if (mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) 
            {
                android.hardware.Camera.CameraInfo info =
                        CameraHolder.instance().getCameraInfo()[mCameraId];
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
                {
                    orientation = (info.orientation - mOrientation + 360) % 360;
                } 
                else 
                {  // back-facing
                    orientation = (info.orientation + mOrientation) % 360;
                }
                mPicRotate = orientation;
            }
            
            // The cached mParameters, not a fresh read from the device, are applied before the
            // shot.
            mCameraDevice.setParameters(mParameters);

            // The camera calls shutter, raw, postview and JPEG callbacks in that order for those
            // it supports; only the JPEG callback is a new object per shot.
            mCameraDevice.takePicture(mShutterCallback, mRawPictureCallback,
                    mPostViewPictureCallback, new JpegPictureCallback());
            
            // The camera stops its own preview after takePicture, so the flag is cleared here;
            // canTakePicture then refuses autofocus until startPreview runs again.
            mPreviewing = false;
        }

        /**
         * Shared entry for every capture path: doSnap, the autofocus callback and a shutter press
         * after touch focus. It sets SNAPSHOT_IN_PROGRESS before requesting the picture, so
         * isCameraIdle is false from here on; only startPreview sets mStatus back to IDLE.
         */
        public void onSnap() 
        {
            // If we are already in the middle of taking a snapshot then ignore.
            if (mPausing || mStatus == SNAPSHOT_IN_PROGRESS) 
            {
                return;
            }
            mCaptureStartTime = System.currentTimeMillis();
            
            // Cleared per shot so JpegPictureCallback can tell whether this shot's postview
            // callback arrived.
            mPostViewPictureCallbackTime = 0;
            mStatus = SNAPSHOT_IN_PROGRESS;
            mImageCapture.initiate();

        }
    }

    /*******************************************************************/
    /** 宣告區域Global                                                **/
    /******************************************************************/
    // Camera 相關資料
    private ContentResolver mContentResolver;
    /**
     * Set at the end of initializeFirstTime; before that the hardware keys do nothing, and
     * onResume or surfaceChanged queue FIRST_TIME_INIT instead of calling initializeSecondTime.
     */
    private boolean mFirstTimeInitialized;
    private String mCardPath;

    private FrameLayout  mFrame;             // 方框
    private ImageView mFlashBtn;             // 閃光燈按鈕顯示
    private FrameLayout mFlashFrame;         // 閃光燈監聽器

    // 相機方向與顯示
    private int mOrientation = -1;
    private int mOrientationHistory = -1;
    /**
     * Last angle passed to setOrientationIndicator, compared so the shutter icon is rotated only
     * on change.
     */
    private int mOrientationCompensation = 0;
    private MyOrientationEventListener mOrientationListener;
    /**
     * True from the start of onPause until onResume; startPreview, the JPEG callback, onSnap and
     * both shutter handlers return early while it is set.
     */
    private boolean mPausing;
    private ShutterButton mShutterButton; 

    private FocusRectangle mFocusRectangle;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder = null;            // Surface Holder
    private Camera.Parameters mInitialParams;
    /**
     * Set by the worker thread in onCreate when opening the camera throws CameraHardwareException;
     * onCreate then shows the error, and onResume skips restarting the preview.
     */
    private boolean mStartPreviewFail = false;
    /**
     * Cached camera parameters, reloaded from the device by setCameraParameters and edited by
     * setFlashMode and updateCameraParametersPreference before being pushed back.
     */
    private Camera.Parameters mParameters;

    /**
     * Message codes for mHandler and the UPDATE_PARAM bit flags are separate namespaces, so
     * CLEAR_SCREEN_DELAY and UPDATE_PARAM_PREFERENCE both being 4 does not clash.
     */
    private static final int CLEAR_SCREEN_DELAY = 4;
    private static final int UPDATE_PARAM_PREFERENCE = 4;
    /**
     * All bits set, so masking it with UPDATE_PARAM_PREFERENCE in setCameraParameters is nonzero.
     */
    private static final int UPDATE_PARAM_ALL = -1;
    private static final int FIRST_TIME_INIT = 2;
    /**
     * mStatus values; they share numbers with the focus constants below but are only compared
     * against mStatus.
     */
    private static final int IDLE = 1;
    private static final int SNAPSHOT_IN_PROGRESS = 2;
    /**
     * mFocusState values: autoFocus moves FOCUS_NOT_STARTED to FOCUSING, the callback then sets
     * FOCUS_SUCCESS or FOCUS_FAIL, and doSnap turns FOCUSING into FOCUSING_SNAP_ON_FINISH when the
     * shutter is pressed mid-focus.
     */
    private static final int FOCUSING = 1;
    private static final int FOCUSING_SNAP_ON_FINISH = 2;
    private static final int FOCUS_SUCCESS = 3;
    private static final int FOCUS_FAIL = 4;
    private static final int FOCUS_NOT_STARTED = 0;
    private static final int RESTART_PREVIEW = 3;
    /**
     * Two minutes in milliseconds: keepScreenOnAwhile drops the keep-screen-on flag after this
     * long without user interaction.
     */
    private static final int SCREEN_DELAY = 2 * 60 * 1000;
    /**
     * Window brightness applied by initializeScreenBrightness only when the system is in automatic
     * brightness mode.
     */
    private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7f;
    
    private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 5;
    
    private int mStatus = IDLE;
    private int mFocusState = FOCUS_NOT_STARTED;
    /**
     * ToneGenerator takes volume as a percentage from 0 to 100, so this is the maximum.
     */
    private static final int FOCUS_BEEP_VOLUME = 100;
    private boolean mPreviewing;
    /**
     * Pending UPDATE_PARAM bits collected by setCameraParametersWhenIdle until the camera is idle.
     */
    private int mUpdateSet;
    /**
     * Static and public; set by the static ErrorCallback when the media server dies.
     */
    public static boolean mMediaServerDied = false;
    private Camera mCameraDevice;
    // 快门与AF
    private ToneGenerator mFocusToneGenerator;
    // 快门与AF资料
    private long mFocusStartTime;
    /**
     * Timings in milliseconds measured across the focus and capture callbacks; none of them
     * affects what is captured or stored.
     */
    private long mFocusCallbackTime;
    public long mAutoFocusTime;
    private long mShutterCallbackTime;
    public long mShutterLag;
    private long mPostViewPictureCallbackTime;
    public long mShutterToPictureDisplayedTime;
    public long mPictureDisplayedToJpegCallbackTime;
    public long mJpegCallbackFinishTime;
    private long mCaptureStartTime;
    private long mRawPictureCallbackTime;
    private long mJpegPictureCallbackTime;

    // Setting相关
    private static final int MIN_WIDTH = 1024;
    /**
     * getOptimalPictureSize ignores sizes whose pixel count is not above MIN_PIXELS, 1024 × 768 =
     * 786432.
     */
    private static final int MIN_HEIGHT = 768;
    /**
     * Preferred picture size; STANDARD_PIXELS, 1920 × 1080 = 2073600, is the target when no exact
     * match exists.
     */
    private static final int STANDARD_WIDTH = 1920;
    private static final int STANDARD_HEIGHT = 1080;
    private static final Long STANDARD_PIXELS = (long) (STANDARD_WIDTH * STANDARD_HEIGHT);
    private static final Long MIN_PIXELS = (long) (MIN_WIDTH * MIN_HEIGHT);
    private static final String TAG = "MyCamera";
    private int mCameraId; // 相机ID

    // 偏好设定
    private MyCamera.ImageCapture mImageCapture = null;
    /**
     * Camera preferences scoped to mCameraId by setLocalId in onCreate;
     * updateCameraParametersPreference reads scene, flash and focus modes from it.
     */
    private ComboPreferences mPreferences;
    private String mSceneMode;
    /**
     * Static handler set in onCreate: focus_finish resets the focus state without redrawing the
     * indicator, and change_focus_mode clears it and starts a new autofocus.
     */
    public static Handler mCameraHandler = null;
    /**
     * Static focus indicator views looked up in onCreate; setFocusRect positions and shows such a
     * view.
     */
    public static ImageView mFocusWhite = null;
    public static ImageView mFocusRed = null;
    public static ImageView mFocusGreen = null;

    /**
     * Static handler created at the end of onCreate only when the preview started; jump posts to
     * it to finish the activity.
     */
    public static Handler m_AddPageFinishHandler = null;
    /**
     * Held from initializeFirstTime or initializeSecondTime until onStop releases it.
     */
    private ContentProviderClient mMediaProviderClient;

    // touch 对焦资料   
    public static int[] m_static_touchFrame = new int[2];
    /**
     * Touch focus view box filled by the touch listener as {|x - 100|, |y + 100|, 100, 100}, e.g.
     * a touch at (50, 30) gives {50, 130, 100, 100}.
     */
    public static int[] m_static_Touch_Foucs_view = new int[4];
    /**
     * Set by a touch that starts focus; the next shutter focus event then snaps at once instead of
     * focusing again and clears it. Being static, onDestroy also clears it.
     */
    public static boolean mIsTouchFocus = false;

    /**
     * Folder for stored pictures, fixed when the activity is constructed; it ends with a separator
     * so a stem and .jpg can be appended.
     */
    private String mStorePath = Environment.getExternalStorageDirectory().toString() +
            "/Worldictionary/";
    private String mFinalImagePath = "";

    /**
     * Set by updateCameraParametersPreference from preferences or read back from the driver;
     * doSnap and doFocus compare it against the infinity, fixed and EDOF modes.
     */
    private String mFocusMode;
    
    // 0: auto, 1: on, 2: off
    private int mFlashMode = 0;
    
    /**
     * Last focus rectangle built by transCoor in camera area coordinates; the touch listener
     * passes it to setPreviewFocusAreDetect.
     */
    private int[] touch;
    
    // 拍照方向
    public int mPicRotate = 90;
    /**
     * Gate for the metering and focus area setters: transCoor sets it to 1 and
     * setPreviewFocusAreDetect resets it to 0, so the metering call must come between the two.
     */
    private int mCheckTouchAres = 0;

    /**
     * Final and created at construction, so it exists before any lifecycle callback posts to it.
     */
    private final Handler mHandler = new MainHandler();

    /**************************************************************************/
    @Override
    public void onClick(View arg0)
    {
    }

    /**
     * The camera key takes a picture, and D-pad center and the focus key start autofocus, each
     * only after first-time setup and only for the first event of a held key (repeat count 0);
     * these keys are consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // Volume keys are not handled here
            return false;
        }

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_CAMERA:
            {
                if (mFirstTimeInitialized && event.getRepeatCount() == 0) 
                {
                    doSnap();
                }
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            {
                if (mFirstTimeInitialized && event.getRepeatCount() == 0) 
                {
                    doFocus(true);
                    // D-pad center also shows the shutter button as pressed, requesting focus in
                    // the way that matches touch or key mode.
                    if (mShutterButton.isInTouchMode()) 
                    {
                        mShutterButton.requestFocusFromTouch();
                    } 
                    else 
                    {
                        mShutterButton.requestFocus();
                    }
                    mShutterButton.setPressed(true);
                }
                return true;
            }
            case KeyEvent.KEYCODE_FOCUS:
            {
                if (mFirstTimeInitialized && event.getRepeatCount() == 0) 
                {
                    doFocus(true);
                }
                return true;
            }
            default:
            {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    /**
     * Releasing the focus key cancels autofocus through doFocus(false); every other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
        if (keyCode != KeyEvent.KEYCODE_FOCUS)
        {
            return super.onKeyUp(keyCode, event);
        }
        if (mFirstTimeInitialized)
        {
            doFocus(false);
        }
        return true;
    }

    /**
     * isCameraIdle is false during FOCUSING, FOCUSING_SNAP_ON_FINISH and SNAPSHOT_IN_PROGRESS, so
     * back is ignored in exactly those states.
     */
    @Override
    public void onBackPressed()
    {
        // Ignore back while focusing or taking a picture
        if (!isCameraIdle())
        {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Acquires the media provider client only once; repeated calls keep the existing client, and
     * onStop releases it and sets it back to null.
     */
    private void keepMediaProviderInstance() 
    {
        // We want to keep a reference to MediaProvider in camera's lifecycle.
        if (mMediaProviderClient == null) 
        {
            mMediaProviderClient = getContentResolver()
                    .acquireContentProviderClient(MediaStore.AUTHORITY);
        }
    }

    /** This Handler is used to post message back onto the main thread of the application */
    @SuppressLint("HandlerLeak")
    private class MainHandler extends Handler 
    {
        /**
         * Runs on the main thread. RESTART_PREVIEW restarts preview and records how long after the
         * JPEG callback that happened, CLEAR_SCREEN_DELAY ends keep-screen-on, FIRST_TIME_INIT
         * finishes setup, and SET_CAMERA_PARAMETERS_WHEN_IDLE retries the pending parameter bits
         * without adding new ones.
         */
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
                case RESTART_PREVIEW: 
                {
                    restartPreview();
                    // A zero time means no JPEG callback is pending, so no duration is recorded.
                    if(mJpegPictureCallbackTime != 0)
                    {
                        long now = System.currentTimeMillis();
                        mJpegCallbackFinishTime = now - mJpegPictureCallbackTime;
                        mJpegPictureCallbackTime = 0;
                    }
                    break;
                }
                case CLEAR_SCREEN_DELAY: 
                {
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                }
                case FIRST_TIME_INIT: 
                {
                    initializeFirstTime();
                    break;
                }
                case SET_CAMERA_PARAMETERS_WHEN_IDLE:
                {
                    setCameraParametersWhenIdle(0);
                    break;
                }
            }
        }
    }

    /**
     * Merges the requested bits into mUpdateSet, then applies them when idle or retries after one
     * second through mHandler while focusing or snapping. Example: called with
     * UPDATE_PARAM_PREFERENCE during focus, the bit stays in mUpdateSet and the delayed message
     * applies it once isCameraIdle is true.
     */
    private void setCameraParametersWhenIdle(int additionalUpdateSet)
    {
        mUpdateSet |= additionalUpdateSet;
        // With no camera the pending bits are dropped; startPreview applies every parameter anyway
        // through UPDATE_PARAM_ALL.
        if (mCameraDevice == null) 
        {
            // We will retry this when preview is started.
            mUpdateSet = 0;
            return;
        }
        if (isCameraIdle()) 
        {
            setCameraParameters(mUpdateSet);
            mUpdateSet = 0;
        } 
        else
        {
            // Only one retry message is queued at a time.
            if ((mHandler == null) || !mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) 
            {
                if(mHandler != null)
                {
                    mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE, 1000);
                }
                
            }
        }
    }
    
    
    /**
     * Idle means no snapshot in progress and no autofocus awaiting a result; FOCUS_SUCCESS and
     * FOCUS_FAIL count as idle.
     */
    private boolean isCameraIdle()
    {
        return (mStatus == IDLE) &&
        (mFocusState != FOCUSING) &&
        (mFocusState != FOCUSING_SNAP_ON_FINISH);
    }
    
    
    /**
     * Returns false after showing the fatal error when opening the camera throws
     * CameraHardwareException; RuntimeExceptions from startPreview are not caught here.
     */
    private boolean restartPreview() 
    {
        try 
        {
            startPreview();
        } 
        catch (CameraHardwareException e) 
        {
            showCameraErrorAndFinish();
            return false;
        }
        return true;
    }
    
    // show a message and then finish the activity.
    private void showCameraErrorAndFinish() 
    {
        // Passes the camera-error title and cannot-connect message to
        // Util.showFatalErrorAndFinish.
        Resources ress = getResources();
        Util.showFatalErrorAndFinish(MyCamera.this,
                ress.getString(R.string.camera_error_title),
                ress.getString(R.string.cannot_connect_camera));
        
    }
    
    /**
     * Registers a one-shot idle handler: returning false removes it after it has run
     * ImageManager.ensureOSXCompatibleFolder the first time the main queue goes idle.
     */
    private void addIdleHandler() 
    {
        MessageQueue queue = Looper.myQueue();
        queue.addIdleHandler(new MessageQueue.IdleHandler() 
        {
            @Override
            public boolean queueIdle() 
            {
                ImageManager.ensureOSXCompatibleFolder();
                return false;
            }
        });
    }

    /**
     * The date pattern comes from resources; the result is the title given to addImage, not the
     * file name.
     */
    @SuppressLint("SimpleDateFormat")
    private String createName(long dateTaken)
    {
        return new SimpleDateFormat(getString(R.string.image_file_name_format)).format(new Date(dateTaken));
    }
    

    /**
     * Maps mFlashMode 0, 1 and 2 to auto, on and off, applying the mode to the camera and showing
     * the matching icon; any other value changes nothing.
     */
    private void changeFlashIcon(int flag)
    {
        switch (flag) 
        {
        
            case 0: 
            {
                setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                mFlashBtn.setImageResource(R.drawable.ic_flash_light_auto);
                break;
            }

            case 1: 
            {
                setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                mFlashBtn.setImageResource(R.drawable.ic_flash_light_on);
                break;
            }
           
            case 2: 
            {
                setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mFlashBtn.setImageResource(R.drawable.ic_flash_light_off);
                break;
            }
            
            default: 
            {
                break;
            }
        }
    }
    
    
    /**
     * Applies a flash mode the camera lists as supported; otherwise, if the camera has no current
     * flash mode at all, hides the flash controls. The parameters are pushed to the device in both
     * cases, and nothing happens before the camera and mParameters exist.
     */
    private void setFlashMode(String flashMode)
    {
        if (mCameraDevice == null || mParameters == null)
        {
            return;
        }
        
        if (isSupported(flashMode, mParameters.getSupportedFlashModes())) 
        {
            mParameters.setFlashMode(flashMode);
        } 
        else 
        {
            if (mParameters.getFlashMode() == null) 
            {
                getString(R.string.pref_camera_flashmode_no_flash);
                
                // No flash on this device, hide flash button
                mFlashBtn.setVisibility(View.GONE);
                mFlashFrame.findViewById(R.id.tv_flash_word).setVisibility(View.GONE);
            }
        }
        
        mCameraDevice.setParameters(mParameters);
        
    }


    /** Called with the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Sets up views, preference scope and handlers, then opens the preview on a worker thread
        // and joins it, so onCreate blocks until opening the camera has succeeded or failed.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera);

        // Any exit before a picture is stored reports RESULT_CANCELED; JpegPictureCallback
        // replaces it with RESULT_OK on success.
        setResult(RESULT_CANCELED, null);

        mFocusWhite = (ImageView) findViewById(R.id.iv_focus_white);
        mFocusRed = (ImageView) findViewById(R.id.iv_focus_red);
        mFocusGreen = (ImageView) findViewById(R.id.iv_focus_green);

        mFrame = (FrameLayout) findViewById(R.id.frame);
        mFrame.setOnTouchListener(new MytouchListener());

        mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);

        mPreferences = new ComboPreferences(this);
        // The camera id is read before the preference scope is set, and later reads of
        // mPreferences return that camera's values.
        mCameraId = CameraSettings.readPreferredCameraId(mPreferences);
        mPreferences.setLocalId(this, mCameraId);

        mCameraHandler = new Handler() 
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == R.id.focus_finish)
                {
                    mFocusState = FOCUS_NOT_STARTED;
                }
                else if(msg.what == R.id.change_focus_mode)
                {
                    clearFocusState();
                    doFocus(true);
                }
                super.handleMessage(msg);
            }
        };

        // The activity receives the surface callbacks; surfaceChanged supplies mSurfaceHolder,
        // which startPreview attaches to.
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
        // Push buffers is the surface type camera preview needed on early platform versions; later
        // versions set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        // Runs concurrently with the layout inflation below, and the join after it waits for the
        // result; mStartPreviewFail is the only outcome passed back.
        Thread startPreviewThread = new Thread(new Runnable() 
        {
            @Override
            public void run() 
            {
                try 
                {
                    mStartPreviewFail = false;
                    startPreview();
                } 
                catch (CameraHardwareException e) 
                {
                    // In eng build, we throw the exception so that test tool
                    // can detect it and report it
                    if ("eng".equals(Build.TYPE)) 
                    {
                        // On an eng build the wrapped exception propagates out of run() and
                        // mStartPreviewFail stays false.
                        throw new RuntimeException(e);
                    }
                    mStartPreviewFail = true;
                }
            }
        });
        startPreviewThread.start();

        // 加上閃光燈等相關照明設置
        ViewGroup camera =
                (ViewGroup) findViewById(R.id.camera);
        // With a root given, inflate attaches the layout and returns that root, so lay is the
        // camera view group and the flash views are found within it.
        LinearLayout lay =
                (LinearLayout) getLayoutInflater().inflate(
                		R.layout.camera_control, camera);
        
        mFlashBtn = (ImageView)lay.findViewById(R.id.iv_flash);
        mFlashFrame = (FrameLayout)lay.findViewById(R.id.flash_frame);
        // Each tap on the flash frame steps through auto, on and off.
        mFlashFrame.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                toggleFlash();
            }
        });
        
        try
        {
            // On interrupt the wait is abandoned and setup continues as if the start had
            // succeeded.
            startPreviewThread.join();
            // Returns before m_AddPageFinishHandler is created.
            if (mStartPreviewFail)
            {
                showCameraErrorAndFinish();
                return;
            }
        }
        catch (InterruptedException ex)
        {
            // ignore
        }

        // camera_save_pic_dialog leads to jump, which posts image_processing_finish back to this
        // handler, which then finishes the activity; 0 and pageFull are accepted and ignored.
        m_AddPageFinishHandler = new Handler()
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                if(msg.what == 0 || msg.what == R.id.pageFull)
                {
                    // Nothing to do for these messages
                }
                else if(msg.what == R.id.camera_save_pic_dialog)
                {
                    jump();
                }
                else if(msg.what == com.zenvetia.pencam.main.R.id.image_processing_finish)
                {
                    finish();
                }

                super.handleMessage(msg);
            }
        };
    }
    
    
    /**
     * Steps mFlashMode from 0 to 1 to 2 and back to 0, e.g. 2 + 1 = 3 and 3 % 3 = 0, applies it,
     * and saves it so onResume restores the same mode.
     */
    private void toggleFlash()    //增加拍照閃光燈觸發功能
    {
    	mFlashMode++;
    	
    	mFlashMode %= 3;
    	
    	changeFlashIcon(mFlashMode);
    	
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        Settings.setSentenceCameraFlash(this, mFlashMode);
        Settings.releaseInstance();
    }
    
    
    @Override
    protected void onDestroy()
    {
        // Clears the static touch-focus flag so a later instance does not start with it set.
        super.onDestroy();
        mCardPath = "";
        mIsTouchFocus = false;
    }

    // 通知影像處理完成
    private void jump() 
    { 
        // Posts to m_AddPageFinishHandler, which finishes the activity on image_processing_finish;
        // nothing is sent when onCreate did not create that handler.
        Message message = new Message();
        message.what = com.zenvetia.pencam.main.R.id.image_processing_finish;
        if (m_AddPageFinishHandler != null) 
        {
            m_AddPageFinishHandler.sendMessage(message);
        }
    }
    

    @Override
    protected void onResume() 
    {
        // Clears the pause flag first because startPreview and the capture path return early while
        // it is set.
        super.onResume();

        mPausing = false;
        mJpegPictureCallbackTime = 0;
        // A new ImageCapture per resume, since onPause dropped the previous one.
        mImageCapture = new ImageCapture();

        // Start the preview if it is not started.
        if (!mPreviewing && !mStartPreviewFail) 
        {
            // Opens the camera and starts preview unless it is already running or onCreate's
            // attempt failed; a CameraHardwareException here shows the error and skips the rest of
            // onResume.
            if (!restartPreview()) 
            {
                return;
            }
        }

        if (mSurfaceHolder != null) 
        {
            // If first time initialization is not finished, put it in the
            // message queue.
            if (!mFirstTimeInitialized) 
            {
                if(mHandler != null)
                {
                    mHandler.sendEmptyMessage(FIRST_TIME_INIT);
                }
                
            } 
            else 
            {
                initializeSecondTime();
            }
        }

        // Runs after the preview started, so the saved flash mode overrides the one
        // updateCameraParametersPreference took from mPreferences.
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mFlashMode = Settings.getSentenceCameraFlash(this);
        Settings.releaseInstance();
        changeFlashIcon(mFlashMode);

        // Starts the two-minute keep-screen-on window.
        keepScreenOnAwhile();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
    }
    
    
    /**
     * Runs once per instance from FIRST_TIME_INIT; later resumes use initializeSecondTime.
     * storeImage depends on mContentResolver, which is assigned here.
     */
    private void initializeFirstTime() 
    {
        if (mFirstTimeInitialized) 
        {
            return;
        }

        // Create orientation listener. This should be done first because it
        // takes some time to get first orientation.
        mOrientationListener = new MyOrientationEventListener(MyCamera.this);
        mOrientationListener.enable();

        keepMediaProviderInstance();

        mContentResolver = MyCamera.this.getContentResolver();
        // Initialize shutter button.
        mShutterButton = (ShutterButton) findViewById(R.id.shutter_button);
        mShutterButton.setOnShutterButtonListener(this);
        mShutterButton.setVisibility(View.VISIBLE); 

        mFocusRectangle = (FocusRectangle) findViewById(R.id.focus_rectangle);
        updateFocusIndicator();

        initializeScreenBrightness();
        initializeFocusTone();

        // Set before addIdleHandler; from now on onResume and surfaceChanged call
        // initializeSecondTime instead.
        mFirstTimeInitialized = true;
        addIdleHandler();
    }
    
    
    
    /**
     * Undoes onPause and onStop: re-enables the orientation listener, recreates the tone generator
     * that onPause released and reacquires the media provider that onStop released.
     */
    private void initializeSecondTime() 
    {
        // Start orientation listener as soon as possible because it takes
        // some time to get first orientation.
        mOrientationListener.enable();

        initializeFocusTone();
        keepMediaProviderInstance();
    }
    
    
    /**
     * Any Throwable leaves mFocusToneGenerator null, and the autofocus callback then skips the
     * tone.
     */
    private void initializeFocusTone() 
    {
        // Initialize focus tone generator.
        try
        {
            mFocusToneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, FOCUS_BEEP_VOLUME);
        } 
        catch (Throwable ex)
        {
            PPLog.traceLog(TAG,"Exception caught while creating tone generator: " + ex.getMessage());
            ex.printStackTrace();
            mFocusToneGenerator = null;
        }
    }
    


    /**
     * Only when SCREEN_BRIGHTNESS_MODE is 1, the automatic mode, is the window brightness fixed at
     * 0.7; with manual brightness or a missing setting, read as 0, the window is left as is.
     */
    private void initializeScreenBrightness() 
    {
        // Overwrite screen brightness when automatic brightness is on.
        if (android.provider.Settings.System.getInt(getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == 1) 
        {
            Window w = getWindow();
            if(w != null)
            {
                WindowManager.LayoutParams layoutpars = w.getAttributes();
                if(layoutpars != null)
                {
                    layoutpars.screenBrightness = DEFAULT_CAMERA_BRIGHTNESS;
                    w.setAttributes(layoutpars);
                }
            }
        }
    }
    
    /**
     * Order matters: mPausing is set first so callbacks and startPreview stop, preview is stopped
     * before the camera is released, and pending RESTART_PREVIEW and FIRST_TIME_INIT messages are
     * removed so they do not run against a closed camera.
     */
    @Override
    protected void onPause() 
    {

        mPausing = true; // 攝影機暫停
        stopPreview();

        // Close the camera now because other activities may need to use it.
        closeCamera();
        resetScreenOn();

        if (mFirstTimeInitialized) 
        {
            // The listener only exists after initializeFirstTime, hence the flag check.
            mOrientationListener.disable();
        }
        
        if (mFocusToneGenerator != null) 
        {
            // initializeSecondTime creates a new generator on the next resume.
            mFocusToneGenerator.release();
            mFocusToneGenerator = null;
        }

        mImageCapture = null;

        // Remove the messages in the event queue.
        if(mHandler != null)
        {
            mHandler.removeMessages(RESTART_PREVIEW);
        }
        
        if(mHandler != null)
        {
            mHandler.removeMessages(FIRST_TIME_INIT);
        }
        
        super.onPause();
    }

    /**
     * Autofocus is allowed only when idle and previewing; after takePicture mPreviewing is false
     * until the next startPreview.
     */
    private boolean canTakePicture() 
    {
        return isCameraIdle() && mPreviewing;
    }
    
    
    /**
     * Releases through the CameraHolder singleton and clears the reference, so the next
     * ensureCameraDevice opens the camera again.
     */
    private void closeCamera() 
    {
        if (mCameraDevice != null) 
        {
            CameraHolder.instance().release();
            mCameraDevice = null;
            mPreviewing = false;
        }
    }

    /**
     * The holder is stored even when no camera is open, so a later startPreview can attach to it.
     * When preview is already running on a newly created surface only the display is attached;
     * otherwise preview is restarted, and setup then follows the same first- or second-time split
     * as onResume.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder,
            int format, int width, int height) 
    {
        // Make sure we have a surface in the holder before proceeding.
        if (holder.getSurface() == null) 
        {
            return;
        }
        mSurfaceHolder = holder;

        // We need to check whether the camera is null or not, because we
        // release the camera in "surfaceDestroyed()"
        if (mCameraDevice == null) 
        {
            return;
        }

        if (mPausing || isFinishing()) 
        {
            // Do not start the camera again while pausing or finishing.
            return;
        }

        // Set preview display if the surface is being created and preview
        // was already started; otherwise restart the preview.
        if (mPreviewing && holder.isCreating()) 
        {
            // Preview is already running, so only the new surface is attached.
            setPreviewDisplay(holder);

        }
        else 
        {
            restartPreview();
        }

        if (!mFirstTimeInitialized) 
        {
            if(mHandler != null)
            {
                mHandler.sendEmptyMessage(FIRST_TIME_INIT);
            }
            
        } 
        else 
        {
            initializeSecondTime();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        //do nothing.
    }

    /**
     * Stops and releases the camera together with the surface; with mCameraDevice null,
     * surfaceChanged then returns early until onResume reopens the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        stopPreview();

        closeCamera();

        mSurfaceHolder = null;
        
    }
    

    
    
    /**
     * Handles taps on the preview frame. Every tap records its raw point in m_static_touchFrame,
     * and a single-finger tap while focus has not started sets metering and focus areas at that
     * spot and starts autofocus. Returning false leaves the event to the frame's other handling.
     */
    private class MytouchListener implements android.view.View.OnTouchListener 
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
            int pointcount = event.getPointerCount();
            m_static_touchFrame[0] = (int) event.getX();
            m_static_touchFrame[1] = (int) event.getY();
            if (pointcount == 1 && mFocusState == FOCUS_NOT_STARTED)
            {
                // 執行點擊對焦區域
                mIsTouchFocus = true;
                // transCoor must run first: it builds the area, stores it in touch and sets
                // mCheckTouchAres, which both setters require; setPreviewFocusAreDetect then
                // resets the gate.
                setPreviewMeteringAreDetect(transCoor((int) event.getX(), (int) event.getY()));
                m_static_Touch_Foucs_view[0] = Math.abs((int) event.getX() - 100);
                m_static_Touch_Foucs_view[1] = Math.abs((int) event.getY() + 100);
                m_static_Touch_Foucs_view[2] = 100;
                m_static_Touch_Foucs_view[3] = 100;

                setPreviewFocusAreDetect(touch);
                clearFocusState();
                doFocus(true);
            }
            return false;
        }
    }
    
    
    
    /**
     * Takes the picture at once in infinity, fixed or EDOF focus mode or once focus has finished,
     * defers it to the autofocus callback while focusing, and does nothing when focus has not
     * started in an autofocus mode. mFocusMode must already be set by
     * updateCameraParametersPreference.
     */
    private void doSnap()
    {
        PPLog.traceLog(TAG, "doSnap: mFocusState=" + mFocusState);
        if (mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || mFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || mFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)
                || (mFocusState == FOCUS_SUCCESS || mFocusState == FOCUS_FAIL))
        {
            mImageCapture.onSnap();
        } 
        else if (mFocusState == FOCUSING)
        {
            // Half pressing the shutter (i.e. the focus button event) will
            // already have requested AF for us, so just request capture on
            // focus here.
            mFocusState = FOCUSING_SNAP_ON_FINISH;
        }
    }

    
    
    /**
     * Called when the focus key or half-press is released. The hardware autofocus is cancelled
     * unless a snapshot is running, and the state is cleared unless a picture waits on focus, so
     * releasing during FOCUSING_SNAP_ON_FINISH still lets that picture be taken.
     */
    private void cancelAutoFocus()
    {
        // User releases half-pressed focus key.
        if (mStatus == SNAPSHOT_IN_PROGRESS) 
        {
            // Ignore half-pressing during snapshot.
        } 
        else if (mFocusState == FOCUSING || mFocusState == FOCUS_SUCCESS || mFocusState == FOCUS_FAIL) 
        {
            mCameraDevice.cancelAutoFocus();
        }

        if (mFocusState != FOCUSING_SNAP_ON_FINISH) 
        {
            clearFocusState();
        }
    }


    /**
     * Infinity, fixed and EDOF focus modes ignore both press and release.
     */
    private void doFocus(boolean pressed)
    {
        PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 目前對焦的設置為 : " + mFocusMode);
        PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 排除的對焦的設置為 : " + Camera.Parameters.FOCUS_MODE_INFINITY);
        PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 排除的對焦的設置為 : " + Camera.Parameters.FOCUS_MODE_FIXED);
        PPLog.releaseLog("測試自動對焦功能的回報", "doFocus, 排除的對焦的設置為 : " + Camera.Parameters.FOCUS_MODE_EDOF);
        if (!mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                && !mFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                && !mFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF))
        {
            if (pressed)
            {
                // Focus key down.
                autoFocus();
            } 
            else 
            {
                // Focus key up.
                cancelAutoFocus();
            }
        }
    }

    /**
     * Maps mFocusState to the rectangle's start, success, fail or cleared look; before
     * initializeFirstTime assigns the rectangle it does nothing.
     */
    private void updateFocusIndicator() 
    {
        if (mFocusRectangle == null) return;

        if (mFocusState == FOCUSING || mFocusState == FOCUSING_SNAP_ON_FINISH)
        {
            mFocusRectangle.showStart();
        } 
        else if (mFocusState == FOCUS_SUCCESS) 
        {
            mFocusRectangle.showSuccess();
        } 
        else if (mFocusState == FOCUS_FAIL) 
        {
            mFocusRectangle.showFail();
        } 
        else 
        {
            mFocusRectangle.clear();
        }
    }

    /**
     * Starts hardware autofocus only when canTakePicture; because FOCUSING makes isCameraIdle
     * false, a second request during focusing is ignored. The result arrives in AutoFocusCallback.
     */
    private void autoFocus() 
    {
        if (canTakePicture()) 
        {
            mFocusStartTime = System.currentTimeMillis();
            mFocusState = FOCUSING;
            updateFocusIndicator();
            mCameraDevice.autoFocus(mAutoFocusCallback);
        }
    }
    
    /**
     * Returns focus to FOCUS_NOT_STARTED and hides the indicator; called from the shutter
     * callback, stopPreview, cancelAutoFocus and the touch paths.
     */
    private void clearFocusState() 
    {
        mFocusState = FOCUS_NOT_STARTED;
        updateFocusIndicator();
    }
    
    /**
     * Callback objects reused across shots; only the JPEG callback is created per capture.
     */
    private final ShutterCallback mShutterCallback = new ShutterCallback();
    private final PostViewPictureCallback mPostViewPictureCallback = new PostViewPictureCallback();
    private final RawPictureCallback mRawPictureCallback = new RawPictureCallback();
    private final AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();
    private final ErrorCallback mErrorCallback = new ErrorCallback();

    /*******************************************************************/
    /** =========== Setting 相关 ==============                        **/
    /******************************************************************/
    private static boolean isSupported(String value, List<String> supported) 
    {
        // A null list, which Camera.Parameters returns when the camera has no such setting, counts
        // as unsupported.
        return supported == null ? false : supported.indexOf(value) >= 0;
    }

    /**
     * Picks 1920x1080 if it is supported, otherwise the size above the minimum
     * pixel count whose pixel count is nearest to 1920x1080.
    **/
    private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes)
    {
        // Example without an exact 1920x1080: 2048x1536 (3145728 pixels, 1072128 away) and
        // 1280x960 (1228800 pixels, 844800 away) give 1280x960. Ties keep the earlier size, and
        // when no size exceeds MIN_PIXELS the result is null.
        Camera.Size optimalSize = null;
        int indexOfNearestSize = -1;
        Long diff = Long.MAX_VALUE;
        int index = 0;
        
        for (Camera.Size size : sizes)
        {
            if (size.width == STANDARD_WIDTH && size.height == STANDARD_HEIGHT)
            {
                optimalSize = size;
                break;
            }
            
            Long totalPixels = (long) (size.width * size.height);
            if (totalPixels > MIN_PIXELS &&
                    Math.abs(totalPixels - STANDARD_PIXELS) < diff)
            {
                diff = Math.abs(totalPixels - STANDARD_PIXELS);
                indexOfNearestSize = index;
            }
            index++;
        }
        
        // Pick up the nearest size, if nothing found
        if (optimalSize == null && indexOfNearestSize >= 0)
        {
            optimalSize = sizes.get(indexOfNearestSize);
        }
        
        return optimalSize;
      }

    /**
     * Among sizes whose width/height ratio is within 0.05 of targetRatio, picks the height closest
     * to the display's shorter side, or by height alone when none matches. Example: target 1.78 on
     * a 1080x1920 display picks 1920x1080 over 1280x720 and skips 640x480 (1.33). Null input
     * returns null.
     */
    @SuppressWarnings("deprecation")
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio)
    {
        if (sizes == null) 
        {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        Display display = getWindowManager().getDefaultDisplay();

        // Use the shorter side of the display as the target height.
        int targetHeight = Math.min(display.getHeight(), display.getWidth());
        if(targetHeight <= 0) 
        {
            // Falls back to the window service display height when the shorter side is not
            // positive.
            targetHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }
        
        // Try to find an preview size that matches aspect ratio and has the
        // smallest difference in height from screen height;
        minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) 
        {
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.05) 
            {
                continue;
            }
            
            if (Math.abs(size.height - targetHeight) < minDiff) 
            {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio. Ignore the requirement.
        if (optimalSize == null) 
        {
            PPLog.traceLog(TAG, "No preview size match the aspect ratio");
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) 
            {
                if (Math.abs(size.height - targetHeight) < minDiff) 
                {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        
        return optimalSize;
    }
    
    
    /**
     * Chooses picture and preview sizes, publishes them to Global in portrait order, then sets
     * scene, flash and focus modes from mPreferences where the camera supports them. Needs
     * mCameraDevice and mParameters and is reached through setCameraParameters.
     */
    private void updateCameraParametersPreference() 
    {
        // Set Picture Size
        List<Camera.Size> SupportPictureSizes = mParameters.getSupportedPictureSizes();
        Camera.Size PictureSize = getOptimalPictureSize(SupportPictureSizes);
        mParameters.setPictureSize(PictureSize.width, PictureSize.height);
        // Read back so Global receives the size the camera accepted.
        PictureSize = mParameters.getPictureSize();
        
        // Width and height are swapped for the portrait preview: a 1920x1080 picture gives W 1080
        // and H 1920, and the frame's aspect ratio becomes 1080/1920 = 0.5625.
        Global.mCameraPictureSizeW = PictureSize.height;
        Global.mCameraPictureSizeH = PictureSize.width;
        
        PreviewFrameLayout mPreviewFrameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout); // 固定长宽比
        mPreviewFrameLayout.setAspectRatio(
        (double) PictureSize.height / PictureSize.width);

        // Set preview size
        List<Camera.Size> supported = mParameters.getSupportedPreviewSizes();
        // The preview target is the landscape picture ratio, e.g. 1920/1080 ≈ 1.78.
        Camera.Size previewSize = getOptimalPreviewSize(supported,(double) PictureSize.width / PictureSize.height);

        if (previewSize != null) 
        {
            // Also swapped to portrait; transCoor and setFocusRect read these as the preview's
            // on-screen width and height.
            Global.mCameraPreviewSizeW = previewSize.height;
            Global.mCameraPreviewSizeH = previewSize.width;

            // Written and read back only when it changes, so the scene-mode step below starts from
            // the device's current values.
            if (!mParameters.getPreviewSize().equals(previewSize))
            {
                mParameters.setPreviewSize(previewSize.width, previewSize.height);
                mCameraDevice.setParameters(mParameters);
                mParameters = mCameraDevice.getParameters();
            }
        }

        // Set Scene Mode
        mSceneMode = mPreferences.getString("pref_camera_imagemode_key", getString(R.string.pref_camera_scenemode_default));
        if (isSupported(mSceneMode, mParameters.getSupportedSceneModes())) 
        {
            if (!mParameters.getSceneMode().equals(mSceneMode)) 
            {
                mParameters.setSceneMode(mSceneMode);
                mCameraDevice.setParameters(mParameters);
                // Setting scene mode will change the settings of flash mode,
                // white balance, and focus mode. Here we read back the
                // parameters, so we can know those settings.
                mParameters = mCameraDevice.getParameters();
            }
        } 
        else 
        {
            // With an unsupported preference the driver's scene is kept, and no scene at all
            // counts as auto.
            mSceneMode = mParameters.getSceneMode();
            if (mSceneMode == null) 
            {
                mSceneMode = Camera.Parameters.SCENE_MODE_AUTO;
            }
        }

        // If scene mode is set, we cannot set flash mode and focus mode,
        // instead, we read it from driver
        if (!Camera.Parameters.SCENE_MODE_AUTO.equals(mSceneMode)) 
        {
            // Under a non-auto scene only the focus mode is read back; the flash preference is not
            // applied.
            mFocusMode = mParameters.getFocusMode();
        } 
        else 
        {
            // Normal camera mode
            String flashMode = mPreferences
                    .getString("pref_camera_flashmode_key",
                            getString(R.string.pref_camera_flashmode_default));
            // A flash mode set here is later replaced by the one onResume reads from Settings and
            // applies through changeFlashIcon.
            if (isSupported(flashMode, mParameters.getSupportedFlashModes()))
            {
                mParameters.setFlashMode(flashMode);
            } 
            else 
            {
                flashMode = mParameters.getFlashMode();
                if (flashMode == null)
                {
                    flashMode = getString(R.string.pref_camera_flashmode_no_flash);
                    
                    // No flash on this device, hide flash button
                    mFlashBtn.setVisibility(View.GONE);
                    mFlashFrame.findViewById(R.id.tv_flash_word).setVisibility(View.GONE);
                    
                }
            }

            mFocusMode = mPreferences
                    .getString("pref_camera_focusmode_key",
                            getString(R.string.pref_camera_focusmode_default));
            // An unsupported focus mode falls back to the driver's, then to auto if the driver
            // reports none.
            if (isSupported(mFocusMode, mParameters.getSupportedFocusModes()))
            {
                mParameters.setFocusMode(mFocusMode);
            } 
            else 
            {
                mFocusMode = mParameters.getFocusMode();
                if (mFocusMode == null) 
                {
                    mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                }
            }
            
        }
    }

    
    // 设定camera有关参数
    private void setCameraParameters(int updateSet) 
    {
        // Starts from a fresh device read, so area settings written directly to the device are
        // carried into mParameters.
        mParameters = mCameraDevice.getParameters();

        if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0) 
        {
            updateCameraParametersPreference();
        }

        mCameraDevice.setParameters(mParameters);
    }
    
    // Start the camera preview.启动相机预览
    private void startPreview() throws CameraHardwareException 
    {
        // Does nothing while pausing or finishing. Otherwise it opens the camera if needed,
        // restarts preview from scratch, applies every parameter and marks the camera idle; this
        // is the only place mStatus returns to IDLE after a snapshot. Failures to attach or start
        // close the camera and are rethrown as RuntimeException.
        if (mPausing || isFinishing()) 
        {
            return;
        }
        
        ensureCameraDevice();

        // If we're previewing already, stop the preview first (this will blank
        // the screen).
        if (mPreviewing) 
        {
            stopPreview();
        }

        setPreviewDisplay(mSurfaceHolder);
        // Sets the device display orientation from the current display rotation, after
        // ensureCameraDevice applied 90 degrees on open.
        Util.setCameraDisplayOrientation(this, mCameraId, mCameraDevice,Util.getDisplayRotation(this));
        
        setCameraParameters(UPDATE_PARAM_ALL);
        // Installed before preview starts, so a media server death during preview sets
        // mMediaServerDied.
        mCameraDevice.setErrorCallback(mErrorCallback);
        try
        {
            mCameraDevice.startPreview();
        } 
        catch (Throwable ex) 
        {
            closeCamera();
            throw new RuntimeException("startPreview failed", ex);
        }
        
        mPreviewing = true;
        mStatus = IDLE;
    }
    
    // 停止相机预览
    private void stopPreview()
    {
        // mPreviewing and the focus state are cleared even when no camera is open.
        if (mCameraDevice != null && mPreviewing)
        {
            mCameraDevice.stopPreview();
        }
        mPreviewing = false;
        // If auto focus was in progress, it would have been stopped.
        clearFocusState();
    }
    
    /**
     * Opens the camera only when none is held and keeps its initial parameters; startPreview later
     * adjusts the fixed 90-degree display orientation.
     */
    private void ensureCameraDevice() throws CameraHardwareException 
    {
        if (mCameraDevice == null) 
        {
            mCameraDevice = CameraHolder.instance().open(mCameraId);
            mInitialParams = mCameraDevice.getParameters();
            mCameraDevice.setDisplayOrientation(90);
        }
    }

    /**
     * On failure the camera is closed before the exception is rethrown, so mCameraDevice is null
     * afterwards.
     */
    private void setPreviewDisplay(SurfaceHolder holder) 
    {
        try 
        {
            mCameraDevice.setPreviewDisplay(holder);
        }
        catch (Throwable ex) 
        {
            closeCamera();
            throw new RuntimeException("setPreviewDisplay failed", ex);
        }
    }

    @Override
    public void onStart() 
    {
        super.onStart();
    }

    /**
     * Releases the media provider client taken in initializeFirstTime or initializeSecondTime.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        if (mMediaProviderClient != null) 
        {
            mMediaProviderClient.release();
            mMediaProviderClient = null;
        }
    }

    /**
     * Every interaction restarts the two-minute keep-screen-on timer.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        keepScreenOnAwhile();
    }

    /**
     * Cancels the pending timer and drops keep-screen-on immediately; used by onPause.
     */
    private void resetScreenOn()
    {
        if(mHandler != null)
        {
            mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        }        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Removing the old message first keeps only one timer pending, so the screen stays on for
     * SCREEN_DELAY after the latest call.
     */
    private void keepScreenOnAwhile() 
    {
        if(mHandler != null)
        {
            mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(mHandler != null)
        {
            mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
        }
    }

    /**
     * Called for both press and release of the shutter button. After a touch focus the press takes
     * the picture and clears the flag, so the release then goes to doFocus(false); otherwise press
     * starts and release cancels autofocus.
     */
    @Override
    public void onShutterButtonFocus(ShutterButton b, boolean pressed) 
    {
        if (mPausing) 
        {
            return;
        }
        // Focus button always respond to press and release event.
        if (b.getId() == R.id.shutter_button) 
        {
            if(mIsTouchFocus)
            {
                mImageCapture.onSnap();
                mIsTouchFocus = false;
            }
            else
            {
                doFocus(pressed);  
            }
        }
    }

    /**
     * A full click goes through doSnap, which may defer the picture until focus completes.
     */
    @Override
    public void onShutterButtonClick(ShutterButton b) 
    {
        if (mPausing) 
        {
            return;
        }

        if (b.getId() == R.id.shutter_button) 
        {
            doSnap();
        }
    }

    // 轉換設定UI方向
    private void setOrientationIndicator(int degree) 
    {
        ((RotateImageView) findViewById(R.id.shutter_button)).setDegree(degree); 
    }

    // 四舍五入：归类正确角度(0 or 90 or 180 or 270)
    public static int roundOrientation(int orientation)
    {
        // 加 45 後可知道此角度介於哪兩個90度之間
        // 再乘以 90 後 可自動無條件捨去
        return (orientation + 45) / 90 * 90 % 360;
    }

    // Places the focus indicator view at the given margins, kept inside the preview
    public static void setFocusRect(ImageView view, int leftMargin, int topMargin)
    {
        // Clamps the margins so the view stays inside the preview size held in Global, using the
        // view's height as its extent on both axes. Example: preview width 1080, view height 100
        // and left margin 1050 give 980; a negative margin gives 0. The view is then shown.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (leftMargin < 0)
        {
            leftMargin = 0;
        }
        else if (view.getHeight() + leftMargin > Global.mCameraPreviewSizeW)
        {
            leftMargin = Global.mCameraPreviewSizeW - view.getHeight();
        }
        if (topMargin < 0)
        {
            topMargin = 0;
        }
        else if (view.getHeight() + topMargin > Global.mCameraPreviewSizeH)
        {
            topMargin = Global.mCameraPreviewSizeH - view.getHeight();
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
    }

    // touch 对焦: converts a preview point into a focus area in camera coordinates (-1000..1000)
    public int[] transCoor(int x, int y)
    {
        // Maps a touch point to a focus area in -1000..1000 camera coordinates centred on the
        // preview middle, using half sizes w and h of the portrait preview. Each quadrant derives
        // a centre from the scaled offset and a half-size, normally 50, that shrinks near edges.
        // Points outside the preview, negative, or exactly on a centre line match no quadrant and
        // get the fixed rectangle below. The result is also kept in touch.
        int w = Global.mCameraPreviewSizeW / 2;
        int h = Global.mCameraPreviewSizeH / 2;
        int myWidth = 1000;
        int myHeight = 1000;        
        
        // Example preview 1080x1920: w 540, h 960, scalew = 1000/540 ≈ 1.852, scaleh = 1000/960 ≈
        // 1.042.
        float scalew = (float) myWidth / w;
        float scaleh = (float) myHeight / h;
        
        int transX = 0;
        int transY = 0;
        
        // Half size of the focus area
        int rectw = 10;
        
        int rect_left = 0;
        int rect_top = 0;
        
        int rect_right = 0;
        int rect_bottom = 0;
        if (x < Global.mCameraPreviewSizeW && y < Global.mCameraPreviewSizeH) 
        {
            PPLog.debugLog("Cameraqqw", "transCoor  if (touchX < mPreviewLayoutWidth+CameraMainActivity.mPicViewInterval && touchY < mPreviewLayoutHeight)");
            PPLog.debugLog("Cameraqqw", "transCoor  Global.mCameraPreviewSizeW: "+ Global.mCameraPreviewSizeW+ " Global.mCameraPreviewSizeH: "+ Global.mCameraPreviewSizeH);
            mCheckTouchAres = 1;
            if (x >= 0 && x < w && y >= 0 && (y < h)) // 左上角區域
            {
                // min (50) is the edge distance below which the half-size follows the touch
                // offset, and max (10) replaces a zero coordinate.
                int min = 50;
                int max = 10;
                int Cx = 0;
                int Cy = 0;
                
                if (x == 0 && y == 0) 
                {
                    x = max;
                    y = max;
                } 
                else if (x == 0 || y == 0) 
                {
                    if (x == 0) 
                    {
                        x = max;
                    } 
                    else 
                    {
                        y = max;
                    }
                } 
                else // x, y are non-zero
                {
                    // Near the left or top edge the half-size becomes the smaller coordinate, e.g.
                    // x 20 and y 300 give 20, so the area ends at the edge.
                    if ((x < min || y < min)) 
                    {
                        // x y 其中一值 比min小
                        if (x <= y) 
                        {
                            rectw = x;
                        } 
                        else if (x >= y) 
                        {
                            rectw = y;
                        }
                    } 
                    else 
                    {
                        // If w - x or h - y is below 50, the smaller of the two is used, or 50
                        // when they are equal; when both are at least 50 the half-size is 50.
                        rectw = w - x;
                        if (rectw < min || h - y < min) 
                        {
                            int num = h - y;
                            if (rectw >= num)
                            {
                                if (rectw > num)
                                {
                                    rectw = num;
                                }
                                else
                                {
                                    rectw = min;
                                }
                            }
                        }
                        else
                        {
                            rectw = min;
                        }
                    }
                }
                
                // Worked example on 1080x1920: touch (100, 200) gives rectw 50, Cx = (int)(-1.852
                // × 440) = -814 and Cy = (int)(-1.042 × 760) = -791, so the area is -864, -841,
                // -764, -741.
                Cx = (int) (-scalew * (w - x));
                Cy = (int) (-scaleh * (h - y));
                
                rect_left = Cx - rectw;// 距離中心左邊寬度
                rect_top = Cy - rectw; // 距離中心上邊高度
                rect_right = Cx + rectw;// 距離中心右邊寬度
                rect_bottom = Cy + rectw;// 距離中心下邊高度
                PPLog.debugLog("Cameraqqw", "區域1 transCoor  touchX: " + x + " touchY: " + y + " distX: " + Cx + " distY: " + Cy);
            } 
            // 右上角區域 
            else if (x > w && y >= 0 && (y < h)) 
            {
                // Near the right or top edge the half-size is the smaller of the right-edge
                // distance and y, or 50 when they are equal; a zero y becomes 10, or the
                // right-edge distance when both edges are near.
                if ((Global.mCameraPreviewSizeW - x) < 50 || y < 50) 
                {
                    PPLog.debugLog("Cameraqqw", "transCoor  區域2");
                    if ((Global.mCameraPreviewSizeW - x) < 50 && y < 50) 
                    {
                        if ((Global.mCameraPreviewSizeW - x) < y)
                        {
                            rectw = Global.mCameraPreviewSizeW - x;
                        } 
                        else 
                        {
                            if (y == 0) 
                            {
                                y = (Global.mCameraPreviewSizeW - x);
                            }
                            rectw = y;
                        }
                    } 
                    else if ((Global.mCameraPreviewSizeW - x) < y) 
                    {
                        rectw = Global.mCameraPreviewSizeW - x;
                    } 
                    else if ((Global.mCameraPreviewSizeW - x) <= y) 
                    {
                        rectw = 50;
                    } 
                    else
                    {
                        if (y == 0) 
                        {
                            y = 10;
                        }
                        rectw = y;
                    }
                } 
                else 
                {
                    // Away from those edges the top-left rule applies with x - w as the horizontal
                    // distance.
                    rectw = x - w;
                    
                    if ((rectw) < 50 || (h - y) < 50) 
                    {
                        PPLog.debugLog("Cameraqqw",
                                "transCoor  區域2 else");
                        int num = h - y;
                        if (rectw >= num) 
                        {
                            if (rectw > num) 
                            {
                                rectw = num;
                            } 
                            else 
                            {
                                rectw = 50;
                            }
                        }
                    } 
                    else 
                    {
                        rectw = 50;
                    }
                }
                
                // Right of centre the x offset is positive and above centre the y offset negative;
                // e.g. touch (900, 200) gives transX = (int)(1.852 × 360) = 666, transY = -791,
                // and area 616, -841, 716, -741.
                transX = (int) (scalew * (x - w));
                transY = (int) (-scaleh * (h - y));
                
                rect_left = transX - rectw;// 距離中心左邊寬度
                rect_top = transY - rectw;// 距離中心上邊高度
                rect_right = transX + rectw;// 距離中心右邊寬度
                rect_bottom = transY + rectw;// 距離中心下邊高度
                PPLog.debugLog("Cameraqqw", "transCoor  區域2" + "rectSize:"
                        + rectw + "左:" + rect_left + "上:" + rect_top + "右:" + rect_right + "下:" + rect_bottom);
            }             
            // 左下角區域
            else if (x >= 0 && x < w && y > h) 
            { 
                PPLog.debugLog("Cameraqqw",
                        "transCoor  ((touchX >= CameraMainActivity.mPicViewInterval 區域3");
                // Near the left or bottom edge the half-size is the smaller of x and the
                // bottom-edge distance; a zero x becomes 10 while rectw keeps its starting value
                // 10.
                if (x < 50 || Global.mCameraPreviewSizeH - y < 50)
                {
                    PPLog.debugLog("Cameraqqw", "transCoor  區域3 if");
                    if (x < 50 && Global.mCameraPreviewSizeH - y < 50) 
                    {
                        PPLog.debugLog("Cameraqqw", "transCoor  區域3");
                        if (x >= Global.mCameraPreviewSizeH - y) 
                        {
                            rectw = Global.mCameraPreviewSizeH - y;
                        } 
                        else 
                        {
                            if (x != 0)
                            {
                                rectw = x;
                            }
                            else
                            {
                                x = 10;
                            }
                        }
                    } 
                    else if (Global.mCameraPreviewSizeH - y < 50)
                    {
                        rectw = Global.mCameraPreviewSizeH - y;
                    } 
                    else if (x >= 50) 
                    {
                        rectw = 50;
                    } 
                    else 
                    {
                        if (x != 0) 
                        {
                            rectw = x;
                        }
                        else 
                        {
                            x = 10;
                        }
                    }
                } 
                else 
                {
                    // If w - x or y - h is below 50, w - x is kept when it is smaller than y - h
                    // and 50 is used otherwise; with both at least 50 the half-size is 50.
                    rectw = w - x;
                    
                    if ((rectw < 50) || (y - h < 50)) 
                    {
                        PPLog.debugLog("Cameraqqw", "transCoor  區域3 else if");
                        if (rectw >= y - h) 
                        {
                            rectw = 50;
                        }
                    } 
                    else 
                    {
                        rectw = 50;
                    }
                }
                
                // Left of centre the x offset is negative and below centre the y offset positive.
                transX = (int) (-scalew * (w - x));
                transY = (int) (scaleh * (y - h));
                rect_left = transX - rectw;// 距離中心左邊寬度
                rect_top = transY - rectw;// 距離中心上邊高度
                rect_right = transX + rectw;// 距離中心右邊寬度
                rect_bottom = transY + rectw;// 距離中心下邊高度
                PPLog.debugLog("Cameraqqw", "transCoor  區域3"
                        + "distX:" + transX + "distY" + transY);
                PPLog.debugLog("Cameraqqw", "transCoor  區域3"
                        + "rectSize:" + rectw + "左:" + rect_left + "上:" + rect_top + "右:"
                        + rect_right + "下:" + rect_bottom);
            } 
            // 右下角區域
            else if (x > w && y > h) 
            {
                PPLog.debugLog("Cameraqqw", "transCoor  區域4");
                // tMargin starts at 50 and shrinks near the right or bottom edge to the smaller
                // remaining edge distance, or near the centre lines to the smaller of x - w and y
                // - h. Example on 1080x1920: touch (1060, 1500) is 20 from the right edge and 420
                // from the bottom, so tMargin is 20.
                int minMargin = 50;
                int tMargin = minMargin;
                if (Global.mCameraPreviewSizeW - x < minMargin
                || Global.mCameraPreviewSizeH - y < minMargin ) 
                {
                    PPLog.debugLog("Cameraqqw", "transCoor  區域4 // 對焦區域超出螢幕");
                    if (Global.mCameraPreviewSizeW - x < minMargin) 
                    {
                        if (Global.mCameraPreviewSizeH - y < minMargin) 
                        {
                            tMargin = Global.mCameraPreviewSizeW - x < Global.mCameraPreviewSizeH - y ? 
                                      Global.mCameraPreviewSizeW - x: Global.mCameraPreviewSizeH - y;
                        } 
                        else 
                        {
                            tMargin = Global.mCameraPreviewSizeW - x;
                        }
                    } 
                    else if (Global.mCameraPreviewSizeH - y < minMargin) 
                    {
                        if (Global.mCameraPreviewSizeW - x < minMargin) 
                        {
                            tMargin = Global.mCameraPreviewSizeW - x < Global.mCameraPreviewSizeH - y ? 
                                      Global.mCameraPreviewSizeW - x: Global.mCameraPreviewSizeH - y;
                        } 
                        else 
                        {
                            tMargin = Global.mCameraPreviewSizeH - y;
                        }
                    }
                } 
                else
                {
                    int distX = x - w;
                    if ((distX < minMargin) || ((y - h) < minMargin)) 
                    {
                        PPLog.debugLog("Cameraqqw", "transCoor  區域4 // 對焦區域超出螢幕 else if");
                        tMargin = y - h;
                        if (distX < tMargin)
                        {
                            tMargin = distX;
                        }
                    }
                }
                transX = (int) (scalew * (x - w));
                transY = (int) (scaleh * (y - h));
                
                rect_left = transX - tMargin;// 距離中心左邊寬度
                rect_top = transY - tMargin;// 距離中心上邊高度
                rect_right = transX + tMargin;// 距離中心右邊寬度
                rect_bottom = transY + tMargin;// 距離中心下邊高度
                PPLog.debugLog(
                        "Cameraqqw",
                        "transCoor  區域4rectSize:" + tMargin + "左:" + rect_left + "上:"
                                + rect_top + "右:" + rect_right + "下:" + rect_bottom);

            }
        }
        
        // No quadrant set the rectangle, so a fixed small area is used instead of an all-zero one.
        if (rect_left == 0 && rect_top == 0 && rect_right == 0 && rect_bottom == 0) 
        {
            rect_left = 203;
            rect_top = -80;
            rect_right = 205;
            rect_bottom = -78;
        }
        // Clamps each edge to the camera area range, e.g. a centre at 990 with half-size 50 ends
        // at 1000 instead of 1040.
        rect_left = rect_left > 1000 ? 1000 : rect_left;
        rect_left = rect_left < -1000 ? -1000 : rect_left;

        rect_top = rect_top > 1000 ? 1000 : rect_top;
        rect_top = rect_top < -1000 ? -1000 : rect_top;

        rect_right = rect_right > 1000 ? 1000 : rect_right;
        rect_right = rect_right < -1000 ? -1000 : rect_right;

        rect_bottom = rect_bottom > 1000 ? 1000 : rect_bottom;
        rect_bottom = rect_bottom < -1000 ? -1000 : rect_bottom;
        // Also set when the point lies outside the preview, so the area setters still run with the
        // fallback rectangle.
        mCheckTouchAres = 1;
        PPLog.debugLog("Cameraqqw", "transCoor  left: " + rect_left
                + " top: " + rect_top + " right: " + rect_right
                + " bottom: " + rect_bottom);
        touch = new int[] { rect_left, rect_top, rect_right, rect_bottom };
        return touch;
    }
    
    /**
     * Sets one metering area of weight 400 on parameters read fresh from the device, only on API
     * level 14 or later, when the camera allows at least one metering area and transCoor has set
     * mCheckTouchAres. mParameters is not updated.
     */
    protected void setPreviewMeteringAreDetect(int exposureRect[])
    {
        if (null != mCameraDevice)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
            {
                Camera.Parameters param = mCameraDevice.getParameters();
                
                List<Camera.Area> areaLst = new ArrayList<Camera.Area>();
                
                if(param.getMaxNumMeteringAreas() > 0 && mCheckTouchAres != 0)
                {
                    Rect expRet = new Rect(exposureRect[0], exposureRect[1], exposureRect[2], exposureRect[3]);
                    areaLst.add(new Camera.Area(expRet, 400));
                    param.setMeteringAreas(areaLst);
                    
                    mCameraDevice.setParameters(param);
                }
            }
        }
    }

    /**
     * Same as the metering setter but for focus areas; mCheckTouchAres is reset to 0 afterwards in
     * every case, so each new touch must run transCoor again.
     */
    protected void setPreviewFocusAreDetect(int exposureRect[])
    {
        if (null != mCameraDevice)
        {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

	            Camera.Parameters param = mCameraDevice.getParameters();
	            List<Camera.Area> areaLst = new ArrayList<Camera.Area>();

	            if (param.getMaxNumFocusAreas() > 0 && mCheckTouchAres != 0) {
	                Rect expRet = new Rect(exposureRect[0], exposureRect[1],
	                        exposureRect[2], exposureRect[3]);
	                areaLst.add(new Camera.Area(expRet, 400));
	
	                param.setFocusAreas(areaLst);
	
	                mCameraDevice.setParameters(param);
	            }
        	}
        }
        mCheckTouchAres = 0;
    }

}
