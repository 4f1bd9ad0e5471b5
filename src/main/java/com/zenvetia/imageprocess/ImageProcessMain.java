/*
 * Runs a full-screen editor in which the user adjusts a four-corner frame over a photo and then
 * lights, clips, rotates, saves, shares or runs field recognition on it, depending on the entry
 * type in the ImageProcessPref extra. Startup copies the input into temporary JPEGs on a
 * background AsyncTask, shrinking large ones and remembering the shrink rate. It then posts
 * copy_load_pages to the static handler, which builds the PhotoView and CornerView and places the
 * frame. User actions start ImageEditTask or IdentImageAsyncTask with that handler; its branches
 * either reload the view or end the activity with a result bundle. Frame corners move between
 * screen pixels and working-image pixels through the PhotoView matrix and its inverse, and are
 * multiplied by mReductionRate wherever a full-size file is used.
 */
package com.zenvetia.imageprocess;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.bcr.JNISDK;
import com.zenvetia.enhance.JNISDK_ENHANCE;
import com.zenvetia.imageprocess.ImageEditTask.IPType;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Results reach the caller as RESULT_OK with an int JUDGE_CODE_ID in the extras: 0 or 3 from
 * successReturn, the failure codes from error, and 6 when the user backs out. The code, not the
 * result code, tells success from failure.
 */
public class ImageProcessMain extends Activity {
	/**
	 * Finger distance at the last accepted pinch step. Each accepted move scales by newDist /
	 * mOldDist and then stores newDist here, so the zoom grows step by step rather than from the
	 * gesture's start.
	 */
	private float mOldDist;
	/**
	 * Set to 1 on the first finger down and cleared to 0 when the last finger lifts.
	 * zoomAndDragMove asks the parent not to intercept only when it holds 2.
	 */
	private int nNumberPoints;
	/**
	 * Gesture state read by zoomAndDragMove. It is 1 for a pan, set by a one-finger down that hits
	 * no corner, and 2 for a pinch, set when a second finger lands more than 10 px from the first.
	 * A second finger lifting resets it to 0.
	 */
	private int mTouchMode;
	/**
	 * Time in ms of the last down handled by the pan branch of zoomAndDragDown; -1 means none yet.
	 * Two downs less than 250 ms apart inside the image toggle the zoom.
	 */
	private long mLastTouchTime = -1;
	/**
	 * Time in ms of the previous ACTION_DOWN of any kind, -1 before the first. It is overwritten
	 * on every down, so a third quick tap is timed from the second tap, not the first.
	 */
	private long mLastCornerFrameTouchTime = -1;
	/**
	 * Last pan position in view pixels. zoomAndDragMove treats an x of 0 as "no previous point"
	 * and moves by nothing on that event.
	 */
	private int mLastXTouchPos;
	private int mLastYTouchPos;
	/**
	 * Scratch pair reused by getRealPoint for mapping one touch point, so no array is allocated
	 * per move event.
	 */
	private float[] mTempXY = new float[2];
	/**
	 * Set by lightImage and cleared by the reload in image_processing_finish. Together with
	 * staticIsCut it decides whether finishing or backing out must first save an edit.
	 */
	private boolean mIsLight = false;
	private boolean mIsENG = false;
	/**
	 * Cleared on the first layout with a non-zero width after a load. That layout runs
	 * showClipCorner, and every later one re-maps mCoreRect so the frame follows resizes.
	 */
	private boolean mIsFirst = true;
	/**
	 * Set on ACTION_DOWN when the touch lands on a frame corner. While it is true, moves drag that
	 * corner instead of panning, and the lift writes the frame back into mCoreRect.
	 */
	private boolean mIsHitCorner = false;
	/**
	 * Set when the user commits, either through the finish button or the save choice of the leave
	 * prompt. The handler branches then return a result instead of reloading, and onResume uses it
	 * to close after a share.
	 */
	private boolean mIsFinish = false;
	/**
	 * Field index picked in an ident popup, 0 to 10. It selects the recognition call in
	 * IdentImageAsyncTask and is returned under FILED.
	 */
	private int mWhichField;
	/**
	 * Set by copyFile when it replaced the working copy with a down-sampled one. Callers then
	 * multiply frame coordinates by mReductionRate before using them against a full-size file.
	 */
	private boolean mHasThumbnail = false;
	/**
	 * Guards against overlapping loads. The flip button sets it before starting a copy, the
	 * copy_load_pages branch clears it, and onKeyDown ignores keys while it is set.
	 */
	private boolean mIsLoading = false;
	/**
	 * Chosen in checkShareDialog. When true, the finish branches open the share sheet instead of
	 * returning, and onResume closes the activity once the user comes back.
	 */
	private boolean mIsNeedShare = false;
	/**
	 * Passed with mCutFrameMode to every CornerView this activity creates.
	 */
	private boolean mIsCanMoveFrame;
	private PointF mTouchStart = new PointF();
	/**
	 * Midpoint of the two fingers when the pinch began; every scale step pivots around this point.
	 */
	private PointF mMidStart = new PointF();
	/**
	 * Last touch point in unzoomed layout coordinates. getRealPoint writes it, and the corner hit
	 * test and corner drag read it.
	 */
	private PointF mXYPoint = new PointF();

	/**
	 * Values of staticEntryType, taken from ImageProcessPref.mType. Type 2, recognition of a
	 * card's front or back, has no constant and is written as a literal. Any other value makes the
	 * first load end with error 5.
	 */
	private final int ID_SELECT = 0;
	private final int MANUALLY_IDENT = 1;
	private final int COMBINATION = 3;
	/**
	 * Pixel-count thresholds used by copyFile. Above PIC_BIG_PIXEL the working copy is decoded at
	 * a quarter of its width and height, and above PIC_SMALL_PIXEL at half.
	 */
	private final int PIC_BIG_PIXEL = 7000000;
	private final int PIC_SMALL_PIXEL = 3000000;

	/**
	 * Public and static so code outside this instance can post to it. It is assigned at the end of
	 * onCreate, and every background task in this class reports through it.
	 */
	public static Handler staticCutProcessActivityHandler;
	/**
	 * 0 means no pending turn, 1 is set by turnLeft and 2 by turnRight. The
	 * image_processing_finish reload, successReturn and the leave paths reset it to 0.
	 */
	public static int staticIsTurnImage;
	/**
	 * Set by getRectCoor and cleared by the next reload. While it is set, the reload listener
	 * leaves the frame alone, and the finish and leave paths take the clip-aware route.
	 */
	public static boolean staticIsCut;
	/**
	 * Static, so it keeps the previous activity's value until the next onCreate overwrites it.
	 */
	public static int staticEntryType;
	/**
	 * Frame corners in working-image pixels as x,y pairs, captured from the CornerView through the
	 * inverse PhotoView matrix. It is an instance field despite its name, and the finishing and
	 * leaving paths set it back to null.
	 */
	public float[] staticRecordClipRectF;

	private ZoomLayout mZoomLayout;
	private CornerView mCornerView;
	private FrameLayout mFrameLayout;
	private ProgressDialog mImageProcessDialog;
	private PhotoView mPhotoView;

	private PopupWindow mIdentPopWindow;
	private PopupWindow mIdentENGPopWindow;
	private PopupWindow mLanguagePopWindow;

	private LanguageAdapter mLanguageAdapter;
	private LinearLayout mLanguageLinearLayout;
	private ImageView mCutFinishBtn;
	private ImageView mCutPreviousBtn;
	private LinearLayout mCutFinishLinearBtn;
	private LinearLayout mCutPreviousLinearBtn;
	private ListView mLanguagePopWindowListView;
	private View mLdenPopWindow_layout;
	private View mLdenENGPopWindow_layout;
	private View mLanguagePopWindow_layout;

	private LinearLayout mLinearLayoutClip;  // Clip
	private LinearLayout mLinearLayoutIden;  // Identification
	private LinearLayout mLinearLayoutNegative;
	private LinearLayout mLinearLayoutIdSelect;
	private LinearLayout mLinearLayoutLightTV;
	private LinearLayout mLinearLayoutCutTV;
	private LinearLayout mLinearLayoutTurnLeft;
	private LinearLayout mLinearLayoutTurnRight;
	private LinearLayout mLinearLayoutOpt;
	private Button mFillFrameIdentBtn;
	private ImageView mFillFrameTurnBtn;
	private ImageView mFillFrameOptBtn;
	private LinearLayout mFillFrameOptLL;
	private ImageView mLightTV;  // 亮圖
	private ImageView mCutTV;  // 切圖
	private ImageView mUpsideDown; // 上下顛倒
	private ImageView mPopShowLocate;
	private TextView mLanguageTV;
	private LinearLayout mNameBtn;
	private LinearLayout mTitlesBtn;
	private LinearLayout mCompanyBtn;
	private LinearLayout mDepartBtn;
	private LinearLayout mAddressBtn;
	private LinearLayout mTelephoneBtn;
	private LinearLayout mFaxBtn;
	private LinearLayout mPhoneBtn;
	private LinearLayout mEmailBtn;
	private LinearLayout mWebBtn;
	private LinearLayout mIMBtn;
	private LinearLayout mNameENGBtn;
	private LinearLayout mTitlesENGBtn;
	private LinearLayout mCompanyENGBtn;
	private LinearLayout mDepartENGBtn;
	private LinearLayout mAddressENGBtn;
	private LinearLayout mTelephoneENGBtn;
	private LinearLayout mFaxENGBtn;
	private LinearLayout mPhoneENGBtn;
	private LinearLayout mEmailENGBtn;
	private LinearLayout mWebENGBtn;
	private LinearLayout mIMENGBtn;

	/**
	 * Frame corners as four x,y pairs in working-image pixels. setCornerDefaultRectF orders them
	 * bottom-left, bottom-right, top-left, top-right. The layout listeners map them to the screen
	 * with PhotoView.mapPoint.
	 */
	private int[] mCoreRect;
	/**
	 * Working copy shown in the editor, down-sampled when large; in recognition mode it is the
	 * front side. Recognition mode copies the front only while this is still the empty string.
	 */
	private String mTempPath = "";
	/**
	 * Recognition-mode working copy of the back side. It stays the empty string until the first
	 * flip to the back copies it.
	 */
	private String mTempPath2 = "";
	/**
	 * Full-resolution copy of the input, made next to the working copy.
	 * CopyFilesForFinishAsyncTask copies it to the output path. Recognition mode never fills it.
	 */
	private String mTempOriginPath = "";
	/**
	 * Angle argument for the recognizer, reset to 0 before each run.
	 */
	private byte mTransAngle = 0;
	/**
	 * Output buffer of the recognizer, 512 chars long, returned under IDENT_RESULT.
	 */
	private char[] mIdentResult;
	/**
	 * Down-sampling factor of the current working copy: 1, 2 or 4. Multiplying working-image
	 * coordinates by it gives full-size coordinates; for example, x 300 at rate 2 is x 600.
	 */
	private int mReductionRate = 1;
	/** Recognition mode: the front's and the back's mReductionRate, for the flips that reuse a copy. */
	private int[] mSideReductionRate = { 1, 1 };
	/**
	 * String resource id of the front language label; mDafultNearLanguageName holds the back's.
	 */
	private int mDefaultLanguageName;
	private int mDafultNearLanguageName;
	/**
	 * Side to open on in recognition mode; onCreate copies it into mUpDown.
	 */
	private int mWhichShow = 0; 
	/**
	 * Current side in recognition mode. 0 is the front (mPaths[0], mTempPath, mDefaultLanguage),
	 * and 1 is the back (mPaths[1], mTempPath2, mDefaultNearLanguage).
	 */
	private int mUpDown;
	private int mRotateAngle = 0;
	private int mZoomLayoutWidth;
	private int mZoomLayoutHeight;
	/**
	 * The image's rectangle on screen. It is refreshed together with the CornerView's valid region
	 * whenever the frame is re-mapped.
	 */
	private RectF mValidRegion = new RectF();
	/**
	 * Parallel lists indexed by popup position. mLanguage holds the label string ids, and
	 * mLanguageOrder holds the matching language codes sent to the recognizer.
	 */
	private ArrayList<Integer> mLanguage;
	private ArrayList<Byte> mLanguageOrder;
	private byte mDefaultLanguage;
	private byte mDefaultNearLanguage;
	private byte mTranslateLanguage;
	/**
	 * Combination mode only. It holds the frame in working-image pixels, saved just before
	 * lighting, so the reload after lighting restores that frame instead of detecting corners
	 * again.
	 */
	private float[] mTemprectF;
	private Point mPrevTouch = new Point();
	/**
	 * Shared scratch matrix. Every user resets it and fills it with an inverse before mapping, so
	 * no value survives between calls.
	 */
	private Matrix mInverse = new Matrix();
	private ActionBar mActionBar;
	/**
	 * Exactly two paths, as checked in onCreate. [0] is the input image; [1] is the output file,
	 * or the back side in recognition mode.
	 */
	private ArrayList<String> mPaths;
	private String mConnect_Database_Path;
	private IPType mIPTyp;
	/**
	 * Created lazily by the first edit and reused by later edits in the session, unless the leave
	 * prompt replaces it.
	 */
	private PhotoInfo mPhotoInfo;
	/**
	 * Stream fields shared by the copy helpers. Each helper opens new streams into them and closes
	 * them before it returns.
	 */
	private FileInputStream mSourceFile;
	private FileOutputStream mDestinationFile;
	/**
	 * FileProvider authority used for sharing. When it is null or empty, shareImage falls back to
	 * the image_process_provider string.
	 */
	private String mProviderName;

