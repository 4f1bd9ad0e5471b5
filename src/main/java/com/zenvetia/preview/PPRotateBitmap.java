package com.zenvetia.preview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the angle (0, 90, 180, 270) it is shown at.
 */
public class PPRotateBitmap
{
    private Bitmap mBitmap;
    private int mRotation;

    public PPRotateBitmap(Bitmap aBitmap)
    {
        mBitmap = aBitmap;
        mRotation = 0;
    }

    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    public void setRotation(int aRotation)
    {
        mRotation = aRotation % 360;
    }

    public int getRotation()
    {
        return mRotation;
    }

    /** The turn about the origin (0, 0); a turned point may come out negative. */
    public Matrix getRotateMatrix()
    {
        Matrix lMatrix = new Matrix();
        lMatrix.postRotate(mRotation);
        return lMatrix;
    }

    private boolean isOrientationChanged()
    {
        return (mRotation / 90) % 2 != 0;
    }

    /** Width as shown (after the turn). */
    public int getWidth()
    {
        return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
    }

    /** Height as shown (after the turn). */
    public int getHeight()
    {
        return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
    }

    public void recycle()
    {
        if (mBitmap != null)
        {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
