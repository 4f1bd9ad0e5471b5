package com.zenvetia.model;

/**
 * App-wide constants of the camera dictionary.
 */
public class Const {
    /** The app's start, where the crash handler restarts it. */
    public static final Class<?> StartupPage = com.zenvetia.main.StartupActivity.class;
    /** The OCR engine's version, read once the engine is initialised. */
    public static String OCR_Kernel = "";
    /** Request code of LanguageSetting; it answers with the same code. */
    public static final int LanguageSettingForResult = 12344;
    /** Bookmarks per part of a .ppbm exchange file, read and written a part at a time. */
    public static final int MAX_PARTIAL_RECORD_COUNT = 500;
    /** Largest .ppbm file that is imported. */
    public static final long MAX_BOOKMARK_FILE_SIZE = 32L * 1024L * 1024L;
}
