/*
 * Runs one tap recognition off the main thread. It turns the recognition language into an engine
 * mode number and writes the JPEG to a cache file. It then calls the native engine with the point,
 * angle, mode and the app's first signing signature. Finally it parses the short[] result into an
 * OCR_RECOG_INFO and posts it to the handler.
 */
package com.zenvetia.ocrobj;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;

import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.pencam.ocr.OcrErrorHandler;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Recognises the word at a tapped point of a picture (PreviewActivity). Messages to the handler:
 * 3 at start; 14 with the OCR_RECOG_INFO and 5 (true) on success; otherwise 1 with the
 * OCR_RECOG_INFO (negative code) or 17 (no text), then 27 and 5 (false).
 */
public class TouchRecogThread extends Thread {
	private static final String TAG = "TouchRecogThread";
	/**
	 * Size of the result buffer in shorts. It is passed to the engine as the limit and also bounds
	 * the parsing loop.
	 */
	private static final int MAX_RESULT_SIZE = 1530;
	/** Engine language numbers by recognition language; -Ver and -Hor add the writing direction. */
	private static final String[] LANGS = {"", "zh-TW", "zh-CN", "ja", "ko", "en", "fr", "de", "nl", "it", "es",
			"sv", "pt", "no", "da", "fi", "tr", "ru", "pl", "hu", "sl", "ro", "cs", "sk", "hr", "el", "", "id",
			"ar", "", "vi", "ms", "th", "hi"};
	private Context mContext;
	private Handler mMainThreadHandler;
	private OcrParam mOcrParam;

	public TouchRecogThread(Context aContext, Handler aHandler, OcrParam aOcrParam) {
		mContext = aContext;
		mMainThreadHandler = aHandler;
		mOcrParam = aOcrParam;
	}

	@Override
	public void run() {
		mMainThreadHandler.sendEmptyMessage(3);
		String lang = mOcrParam.mRecogLang.replace("-Ver", "").replace("-Hor", "");
		// 5 is the index of "en", used when the language is empty or matches no entry. Example:
		// "ja-Ver" gives lang "ja", index 3, and then 3 | 0x12000.
		int mode = 5;
		for (int i = 1; i < LANGS.length; i++)
			if (!lang.isEmpty() && LANGS[i].equalsIgnoreCase(lang))
				mode = i;
		if (mOcrParam.mRecogLang.endsWith("-Ver"))
			mode |= 0x12000;
		else if (mOcrParam.mRecogLang.endsWith("-Hor"))
			mode |= 0x11000;

		short[] result = new short[MAX_RESULT_SIZE];
		// Stays -1 if writing the file or the package lookup throws, which leads to message 1.
		int code = -1;
		File picture = new File(mContext.getCacheDir(), "touch_recog.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(mOcrParam.mImageData);
			// Closed explicitly so all bytes are written before the engine reads the file; the
			// later automatic close has nothing left to do.
			out.close();
			Signature[] sigs = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// The first signing signature as the bytes of its character string, or an empty array
			// when there is none.
			byte[] sig = sigs != null && sigs.length > 0 ? sigs[0].toCharsString().getBytes() : new byte[0];
			code = JNIOCRSDK.GetWordByCoordinate_File_Scaneye(picture.getPath().getBytes(), mOcrParam.mCameraAngle,
					mOcrParam.mCenterX, mOcrParam.mCenterY, mode, result, MAX_RESULT_SIZE, sig);
		} catch (IOException | PackageManager.NameNotFoundException e) {
			PPLog.releaseLog(TAG, "recognition failed", e);
		}
		// The cache file is removed whether or not the engine call succeeded.
		picture.delete();
		PPLog.releaseLog(TAG, "code = " + code + ", " + OcrErrorHandler.errorCodeHandler(code));

		OCR_RECOG_INFO info = new OCR_RECOG_INFO();
		info.mOCRCode = code;
		StringBuilder word = new StringBuilder();
		// Records of left, top, right, bottom and characters, each ending 0, -1; -2 ends all.
		for (int i = 0; code >= 0 && i + 4 < MAX_RESULT_SIZE && result[i] != -2; i += 2) {
			if (i == 0)
				info.mRect.set(result[0], result[1], result[2], result[3]);
			for (i += 4; i < MAX_RESULT_SIZE - 1 && !(result[i] == 0 && result[i + 1] == -1); i++)
				word.append((char) result[i]);
			word.append('\u00FF');
		}
		info.mWord = word.toString();

		// Success means a non-negative code and at least one record before -2; even an empty
		// record adds the 0xFF separator.
		if (code >= 0 && info.mWord.length() > 0) {
			mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(14, info));
		} else {
			if (code < 0)
				mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(1, info));
			else
				mMainThreadHandler.sendEmptyMessage(17);
			mMainThreadHandler.sendEmptyMessage(27);
		}
		// Message 5 is always posted last, carrying the same success test as a Boolean.
		mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(5, code >= 0 && info.mWord.length() > 0));
	}
}
