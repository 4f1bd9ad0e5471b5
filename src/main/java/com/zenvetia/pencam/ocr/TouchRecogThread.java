/*
 * Performs one recognition on a worker thread and posts the outcome back through a Handler. The
 * constructor initializes the native engine with the app's data directory, so that happens on the
 * creating thread before start(). run() builds a mode word from the language tag, the preference
 * and the used hand, then reads the app's signing signature. It calls one of two native entry
 * points depending on calibration mode, then parses the short buffer into boxes and a word. The
 * result travels in an OCR_RECOG_INFO sent as message 14. Fields are filled per run, and a Thread
 * can start only once, so each object serves one recognition.
 */
package com.zenvetia.pencam.ocr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ocr.OCR_RECOG_INFO;
import com.zenvetia.ocr.OcrParam;
import com.zenvetia.pencam.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;

/**
 * The class gets coordinates of word and recognition language. Then calls
 * {@link JNIOCRSDK} to get recognized word result and rectangle bounds (boxes)
 * of sub-words.
 */
public class TouchRecogThread extends Thread {
    /**
     * Size of both the native result buffer and the char buffer. The native call receives this
     * length as its capacity.
     */
    private static final int MAX_RESULT_SIZE = 1530;
    private static final String TAG = "TouchRecogThread";
    private Handler mMainThreadHandler = null;
    private Context mContext = null;
    private short mOcrResult[];
    private OcrParam mOcrParam;
    private String mFilePathDebug;
    private String mFilePath;
    private boolean mCalibrationMode = false;
    public TouchRecogThread(Context context, Handler h, OcrParam ocrParam, String iFilePathDebug,
                            String iFilePath, boolean iCalibrationMode) {
        mOcrResult = new short[MAX_RESULT_SIZE];
        mMainThreadHandler = h;
        mOcrParam = ocrParam;
        mContext = context;
        mFilePathDebug = iFilePathDebug;
        mFilePath = iFilePath;

        for (int i = 0; i < mOcrResult.length; i++) {
            mOcrResult[i] = 0;
        }
        mCalibrationMode = iCalibrationMode;

        // The trailing slash is added here, so the engine receives a directory prefix. The String
        // is encoded with the platform default charset by getBytes().
        String dbPath = mContext.getApplicationInfo().dataDir + "/";
        PPLog.debugLog("Boris20180511", "手寫辨識核心數據庫地址 = " + dbPath);
        JNIOCRSDK.Init(dbPath.getBytes());

        // The engine fills a fixed 128-char buffer. copyValueOf takes all 128, including any
        // unused trailing chars.
        char[] version = new char[128];
        JNIOCRSDK.GetEngineVersion(version);
        PPLog.debugLog("Boris20180511", "手寫辨識核心版本號碼 = " + String.copyValueOf(version));
    }

    /**
     * Receives the decoded chars. Slots past the word stay 0, which is how the end of the word is
     * found later.
     */
    public char[] mResultArray = new char[MAX_RESULT_SIZE];

