package com.zenvetia.ocr;

/**
 * Stand-in for the native OCR kernel (JNI). Only Init, which DictionaryMain.initJINSDK calls,
 * is here; it records the kernel's data folder.
 */
public class JNIOCRSDK {
	private static String mDataDir;

	public static int Init(byte[] aDataDir) {
		mDataDir = new String(aDataDir);
		return 0;
	}
}
