package com.zenvetia.ocrobj;

/**
 * What one tap recognition on a picture needs: the JPEG, the point on it, the languages and the
 * angle the picture is turned by.
 */
public class OcrParam {
    public byte[] mImageData;
    public short mCenterX;
    public short mCenterY;
    public short mCameraAngle;
    public String mRecogLang = "";
    public String mTranLang = "";

    /** True for the vertical Chinese and Japanese recognition languages. */
    public boolean isVerticalAsiaLang() {
        return mRecogLang != null && mRecogLang.endsWith("-Ver");
    }
}
