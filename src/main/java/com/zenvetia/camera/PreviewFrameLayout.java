/*
 * Shrinks one of the offered dimensions so that width divided by height equals the set ratio, then
 * measures the children at exactly that size. Until setAspectRatio is called the ratio is 0, and
 * the frame measures like a plain FrameLayout.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps the preview's width to height ratio inside the space it is given.
 */
public class PreviewFrameLayout extends FrameLayout
{
    private double mAspectRatio = 0;

    public PreviewFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio)
    {
        // A zero or negative ratio is rejected because onMeasure divides by it.
        if (ratio <= 0.0)
        {
            throw new IllegalArgumentException();
        }
        // A layout pass is requested only when the ratio actually changes.
        if (mAspectRatio != ratio)
        {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (mAspectRatio > 0 && width > 0 && height > 0)
        {
            // Example with ratio 0.75: offered 1080x1920 is not too wide (1080 ≤ 1440), so height
            // becomes 1080/0.75 + 0.5, which is 1440. Offered 1920x1080 with ratio 4/3 is too
            // wide, so width becomes 1440.
            if (width > height * mAspectRatio)
            {
                width = (int) (height * mAspectRatio + .5);
            }
            else
            {
                height = (int) (width / mAspectRatio + .5);
            }
            // EXACTLY forces the computed size whatever mode the parent offered.
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
