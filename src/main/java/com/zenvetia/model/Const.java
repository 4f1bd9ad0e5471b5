package com.zenvetia.model;

/**
 * App-wide constants of the camera dictionary.
 */
public class Const {
    /** The app's start, where the crash handler restarts it. */
    public static final Class<?> StartupPage = com.zenvetia.main.StartupActivity.class;
    /** The OCR engine's version, read once the engine is initialised. */
    public static String OCR_Kernel = "";
    /** Request code of LanguageSetting. */
    public static final int LanguageSettingForResult = 12344;
    /** In-app product ids: [0] the full licence, [1..15] Collins, [16..17] Dr.eye, [18] TranStar (BillingMain builds the TranStar rows at the last index). */
    public static class IAP {
        public static final String[] ITEM = {
            "worldict_license_full",
            "collins_en_zh", "collins_en_cn", "collins_en_jp", "collins_en_ko", "collins_en_fr",
            "collins_en_de", "collins_en_it", "collins_en_no", "collins_en_pl", "collins_en_pt",
            "collins_en_ru", "collins_en_es", "collins_es_cn", "collins_es_jp", "collins_en_ar",
            "dreye_en_chs", "dreye_en_cht",
            "transtar_id_en_cn"
        };
    }
    /** Bookmarks per part of a .ppbm exchange file, read and written a part at a time. */
    public static final int MAX_PARTIAL_RECORD_COUNT = 500;
    /** Largest .ppbm file that is imported. */
    public static final long MAX_BOOKMARK_FILE_SIZE = 32L * 1024L * 1024L;
}
