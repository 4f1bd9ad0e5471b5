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
	/** The OCR engine's version, set by the main screen. */
	public static String OCR_Kernel = "";
}
