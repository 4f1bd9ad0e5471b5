/*
 * Runs one OCR pass on a background thread over a camera preview frame held in static fields, and
 * reports the outcome to a main-thread Handler as a series of messages. run() picks a native
 * recognition mode from the language string. It then calls the native word-at-coordinate
 * recognizer with the app's first signing signature and decodes the returned short buffer into a
 * word and its bounding rectangle. The static failure counters are shared by every instance, so
 * consecutive failures are counted across successive threads. Callers must fill mYuvArray and the
 * decode center, and call setOCRRecogSetting, before start().
 */
package com.zenvetia.ocrobj;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.pencam.ocr.OcrErrorHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;

/**
 * Each instance is meant for a single recognition; run() sends 3 at start, 4 with the native
 * return code, 14 with the decoded OCR_RECOG_INFO on success, and 5 with a success flag at the
 * end.
 */
public class OCRecogThread extends Thread{
	
	private static final String TAG = "WD_OCRecogThread";
	private Handler mMainThreadHandler = null;
	private OCR_RECOG_SETTING mOCRRecogSetting = new OCR_RECOG_SETTING();
	private Context mContext = null;
	/**
	 * Native output buffer laid out as entries of four rectangle coordinates followed by character
	 * codes, with 0,-1 ending an entry and 0,-1,-2 ending the whole result.
	 */
	private short[] mOcrResult = new short[MAX_RESULT_SIZE];
	public static byte[] mYuvArray;
	/**
	 * Static, so the constructor's values are what the native call later reads; a later
	 * constructor call overwrites them for any thread not yet run.
	 */
	private static int mCameraAngle, mPreviewWidth, mPreviewHeight; 
	public static int mDecodeCenterX, mDecodeCenterY;
	private static final int MAX_CONTINUE_RECOG_FAILED_COUNT = 5;
	/**
	 * Counts consecutive failures up to MAX_CONTINUE_RECOG_FAILED_COUNT; it is reset only by a
	 * successful recognition or after a failure report is sent.
	 */
	private static int mContinueRecogFailedCount = 0;
	private static final int MAX_AUTOFOCUS_RECOG_FAILED_COUNT = 21;
	/**
	 * Counts autofocus requests since the last success; requests stop once it passes
	 * MAX_AUTOFOCUS_RECOG_FAILED_COUNT, so at most 22 are sent between successes.
	 */
	private static int mContinueRecogFailedCount_AutoFocus = 0;
	private static final int MAX_RESULT_SIZE = 1530;
	public char[] mResultArray = new char[MAX_RESULT_SIZE];
	private short utf16[] = new short[100];
	private int utf32[] = new int[100];
	
	/**
	 * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * constructs this object, not this worker thread. It relays internal codes to the main
	 * handler: 1 is forwarded with the recognition info, 2 becomes 23, and 27 stays 27.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int what = msg.what;
			Message messageToMain = null;
	
			switch (what)
			{
				case 1:
					OCR_RECOG_INFO recogInfo = (OCR_RECOG_INFO) msg.obj;
					if (mMainThreadHandler != null)
						messageToMain = mMainThreadHandler.obtainMessage(1, 1, 1, recogInfo);
					break;
				
				case 2: // onAutoFocus enable
					if (mMainThreadHandler != null)
						messageToMain = mMainThreadHandler.obtainMessage(23, 1, 1, null);
					break;
					
				case 27:
					if (mMainThreadHandler != null)
						messageToMain = mMainThreadHandler.obtainMessage(27, 1, 1, null);
					break;
					
					default:
					break;
			}
			if (messageToMain != null && mMainThreadHandler != null)
				mMainThreadHandler.sendMessage(messageToMain);
		}	
	};
	
	
	public OCRecogThread(Handler messageToMain, Context context, int previewWidth, int previewHeight, int cameraAngle)
	{
		super();
		mMainThreadHandler = messageToMain;
		mContext = context;			
    	mCameraAngle = cameraAngle;
    	mPreviewWidth = previewWidth;
    	mPreviewHeight = previewHeight;
    	
		for (int i = 0; i < mOcrResult.length; i++) {
			mOcrResult[i] = 0;
		}
    }
	
	/**
	 * An empty string leaves the previous language in place, so only non-empty values replace the
	 * defaults held in OCR_RECOG_SETTING.
	 */
	public void setOCRRecogSetting(String aSrc, String aTarget)
	{		
		if(aSrc.length() > 0)
		{
			mOCRRecogSetting.mRecoglangString = aSrc;
			PPLog.debugLog("20161116devLog", "OCRecogThread setOCRRecogSetting() aSrc: " + aSrc);
		}
		
		if(aTarget.length() > 0)
		{
			mOCRRecogSetting.mTranlangString = aTarget;
			PPLog.debugLog("20161116devLog", "OCRecogThread setOCRRecogSetting() aTarget: " + aTarget);
		}
	}
	
