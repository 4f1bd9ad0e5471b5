/*
 * Runs one OCR pass on an image file off the main thread and posts the result back through a
 * Handler. The constructor initialises the native engine from the app data directory, so it has
 * done its work before start is called. run holds a partial wake lock, turns the language code in
 * OcrParam into an engine mode bitmask, calls one of two native recognition functions depending on
 * calibration mode, and parses the flat short array the engine fills into character rectangles and
 * a word. Whenever a handler is set, the resulting OCR_RECOG_INFO goes to it in message 14,
 * whether recognition succeeded or not.
 */
package com.zenvetia.imageinputaar.ocr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.ppbasicsupport.PPLog;

/** 此類別裡面控制執行文字辨識的執行緒 */
public class TouchRecogThread extends Thread {
    /** Tag for debugging. */
    private final static String TAG = "TouchRecogThread";
    /** 儲存 MainThread 的 handler. */
    private Handler mMainThreadHandler = null;

    /** 儲存 MainActivity 的 Context.*/
    private Context mContext = null;
    /** OCR 辨識時傳入 OCR 函式的參數. */
    private OcrParam mOcrParam;
    /** 儲存可傳入給 OCR 函式的最大結果字數儲存空間.*/
    private short mOcrResult[] = null;
    /** 存放辨識結果字元. */
    public char[] mResultArray = null;
    /** 決定回傳給 OCR 函式的最大結果儲存數量.*/
    private static final int MAX_RESULT_SIZE = 1530;
    /** 輸出路徑.*/
    private final String mOutputPath;
    /** 除錯用的影像檔案檔名. */
    private String mFilePathDebug = null;
    /** 儲存要給 OCR 函式用來辨識的影像檔案檔名. */
    private String mFilePath = null;

    /** 控制是不是是校正模式. */
    private boolean mCalibrationMode = false;

    /**
     *
     * @param context.
     * @param mainThreadHandler
     * @param ocrParam
     * @param filePath
     */
    public TouchRecogThread(Context context,
                            Handler mainThreadHandler,
                            OcrParam ocrParam,
                            String filePathDebug,
                            String filePath,
                            String outputPath,
                            boolean calibrationMode) {
        this.mMainThreadHandler = mainThreadHandler;
        this.mOcrParam = ocrParam;
        mContext = context;
        // Both buffers hold MAX_RESULT_SIZE entries; the parser below never writes more characters
        // than it reads shorts, so mResultArray cannot be outgrown.
        mOcrResult = new short[MAX_RESULT_SIZE];
        mResultArray = new char[MAX_RESULT_SIZE];
        mFilePathDebug = filePathDebug;
        mFilePath = filePath;
        for (int i = 0; i < mOcrResult.length; i++) {
            mOcrResult[i] = '\0';
        }
        mCalibrationMode = calibrationMode;
        mOutputPath = outputPath;

        // 初始化 OCR 引擎, 核心資料庫位於 App 的資料目錄.
        final String dbPath = mContext.getApplicationInfo().dataDir + "/";
        // The engine database is looked up in the app data directory with a trailing slash,
        // because the native side receives this string as a directory prefix.
        PPLog.debugLog(TAG, "手寫辨識核心數據庫地址 = " + dbPath);
        // The path reaches the engine as bytes in the platform default charset.
        JNIOCRSDK.Init(dbPath.getBytes());

        // 取得引擎版本號碼.
        char[] version = new char[128];
        // The 128-char buffer is filled in place by the engine and logged only for debugging.
        JNIOCRSDK.GetEngineVersion(version);
        PPLog.debugLog(TAG, "手寫辨識核心版本號碼 = " + String.copyValueOf(version));
    }

