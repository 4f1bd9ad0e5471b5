package com.zenvetia.pencam.utility;

import android.graphics.Bitmap;

/**
 * A captured frame with its rotation; the same as the camera preview's
 * (com.zenvetia.preview.PPRotateBitmap).
 */
public class PPRotateBitmap extends com.zenvetia.preview.PPRotateBitmap {
    public PPRotateBitmap(Bitmap aBitmap) {
        super(aBitmap);
    }
}
