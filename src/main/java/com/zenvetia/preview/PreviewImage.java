/*
 * Shows a photo through a single image matrix: the base matrix turns and fits the bitmap to the
 * view, and the supplementary matrix adds the user's zoom and move on top. Both are combined in
 * getImageViewMatrix, which the view draws with and which onDraw also uses to map the word box
 * into view coordinates. The target mark, by contrast, is given in view coordinates and drawn as
 * is. Any change to either matrix is followed by setImageMatrix, and most move or zoom steps then
 * call center to keep the picture on screen.
 */
package com.zenvetia.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo of the preview screen: fitted to the view (base matrix), zoomed and moved by the user
 * (supplementary matrix), with the box of the recognised word (in bitmap coordinates) and the
 * target mark at the tapped point.
 */
public class PreviewImage extends ImageView
{
    private static final int TARGET_RADIUS = 24;
    /**
     * Rebuilt from the bitmap, the rotation and the view size in onLayout and
     * setImageRotateBitmapResetBase, so a matrix given to setbaseMatrix lasts only until the next
     * of those.
     */
    private Matrix mBaseMatrix = new Matrix();
    private Matrix mSuppMatrix = new Matrix();
    /**
     * Reused by every call to getImageViewMatrix; callers must not hold it across calls.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    private PPRotateBitmap mBitmapDisplayed = null;
    private int mExtraRotation = 0;
    /**
     * -1 until the first layout; getProperBaseMatrix then falls back to getWidth/getHeight.
     */
    private int mThisWidth = -1;
    private int mThisHeight = -1;
    /**
     * The cap zoomTo applies to the user's scale; recomputed with the base matrix.
     */
    public float mMaxZoom = 1f;

