/*
 * Draws a cross-shaped target at the icon location, or at the view's centre when none is set. The
 * target is green while recognition runs and white otherwise. When a recognised word or a
 * translation is set, it also draws a translucent tip with the word in yellow and the translation
 * in its own colour. The setters only store values, and only setIconLocation calls invalidate.
 */
package com.zenvetia.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over the live camera preview: the target mark where words are read, and the tip
 * above it (below it when there is no room above) with the word read and its meaning.
 */
public class TouchView extends View
{
    /**
     * Circle radius in pixels. The cross arms reach twice this (48 px) each way, and the tip keeps
     * that same 48 px clear of the centre.
     */
    private static final int TARGET_RADIUS = 24;
    private String mRecogString = "";
    private String mTranslateString = "";
    private int mTranslateColor = Color.WHITE;
    /**
     * (-1, -1) means no location is set; onDraw falls back to the view's centre whenever either
     * coordinate is negative.
     */
    private Point mIconLocation = new Point(-1, -1);
    private boolean mRecoging = false;
    private Handler mMainHandler = null;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setMainHandler(Handler aHandler)
    {
        mMainHandler = aHandler;
    }

    public void setRecogString(String aText)
    {
        // Null is stored as "" so that onDraw can call length() and measureText without checks.
        mRecogString = aText == null ? "" : aText;
    }

    /** aColor is the text colour (-1 is white). */
    public void setTranslateString(String aText, int aColor)
    {
        mTranslateString = aText == null ? "" : aText;
        mTranslateColor = aColor;
    }

    public void setIconLocation(Point aPoint)
    {
        // Stores a copy, so later changes to the caller's Point do not move the mark.
        mIconLocation = new Point(aPoint);
        invalidate();
    }

    public Point getIconLocation()
    {
        return mIconLocation;
    }

    public void setRecoging(boolean aRecoging)
    {
        mRecoging = aRecoging;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int x = mIconLocation.x;
        int y = mIconLocation.y;
        // Example: in a 1080x1920 view with no location set, the target is drawn at (540, 960).
        if (x < 0 || y < 0)
        {
            x = getWidth() / 2;
            y = getHeight() / 2;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(mRecoging ? Color.GREEN : Color.WHITE);
        canvas.drawCircle(x, y, TARGET_RADIUS, mPaint);
        canvas.drawLine(x - TARGET_RADIUS * 2, y, x + TARGET_RADIUS * 2, y, mPaint);
        canvas.drawLine(x, y - TARGET_RADIUS * 2, x, y + TARGET_RADIUS * 2, mPaint);

        if (mRecogString.length() == 0 && mTranslateString.length() == 0)
        {
            return;
        }
        // The text size is 16 dp, e.g. 48 px at density 3.
        float textSize = getResources().getDisplayMetrics().density * 16;
        mPaint.setTextSize(textSize);
        mPaint.setStyle(Paint.Style.FILL);
        // The box width is the wider of the two lines plus one text size of padding (half on each
        // side, matching the text's x offset), capped at the view's width.
        float width = Math.max(mPaint.measureText(mRecogString), mPaint.measureText(mTranslateString)) + textSize;
        width = Math.min(width, getWidth());
        float bottom = y - TARGET_RADIUS * 2;
        float top = bottom - textSize * 3;
        // Example with y = 100 and textSize = 48: bottom = 52 and top = -92, so the tip moves
        // below the target to top = 148, bottom = 292.
        if (top < 0)  // no room above the target: the tip goes below it
        {
            top = y + TARGET_RADIUS * 2;
            bottom = top + textSize * 3;
        }
        // Centred on x but clamped inside the view. Example with x = 30, width = 300 and view
        // width 1080: min(-120, 780) = -120, so left = 0.
        float left = Math.max(0, Math.min(x - width / 2, getWidth() - width));
        mPaint.setColor(0xC0000000);
        canvas.drawRoundRect(new RectF(left, top, left + width, bottom), textSize / 2, textSize / 2, mPaint);
        mPaint.setColor(Color.YELLOW);
        // The two baselines sit 1.2 and 2.5 text sizes below the top, so both lines fit inside the
        // box, which is three text sizes tall.
        canvas.drawText(mRecogString, left + textSize / 2, top + textSize * 1.2f, mPaint);
        mPaint.setColor(mTranslateColor);
        canvas.drawText(mTranslateString, left + textSize / 2, top + textSize * 2.5f, mPaint);
    }
}