	/**
	 * Main-thread handler for reopening popups after a rotation.
	 */
	private Handler mPopHandler = new Handler();
	/**
	 * Rotation to re-apply after a reload. lightImage reads it from the PhotoView, a clip clears
	 * it, and setAngle applies it.
	 */
	private int mAngle = 0;
	/**
	 * Frame mode for CornerView. onCreate replaces it with ImageProcessPref.mCutFrameMode, so 4 is
	 * only the initial field value.
	 */
	private int mCutFrameMode = 4;


	/**
	 * Reads the request, rejects bad input, builds the UI and starts the first copy, then creates
	 * the handler that every background task reports to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Makes MyExceptionHandler the default for threads with no handler of their own, so their
		// uncaught exceptions go to it.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));

		setContentView(R.layout.activity_image_process_main);

		// Get intent
		ImageProcessPref aImageProcessPref = (ImageProcessPref) getIntent().getSerializableExtra("ImageProcessPref");
		// Precondition: the launching intent must carry an ImageProcessPref extra, because it is
		// read here without a null check.
		staticEntryType = aImageProcessPref.mType;
		mPaths = aImageProcessPref.mPath;
		mProviderName = aImageProcessPref.mProviderName;
		mIsCanMoveFrame = aImageProcessPref.mIsCanMoveFrame;

		mCutFrameMode = aImageProcessPref.mCutFrameMode;

		PPLog.debugLog("Morgan 測試", "路徑 mPaths = " + mPaths);
		// The database path is read from a static field of ImageProcessPref, not from the passed
		// instance.
		mConnect_Database_Path = ImageProcessPref.mConnet_Database_Path;


		// Two paths are required in every mode, because index 1 is the output file. error finishes
		// the activity, so the return skips init.
		if (mPaths.size() != 2) {
			error(5);
			return;
		}

		// Only the input has to exist at this point; the output may still be absent.
		File aFile = new File(mPaths.get(0));
		if (!aFile.exists()) {
			error(2);
			return;
		} 

		if (staticEntryType == 2) {
			mLanguage = aImageProcessPref.mLanguage;
            mLanguageOrder = aImageProcessPref.mLanguageOrder;
			mDefaultLanguage = aImageProcessPref.mDafultLanguage;
			mDefaultLanguageName = aImageProcessPref.mDafultLanguageName;
			mWhichShow = aImageProcessPref.mWhichShow;
			mTranslateLanguage = aImageProcessPref.mTraslateLanguage;
			mDefaultNearLanguage = aImageProcessPref.mDafultNearLanguage;
			mDafultNearLanguageName = aImageProcessPref.mDafultNearLanguageName;

			// mWhichShow values other than 0 and 1 leave mUpDown at its default of 0, the front.
			switch (mWhichShow) {
			case 0: //  現在畫面為正面 按鈕為翻面到反面
				mUpDown = 0;
				break;
			case 1: //  現在畫面為反面 按鈕為翻面到正面
				mUpDown = 1;
				break;
			default:
				break;
			}
		}

		// init starts CopyFilesAsyncTask before the handler below exists. That works because the
		// task's onPostExecute is delivered on the main thread, which is only free after onCreate
		// returns.
		init();
		setActionbar();

		staticCutProcessActivityHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Sent by CopyFilesAsyncTask once the working copy exists. It picks the first
				// frame for the entry type, rebuilds the PhotoView and CornerView, attaches touch
				// handling and clears mIsLoading.
				if (msg.what == R.id.copy_load_pages) {			
					// Fresh zeroed corners; an entry type with no default frame leaves them at 0.
					mCoreRect = new int[8]; 
					boolean NoFilePathCode = false;

					switch (staticEntryType) {
					case ID_SELECT:
						NoFilePathCode = true;
						// HoughTrans_Color runs on the working copy's JPEG bytes and writes its
						// corners into mCoreRect in working-image pixels.
						byte[] aCopyImage = ImageProcessingLib.getJpegBuffer(mTempPath); // copy image file path
						if (aCopyImage != null) {
							JNISDK_ENHANCE.HoughTrans_Color(aCopyImage, 1, mCoreRect);

							mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath); // Show information on imageview control
						} else {
							NoFilePathCode = false;
						}
						break;

					case MANUALLY_IDENT:
						NoFilePathCode = true;
						// Manual mode starts with the centred square default, sized from the
						// copy's width and height.
						int[] WH1 = PPUtility.getBitmapWH(mTempPath);
						if (WH1 != null) {
							setCornerDefaultRectF(WH1, 0);
							mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
						} else {
							NoFilePathCode = false;
						}
						break;

					// Combination mode uses mode 3, which setCornerDefaultRectF treats like mode
					// 0.
					case COMBINATION:
						NoFilePathCode = true;
						int[] WH2 = PPUtility.getBitmapWH(mTempPath);
						if (WH2 != null) {
							setCornerDefaultRectF(WH2, 3);
							mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
						} else {
							NoFilePathCode = false;
						}
						break;

					// Recognition mode: the flip icon is set for the side now shown, and the frame
					// uses the identification band (mode 1) on that side's copy.
					case 2:
						switch (mUpDown) {
						case 0:
							NoFilePathCode = true;
							mUpsideDown.setImageResource(R.drawable.turn_card_view_selector);
							int[] WH3 = PPUtility.getBitmapWH(mTempPath);
							if (WH3 != null) {
								setCornerDefaultRectF(WH3, 1);
								mPhotoView = new PhotoView(ImageProcessMain.this,mTempPath);
							} else {
								NoFilePathCode = false;
							}

							break;
						case 1:
							NoFilePathCode = true;
							mUpsideDown.setImageResource(R.drawable.turn_card_nagative_view_selector);
							int[] WH5 = PPUtility.getBitmapWH(mTempPath2);
							if (WH5 != null) {
								setCornerDefaultRectF(WH5, 1);
								mPhotoView = new PhotoView(
										ImageProcessMain.this, mTempPath2);
							} else {
								NoFilePathCode = false;
							}
							break;
						default:
							break;
						}
						break;

					default:
						break;
					}
					// NoFilePathCode is true only when a case read the image's size or bytes. A
					// failed read, or an entry type with no case, ends with error 5.
					if (NoFilePathCode == false) {
						dismissProDialog(3);
						error(5);
						return;
					}

					FrameLayout.LayoutParams aPhotoViewParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					if (mPhotoView == null) {
						dismissProDialog(3);
						error(1);
						return;
					}
					mPhotoView.setLayoutParams(aPhotoViewParams);
					// The frame layout is cleared before adding, so a reload leaves exactly one
					// PhotoView and one CornerView, with the frame drawn on top because it is
					// added second.
					mFrameLayout.removeAllViews();

					mFrameLayout.addView(mPhotoView);
					// A new CornerView replaces the placeholder from init, and the frame mode has
					// to be set again on each new instance.
					mCornerView = new CornerView(ImageProcessMain.this);
					mCornerView.setFrameCornerMode(mCutFrameMode, mIsCanMoveFrame);
					if (mCornerView != null) {
						mCornerView.setVisibility(View.VISIBLE);
						FrameLayout.LayoutParams aCornerViewParams = new FrameLayout.LayoutParams(
											FrameLayout.LayoutParams.MATCH_PARENT,
											FrameLayout.LayoutParams.MATCH_PARENT);
						aPhotoViewParams.leftMargin = 0;
						aPhotoViewParams.topMargin = 0;
						mCornerView.setLayoutParams(aCornerViewParams);
						mFrameLayout.addView(mCornerView);
					}

					// Corners can only be mapped to the screen once the view has a size, so
					// placement waits for a layout with non-zero width. The first such layout
					// calls showClipCorner; later ones, after a rotation or resize, map mCoreRect
					// again with the current matrix.
					mZoomLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View view, int left,int top, int right, int bottom, 
												   int oldLeft, int oldTop,int oldRight, int oldBottom){

							if ((right - left > 0) && (mCornerView.getVisibility() == View.VISIBLE)) {
							
								if (mIsFirst) {
									mIsFirst = false;
									showClipCorner(true);
								} else {
									RectF locationRect = mPhotoView.getImageLocation();
									if (locationRect != null) {
										float[] xy = new float[8];
										for (int i = 0; i < 8; i++) {
											xy[i] = mCoreRect[i];
										}
										mPhotoView.mapPoint(xy);
										mCornerView.setCornerRect(xy);
										mValidRegion.set(locationRect);
										mCornerView.setValidRegion(locationRect);
									}
								}
							}
						}
					});

					// Touch handling is attached only now, because it uses mPhotoView and
					// mCornerView.
					setZoomLayoutOnTouch();

					dismissProDialog(3);

					mIsLoading = false;
	
				} else if (msg.what == R.id.copy_load_pages_for_clip) {
						// Clips the working copy with the frame as it is now.
						getRectCoor();
				} else if (msg.what == R.id.image_processing_finish) {
					if(mIsFinish){
						// Nothing was edited, so only the untouched full-size copy has to reach
						// the output. CopyFilesForFinishAsyncTask does that and answers with
						// copy_file_for_finish.
						if ((staticIsCut == false) && (!mIsLight)){
							new CopyFilesForFinishAsyncTask().execute();
							return;
						} else {
							// Outside COMBINATION the edit task has finished its work, so only
							// temp files and flags are cleared before returning code 0.
							if (staticEntryType != COMBINATION) {
								staticIsCut = false;
								mIsLight = false;
								staticRecordClipRectF = null;
								deleteTheFile(mTempPath);
								deleteTheFile(mTempOriginPath);
								mImageProcessDialog.dismiss();
								successReturn(0);
								return;
							} else {
								// COMBINATION saves to mPaths[1], and the media scan of that file
								// runs on its own thread, off the main thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Utility.scanMediaFile(ImageProcessMain.this, mPaths.get(1));
									}
								}).start();
								Toast.makeText(getApplicationContext(), R.string.Com_Image_Saved, Toast.LENGTH_LONG).show();

								// With sharing chosen, the result is returned later from onResume,
								// after the share sheet closes.
								if (mIsNeedShare) {
									shareImage();
								} else {
									staticIsCut = false;
									mIsLight = false;
									staticRecordClipRectF = null;
									deleteTheFile(mTempPath);
									deleteTheFile(mTempOriginPath);
									mImageProcessDialog.dismiss();
									successReturn(0);
								}
							}
						}
					}
					
					// Only these two types reload the working copy here. For the other types the
					// existing mPhotoView is kept and only the views around it are rebuilt.
					if ((staticEntryType == ID_SELECT) || (staticEntryType == COMBINATION)) {
						
						// After a clip the rate drops to 1, so later multiplications by
						// mReductionRate no longer scale the coordinates.
						if (staticIsCut) {
							mReductionRate = 1;
						}
						
						byte[] aImage = ImageProcessingLib.getJpegBuffer(mTempPath);
						if(aImage == null){
							error(5);
							return;
						}
						// Lighting in COMBINATION keeps the frame the user had, which the light
						// button saved in mTemprectF; every other case detects the corners again
						// on the new image.
						if(mIsLight){
							if(staticEntryType == COMBINATION)
								for (int i = 0; i < 8; i++) {
									mCoreRect[i] = (int) mTemprectF[i];}
							else{
							mCoreRect = new int[8];
								JNISDK_ENHANCE.HoughTrans_Color(aImage, 1,mCoreRect);}
						}else{
							mCoreRect = new int[8];
								JNISDK_ENHANCE.HoughTrans_Color(aImage, 1,mCoreRect);}

						mPhotoView = new PhotoView(ImageProcessMain.this, mTempPath);
						staticIsTurnImage = 0;

						// A clip clears the rotation to re-apply. After lighting, mAngle keeps the
						// value lightImage read from the PhotoView, and setAngle applies it in the
						// listener below.
						if (staticIsCut) {
							mAngle = 0;
						}
						staticIsCut = false;
						mIsLight = false;
					}

					FrameLayout.LayoutParams aPhotoViewParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
							     								     FrameLayout.LayoutParams.MATCH_PARENT);
					if (mPhotoView == null) {
						dismissProDialog(3);
						error(1);
						return;
					}
					mPhotoView.setLayoutParams(aPhotoViewParams);
					mFrameLayout.removeAllViews();

					mFrameLayout.addView(mPhotoView);

					mCornerView = new CornerView(ImageProcessMain.this);
					mCornerView.setFrameCornerMode(mCutFrameMode, mIsCanMoveFrame);

					if (mCornerView != null) {
						mCornerView.setVisibility(View.VISIBLE);
						FrameLayout.LayoutParams aCornerViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
																		FrameLayout.LayoutParams.MATCH_PARENT);
						aPhotoViewParams.leftMargin = 0;
						aPhotoViewParams.topMargin = 0;
						mCornerView.setLayoutParams(aCornerViewParams);
						mFrameLayout.addView(mCornerView);
					}

					mZoomLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View view, int left,int top, int right, int bottom, 
												   int oldLeft, int oldTop, int oldRight,int oldBottom) {
							// Unlike the first-load listener, this one does nothing while
							// staticIsCut is set. It also calls setAngle, which rotates the new
							// PhotoView to mAngle and carries the frame across that rotation.
							if ((right - left > 0) && (!staticIsCut) && (mCornerView.getVisibility() == View.VISIBLE)) {
								if (mIsFirst) {
									mIsFirst = false;
									showClipCorner(true);
								} else {
									RectF locationRect = mPhotoView.getImageLocation();
									if (locationRect != null) {
										float[] xy = new float[8];
										for (int i = 0; i < 8; i++) {
											xy[i] = mCoreRect[i];
										}
										mPhotoView.mapPoint(xy);
										mCornerView.setCornerRect(xy);
										mValidRegion.set(locationRect);
										mCornerView.setValidRegion(locationRect);
										setAngle();
									}
								}
							}
						}
					});

					setZoomLayoutOnTouch();

					dismissProDialog(3);
					mIsLoading = false;
				} else if (msg.what == R.id.image_processing_fail) {
					// The edit failed: the working copy is deleted and the activity ends with
					// error 4.
					deleteTheFile(mTempPath);
					error(4);
					return;			
				} else if (msg.what == R.id.ident_result) {
					// Recognition finished: both side copies are removed and the recognized text
					// goes back under code 3.
					deleteTheFile(mTempPath);
					deleteTheFile(mTempPath2);
					successReturn(3);
				} else if (msg.what == R.id.no_file_path) {
					// Any copy or read failure reported by a background task ends here with error
					// 5.
					dismissProDialog(3);
					error(5);
					return;
				} else if (msg.what == R.id.copy_file_for_finish) {
					// Reply from CopyFilesForFinishAsyncTask, which has already deleted both temp
					// files.
					if(mIsFinish){
						if(mIsNeedShare){
							shareImage();
						}else{
							staticIsCut = false;
							mIsLight = false;
							staticRecordClipRectF = null;
							mImageProcessDialog.dismiss();
							successReturn(0);
						}
					}
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * shareImage starts the share sheet and this activity pauses. When it resumes with mIsFinish
	 * and mIsNeedShare set, the result is returned here. The first onResume after onCreate does
	 * nothing, because mIsFinish starts false.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        if(mIsFinish){
        	if(mIsNeedShare){
        		staticIsCut = false;
				mIsLight = false;
				staticRecordClipRectF = null;
				deleteTheFile(mTempPath);
				deleteTheFile(mTempOriginPath);
				mImageProcessDialog.dismiss();
				successReturn(0);
				finish();
        	}
        }
    }

    /**
     * Rotates the PhotoView to mAngle while keeping the frame on the same image pixels. The
     * corners go from screen to image space through the inverse of the current matrix, the
     * rotation changes the matrix, and mapPoint brings them back to the screen. If the image has
     * no location yet, the CornerView keeps its old screen corners.
     */
    private void setAngle() {
        float[] xy = new float[8];

        mCornerView.getCornerRect(xy);
        mInverse.reset();
        mPhotoView.getImageViewMatrix().invert(mInverse);
        mInverse.mapPoints(xy);
        mPhotoView.setAngle(mAngle);

        RectF locationRect = mPhotoView.getImageLocation();

        if (locationRect != null) {
            float[] temp = new float[8];
            for (int i = 0; i < 8; i++) {
                temp[i] = xy[i];
            }

            mPhotoView.mapPoint(temp);

            mCornerView.setCornerRect(temp);
            mValidRegion.set(locationRect);
            mCornerView.setValidRegion(locationRect);
}
    }

