/*
 * Runs a multi-page calibration wizard for a pen camera inside a host activity. The user goes
 * through guide pages (Actions 1 to 4), chooses a hand, captures a word so OCR can find where it
 * sits, and then practises recognition before going on to the dictionary. Button listeners switch
 * which layout group is visible and set mCalibrateStep; the capture, result and Back-key paths
 * later branch on that value. A capture goes through BitmapCapturedHandler, which writes a JPEG
 * and calls startRecog; that starts a TouchRecogThread under a wake lock. Its result returns
 * through MsgRecogResultHandler to a ProcessRecogResultThread, which crops the word, stores the
 * calibration point and posts handler messages for the UI handlers to act on.
 */
package com.zenvetia.pencam.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.zenvetia.pencam.model.Const;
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
import java.util.List;

/**
 * Fragment whose state is kept in fields shared by the UI thread and ProcessRecogResultThread: the
 * worker writes mCurrWord, mBitmapCut, m_x_value and m_y_value, and the UI-side Msg handlers read
 * them later. The host activity must implement OnFragmentInteractionListener and must forward
 * handler messages and key events to the public methods here.
 */
public class CalibrateFragment extends Fragment {
    private static final String TAG = "CalibrateFragment";

    /**
     * Set in onAttach(Context) and cleared in onDetach; prepareAction5 and the recalibrate branch
     * of GotoDictionary call it without a null check, so they assume the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Assigned by both onAttach overloads; onCreateView, setActionBar, settings access and every
     * runOnUiThread call use it.
     */
    private AppCompatActivity mActivity;
    private LinearLayout mPreviewImageContainer;
    /**
     * Set through setPreviewWidget or setupPreviewImage and cleared by releasePreviewImage.
     */
    private CameraViewInterface mUVCCameraView;

    private View mView;

    private FrameLayout mRootView;                    // 主畫面View

    private RelativeLayout mLinearLayoutAction1;    // Action 1 的版面
    private RelativeLayout mLinearLayoutAction2;    // Action 2 的版面
    private RelativeLayout mLinearLayoutAction3;    // Action 3 的版面
    private RelativeLayout mLinearLayoutAction4;    // Action 4 的版面
    private RelativeLayout mRelativeLayoutAction6;    // Action 5、6 的版面

    /**
     * Values used by the code: 0 to 3 are Actions 1 to 4, 4 is the calibration capture page, and 6
     * is the practice page. Both Previous buttons also treat 5 and 7 as an inner sub-step that
     * steps back by one.
     */
    private int mCalibrateStep; // mCalibrateStep 控制各 View 的顯示狀態
    /**
     * Set to true only by MsgCalibrateSuccessHandler at step 4 and reset by the page-switching
     * code; Button1MsgHandler reads it to decide whether leaving needs a confirmation.
     */
    private boolean mBoolOperationDone; // 校正結果是否已經完成
    /**
     * Every status and result message goes through this handler, and the value held at
     * onCreateView time is the one passed to DictionaryMain; replacing the field later does not
     * change the reference that object already holds.
     */
    protected Handler mHandler;

    /**
     * Cropped image of the recognized word, built on the worker thread; before it is replaced, the
     * previous one moves to mOldCutBitmap.
     */
    private Bitmap mBitmapCut;
    /**
     * Holds the previous crop until MsgUpdateCropRecognizedBitmapHandler has set the new one on
     * the image view and recycles the old one, so the view is never left showing a recycled
     * bitmap.
     */
    private Bitmap mOldCutBitmap;
    /**
     * Placeholder shown when no word was found; built in onAttach and recycled in onDetach.
     */
    private Bitmap mBitmapNoResult;
    /**
     * Calibration point loaded from Settings and written back when a capture passes the check in
     * ProcessRecogResultThread.
     */
    private int mCalibratedX;
    private int mCalibratedY;
    /**
     * Point derived from the last recognized word box, reset to -1 at the start of each result;
     * the report-problem button sends these values with the captured image.
     */
    private int m_y_value = -1;
    private int m_x_value = -1;

    /**
     * Full decoded capture; ProcessRecogResultThread crops from it and then recycles it, so each
     * capture's bitmap is used for one crop only.
     */
    private Bitmap mBitmap;

    private String mCurrWord;

    private DictionaryMain mDictionaryMain;
    private PreferenceInfoManager mPreferenceInfoManager;
    /**
     * A single parameter object reused for every capture: BitmapCapturedHandler fills the image
     * bytes, startRecog fills the centre, languages, angle and hand, and the worker reads the hand
     * and language back.
     */
    private OcrParam mOcrParam = new OcrParam();
    /**
     * Wrapper around mBitmap whose rotation matrix the worker inverts to map OCR rectangles back
     * into mBitmap coordinates.
     */
    private PPRotateBitmap mCurRotateBitmap;

    /**
     * Partial wake lock held from startRecog until MsgRecogResultHandler or onDetach releases it.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Action 3 guide image, decoded once in onCreateView and reused by every prepareAction3 call.
     */
    private Bitmap mBmpFlow;
    /**
     * Action 1 and Action 2 guide images are decoded again each time prepareAction1 or
     * prepareAction2 runs.
     */
    private Bitmap mBmpFlow0;
    private Bitmap mBmpFlow1;
    /**
     * Second decode of the capture, made only at step 6; the worker copies it to draw the
     * crosshair overlay.
     */
    private Bitmap mBmpCameraFlow;

    /**
     * Read from the "Recalibrate" intent extra in onCreateView and askRecalibrate. When it is
     * true, GotoDictionary finishes the activity instead of opening the dictionary, and Back on
     * Action 1 calls GotoDictionary.
     */
    private boolean mBoolRecalibrate; // 要求再做一次校正

    /**
     * prepareAction5 sets it after asking the activity to start the camera, and prepareAction3
     * clears it after sending "go forward", so each entry into the capture page starts the camera
     * only once.
     */
    private boolean mBoolPenCamInitialized; // PenCam 是否已經初始化
    /**
     * Raised by one for each failed calibration capture and saved to Settings;
     * MsgCalibrateFailHandler compares it with Const.ALLOWED_CALIBRATION_FAIL_COUNT.
     */
    private int mCalibratedFailCount;       // 校正失敗的次數

    /**
     * Entries at or above mStepTraceIndex are stale and are overwritten by the next push;
     * onCreateView clears all ten.
     */
    private Button[] mStepTraceArray = new Button[10]; // 用 Array 來紀錄往上走的各歩驟中的各個 Previous button，到按下 Back button 時才用得到
    private int mStepTraceIndex;     // 用來紀錄 mStepTraceArray 使用到第幾個元素了

    // Action 1 的元件
    private ImageView mAction1ImageGuide;   // 在 Action 1 的 ImageView

    // Action 2 的元件
    private ImageView mAction2ImageGuide;   // 在 Action 2 的 ImageView

    // Action 3 的元件
    private ImageView mAction3ImageGuide;   // 在 Action 3 的 ImageView

    private TextView mTvPracticeHint;
    private TextView mTvPracticeResult;
    private TextView mTvRecognitionResultPrompt;
    private LinearLayout mLLPromptArea6;
    private RelativeLayout mRLPromptArea6;
    private LinearLayout mRLPromptArea6_2;
    private ImageView mPracticeResultImageView;

    // Action 5 的元件
    private Button mAction5Previous;
    /**
     * The worker thread reads this view's width and height to size the crop, so they are 0 until
     * it has been laid out.
     */
    private ImageView mCalibrateCapturedImage;
    private ImageView mCalibrateResultImage;
    private TextView mTvCalibrateResult;
    private TextView mAction5TipWindow;
    private RelativeLayout mAction5ButtonArea;
    private Button mAction5Practice;
    private Button mAction5ReportProblem;

