package com.zenvetia.ocrobj;

import android.graphics.Rect;

/**
 * One recognition result: the engine's code, the box of the first candidate and the candidates'
 * characters (separated by 0xFF).
 */
public class OCR_RECOG_INFO {
    public int mOCRCode;
    public Rect mRect = new Rect();
    public String mWord = "";
}
