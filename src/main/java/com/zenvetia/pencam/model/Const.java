/*
 * Gathers shared constants in a class with no behavior: a content-provider authority, an asset
 * base URL, permission and activity request codes, calibration preference names, timing values,
 * OCR buffer markers, and activity class names held as plain strings. TouchRecogThread reads the
 * OCR markers, the UsedHand values and HOME. Several fields are static but not final, so they can
 * be reassigned at runtime.
 */
package com.zenvetia.pencam.model;

public class Const {
    public static String ContentProvider = "com.zenvetia.provider.worldictionary";
    public final static String ENCODING_UTF8 = "utf-8";
    public static final String MIMETYPE_TEXT = "text/html";
    public final static String BASEURL = "file:///android_asset/dict/";
    /**
     * TouchRecogThread uses this as a folder name under external storage when it builds the path
     * for a temporary image.
     */
    public final static String HOME = "Worldictionary";
    public static final int UNIQUE_ID_LENGTH = 16;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12345;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_REMOVE_CRASH_LOG = 12346;
    /**
     * Not final, unlike most limits here. The calibration names that follow are strings, not
     * numbers.
     */
    public static int ALLOWED_CALIBRATION_FAIL_COUNT = 3;
    public static String CalibratedFailCount = "CalibrateFailCount";
    public static String CalibratedX = "CalibrateX";
    public static String CalibratedY = "CalibrateY";
    public static final int DictionaryAAR_Version_Id = 1;
    public static final String FROMPENCAM = "FromPenCam";
    public static long FragmentInteractionDelay = 500;
    /**
     * As shorts, 0xFFFF is -1 and 0xFFFE is -2. TouchRecogThread compares raw short buffer entries
     * against these. If they were ints, a buffer value of -1 would be compared with 65535 and
     * never match.
     */
    public static final short OCR_RECOG_CANDIDATE_END_MARK =
            (short) 0xFFFF;        // Marker to separate candidates
    public static final short OCR_RECOG_RESULT_END_MARK =
            (short) 0xFFFE;        // Marker to separate units
    public static final int SPEAKER_ANIMATION_DURATION = 250;
    public static final String RECONNECT_DEVICE = "Resume 重新連接裝置";
    public static final String SETTINGACTIVITY = "com.zenvetia.pencam.Setting.SettingsActivity";
    public static final String BILLINGMAINACTIVITY = "com.zenvetia.billing.displayPurchase.BillingMain";
    public static final String ABOUTACTIVITY = "com.zenvetia.setting.AboutActivity";
    public static final long CAMERA_CAPTURE_DELAY = 100;
    public static final long MIN_NEXT_OP_TIME_SLICE = 500;
    public static final String BROWSEHISTORYACTIVITY = "com.zenvetia.record.HistoryShowActivity";
    public static final String BROWSEBOOKMARKACTIVITY = "com.zenvetia.record.Bookmark";
    public static final String ADDBOOKMARKACTIVITY = "com.zenvetia.record.AddBookmarkProcess";
    public static final String USBPENCAMACTIVITY = "com.zenvetia.pencam.main.UsbPenCamActivity";
    public static final int LANGUAGE_SETTING_REQURST_CODE = 12344;
    // Activity request code
    public static final int ACTIVITY_REQUEST_CODE_ENTER_HISTORY_MODE = 12345;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_BOOKMARK_MODE = 12346;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_SETTINGS_MODE = 12347;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_WEBSEARCH_MODE = 12348;
    public static final int ACTIVITY_REQUEST_CODE_ENTER_ADDBOOKMARK_MODE = 12349;
    public static final boolean ENABLE_DEBUG_BITMAP = false;
    // CONFIRM_DISCONNECTED_TIMEOUT used to determine if there is an intentional connect / disconnect action of twin pair
    public static final int CONFIRM_DISCONNECTED_TIMEOUT = 5 * 1000;
    public static final int CONFIRM_MAX_CONNECT_DISCONNECT_TWIN_PAIR = 6;

    /**
     * TouchRecogThread checks only LEFT, which adds a left-hand flag to the OCR mode. RIGHT, or
     * any other value, leaves the mode unchanged.
     */
    public final static class UsedHand {
        public static final int LEFT = 0;
        public static final int RIGHT = 1;
    }

    public static final int DEFAULT_PENCAM_X = 640;
    public static final int DEFAULT_PENCAM_Y = 580;
}