    private Rect mBoxRect = new Rect();
    private boolean mShowTarget = false;
    private boolean mShowFinger = false;
    private Point mTargetPoint = new Point(-1, -1);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PreviewImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        mThisWidth = right - left;
        mThisHeight = bottom - top;
        // The user's zoom and move are kept; only the fit to the new size is redone.
        if (mBitmapDisplayed != null && mBitmapDisplayed.getBitmap() != null && changed)
        {
            getProperBaseMatrix(mBaseMatrix);
            mMaxZoom = maxZoom();
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Shows aBitmap fitted to the view, turned by its own angle plus aExtraRotation degrees;
     * aResetSupp drops the user's zoom and move.
     */
    public void setImageRotateBitmapResetBase(PPRotateBitmap aBitmap, boolean aResetSupp, int aExtraRotation)
    {
        mBitmapDisplayed = aBitmap;
        mExtraRotation = aExtraRotation;
        setImageBitmap(aBitmap == null ? null : aBitmap.getBitmap());
        if (aBitmap != null && aBitmap.getBitmap() != null)
        {
            getProperBaseMatrix(mBaseMatrix);
        }
        else
        {
            mBaseMatrix.reset();
        }
        if (aResetSupp)
        {
            mSuppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        mMaxZoom = maxZoom();
    }

    private int rotation()
    {
        // Wraps negative sums too: bitmap 90 with extra -180 gives -90 % 360 = -90, then (-90 +
        // 360) % 360 = 270.
        return ((mBitmapDisplayed.getRotation() + mExtraRotation) % 360 + 360) % 360;
    }

    private void getProperBaseMatrix(Matrix aMatrix)
    {
        float viewWidth = mThisWidth > 0 ? mThisWidth : getWidth();
        float viewHeight = mThisHeight > 0 ? mThisHeight : getHeight();
        int rotation = rotation();
        float w = mBitmapDisplayed.getBitmap().getWidth();
        float h = mBitmapDisplayed.getBitmap().getHeight();
        float rw = (rotation / 90) % 2 != 0 ? h : w;
        float rh = (rotation / 90) % 2 != 0 ? w : h;
        aMatrix.reset();
        // Turns about the bitmap centre, then moves the turned box so its top-left is at (0, 0);
        // rw and rh are its width and height.
        aMatrix.postTranslate(-w / 2f, -h / 2f);
        aMatrix.postRotate(rotation);
        aMatrix.postTranslate(rw / 2f, rh / 2f);
        // Before the first layout the size is unknown, so only the turn is applied.
        if (viewWidth <= 0 || viewHeight <= 0)
        {
            return;
        }
        // Fits the whole turned picture, but never enlarges it more than 3 times. For example,
        // 1000x500 turned 90 gives rw 500 and rh 1000; in a 400x800 view the scale is 0.8, and
        // both centring offsets are 0.
        float scale = Math.min(Math.min(viewWidth / rw, 3.0f), Math.min(viewHeight / rh, 3.0f));
        aMatrix.postScale(scale, scale);
        aMatrix.postTranslate((viewWidth - rw * scale) / 2f, (viewHeight - rh * scale) / 2f);
    }

    private float maxZoom()
    {
        if (mBitmapDisplayed == null || mBitmapDisplayed.getBitmap() == null || getWidth() <= 0 || getHeight() <= 0)
        {
            return 1f;
        }
        float fw = (float) mBitmapDisplayed.getWidth() / getWidth();
        float fh = (float) mBitmapDisplayed.getHeight() / getHeight();
        // Allows at least 4 times the zoom that shows the picture's pixels one to one; for
        // example, 2000x1000 shown in a 500x1000 view gives max(4, 1) * 4 = 16.
        return Math.max(1f, Math.max(fw, fh) * 4);
    }

    /** The base and the user's matrix together: bitmap to view. */
    public Matrix getImageViewMatrix()
    {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    public void setSuppMatrix(Matrix aMatrix)
    {
        mSuppMatrix = new Matrix(aMatrix);
    }

    public void setbaseMatrix(Matrix aMatrix)
    {
        mBaseMatrix = new Matrix(aMatrix);
    }

    /** The user's zoom (1 is fitted). */
    public float getScale()
    {
        mSuppMatrix.getValues(mMatrixValues);
        // Valid while the user's matrix holds only scale and translation, as the methods here give
        // it.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /** Keeps the picture on screen: centred where it is smaller than the view, else edge to edge. */
    public void center(boolean aHorizontal, boolean aVertical)
    {
        if (mBitmapDisplayed == null || mBitmapDisplayed.getBitmap() == null)
        {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, mBitmapDisplayed.getBitmap().getWidth(), mBitmapDisplayed.getBitmap().getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;
        if (aVertical)
        {
            int viewHeight = getHeight();
            // A smaller picture is centred; a larger one is slid only to close a gap at the top or
            // bottom edge. For example, with a 600-high picture in an 800-high view, deltaY = 100
            // - top.
            if (height < viewHeight)
            {
                deltaY = (viewHeight - height) / 2 - rect.top;
            }
            else if (rect.top > 0)
            {
                deltaY = -rect.top;
            }
            else if (rect.bottom < viewHeight)
            {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (aHorizontal)
        {
            int viewWidth = getWidth();
            if (width < viewWidth)
            {
                deltaX = (viewWidth - width) / 2 - rect.left;
            }
            else if (rect.left > 0)
            {
                deltaX = -rect.left;
            }
            else if (rect.right < viewWidth)
            {
                deltaX = viewWidth - rect.right;
            }
        }
        // The correction goes into the user's matrix, so the base fit stays untouched.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public void zoomTo(float aScale)
    {
        zoomTo(aScale, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoomTo(float aScale, float aCenterX, float aCenterY)
    {
        // Only an upper bound; a scale below 1 is kept.
        if (aScale > mMaxZoom)
        {
            aScale = mMaxZoom;
        }
        // The post-scale is a ratio of scales: going from 2 to 3 scales by 1.5 about the centre
        // point.
        float deltaScale = aScale / getScale();
        mSuppMatrix.postScale(deltaScale, deltaScale, aCenterX, aCenterY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Zooms to aScale with the point (aX, aY) of the view brought to its centre. */
    public void zoomToPoint(float aScale, float aX, float aY)
    {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // First the tapped point is moved to the centre, so the scale about the centre keeps it
        // there; center may still shift it at an edge.
        mSuppMatrix.postTranslate(cx - aX, cy - aY);
        zoomTo(aScale, cx, cy);
    }

    /** Moves the picture by (aDx, aDy), then keeps it on screen. */
    public void postTranslateCenter(float aDx, float aDy)
    {
        mSuppMatrix.postTranslate(aDx, aDy);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** The box of the recognised word in bitmap coordinates; an empty rect hides it. */
    public void setBoxRect(Rect aRect)
    {
        // Copied, so later changes to the caller's rect do not show; postInvalidate lets this be
        // called off the UI thread.
        mBoxRect = new Rect(aRect);
        postInvalidate();
    }

    /** Shows or hides the target mark at aPoint of the view, with the finger while recognising. */
    public void setShowTargetIcon(boolean aShow, boolean aShowFinger, Point aPoint)
    {
        mShowTarget = aShow;
        mShowFinger = aShowFinger;
        mTargetPoint = new Point(aPoint);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The style is set back to STROKE on every draw because the finger dot leaves the paint in
        // FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        if (!mBoxRect.isEmpty())
        {
            RectF box = new RectF(mBoxRect);
            // Mapped on every draw, so the box follows the bitmap's zoom and move.
            getImageViewMatrix().mapRect(box);
            mPaint.setColor(Color.RED);
            canvas.drawRect(box, mPaint);
        }
        // A negative coordinate, as in the initial (-1, -1), hides the mark.
        if (mShowTarget && mTargetPoint.x >= 0 && mTargetPoint.y >= 0)
        {
            mPaint.setColor(mShowFinger ? Color.GREEN : Color.WHITE);
            canvas.drawCircle(mTargetPoint.x, mTargetPoint.y, TARGET_RADIUS, mPaint);
            if (mShowFinger)
            {
                mPaint.setStyle(Paint.Style.FILL);
                // The finger is a filled dot of half radius, two radii below the target centre.
                canvas.drawCircle(mTargetPoint.x, mTargetPoint.y + TARGET_RADIUS * 2, TARGET_RADIUS / 2f, mPaint);
            }
        }
    }
}