	/**
	 * Sends mPaths[1] as image/jpeg with ACTION_SEND. From API level 23 (M) it uses a FileProvider
	 * content URI, and before that a file URI. Nothing happens when the file is missing or no app
	 * can handle the intent.
	 */
	private void shareImage(){
		File aFile = new File(mPaths.get(1));
		if(aFile.exists()){
			Intent intent = new Intent(Intent.ACTION_SEND);

			Uri contentUri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (mProviderName != null && !mProviderName.equals("")) {
					contentUri = FileProvider.getUriForFile(getApplicationContext(), mProviderName, aFile);
				} else {
					contentUri = FileProvider.getUriForFile(getApplicationContext(), getString(R.string.image_process_provider), aFile);
				}
			} else {
				PPLog.debugLog("Morgan 測試", "2 aFile = " + aFile);
				contentUri = Uri.fromFile(aFile);
			}

			intent.putExtra(Intent.EXTRA_STREAM, contentUri);
			intent.setType("image/jpeg");
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Formats the current time with the given pattern and time zone. Locale.US keeps digits and
	 * month names independent of the device locale, and non-lenient mode is set on the formatter.
	 */
	public String getCurrentDate(String mPattern, TimeZone mTimeZone) {
		SimpleDateFormat temp = new SimpleDateFormat(mPattern, Locale.US);
		temp.setTimeZone(mTimeZone);
		temp.setLenient(false);
		return temp.format(new Date().getTime());
	}

	/**
	 * First hides the progress dialog if it is showing, then one popup: 0 the ident popup, 1 the
	 * language list, 2 the English ident popup. For 3 or any other value only the progress dialog
	 * is touched.
	 */
	private void dismissProDialog(int popWindow) {

		if (mImageProcessDialog != null && mImageProcessDialog.isShowing()) {
			mImageProcessDialog.dismiss();
		}
		switch (popWindow) {
		case 0:
			if (mIdentPopWindow != null && mIdentPopWindow.isShowing()) {
				mIdentPopWindow.dismiss();
			}
			break;
		case 1:
			if (mLanguagePopWindow != null && mLanguagePopWindow.isShowing()) {
				mLanguagePopWindow.dismiss();
			}
			break;
		case 2:
			if (mIdentENGPopWindow != null && mIdentENGPopWindow.isShowing()) {
				mIdentENGPopWindow.dismiss();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Writes a default frame centred on the image into mCoreRect, with mWH as {width, height} in
	 * pixels. Modes 0 and 3 make a square whose half-side is min(w/3, h/3)/2. For 3000 x 2000 that
	 * is min(1000, 666)/2 = 333, giving x 1167 to 1833 and y 667 to 1333. Any other mode leaves
	 * mCoreRect unchanged.
	 */
	private void setCornerDefaultRectF(int[] mWH, int mMode) {
		switch (mMode) {
		case 0:
		case 3:
			int cutlx = mWH[0] / 3;
			int cutly = mWH[1] / 3;
			int A1 = Math.min(cutlx, cutly) / 2;
			// The pairs are bottom-left, bottom-right, top-left, top-right, because y grows
			// downward.
			mCoreRect[0] = mWH[0] / 2 - A1;
			mCoreRect[1] = mWH[1] / 2 + A1;
			mCoreRect[2] = mWH[0] / 2 + A1;
			mCoreRect[3] = mWH[1] / 2 + A1;
			mCoreRect[4] = mWH[0] / 2 - A1;
			mCoreRect[5] = mWH[1] / 2 - A1;
			mCoreRect[6] = mWH[0] / 2 + A1;
			mCoreRect[7] = mWH[1] / 2 - A1;

			break;

		// Mode 1, recognition, uses a half-width of min(w/2, h/2)/2 and a half-height equal to the
		// imageprocess_iden_frame_hight dimension in pixels, so the band's height does not depend
		// on the image. For 3000 x 2000 the x range is 1000 to 2000.
		case 1:
			int cutlx1 = mWH[0] / 2;
			int cutly1 = mWH[1] / 2;
			int cutlxID = Math.min(cutlx1, cutly1) / 2;
			float cutlyID = getResources().getDimension(R.dimen.imageprocess_iden_frame_hight);

			mCoreRect[0] = mWH[0] / 2 - cutlxID;
			mCoreRect[1] = (int) (mWH[1] / 2 + cutlyID);

			mCoreRect[2] = mWH[0] / 2 + cutlxID;
			mCoreRect[3] = (int) (mWH[1] / 2 + cutlyID);

			mCoreRect[4] = mWH[0] / 2 - cutlxID;
			mCoreRect[5] = (int) (mWH[1] / 2 - cutlyID);

			mCoreRect[6] = mWH[0] / 2 + cutlxID;
			mCoreRect[7] = (int) (mWH[1] / 2 - cutlyID);

			break;

		default:
			break;
		}
	}

	/**
	 * Ends the activity with RESULT_OK and the code under JUDGE_CODE_ID. In recognition mode it
	 * also reports the current side under CARD_DIRECTIONT and that side's language code under
	 * LANGUAGE.
	 */
	private void error(int code) {
		Bundle data = new Bundle();
		Intent intent = new Intent();
		data.putInt("JUDGE_CODE_ID", code);		
		if (staticEntryType == 2) {
			data.putInt("CARD_DIRECTIONT", mUpDown);
			switch (mUpDown) {
			case 0:
				data.putByte("LANGUAGE", mDefaultLanguage);
				break;
			case 1:
				data.putByte("LANGUAGE", mDefaultNearLanguage);
				break;
			default:
				break;
			}
		}
		intent.putExtras(data);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Code 0 reports a finished edit with no extra data. Code 3 adds the recognized text, the
	 * side, that side's language code and the chosen field.
	 */
	private void successReturn(int code) {
		staticIsTurnImage = 0;
		Bundle data = new Bundle();
		Intent intent = new Intent();
		data.putInt("JUDGE_CODE_ID", code);
		
		switch (code) {
		case 0:   // 轉相片或抓邊功能完成或亮圖
			break;

		case 3:
			data.putCharArray("IDENT_RESULT", mIdentResult);
			data.putInt("CARD_DIRECTIONT", mUpDown); //處理過後正反
			switch (mUpDown) {
			case 0:
				data.putByte("LANGUAGE", mDefaultLanguage);
				break;
			case 1:
				data.putByte("LANGUAGE", mDefaultNearLanguage);
				break;
			default:
				break;
			}
			data.putInt("FILED", mWhichField);
			break;

		default:
			break;
		}

		intent.putExtras(data);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Rebuilds one popup for the screen as it is now; type 1 (portrait callers) and type 2
	 * (landscape callers) run identical code. idenType 0 is the language list, 1 the ident popup
	 * and 2 the English ident popup. The content height is one row dimension times the row count:
	 * the number of languages, or 11 for the field buttons. If that exceeds the available height,
	 * the popup gets exactly the available height; otherwise it wraps its content.
	 */
	private void setPopWindowsWidthAndHeight(int type, int idenType) {
		// The language list is half the display width wide; the ident popups wrap their width.
		float width = getWindowManager().getDefaultDisplay().getWidth() / 2;
		float languageHeight = getResources().getDimension(R.dimen.imageprocess_language_listview_size_5dp) * mLanguage.size();
		float identHeight = getResources().getDimension(R.dimen.imageprocess_language_listview_size_5dp) * 11;
		float identEngHeight = getResources().getDimension(R.dimen.imageprocess_language_listview_size_5dp) * 11;

		switch (type) {
		case 1:

			switch (idenType) {
			case 0:
				// The available height is display height minus action bar, bottom bar and three
				// popup offsets. Example: 1920 - 168 - 150 - 3 x 60 = 1422 px, so 12 language rows
				// of 130 px (1560) get 1422 px, while 11 rows of 100 px (1100) wrap.
				if (languageHeight > getWindowManager().getDefaultDisplay()
                        .getHeight()
                        - PPUtility.getActionBarHeight(this)
                        - (int) getResources().getDimension(R.dimen.imageprocess_bottom_height)
                        - (int) (getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
					mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout,
							(int) width, getWindowManager().getDefaultDisplay()
									.getHeight()
									- PPUtility.getActionBarHeight(this)
									- (int) getResources().getDimension(
											R.dimen.imageprocess_bottom_height)
									- (int) (getResources().getDimension(
											R.dimen.imageprocess_pop_process_view_height) * 3));
				} else {
					mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout,
							(int) width,
							LayoutParams.WRAP_CONTENT);
				}
				// Focusable, with a transparent background and outside touches enabled, so a tap
				// outside the popup closes it.
				mLanguagePopWindow.setFocusable(true);
				mLanguagePopWindow.setBackgroundDrawable(new ColorDrawable(0));
				mLanguagePopWindow.setOutsideTouchable(true);
				break;
			case 1:
				if (identHeight > getWindowManager().getDefaultDisplay()
                        .getHeight()
                        - PPUtility.getActionBarHeight(this)
                        - (int) getResources().getDimension(R.dimen.imageprocess_bottom_height)
                        - (int) (getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
					mIdentPopWindow = new PopupWindow(mLdenPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							getWindowManager().getDefaultDisplay()
									.getHeight()
									- PPUtility.getActionBarHeight(this)
									- (int) getResources().getDimension(
											R.dimen.imageprocess_bottom_height)
									- (int) (
                                        getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3
                                    ));
				} else {
					mIdentPopWindow = new PopupWindow(mLdenPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
				mIdentPopWindow.setFocusable(true);
				mIdentPopWindow.setBackgroundDrawable(new ColorDrawable(0));
				mIdentPopWindow.setOutsideTouchable(true);
				break;
			case 2:
				if (identEngHeight > getWindowManager().getDefaultDisplay()
                        .getHeight()
                        - PPUtility.getActionBarHeight(this)
                        - (int) getResources().getDimension(R.dimen.imageprocess_bottom_height)
                        - (int) (getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
					mIdentENGPopWindow = new PopupWindow(mLdenENGPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							getWindowManager().getDefaultDisplay()
							.getHeight()
							- PPUtility.getActionBarHeight(this)
							- (int) getResources().getDimension(
									R.dimen.imageprocess_bottom_height)
							- (int) (
                                getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3
                            ));
				} else {
					mIdentENGPopWindow = new PopupWindow(mLdenENGPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
				mIdentENGPopWindow.setFocusable(true);
				mIdentENGPopWindow.setBackgroundDrawable(new ColorDrawable(0));
				mIdentENGPopWindow.setOutsideTouchable(true);
				break;

			default:
				break;
			}
			break;
		case 2:

			switch (idenType) {
			case 0:
				if (languageHeight > getWindowManager().getDefaultDisplay()
                        .getHeight()
                        - PPUtility.getActionBarHeight(this)
                        - (int) getResources().getDimension(R.dimen.imageprocess_bottom_height)
                        - (int) (getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
					mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout,
							(int) width, getWindowManager().getDefaultDisplay()
									.getHeight()
									- PPUtility.getActionBarHeight(this)
									- (int) getResources().getDimension(
											R.dimen.imageprocess_bottom_height)
									- (int) (getResources().getDimension(
											R.dimen.imageprocess_pop_process_view_height) * 3));
				} else {
					mLanguagePopWindow = new PopupWindow(mLanguagePopWindow_layout,
							(int) width, LayoutParams.WRAP_CONTENT);
				}
				mLanguagePopWindow.setFocusable(true);
				mLanguagePopWindow.setBackgroundDrawable(new ColorDrawable(0));
				mLanguagePopWindow.setOutsideTouchable(true);
				break;
			case 1:
				if (identHeight > getWindowManager().getDefaultDisplay().getHeight()
                        - PPUtility.getActionBarHeight(this)
                        - (int) getResources().getDimension(R.dimen.imageprocess_bottom_height)
                        - (int) (getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
					mIdentPopWindow = new PopupWindow(mLdenPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							getWindowManager().getDefaultDisplay()
									.getHeight()
									- PPUtility.getActionBarHeight(this)
									- (int) getResources().getDimension(
											R.dimen.imageprocess_bottom_height)
									- (int) (getResources().getDimension(
											R.dimen.imageprocess_pop_process_view_height) * 3));
				} else {
					mIdentPopWindow = new PopupWindow(mLdenPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
				mIdentPopWindow.setFocusable(true);
				mIdentPopWindow.setBackgroundDrawable(new ColorDrawable(0));
				mIdentPopWindow.setOutsideTouchable(true);
				break;
			case 2:
				if (identEngHeight > getWindowManager().getDefaultDisplay()
                        .getHeight()
                        - PPUtility.getActionBarHeight(this)
                        - (int) getResources().getDimension(R.dimen.imageprocess_bottom_height)
                        - (int) (getResources().getDimension(R.dimen.imageprocess_pop_process_view_height) * 3)) {
					mIdentENGPopWindow = new PopupWindow(mLdenENGPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							getWindowManager().getDefaultDisplay()
							.getHeight()
									- PPUtility.getActionBarHeight(this)
									- (int) getResources().getDimension(
											R.dimen.imageprocess_bottom_height)
									- (int) (getResources().getDimension(
											R.dimen.imageprocess_pop_process_view_height) * 3));
				} else {
					mIdentENGPopWindow = new PopupWindow(mLdenENGPopWindow_layout,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
				mIdentENGPopWindow.setFocusable(true);
				mIdentENGPopWindow.setBackgroundDrawable(new ColorDrawable(0));
				mIdentENGPopWindow.setOutsideTouchable(true);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Publishes the new orientation to CornerView, then, in recognition mode, rebuilds all three
	 * popups for that orientation. A popup that was open is dismissed and reopened from a 300 ms
	 * delayed post on mPopHandler; one that was closed or never built is only rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		CornerView.mOrientation = getScrOrientation();

		switch (getScrOrientation()) {
		case Configuration.ORIENTATION_PORTRAIT:
			// In portrait the ident popups hang under mPopShowLocate, where the finish button
			// opens them.
			if (staticEntryType == 2) {

				boolean IdentLanguageShow = false;

				if (mLanguagePopWindow == null) {

				} else if (mLanguagePopWindow.isShowing()) {

					IdentLanguageShow = true;

				} else {

				}

				dismissProDialog(1);
				setPopWindowsWidthAndHeight(1, 0);

				if (IdentLanguageShow) {
	
					// The new PopupWindow from setPopWindowsWidthAndHeight is the one shown,
					// because the post reads the field when it runs.
					mPopHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							int yOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_height);
							int xOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_w);
							mLanguagePopWindow.showAsDropDown(
									mLanguageLinearLayout, xOffset, yOffset);
						}
					}, 300);
				}

				boolean IdentDefail = false;

				if (mIdentPopWindow == null) {
					// 表示未呼叫過下拉式選單
				} else if (mIdentPopWindow.isShowing()) {
					// 表示下拉式選單目前有呼叫
					IdentDefail = true;

				} else {
					// 表示下拉式選單目前沒有呼叫
				}

				dismissProDialog(0);
				setPopWindowsWidthAndHeight(1, 1);

				if (IdentDefail) {

					mPopHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							int yOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_height);
							mIdentPopWindow.showAsDropDown(mPopShowLocate, 0,
									yOffset);
						}
					}, 300);
				}

				boolean IdentEngDefail = false;

				if (mIdentENGPopWindow == null) {

				} else if (mIdentENGPopWindow.isShowing()) {

					IdentEngDefail = true;

				} else {

				}

				dismissProDialog(2);
				setPopWindowsWidthAndHeight(1, 2);

				if (IdentEngDefail) {

					mPopHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							int yOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_height);
							mIdentENGPopWindow.showAsDropDown(mPopShowLocate,
									0, yOffset);
						}
					}, 300);
				}
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (staticEntryType == 2) {

				boolean IdentLanguageShow = false;

				if (mLanguagePopWindow == null) {

				} else if (mLanguagePopWindow.isShowing()) {

					IdentLanguageShow = true;

				} else {

				}

				dismissProDialog(1);
				setPopWindowsWidthAndHeight(2, 0);

				if (IdentLanguageShow) {

					mPopHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							int yOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_height);
							int xOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_w);
							mLanguagePopWindow.showAsDropDown(
									mLanguageLinearLayout, xOffset, yOffset);
						}
					}, 300);
				}

				boolean IdentDefail = false;

				if (mIdentPopWindow == null) {

				} else if (mIdentPopWindow.isShowing()) {

					IdentDefail = true;

				} else {
				}

				dismissProDialog(0);
				setPopWindowsWidthAndHeight(2, 1);

				if (IdentDefail) {

					mPopHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							int yOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_height);
							// In landscape the ident popups are anchored to the finish button and
							// shifted right by the full display width.
							int xOffset = (int) getWindowManager()
									.getDefaultDisplay().getWidth();
							mIdentPopWindow.showAsDropDown(mCutFinishLinearBtn,
									xOffset, yOffset);
						}
					}, 300);
				}					

