package com.zenvetia.dictionaryaar;

import android.os.Environment;

/**
 * Paths and flags of the dictionary library; DictionaryMain's setters change them.
 */
public class Const {
	/** Folder of the user's dictionaries (StarDict, Lingoes). */
	public static String HOME = Environment.getExternalStorageDirectory().getPath() + "/Worldictionary";
	public static String MAIN_PATH = HOME;
	public static boolean mIsWorldictionary = true;
	/** The recognition engine's version text, set by the screen that starts it. */
	public static String OCR_Kernel = "";
	/** A search result text meaning the search failed for want of a connection. */
	public static final String SEARCH_ERROR_INTERNET = "SEARCH_ERROR_INTERNET";
}
