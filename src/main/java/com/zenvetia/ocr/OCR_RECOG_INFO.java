package com.zenvetia.ocr;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * One recognition result: the engine's code, the box of each candidate and the candidates'
 * characters (separated by 0xFF).
 */
public class OCR_RECOG_INFO {
    public int mOCRCode;
    public ArrayList<Rect> mRects = new ArrayList<>();
    public String mWord = "";
}
