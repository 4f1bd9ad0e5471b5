package com.zenvetia.ocrobj;

/**
 * The recognition and translation languages of the live camera recognition.
 */
public class OCR_RECOG_SETTING {
    public String mRecoglangString = "";
    public String mTranlangString = "";
}