    // Action 6 的元件
    private ImageView mRecognitionViewImage;
    /**
     * Mutable copy of mBmpCameraFlow with the crosshair and word drawn on it, made on the worker
     * and shown through runOnUiThread.
     */
    private Bitmap mRecognitionViewBitmap;
    private LinearLayout mAction6ButtonArea;
    private Button mAction6StartWorking;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPLog.debugLog("Dev20180402", "CalibrateFragment.onCreate");
    }

    /**
     * Accessors for the camera preview view; setupPreviewImage fills the same field from the child
     * fragment.
     */
    public CameraViewInterface getPreviewWidget() { return mUVCCameraView; }
    public void setPreviewWidget(CameraViewInterface preview) { mUVCCameraView = preview; }
    /**
     * Must be called before onCreateView, because DictionaryMain is built with this handler there
     * and the capture and result paths post to it.
     */
    public void setHandler(Handler handler) { mHandler = handler; }

    /**
     * Builds the whole wizard once: it reads the recalibrate flag and the stored calibration,
     * looks up every page's views, wires all navigation buttons, shows Action 1 and installs the
     * toolbar. It may jump straight to the dictionary when a calibration already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        // Array 的各元件重設為 null
        for (int i = 0; i < mStepTraceArray.length; i++) {
            // A new view hierarchy makes the Button references of an earlier one stale, so the
            // trace is emptied before any listener can push to it.
            mStepTraceArray[i] = null;
        }

        // 重設 Array 使用到第幾個
        mStepTraceIndex = 0;

        PPLog.debugLog("Dev20180402", "CalibrateFragment.onCreateView");

        // pencam_calibrate_layout 為 Calibrate 主要的Layout，做出來的效果就是完整的 PenCam 的校正畫面
        mView = inflater.inflate(R.layout.pencam_calibrate_layout,container,false);

        PPLog.debugLog("Dev20180402", "CalibrateFragment.onCreateView, mView = " + mView);

        // inflate with attachToRoot false returns the inflated root, so this check only guards
        // against a null layout result.
        if (mView != null) {
            // Defaults to false when the activity is missing or its intent has no extras.
            mBoolRecalibrate = false;

            if (mActivity != null) {
                Intent i = mActivity.getIntent();
                Bundle bd = i.getExtras();
                if (bd != null) {
                    mBoolRecalibrate = bd.getBoolean("Recalibrate", false);
                }
                // When Settings returns null the previous field values stay; at first creation
                // those are 0, not -1.
                int []calibXY = Settings.getPenCameraCalibrateXY(mActivity);
                if (calibXY != null) {
                    mCalibratedX = calibXY[0];
                    mCalibratedY = calibXY[1];
                }
                // The saved fail count is loaded here, but the assignment below sets it back to 0,
                // so each view creation counts calibration failures from zero.
                mCalibratedFailCount = Settings.getPenCameraCalibrateFailCount(mActivity);
            }

            mRootView = mView.findViewById(R.id.activity_calibrate);
            PPLog.debugLog("Dev20180402", "onCreateView, CalibrateFragment.mRootView = " + mRootView);
            mCalibratedFailCount = 0;

            // The preference manager taken from this object supplies the engine mode and the used
            // hand that startRecog reads.
            mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
            mDictionaryMain.setVersion(true);
            mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();

            // Action 3 要顯示的示意圖
            mBmpFlow = Utility.decodeResourceToBitmap(mActivity, R.raw.step5, 1);

            // --- 各個 Action 的版面
            // Action 1
            mLinearLayoutAction1 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_1);
            // Action 2
            mLinearLayoutAction2 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_2);
            // Action 3
            mLinearLayoutAction3 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_3);
            // Action 4
            mLinearLayoutAction4 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_4);
            // Action 5、6
            mRelativeLayoutAction6 = mView.findViewById(R.id.pencamera_calibrate_relative_layout_6);

            // Looked up before prepareAction1 runs, because that method does nothing when the
            // guide view is null.
            mAction1ImageGuide = mView.findViewById(R.id.calibrate_guide_image);
            // Action 1 is the first page shown, so its image is loaded before any button can be
            // pressed.
            prepareAction1(mView);
            // Action 1 的 Cancel button，直接結束
            Button action1_cancel =  mView.findViewById(R.id.action_1_cancel_button);
            // Cancel on the first page ends the activity through the "just finish" command and
            // does not touch the step trace.
            action1_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JustFinish();
                }
            });

            // Action1 的 next step button，點了就可以移往 Action2
            Button action2_Previous = (Button) mView.findViewById(R.id.action_2_cancel_button);
            // action2_Previous is looked up first so this listener can push it onto the trace
            // before Action 2 appears.
            final Button action1_understood = (Button) mView.findViewById(R.id.action_1_understood_button);
            PPLog.debugLog("Dev20180402", "prepare to Action2, action1_understood = " + action1_understood);
            action1_understood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each forward move pushes the target page's Previous button. myOnKeyDown pops
                    // and clicks it, so Back retraces the path. The array holds 10 entries, and
                    // myOnKeyDown and the Previous buttons lower the index.
                    mStepTraceArray[mStepTraceIndex++] = action2_Previous;
                    PPLog.debugLog("Dev20180402", "to Action2, v = " + v);
                    mLinearLayoutAction1.setVisibility(View.GONE);
                    mLinearLayoutAction2.setVisibility(View.VISIBLE);
                    mCalibrateStep = 1;
                    prepareAction2(mView);
                    mLinearLayoutAction2.requestLayout();
                    mView.invalidate();
                }
            });
            // Action 2 的 Previous button，回到 Action 1
            action2_Previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popStepTrace lowers the index only when the top entry is this button. A
                    // click made by myOnKeyDown has already popped, so it does not pop twice.
                    // Example: after Action 1 to 2 the index is 1; tapping this button brings it
                    // to 0, while Back pops to 0 first, then popStepTrace finds nothing to pop.
                    popStepTrace(v);
                    mLinearLayoutAction1.setVisibility(View.VISIBLE);
                    mLinearLayoutAction2.setVisibility(View.GONE);
                    mCalibrateStep = 0;
                    prepareAction1(mView);
                    mLinearLayoutAction1.requestLayout();
                    mView.invalidate();
                }
            });

            // ImageView 做校正時怎樣拿 PenCam 的示意圖
            mAction2ImageGuide = (ImageView) mView.findViewById(R.id.calibrate_guide_image_2);

            // Action2 的 Next Button
            Button action3_Previous = (Button) mView.findViewById(R.id.action_3_cancel_button);
            // The pattern repeats for each forward button: push the next page's Previous button,
            // swap visibility, set the step, then load that page's image.
            Button action2_NextStep = (Button) mView.findViewById(R.id.action_2_next_step_button);
            action2_NextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStepTraceArray[mStepTraceIndex++] = action3_Previous;
                    mLinearLayoutAction2.setVisibility(View.GONE);
                    mLinearLayoutAction3.setVisibility(View.VISIBLE);
                    mCalibrateStep = 2;
                    prepareAction3(mView);
                    mLinearLayoutAction3.requestLayout();
                    mView.invalidate();
                }
            });
            // Action 3 往回上一步，回到 Action 2
            action3_Previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-entering Action 2 re-decodes its guide image through prepareAction2.
                    popStepTrace(view);
                    mLinearLayoutAction2.setVisibility(View.VISIBLE);
                    mLinearLayoutAction3.setVisibility(View.GONE);
                    mCalibrateStep = 1;
                    prepareAction2(mView);
                    mLinearLayoutAction2.requestLayout();
                    mView.invalidate();
                }
            });

            // Action3 的 Next Button，點了就可以移往 Action4
            Button action4_Previous = (Button) mView.findViewById(R.id.action_4_previous_button);
            // Action 3 to Action 4 calls no prepare method, since Action 4 has no guide image to
            // load.
            Button action_3_next_step_button = (Button) mView.findViewById(R.id.action_3_next_step_button);
            action_3_next_step_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStepTraceArray[mStepTraceIndex++] = action4_Previous;
                    mLinearLayoutAction3.setVisibility(View.GONE);
                    mLinearLayoutAction4.setVisibility(View.VISIBLE);
                    mCalibrateStep = 3;
                    mView.invalidate();
                }
            });

            // Action 3 的示意圖
            mAction3ImageGuide = (ImageView) mView.findViewById(R.id.calibrate_guide_image_3);

            // Action 4 往上一步
            action4_Previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // prepareAction3 also sends "go forward" to the activity when the camera was
                    // started earlier, and resets that state.
                    popStepTrace(view);
                    mLinearLayoutAction3.setVisibility(View.VISIBLE);
                    mLinearLayoutAction4.setVisibility(View.GONE);
                    mCalibrateStep = 3;
                    prepareAction3(mView);
                    mLinearLayoutAction3.requestLayout();
                    mView.invalidate();
                }
            });

            // Action 4 的 Start Working 連結，直接進入字典
            TextView mWorkNowTextView = (TextView) mView.findViewById(R.id.action_4_button_start_working);
            // Wraps the current label in an anchor after a few bold non-breaking spaces so it is
            // drawn as a link; the click itself is handled by the listener below, not by the link.
            mWorkNowTextView.setText(Html.fromHtml("<b>&nbsp&nbsp&nbsp&nbsp </b><a href=\"\">"+mWorkNowTextView.getText().toString()+"</a>"));
            mWorkNowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoDictionary();
                }
            });

            // Action 5 的各個物件指定
            // ---- Previous button，Action 5 往哪裡走，要看 mCalibrateStep 是 4 還是 5
            mAction5Previous = (Button) mView.findViewById(R.id.action_5_previous_button);

            // Action 4 的 left-handed button，往 Action 5 前進
            Button action_4_left_hand_button = (Button) mView.findViewById(R.id.action_4_left_hand_button);
            // Both hand buttons differ only in the value saved through
            // Settings.setPenCameraUsedHand. Each replaces Action 4 with the combined Action 5/6
            // layout at step 4, and prepareAction5 asks the activity to start the camera.
            action_4_left_hand_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStepTraceArray[mStepTraceIndex++] = mAction5Previous;
                    Settings.setPenCameraUsedHand(mActivity, Const.UsedHand.LEFT);
                    mLinearLayoutAction4.setVisibility(View.GONE);
                    mRelativeLayoutAction6.setVisibility(View.VISIBLE);
                    mCalibrateStep = 4;
                    prepareAction5(mView);
                    mLinearLayoutAction4.requestLayout();
                    mView.invalidate();
                }
            });

            // Action 4 的 right-handed button，往 Action 5 前進
            Button action_4_right_hand_button = (Button) mView.findViewById(R.id.action_4_right_hand_button);
            action_4_right_hand_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStepTraceArray[mStepTraceIndex++] = mAction5Previous;
                    Settings.setPenCameraUsedHand(mActivity, Const.UsedHand.RIGHT);
                    mLinearLayoutAction4.setVisibility(View.GONE);
                    mRelativeLayoutAction6.setVisibility(View.VISIBLE);
                    mCalibrateStep = 4;
                    prepareAction5(mView);
                    mLinearLayoutAction4.requestLayout();
                    mView.invalidate();
                }
            });
            // Action 5 的 image view，用來顯示 Camera 拍下的 "provide" 字
            mCalibrateCapturedImage = (ImageView) mView.findViewById(R.id.capture_image_view_5);
            // Action 5 的 image view，用來顯示成功、失敗
            mCalibrateResultImage = (ImageView)mView.findViewById(R.id.practice_result_image_6);
            // Action 5 的 Text view，用來顯示成功、失敗的文字
            mTvCalibrateResult = (TextView) mView.findViewById(R.id.tv_practice_result_6);
            // Action 5 的 Skip Calibration 或 Start Practice
            mAction5Practice = (Button) mView.findViewById(R.id.action_5_button_start_working);
            // Shared Previous for the capture page. From sub-step 5 it only swaps prompt areas and
            // clears the captured image. At step 4 or below it pops the trace and returns to
            // Action 4 by way of prepareAction3, which clears mBoolPenCamInitialized, so the next
            // entry starts the camera again.
            mAction5Previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCalibrateStep == 5) {
                        mRLPromptArea6.setVisibility(View.VISIBLE);
                        mLLPromptArea6.setVisibility(View.GONE);
                        mCalibrateCapturedImage.setImageDrawable(null);
                        mCalibrateStep--;
                        mView.invalidate();
                    } else if (mCalibrateStep <= 4) {
                        popStepTrace(view);
                        mLinearLayoutAction4.setVisibility(View.VISIBLE);
                        mRelativeLayoutAction6.setVisibility(View.GONE);
                        mCalibrateStep = 3;
                        prepareAction3(mView);
                        mLinearLayoutAction3.requestLayout();
                        mView.invalidate();
                    }
                }
            });
            // The same button reads "Skip calibration" or "Start practice"; either way it turns
            // the Action 5/6 layout into the practice view at step 6 and clears the done flag.
            mAction5Practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prepareAction6(mView);
                    mBoolOperationDone = false;
                    mCalibrateStep = 6;
                    mRelativeLayoutAction6.requestLayout();
                    mView.invalidate();
                }
            });

            // Action 5 的 Report problem button，校正失敗次數達到 Const.ALLOWED_CALIBRATION_FAIL_COUNT 時才顯示
            mAction5ReportProblem = (Button) mView.findViewById(R.id.action_5_button_report_problem);
            // Shown only after too many failures. It sends "go forward", opens the error-report
            // email with the last capture file and the last word point (-1 when none was found),
            // and in recalibrate mode also sends "special process for settings".
            mAction5ReportProblem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PPLog.debugLog("Dev20180424", "應該進行問題回報, 然後是否結束校正?");

                    if (mListener != null)
                        mListener.onFragmentInteraction("go forward");
                    // Same file that BitmapCapturedHandler overwrites on each capture.
                    String fullPathFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
                    VersionManage.showEmailError(CalibrateFragment.this.getActivity(), false, fullPathFileName, new Integer(m_x_value), new Integer(m_y_value));
                    if (mBoolRecalibrate && mListener != null) {
                        mListener.onFragmentInteraction("special process for settings");
                    }
                }
            });

            // These prompt areas are swapped by the page and result handlers: the linear one holds
            // the capture or practice view, and the relative one holds the result icon and text.
            mLLPromptArea6 = (LinearLayout)mView.findViewById(R.id.ll_prompt_area_6);
            mRLPromptArea6= (RelativeLayout)mView.findViewById(R.id.rl_prompt_area_6_0);
            mRLPromptArea6_2= (LinearLayout)mView.findViewById(R.id.rl_prompt_area_6_2);

            mTvPracticeHint = (TextView)mView.findViewById(R.id.tv_practice_result_6);
            mTvPracticeResult = (TextView)mView.findViewById(R.id.tv_practice_result_6);

            mPracticeResultImageView = (ImageView)mView.findViewById(R.id.practice_result_image_6);

            Button action6_previous = (Button)mView.findViewById(R.id.action_6_previous_button);
            // The practice page's Previous. From sub-step 7 it clears the overlay and re-enables
            // Start Working; otherwise it rebuilds the capture page through prepareAction5 and
            // sets step 4. It does not change the step trace.
            action6_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCalibrateStep == 7) {
                        mRLPromptArea6.setVisibility(View.VISIBLE);
                        mLLPromptArea6.setVisibility(View.GONE);
                        mRecognitionViewImage.setImageDrawable(null);
                        mAction6StartWorking.setEnabled(true);
                        mBoolOperationDone = false;
                        mCalibrateStep--;
                        mView.invalidate();
                    } else if (mCalibrateStep <= 6) {
                        prepareAction5(mView);
                        mBoolOperationDone = false;
                        mCalibrateStep = 4;
                        mLinearLayoutAction4.requestLayout();
                        mView.invalidate();
                    }
                }
            });

            // Action 6 的 Start Working Button 會進入字典
            mAction6StartWorking = (Button) mView.findViewById(R.id.action_6_button_start_working);
            // Start Working goes through GotoDictionary, so in recalibrate mode it finishes the
            // activity instead.
            mAction6StartWorking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoDictionary();
                }
            });
            // Practice overlay image and the "recognizing" prompt; the two swap visibility while
            // the worker runs.
            mRecognitionViewImage = mView.findViewById(R.id.camera_view_image_6_2);
            mTvRecognitionResultPrompt = mView.findViewById(R.id.recognition_result_prompt_6_2);

            // --- Action 6 的按鈕區
            mAction6ButtonArea = mView.findViewById(R.id.pencamera_button_area_6);
            // --- Action 5 的提示文字
            mAction5TipWindow = mView.findViewById(R.id.tv_calibrate_tips_5);
            // --- Action 5 的按鈕區
            mAction5ButtonArea = mView.findViewById(R.id.pencamera_button_area_5);

            // 從 Action 1 開始
            mLinearLayoutAction1.setVisibility(View.VISIBLE);
            mLinearLayoutAction2.setVisibility(View.GONE);
            mLinearLayoutAction3.setVisibility(View.GONE);
            mLinearLayoutAction4.setVisibility(View.GONE);
            // onStart runs after onCreateView and sets the Action 5/6 layout to GONE again.
            mRelativeLayoutAction6.setVisibility(View.VISIBLE);

            // Container into which attachPreviewImage places the camera view.
            mPreviewImageContainer = mView.findViewById(R.id.calibrate_ll_camera_view_container);

            Toolbar toolbar = (Toolbar)mView.findViewById(R.id.toolbar);

            // The toolbar must become the support action bar before setActionBar, which reads
            // getSupportActionBar and casts the custom view's parent to Toolbar.
            mActivity.setSupportActionBar(toolbar);
            setActionBar(R.layout.calibrate_actionbar);
            // 用來讓螢幕不會進 sleeping 狀態
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Skips the wizard when a stored point exists and no recalibration was asked for. Because
        // the fields start at 0, a null result from Settings also passes this check.
        if (mCalibratedX != -1 && mCalibratedY != -1 && mBoolRecalibrate == false)
            GotoDictionary();
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        // 註冊與 Activity 互動的物件，這樣，Activity 才能觸動 Fragment 執行某些動作
        super.onAttach(context);
        PPLog.debugLog("Dev20180402", "CalibrateFragment.onAttach(Context)");
        PPLog.releaseLog(TAG, "Calibrate, onAttach with Parameter context = " + context);
        // Throws for any host that is not a listener, so mListener is non-null from attach until
        // onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }

        // Built on every attach from the no-result drawable; onDetach recycles it.
        mBitmapNoResult = Utility.generateNoResultBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.img_no_result));
    }

    /**
     * Deprecated in API 23.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PPLog.debugLog("Dev20180402", "CalibrateFragment.onAttach(Activity)");
        // Casts without a check, so the host activity must be an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onDetach() {
        // 解除註冊進來的 listener
        super.onDetach();

        PPLog.debugLog("Dev20180402", "CalibrateFragment.onDetach");
        // Detaching releases any wake lock still held by a running recognition.
        releaseWakeLock();
        if (mBitmapNoResult != null) {
            mBitmapNoResult.recycle();
            mBitmapNoResult = null;
        }
        // After this, listener calls without a null check would fail, so no page change should run
        // once the fragment is detached.
        mListener = null;
    }

    /**
     * Each start shows Action 1 only, while mCalibrateStep and the step trace keep their values.
     */
    @Override public void onStart() {
        super.onStart();
        PPLog.debugLog("Dev20180402", "CalibrateFragment.onStart");
        if (mLinearLayoutAction1 != null)
            mLinearLayoutAction1.setVisibility(View.VISIBLE);
        if (mLinearLayoutAction2 != null)
            mLinearLayoutAction2.setVisibility(View.GONE);
        if (mLinearLayoutAction3 != null)
            mLinearLayoutAction3.setVisibility(View.GONE);
        if (mLinearLayoutAction4 != null)
            mLinearLayoutAction4.setVisibility(View.GONE);
        if (mRelativeLayoutAction6 != null)
            mRelativeLayoutAction6.setVisibility(View.GONE);
        if (mView != null)
            mView.requestLayout();
        if (mView != null)
            mView.invalidate();
    }

    /**
     * 設置 ActionBar
     *
     * @param resId
     */

    protected void setActionBar(int resId) {
        // Replaces the action bar content with the given layout, full width and height, with no
        // icon, title or home element.
        PPLog.debugLog("Dev20180402", "CalibrateFragment.setActionBar");
        // Inflated with a null parent; setCustomView below attaches it to the toolbar.
        RelativeLayout abView = (RelativeLayout) LayoutInflater
                .from(mActivity).inflate(resId, null);
        // 1.取得ActionBar。
        ActionBar supportActionBar = mActivity.getSupportActionBar();
        if (supportActionBar != null) {
            // 2.設置是否會自定義 ActionBar 的布局
            supportActionBar.setDisplayShowCustomEnabled(true);
            // 3.將自己的 ActionBar 布局添加到系統顯示爲 ActionBar 上
            supportActionBar.setCustomView(abView, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 4.設置顯示圖標
            supportActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            // 5.隱藏掉 Title 否則自定義的 Title 是不會顯示的
            supportActionBar.setDisplayShowTitleEnabled(false);
            // 6.隱藏 Home
            supportActionBar.setDisplayShowHomeEnabled(false);

            // 去除 Toolbar 的間距
            Toolbar parent = (Toolbar)abView.getParent();
            // The parent is the Toolbar because the support action bar was set from a Toolbar in
            // onCreateView; the insets and padding are cleared so the custom layout reaches the
            // edges.
            parent.setContentInsetsAbsolute(0,0);
            parent.setContentInsetsRelative(0,0);
            parent.setPadding(0,0,0,0);
        }
    }

    /**
     * interface，用來讓 Fragment 與 Activity 互動的介面
     * 是一個內部介面
     */
    public interface OnFragmentInteractionListener {
        /**
         * Commands used by this fragment: "go forward", "reset go forward", "init
         * CalibrateFragment", "retry connect", "goto Dictionary", "just finish" and "special
         * process for settings".
         */
        void onFragmentInteraction(String msg);
    }

    /**
     * Child fragment container for setupPreviewImage; it is the same view that attachPreviewImage
     * adds to.
     */
    public int getPreviewWidgetContainerId() { return R.id.calibrate_ll_camera_view_container; }

    /**
     * 用來填入 callbackFragment 至 Preview 的 ContainerView
     * @param callbackFragment
     * @param inputPreviewWidget
     */
    public void setupPreviewImage(final Fragment callbackFragment, final CameraViewInterface inputPreviewWidget) {
        // Child transactions on a fragment that is not added would fail, so the call does nothing
        // before attach and after detach.
        if (!isAdded()) {
            // isAdded: Return true if the fragment is currently added to its activity.
            return;
        }

        final FragmentManager manager = this.getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // Replace swaps any earlier preview fragment in the container for the new one.
        transaction.replace(this.getPreviewWidgetContainerId(), callbackFragment);
        transaction.commit();
        // Runs the commit right away so the child fragment exists before its preview widget is
        // read below.
        manager.executePendingTransactions(); // 執行等待中的 transactions

        // The cast requires callbackFragment to be a PreviewImageFragment; any other type throws
        // ClassCastException.
        mUVCCameraView = ((PreviewImageFragment) callbackFragment).getPreviewWidget();
        if (mUVCCameraView != null) {
            // 1.7777... is 16/9, a 16:9 preview.
            mUVCCameraView.setAspectRatio(1.7777777777777777);
        }
    }

    public void releasePreviewImage(Fragment fragment) {
        // When not added it returns before clearing mUVCCameraView, so the old widget reference is
        // kept.
        if (!isAdded()) {
            // isAdded: Return true if the fragment is currently added to its activity.
            return;
        }
        final FragmentManager manager = this.getChildFragmentManager();
        List<Fragment> list = manager.getFragments();

        if (list != null) {
            // Removes the fragment only if this child manager holds it; the widget reference is
            // cleared in either case.
            if (list.contains(fragment)) {
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                manager.executePendingTransactions();
            }
        }
        mUVCCameraView = null;
    }

    public void attachPreviewImage(CameraViewInterface camera) {
        // Does nothing until onCreateView has found the container.
        if (mPreviewImageContainer != null) {
            View view = (View) camera;
            // A view can have only one parent and addView throws IllegalStateException otherwise,
            // so the camera view is first taken out of any earlier container.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            mPreviewImageContainer.addView(view);
        }
    }

    public void detachPreviewImages() {
        if (mPreviewImageContainer != null) {
            int index, childCount;
            childCount = mPreviewImageContainer.getChildCount();

            // Walks from the last child to the first so a removal does not shift children that are
            // still to be visited.
            for (index = childCount - 1; index >= 0; index--) {
                View childView = mPreviewImageContainer.getChildAt(index);

                // Only camera views are removed; other children of the container stay.
                if (childView instanceof CameraViewInterface)
                    mPreviewImageContainer.removeView(childView);
            }
        }
    }

    /**
     * Action 1：填入 Action 1 圖片
     *
     * @param view
     */
    private void prepareAction1(View view) {
        if (mAction1ImageGuide != null) {
            // Decoded again on every call and assigned over the earlier mBmpFlow0.
            mBmpFlow0 = Utility.decodeResourceToBitmap(mActivity, R.raw.step1_and_2, 1);
            mAction1ImageGuide.setImageBitmap(mBmpFlow0);
        }
        // mRootView must already be set; onCreateView assigns it before the first call.
        mRootView.requestLayout();
    }

    /**
     * Like prepareAction1, but for the Action 2 guide image.
     */
    private void prepareAction2(View view) {
        // 這裡會顯示示意圖
        PPLog.debugLog("Dev20180402", "prepareAction2, mAction2ImageGuide = " + mAction2ImageGuide);
        PPLog.debugLog("Dev20180402", "prepareAction2, mRootView = " + mRootView);
        if (mAction2ImageGuide != null) {
            mBmpFlow1 = Utility.decodeResourceToBitmap(mActivity, R.raw.step3_and_4, 1);
            mAction2ImageGuide.setImageBitmap(mBmpFlow1);
        }
        mRootView.requestLayout();
    }

    /**
     * Shows the image decoded in onCreateView, so mBmpFlow must not be recycled while this page
     * can be shown.
     */
    private void prepareAction3(View view) {
        // 這裡會顯示示意圖
        if (mAction3ImageGuide != null) {
            mAction3ImageGuide.setImageBitmap(mBmpFlow);
        }
        mRootView.requestLayout();
        // PenCam 已經初始化過時，通知 Activity "go forward"，並重設初始化狀態
        if (mBoolPenCamInitialized == true && mListener != null) {
            mListener.onFragmentInteraction("go forward");
            mBoolPenCamInitialized = false;
        }
    }

    /**
     * Resets the shared Action 5/6 layout to the calibration-capture state: white background,
     * enabled Previous and "Skip calibration", capture prompt shown, old crop recycled, and
     * practice controls hidden.
     */
    private void prepareAction5(View view) {
        mRelativeLayoutAction6.setBackgroundColor(getResources().getColor(R.color.white));
        mAction5Previous.setVisibility(View.VISIBLE);
        mAction5Previous.setEnabled(true);
        mAction5Practice.setEnabled(true);
        mAction5Practice.setText(R.string.Com_skip_calibration);

        // A fresh calibration attempt has no result yet, so Button1MsgHandler will ask before
        // leaving.
        mBoolOperationDone = false;
        mLLPromptArea6.setVisibility(View.VISIBLE);
        mRLPromptArea6.setVisibility(View.GONE);
        mCalibrateCapturedImage.setVisibility(View.VISIBLE);
        mCalibrateCapturedImage.setImageBitmap(null);
        // The image view is cleared first so the bitmap is no longer shown when it is recycled.
        if (mBitmapCut != null) {
            mBitmapCut.recycle();
            mBitmapCut = null;
        }
        mAction5TipWindow.setVisibility(View.VISIBLE);
        mAction5ButtonArea.setVisibility(View.VISIBLE);
        mAction6ButtonArea.setVisibility(View.GONE);
        mRLPromptArea6_2.setVisibility(View.GONE);
        mRootView.requestLayout();
        // 這裡會觸發啟動 PenCam
        if (mBoolPenCamInitialized == false) {
            // Sent in this order: reset, then init. The flag is set afterwards so later calls skip
            // both until prepareAction3 clears it.
            mListener.onFragmentInteraction("reset go forward");
            mListener.onFragmentInteraction("init CalibrateFragment");
            mBoolPenCamInitialized = true;
        }
    }

    /**
     * Turns the Action 5/6 layout into the practice view: it hides the capture image, tips and
     * capture buttons and shows the practice prompt, result views and Start Working button.
     */
    private void prepareAction6(View view) {
        mLLPromptArea6.setVisibility(View.VISIBLE);
        mRLPromptArea6.setVisibility(View.GONE);
        mCalibrateCapturedImage.setVisibility(View.GONE);
        mAction5TipWindow.setVisibility(View.GONE);
        mAction5ButtonArea.setVisibility(View.GONE);

        mRLPromptArea6_2.setVisibility(View.VISIBLE);
        mTvPracticeHint.setVisibility(View.VISIBLE);
        mTvPracticeResult.setVisibility(View.VISIBLE);
        mPracticeResultImageView.setVisibility(View.VISIBLE);

        mAction6ButtonArea.setVisibility(View.VISIBLE);
        mRLPromptArea6_2.setVisibility(View.VISIBLE);
        // In recalibrate mode the button gets a different label; otherwise it keeps the text from
        // the layout.
        if (mBoolRecalibrate)
            mAction6StartWorking.setText(R.string.Com_pencamera_calibration_start_working);
        mRootView.requestLayout();
        // prepareAction5 sets the background back to white when the user returns to the capture
        // page.
        mRelativeLayoutAction6.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * In recalibrate mode it clears the flag and sends the settings command and then "just
     * finish"; otherwise it sends "retry connect" and then "goto Dictionary".
     */
    private void GotoDictionary() {
        if (mBoolRecalibrate) {
            mBoolRecalibrate = false;
            mListener.onFragmentInteraction("special process for settings");
            mListener.onFragmentInteraction("just finish");
        } else {
            if (mListener != null) {
                mListener.onFragmentInteraction("retry connect");
                mListener.onFragmentInteraction("goto Dictionary");
            }
        }
    }

    private void releaseWakeLock() {
        // Releasing a reference-counted wake lock that is not held throws a RuntimeException, so
        // it is released only while held.
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

    private void popStepTrace(View v) {
        // Pops only when the top entry is v. Example: after Action 1, 2, 3 the array holds
        // action2_Previous and action3_Previous with index 2; tapping action3_Previous on screen
        // brings it to 1, while a second call for the same button finds action2_Previous on top
        // and does nothing.
        if (mStepTraceIndex > 0 && mStepTraceArray[mStepTraceIndex - 1] == v)
            mStepTraceIndex--;
    }

    /**
     * The "just finish" command goes to the host; a detached fragment with a null listener ignores
     * the press.
     */
    private void JustFinish() {
        if (mListener != null) {
            mListener.onFragmentInteraction("just finish");
        }
    }

    /**
     * Called by the host when the camera opens; on the first page it makes sure only Action 1 is
     * visible, and on any later step it leaves the layout alone.
     */
    public void CameraOpenHandler() {
        PPLog.debugLog("CalibrateFragment", "CalibrateFragment, CameraOpenHandler, mCalibrateStep = " + mCalibrateStep);
        PPLog.debugLog("Dev20180402", "CalibrateFragment, CameraOpenHandler, mCalibrateStep = " + mCalibrateStep);
        if (mCalibrateStep < 1) {
            mLinearLayoutAction1.setVisibility(View.VISIBLE);
            mLinearLayoutAction2.setVisibility(View.GONE);
            mLinearLayoutAction3.setVisibility(View.GONE);
            mLinearLayoutAction4.setVisibility(View.GONE);
            mRelativeLayoutAction6.setVisibility(View.GONE);
        }
    }

    /**
     * 將 Camera 拍下的圖片存檔後開始辨識
     *
     * @param bitmapCaptured
     */
    public void BitmapCapturedHandler(Bitmap bitmapCaptured) {
        // Writes the capture to a fixed JPEG file, reads the bytes back into mOcrParam, decodes
        // mBitmap from them and starts recognition. At step 6 it also keeps a second decoded copy
        // for the practice overlay. Any exception is turned into message 1 on the handler.
        Boolean errFlag = false;
        File file;

        try {
            // Message 2 is posted on entry and message 1 only on failure; the handler decides what
            // they do.
            if (mHandler != null)
                mHandler.sendMessage(mHandler.obtainMessage(2, "CalibrateFragment.BitmapCapturedHandler"));

            // Each capture overwrites the same file, which the report-problem button also sends.
            String fullPathFileName = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/img_temp2.jpg";
            file = new File(fullPathFileName);

			//-- 將 Captured Bitmap 塞入檔案中，需要先有 BufferedOutputStream bos，再 compress 到 bos 中
            BufferedOutputStream bos;
            // If the directory does not exist, the FileOutputStream constructor throws
            // FileNotFoundException, which sets errFlag.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // The resulting image is written to the given output stream.
            bitmapCaptured.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // The input bitmap is recycled here, so the caller must not use it after this call;
            // the rest of the code works from the JPEG bytes.
            bitmapCaptured.recycle();
            // Closing flushes the buffered stream, so the file is complete before readFile reads
            // it back.
            bos.close();    // Must to call at the end

            // The same bytes feed both native bitmap creation in startRecog and every decode
            // below.
            mOcrParam.mImageData = Utility.readFile(fullPathFileName);

            // Only at practice step 6 is a separate copy kept, because the worker draws the
            // crosshair over it after mBitmap has been recycled.
            if (mCalibrateStep == 6) {
                if (mBmpCameraFlow != null) {
                    mBmpCameraFlow.recycle();
                    mBmpCameraFlow = null;
                }

                mBmpCameraFlow = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
                // Views may only be changed on the UI thread, and this handler may run elsewhere,
                // so the prompt swap is posted.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 辨識中：先隱藏辨識畫面，顯示提示文字
                        mRecognitionViewImage.setVisibility(View.GONE);
                        mTvRecognitionResultPrompt.setVisibility(View.VISIBLE);
                    }
                });
            }

            mBitmap = BitmapFactory.decodeByteArray(mOcrParam.mImageData, 0, mOcrParam.mImageData.length);
            if (fullPathFileName.endsWith(".jpg")) {
                // The OCR centre is horizontally centred at fixed y 580; a 1280-wide capture gives
                // centre x 640. ProcessRecogResultThread draws its fallback crosshair at the same
                // point.
                startRecog((short) (mBitmap.getWidth() / 2), (short) 580, fullPathFileName, null);
            } else {
                startRecog((short) (mBitmap.getWidth() / 2), (short) 580, fullPathFileName, null);
            }

        } catch (FileNotFoundException e) {
            // File did not generate when opening bos, or write to bos after bos being closed
            e.printStackTrace();
            errFlag = true;
        } catch (IOException e) {
            // No such file or directory, or error closing bos
            e.printStackTrace();
            errFlag = true;
        }catch (Exception e) {
            e.printStackTrace();
            errFlag = true;
        }
        // A single error message is posted for all three catch branches.
        if (errFlag && mHandler != null)
            mHandler.sendMessage(mHandler.obtainMessage(1, "CalibrateFragment.BitmapCapturedHandler 發生例外"));
    }   // BitmapCapturedHandler

    /**
     * Fills the OCR parameters, builds the native bitmap from the JPEG buffer or from a .bmp path,
     * wraps mBitmap for rotation, opens the OCR database for engine mode 5, reads the used hand,
     * and starts TouchRecogThread under a fresh partial wake lock.
     */
    private void startRecog(short execute_center_x, short execute_center_y,
                            String fullPathOCRbitmapFileName, String filePathDebug) {

        try {
            // Recognition is fixed to English words with Traditional Chinese as the translation
            // language.
            mOcrParam.mCenterX = execute_center_x;
            mOcrParam.mCenterY = execute_center_y;
            mOcrParam.mRecogLang = "en";
            mOcrParam.mTranLang = "zh-TW";
            mOcrParam.mCameraAngle = 0; // 設定 Camera 的角度為 0
            String imageFilePath;

            // Without a path no image can be given to OCR, so an error message is posted and
            // nothing starts.
            if (fullPathOCRbitmapFileName == null) {
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(
                            1, "CalibrateFragment.startRecog, 沒有提供圖片路徑"));
                }
                return;
            }
            imageFilePath = fullPathOCRbitmapFileName;

            // The extension picks how the native side gets the image; a path with any other ending
            // creates no native bitmap here.
            if (imageFilePath.endsWith(".jpg")) {
                JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData, mOcrParam.mImageData.length);
            } else if (imageFilePath.endsWith(".bmp")) {
                JNIOCRSDK.PP_CreateBitmap_By_File(imageFilePath.getBytes());
            }
            // mBitmap must already be decoded; BitmapCapturedHandler does that just before
            // calling.
            mCurRotateBitmap = new PPRotateBitmap(mBitmap);

            if (mCurRotateBitmap != null && null != mCurRotateBitmap) {
                // 把OCR 引擎選好

                if ( mPreferenceInfoManager.getEngineMode() == 5 ) {
                    // getStarDictEngine may return null, so the database is opened only when an
                    // engine is present.
                    StarDict dict = mDictionaryMain.getStarDictEngine();
                    if ( null != dict )
                        dict.openOCRDatabase();
                }
                // The hand passed to OCR comes from the dictionary preferences, where Action 4
                // stores it through Settings.setPenCameraUsedHand.
                mOcrParam.mUsedHand = (short) mPreferenceInfoManager.getUsedHand();

                // 辨識時保持 CPU 運作
                PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while TouchRecogThread recognizes.
                // Each call releases the lock before it and creates a new one; the result and
                // onDetach release it.
                releaseWakeLock();
                // The lock is created again on each call, after the earlier one was released
                // above.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Calibration:TouchRecogThread");
                mWakeLock.acquire();
                // The thread reports back through mHandler; the host must route its result message
                // to MsgRecogResultHandler.
                TouchRecogThread recogThread = new TouchRecogThread(mActivity, mHandler, mOcrParam, filePathDebug, fullPathOCRbitmapFileName, true);
                recogThread.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mHandler != null)
                mHandler.sendMessage(mHandler.obtainMessage(1, "CalibrateFragment.startRecog 發生例外"));
        }
    }

    /**
     * Returns true when the user is on the capture page (4) or the practice page (6) and
     * mBoolOperationDone is still false, meaning the caller should confirm before leaving; on
     * every other step it returns false.
     */
    public Boolean Button1MsgHandler() {
        // 只有在 Action 5、Action 6 要回到 Dictionary 時要做確認
        if ((mCalibrateStep == 4 && mBoolOperationDone == false) ||
                (mCalibrateStep == 6 && mBoolOperationDone == false)) {
            return true;
        } else {
            return false;
        }
    }   //  Button1MsgHandler

    /**
     * UI-thread response to a passed check. At step 4 it shows the success icon, hides Previous
     * and Report, turns the Skip button into "Start practice" and marks the operation done. At
     * step 6 it shows practice success and enables Start Working. Other steps are ignored.
     */
    public void MsgCalibrateSuccessHandler() {
        if(mCalibrateStep == 4) {
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);
            mCalibrateStep = 4;
            mCalibrateResultImage.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_success));
            mTvCalibrateResult.setText(R.string.Com_pencamera_calibration_success);
            mAction5Previous.setVisibility(View.INVISIBLE);
            mAction5Previous.setEnabled(false);
            mAction5Practice.setVisibility(View.VISIBLE);
            mAction5Practice.setEnabled(true);
            mAction5Practice.setText(R.string.Com_start_practice);
            mAction5ReportProblem.setVisibility(View.GONE);
            mAction5ReportProblem.setEnabled(false);
            // Only this branch sets the done flag, so after a successful calibration
            // Button1MsgHandler no longer asks for confirmation at step 4.
            mBoolOperationDone = true;
            mRLPromptArea6.invalidate();
        } else if (mCalibrateStep == 6) {
            // At step 6 the done flag stays unchanged.
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);
            mCalibrateStep = 6;
            mPracticeResultImageView.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_success));
            mTvPracticeResult.setText(R.string.Com_pencamera_practice_success);
            mAction6StartWorking.setEnabled(true);
            mRLPromptArea6.invalidate();
        }
    }

    /**
     * UI-thread response to a failed check, on the same steps as the success handler: it shows the
     * fail icon and text, keeps Skip enabled at step 4, and enables Start Working at step 6.
     */
    public void MsgCalibrateFailHandler() {
        if (mCalibrateStep == 4) {
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);
            mCalibrateStep = 4;
            mCalibrateResultImage.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_fail));
            mTvCalibrateResult.setText(R.string.Com_pencamera_calibration_fail);
            mAction5Practice.setEnabled(true);
            mAction5Practice.setText(R.string.Com_skip_calibration);

            // mCalibratedFailCount has already been raised by the worker before the fail message
            // is posted. With a limit of 3, the third failed capture gives a count of 3, and the
            // Skip button is replaced by the Report button.
            if (mCalibratedFailCount >= Const.ALLOWED_CALIBRATION_FAIL_COUNT) {
                mAction5Practice.setVisibility(View.GONE);
                mAction5ReportProblem.setVisibility(View.VISIBLE);
                mAction5ReportProblem.setEnabled(true);
            }
            mRLPromptArea6.invalidate();
        } else if (mCalibrateStep == 6) {
            mLLPromptArea6.setVisibility(View.GONE);
            mRLPromptArea6.setVisibility(View.VISIBLE);
            mCalibrateStep = 6;
            mPracticeResultImageView.setImageDrawable(mActivity.getDrawable(R.drawable.ic_calibration_fail));
            mTvPracticeResult.setText(R.string.Com_pencamera_practice_fail);
            mAction6StartWorking.setEnabled(true);
            mRLPromptArea6.invalidate();
        }
    }

    /**
     * Shows the worker's crop in the capture image view, or the placeholder when no word was
     * recognized, then recycles the earlier crop. Message 16 is posted first and message 1 last.
     */
    public void MsgUpdateCropRecognizedBitmapHandler(Message msg) {
        mHandler.sendEmptyMessage(16);
        // mCurrWord and mBitmapCut are written by ProcessRecogResultThread, so this must run after
        // that thread has finished processing.
        if (mCurrWord != null && mCurrWord.length() > 0) {
            PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmap = " + mBitmap);
            PPLog.debugLog(TAG, "MsgUpdateCropRecognizedBitmapHandler, mBitmapCut = " + mBitmapCut);
            if (mBitmapCut != null) {
                try {
                    mCalibrateCapturedImage.setImageBitmap(mBitmapCut);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                // 會沒有圖片就 bug 了
                PPLog.debugLog(TAG, "what!? mBitmap == null?");
                try {
                    mCalibrateCapturedImage.setImageBitmap(mBitmapNoResult);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            // 沒有辨識結果，顯示找不到結果的圖片
            PPLog.debugLog(TAG, "what!? mCurrWord is null or empty?");
            // With no word, the current crop is dropped after the placeholder has been set, so the
            // view no longer references it.
            try {
                mCalibrateCapturedImage.setImageBitmap(mBitmapNoResult);
                if (mBitmapCut != null) {
                    mBitmapCut.recycle();
                    mBitmapCut = null;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Recycled only after the view has a new bitmap, so the old crop is no longer on screen.
        if (mOldCutBitmap != null) {
            mOldCutBitmap.recycle();
            mOldCutBitmap = null;
        }
        if (mHandler != null)
            mHandler.sendMessage(mHandler.obtainMessage(1, "CalibrateFragment.MsgUpdateCropRecognizedBitmapHandler"));
    }   // MsgUpdateCropRecognizedBitmapHandler

    /**
     * Recognition has ended, so the CPU lock is released before the result is processed on a
     * worker thread, away from the UI thread.
     */
    public void MsgRecogResultHandler(Message msg) {
        releaseWakeLock();
        OCR_RECOG_INFO info = (OCR_RECOG_INFO) msg.obj;
        // mActivity is passed as the context, but the thread reads the fragment's fields directly.
        new ProcessRecogResultThread(mActivity, info).start();
    }

    /**
     * Worker that turns one OCR result into a crop, a calibration or practice check, a saved point
     * and handler messages. Its sleeps and bitmap work stay off the UI thread, and view changes
     * are posted through runOnUiThread.
     */
    class ProcessRecogResultThread extends Thread {
        private OCR_RECOG_INFO mInfo = null;

        public ProcessRecogResultThread(Context context, OCR_RECOG_INFO inputInfo) {
            if (inputInfo != null)
                mInfo = inputInfo;
        }

        @Override
        public void run() {

            OCR_RECOG_INFO info = mInfo;

            // Only the first entry of the parsed result is used as the recognized word.
            mCurrWord = Utility.parseRecogResultString(mActivity, info.mWord)[0];
            // Resetting to -1 means a capture with no word is reported with coordinates -1, -1.
            m_x_value = -1;
            m_y_value = -1;

            if (mCurrWord != null && mCurrWord.length() > 0) {
                // View size is read from this thread; before layout both values are 0, which skips
                // the scale-up branch below.
                int targetWidth = mCalibrateCapturedImage.getWidth();
                int targetHeight = mCalibrateCapturedImage.getHeight();

                // The first rectangle is the word box in the rotated OCR frame; its size drives
                // the scale-up decision.
                int imageWidth = info.mRects.get(0).width();
                int imageHeight = info.mRects.get(0).height();

                // The rotation wrapper's matrix maps original to rotated coordinates, so its
                // inverse maps the word box back onto mBitmap.
                Matrix inverted = new Matrix();
                Matrix rotateMatrix = mCurRotateBitmap.getRotateMatrix();
                rotateMatrix.invert(inverted);
                RectF mapRect = new RectF(info.mRects.get(0));
                inverted.mapRect(mapRect);

                // 轉回原圖座標後的裁切範圍
                int cropWidth = Math.abs((int) (mapRect.right - mapRect.left));
                // abs keeps the size positive if the inverse mapping flipped the rectangle.
                int cropHeight = Math.abs((int) (mapRect.bottom - mapRect.top));

                PPLog.debugLog(TAG, "視窗高度 = " + targetHeight + ", 視窗寬度 = " + targetWidth);
                PPLog.debugLog(TAG, "圖片高度 = " + cropHeight + ", 圖片寬度 = " + cropWidth);

                Matrix currentMatrix = new Matrix();
                float bitmapScale = 1;

                // Scales up only when the box is smaller than the view in both directions, with
                // the factor capped at 3. Example: a 600x200 view and a 150x40 box give width
                // ratio 4 and height ratio 5; the larger, 5, is cut to 3.
                if (imageWidth < targetWidth && imageHeight < targetHeight) {
                    // 裁切後的圖片小於視窗的長寬，可以等比例放大
                    double bitmapScaleW;
                    double bitmapScaleH;

                    // Only the larger of the two ratios matters below.
                    bitmapScaleH = targetHeight * 1.0 / imageHeight;
                    bitmapScaleW = targetWidth * 1.0 / imageWidth;

                    double maxScale = 3.0;
                    double scale = Math.min(maxScale, Math.max(bitmapScaleW, bitmapScaleH));

                    PPLog.debugLog(TAG, "裁切後的圖片的放大倍率 = " + scale);

                    bitmapScale = (float) scale;
                    currentMatrix.postScale(bitmapScale, bitmapScale);
                }
                // Translation by half the view size comes after any scaling.
                currentMatrix.postTranslate((float)(targetWidth / 2.0), (float)(targetHeight / 2.0));

                // 亞洲直式文字用右手時，要轉 180 度
                if (mOcrParam.isVerticalAsiaLang() && mOcrParam.mUsedHand == Const.UsedHand.RIGHT) {
                    // Rotates 180 degrees only when the OCR language is a vertical Asian one and
                    // the right hand is in use.
                    currentMatrix.postRotate(180.0F);
                }
                // With no full bitmap, no crop is made and mBitmapCut keeps its last value.
                if (mBitmap != null) {
                    // The earlier crop is kept for the UI handler to recycle once the new one is
                    // shown.
                    mOldCutBitmap = mBitmapCut;
                    mBitmapCut = Bitmap.createBitmap(mBitmap, (int) mapRect.left, (int) mapRect.top,
                            cropWidth, cropHeight, currentMatrix, false);
                    // The full capture is freed right after cropping; the next capture decodes a
                    // new one.
                    mBitmap.recycle();
                    mBitmap = null;
                }

                // The stored point sits 60 below the word box and 10 right of its centre. Example:
                // a box with left 600, right 700 and bottom 500 gives x 660 and y 560.
                m_y_value = (info.mRects.get(0).bottom + 60);
                m_x_value = ((info.mRects.get(0).left + info.mRects.get(0).right) / 2 + 10);
				// Calibration steps: the word must be "provide", ignoring case, and y must fall in
				// 520 to 719. The example y of 560 passes and saves (660, 560); otherwise the fail
				// count rises. Message 2048 follows success after 1 s, and 2049 follows failure
				// after 0.5 s.
				if(mCalibrateStep == 4 || mCalibrateStep == 5) {
					if (mCurrWord.equalsIgnoreCase("provide") &&
							m_y_value <= 719 && m_y_value >= 520) {
						// The point and the unchanged fail count are saved to Settings before 2048
						// is posted.
						mCalibratedX = m_x_value;
						mCalibratedY = m_y_value;
						Settings.setPenCameraCalibrateXY(mActivity, mCalibratedX, mCalibratedY);
						Settings.setPenCameraCalibrateFailCount(mActivity, mCalibratedFailCount);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(2048);
					} else {
						// The count is saved at once, so the handler sees the raised value when
						// the fail message arrives.
						mCalibratedFailCount++;
						Settings.setPenCameraCalibrateFailCount(mActivity, mCalibratedFailCount);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(2049);
					}
				} else if(mCalibrateStep == 6) {
					// 為了要 Draw 上去
					m_y_value = info.mRects.get(0).bottom;
					m_x_value = (info.mRects.get(0).left + info.mRects.get(0).right) / 2;
					// Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is made from the
					// step-6 decode.
					Bitmap bmp = Bitmap.createBitmap(mBmpCameraFlow, 0, 0, mBmpCameraFlow.getWidth(), mBmpCameraFlow.getHeight());
					mRecognitionViewBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
					Canvas canvas = new Canvas(mRecognitionViewBitmap);
					Paint paint = new Paint();
					paint.setDither(true);
					paint.setFilterBitmap(true);
					paint.setColor(Color.CYAN);
					paint.setStrokeWidth(5);
					// Crosshair lines run across a 1280x720 area through the word point.
					canvas.drawLine(m_x_value, 0, m_x_value, 720, paint);
					canvas.drawLine(0, m_y_value,1280, m_y_value, paint);

					Typeface tf = Typeface.DEFAULT_BOLD;
					Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
					tPaint.setTextSize(80);
					tPaint.setTypeface(tf);
					tPaint.setColor(Color.RED);
					// The recognized word is drawn in red, 80 px left of and above the point.
					canvas.drawText(mCurrWord, m_x_value-80, m_y_value - 80, tPaint);

					// View changes are posted to the UI thread because this code runs on the
					// worker.
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mRecognitionViewImage.setVisibility(View.VISIBLE);
							mTvRecognitionResultPrompt.setVisibility(View.GONE);
							mRecognitionViewImage.setImageBitmap(mRecognitionViewBitmap);
						}
					});
					// Practice passes on the word alone, with no position range; both outcomes
					// wait 1 s before posting.
					if(mCurrWord.equalsIgnoreCase("provide")) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(2048);
					} else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(2049);
					}
				}
            } else {
                // No word recognized: at step 4 it counts a failure, and at step 6 it draws the
                // crosshair at the default OCR centre (half the width, 580). Message 2049 is then
                // posted whatever the step.
                if(mCalibrateStep == 4) {
                    //-- Try count += 1
                    mCalibratedFailCount++;
					Settings.setPenCameraCalibrateFailCount(mActivity, mCalibratedFailCount);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
				} else if (mCalibrateStep == 6) {
					// Same overlay as the practice path, but with no word text, since none was
					// found.
					Bitmap bmp = Bitmap.createBitmap(mBmpCameraFlow, 0, 0,
							mBmpCameraFlow.getWidth(), mBmpCameraFlow.getHeight());
					mRecognitionViewBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
					m_y_value = 580;
					m_x_value = mRecognitionViewBitmap.getWidth() / 2;
					Canvas canvas = new Canvas(mRecognitionViewBitmap);
					Paint paint = new Paint();
					paint.setDither(true);
					paint.setFilterBitmap(true);
					paint.setColor(Color.CYAN);
					paint.setStrokeWidth(5);

					canvas.drawLine(m_x_value, 0, m_x_value, 720, paint);
					canvas.drawLine(0, m_y_value,1280, m_y_value, paint);
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mRecognitionViewImage.setVisibility(View.VISIBLE);
							mTvRecognitionResultPrompt.setVisibility(View.GONE);
							mRecognitionViewImage.setImageBitmap(mRecognitionViewBitmap);
						}
					});
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Posted for every step when no word was found, including steps other than 4 and
				// 6.
				mHandler.sendEmptyMessage(2049);
			}
			// Sent after every result, whichever branch ran.
			mHandler.sendEmptyMessage(17);
        }
    }

    /**
     * 重新讀取是否要再做一次校正，以及校正的設定
     * @param intent
     * @param context
     */
    public void askRecalibrate(Intent intent, Context context) {
        // Re-reads the recalibrate flag and stored calibration from a new intent for an existing
        // fragment; the layout goes back to Action 1 only when recalibration is requested.
        Bundle bd = intent.getExtras();
        // Cleared first so an intent without extras turns recalibration off.
        mBoolRecalibrate = false;
        if (bd != null) {
            mBoolRecalibrate = bd.getBoolean("Recalibrate", false);
        }
        // As in onCreateView, a null result leaves the stored coordinates unchanged.
        int []calibXY = Settings.getPenCameraCalibrateXY(context);
        if (calibXY != null) {
            mCalibratedX = calibXY[0];
            mCalibratedY = calibXY[1];
        }
        // The fail count loaded here is kept; nothing in this method resets it.
        mCalibratedFailCount = Settings.getPenCameraCalibrateFailCount(context);
        // Only visibility is reset; mCalibrateStep and the step trace keep their values.
        if (mBoolRecalibrate) {
            if (mLinearLayoutAction1 != null) {
                mLinearLayoutAction1.setVisibility(View.VISIBLE);
            }
            if (mLinearLayoutAction2 != null) {
                mLinearLayoutAction2.setVisibility(View.GONE);
            }
            if (mLinearLayoutAction3 != null) {
                mLinearLayoutAction3.setVisibility(View.GONE);
            }
            if (mLinearLayoutAction4 != null) {
                mLinearLayoutAction4.setVisibility(View.GONE);
            }
            if (mRelativeLayoutAction6 != null) {
                mRelativeLayoutAction6.setVisibility(View.GONE);
            }
            if (mView != null) {
                mView.requestLayout();
            }
            if (mView != null) {
                mView.invalidate();
            }

        }
    }

    /**
     * Host hook for key presses. It returns true when Back was handled here, so the host should
     * not take its own Back action.
     */
    public boolean myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 重新校正且還在 Action 1 時直接離開，否則按下紀錄中的上一個 Previous button
            if (!mBoolRecalibrate || mCalibrateStep >= 1) {
                // Example: after Action 1 to 3 the index is 2; Back pops action3_Previous, leaving
                // index 1, and clicks it. That button's popStepTrace then finds action2_Previous
                // on top and leaves the index at 1.
                if (mStepTraceIndex > 0) {
                    // The index is lowered before the click, so the clicked listener's own pop
                    // check finds a different entry on top.
                    Button b = mStepTraceArray[--mStepTraceIndex];
                    // A missing entry or a button without a listener falls through to return
                    // false, leaving Back to the host.
                    if (b != null && b.hasOnClickListeners()) {
                        b.performClick();
                        return true;
                    }
                }
            } else {
                // In recalibrate mode on the first page, Back leaves through GotoDictionary, which
                // finishes the activity.
                GotoDictionary();
                return true;
            }
        }
        // Keys other than Back, and a Back with an empty trace, are not consumed.
        return false;
    }
}