    @Override
    public void run() {
        // The wake lock is acquired at the start of run and released at its last line, so the CPU
        // stays awake through the native call and the parsing.
        final PowerManager mPowerMgr = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock mWakeLock = mPowerMgr.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "imageinputaar:TouchRecogThread");
        mWakeLock.acquire();
        // With no handler there is nobody to receive a result, so recognition is skipped entirely
        // and only the wake lock is taken and released.
        if (mMainThreadHandler != null) {
            int ocrMode;
            boolean isPenCameraRecogHK = false;
            if (mContext != null) {
                // A stored value of 1 turns on the Hong Kong option, which only the Traditional
                // Chinese branch below uses.
                if (PreferenceInfoManager.getInstance(mContext).getPenCameraIsRecogHK() == 1) {
                    // 使用香港中文辨識模式.
                    isPenCameraRecogHK = true;
                }
            }

            // The vertical, horizontal and plain forms of one language share a single mode, and
            // any unmatched code falls back to the English mode 5. Codes from "hu" onward are
            // matched ignoring case, while the earlier ones must match exactly.
            if (mOcrParam.mRecogLang.equals("zh-TW-Ver")
                    || mOcrParam.mRecogLang.equals("zh-TW-Hor")
                    || mOcrParam.mRecogLang.equals("zh-TW")) {
                ocrMode = 77825;
                // 若有開啟辨識香港字型功能, 則再加上香港字型辨識.
                if (isPenCameraRecogHK) {
                    ocrMode |= 0x20000;
                }
            } else if (mOcrParam.mRecogLang.equals("zh-CN-Ver")
                    || mOcrParam.mRecogLang.equals("zh-CN-Hor")
                    || mOcrParam.mRecogLang.equals("zh-CN")) {
                // 簡體中文
                ocrMode = 77826;
            } else if (
                    mOcrParam.mRecogLang.equals("ja-Ver")
                            || mOcrParam.mRecogLang.equals("ja-Hor")
                            || mOcrParam.mRecogLang.equals("ja")) {
                // 日文
                ocrMode = 77827;
            } else if (mOcrParam.mRecogLang.equals("ko")) {
                // 韓文
                ocrMode = 4100;
            } else if (mOcrParam.mRecogLang.equals("en")) {
                // 英文
                ocrMode = 5;
            } else if (mOcrParam.mRecogLang.equals("fr")) {
                // 法文
                ocrMode = 6;
            } else if (mOcrParam.mRecogLang.equals("de")) {
                // 德文
                ocrMode = 7;
            } else if (mOcrParam.mRecogLang.equals("nl")) {
                // 荷蘭文
                ocrMode = 8;
            } else if (mOcrParam.mRecogLang.equals("it")) {
                // 義大利文
                ocrMode = 9;
            } else if (mOcrParam.mRecogLang.equals("es")) {
                // 西班牙文
                ocrMode = 10;
            } else if (mOcrParam.mRecogLang.equals("sv")) {
                // 瑞典文
                ocrMode = 11;
            } else if (mOcrParam.mRecogLang.equals("pt")) {
                // 葡萄牙文
                ocrMode = 12;
            } else if (mOcrParam.mRecogLang.equals("no")) {
                // Norwegian (no)
                ocrMode = 13;
            } else if (mOcrParam.mRecogLang.equals("da")) {
                // Danish (da)
                ocrMode = 14;
            } else if (mOcrParam.mRecogLang.equals("fi")) {
                // Finnish (fi)
                ocrMode = 15;
            } else if (mOcrParam.mRecogLang.equals("pl")) {
                // Polish (pl)
                ocrMode = 18;
            } else if (mOcrParam.mRecogLang.equals("ru")) {
                // Russian (ru)
                ocrMode = 17;
            } else if (mOcrParam.mRecogLang.equals("id")) {
                // Indonesian (id)
                ocrMode = 27;
            } else if (mOcrParam.mRecogLang.equals("ar")) {
                // Arabic (ar)
                ocrMode = 28;
            } else if (mOcrParam.mRecogLang.equals("vi")) {
                // Vietnamese (vi)
                ocrMode = 30;
            } else if (mOcrParam.mRecogLang.equals("el")) {
                // Greek (el)
                ocrMode = 25;
            } else if (mOcrParam.mRecogLang.equals("tr")) {
                // Turkish (tr)
                ocrMode = 16;
            } else if (mOcrParam.mRecogLang.equals("th")) {
                // Thai (th)
                ocrMode = 32;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("hu")) {
                // Hungarian (hu)
                ocrMode = 19;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("sl")) {
                // Slovenian (sl)
                ocrMode = 20;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("ro")) {
                // Romanian (ro)
                ocrMode = 21;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("cs")) {
                // Czech (Czech)
                ocrMode = 22;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("sk")) {
                // Slovak (sk)
                ocrMode = 23;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("hr")) {
                // Croatian (hr)
                ocrMode = 24;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("ms")) {
                // Malay (Malaysian)
                ocrMode = 31;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("hi")) {
                // Hindi (India)
                ocrMode = 33;
            } else {
                // default: 英文.
                ocrMode = 5;
            }

            // This bit is added for every language before the hand bit.
            ocrMode |= 0x100000;

            // Only mUsedHand 0 adds 0x400000; any other value leaves it clear. Example: "zh-TW"
            // with the Hong Kong option and mUsedHand 0 gives 0x13001 | 0x20000 | 0x100000 |
            // 0x400000 = 0x533001, logged as 5451777.
            if (mOcrParam.mUsedHand == 0) {
                // 右手
                ocrMode |= 0x400000;
            }


            PPLog.debugLog(TAG, "OCRMode = " + ocrMode);
            Signature[] ss = null;
            try {
                // The app's signing certificates are read here, and the first one, as its hex
                // character string, is passed to whichever native call runs.
                ss = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            OCR_RECOG_INFO info = new OCR_RECOG_INFO();
            int rtnCode;
            // Only the non-calibration call below receives this path.
            final String newTempFilepath = Environment.getExternalStorageDirectory().toString()
                    + "/" + PPLog.getProductName() + "/img_temp2_bin.jpg";
            // Both calls take the image path, camera angle, centre point, mode, output buffer and
            // its size; the calibration call differs in taking no temp file path.
            if (mCalibrationMode) {
                rtnCode = JNIOCRSDK.GetWordByCoordinate_File_Scaneye(
                    mFilePath.getBytes(),
                    mOcrParam.mCameraAngle,
                    mOcrParam.mCenterX,
                    mOcrParam.mCenterY,
                    ocrMode,
                    mOcrResult,
                    MAX_RESULT_SIZE,
                    ss[0].toCharsString().getBytes());
            } else {
                rtnCode = JNIOCRSDK.GetWordByCoordinate_File_ScaneyeB_CR(
                        mFilePath.getBytes(),
                        mOcrParam.mCameraAngle,
                        mOcrParam.mCenterX,
                        mOcrParam.mCenterY,
                        ocrMode,
                        mOcrResult,
                        MAX_RESULT_SIZE,
                        newTempFilepath.getBytes(),
                        ss[0].toCharsString().getBytes());
            }

            PPLog.releaseLog("Tester 測試", "使用新的 OCR 模組以及調用方式. rtnCode = " + String.valueOf(rtnCode));
            // A negative rtnCode skips all parsing, so info is sent carrying only this code.
            info.mOCRCode = rtnCode;
            if (rtnCode >= 0) {
                PPLog.releaseLog("Tester 測試", "使用新的 OCR 模組以及調用方式. mOcrResult[0] = " + String.valueOf((int)mOcrResult[0]));
                // -2 in the first slot means there is no result to read, and info again goes out
                // without rectangles or a word.
                if (mOcrResult[0] != (short) -2) {
                    // Collects character codes plus a 0xFF marker for each separator; it gets one
                    // entry per input short at most, so it cannot overflow.
                    short[] result = new short[MAX_RESULT_SIZE];
                    int i = 0;
                    int j = 0;
                    // Each outer pass reads one rectangle of four shorts (left, top, right,
                    // bottom) and then the characters of that group until a -2.
                    while (i < MAX_RESULT_SIZE) {
                        Rect rect = new Rect();
                        rect.left = mOcrResult[i++];
                        rect.top = mOcrResult[i++];
                        rect.right = mOcrResult[i++];
                        rect.bottom = mOcrResult[i++];
                        info.mRects.add(rect);

                        while (true) {
                            // A 0 followed by -1 ends one character: a 0xFF marker is recorded
                            // and, unless -2 comes next, the pair is skipped and the next four
                            // shorts are read as the rectangle of the following character.
                            if (mOcrResult[i] == (short) 0
                                    && mOcrResult[i + 1] == (short) -1) {
                                result[j++] = (short) '\u00ff';
                                // 0, -1 之後緊接 -2 時, 停留在 0 的位置交給下方判斷結尾.
                                if (mOcrResult[i + 2] == (short) -2) {
                                    break;
                                }
                                i += 2;
                                rect = new Rect();
                                rect.left = mOcrResult[i++];
                                rect.top = mOcrResult[i++];
                                rect.right = mOcrResult[i++];
                                rect.bottom = mOcrResult[i++];
                                info.mRects.add(rect);
                            }

                            // A -2 on its own ends the current group without adding a marker.
                            if (mOcrResult[i] == (short) -2)
                                break;

                            result[j++] = mOcrResult[i++];
                        }

                        // 以 0, -1, -2 結尾時表示所有結果都已讀完.
                        if (mOcrResult[i] == (short) 0 && i < MAX_RESULT_SIZE - 1
                                && mOcrResult[i + 1] == (short) -1 && i < MAX_RESULT_SIZE - 2
                                && mOcrResult[i + 2] == (short) -2) {
                            // Example: [l,t,r,b,'A',0,-1,l2,t2,r2,b2,'B',0,-1,-2] gives two
                            // rectangles and result 'A',0xFF,'B',0xFF, stopping here with i on the
                            // final 0.
                            break;
                        }
                        if (mOcrResult[i] == (short) 0 && mOcrResult[i + 1] == (short) -1) {
                            i++;
                        }
                        // Steps past the -2 that ended the group, so the next outer pass starts at
                        // the following rectangle's left coordinate.
                        i++;
                    }
                    // Marks where the collected codes end, so the copy loop below stops there.
                    result[j] = '\0';
                    info.mOCRCode = rtnCode;

                    i = 0;
                    // Copying stops at the first 0, so a character code of 0 inside the data would
                    // cut the word short.
                    for (short element : result) {
                        if (element != '\0') {
                            mResultArray[i++] = (char) element;
                        } else {
                            break;
                        }
                    }

                    String temp = String.valueOf(mResultArray);
                    PPLog.debugLog(TAG, "取得辨識結果字串 temp = " + temp);
                    // mResultArray is written only from index 0 upward and its remaining slots are
                    // 0 from allocation, so the substring holds just the copied characters, 0xFF
                    // markers included.
                    info.mWord = temp.substring(0, temp.indexOf('\0'));
                }
            }

            if (mMainThreadHandler != null) {
                // The message carries what-code 14 with info as its obj; the receiving handler
                // decides how to use it.
                Message msg = mMainThreadHandler.obtainMessage(14, info);
                mMainThreadHandler.sendMessage(msg);
            }
        }

        // Released on every path through run, including when no handler was set.
        mWakeLock.release();
    }

}
