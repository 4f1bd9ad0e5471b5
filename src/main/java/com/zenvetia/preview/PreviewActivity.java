/*
 * Shows a captured or loaded photo so the user can tap a word, have it read by the OCR engine and
 * translated through the dictionary, and see results in a history list. onCreate loads the image
 * bytes into GlobalRaw and the OCR request, then a PrepareImageThread downsamples them into a
 * PPRotateBitmap and posts messages to EventHandler, which puts the image on the preview view. A
 * confirmed single tap maps the screen point into bitmap pixels and starts a TouchRecogThread;
 * EventHandler turns its messages into a word box and a ParseRecogResultThread, which looks up
 * each recognised word and waits on a Notifier flag that its own handler sets when the search
 * reply (what 50) arrives. Shared flags such as mIsRuning, mIsRecognising, mIsTranslating,
 * mIsScaling and mPausing gate new taps, and mSignal lets the Back key wait for a running
 * recognition. For the free licence the translation count is loaded in onResume and saved in
 * onPause, and a limit dialog offers purchase or activation.
 */
package com.zenvetia.preview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.main.PPBaseWorldictionaryActivity;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.model.GlobalRaw;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocrobj.OCR_RECOG_INFO;
import com.zenvetia.ocrobj.OcrParam;
import com.zenvetia.ocrobj.TouchRecogThread;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.record.HistoryDataStruct;
import com.zenvetia.setting.License_register;
import com.zenvetia.setting.Settings;
import com.zenvetia.wddatabaseaar.Utility;
import com.zenvetia.worldictionary.R;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PreviewActivity extends PPBaseWorldictionaryActivity implements AdWhirlLayout.AdWhirlInterface
{
    private static final String TAG = "PreviewActivity";
    private static final boolean FINGER_VIEW_MODE = false;
    /**
     * Side length in bitmap pixels of the square that getRectBitmapByPoint crops around a touch;
     * getFingerViewLocalPoint offsets by the same sizes.
     */
    private static final int FINGER_VIEW_WIDTH = 180;
    private static final int FINGER_VIEW_HEIGHT = 180;
    /**
     * Zoom applied when a new image is shown and no saved matrices are waiting to be restored.
     */
    private static final float AUTO_ZOOM_FACTOR = 2.0f;
    private int mRecogBitmapShiftValue = 0;
    /**
     * Current display rotation in degrees, seeded from the camera angle by PrepareImageThread and
     * kept below 360 by the modulo in rotateImage.
     */
    private int mBitmapRotateDegrees = 0;
    /**
     * Downsampling factor between the source image bytes and the displayed bitmap; tap centres are
     * multiplied by it before OCR and result boxes divided by it. With a factor of 2, a tap at
     * bitmap x 500 is sent to the engine as 1000.
     */
    private int mScaleSize = 1;

    /**
     * Created at the end of onCreate; passes dictionary replies (what 50) to the parse thread and
     * dismisses the progress dialog for any other code.
     */
    private Handler mGeneralHandler;

    /**
     * True from the finger-view message (3) until finishRecog; together with mIsTranslating it
     * makes a tap skip starting a new recognition.
     */
    private boolean mIsRecognising = false;
    /**
     * True while a ParseRecogResultThread is working; set before the thread starts and cleared by
     * the thread on each of its exit paths.
     */
    private boolean mIsTranslating = false;
    /**
     * Whether the first-tap internet check for online engines has already run; reset in onCreate
     * and in every onResume.
     */
    private boolean mIsFirstTouch = false;
    /**
     * Set for the length of a pinch; EventHandler then drops recognition messages or only wakes
     * mSignal waiters.
     */
    private boolean mIsScaling = false;
    /**
     * Set once Back is pressed; from then on the end-of-run messages wake the waiting thread
     * instead of updating the view.
     */
    private boolean mIsBack = false;
    /**
     * True from the start of a TouchRecogThread until message 14 or 17 arrives; Back waits on
     * mSignal while it stays set.
     */
    private boolean mIsRuning = false;
    /**
     * Set in onPause and cleared in onResume, so a late recognition result does not start a
     * translation thread while paused.
     */
    private boolean mPausing = false;

	/** Handler 傳遞參數用 */
    private Handler mHandler = new EventHandler();
    protected FrameLayout mHomeBtn = null; //Home Button

	private RelativeLayout mMainLayout = null;
    /**
     * Static, so shared by every instance; when mTempMatrix is non-null, message 11 restores both
     * into the view once and then clears them.
     */
    private static Matrix mBaseMatrix;
    private static Matrix mTempMatrix;
    /**
     * Monitor for the Back-key waiter thread; EventHandler calls notifyAll on it when a run ends
     * while Back or a pinch is pending.
     */
    private Object mSignal = new Object();
    /**
     * Screen coordinates of the last accepted tap, used to place the target icon in messages 3 and
     * 5.
     */
    private PointF mTouchPointF = new PointF();

    private PreviewImage mPreviewImageView = null;
    /**
     * Displayed bitmap with its rotation; replaced by each PrepareImageThread run and recycled on
     * Back and in onDestroy.
     */
    private PPRotateBitmap mCurRotateBitmap = null;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector = null;
    private TouchRecogThread mRecogThread = null;
    private ParseRecogResultThread mParseRecogResultThread = null;
    /**
     * Request handed to the OCR thread: image bytes, camera angle, recognition and translation
     * languages, and the tap centre.
     */
    private OcrParam mOcrParam = new OcrParam();
    private IabHelper mBillingHelper = null;

    public PreviewActivity()
    {
    	PPLog.releaseLog(TAG, "Constructor, do nothing");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Replaces the process-wide default handler before any other setup, so a crash during the
        // rest of onCreate is already routed to MyExceptionHandler with the startup page.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
        PPLog.releaseLog(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        
        VersionManage.requestDisableRotation(PreviewActivity.this);

        setContentView(R.layout.preview);

        //Initialize Toolbar
        Toolbar actionBarToolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
        setSupportActionBar(actionBarToolbar);
        
        // Has to follow setContentView, because the lookups it makes by id need the inflated
        // layout.
        getInstance(); //PPBaseDictionaryActivity getInstance
        
        mIsFirstTouch = false;
        
        // Each detector is built once and both are fed from ImageViewTouchListener.
        if(mGestureDetector == null)
        {
        	PPGestureListener lListener = new PPGestureListener();
        	mGestureDetector = new GestureDetector(getApplicationContext(),
        											lListener);
        }
        
        if(mScaleGestureDetector == null)
        {
        	mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(),
        													 new ScaleGestureListener());
        }
        
        Intent	lIntent = getIntent();

        // Two ways in: an explicit file path in the imageuri extra, or image data held by
        // GlobalRaw, either reloaded from the file GlobalRaw names or used as already stored, plus
        // a camera angle.
        if (lIntent.getStringExtra("imageuri") != null)
        {
			String lImageURI = lIntent.getStringExtra("imageuri");
			
			if (mProgressdialog != null)
			{
				mProgressdialog.show();
			}
			
			try
			{
				
				// The whole file is read into memory and copied into GlobalRaw, and the OCR
				// request then uses GlobalRaw's buffer, which onResume decodes for the native
				// engine.
				byte[] b = readFile(lImageURI);		
				
				GlobalRaw.CopyData(b);
				
				mOcrParam.mImageData = GlobalRaw.getData();
				
			}
			catch (IOException e)
			{
				
				e.getMessage();
				e.printStackTrace();
				
				PPLog.releaseLog(TAG, "onCreate Leave on Exception 1");
				
				finish();
				
			}
			

			// Decoding runs off the UI thread; the thread reports back through mHandler with
			// messages 11 and 19 on success or 105 on failure.
			PrepareImageThread lPrepareImage = new PrepareImageThread(lImageURI);
			lPrepareImage.start();
		}
		else
		{            
			if (mProgressdialog != null)
			{
				mProgressdialog.show();
			}
			
			// Defaults to 0 when the extra is absent, which leaves the image unrotated.
			int lCameraAngle = lIntent.getIntExtra("CAMERA_ANGLE", 0);					          
            
			// checkLoadbmp decides whether GlobalRaw is refilled from the file at getLoadpath or
			// its current data is used as it is.
			if(GlobalRaw.checkLoadbmp())
            {        		
	            String filename = GlobalRaw.getLoadpath();
	            
	            try
	            {
					
	            	byte[] b = readFile(filename);				   
	            	
	            	GlobalRaw.CopyData(b);
	 
	            	mOcrParam.mImageData = GlobalRaw.getData();
					
				}
	            catch (IOException e)
	            {
					
	            	e.getMessage();
					e.printStackTrace();
					
					PPLog.releaseLog(TAG, "onCreate Leave on Exception 2");
				
					finish();
				}
            }
	            
            else
            {
            	mOcrParam.mImageData = GlobalRaw.getData();
            }
	            
    		// The byte-array constructor decodes from the raw data and applies the camera angle as
    		// the starting rotation.
    		PrepareImageThread lPrepareImage = new PrepareImageThread(GlobalRaw.getData(),
    																  lCameraAngle);
    		lPrepareImage.start();
        }
        
        // Stored for the OCR call on both paths, so the engine sees the same angle the display
        // starts with.
        mOcrParam.mCameraAngle = (short)lIntent.getIntExtra("CAMERA_ANGLE", 0);
        setActionbar(R.layout.preview_actionbar_layout);


        this.isArriveFreeVersionLimit();

	   mGeneralHandler = new Handler()
		{
			    @Override
	    		public void handleMessage(Message aMessage)
	    		{
	    			switch(aMessage.what)
	    			{
                		case 50: // Search word result
                		{
                		//Notify the parse thread that query done.
							if (mParseRecogResultThread != null)
							{
							    mParseRecogResultThread.messageForMe(aMessage);
						    }
						    
						    break;
                		}
                		default:
                		{
                			// Any code other than 50 dismisses the shared progress dialog.
                			mProgressdialog.dismiss();
                			break;
                		}
	    			}//Switch
	    		}
	    };
        PPLog.releaseLog(TAG, "onCreate Leave 3");
	}


    /**
     * Wires the rotate buttons and touch handling after the base class binds its views; each
     * lookup is null-checked so a layout without one of these controls still works.
     */
    @Override
    protected void getInstance()
    {
    	PPLog.releaseLog(TAG, "getInstance");
    	
    	super.getInstance(); //PPBaseDictionaryActivity getInstance

    	mFLRotateButton = (FrameLayout)findViewById(R.id.fl_btnRotateRight); //right rotate 
    	if (mFLRotateButton != null)
    	{
    		mFLRotateButton.setOnClickListener(new View.OnClickListener()
    		{
    			public void onClick(View v)
    			{
    				// Right adds 90 and left adds 270, which equals turning 90 back because
    				// rotateImage keeps the sum modulo 360: from 90, a left turn gives (90 + 270)
    				// % 360 = 0.
    				rotateImage(90);
    			}
    		});
    	}

    	mFLRotateLeftButton = (FrameLayout)findViewById(R.id.fl_btnRotateLeft); //left rotate 
    	if (mFLRotateLeftButton != null)
    	{
    		mFLRotateLeftButton.setOnClickListener(new View.OnClickListener()
    		{
    			public void onClick(View v)
    			{
    				rotateImage(270);
    			}
    		});
    	}
    	
    	mPreviewImageView = (PreviewImage)findViewById(R.id.picture_preview);
    	if (mPreviewImageView != null)
    	{
    		// Every touch on the image goes to ImageViewTouchListener, which decides between pinch
    		// and the other gestures.
    		mPreviewImageView.setOnTouchListener(new ImageViewTouchListener());
    	}

		switchPlayTTSButtonState(); 

    	PPLog.releaseLog(TAG, "getInstance Leave");
    }
    
    /**
     * Inflates the custom action bar with the language buttons, home, recognise-and-translate and
     * language-exchange controls; the last two report clicks to this activity's own onClick.
     */
    private void setActionbar(int aCustomLoutID)
	{
		PPLog.releaseLog(TAG, "setActionbar");
		
	    LayoutInflater 	 lInflater = LayoutInflater.from(this);
		// Inflated without a parent; setCustomView below places it inside the support toolbar.
		LinearLayout 	 lv = (LinearLayout)lInflater.inflate(aCustomLoutID, null);
	    
		mSrcLangSelectButton = (Button)lv.findViewById(R.id.btnSrcLangSelect);
    	mDstLangSelectButton = (Button)lv.findViewById(R.id.btnDstLangSelect);
    	
    	mHomeBtn = (FrameLayout)lv.findViewById(R.id.fl_btnPrevious); //Home Button
		if (mHomeBtn != null)
		{
			mHomeBtn.setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View v)
				{
					// Home only finishes the activity and does not go through the Back-key wait in
					// onKeyDown.
					finish();  
				}
			});
		}	

    	mLLRecognizeAndTranslate = (LinearLayout)lv.findViewById(R.id.linearLayout_recog_and_trans);
    	if (mLLRecognizeAndTranslate != null)
    	{
        	mLLRecognizeAndTranslate.setOnClickListener(this);		
    	}

		mLangExchangeButton_body = (ImageButton)lv.findViewById(R.id.btnLangExchange);
		mLangExchangeButton = (FrameLayout)lv.findViewById(R.id.fl_btnLangExchange);
		if (mLangExchangeButton != null)
		{
			mLangExchangeButton.setOnClickListener( this );
		}
    	

		ActionBar lActionBar = getSupportActionBar();
		if (lActionBar != null)
		{
			ActionBar.LayoutParams lParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
	    							  ActionBar.LayoutParams.MATCH_PARENT);
			lActionBar.setCustomView(lv,
						lParams);
			lActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			lActionBar.setDisplayShowTitleEnabled(false);
			lActionBar.setDisplayShowHomeEnabled(false);
			lActionBar.setDisplayShowCustomEnabled(true);  
			// Once set as the custom view, the inflated layout's parent is the Toolbar, whose
			// content insets and padding are zeroed so the bar content spans edge to edge.
			Toolbar parent =(Toolbar) lv.getParent();
			parent.setContentInsetsAbsolute(0,0);
			parent.setContentInsetsRelative(0,0);
			parent.setPadding(0,0,0,0);
		}
		
		PPLog.releaseLog(TAG, "setActionbar Leave");
	}    
    
	/**
	 * Reads a whole file into one array. The length is checked against int range because Java
	 * arrays are indexed by int: a 3 GB length would change when cast, so it is rejected with an
	 * IOException instead. The finally block also closes the file when readFully throws, for
	 * example an EOFException when the file shrinks while being read.
	 */
	private byte[] readFile(String file) throws IOException
	{
		
		PPLog.releaseLog(TAG, "readFile");

	    RandomAccessFile f = new RandomAccessFile(file, "r");
	    
	    try
	    {
	    	
	    	long longlength = f.length();
	    	int length = (int) longlength;
	    	
	    	if (length != longlength)
	    	{
	    		
	    		throw new IOException("File size >= 2 GB");
	    		
	    	}
	    	
	    	byte[] data = new byte[length];
	    	
	    	f.readFully(data);
	    	f.close();
	    	
	    	PPLog.releaseLog(TAG, "readFile Leave 1");
	    	
	    	return data;

	    	
	    }
	    finally
    	{
	    	
	    	f.close();
	    	
	    	PPLog.releaseLog(TAG, "readFile Leave 2");
	    
    	} 
	}
	
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aIntent)
    {
		PPLog.releaseLog(TAG, "onActivityResult");
    	
        super.onActivityResult(aRequestCode, aResultCode, aIntent);
        
        PPLog.releaseLog(TAG, "onActivityResult Leave");
    }

    /**
     * If recognition is still running, Back shows a non-cancelable spinner and a background thread
     * waits until mIsRuning drops, then finishes the activity. Setting mIsBack first makes
     * messages 14 and 17 notify that waiter instead of updating the view.
     */
    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent event)
    {
        final KeyEvent lEvent = event;
        
        PPLog.releaseLog(TAG, "onKeyDown, aKeyCode = " + aKeyCode);

        if(aKeyCode == KeyEvent.KEYCODE_BACK) //當影像以傳到OCR SDK ，避免user點選返回，直接exit此activity。
        {
            mIsBack = true;
            
            if(mIsRuning == true)
            {
				final ProgressDialog lProcDialog = new ProgressDialog(this);
	            
				lProcDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				lProcDialog.setMessage(getResources().getString(R.string.Tip_Recognizing));
				lProcDialog.setCancelable(false);
				lProcDialog.show();
				

				// The wait runs on its own thread so the UI thread stays free to handle the
				// message that clears mIsRuning; waiting on the UI thread would never see that
				// message.
				Runnable runnable = new Runnable()
      		    {   
      		        public void run()
      		        {   
      		            synchronized (mSignal)
      		            {
							try
							{
								// The loop rechecks the flag after each wake-up, so a notify that
								// arrives before the flag changes does not end the wait early.
								while(mIsRuning == true)
								{
									mSignal.wait();
								}
							}
							catch(InterruptedException e)
							{								
								e.printStackTrace();
								
							}
      		            }
      		            if(lProcDialog != null)
      		            {
      		            	lProcDialog.dismiss();
      		            }
                        
						PPLog.releaseLog(TAG, "onKeyDown, Leave 1, exit Application");
      		            
                        finish(); 
      		        }   
      		    };   

      		    new Thread(runnable).start();
      		    
				PPLog.releaseLog(TAG, "onKeyDown, Leave 2");
				
                return true;
            }
            else
            {
            	// When idle, Back frees the native and display bitmaps; startTracking lets the
            	// matching key-up reach Activity's default onKeyUp, which calls onBackPressed for
            	// a tracked Back key.
            	lEvent.startTracking();
            	
            	JNIOCRSDK.PP_ReleaseBitmap();
                
            	if(mCurRotateBitmap != null)
				{
					mCurRotateBitmap.recycle();
					mCurRotateBitmap = null;
				}
            	
            	
            	PPLog.releaseLog(TAG, "onKeyDown, Leave 3");


                    return true;

            }
         }
        else
        {
        	
        	PPLog.releaseLog(TAG, "onKeyDown, Leave 4");
        	
        	return super.onKeyDown(aKeyCode, event);
        	
        }
    }

   //Recognize and Translate on Screen Search Button 
    @Override
    public boolean onSearchRequested()
    {

    	// Opens the system search with the recognised text of the last history entry prefilled, or
    	// an empty query when history is empty; the listeners set here remove themselves when the
    	// dialog closes.
    	PPLog.releaseLog(TAG, "onSearchRequested");
    	
    	String strSearchString = "";
		
		if(mHistoryArray.size() > 0)
		{
			HistoryDataStruct lHistoryData = (HistoryDataStruct)mHistoryArray.get(mHistoryArray.size() - 1);
			
			strSearchString = lHistoryData.mRecogString;
		}
		
        SearchManager lSearchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        
		lSearchManager.setOnDismissListener(OnDismissListener);
		lSearchManager.setOnCancelListener(OnCancelListener);
		
		// First false leaves the text unselected, null sends no app data, and the last false keeps
		// the search within this app instead of global search.
		startSearch(strSearchString,
					false,
					null,
					false);
		
        PPLog.releaseLog(TAG, "onSearchRequested Leave");

        return true;
    }

    /** To listen to the search dialog dismiss event */
	SearchManager.OnDismissListener OnDismissListener = new SearchManager.OnDismissListener()
    {
    	public void onDismiss()
    	{
    		
    		PPLog.releaseLog(TAG, "OnDismissListener");
    		
    		SearchManager lSearchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
    		
    		lSearchManager.setOnDismissListener(null);
    		lSearchManager.setOnCancelListener(null);
    		
    		PPLog.releaseLog(TAG, "OnDismissListener Leave");
            
    	}
    };
    
    /** To listen to the search dialog cancel event */
	SearchManager.OnCancelListener OnCancelListener = new SearchManager.OnCancelListener()
    {
    	public void onCancel()
    	{
    		
    		PPLog.releaseLog(TAG, "OnCancelListener");
    		
    		SearchManager lSearchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
    		
    		lSearchManager.setOnCancelListener(null);
    		lSearchManager.setOnDismissListener(null);
    		
    		PPLog.releaseLog(TAG, "OnCancelListener Leave");
    		
    	}
    };
    
    /** To listen to the end of the full license purchase flow */
	final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult aResult, Purchase aInfo)
		{
			
			PPLog.releaseLog(TAG, "purchaseFinishedListener, aResult = " + aResult + ", aInfo = " + aInfo);
			
			if(aResult.isFailure())
			{
				// Item already owned
				if(aResult.getResponse() == 7)
				{
					BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
					if(mHandler != null)
					{
						mHandler.sendEmptyMessage(103);
					}
				}
			}
			else if(aInfo.getSku().equals("worldict_license_full"))
			{
				AlertDialog.Builder lBuilder = new AlertDialog.Builder(PreviewActivity.this);
				lBuilder.setMessage(getString(R.string.Menu_warning_download_mag));
				lBuilder.setNegativeButton(getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel),
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface aDialog, int aWhich)
					{
						if(mHandler != null)
						{
							mHandler.sendEmptyMessage(103);
						}
					}
				});
				lBuilder.setPositiveButton(getString(R.string.Menu_Download),
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface aDialog, int aWhich)
					{
						startActivity(new Intent(PreviewActivity.this, BillingMain.class));
						if(mHandler != null)
						{
							mHandler.sendEmptyMessage(103);
						}
					}
				});
				lBuilder.show();
			}
			
			PPLog.releaseLog(TAG, "purchaseFinishedListener, Leave");
		}
	};
    
	/**
	 * Creates a new IabHelper from the public key resource and starts its asynchronous setup; the
	 * listener gets true only on a successful setup, and the purchase flow has to be started from
	 * that callback, as showFreeVersionLimitDialog does.
	 */
	private void initBilling(Utility.OnCompleteListener aListener)
	{		
		PPLog.releaseLog(TAG, "initBilling");
		
		/**
		 * 1. Create IabHelper
		 * */		
        String lBase64EncodedPublicKey = getString(R.string.billing_publickey);
        mBillingHelper = new IabHelper(this,
        							  lBase64EncodedPublicKey);
        mBillingHelper.enableDebugLogging(false);
		
        /**
		 * 2. Start Setup
		 * */
        mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{   
			public void onIabSetupFinished(IabResult result)
			{
				
				PPLog.releaseLog(TAG, "onIabSetupFinished");
				
				boolean lSuccess = result.isSuccess();
				if(aListener != null)
				{
					aListener.onOperationComplete(lSuccess);
				}
				
				
				PPLog.releaseLog(TAG, "onIabSetupFinished Leave");
				
				}});
        
		PPLog.releaseLog(TAG, "initBilling Leave");
	}
	

	/**
	 * Without storage write permission a toast is shown and the activity finishes, skipping
	 * everything below. Otherwise it reloads dictionaries and languages, rebuilds the native OCR
	 * bitmap released by onPause, clears any box, copies the current languages into the OCR
	 * request, and for the free licence checks past purchases and loads the translation count.
	 */
	@Override
	protected void onResume()
	{
		
		PPLog.releaseLog(TAG, "onResume");
		
		super.onResume();
		

        boolean granted;

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)
        {
            granted = true;
        }
        else
        {
            granted = false;
        }
        if (!granted)
        {
            if (!granted)
            {
                Toast.makeText(getApplicationContext(),
                        String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission),
                                getString(com.zenvetia.ppjni.R.string.app_name)), Toast.LENGTH_SHORT).show();
            }

            this.finish();
            return;
        }

        initDict();
        setLangShareProcess();
        
		mPausing = false;
        
        if(mOcrParam != null && mOcrParam.mImageData != null && mOcrParam.mImageData.length > 0)
        {
        	// The native engine decodes its own copy from the stored JPEG bytes; onPause releases
        	// it, so this runs on every resume.
        	JNIOCRSDK.PP_CreateBitmap_By_Jpeg_Buffer(mOcrParam.mImageData,
        											 mOcrParam.mImageData.length);
        
        }
        else
        {
    		PPLog.releaseLog(TAG, "onResume, mOcrParam = " + mOcrParam);
    		if(mOcrParam != null)
    		{
    			PPLog.releaseLog(TAG, "onResume, mOcrParam.mImageData = " + mOcrParam.mImageData);
    		}
			if(mOcrParam.mImageData != null)
			{
				PPLog.releaseLog(TAG, "onResume, mOcrParam.mImageData.length = " + mOcrParam.mImageData.length);
			}
        }
        
        // An empty rect clears any box left from an earlier result.
        Rect lRect = new Rect();
        mPreviewImageView.setBoxRect(lRect);
	    
        // Makes the online internet check run again on the first tap after each resume.
        mIsFirstTouch = false;
        
        mOcrParam.mRecogLang = mRecogLangManager.getCurSelectLangAbbreviation();
		
		mOcrParam.mTranLang = mTranslateLangManager.getCurSelectLangAbbreviation();
		
		if(mHistoryArray.isEmpty() == false)
		{
			
			mHistoryListView.setVisibility(View.VISIBLE);
			
		}
		else
		{
			
			mHistoryListView.setVisibility(View.INVISIBLE);
			
		}
		
        // In FREE license version, load the translation count.
        if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
        {
			BillingModel lBilling = BillingModel.getInstance(PreviewActivity.this);
			// The purchase check, which reports to mHandler with the codes passed here, runs only
			// when Settings returns false for the import value.
			if (!Settings.getInstance(PreviewActivity.this, PreferenceManager.getDefaultSharedPreferences(this)).getImportValue(PreviewActivity.this))
			{
				// Check if ever purchased before
				lBilling.hasPurchased(mHandler,
						  100,
						  103,
						  101);
			}

	        // The count read here is written back in onPause, after taps may have changed it.
	        mTransCount = lBilling.getTranslationCount();
			BillingModel.releaseInstance();
			Settings.releaseInstance();

        }
		
		PPLog.releaseLog(TAG, "onResume Leave");
	}

	/**
	 * Stops any translation thread, saves shared state, frees the native bitmap and stores the
	 * translation count, which is written as 0 for any licence other than FREE.
	 */
	@Override
	protected void onPause()
	{
		
		PPLog.releaseLog(TAG, "onPause");
		
		super.onPause();
		
		mPausing = true;
		
		if(mParseRecogResultThread != null)
		{
			// Interrupts repeatedly until the thread has exited, since one interrupt can land
			// while the thread is not waiting; the UI thread is held here until then.
			while(true)
			{
				if(mParseRecogResultThread.isAlive() == true)
				{
					mParseRecogResultThread.interrupt();
				}
				else
				{
					break;
				}
			}
			mParseRecogResultThread = null;
		}
		
	    OnPauseShareProcess();
		
		//Finish all OCR Engine procedure and release bitmap of OCR engine.
		JNIOCRSDK.PP_ReleaseBitmap();
		
		//Save the free version translation count.
		BillingModel lBilling = BillingModel.getInstance(PreviewActivity.this);
		if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
		{
			lBilling.setTranslationCount(mTransCount);
		}
		else
		{
			lBilling.setTranslationCount(0);
		}
		
		BillingModel.releaseInstance();
		
		PPLog.releaseLog(TAG, "onPause Leave");
	}

	/**
	 * The image is detached from the view before the bitmap is recycled, so the view never draws a
	 * recycled bitmap.
	 */
	@Override
	protected void onDestroy()
	{
		
		PPLog.releaseLog(TAG, "onDestroy");
	    
		if(mTtsManager != null)
		{
			mTtsManager = null;
		}
		
		super.onDestroy();
		
		mPreviewImageView.setImageBitmap(null);
		com.zenvetia.util.Utility.unbindDrawables(mMainLayout);
		
		if(mCurRotateBitmap != null)
		{
			mCurRotateBitmap.recycle();
			mCurRotateBitmap = null;
		}
		System.gc();
		
		PPLog.releaseLog(TAG, "onDestroy Leave");
		
	}
	

	

	/**
	 * Dictionary results the base activity receives are passed to the running parse thread, if
	 * any, which copies and re-posts them to its own handler.
	 */
	@Override
	public void MsgProcessDictionaryResult(Message aMessage)
	{
		if(mParseRecogResultThread != null)
		{
			mParseRecogResultThread.messageForMe(aMessage);
		}
	}

	
	/** 
	 * Convert the point from screen coordinate to rotated bitmap corrdinate
	 * */
	private PointF convertScreenPt2BitmapPt(PointF aScreenPt)
	{    

		PPLog.releaseLog(TAG, "convertScreenPt2BitmapPt");
	     Matrix lMat = new Matrix();
	     PreviewImage lImage = mPreviewImageView;
	     lImage.getImageMatrix().invert(lMat);
	     
	     float lScreenPt[] = {aScreenPt.x, aScreenPt.y};
	     lMat.mapPoints(lScreenPt);
	     
		PPLog.releaseLog(TAG, "convertScreenPt2BitmapPt Leave");
	     
	     return new PointF(lScreenPt[0], lScreenPt[1]);
	}
    
	/**
	 * Get the rect bitmap section using the center point and return 
	 * */
	private Bitmap getRectBitmapByPoint(PointF aScreenPt)
	{
		
		PPLog.releaseLog(TAG, "getRectBitmapByPoint");
		     
		Matrix lMat = new Matrix();
		PreviewImage lImage = mPreviewImageView;
		lImage.getImageMatrix().invert(lMat);
		     
		float lScreenPt[] = {aScreenPt.x, aScreenPt.y};

		lMat.mapPoints(lScreenPt);

        // Uses strict comparisons, so a point exactly on the right or bottom edge still counts as
        // inside.
        if( lScreenPt[1] < 0 || lScreenPt[1] > mCurRotateBitmap.getBitmap().getHeight() ||
                lScreenPt[0] < 0 || lScreenPt[0] > mCurRotateBitmap.getBitmap().getWidth())
        {
            PPLog.releaseLog(TAG, "getRectBitmapByPoint Leave 1");
            return null;
        }

        RectF lCropRect = new RectF();
        lCropRect.left = Math.max(0, lScreenPt[0] - FINGER_VIEW_WIDTH / 2);
        lCropRect.right = Math.min(mCurRotateBitmap.getBitmap().getWidth(),
                										  lCropRect.left + FINGER_VIEW_WIDTH);
        lCropRect.left = Math.min(lCropRect.left, lCropRect.right - FINGER_VIEW_WIDTH);
        
        lCropRect.top = Math.max(0, lScreenPt[1] - FINGER_VIEW_WIDTH / 2);
        lCropRect.bottom = Math.min(mCurRotateBitmap.getBitmap().getHeight(),
                                                      lCropRect.top + FINGER_VIEW_WIDTH);
        lCropRect.top = Math.min(lCropRect.top, lCropRect.bottom - FINGER_VIEW_WIDTH);

        Bitmap lRetBitmap = Bitmap.createBitmap(mCurRotateBitmap.getBitmap(),
		        		  (int)Math.abs(lCropRect.left),
		        		  (int)Math.abs(lCropRect.top),
		        		  (int)Math.abs(lCropRect.width()),
		        		  (int)Math.abs(lCropRect.height()));


		PPLog.releaseLog(TAG, "getRectBitmapByPoint Leave 2");

        return lRetBitmap;
	}
	
	/**
	 * Puts the finger view's top-left one view size up and to the left of the window point:
	 * 400,500 gives 220,320.
	 */
	private Point getFingerViewLocalPoint(float aWinPointX,
										  float aWinPointY)
	{
		
		PPLog.releaseLog(TAG, "getFingerViewLocalPoint, Leave soon");

		return new Point(((int)(aWinPointX - FINGER_VIEW_WIDTH)), ((int)(aWinPointY - FINGER_VIEW_HEIGHT)));
	}
    
	/**
	 * Stores the tap centre, refreshes the languages, maps the centre through the PPRotateBitmap's
	 * rotate matrix, wraps negative results by adding the width or height, scales up by mScaleSize
	 * and starts a TouchRecogThread. An IllegalStateException anywhere in these steps is logged
	 * and no thread starts.
	 */
	private void startRecog(short aX, short aY)
	{
		
		PPLog.releaseLog(TAG, "startRecog");
		
		try
		{
			
			mOcrParam.mCenterX = aX;
			mOcrParam.mCenterY = aY;
			
			if(mRecogLangManager == null ||
			   mTranslateLangManager == null)
			{
				setLangShareProcess();
			}
			mOcrParam.mRecogLang = mRecogLangManager.getCurSelectLangAbbreviation();
			mOcrParam.mTranLang = mTranslateLangManager.getCurSelectLangAbbreviation();
			
			if(mCurRotateBitmap != null)
			{
				Matrix lMap = mCurRotateBitmap.getRotateMatrix();
				float[] lNewPoint = new float[] {mOcrParam.mCenterX,
												 mOcrParam.mCenterY};
				lMap.mapPoints(lNewPoint);
				if(lNewPoint[0] < 0)
				{
					if(mCurRotateBitmap != null)
					{
						// Rotation about the origin can leave a negative coordinate; adding the
						// size brings it back: x -300 with a width of 1080 becomes 780.
						mOcrParam.mCenterX =  (short)(int)(mCurRotateBitmap.getWidth() + lNewPoint[0]);
					}
				}
				else
				{
					mOcrParam.mCenterX = (short)((int)lNewPoint[0]);
				}
				
				if(lNewPoint[1] < 0)
				{
					if(mCurRotateBitmap != null)
					{
						mOcrParam.mCenterY = (short)(int)(mCurRotateBitmap.getHeight() + lNewPoint[1]);
					}
				}
				else
				{
					mOcrParam.mCenterY = (short)((int)lNewPoint[1]);
				}

				// Scales back to the resolution of the bytes the OCR engine decodes; the compound
				// assignment narrows to short, so a product above 32767 wraps.
				mOcrParam.mCenterX *= mScaleSize;
				mOcrParam.mCenterY *= mScaleSize;
				
				if(mCurRotateBitmap != null)
				{
					// Set before the thread starts, so Back waits for this run.
					mIsRuning = true;

					// Offline translation mode
					if(mPreferenceInfoManager.getEngineMode() == 5)
					{
						StarDict lStar = mDictionaryMain.getStarDictEngine();
						if(lStar != null)
						{
							lStar.openOCRDatabase();
						}
					}
					
					mRecogThread = new TouchRecogThread(this,
														mHandler,
														mOcrParam);
			    	    mRecogThread.start();
				}
				
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}

		
		PPLog.releaseLog(TAG, "startRecog Leave");
	}
    
	/**
	 * Ends a recognition after the finger view hides (message 5) or from waitThreadFinish; it
	 * clears mIsRecognising so the next tap can start a new run.
	 */
	private void finishRecog()
	{
		
		PPLog.releaseLog(TAG, "finishRecog");
		
		mIsRecognising = false;
		mRecogThread = null;

		// Offline translation mode
		if(mPreferenceInfoManager.getEngineMode() == 5)
		{
			StarDict lStar = mDictionaryMain.getStarDictEngine();
			if(lStar != null)
			{
				lStar.close();
			}
		}
		
		PPLog.releaseLog(TAG, "finishRecog Leave");
	}
    
	/**
	 * Called on message 3, so taps are ignored from then until finishRecog.
	 */
	private void initRecog()
	{
		
		PPLog.releaseLog(TAG, "initRecog");
		
		mIsRecognising = true;
		
		PPLog.releaseLog(TAG, "initRecog Leave");
	}
	
    /**
     * Called when a pinch begins: interrupts the OCR thread until it has exited, holding the UI
     * thread meanwhile, then resets the recognising state and closes the offline database if that
     * mode is on.
     */
    private void waitThreadFinish()
    {
    	
    	PPLog.releaseLog(TAG, "waitThreadFinish");
    	
    	if(mRecogThread != null)
		{
			mRecogThread.interrupt();
			while(true)
			{
				if(mRecogThread.isAlive() == true)
				{
					mRecogThread.interrupt();
				}
				else
				{
					break;
				}
			}
			mRecogThread = null;
		}
		
		finishRecog();
		
		PPLog.releaseLog(TAG, "waitThreadFinish Leave");
    }
    
	/**
	 * Shows the history list only when it has entries; INVISIBLE keeps its layout space when it is
	 * empty.
	 */
	private void checkHistoryListViewUpdate()
	{
		
		PPLog.releaseLog(TAG, "checkHistoryListViewUpdate");
		
		if(mHistoryArray.isEmpty() == false)
		{
			
			mHistoryListView.setVisibility(View.VISIBLE);
			
		}
		else
		{
			
			mHistoryListView.setVisibility(View.INVISIBLE);
			
		}
		
		PPLog.releaseLog(TAG, "checkHistoryListViewUpdate Leave");
		
	}

	/**
	 * Shows the limit dialog; item 1 is the buy entry, which exists only when autoRedirect is
	 * false, and any other item or an abort finishes the activity. Buy does nothing for FULL or
	 * PURCHASED_DICT, shows a toast when there is no account and no redirect, and otherwise opens
	 * License_register or sets up billing and launches the full-licence purchase flow with request
	 * code 101.
	 */
	private void showFreeVersionLimitDialog(View aView)
	{
		
		PPLog.releaseLog(TAG, "showFreeVersionLimitDialog");
		
		String[] btnsBesideClose = null;
		boolean autoRedirect = VersionManage.autoRedirectToActivationCodeVersion(mVersion, this);
		if(autoRedirect) {
			String btnCancel = getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel);
			btnsBesideClose = new String[] { btnCancel };
		} else {
			btnsBesideClose = new String[] { getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel),
								getString(com.zenvetia.pencam.main.R.string.Prot_lite_buy_msg) };
		}
		
		
		com.zenvetia.util.Utility.UniqueDialogInterface(this,
					  com.zenvetia.pencam.main.R.layout.basic_dialog_layout_no_title,
		 			  null,
					  null,
					  getString(R.string.Prot_word_count_arrive_limit),
					  btnsBesideClose,
					  new com.zenvetia.util.Utility.SingleChoiceDialogCallBack()
					  {
							public void onItemSelected(int aSelItemIdx, String aSelItemText)
							{
								
								PPLog.releaseLog(TAG, "UniqueDialogInterface.onItemSelected");

									if(aSelItemIdx == 1)		// Buy
									{

										if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL ||
											BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT)
										{

											PPLog.releaseLog(TAG, "UniqueDialogInterface.onItemSelected, Leave 1");
											return;
										}
										
										boolean autoRedirect = VersionManage.autoRedirectToActivationCodeVersion(mVersion, PreviewActivity.this);
										if(com.zenvetia.util.Utility.isEmptyAccount(PreviewActivity.this) && !autoRedirect)
										{

											String lTipMsg = getString(R.string.Net_main_no_google_account_warning);
											Toast.makeText(PreviewActivity.this,
													   lTipMsg,
													   Toast.LENGTH_SHORT).show();
										}
										else
										{

											// The result is captured before billing setup; the
											// purchase flow launches only when it is true and the
											// helper exists.
											final boolean result = com.zenvetia.util.Utility.showNoInternetMsg(PreviewActivity.this, null);
											if(autoRedirect) {
												Intent intent = new Intent(PreviewActivity.this, License_register.class);

												PPLog.releaseLog(TAG, "UniqueDialogInterface.onItemSelected, Leave 2");
												startActivity(intent);

											} else {
												// Setup is asynchronous, so the purchase is launched
												// from its completion callback.
												initBilling(new Utility.OnCompleteListener()
												{
													
													@Override
													public void onOperationComplete(boolean aStatus)
													{

														PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.OnCompleteListener, bStatus = " + aStatus);
														
														if(mBillingHelper != null &&
															result)
														{
															/**
															 * Purchase the full license with Google billing
															 * */
															mBillingHelper.launchPurchaseFlow(PreviewActivity.this,
																	  "worldict_license_full",
																	  101,
																	  purchaseFinishedListener);
														}

														
														PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.OnCompleteListener, Leave");
														
													}
												});
												
											}
										}
										
										
									}
									else
									{

										PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.OnCompleteListener, finish called");
										finish();
									}
									
							}

							@Override
							public void onDialogAbort()
							{

								PPLog.releaseLog(TAG, "UniqueDialogInterface.initBilling.onDialogAbort, finish called");
								
								finish();
							}
					  });
		
		PPLog.releaseLog(TAG, "showFreeVersionLimitDialog, Leave");
	}
	

	
    /**
     * Handles single-finger gestures; it only sees events while no pinch is in progress.
     */
    class PPGestureListener extends GestureDetector.SimpleOnGestureListener
    {

    	private PPGestureListener()
    	{
    		
    		PPLog.releaseLog(TAG, "PPGestureListener.Constructor, do nothing");
    		
    	}
    	
    	@Override
    	public boolean onDown(MotionEvent e)
    	{
    		
    		PPLog.releaseLog(TAG, "PPGestureListener.onDown");

    		PPLog.releaseLog(TAG, "PPGestureListener.onDown, Leave");
    		
    		return super.onDown(e);
    	}
		
		/**
		 * Toggles between maximum zoom centred on the tap and a scale of 1.
		 */
		@Override
        public boolean onDoubleTap(MotionEvent aEvent)
        {
			
			PPLog.releaseLog(TAG, "PPGestureListener.onDoubleTap");
			
        	if (mPreviewImageView.getScale() >= mPreviewImageView.mMaxZoom)
        	{
        		
        		mPreviewImageView.zoomTo(1);
        		
        	}
        	else
        	{
        		
        		float lX = aEvent.getX();
        		float lY = aEvent.getY();
        		    		
        		mPreviewImageView.zoomToPoint(mPreviewImageView.mMaxZoom,
        									lX,
        									lY);
        		
        	}
        	
			PPLog.releaseLog(TAG, "PPGestureListener.onDoubleTap Leave");
        	
        	return true;
        }

		@Override
		public boolean onFling(MotionEvent aEvent1, MotionEvent aEvent2, float aVelocityX, float aVelocityY)
		{

			PPLog.releaseLog(TAG, "PPGestureListener.onFling, Leave soon");

			return super.onFling(aEvent1, aEvent2, aVelocityX, aVelocityY);
		}
		
		/**
		 * GestureDetector reports scroll distance as the previous position minus the current one,
		 * so negating it pans the image along with the finger.
		 */
		@Override
		public boolean onScroll(MotionEvent aEvent1, MotionEvent aEvent2, float aDistanceX, float aDistanceY)
		{
			
			PPLog.releaseLog(TAG, "PPGestureListener.onScroll");
			
			mPreviewImageView.postTranslateCenter(-aDistanceX,
												  -aDistanceY);
			
			PPLog.releaseLog(TAG, "PPGestureListener.onScroll Leave");
			
			return true;
		}	
		
		/**
		 * The confirmed callback fires only once a double tap is ruled out, so a double tap never
		 * also starts recognition. At the free limit the dialog replaces recognition. mTouchPointF
		 * is set after startRecog, yet before message 3 uses it, because that message is handled
		 * on this same UI thread only after this method returns.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent aEvent)
		{
			
			PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapConfirmed");
			
			if(isArriveFreeVersionLimit())
			{
				
				showFreeVersionLimitDialog(mPreviewImageView);
				
				PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapConfirmed Leave 1");
				
				return super.onSingleTapConfirmed(aEvent);
			}
			
			if (mIsFirstTouch == false)
			{
				
				int engineMode = mPreferenceInfoManager.getEngineMode();
				// Online engines
				if( engineMode==0 || 
					engineMode==6 )
				{
					
					// Check the Internet
					com.zenvetia.util.Utility.showNoInternetMsg(PreviewActivity.this, null);
					
					// Set only for online engine modes, so with other engines the check is
					// repeated on every later tap without effect.
					mIsFirstTouch = true;
					
				}

			}
			if (mIsRecognising == false && mIsTranslating == false)
			{
				// Screen point into bitmap pixels; the short casts drop the fraction.
				PointF lX = convertScreenPt2BitmapPt(new PointF(aEvent.getX(),
															   aEvent.getY()));
				
				startRecog((short)lX.x,
						   (short)lX.y);
				
				mTouchPointF.x = aEvent.getX();
				mTouchPointF.y = aEvent.getY();
			}
			
			PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapConfirmed Leave 2");
			
			return super.onSingleTapConfirmed(aEvent);
		}


		@Override
		public boolean onSingleTapUp(MotionEvent aEvent)
		{

			PPLog.releaseLog(TAG, "PPGestureListener.onSingleTapUp, Leave soon");
			
			return super.onSingleTapUp(aEvent);
		}
    }
    
    /**
     * Every event goes to the scale detector first; the gesture detector sees it only while no
     * pinch is in progress, so a two-finger gesture neither pans nor taps. Returning true keeps
     * the rest of the touch stream coming here.
     */
    private class ImageViewTouchListener implements View.OnTouchListener
	{
		public boolean	onTouch(View aView, MotionEvent aEvent)
		{
			
			PPLog.releaseLog(TAG, "ImageViewTouchListener.onTouch");
			
			mScaleGestureDetector.onTouchEvent(aEvent);
			
			if(mScaleGestureDetector.isInProgress() == false)
			{
				mGestureDetector.onTouchEvent(aEvent);
			}
			
			PPLog.releaseLog(TAG, "ImageViewTouchListener.onTouch, Leave");
			
			return true;
		}
	}
    
    class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			
			PPLog.releaseLog(TAG, "onScaleBegin");
			
			// A pinch cancels any running recognition before zooming begins.
			mIsScaling = true;
			waitThreadFinish();
			
			PPLog.releaseLog(TAG, "onScaleBegin Leave");
			
			return super.onScaleBegin(detector);
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			
			PPLog.releaseLog(TAG, "onScaleEnd");
			
			mIsScaling = false;
			
			PPLog.releaseLog(TAG, "onScaleEnd Leave");
			
			super.onScaleEnd(detector);
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			
			PPLog.releaseLog(TAG, "onScale");
			
			Float lF = detector.getScaleFactor();
			// A NaN factor is skipped; returning false tells the detector this event was not used,
			// so the next factor is measured from the earlier span.
			if(lF.isNaN() == true)
			{
				
				PPLog.releaseLog(TAG, "onScale Leave 1");
				
				return false;
			}

			Float lScroll = (lF * mPreviewImageView.getScale());
			// Scales below 1.02 snap to 1: 0.98 times 1.03 is about 1.009, so the image returns to
			// its base fit instead of hovering just above it.
			if(lScroll.floatValue() < 1.02f)
			{
				lScroll = 1.0f;
			}
    		
			mPreviewImageView.zoomTo(lScroll.floatValue());
			
			PPLog.releaseLog(TAG, "onScale Leave 2");
			
	        return true;
		}
    }

	/**
	 * Decodes the image off the UI thread into a downsampled PPRotateBitmap, with 1920 passed as
	 * the target size, stores the downsample factor in mScaleSize, and posts 11 and 19 on success
	 * or 105 on failure. A non-empty path takes precedence over raw bytes, and the camera angle is
	 * applied only to raw bytes.
	 */
	private class PrepareImageThread extends Thread
	{ 
		
	    private String mImagePath = "";
		private byte[] mRawData = null;
		private int mCameraAngle = 0;
		
		public PrepareImageThread(String aFileName)
		{
			
			PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 1, ImagePath = " + aFileName);
			mImagePath = aFileName;
			PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 1, Leave");
			
		}
		
		public PrepareImageThread(byte[] aData, int aCameraAngle)
		{
			
			PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 2, aData = " + aData + ", aCameraAngle = " + aCameraAngle);
			mRawData = aData;
			mCameraAngle = aCameraAngle;
			PPLog.releaseLog(TAG, "PrepareImageThread.Constructor 2, Leave");
			
		}
		
		@Override
		public void run()
		{
			
			PPLog.releaseLog(TAG, "PrepareImageThread.run");
			
			// Rotation restarts from 0 for each new image.
			mBitmapRotateDegrees = 0;
			
			if(mCurRotateBitmap != null)
			{
				mCurRotateBitmap.recycle();
				mCurRotateBitmap = null;
			}
			
			if(mImagePath.length() > 0)
			{
				mScaleSize = com.zenvetia.util.Utility.getDownSampleSize(mImagePath,
														1920);
				PPLog.releaseLog(TAG, "縮小比例 : " + mScaleSize);
				Bitmap lSampleBitmap = com.zenvetia.util.Utility.downSampleBitmap(mImagePath,
																1920,
																true);
				mCurRotateBitmap = new PPRotateBitmap(lSampleBitmap);
			}
			else if(mRawData != null)
			{
				mScaleSize = com.zenvetia.util.Utility.getDownSampleSize(mRawData,
														1920);
				PPLog.releaseLog(TAG, "2 縮小比例 : " + mScaleSize);
				Bitmap lSampleBitmap = com.zenvetia.util.Utility.downSampleBitmap(mRawData,
																1920,
																true);
				mCurRotateBitmap = new PPRotateBitmap(lSampleBitmap);
				if(mCameraAngle != 0)
				{
					mCurRotateBitmap.setRotation(mCameraAngle);
					mBitmapRotateDegrees = mCameraAngle;
				}
			}
			
			Matrix lMap = new Matrix();
			lMap.postRotate(mBitmapRotateDegrees);

			// A null bitmap, such as from an unreadable file or from neither source being set,
			// posts 105, which shows a toast and finishes.
			if(mCurRotateBitmap != null &&
			   mCurRotateBitmap.getBitmap() != null)
			{
				
				if (mHandler != null)
				{
					
					mHandler.sendEmptyMessage(11); // Update image
					mHandler.sendEmptyMessage(19); // Hide process dialog
				}
			}
			else
			{
				if(mHandler != null)
				{
					mHandler.sendEmptyMessage(105); // Load image failed
				}
			}
			
			
			PPLog.releaseLog(TAG, "PrepareImageThread.run, Leave");
			
		}
	}
	/**
	 * Turns one OCR result into history entries with translations. The constructor runs on the UI
	 * thread inside EventHandler, so mThreadHandler handles search replies on the main looper
	 * while run() waits on mQueryDone; the handler sets the flag and notifies.
	 */
	class ParseRecogResultThread extends Thread
	{
		private Context mContext = null;
		private OCR_RECOG_INFO mInfo = null;
		private String mTransWord = "";
		/**
		 * Flag plus monitor shared by run() and mThreadHandler; Reset before each search, Set when
		 * its reply arrives.
		 */
		private final Notifier mQueryDone = new Notifier();
		
		private Handler mThreadHandler = null;

		
		public ParseRecogResultThread(Context aContext,
									  OCR_RECOG_INFO aInfo)
		{
			
			PPLog.releaseLog(TAG, "ParseRecogResultThread.Constructor");
			
			mContext = aContext;
			
			if(aInfo != null)
			{
				mInfo = aInfo;
			}
			
			mThreadHandler = new Handler()
			{
			    @Override
	    		public void handleMessage(Message aMessage)
	    		{
			    		PPLog.releaseLog(TAG, "mThreadHandler.handleMessage, what = " + aMessage.what);

	    				switch(aMessage.what)
	    				{						    
	    					case 50: // Search word result
	    						{ 
	    							MsgSearchWordResultHandler(aMessage);
	    							
	    							//Notify the translate thread that query done.
	    							synchronized(mQueryDone)
	    							{
	    								// run() holds this lock from Reset through searchWord
	    								// until wait releases it, so the flag can only be set
	    								// while the waiter is waiting or between its 50 ms polls.
	    								mQueryDone.Set();
	    								mQueryDone.notify();
	    							}
	    							
	    							break;
	    						}
	    					
	    					// These codes are accepted and ignored.
	    					case 14:
	    					case 15:
	    					{
	    						break;
	    					}	
	    				}//Switch
	    				
		    			PPLog.releaseLog(TAG, "mThreadHandler.handleMessage, Leave");

	    		}
			};
			
		    PPLog.releaseLog(TAG, "ParseRecogResultThread.Constructor Leave");

		}
		
		/**
		 * A Message cannot be sent again while it is being dispatched, so its contents are copied
		 * into a new message for this thread's handler.
		 */
		public void messageForMe(Message aMessage)
		{
			
			if (mThreadHandler != null)
			{
				Message lMessage = mThreadHandler.obtainMessage();
				lMessage.copyFrom(aMessage);
				mThreadHandler.sendMessage(lMessage);
			}
			
		}
		
		/**
		 * For arg1 equal to 2, the first string of the String[] in obj becomes the translation. A
		 * reply of connect time out in any letter case shows a timeout toast and is cleared to
		 * empty, which run() then treats as no translation.
		 */
		private void MsgSearchWordResultHandler(Message aMessage)		
		{
			
			PPLog.releaseLog(TAG, "MsgSearchWordResultHandler");
			
			// Do Net Dictonary
			if (aMessage.arg1 == 2)
			{		
					mLEndTime = System.currentTimeMillis();
	                long lTimeDif = mLEndTime - mLStartTime;

					String[] lResult = null;
					lResult = (String[])aMessage.obj;

	                mTransWord = lResult[0];
				}

			if(mTransWord != null)
			{
				if(mTransWord.equalsIgnoreCase("connect time out") == true)
				{
					Toast.makeText(PreviewActivity.this, R.string.Com_internet_connection_timeout, Toast.LENGTH_SHORT).show();
					
					mTransWord = "";
				}
			}
			
			PPLog.releaseLog(TAG, "MsgSearchWordResultHandler Leave");
			
		}

		/**
		 * Looks up an existing entry for the same info and reuses its stored translation when
		 * found; otherwise the translation stays empty. The entry is added to memory with -1
		 * either way, and true is returned only when no usable existing entry was found.
		 */
		private boolean addResultToMemory(HistoryDataStruct aInfo)

		{
			
			PPLog.releaseLog(TAG, "addResultToMemory");
			
			boolean lAdd = false;
			String lTransWord = "";
			HistoryDataStruct lHisData = null;
			int lExistPos = getHistoryDataPos(aInfo);
			if(lExistPos != -1)
			{
				lHisData = getHistoryDataDirectAt(lExistPos);
				if(lHisData != null)
				{
					lTransWord = lHisData.mTranslateString;
				}
				else
				{
					lAdd = true;
				}
			}
			else
			{
				lAdd = true;
			}
			addHistoryResultToMemory(aInfo.mRecogString,
									 lTransWord,
									 -1);
			
			PPLog.releaseLog(TAG, "addResultToMemory Leave");
			
			return lAdd;
		}

		/**
		 * Splits the OCR text into candidate words and uses at most two. Both are first stored in
		 * memory and the database with empty translations and shown through message 15; then each
		 * is translated in turn, saved again and shown, and message 17 closes the run.
		 */
		@Override
		public void run()
		{
			
			PPLog.releaseLog(TAG, "ParseRecogResultThread.run");
			
			// Without the language managers no entry can be labelled, so the run ends here without
			// posting 17.
			if(mRecogLangManager == null ||
			   mTranslateLangManager == null)
			{
				mIsTranslating = false;

				PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 1");	
				
				return;
			}
			
			String[] lWord = null;
			
			lWord = com.zenvetia.util.Utility.parseRecogResultString(mContext,
												   mInfo.mWord);
			
			HistoryDataStruct lFirstData = null;
			HistoryDataStruct lSecondData = null;
			String lRecogEngine = mPreferenceInfoManager.getRecogEngine();
			String lDictDB = com.zenvetia.util.Utility.getDictDBName(mPreferenceInfoManager,
												   lRecogEngine); 
			// Empty OCR text or a parse with no words ends the run without posting 17.
			if(mInfo.mWord.length() > 0 &&
			   lWord.length > 0)
			{
					if(lWord.length > 0)
						{
						lFirstData = new HistoryDataStruct();
						lFirstData.mRecogString = lWord[0];
						lFirstData.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
						lFirstData.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
						lFirstData.mRecogEngine = lRecogEngine;
						lFirstData.mDictDB = lDictDB;
						lFirstData.mTranslateString = "";
						}
					
					if(lWord.length > 1)
					{
						lSecondData = new HistoryDataStruct();
						lSecondData.mRecogString = lWord[1];
						lSecondData.mSrcLangString = mRecogLangManager.getCurSelectLangAbbreviation();
						lSecondData.mTargetLangString = mTranslateLangManager.getCurSelectLangAbbreviation();
						lSecondData.mRecogEngine = lRecogEngine;
						lSecondData.mDictDB = lDictDB;
						lSecondData.mTranslateString = "";
						
						//Keep the second result only if it gets a translation of its own.
						boolean lUseSecondWord = true;
						// The translation string was just set to empty, so this test depends only
						// on the engine name: every engine except google and baidu searches the
						// dictionary here.
						if(lRecogEngine.equalsIgnoreCase("google") == false &&
						   lRecogEngine.equalsIgnoreCase("baidu") == false &&
						   (lSecondData.mTranslateString == null ||
						   lSecondData.mTranslateString.isEmpty() == true))
						{
							//Begin to search the dictionary for the second result.
							synchronized(mQueryDone)
							{
								// Reset and search happen under the lock, so the reply handler,
								// which also locks mQueryDone, cannot set the flag until wait
								// releases it.
								mQueryDone.Reset();
								mTransWord = "";
								mLStartTime = System.currentTimeMillis();
								mDictionaryMain.searchWord(lSecondData.mRecogString.trim(),
										 				   mThreadHandler,
										 				   50,
										                   2);
								// Wait with a timeout so that an interrupt is noticed.
								while(true)
								{
									if(mQueryDone.getFlag() == true ||
										isInterrupted() == true )
									{
										break;
									}
							
									try
									{
										// The 50 ms timeout lets the loop recheck isInterrupted;
										// catching InterruptedException clears the interrupt
										// status, so interrupt() restores it for the checks that
										// follow.
										mQueryDone.wait((long)50);
									}
									catch (InterruptedException e )
									{
										e.printStackTrace();
										interrupt();
									}
								}
							}
							
							if(isInterrupted() == true)
							{
								
								mIsTranslating = false;

								PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 2");	
								
								return;
							}
							// The comparison ignores case: recognised hello with the reply HELLO
							// counts as untranslated, and the second word is dropped.
							if(mTransWord == null ||
							   mTransWord.isEmpty() == true ||
							   lSecondData.mRecogString.equalsIgnoreCase(mTransWord) == true ||
							   mTransWord.equalsIgnoreCase("(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")") == true)
							{

								lUseSecondWord = false;
							}
							
						}
						else
						{
							//Check if source language same as the target language.
							if(lSecondData.mSrcLangString.trim().toLowerCase().contains(lSecondData.mTargetLangString.toLowerCase()))
							{
								lSecondData.mTranslateString = lSecondData.mRecogString;
								mTransWord = lSecondData.mTranslateString;
								lUseSecondWord = false;
							}
						}
						
						if(lUseSecondWord == false)
						{
							lSecondData = null;
						}
					} //if(lWord.length > 1)
					
					// Entries are stored before any translation so the list can show the words at
					// once; the second is stored before the first.
					if(lSecondData != null)
					{
						addResultToMemory(lSecondData);
						long lTime = System.currentTimeMillis();
						addHistoryResultToDBUpdateTime(lSecondData.mRecogString,
											lSecondData.mTranslateString,
											"",
											lTime,
											lSecondData.mDictDB);
					}
					
					if(lFirstData != null)
					{
						addResultToMemory(lFirstData);
						long lTime = System.currentTimeMillis();
						addHistoryResultToDBUpdateTime(lFirstData.mRecogString,
											lFirstData.mTranslateString,
											"",
											lTime,
											lFirstData.mDictDB);
					}
					
					if (mHandler != null)
					{
						mHandler.sendEmptyMessage(15); // Update history result list
					}
				
				// Entries dropped above are null and skipped; an interrupt stops the loop before
				// the next entry.
				HistoryDataStruct[] lInfoData = {lFirstData, lSecondData};
				for(int lCount=0; lCount<lInfoData.length; lCount++)
				{
					
					HistoryDataStruct lStruct = lInfoData[lCount];
					if(isInterrupted() == true)
					{
						break;
					}
					if(lStruct == null)
					{
						continue;
					}
					
					int engineMode = mPreferenceInfoManager.getEngineMode();
					// Online engines
					if(engineMode == 0 ||
					   engineMode == 6)
					{
						//If source language same as the target language, just set the word to be the translation result.
						if(lStruct.mSrcLangString.trim().toLowerCase().contains(lStruct.mTargetLangString.toLowerCase()))
						{
							lStruct.mTranslateString = lStruct.mRecogString;
							mTransWord = lStruct.mTranslateString;
						}
					}
					
					if(lStruct.mTranslateString == null ||
					   lStruct.mTranslateString.isEmpty() == true)
					{
                       // Online engines with no network skip the search; the empty word then
                       // becomes the no-result marker below.
                       boolean availableEngine = true;

                        if((engineMode == 0 ||
                                engineMode == 6)
                                && !com.zenvetia.util.Utility.isNetworkAvailable(mContext) )
                        {
                            availableEngine = false;
                        }

						if(availableEngine == true)
						{
							//Begin to search the dictionary for this result.
							synchronized(mQueryDone)
							{
								mQueryDone.Reset();
								mTransWord = "";
								mLStartTime = System.currentTimeMillis();
								mDictionaryMain.searchWord(lStruct.mRecogString.trim(),
                                                		   mThreadHandler,
                                                		   50,
                                                		   2);
								while(true)
								{
									if(mQueryDone.getFlag() == true || 
										isInterrupted() == true)
									{
										break;
									}
						
									try
									{
										mQueryDone.wait((long)50);
									}
									catch (InterruptedException e )
									{
										e.printStackTrace();
										interrupt();
									}
								}
							}
						}
						else
						{
							mTransWord = "";
						}		
						
						if(isInterrupted() == true)
						{

							mIsTranslating = false;

							PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 3");

							return;
						}
						// An empty reply becomes the no-result text in parentheses, so the history
						// never shows a blank translation.
						if(mTransWord == null ||
						   mTransWord.isEmpty() == true)
						{
							mTransWord = "(" + getString(com.zenvetia.pencam.main.R.string.Com_translation_no_result) + ")";
						}
						lStruct.mTranslateString = mTransWord; 						
					}
					// Saved again now that the translation is known; the memory call passes -2
					// here where addResultToMemory passes -1.
					addHistoryResultToDB(lStruct.mRecogString,
										 lStruct.mTranslateString,
										 "",
										 System.currentTimeMillis(),
										 lStruct.mDictDB);
					addHistoryResultToMemory(lStruct.mRecogString,
										 lStruct.mTranslateString,
										 -2);
				
					if (mHandler != null)
					{
						mHandler.sendEmptyMessage(15); // Update history result list
					}
				}//for(int lCount=0; lCount<lInfoData.length; lCount++)
				
				if (mHandler != null)
				{
					mHandler.sendEmptyMessage(17); // Show info zone
				}
				
				mIsTranslating = false;
				
			} //if(mInfo.mWord.length() > 0 && lWord.length > 0)
			mIsTranslating = false;

			PPLog.releaseLog(TAG, "ParseRecogResultThread.run, Leave 4");

		}
	}

	/**
	 * Runs on the main thread and applies worker results to the UI. For 14 and 17 it first clears
	 * mIsRuning; if Back or a pinch is pending it only wakes mSignal waiters and returns.
	 */
	private class EventHandler extends Handler
    {
		@Override
        public void handleMessage(Message aMessage)
        {
            PPLog.releaseLog(TAG, "EventHandler.handleMessage, what = "+ aMessage.what);
            
            switch (aMessage.what)
            {
            
            	case 27: // Show recognition error message
            		Toast.makeText(getApplicationContext(),
        						   getResources().getString(R.string.Com_err_recog_failed),
        						   Toast.LENGTH_SHORT).show();
				break;
				
				case 19: // Hide process dialog
	            	if(mProgressdialog != null && mProgressdialog.isShowing())
					{
						mProgressdialog.hide();
					}					
				break;
				
				case 15: // Update history result list
					
					checkHistoryListViewUpdate();
	            	
	            	if (mHistoryListView != null)
	            	{
						mHistoryListView.setAdapter(getHistoryResultListAdapter());
						switchPlayTTSButtonState();
						int clHeight = mHistoryListView.getHeight();		
						// Footer minimum height is the list height minus 52 dp in pixels; at 3
						// pixels per dp a 900-pixel list gives 744.
						mll_footer.setMinimumHeight(clHeight - com.zenvetia.util.Utility.convertDP2Pixel(getApplicationContext(), 52));
						mll_footer.requestLayout();
	            	}
				break;
				
				case 11: // Update image
					if(mPreviewImageView != null && 
					   mCurRotateBitmap != null)
					{
						// The bitmap must also re-scale so set the bitmap to imageview.
						mPreviewImageView.setImageRotateBitmapResetBase(mCurRotateBitmap, true, 0);
						// Only below maximum zoom: saved matrices, if present, are applied once
						// and cleared; otherwise the view zooms to AUTO_ZOOM_FACTOR.
						if(mPreviewImageView.getScale() < mPreviewImageView.mMaxZoom)
						{
							if(mTempMatrix != null)
							{
								mPreviewImageView.setSuppMatrix(mTempMatrix);
								mPreviewImageView.setbaseMatrix(mBaseMatrix);
								mPreviewImageView.setImageMatrix(mPreviewImageView.getImageViewMatrix());
								mPreviewImageView.center(true, true);
								mTempMatrix = null;
								mBaseMatrix = null;
							}
							else
							{
								mPreviewImageView.zoomTo(AUTO_ZOOM_FACTOR);
							}
						}
						mPreviewImageView.postInvalidate();
					}
				break;
				
				case 17: // Recognition and translation finished
				{
					if(mIsRuning == true)
					{
						mIsRuning = false;
					}

					if(mIsBack == true ||
					   mIsScaling == true)
					{
						synchronized(mSignal)
						{
							mSignal.notifyAll();
						}
						
						
						return;
					}
					
					if(mPreviewImageView != null)
					{
						mPreviewImageView.setShowTargetIcon(false,
															false,
															new Point(-1, -1));
					}
					
				}
				break;
				
				case 14: // Recognition result with box
				{
					
					if(mIsRuning == true)
					{
						mIsRuning = false;
					}

					if(mIsBack == true ||
					   mIsScaling == true)
					{
						synchronized(mSignal)
						{
							mSignal.notifyAll();
						}
						return;
					}
					
					OCR_RECOG_INFO lInfo = (OCR_RECOG_INFO)aMessage.obj;

					// A negative OCR code or a paused activity stops here with neither box nor
					// translation.
					if(lInfo.mOCRCode >= 0 &&
					   mPausing == false)
					{
						if(mParseRecogResultThread != null)
						{
							// An earlier translation thread is interrupted until it has exited, so
							// only one thread writes mTransWord and the history at a time.
							while(true)
							{
								if(mParseRecogResultThread.isAlive() == true)
								{
									mParseRecogResultThread.interrupt();
								}
								else
								{
									break;
								}
							}
							mParseRecogResultThread = null;
						}
							
						// Set before start, so a tap that arrives before the thread runs is
						// ignored.
						mIsTranslating = true;
						
						mParseRecogResultThread = new ParseRecogResultThread(PreviewActivity.this,
																			(OCR_RECOG_INFO)aMessage.obj);
						mParseRecogResultThread.start();
					}
					else
					{
						return;
					}
					
					// Vertical Asian languages shift along x, all others along y.
					if (mOcrParam.isVerticalAsiaLang())
					{
						lInfo.mRect.offset(mRecogBitmapShiftValue,    
				   							   0);
					}
					else
					{
						lInfo.mRect.offset(0,    
										   mRecogBitmapShiftValue);
					}
					
					// The box goes from OCR coordinates back to the display bitmap: divided by
					// mScaleSize, then rotated by the opposite angle, with negative edges wrapped
					// by adding the width or height. With factor 2, a left of 800 becomes 400.
					Matrix lMap = new Matrix();

					// For 90 degrees the box is rotated by 270; for 0 it is rotated by 360, which
					// leaves it unchanged.
					lMap.postRotate(Math.max(0, 360 - mBitmapRotateDegrees));
					lInfo.mRect.left /= mScaleSize;
					lInfo.mRect.top /= mScaleSize;
					lInfo.mRect.right /= mScaleSize;
					lInfo.mRect.bottom /= mScaleSize;
					
					final RectF lOriginRect = new RectF(lInfo.mRect);
					lMap.mapRect(lOriginRect);

					// Rotation about the origin leaves edges negative; adding the size shifts them
					// back, so left -300 on a 1000-wide bitmap becomes 700.
					if(lOriginRect.left < 0)
					{
						lOriginRect.left = mCurRotateBitmap.getBitmap().getWidth() + lOriginRect.left;
					}
					
					if(lOriginRect.top < 0)
					{
						lOriginRect.top = mCurRotateBitmap.getBitmap().getHeight() + lOriginRect.top;
					}
					
					if(lOriginRect.right < 0)
					{
						lOriginRect.right = mCurRotateBitmap.getBitmap().getWidth() + lOriginRect.right;
					}
					
					if(lOriginRect.bottom < 0)
					{
						lOriginRect.bottom = mCurRotateBitmap.getBitmap().getHeight() + lOriginRect.bottom;
					}
					
			        Rect lRect =  new Rect();			    
					lRect.left = (int)(lOriginRect.left);
					lRect.top = (int)(lOriginRect.top);
					lRect.right = (int)(lOriginRect.right);
					lRect.bottom = (int)(lOriginRect.bottom);
					
					if(mPreviewImageView != null)
					{
						mPreviewImageView.setBoxRect(lRect);
					}
				}
				break;
				
				case 105: // Load image failed
					Toast.makeText(getApplicationContext(),
							   getResources().getString(R.string.Com_loadimage_failed_alert_dlg_title),
							   Toast.LENGTH_SHORT).show();
					
					finish();
				return;
				
				// A negative code posts 17, which ends the run and clears mIsRuning.
				case 1: // Recognition result
				{
					if(mIsScaling == true)
					{
						return;
					}

					if(((OCR_RECOG_INFO)aMessage.obj).mOCRCode < 0 &&
					   mHandler != null)
					{
						mHandler.sendEmptyMessage(17);
					}

					break;
				}

				case 3: // Show finger view
				{
					if(mIsScaling == true)
					{
						return;
					}
					if(mPreviewImageView != null)
					{
						mPreviewImageView.setShowTargetIcon(true,
															true, 
															new Point((int)mTouchPointF.x, (int)mTouchPointF.y));
					}
					
					// Marks recognition busy so further taps are ignored until message 5.
					initRecog();
					break;
				}
				
				case 5: // Hide finger view
				{

					if(mIsScaling == true)
					{
						return;
					}

					if(mPreviewImageView != null)
					{
						// obj must be a Boolean; true shows the target icon at the last tap with
						// its second flag off, false clears the box, and either way the
						// recognition state is reset.
						boolean lSuccess = ((Boolean)aMessage.obj).booleanValue();
						if(lSuccess == true)
						{
							mPreviewImageView.setShowTargetIcon(true,
																false,
						    	 	 			  				    new Point((int)mTouchPointF.x,
						    	 	 			    	 	 		   (int)mTouchPointF.y));
						}
						else
						{
							mPreviewImageView.setBoxRect(new Rect());
						}
					}
					finishRecog();

					break;
				}
            }
            
        	PPLog.releaseLog(TAG, "EventHandler.handleMessage Leave");
        }
    }

	/**
	 * Adds the angle modulo 360, so 270 then 180 gives 90, applies it to the bitmap and view,
	 * clears any box, and stores it as the angle for the next OCR request.
	 */
	protected void rotateImage(int degree)
    {
    	
    	PPLog.releaseLog(TAG, "rotateImage, angle = " + degree);
    	
        mBitmapRotateDegrees = (mBitmapRotateDegrees + degree) % 360;
		mCurRotateBitmap.setRotation(mBitmapRotateDegrees);      
		mPreviewImageView.setImageRotateBitmapResetBase(mCurRotateBitmap, true, 0);
		Rect lRect = new Rect();
		mPreviewImageView.setBoxRect(lRect);
		Matrix lMap = new Matrix();
		lMap.postRotate(mBitmapRotateDegrees);
		mOcrParam.mCameraAngle = (short)mBitmapRotateDegrees;
        
        PPLog.releaseLog(TAG, "rotateImage, Leave");
    }

	/**
	 * Required by AdWhirlInterface; only logs.
	 */
	@Override
	public void adWhirlGeneric()
	{
		PPLog.releaseLog(TAG, "adWhirlGeneric, do nothing");


	}
}
