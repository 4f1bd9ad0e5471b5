package com.zenvetia.ocr;

/**
 * Stand-in for the native OCR kernel (JNI). Only Init, which DictionaryMain.initJINSDK calls,
 * is here; it records the kernel's data folder; and GetEngineVersion (AboutActivity), which names
 * this stand-in.
 */
public class JNIOCRSDK {
	private static String mDataDir;

	public static int Init(byte[] aDataDir) {
		mDataDir = new String(aDataDir);
		return 0;
	}

	/** Writes the kernel's version (this stand-in's name) into aVersion; 0. */
	public static int GetEngineVersion(char[] aVersion) {
		String lVersion = "OCR stand-in 1.0";
		lVersion.getChars(0, Math.min(lVersion.length(), aVersion.length), aVersion, 0);
		return 0;
	}
}