	public void run()
	{
		// Prepares a Looper for this thread, but loop() is never called, so nothing is dispatched
		// here; internal messages go through mHandler on its own Looper.
		Looper.prepare();
		if (mMainThreadHandler != null)
		{
			int OCRMode = 0;
			boolean success = false;
			mMainThreadHandler.sendEmptyMessage(3);
			
			// the Hong Kong recognition preference selects the extended traditional Chinese modes
			int hastraditioanl = 0;
			if(mContext!=null)
			{
				// Settings is obtained, read and released within this block, so no instance is
				// kept past the preference lookup.
				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));	
				int value = Settings.getRecogHKPref(mContext);
				if (value == 1) 
					hastraditioanl = 1;
				Settings.releaseInstance();
			}		
			
			// The string matches are tried in order, and any unlisted code falls back to mode 5,
			// the same value chosen for "en". Only the two traditional Chinese entries depend on
			// the Hong Kong preference.
			if (mOCRRecogSetting.mRecoglangString.equals("zh-TW-Ver")) {
				if(hastraditioanl!=0)					
					OCRMode = 204801;
				else
					OCRMode = 73729;
			} else if (mOCRRecogSetting.mRecoglangString.equals("zh-TW-Hor")) {
				if(hastraditioanl!=0)			
					OCRMode = 200705;
				else
					OCRMode = 69633;
			} else if (mOCRRecogSetting.mRecoglangString.equals("zh-CN-Ver")) {
				OCRMode = 73730;
			} else if (mOCRRecogSetting.mRecoglangString.equals("zh-CN-Hor")) {
				OCRMode = 69634;
			}else if (mOCRRecogSetting.mRecoglangString.equals("ja-Ver")) {
				OCRMode = 73731;
			} else if (mOCRRecogSetting.mRecoglangString.equals("ja-Hor")) {
				OCRMode = 69635;
			} else if (mOCRRecogSetting.mRecoglangString.equals("ko")) {
				OCRMode = 4100;
			} else if (mOCRRecogSetting.mRecoglangString.equals("en")) {
				OCRMode = 5;
			} else if (mOCRRecogSetting.mRecoglangString.equals("fr")) {
				OCRMode = 6;
			}else if (mOCRRecogSetting.mRecoglangString.equals("de")) {
				OCRMode = 7;
			}else if (mOCRRecogSetting.mRecoglangString.equals("nl")) {
				OCRMode = 8;
			}else if (mOCRRecogSetting.mRecoglangString.equals("it")) {
				OCRMode = 9;
			}else if (mOCRRecogSetting.mRecoglangString.equals("es")) {
				OCRMode = 10;
			}else if (mOCRRecogSetting.mRecoglangString.equals("sv")) {
				OCRMode = 11;
			}else if (mOCRRecogSetting.mRecoglangString.equals("pt")) {
				OCRMode = 12;
			}else if (mOCRRecogSetting.mRecoglangString.equals("no")) {
				OCRMode = 13;
			}else if (mOCRRecogSetting.mRecoglangString.equals("da")) {
				OCRMode = 14;
			}else if (mOCRRecogSetting.mRecoglangString.equals("fi")) {
				OCRMode = 15;
			}
			else if (mOCRRecogSetting.mRecoglangString.equals("pl")) {
				OCRMode = 18;
			}else if (mOCRRecogSetting.mRecoglangString.equals("ru")) {
				OCRMode = 17;
			}else if (mOCRRecogSetting.mRecoglangString.equals("id")) {
				OCRMode = 27;
			}else if (mOCRRecogSetting.mRecoglangString.equals("ar")) {
				OCRMode = 28;
			}else if (mOCRRecogSetting.mRecoglangString.equals("vi")) {
				OCRMode = 30;
			}else if (mOCRRecogSetting.mRecoglangString.equals("el")) {
				OCRMode = 25;
			}else if (mOCRRecogSetting.mRecoglangString.equals("tr")) {
				OCRMode = 16;
			}else if (mOCRRecogSetting.mRecoglangString.equals("th")) {
				OCRMode = 32;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("hu")) {
				OCRMode = 19;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("sl")) {
				OCRMode = 20;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("ro")) {
				OCRMode = 21;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("cs")) {
				OCRMode = 22;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("sk")) {
				OCRMode = 23;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("hr")) {
				OCRMode = 24;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("ms")) {
				OCRMode = 31;
			}else if (mOCRRecogSetting.mRecoglangString.equalsIgnoreCase("hi")) {
				OCRMode = 33;
			}else {
				OCRMode = 5;
			}
			
