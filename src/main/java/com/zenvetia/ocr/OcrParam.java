package com.zenvetia.ocr;

/**
 * What one recognition call needs: the picture, the point on it, the languages, the camera angle
 * and the hand that holds the pen camera.
 */
public class OcrParam {
    public byte[] mImageData;
    public short mCenterX;
    public short mCenterY;
    public short mUsedHand;
    public short mCameraAngle;
    public String mRecogLang = "";
    public String mTranLang = "";

    /** True for the vertical Chinese and Japanese recognition languages. */
    public boolean isVerticalAsiaLang() {
        return mRecogLang != null && mRecogLang.endsWith("-Ver");
    }
}