				boolean IdentEngDefail = false;

				if (mIdentENGPopWindow == null) {

				} else if (mIdentENGPopWindow.isShowing()) {

					IdentEngDefail = true;

				} else {

				}

				dismissProDialog(2);
				setPopWindowsWidthAndHeight(2, 2);

				if (IdentEngDefail) {

					mPopHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							int yOffset = (int) getResources().getDimension(
									R.dimen.imageprocess_pop_process_view_height);
							int xOffset = (int) getWindowManager()
									.getDefaultDisplay().getWidth();
							mIdentENGPopWindow.showAsDropDown(
									mCutFinishLinearBtn, xOffset, yOffset);
						}
					}, 300);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the configured orientation. When that is undefined it derives one from the display:
	 * equal sides give SQUARE, width smaller than height gives PORTRAIT (for example 1080 x 1920),
	 * and anything else gives LANDSCAPE.
	 */
	private int getScrOrientation() {

		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			Display mDisplay = getWindowManager().getDefaultDisplay();
			if (mDisplay.getWidth() == mDisplay.getHeight()) {
				orientation = Configuration.ORIENTATION_SQUARE;
			} else {
				if (mDisplay.getWidth() < mDisplay.getHeight()) {
					orientation = Configuration.ORIENTATION_PORTRAIT;
				} else {
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orientation;
	}

	/**
	 * Closes both ident popups, which also hides the progress dialog, and starts recognition with
	 * the field and variant that setIdentValues stored.
	 */
	private void identification() {

	
		dismissProDialog(0);
		dismissProDialog(2);

		new IdentImageAsyncTask().execute();

	}


	/**
	 * Builds the progress dialog and, in recognition mode, the three popups and their button
	 * handlers. It then starts CopyFilesAsyncTask and wires the toolbar for the entry type. The
	 * CornerView made here is a placeholder until copy_load_pages replaces it.
	 */
	private void init() {

		mImageProcessDialog = new ProgressDialog(this);
		mImageProcessDialog.setMessage(getString(R.string.Com_image_process_prograss_title));
		mImageProcessDialog.setCancelable(false);
		mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		mFrameLayout = (FrameLayout) findViewById(R.id.FrameLayout_cut_process);

		if (staticEntryType == 2) {
			mLanguageLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_language);
			mLanguagePopWindow_layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.image_process_language_popwindow_layout, null);
			mLanguagePopWindowListView = (ListView) mLanguagePopWindow_layout.findViewById(R.id.listview_language);
			mLanguageAdapter = new LanguageAdapter(this, mLanguage);
			mLanguagePopWindowListView.setAdapter(mLanguageAdapter);

			dismissProDialog(1);
			// Popups start with portrait sizing; onConfigurationChanged rebuilds them after a
			// rotation.
			setPopWindowsWidthAndHeight(1, 0);

			// The position indexes both mLanguage and mLanguageOrder, so the two lists must keep
			// the same length and order. The choice applies only to the side shown now.
			mLanguagePopWindowListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					mLanguageTV.setText(getString(mLanguage.get(position)));

					switch (mUpDown) {
					case 0:
						mDefaultLanguage = mLanguageOrder.get(position);
						mDefaultLanguageName = mLanguage.get(position);
						break;
					case 1:
						mDefaultNearLanguage = mLanguageOrder.get(position);
						mDafultNearLanguageName = mLanguage.get(position);
						break;
					default:
						break;
					}
					dismissProDialog(1);
				}
			});

			mLdenPopWindow_layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.image_process_ident_popwindow_layout, null);
			dismissProDialog(0);
			// setPopWindowsWidthAndHeight creates mIdentPopWindow and mIdentENGPopWindow. The
			// setters further down call methods on them, so these calls must come first.
			setPopWindowsWidthAndHeight(1, 1);

			mLdenENGPopWindow_layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.image_process_ident_eng_popwindow_layout,
							null);
			dismissProDialog(2);
			setPopWindowsWidthAndHeight(1, 2);
			
			mNameENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_name);
			mTitlesENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_titles);
			mCompanyENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_company);
			mDepartENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_department);
			mAddressENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_address);
			mTelephoneENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_telephone);
			mFaxENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_fax);
			mPhoneENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_phone);
			mEmailENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_email);
			mWebENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_web);
			mIMENGBtn = (LinearLayout) mLdenENGPopWindow_layout
					.findViewById(R.id.btn_eng_immediate_message);

			// measure(0, 0) measures each row with an UNSPECIFIED spec, since a MeasureSpec value
			// of 0 is UNSPECIFIED with size 0.
			mNameENGBtn.measure(0, 0);
			mTitlesENGBtn.measure(0, 0);
			mCompanyENGBtn.measure(0, 0);
			mDepartENGBtn.measure(0, 0);
			mAddressENGBtn.measure(0, 0);
			mTelephoneENGBtn.measure(0, 0);
			mFaxENGBtn.measure(0, 0);
			mPhoneENGBtn.measure(0, 0);
			mEmailENGBtn.measure(0, 0);
			mWebENGBtn.measure(0, 0);
			mIMENGBtn.measure(0, 0);
			
			mIdentENGPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			mIdentENGPopWindow.setOutsideTouchable(true);

			mNameBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_name);
			mTitlesBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_titles);
			mCompanyBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_company);
			mDepartBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_department);
			mAddressBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_address);
			mTelephoneBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_telephone);
			mFaxBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_fax);
			mPhoneBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_phone);
			mEmailBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_email);
			mWebBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_web);
			mIMBtn = (LinearLayout) mLdenPopWindow_layout.findViewById(R.id.btn_immediate_message);

			mNameBtn.measure(0, 0);
			mTitlesBtn.measure(0, 0);
			mCompanyBtn.measure(0, 0);
			mDepartBtn.measure(0, 0);
			mAddressBtn.measure(0, 0);
			mTelephoneBtn.measure(0, 0);
			mFaxBtn.measure(0, 0);
			mPhoneBtn.measure(0, 0);
			mEmailBtn.measure(0, 0);
			mWebBtn.measure(0, 0);
			mIMBtn.measure(0, 0);

			mIdentPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			mIdentPopWindow.setOutsideTouchable(true);

			mNameBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mTitlesBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mCompanyBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mDepartBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mAddressBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mTelephoneBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mFaxBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mPhoneBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mEmailBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mWebBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);
			mIMBtn.setBackgroundResource(R.drawable.file_explorer_pw_selector);

			// Both popups use the same field indices: name 0, company 1, department 2, titles 3,
			// telephone 4, phone 5, fax 6, email 7, web 8, address 9, instant message 10. The
			// boolean chooses the English variant.
			mNameENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(0,true);
				}
			});
			mTitlesENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(3,true);
				}
			});
			mCompanyENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(1,true);
				}
			});
			mDepartENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(2,true);
				}
			});
			mAddressENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(9,true);
				}
			});
			mTelephoneENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(4,true);
				}
			});
			mFaxENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(6,true);
				}
			});
			mPhoneENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(5,true);
				}
			});
			mEmailENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(7,true);
				}
			});
			mWebENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(8,true);
				}
			});
			mIMENGBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(10,true);
				}
			});
			
			mNameBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(0,false);
					
				}
			});
			mTitlesBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(3,false);
				}
			});
			mCompanyBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(1,false);
				}
			});
			mDepartBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(2,false);
				}
			});
			mAddressBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(9,false);
				}
			});
			mTelephoneBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(4,false);
				}
			});
			mFaxBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(6,false);
				}
			});
			mPhoneBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(5,false);
				}
			});
			mEmailBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(7,false);
				}
			});
			mWebBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(8,false);
				}
			});
			mIMBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setIdentValues(10,false);
				}
			});

		}

		mZoomLayout = (ZoomLayout) findViewById(R.id.cut_zoom_layout); 
		mZoomLayout.setWillNotDraw(false);

		// Starts the first copy. Its result arrives as copy_load_pages after onCreate has
		// finished.
		new CopyFilesAsyncTask().execute();

		// Placeholder frame view; it is not added to the layout here.
		mCornerView = new CornerView(ImageProcessMain.this); 
		mCornerView.setFrameCornerMode(mCutFrameMode, mIsCanMoveFrame);

		switch (staticEntryType) {
		case ID_SELECT:

			mLinearLayoutOpt = (LinearLayout) findViewById(R.id.linearLayout_image_process_opt);
			mLinearLayoutOpt.setVisibility(View.VISIBLE);

			mLinearLayoutLightTV = (LinearLayout) findViewById(R.id.linearLayout_light);
			mLinearLayoutCutTV = (LinearLayout) findViewById(R.id.linearLayout_cut);

			mLightTV = (ImageView) findViewById(R.id.textview_light);
			mCutTV = (ImageView) findViewById(R.id.textview_cut);

			mFillFrameOptBtn = (ImageView) findViewById(R.id.button_opt_select_all_frame);
			mFillFrameOptLL = (LinearLayout) findViewById(R.id.linearLayout_opt_select_all_frame);

			mFillFrameOptLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCornerView.setCornerFill();
				}
			});

			mLinearLayoutLightTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					lightImage();
				}
			});
			mLinearLayoutCutTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getRectCoor();
				}
			});

			break;

		case MANUALLY_IDENT:

			mLinearLayoutIdSelect = (LinearLayout) findViewById(R.id.linearLayout_image_process_view_two);
			mLinearLayoutIdSelect.setVisibility(View.VISIBLE);

			mLinearLayoutTurnLeft = (LinearLayout) findViewById(R.id.linearLayout_turn_left);
			mLinearLayoutTurnRight = (LinearLayout) findViewById(R.id.linearLayout_turn_right);

			mFillFrameTurnBtn = (ImageView) findViewById(R.id.button_turn_select_all_frame);

			mFillFrameTurnBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCornerView.setCornerFill();
				}
			});

			mLinearLayoutTurnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					turnLeft();
				}
			});
			mLinearLayoutTurnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					turnRight();
				}
			});

			break;

		case 2:

			mLinearLayoutIden = (LinearLayout) findViewById(R.id.linearLayout_image_process_iden);
			mLinearLayoutIden.setVisibility(View.VISIBLE);

			mFillFrameIdentBtn = (Button) findViewById(R.id.button_ident_select_all_frame);

			mFillFrameIdentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCornerView.setCornerFill();
				}
			});

			mLinearLayoutNegative = (LinearLayout) findViewById(R.id.linearLayout_negative);
			// The flip control is hidden when the back image does not exist.
			File mFile = new File(mPaths.get(1));
			if (!mFile.exists()) {
				mLinearLayoutNegative.setVisibility(View.GONE);
			}

			mLanguageTV = (TextView) findViewById(R.id.textView_language);


			switch (mUpDown) {
			case 0:
				mLanguageTV.setText(getString(mDefaultLanguageName));
				break;
			case 1:
				mLanguageTV.setText(getString(mDafultNearLanguageName));
				break;
			default:
				break;
			}
			mLanguageTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Tapping the label opens the language list, or closes it when it is already
					// open.
					if (mLanguagePopWindow != null
							&& !mLanguagePopWindow.isShowing()) {
						int yOffset = (int) getResources().getDimension(
								R.dimen.imageprocess_pop_process_view_height);
						int xOffset = (int) getResources().getDimension(
								R.dimen.imageprocess_pop_process_view_w);
						mLanguagePopWindow.showAsDropDown(
								mLanguageLinearLayout, xOffset, yOffset);
					} else {
						mLanguagePopWindow.dismiss();
					}
				}

			});
			mUpsideDown = (ImageView) findViewById(R.id.imageView_negative);
			mUpsideDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Taps are dropped while a side is loading; the copy_load_pages branch clears
					// the flag.
					if (mIsLoading) {
						return;
					}
					mIsLoading = true;
					Log.d("20151109morganLog","mUpsideDown mIsLoading: "+mIsLoading);

					switch (mUpDown) {
					case 0:

						File mFile = new File(mPaths.get(1));
						// Flipping to the back needs a back file on a different path from the
						// front; otherwise only a toast is shown.
						if (mFile.exists()
								&& !mPaths.get(0).equals(mPaths.get(1))) {
							mUpDown = 1;
							mLanguageTV.setText(getString(mDafultNearLanguageName));
							// CopyFilesAsyncTask reuses a side's existing copy, so only the first
							// flip to each side copies a file.
							new CopyFilesAsyncTask().execute();
						} else {
							Toast.makeText(ImageProcessMain.this,
									getString(R.string.Menu_imageprocess_no_negative_card),
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						mUpDown = 0;
						mLanguageTV.setText(getString(mDefaultLanguageName));
						new CopyFilesAsyncTask().execute();
						break;
					default:
						break;
					}
				}
			});
			break;

		case COMBINATION:
			mLinearLayoutOpt = (LinearLayout) findViewById(R.id.linearLayout_image_process_view_three);
			mLinearLayoutOpt.setVisibility(View.VISIBLE);

			mLinearLayoutLightTV = (LinearLayout) findViewById(R.id.linearLayout_light_two);
			mLinearLayoutCutTV = (LinearLayout) findViewById(R.id.linearLayout_cut_two);
			mLightTV = (ImageView) findViewById(R.id.imageview_light_two);
			mCutTV = (ImageView) findViewById(R.id.imageview_cut_two);

			mLinearLayoutTurnLeft = (LinearLayout) findViewById(R.id.linearLayout_turn_left_two);
			mLinearLayoutTurnRight = (LinearLayout) findViewById(R.id.linearLayout_turn_right_two);

			mLinearLayoutLightTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Before lighting, the current frame is saved in image pixels so the reload in
					// image_processing_finish can put it back.
					mTemprectF = new float[8]; 
					mCornerView.getCornerRect(mTemprectF);
					mInverse.reset();
					mPhotoView.getImageViewMatrix().invert(mInverse);
					mInverse.mapPoints(mTemprectF);
					lightImage();
				}
			});

			mLinearLayoutCutTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getRectCoor();
				}
			});

			mLinearLayoutTurnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					turnLeft();
				}
			});
			mLinearLayoutTurnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					turnRight();
				}
			});

			break;

		default:
			break;
		}
	}

	/**
	 * Starts a lighting pass on the working copy. The light button is disabled and the finish
	 * button shown. mAngle records the current rotation so the reload can re-apply it through
	 * setAngle. The PhotoInfo for mTempPath, carrying the full-size origin path, is created once
	 * and then reused.
	 */
	private void lightImage() {

		mCutFinishLinearBtn.setVisibility(View.VISIBLE);

		mLinearLayoutLightTV.setClickable(false);
		mLinearLayoutLightTV.setEnabled(false);

		if (mImageProcessDialog != null && !mImageProcessDialog.isShowing()) {
			mImageProcessDialog.show();
		}

		mIsLight = true;

		mIPTyp = IPType.LIGHT;

		if (mPhotoInfo == null) { 

			mPhotoInfo = new PhotoInfo(mTempPath);
			mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
			mAngle = mPhotoView.getRotate();

		} else {

			mAngle = mPhotoView.getRotate();

		}

		new ImageEditTask(mIPTyp, mPhotoInfo, null,staticCutProcessActivityHandler, "", mIsLight).execute(); 

	}

	/**
	 * Rotates the view with PhotoView.leftRotate while keeping the frame on the same image pixels.
	 * The corners are mapped to image space through the inverse matrix before the turn and back to
	 * the screen after it. Only the view changes; finishing passes getRotate() on to the file
	 * work.
	 */
	private void turnLeft() {
		if (staticEntryType != MANUALLY_IDENT) {
			mCutFinishLinearBtn.setVisibility(View.VISIBLE);
		}
		staticIsTurnImage = 1;
        float[] xy = new float[8];

        mCornerView.getCornerRect(xy);
        mInverse.reset();
        mPhotoView.getImageViewMatrix().invert(mInverse);
        mInverse.mapPoints(xy);
		mPhotoView.leftRotate();

        RectF locationRect = mPhotoView.getImageLocation();

        if (locationRect != null) {
            float[] temp = new float[8];
            for (int i = 0; i < 8; i++) {
                temp[i] = xy[i];
            }

            mPhotoView.mapPoint(temp);

            mCornerView.setCornerRect(temp);
            mValidRegion.set(locationRect);
            mCornerView.setValidRegion(locationRect);
}
	}

	/**
	 * Mirror of turnLeft, using rightRotate and setting staticIsTurnImage to 2.
	 */
	private void turnRight() {
		if (staticEntryType != MANUALLY_IDENT) {
			mCutFinishLinearBtn.setVisibility(View.VISIBLE);
		}
		staticIsTurnImage = 2;
        float[] xy = new float[8];

        mCornerView.getCornerRect(xy);
        mInverse.reset();
        mPhotoView.getImageViewMatrix().invert(mInverse);
        mInverse.mapPoints(xy);
		mPhotoView.rightRotate();
        RectF locationRect = mPhotoView.getImageLocation();

        if (locationRect != null) {
            float[] temp = new float[8];
            for (int i = 0; i < 8; i++) {
                temp[i] = xy[i];
            }

            mPhotoView.mapPoint(temp);

            mCornerView.setCornerRect(temp);
            mValidRegion.set(locationRect);
            mCornerView.setValidRegion(locationRect);
}
	}

	/**
	 * Stores the field (0 to 10) and whether the English popup was used, then starts recognition;
	 * IdentImageAsyncTask reads both fields.
	 */
	private void setIdentValues(int field,boolean isENG) {
		mIsENG = isENG;
		mWhichField = field;
		identification();
	}

	/**
	 * Deletes the file if it exists and ignores the result of the delete.
	 */
	private void deleteTheFile(String mfileTempname) {
		File mFile = new File(mfileTempname);
		if (mFile.exists()) {
			mFile.delete();
		}
	}

	/**
	 * Inflates the custom action bar, sets the finish icon, title and finish-button visibility for
	 * the entry type, and wires the finish and retake buttons. ID_SELECT starts with the finish
	 * button hidden until lightImage or getRectCoor shows it.
	 */
	private void setActionbar() {

		mActionBar = getActionBar();
		mLinearLayoutClip = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.image_process_clip_action_bar, null);
		mCutFinishBtn = (ImageView) mLinearLayoutClip
				.findViewById(R.id.textView_cut_finish);
		mCutPreviousLinearBtn = (LinearLayout) mLinearLayoutClip
				.findViewById(R.id.linearlayout_retake_picture);
		mCutFinishLinearBtn = (LinearLayout) mLinearLayoutClip
				.findViewById(R.id.linearlayout_cut_finish);
		mPopShowLocate = (ImageView) mLinearLayoutClip
				.findViewById(R.id.pop_show_locate);
		TextView mActionBarTitle = (TextView)mLinearLayoutClip.
				findViewById(R.id.textview_image_process);
        switch (staticEntryType) {

		case ID_SELECT:
			mCutFinishBtn.setBackgroundResource(R.drawable.done_selector);
			mCutFinishLinearBtn.setVisibility(View.GONE);
			mActionBarTitle.setText(getString(R.string.Menu_process_optimization));
			break;
		case MANUALLY_IDENT:
			mCutFinishBtn.setBackgroundResource(R.drawable.done_selector);
			mActionBarTitle.setText(getString(R.string.Menu_imageprocess_id_select));
			break;
		case 2:
			mCutFinishBtn
					.setBackgroundResource(R.drawable.recognize_selector);
			mActionBarTitle.setText(getString(R.string.Menu_imageprocess_manually_process));
			break;
		case COMBINATION:
			mCutFinishLinearBtn.setVisibility(View.VISIBLE);
			mActionBarTitle.setText(getString(R.string.Menu_process_optimization));
			break;
		default:
			break;
		}

		mCutFinishLinearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The finish action depends on the entry type: save, rotate-and-save, open a
				// recognition field list, or ask about sharing.
				switch (staticEntryType) {

				case ID_SELECT: // 抓邊亮圖接下一步
					mIsFinish = true;
					new CopyFilesForFinishAsyncTask().execute();

					break;

				case MANUALLY_IDENT:
					mIsFinish = true;
					// Without rotation, the untouched full-size copy is copied out. With rotation,
					// a LIGHT_AND_CLIP task gets the angle and the frame, scaled up when the
					// working copy is a thumbnail; at rate 2, x 400 becomes 800.
					if(mPhotoView.getRotate() == 0){
						new CopyFilesForFinishAsyncTask().execute();
					}else{
						
						mImageProcessDialog.show();
					
						mIPTyp = IPType.LIGHT_AND_CLIP;
	
						if (mPhotoInfo == null) { 
							mPhotoInfo = new PhotoInfo(mTempPath); 
							mPhotoInfo.mAngle = mPhotoView.getRotate();
							mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
						} else {
							mPhotoInfo.mAngle = mPhotoView.getRotate();
						}

						float[] temp = new float[8];
						mCornerView.getCornerRect(temp);
						mInverse.reset();
						mPhotoView.getImageViewMatrix().invert(mInverse);
						mInverse.mapPoints(temp);
						staticRecordClipRectF = temp;
						if (mHasThumbnail){
							for (int i = 0; i < staticRecordClipRectF.length; i++) {
								staticRecordClipRectF[i] = staticRecordClipRectF[i]* mReductionRate;
							}
						}

						new ImageEditTask(mIPTyp, mPhotoInfo, staticRecordClipRectF, staticCutProcessActivityHandler, "", mIsLight).execute();
					}

					break;

				case 2: // 識別

					// Language codes 0, 1, 2, 15 and 16 use the first ident popup, and every other
					// code uses the English one. When the popup is already showing, the tap closes
					// it instead.
					if (mDefaultLanguage == 0
							|| mDefaultLanguage == 1
							|| mDefaultLanguage == 2
							|| mDefaultLanguage == 15
							|| mDefaultLanguage == 16) { 

						
					
						if (mIdentPopWindow != null
								&& !mIdentPopWindow.isShowing()) {
							int yOffset = (int) getResources()
									.getDimension(
											R.dimen.imageprocess_pop_process_view_height);
							mIdentPopWindow.showAsDropDown(mPopShowLocate, 0,
									yOffset);
						} else {
							dismissProDialog(0);
						}
					} else {
						if (mIdentENGPopWindow != null
								&& !mIdentENGPopWindow.isShowing()) {
							int yOffset = (int) getResources()
									.getDimension(
										R.dimen.imageprocess_pop_process_view_height);
							mIdentENGPopWindow.showAsDropDown(mPopShowLocate, 0,
									yOffset);
						} else {
							dismissProDialog(2);
						}
					}
					break;

				case COMBINATION:

					// COMBINATION first asks whether to finish or share; checkShareDialog then
					// calls combinationFinish.
					mIsFinish = true;
					checkShareDialog();
					
					break;

				default:
					break;
				}

			}
		});

		// When leaving in ID_SELECT with a light or clip pending, the user is asked whether to
		// save. Otherwise, and on cancel, the state is cleared, temp files deleted and bitmaps
		// freed, and the activity ends with code 6.
		mCutPreviousLinearBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean mIsEdit = staticEntryType == ID_SELECT && (mIsLight || staticIsCut);

				if (mIsEdit) { 

					new AlertDialog.Builder(ImageProcessMain.this)
					.setCancelable(false)
					.setMessage(
									R.string.Menu_imageprocess_dialog_message)
							.setPositiveButton(
									R.string.Menu_imageprocess_dialog_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											mIsFinish = true;
											
											if(mImageProcessDialog != null)
												mImageProcessDialog.show();

											if (!staticIsCut) {
												mIPTyp = IPType.LIGHT;
											} else {
												mIPTyp = IPType.LIGHT_AND_CLIP;
											}

											// When input and output are the same path, the edit is
											// applied in place. Otherwise the input is first
											// copied over the output, and the edit runs on that
											// copy.
											if (mPaths.get(0).equals(mPaths.get(1))) {
												mPhotoInfo = new PhotoInfo(mPaths.get(0));
											} else {
												copyFileForImageProcessAndIDSelect();
												mPhotoInfo = new PhotoInfo(mPaths.get(1));
											}

											// A clip rectangle left by getRectCoor is reused; only
											// when there is none is the current frame captured.
											if (staticRecordClipRectF == null) {
												float[] temp = new float[8];
												mCornerView.getCornerRect(temp);
												mInverse.reset();
												mPhotoView.getImageViewMatrix().invert(mInverse);
												mInverse.mapPoints(temp);
												staticRecordClipRectF = temp;
                                            }

                                            // Scaled in place by mReductionRate so the rectangle
                                            // fits the full-size file; at rate 4, x 250 becomes
                                            // 1000.
                                            if (mHasThumbnail) {
												for (int i = 0; i < staticRecordClipRectF.length; i++) {
													staticRecordClipRectF[i] = staticRecordClipRectF[i]* mReductionRate;
												}
											}

											// Only a pending clip passes the rectangle; lighting
											// alone gets null.
											if(staticIsCut){
												new ImageEditTask(mIPTyp, mPhotoInfo, staticRecordClipRectF, staticCutProcessActivityHandler, "", mIsLight).execute();  
												}else{
													new ImageEditTask(mIPTyp, mPhotoInfo, null, staticCutProcessActivityHandler, "", mIsLight).execute();  
													}
											}
									})
							.setNegativeButton(
										R.string.Menu_imageprocess_dialog_cancel,
										new DialogInterface.OnClickListener(){
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												staticIsCut = false;
												mIsLight = false;
												staticRecordClipRectF = null;
												staticIsTurnImage = 0;
												deleteTheFile(mTempPath);
												if(staticEntryType == 2){
													deleteTheFile(mTempPath2);
												}

												mCornerView.ReleaseBitmap();
												mPhotoView.releaseBitmap();

												error(6);
											}
										}).show();

					} else {
						staticIsCut = false;
						mIsLight = false;
						staticRecordClipRectF = null;
						staticIsTurnImage = 0;
						deleteTheFile(mTempPath);
						if(staticEntryType == 2){
							deleteTheFile(mTempPath2);
						}

					mCornerView.ReleaseBitmap();
					mPhotoView.releaseBitmap();

					error(6);

					}
				}	
			});

		if (mActionBar != null) {
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setCustomView(mLinearLayoutClip,
					new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			mActionBar.setIcon(new ColorDrawable(0));
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
		}
	}
	
	/**
	 * The positive button finishes. The negative button sets mIsNeedShare and then finishes. Both
	 * go through combinationFinish. Dismissing the dialog, which is cancelable by default, does
	 * neither and leaves mIsFinish set.
	 */
	private void checkShareDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getResources().getString(R.string.Menu_share_image_dialog_content));
		
		builder.setPositiveButton(getResources().getString(R.string.Com_finish), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface DialogInterface, int which) {
				
				combinationFinish();
				
			}
		}).setNegativeButton(R.string.Menu_share, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface DialogInterface, int which) {
				
				mIsNeedShare = true;
				combinationFinish();
				
			}
		});
		builder.show();

	}
	
	/**
	 * A rotation alone is written with a ROTATE task on the working copy. That task's
	 * image_processing_finish reply, with mIsFinish set and nothing lit or cut, then runs the same
	 * CopyFilesForFinishAsyncTask that the else branch starts directly.
	 */
	private void combinationFinish(){
		if (!staticIsCut && !mIsLight && mPhotoView.getRotate() != 0) {
			mImageProcessDialog.show();
			mIPTyp = IPType.ROTATE;

			if (mPhotoInfo == null) { 
				mPhotoInfo = new PhotoInfo(mTempPath);
				mPhotoInfo.mAngle = mPhotoView.getRotate(); 
				mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
			} else {
				mPhotoInfo.mAngle = mPhotoView.getRotate();
			}
			new ImageEditTask(mIPTyp, mPhotoInfo, null,staticCutProcessActivityHandler, "", mIsLight).execute(); 
		} else {
			new CopyFilesForFinishAsyncTask().execute();
		}
	}
	
	/**
	 * Ends a gesture. A full lift releases the corner and lets the parent intercept again; a
	 * second finger lifting ends the pinch.
	 */
	private void zoomAndDragUP(int action){
		switch (action) {
		case MotionEvent.ACTION_UP:
			mCornerView.upCorner();
			mZoomLayout.getParent().requestDisallowInterceptTouchEvent(false); // 假如手指不再都縮放的第一次點也下的話  讓父親layout可以用事件
			nNumberPoints = 0;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mTouchMode = 0;
			mZoomLayout.getParent().requestDisallowInterceptTouchEvent(false); 
			break;
		default:
			break;
		}

		// A finished corner drag is stored back in mCoreRect in image pixels, truncated to int, so
		// later layout passes re-map the user's frame instead of the old one.
		if (mIsHitCorner) {
			float[] temp = new float[8];
			mCornerView.getCornerRect(temp);
			mInverse.reset();
			mPhotoView.getImageViewMatrix().invert(mInverse);
			mInverse.mapPoints(temp);
			for (int i = 0; i < 8; i++) {
				mCoreRect[i] = (int) temp[i];
			}
		}

	}

	/**
	 * Routes every ZoomLayout touch by its masked action and returns true, so this listener
	 * consumes all of them. The layout is invalidated after each event.
	 */
	@SuppressWarnings("deprecation")
	private void setZoomLayoutOnTouch() {
		mZoomLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					nNumberPoints = 1;
					zoomAndDragDown(event);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					mOldDist = getSpacing(event);
					getMidPoint(mMidStart, event);
					// A second finger closer than 10 px to the first does not start a pinch.
					if (mOldDist > 10) {
						mTouchMode = 2;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					zoomAndDragMove(event);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// CornerView's static magnifier popup is dismissed and dropped when a finger
					// lifts.
					if (CornerView.mMagnifierPopupWindow != null) {
						CornerView.mMagnifierPopupWindow.dismiss();
						CornerView.mMagnifierPopupWindow = null;
					}
					zoomAndDragUP(MotionEvent.ACTION_POINTER_UP);
					break;

				case MotionEvent.ACTION_UP:
					if (CornerView.mMagnifierPopupWindow != null) {
						CornerView.mMagnifierPopupWindow.dismiss();
						CornerView.mMagnifierPopupWindow = null;
					}
					zoomAndDragUP(MotionEvent.ACTION_UP);
					break;

				}
				mZoomLayout.invalidate();
				return true;
			}
		});
	}

	/**
	 * Performs a corner drag, a pan or a pinch, chosen by mIsHitCorner and then by mTouchMode.
	 */
	private void zoomAndDragMove(MotionEvent event) {

		if (mIsHitCorner) {
			getRealPoint(event);

			// Corner positions outside the zoom layout's bounds are ignored rather than clamped.
			if ((mXYPoint.x >= 0) && (mXYPoint.y >= 0)
					&& (mXYPoint.x < mZoomLayout.getWidth())
					&& (mXYPoint.y < mZoomLayout.getHeight()))
				mCornerView.moveCorner(mXYPoint.x, mXYPoint.y);

		} else {

			int x = (int) event.getX();
			int y = (int) event.getY();

			if (nNumberPoints == 2) {
				mZoomLayout.getParent().requestDisallowInterceptTouchEvent(true);
			}
			int dx = 0;
			int dy = 0;

			if (mTouchMode == 1) {

				// The first move of a pan has no previous point, so it only records the position.
				if (mLastXTouchPos == 0) {
					dx = 0;
					dy = 0;
				} else {
					dx = x - mLastXTouchPos;
					dy = y - mLastYTouchPos;
				}

				mLastXTouchPos = x;
				mLastYTouchPos = y;

				if (dx != 0 || dy != 0) {

					// Panning is allowed only when the zoomed layout is larger than the view in
					// some direction. Mapping the view rectangle through the display matrix gives
					// that size; at scale 2, 1080 x 1500 becomes 2160 x 3000.
					RectF mImageLocationRF = new RectF(0, 0, mZoomLayoutWidth, mZoomLayoutHeight);

					Matrix mDisplayMatrix=mZoomLayout.getImageViewMatrix();

					if (mDisplayMatrix != null) {
						mDisplayMatrix.mapRect(mImageLocationRF);
					}

					if (mImageLocationRF.width() > mZoomLayoutWidth
							|| mImageLocationRF.height() > mZoomLayoutHeight) {
						mZoomLayout.mOffsetMatrix.postTranslate(dx, dy);
					}

				}

			} else if (mTouchMode == 2) {
				float newDist = getSpacing(event);
				float limitIntervalMin = Math.abs(newDist - mOldDist);
				// Jitter filter: the finger distance must exceed 10 px and differ from the last
				// step by more than 10 px. Example: 200 to 260 px gives 1.3, so a zoom of 2.0
				// becomes 2.6. The result is clamped to 1 to 4, and mIsScale is false only at 1.
				if (newDist > 10 && limitIntervalMin > 10) { 
					mZoomLayout.mIsScale = true;
					float scale = newDist / mOldDist;
					mZoomLayout.mScale = mZoomLayout.mScale * scale;
					if (mZoomLayout.mScale > 4.0f) {
						mZoomLayout.mScale = 4.0f;
						mZoomLayout.mIsScale = true;
					}

					if (mZoomLayout.mScale < 1.00f) {
						mZoomLayout.mScale = 1.0f;
						mZoomLayout.mIsScale = false;
					}
					// The zoom matrix is rebuilt from the total scale around the pinch's starting
					// midpoint, not accumulated step by step.
					mZoomLayout.mZoomMatrix.reset();					
					mZoomLayout.mZoomMatrix.postScale(mZoomLayout.mScale,mZoomLayout.mScale, mMidStart.x, mMidStart.y);
					mOldDist = newDist;
					mPrevTouch.x = mPrevTouch.y = 0;
				}
			}
		}
	}

	/**
	 * Distance between the first two pointers; (100,100) and (400,500) give 500. With one pointer
	 * it returns that point's distance from the view origin.
	 */
	public static float getSpacing(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getPointerCount() > 1) {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		}
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Handles the first finger down. A second down within 250 ms inside the image toggles the zoom
	 * between 1x and 4x around the tap. Otherwise a hit on a visible frame corner starts a corner
	 * drag, and any other touch starts a pan.
	 */
	private void zoomAndDragDown(MotionEvent event) {

		mIsHitCorner = false;
		getRealPoint(event);

		boolean isDoubleTap = false;
		long ts = System.currentTimeMillis();

		// Any two downs less than 250 ms apart count, whether or not the first one hit a corner.
		if ((mLastCornerFrameTouchTime != -1)
				&& (ts - mLastCornerFrameTouchTime < 250)) {
			mLastCornerFrameTouchTime = ts;
			isDoubleTap = true;
		} else {
			mLastCornerFrameTouchTime = ts;
			isDoubleTap = false;
		}

		if (isDoubleTap) {

			int x = (int) event.getX();
			int y = (int) event.getY();

			RectF locationRect = mPhotoView.getImageLocation();

			// Taps outside the image's rectangle on screen change nothing.
			if ((x > locationRect.right) || (x < locationRect.left)) {
			} else if ((y > locationRect.bottom) || (y < locationRect.top)) {
			} else {

				mZoomLayoutWidth = mZoomLayout.getWidth();
				mZoomLayoutHeight = mZoomLayout.getHeight();
				if (mZoomLayout.mScale >= 4.0f) {
					mZoomLayout.mScale = 1.0f;
					mZoomLayout.mIsScale = false;
				} else {
					mZoomLayout.mScale = 4.0f;
					mZoomLayout.mIsScale = true;
				}
				mZoomLayout.mZoomMatrix.reset();					
				mZoomLayout.mZoomMatrix.postScale(mZoomLayout.mScale,mZoomLayout.mScale, x, y);
				mZoomLayout.invalidate();
			}

		} else {

			if ((mCornerView.getVisibility() == View.VISIBLE)
					&& mCornerView.isHitCorner(mXYPoint.x, mXYPoint.y)) {
				mIsHitCorner = true;
			} else {

				mZoomLayoutWidth = mZoomLayout.getWidth();
				mZoomLayoutHeight = mZoomLayout.getHeight();

				int x = (int) event.getX();
				int y = (int) event.getY();

				mLastXTouchPos = x;
				mLastYTouchPos = y;

				mOldDist = getSpacing(event); 
				mTouchStart.set(event.getX(), event.getY());
				mTouchMode = 1;

				// While zoomed in, the parent may not intercept, so it cannot take the pan over;
				// at 1x it may.
				if (mZoomLayout.mIsScale) { 
					mZoomLayout.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					mZoomLayout.getParent().requestDisallowInterceptTouchEvent(false);
				}

				long now = System.currentTimeMillis();

				if ((mLastTouchTime != -1) && (now - mLastTouchTime < 250)) { 

					RectF locationRect = mPhotoView.getImageLocation();
					if ((x > locationRect.right) || (x < locationRect.left)) {
					} else if ((y > locationRect.bottom)|| (y < locationRect.top)) {
					} else {
						mZoomLayoutWidth = mZoomLayout.getWidth();
						mZoomLayoutHeight = mZoomLayout.getHeight();
						if (mZoomLayout.mScale >= 4.0f) {
							mZoomLayout.mScale = 1.0f;
							mZoomLayout.mIsScale = false;
						} else {
							mZoomLayout.mScale = 4.0f;
							mZoomLayout.mIsScale = true;
						}
						mZoomLayout.mZoomMatrix.reset();					
						mZoomLayout.mZoomMatrix.postScale(mZoomLayout.mScale,mZoomLayout.mScale, x, y);
						mZoomLayout.invalidate();
						mLastTouchTime = now;
					}
				} else {
					mLastTouchTime = now;
				}
			}
		}
	}

	/**
	 * Midpoint of pointers 0 and 1; (100,100) and (300,500) give (200,300). The event must carry
	 * at least two pointers.
	 */
	public static void getMidPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2,(event.getY(0) + event.getY(1)) / 2);
	}

	/**
	 * Maps the touch from screen coordinates to unzoomed layout coordinates with the inverse of
	 * the ZoomLayout display matrix, truncated to whole pixels, into mXYPoint. With a 2x scale
	 * about the origin, a touch at (400, 600) becomes (200, 300).
	 */
	private void getRealPoint(MotionEvent event) {
		mInverse.reset();
		mZoomLayout.mDisplayMatrix.invert(mInverse); 
		mTempXY[0] = event.getX();
		mTempXY[1] = event.getY();
		mInverse.mapPoints(mTempXY);    
		mXYPoint.x = (int) (mTempXY[0]);
		mXYPoint.y = (int) (mTempXY[1]);
	}

	/**
	 * Clips the working copy to the current frame. The corners, in working-image pixels, are kept
	 * in staticRecordClipRectF and passed to a CLIP task together with mReductionRate, not
	 * pre-scaled. The copy_load_pages_for_clip message also runs this method.
	 */
	public void getRectCoor() {

		mCutFinishLinearBtn.setVisibility(View.VISIBLE);

		staticIsCut = true;

		float[] temp = new float[8];
		mCornerView.getCornerRect(temp);
		mInverse.reset();
		mPhotoView.getImageViewMatrix().invert(mInverse);
		mInverse.mapPoints(temp);
		staticRecordClipRectF = temp;

		mImageProcessDialog.show();
		mIPTyp = IPType.CLIP;

		if (staticEntryType == MANUALLY_IDENT || staticEntryType == 2) {
			if (mPhotoInfo == null) {
				mPhotoInfo = new PhotoInfo(mPaths.get(0));
				mPhotoInfo = new PhotoInfo(mTempPath);
				mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
			}
		} else {
			if (mPhotoInfo == null) {
				mPhotoInfo = new PhotoInfo(mTempPath);
				mPhotoInfo.setOriginTempFilePath(mTempOriginPath);
			} 
		}
		ImageEditTask mImageEditTask = new ImageEditTask(mIPTyp, mPhotoInfo, staticRecordClipRectF,staticCutProcessActivityHandler, "", mIsLight); 
		mImageEditTask.setImageReductionRate(mReductionRate); 
		mImageEditTask.execute();
	}

	/**
	 * With true, maps mCoreRect from image pixels to screen pixels, places the frame, limits it to
	 * the image's rectangle on screen and shows it; if the image has no location yet, nothing
	 * changes. With false it hides the frame.
	 */
	private void showClipCorner(boolean isShow) {
		if (isShow) {
			RectF locationRect = mPhotoView.getImageLocation();
			if (locationRect != null) {
				float[] xy = new float[8];
				for (int i = 0; i < 8; i++) {
					xy[i] = mCoreRect[i];
				}
				mPhotoView.mapPoint(xy);

				mCornerView.setCornerRect(xy);
				mValidRegion.set(locationRect);
				mCornerView.setValidRegion(locationRect);
				mCornerView.setVisibility(View.VISIBLE);
			}
		} else {
			mCornerView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds the working-copy path in the input's directory. Splitting on / drops the file name
	 * and any empty segments, so /sdcard/DCIM//card.jpg yields
	 * /sdcard/DCIM/copy_tmp_for_image_process.jpg, and a bare file name yields a path directly
	 * under /.
	 */
	private String getTempPath() {

		String[] filePatharr = mPaths.get(0).split("/");

		String temp = "/";
		for (int i = 0; i < filePatharr.length - 1; i++) {
			if (!filePatharr[i].equals("")) {
				temp += filePatharr[i] + "/";
			}
		}

		temp += "copy_tmp_for_image_process.jpg";

		return temp;

	}

	/**
	 * Same directory rule as getTempPath. It returns [0] the working copy and [1] the full-size
	 * origin copy.
	 */
	private String[] getTempPathArray() {

		String[] temp = new String[2];

		String[] filePatharr = mPaths.get(0).split("/");

		String temp2 = "/";
		for (int i = 0; i < filePatharr.length - 1; i++) {
			if (!filePatharr[i].equals("")) {
				temp2 += filePatharr[i] + "/";
			}
		}

		temp[0] = temp2 + "copy_tmp_for_image_process.jpg";

		temp[1] = temp2 + "copy_tmp_for_image_process_origin.jpg";

		return temp;

	}

	/**
	 * Side 0 places the front copy next to mPaths[0], and side 1 the back copy next to mPaths[1].
	 * Any other value returns an empty string.
	 */
	private String getTempPathPositiveOrNegative(int positiveOrNegative) {

		String temp = "";

		switch (positiveOrNegative) {
		case 0:

			String[] filePatharr = mPaths.get(0).split("/");

			String temp2 = "/";
			for (int i = 0; i < filePatharr.length - 1; i++) {
				if (!filePatharr[i].equals("")) {
					temp2 += filePatharr[i] + "/";
				}
			}

			temp = temp2 + "copy_tmp_for_image_process_positive.jpg";
			break;

		case 1:

			String[] filePatharr2 = mPaths.get(1).split("/");

			String temp3 = "/";
			for (int i = 0; i < filePatharr2.length - 1; i++) {
				if (!filePatharr2[i].equals("")) {
					temp3 += filePatharr2[i] + "/";
				}
			}

			temp = temp3 + "copy_tmp_for_image_process_negative.jpg";

			break;

		default:
			break;
		}

		return temp;

	}

	/**
	 * Copies the input mPaths[0] over the output mPaths[1] on the calling thread, so a save can
	 * edit the output rather than the input. The output is deleted first, so opening it in append
	 * mode writes a fresh file. A failed copy ends the activity with error 2.
	 */
	private void copyFileForImageProcessAndIDSelect() {
		try {
			mSourceFile = new FileInputStream(mPaths.get(0));

			if (mSourceFile == null) {
				error(5);
				return;
			}
			deleteTheFile(mPaths.get(1));
			mDestinationFile = new FileOutputStream(mPaths.get(1), true);
			if (mDestinationFile == null) {
				error(5);
				return;
			}
		} catch (FileNotFoundException e) {
			try {
				if(mSourceFile != null)
					mSourceFile.close();

				if(mDestinationFile != null)
					mDestinationFile.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();

		}

		if (!PPUtility.copyFile(mSourceFile, mDestinationFile)) {
			try {
				if(mSourceFile != null)
					mSourceFile.close();

				if(mDestinationFile != null)
					mDestinationFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			error(2);
			return;
		}

		try {
			if(mSourceFile != null)
				mSourceFile.close();

			if(mDestinationFile != null)
				mDestinationFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies filePath to copyPath, then replaces the copy with a down-sampled JPEG when it is
	 * large, setting mReductionRate and mHasThumbnail to match. It returns false when the copy
	 * fails or the copy's size cannot be read. CopyFilesAsyncTask runs it on its background
	 * thread.
	 */
	private boolean copyFile(String filePath, String copyPath) {
		// Reset first, so a small picture gets rate 1 even after a large one was loaded earlier.
		mReductionRate = 1;
		try {
			mSourceFile = new FileInputStream(filePath);
			if (mSourceFile != null) {
				// Append mode on a file the caller has just deleted produces a plain copy.
				mDestinationFile = new FileOutputStream(copyPath, true);
				if (mDestinationFile != null) {
					if (!PPUtility.copyFile(mSourceFile, mDestinationFile)) {
						mDestinationFile.close();
						mSourceFile.close();
						return false;
					}
					mDestinationFile.close();
					mSourceFile.close();
				} else {
					if(mDestinationFile != null)
						mDestinationFile.close();
					mSourceFile.close();
					return false;
				}
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			try {
				if(mSourceFile != null)
					mSourceFile.close();

				if(mDestinationFile != null)
					mDestinationFile.close();

				return false;
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		int[] mWH = PPUtility.getBitmapWH(copyPath);
		if (mWH == null) {
			return false;
		} else {

			// Large pictures are replaced by a down-sampled copy
			if (mWH[0] * mWH[1] > PIC_BIG_PIXEL) {

				// Example: 4000 x 3000 = 12,000,000 pixels is above 7,000,000, so the copy is
				// decoded at rate 4, to about 1000 x 750.
				mHasThumbnail = true;

				BitmapFactory.Options newOpts = new BitmapFactory.Options();

				newOpts.inJustDecodeBounds = false;

				mReductionRate = 4;

				// inSampleSize N decodes at 1/N of the width and height, so the pixel count falls
				// by about N squared.
				newOpts.inSampleSize = mReductionRate;

				Bitmap bitmap = BitmapFactory.decodeFile(copyPath, newOpts);

				OutputStream mOutputStream = null;

				try {
					File f = new File(copyPath);
					mOutputStream = new FileOutputStream(f);
					// Re-encoded at JPEG quality 100 over the same path, so the working copy on
					// disk becomes the reduced image.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mOutputStream);
					mOutputStream.close();
					bitmap.recycle();

				} catch (Exception e) {
					if (mOutputStream != null) {
						try {
							mOutputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
							e.printStackTrace();
							return true;
						}
					}

					return false;
				}

			} else if (mWH[0] * mWH[1] > PIC_SMALL_PIXEL) {

				// Between PIC_SMALL_PIXEL and PIC_BIG_PIXEL the rate is 2. Example: 2500 x 2000 =
				// 5,000,000 pixels becomes about 1250 x 1000. At or below 3,000,000 pixels the
				// copy stays full size and mReductionRate stays 1.
				mHasThumbnail = true;

				BitmapFactory.Options newOpts = new BitmapFactory.Options();

				newOpts.inJustDecodeBounds = false;

				mReductionRate = 2;

				newOpts.inSampleSize = mReductionRate;

				Bitmap bitmap = BitmapFactory.decodeFile(copyPath, newOpts);

				OutputStream mOutputStream = null;

				try {

					File f = new File(copyPath);
					mOutputStream = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,mOutputStream);
					mOutputStream.close();
					bitmap.recycle();

				} catch (Exception e) {

					if (mOutputStream != null) {
						try {
							mOutputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
							e.printStackTrace();
							return true;
						}
					}

					return false;
				}

			} 
		}

		return true;
	}

	/**
	 * Byte-for-byte copy with no resizing, used for the full-size origin copy and for the final
	 * output. It returns false when either file cannot be opened or the copy fails.
	 */
	private boolean copyFileOrigin(String filePath, String copyPath) {
		try {
			mSourceFile = new FileInputStream(filePath);

			if (mSourceFile != null) {

				mDestinationFile = new FileOutputStream(copyPath, true);
				if (mDestinationFile != null) {

					if (!PPUtility.copyFile(mSourceFile, mDestinationFile)) {
						mDestinationFile.close();
						mSourceFile.close();
						return false;
					}

					mDestinationFile.close();
					mSourceFile.close();

				} else {
					if(mDestinationFile != null)
						mDestinationFile.close();
					mSourceFile.close();
					return false;
				}
			} else {
				return false;
			}

		} catch (FileNotFoundException e) {
			try {
				if(mSourceFile != null)
					mSourceFile.close();

				if(mDestinationFile != null)
					mDestinationFile.close();

				e.printStackTrace();
				return false;

			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Removes the working copy, and the back copy in recognition mode, and frees the views'
	 * bitmaps. Both views are null-checked because error can end the activity before they exist.
	 */
	@Override
	protected void onDestroy() {

		deleteTheFile(mTempPath);

		if (staticEntryType == 2) {
			deleteTheFile(mTempPath2);
		}

		if(mCornerView != null)
			mCornerView.ReleaseBitmap();

		if(mPhotoView != null)
			mPhotoView.releaseBitmap();

		super.onDestroy();

	}
	
	/**
	 * The back key mirrors the retake button. In ID_SELECT with a pending light or clip it shows
	 * the save prompt and consumes the key. Otherwise it sets result code 6, cleans up and lets
	 * the default handling close the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {

		// Returning false without calling super means the default back handling never starts, so
		// back is ignored while a load is running.
		if (mIsLoading == true) {
			return false;
		}

		// Only back leaves the editor; other keys keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		// The same save prompt as the retake button in setActionbar. The key is consumed, so the
		// editor stays open until the user answers.
		boolean mIsEdit = staticEntryType == ID_SELECT && (mIsLight || staticIsCut);

		if (mIsEdit) {
			new AlertDialog.Builder(ImageProcessMain.this)
					.setCancelable(false)
					.setMessage(R.string.Menu_imageprocess_dialog_message)
					.setPositiveButton(
									R.string.Menu_imageprocess_dialog_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											mIsFinish = true;
											
											if(mImageProcessDialog != null)
												mImageProcessDialog.show();

											if (!staticIsCut) {
												mIPTyp = IPType.LIGHT;
											} else {
												mIPTyp = IPType.LIGHT_AND_CLIP;
											}

											if (mPaths.get(0).equals(mPaths.get(1))) {
												mPhotoInfo = new PhotoInfo(mPaths.get(0));
											} else {
												copyFileForImageProcessAndIDSelect();
												mPhotoInfo = new PhotoInfo(mPaths.get(1));
											}

											if (staticRecordClipRectF == null) {
												float[] temp = new float[8];
												mCornerView.getCornerRect(temp);
												mInverse.reset();
												mPhotoView.getImageViewMatrix().invert(mInverse);
												mInverse.mapPoints(temp);
												staticRecordClipRectF = temp;
                                            }

                                            if (mHasThumbnail) {
												for (int i = 0; i < staticRecordClipRectF.length; i++) {
													staticRecordClipRectF[i] = staticRecordClipRectF[i]* mReductionRate;
												}
											}

                                            if (staticIsCut) {
												new ImageEditTask(mIPTyp, mPhotoInfo,
														staticRecordClipRectF,
														staticCutProcessActivityHandler, "", mIsLight).execute(); 
                                            } else {
												new ImageEditTask(mIPTyp, mPhotoInfo, null,
														staticCutProcessActivityHandler, "", mIsLight).execute();
                                            }
                                        }
                                    })
							.setNegativeButton(
									R.string.Menu_imageprocess_dialog_cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											staticIsCut = false;
											mIsLight = false;
											staticRecordClipRectF = null;
											staticIsTurnImage = 0;
											deleteTheFile(mTempPath);
											if (staticEntryType == 2) {
												deleteTheFile(mTempPath2);
											}

											mCornerView.ReleaseBitmap();
											mPhotoView.releaseBitmap();

											error(6);
										}
									}).show();
			return true;

		} else {
			// No edit is pending: result code 6 is set here, and super.onKeyDown below performs
			// the normal back, which finishes the activity.
			staticIsCut = false;
			mIsLight = false;
			staticRecordClipRectF = null;
			staticIsTurnImage = 0;		

			Bundle data = new Bundle();
			Intent intent = new Intent();
			data.putInt("JUDGE_CODE_ID", 6);
			intent.putExtras(data);
			setResult(RESULT_OK, intent);
			
			mCornerView.ReleaseBitmap();
			mPhotoView.releaseBitmap();
			deleteTheFile(mTempPath);
		}

		if (staticEntryType == 2) {
			deleteTheFile(mTempPath2);

		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Makes the working copies off the main thread, then posts copy_load_pages on success or
	 * no_file_path on failure to the static handler. Types 0, 1 and 3 recreate both the working
	 * copy and the origin copy on every run; recognition mode copies only the side being shown.
	 */
	private class CopyFilesAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			mImageProcessDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			switch (staticEntryType) {
			case COMBINATION:

				String[] temp = getTempPathArray();
				mTempPath = temp[0];
				mTempOriginPath = temp[1];
				deleteTheFile(mTempPath);
				deleteTheFile(mTempOriginPath);
				if (!copyFile(mPaths.get(0), mTempPath)) {
					return "fail";
				}

				if (!copyFileOrigin(mPaths.get(0), mTempOriginPath)) {
					return "fail";
				}

				break;

			case ID_SELECT:

				String[] temp2 = getTempPathArray();
				mTempPath = temp2[0];
				mTempOriginPath = temp2[1];


				// 刪除原本複製的資料
				deleteTheFile(mTempPath);
				deleteTheFile(mTempOriginPath);

				if (!copyFile(mPaths.get(0), mTempPath)) {
					return "fail";
				}

				if (!copyFileOrigin(mPaths.get(0), mTempOriginPath)) {
					return "fail";
				}
				break;

			case MANUALLY_IDENT:

				String[] temp3 = getTempPathArray();
				mTempPath = temp3[0];
				mTempOriginPath = temp3[1];
				deleteTheFile(mTempPath);
				deleteTheFile(mTempOriginPath);
				if (!copyFile(mPaths.get(0), mTempPath)) {
					return "fail";
				}

				if (!copyFileOrigin(mPaths.get(0), mTempOriginPath)) {
					return "fail";
				}

				break;

			case 2:
				switch (mUpDown) {
				case 0:

					// Recognition mode copies each side only once; later flips reuse the same
					// path and that side's reduction rate. No origin copy is made in this mode.
					if (mTempPath.equals("")) {

						mTempPath = getTempPathPositiveOrNegative(0); // 0是正面
																		// 1是反面
						deleteTheFile(mTempPath);
						if (!copyFile(mPaths.get(0), mTempPath)) {
							return "fail";
						}
						mSideReductionRate[0] = mReductionRate;
					}
					mReductionRate = mSideReductionRate[0];

					break;
				case 1:

					File mFile = new File(mPaths.get(1));

					if (mFile.exists()) {
						if (mTempPath2.equals("")) {

							mTempPath2 = getTempPathPositiveOrNegative(1); // 1是反面
							deleteTheFile(mTempPath2);
							if (!copyFile(mPaths.get(1), mTempPath2)) {
								return "fail";
							}
							mSideReductionRate[1] = mReductionRate;
						}
						mReductionRate = mSideReductionRate[1];
						break;
					} else {
						return "fail";
					}
				default:
					break;
				}
				break;
			default:
				break;
			}

			return "ok";

		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.copy_load_pages;
				staticCutProcessActivityHandler.sendMessage(msg);
			} else if (result.equals("fail")) {
				Message msg = new Message();
				msg.what = R.id.no_file_path;
				staticCutProcessActivityHandler.sendMessage(msg);
			}

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}
	}

	/**
	 * Final save when the working copy holds no pending edit. It replaces mPaths[1] with the
	 * full-size origin copy and then deletes both temp files. Because it copies from the temp
	 * file, it still works when the output and input are the same path and the first delete
	 * removes the input.
	 */
	private class CopyFilesForFinishAsyncTask extends
			AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			if(mImageProcessDialog != null && !mImageProcessDialog.isShowing()){
				mImageProcessDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			deleteTheFile(mPaths.get(1)); // #刪除舊檔

			if (!copyFileOrigin(mTempOriginPath, mPaths.get(1))) { //將複製到temp的原始圖拷貝出去
				return "fail";
			}

			deleteTheFile(mTempPath);
			deleteTheFile(mTempOriginPath);

			return "ok";

		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.copy_file_for_finish;

				// The media scan runs on its own thread; the toast and the copy_file_for_finish
				// message follow on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Utility.scanMediaFile(ImageProcessMain.this, mPaths.get(1));
					}
				}).start();

				Toast.makeText(getApplicationContext(), R.string.Com_Image_Saved, Toast.LENGTH_LONG).show();

				staticCutProcessActivityHandler.sendMessage(msg);

			} else if (result.equals("fail")) {
				Message msg = new Message();
				msg.what = R.id.no_file_path;
				staticCutProcessActivityHandler.sendMessage(msg);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}
	}

	/**
	 * Runs field recognition inside the frame on the input image of the current side. onPreExecute
	 * takes the frame in working-image pixels and scales it to full size. doInBackground opens the
	 * recognizer, binarizes the image, reads one field into mIdentResult and closes the
	 * recognizer. onPostExecute posts ident_result, or no_file_path when the image cannot be read.
	 */
	class IdentImageAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {

			float[] temp = new float[8];
			mCornerView.getCornerRect(temp);
			mInverse.reset();
			mPhotoView.getImageViewMatrix().invert(mInverse);
			mInverse.mapPoints(temp);
			staticRecordClipRectF = temp;

			mTransAngle = 0;

			if (mHasThumbnail) {
				for (int i = 0; i < staticRecordClipRectF.length; i++) {
					staticRecordClipRectF[i] = staticRecordClipRectF[i]
							* mReductionRate;
				}

			}

			// A new progress dialog replaces mImageProcessDialog; identification has already
			// hidden the previous one.
			mImageProcessDialog = new ProgressDialog(ImageProcessMain.this);
			mImageProcessDialog
					.setMessage(getString(R.string.Com_image_process_prograss_title));
			mImageProcessDialog.setCancelable(false);
			mImageProcessDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			mImageProcessDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			byte[] aImage = null;

			switch (mUpDown) {
			case 0:
				// The input file is read here, not the working copy, which is why onPreExecute
				// scaled the frame to full-size pixels.
				aImage = ImageProcessingLib.getJpegBuffer(mPaths.get(0));
				if(aImage == null){
					return "fail";
				}
				break;
			case 1:
				aImage = ImageProcessingLib.getJpegBuffer(mPaths.get(1));
				if(aImage == null){
					return "fail";
				}
				break;
			default:
				break;
			}

			// Each run follows the same order: Connect, CreateBinarize, one ScanEye_BizCard,
			// DeleteBinarize, Disconnect.
			JNISDK.Connect(mConnect_Database_Path.getBytes());
			JNISDK.CreateBinarize(aImage, (byte) 3, 1);

			// 512-char output buffer. A field index outside 0 to 10 makes no call, and the buffer
			// is returned with all chars zero.
			mIdentResult = new char[512];

			// On the back side the near language is copied into mDefaultLanguage, so every call
			// below uses the back's language. The front value stays replaced for the rest of the
			// activity.
			if (mUpDown == 1) {
				mDefaultLanguage = mDefaultNearLanguage;
			}

			if (!mIsENG) {
				switch (mWhichField) {
				case 0:
					// The corner arguments are frame indices 4, 5 and then 2, 3. In the corner
					// order setCornerDefaultRectF uses, these are the top-left x, y and the
					// bottom-right x, y.
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13bb',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 1:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13bd',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 2:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13cf',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 3:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13bc',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 4:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13bf',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 5:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c2',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 6:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c0',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 7:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c3',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 8:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c5',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 9:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13be',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 10:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13cb',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				default:
					break;
				}
			} else {
				// The English variant passes different field codes for fields 0 to 3 and 9; fields
				// 4 to 8 and 10 pass the same codes as the branch above.
				switch (mWhichField) {
				case 0:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c7',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 1:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c9',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 2:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13d0',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 3:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c8',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 4:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13bf',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 5:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c2',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 6:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c0',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 7:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c3',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 8:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13c5',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 9:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13ca',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				case 10:
					JNISDK.ScanEye_BizCard(mIdentResult, mTransAngle,
							mDefaultLanguage, mTranslateLanguage, '\u13cb',
							(int) staticRecordClipRectF[4],
							(int) staticRecordClipRectF[5],
							(int) staticRecordClipRectF[2],
							(int) staticRecordClipRectF[3]);
					break;
				default:
					break;
				}
			}

			JNISDK.DeleteBinarize();

			JNISDK.Disconnect();

			return "ok";

		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {

				Message msg = new Message();
				msg.what = R.id.ident_result;
				staticCutProcessActivityHandler.sendMessage(msg);

				mImageProcessDialog.dismiss();

			} else if (result.equals("fail")) {
				Message msg = new Message();
				msg.what = R.id.no_file_path;
				staticCutProcessActivityHandler.sendMessage(msg);

				
				mImageProcessDialog.dismiss();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}
	}
}