			// The first signing signature's character form is passed as bytes to the native call;
			// if the package lookup fails, sigs stays null and the call below throws, which is
			// caught and leaves result at -9999.
			Signature[] sigs = null;
			try {
				final PackageManager pm = mContext.getPackageManager();
				final PackageInfo packageinfo= pm.getPackageInfo(mContext.getPackageName(),
						PackageManager.GET_SIGNATURES);
				sigs = packageinfo.signatures;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			PPLog.debugLog("Robin 測試", "OCRecogThread, mYuvArray = " + mYuvArray);
			PPLog.debugLog("Robin 測試", "OCRecogThread, mPreviewWidth = " + mPreviewWidth);
			PPLog.debugLog("Robin 測試", "OCRecogThread, mPreviewHeight = " + mPreviewHeight);
			PPLog.debugLog("Robin 測試", "OCRecogThread, mCameraAngle = " + mCameraAngle);
			PPLog.debugLog("Robin 測試", "OCRecogThread, mDecodeCenterX = " + mDecodeCenterX);
			PPLog.debugLog("Robin 測試", "OCRecogThread, mDecodeCenterY = " + mDecodeCenterY);
			PPLog.debugLog("Robin 測試", "OCRecogThread, OCRMode = " + OCRMode);
			
			Message messageToMain2 = null;
			int result = -9999;
			
			try{
				result = JNIOCRSDK.GetWordByCoordinate_Yuv_Buffer(mYuvArray, mPreviewWidth, mPreviewHeight,	
					 (short)mCameraAngle, (short)mDecodeCenterX, (short)mDecodeCenterY, OCRMode, 
					 mOcrResult, MAX_RESULT_SIZE, sigs[0].toCharsString().getBytes()); 
				PPLog.debugLog(OCRecogThread.TAG, "即時翻譯辨識返回, returnCode = " + result);
			}
			catch(Exception e){
				PPLog.releaseLog(OCRecogThread.TAG, "即時翻譯辨識例外", e);
			}

			if (mMainThreadHandler != null)
			{
				// The native return code travels in arg1 of message 4, so the main thread sees the
				// raw code, including the -9999 default.
				messageToMain2 = mMainThreadHandler.obtainMessage(4, result, 1, null);
			}
			if (mMainThreadHandler != null)
				mMainThreadHandler.sendMessage(messageToMain2);

			if(result < 0)
			{
				PPLog.releaseLog(OCRecogThread.TAG, OcrErrorHandler.errorCodeHandler(result));
				try {
					// Example: after five failures the counter equals 5, so the sixth failure
					// sends an autofocus request (forwarded as 23) if fewer than 22 have gone out,
					// then reports and resets below.
					if (mContinueRecogFailedCount_AutoFocus <= MAX_AUTOFOCUS_RECOG_FAILED_COUNT
							&& mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
					{
						if (mHandler != null) 
						{
							Message msg2 = mHandler.obtainMessage(2, 1, 1, null);
							mHandler.sendMessage(msg2);
						}
						mContinueRecogFailedCount_AutoFocus ++; 
					}
					// A failure is reported to the main thread only on every sixth consecutive
					// failure; the 100 ms sleep delays this thread before the counter resets.
					if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
					{
						OCR_RECOG_INFO recogInfo = new OCR_RECOG_INFO();
						recogInfo.mOCRCode = result;
						if (mHandler != null) 
						{
							Message msg2 = mHandler.obtainMessage(1, 1, 1, recogInfo);
							mHandler.sendMessage(msg2);
						}
						sleep(100);
						
						mContinueRecogFailedCount = 0;
					} 
					else
					{
						mContinueRecogFailedCount++;
					}			
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}			
			 
			if (result >= 0) {
				OCR_RECOG_INFO recogInfo = new OCR_RECOG_INFO();
				// A leading -2 means the call succeeded but found no text. It is counted with the
				// same rules as a negative code, then reports 5 with false and returns early.
				if (mOcrResult[0] == -2 ) {
					PPLog.debugLog("20161116devLog", "OCRecogThread run() mOcrResult[0] == -2");
					try {
						if (mContinueRecogFailedCount_AutoFocus <= MAX_AUTOFOCUS_RECOG_FAILED_COUNT
								&& mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
						{
							if (mHandler != null) 
							{
								Message msg2 = mHandler.obtainMessage(2, 1, 1, null);
								mHandler.sendMessage(msg2);										
							}
							mContinueRecogFailedCount_AutoFocus ++; //failed count ++
						}
						if (mContinueRecogFailedCount == MAX_CONTINUE_RECOG_FAILED_COUNT)
						{
							recogInfo.mOCRCode = result;
							if (mHandler != null) 
							{
								Message msg2 = mHandler.obtainMessage(1, 1, 1, recogInfo);
								mHandler.sendMessage(msg2);
							}
							sleep(100); 
							mContinueRecogFailedCount = 0;
						}
						else
						{
							mContinueRecogFailedCount++;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mMainThreadHandler != null) {
						messageToMain2 = mMainThreadHandler.obtainMessage(5, false);
					}
					if (mMainThreadHandler != null)
						mMainThreadHandler.sendMessage(messageToMain2);
					return;
				} else {
					// Only a decodable result clears both counters, which re-enables autofocus
					// requests.
					mContinueRecogFailedCount_AutoFocus = 0;
					mContinueRecogFailedCount = 0; // reset the failed counters
				}
				int i = 0, index = 0;
				short[] mOcrResult_tmp = new short[MAX_RESULT_SIZE];
				boolean getRect = false;
				// Each outer pass reads one entry's rectangle, and only the first entry's
				// rectangle is kept in recogInfo.mRect.
				for (i = 0; i < MAX_RESULT_SIZE; ) {
					Rect tmp = new Rect();
					tmp.left = mOcrResult[i++];
					tmp.top = mOcrResult[i++];
					tmp.right = mOcrResult[i++];
					tmp.bottom = mOcrResult[i++];
					if (!getRect){ // keep the rectangle of the first entry
						recogInfo.mRect = tmp;
						getRect = true;
					}
					while (true) {
						try {
							boolean afterSmallEnd = false;
							// An entry end writes 255 as a separator into the output, so
							// multi-entry words contain that character between entries.
							if (mOcrResult[i] == 0 && mOcrResult[i+1] == -1) { //small end symbol
								mOcrResult_tmp[index++] = (short) 255;
								if (mOcrResult[i+2] == -2)
									break; //big end symbol
								// Jumps past the two end-marker shorts and the next entry's four
								// coordinates, so rectangles after the first are not read.
								i = i+6; // skip the end symbol and the following four values
								afterSmallEnd = true;
							}
							if (mOcrResult[i] == -2)
								break; //big end symbol
							// The first code after an entry separator is copied raw; every other
							// code is converted from UTF-16 to UTF-32 and then expanded back to
							// one or two Java chars.
							if (afterSmallEnd) {
								mOcrResult_tmp[index++] = mOcrResult[i++];
							} else {
								//encode big char here!
								utf16[0] = mOcrResult[i++];
								JNIOCRSDK.PPHWRConvertUTF16_2_UTF32(utf16, utf32, 1);
								String str = String.valueOf(Character.toChars(utf32[0]));
								char [] chs = str.toCharArray();
								for (int idx = 0; idx < chs.length; idx++) {
									mOcrResult_tmp[index] = (short) chs[idx];
								    index++;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
					// 0, -1, -2 marks the end of the whole result
					if (mOcrResult[i] == 0 && i < MAX_RESULT_SIZE - 1 && mOcrResult[i+1] == -1
							&& i < MAX_RESULT_SIZE - 2 && mOcrResult[i+2] == -2) {
						break;
					}
					if (mOcrResult[i] == 0 && mOcrResult[i+1] == -1) {
						i++;
					}
					i++;
				}
				// The zero terminator stops the copy below; mResultArray was zero-filled at
				// creation, so indexOf(0) finds the end of the copied text.
				mOcrResult_tmp[index] = (short) 0;
				recogInfo.mOCRCode = result;
				int index_2 = 0;
				for (short ch : mOcrResult_tmp) {
					if (ch == (short) 0) //end of an Unicode
						break;
					mResultArray[index_2] = (char) ch;
					index_2++;
				}
				
				String tmp_2 = new String(mResultArray);
				recogInfo.mWord = tmp_2.substring(0, tmp_2.indexOf(0));
				PPLog.debugLog("20161116devLog", "recogInfo.mWord:" + recogInfo.mWord);
				messageToMain2 = null;
				if (mMainThreadHandler != null)
					messageToMain2 = mMainThreadHandler.obtainMessage(14, recogInfo);
				if (mMainThreadHandler != null)
					mMainThreadHandler.sendMessage(messageToMain2);
				success = true;
			}
			// A negative native result reaches here with success still false, so message 5 is sent
			// on that path as well as on success.
			if (mMainThreadHandler != null)
				messageToMain2 = mMainThreadHandler.obtainMessage(5, success);
			if (mMainThreadHandler != null)
				mMainThreadHandler.sendMessage(messageToMain2);
		}
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return;
		
	}

}