    @Override
    public void run() {
        // Without a handler the thread does nothing at all, and no native recognition call is
        // made.
        if (mMainThreadHandler != null) {
            boolean isRecogHK = false;
            if (mContext != null) {
                // Only a stored value of 1 turns the flag on. Any other value, or a null context,
                // keeps the default traditional-Chinese model.
                int recogHKPref = PreferenceInfoManager.getInstance(mContext).getPenCameraIsRecogHK();
                isRecogHK = (recogHKPref == 1);
            }

            // Parse Language Model
            int iLangModel;
            if (mOcrParam.mRecogLang.equals("zh-TW-Ver") || mOcrParam.mRecogLang.equals("zh-TW-Hor") ||
                    mOcrParam.mRecogLang.equals("zh-TW")) {
                if (isRecogHK) {
                    iLangModel = 0x00033001;
                }
                else {
                    iLangModel = 0x00013001;
                }
            } else if (mOcrParam.mRecogLang.equals("zh-CN-Ver") || mOcrParam.mRecogLang.equals("zh-CN-Hor") ||
                    mOcrParam.mRecogLang.equals("zh-CN")) {
                iLangModel = 0x00013002;
            } else if (mOcrParam.mRecogLang.equals("ja-Ver") || mOcrParam.mRecogLang.equals("ja-Hor") ||
                    mOcrParam.mRecogLang.equals("ja")) {
                iLangModel = 0x00013003;
            } else if (mOcrParam.mRecogLang.equals("ko")) {
                iLangModel = 0x00001004;
            } else if (mOcrParam.mRecogLang.equals("en")) {
                iLangModel = 0x00000005;
            } else if (mOcrParam.mRecogLang.equals("fr")) {
                iLangModel = 0x00000006;
            } else if (mOcrParam.mRecogLang.equals("de")) {
                iLangModel = 0x00000007;
            } else if (mOcrParam.mRecogLang.equals("nl")) {
                iLangModel = 0x00000008;
            } else if (mOcrParam.mRecogLang.equals("it")) {
                iLangModel = 0x00000009;
            } else if (mOcrParam.mRecogLang.equals("es")) {
                iLangModel = 0x0000000a;
            } else if (mOcrParam.mRecogLang.equals("sv")) {
                iLangModel = 0x0000000b;
            } else if (mOcrParam.mRecogLang.equals("pt")) {
                iLangModel = 0x0000000c;
            } else if (mOcrParam.mRecogLang.equals("no")) {
                iLangModel = 0x0000000d;
            } else if (mOcrParam.mRecogLang.equals("da")) {
                iLangModel = 0x0000000e;
            } else if (mOcrParam.mRecogLang.equals("fi")) {
                iLangModel = 0x0000000f;
            } else if (mOcrParam.mRecogLang.equals("pl")) {
                iLangModel = 0x00000012;
            } else if (mOcrParam.mRecogLang.equals("ru")) {
                iLangModel = 0x00000011;
            } else if (mOcrParam.mRecogLang.equals("id")) {
                iLangModel = 0x0000001B;
            } else if (mOcrParam.mRecogLang.equals("ar")) {
                iLangModel = 0x0000001C;
            } else if (mOcrParam.mRecogLang.equals("vi")) {
                iLangModel = 0x0000001E;
            } else if (mOcrParam.mRecogLang.equals("el")) {
                iLangModel = 0x00000019;
            } else if (mOcrParam.mRecogLang.equals("tr")) {
                iLangModel = 0x00000010;
            } else if (mOcrParam.mRecogLang.equals("th")) {
                iLangModel = 0x00000020;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("hu")) {
                iLangModel = 0x00000013;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("sl")) {
                iLangModel = 0x00000014;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("ro")) {
                iLangModel = 0x00000015;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("cs")) {
                iLangModel = 0x00000016;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("sk")) {
                iLangModel = 0x00000017;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("hr")) {
                iLangModel = 0x00000018;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("ms")) {
                iLangModel = 0x0000001F;
            } else if (mOcrParam.mRecogLang.equalsIgnoreCase("hi")) {
                iLangModel = 0x00000021;
            } else {
                iLangModel = 0x00000005;   // 預設英文
            }
            // This bit is set for every language, including the fallback.
            iLangModel |= 0x00100000;

            // Parse used hand mode
            if (mOcrParam.mUsedHand == Const.UsedHand.LEFT) {
                // Example: "en" with LEFT gives 0x05 | 0x00100000 | 0x00400000 = 0x00500005.
                iLangModel |= 0x00400000; // Left Hand Mode
            }
            PPLog.debugLog("Boris20170807", "OCRMode = " + iLangModel);

            // Only the first signer's signature is passed on, as the bytes of its hex char string.
            Signature[] sig = null;
            try {
                sig = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e3) {
                e3.printStackTrace();
            }
            OCR_RECOG_INFO ocrRecogInfo = new OCR_RECOG_INFO();
            int rtnCode = -1;
            // The temporary image path goes only to the non-calibration call below.
            String ImgBin2ResultPath = Environment.getExternalStorageDirectory().toString() +
                    "/" + Const.HOME + "/img_temp2_bin.jpg";
            PPLog.debugLog("Boris20180511", "呼叫 OCR 核心");
            // Both calls receive the same file, angle, center, mode, buffer and capacity. The
            // non-calibration call also takes the temporary image path.
            if (mCalibrationMode) {
                rtnCode = JNIOCRSDK.GetWordByCoordinate_File_Scaneye(
                        mFilePath.getBytes(),
                        mOcrParam.mCameraAngle,
                        mOcrParam.mCenterX,
                        mOcrParam.mCenterY,
                        iLangModel,
                        mOcrResult,
                        mOcrResult.length,
                        sig[0].toCharsString().getBytes());
            } else {
                rtnCode = JNIOCRSDK.GetWordByCoordinate_File_ScaneyeB_CR(
                        mFilePath.getBytes(),
                        mOcrParam.mCameraAngle,
                        mOcrParam.mCenterX,
                        mOcrParam.mCenterY,
                        iLangModel,
                        mOcrResult,
                        mOcrResult.length,
                        ImgBin2ResultPath.getBytes(),
                        sig[0].toCharsString().getBytes());
            }
            PPLog.releaseLog("TouchRecogThread", "rtnCode = " + rtnCode + ", " +
                    OcrErrorHandler.errorCodeHandler(rtnCode));
            // This is set before parsing, so a negative code still reaches the handler, with no
            // word or boxes filled by this code.
            ocrRecogInfo.mOCRCode = rtnCode;
            if (rtnCode >= 0) {
                PPLog.releaseLog("TouchRecogThread", "OcrResult[0] = " + mOcrResult[0]);
                // A buffer that opens with the result end mark holds no unit, so nothing is
                // parsed.
                if (mOcrResult[0] == Const.OCR_RECOG_RESULT_END_MARK) {
                } else {
                    // Collects chars with 0xFF after each unit. Example: [rect1, 'A', 0, -1,
                    // rect2, 'B', 0, -1, -2] yields two rects and "A", 0xFF, "B", 0xFF.
                    short[] ocrResult = new short[mOcrResult.length];
                    int iLoop = 0;
                    short iResultLen = 0;
                    while (iLoop < mOcrResult.length) {
                        Rect rect = new Rect();
                        rect.left = mOcrResult[iLoop++];
                        rect.top = mOcrResult[iLoop++];
                        rect.right = mOcrResult[iLoop++];
                        rect.bottom = mOcrResult[iLoop++];
                        ocrRecogInfo.mRects.add(rect);
                        // Each candidate is followed by 0, a candidate end mark and the next rect
                        while (true) {
                            if ((mOcrResult[iLoop] == 0)
                                    && (mOcrResult[iLoop + 1] == Const.OCR_RECOG_CANDIDATE_END_MARK)) {
                                ocrResult[iResultLen++] = 0xFF;
                                if (mOcrResult[iLoop + 2] == Const.OCR_RECOG_RESULT_END_MARK) {
                                    break;
                                }
                                iLoop += 2;

                                rect = new Rect();
                                rect.left = mOcrResult[iLoop++];
                                rect.top = mOcrResult[iLoop++];
                                rect.right = mOcrResult[iLoop++];
                                rect.bottom = mOcrResult[iLoop++];
                                ocrRecogInfo.mRects.add(rect);
                            }
                            // Any entry other than the result end mark is taken as a character
                            // code, including the left value of a following rect if no candidate
                            // pair precedes it.
                            if (mOcrResult[iLoop] != Const.OCR_RECOG_RESULT_END_MARK) {
                                ocrResult[iResultLen++] = mOcrResult[iLoop++];
                            } else {
                                break;
                            }
                        }
                        // This is the same three-entry terminator the inner loop broke on, with
                        // index guards, and it ends all parsing.
                        if ((mOcrResult[iLoop] == 0) && (iLoop < (mOcrResult.length - 1)) &&
                                (mOcrResult[iLoop + 1]) == Const.OCR_RECOG_CANDIDATE_END_MARK &&
                                (iLoop < (mOcrResult.length - 2)) &&
                                (mOcrResult[iLoop + 2]) == Const.OCR_RECOG_RESULT_END_MARK) {
                            break;
                        }
                        // If the inner loop instead stopped on a bare result end mark, the
                        // increment below steps past it. The next outer pass then reads a fresh
                        // rect.
                        if ((mOcrResult[iLoop] == 0) && (mOcrResult[iLoop + 1]) == Const.OCR_RECOG_CANDIDATE_END_MARK) {
                            iLoop++;
                        }
                        iLoop++;
                    }
                    // The 0 terminator makes the copy loop below stop right after the last
                    // collected char.
                    ocrResult[iResultLen] = 0;

                    ocrRecogInfo.mOCRCode = rtnCode;
                    int i = 0;
                    // The copy stops at the first 0, so anything after the terminator in ocrResult
                    // is ignored.
                    for (short ch : ocrResult) {
                        if (ch == 0) {
                            break;
                        }

                        mResultArray[i++] = (char) ch;
                    }
                    // The whole 1530-char array becomes a String. The first 0 marks the end. For
                    // "A", 0xFF, "B", 0xFF, the index is 4 and the word keeps all four chars.
                    String temp = String.valueOf(mResultArray);
                    PPLog.debugLog("Boris20180725", "取得辨識結果字串 temp = " + temp);
                    int index = temp.indexOf((char) 0);
                    ocrRecogInfo.mWord = temp.substring(0, index);
                }
            }
            if (mMainThreadHandler != null) {
                // The message is queued to the handler's thread with what = 14 and the info as
                // obj. The receiver reads mOCRCode, mWord and mRects there.
                Message msg = mMainThreadHandler.obtainMessage(14, ocrRecogInfo);
                mMainThreadHandler.sendMessage(msg);
            }
        }
    }
}
