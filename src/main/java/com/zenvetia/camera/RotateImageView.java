package com.zenvetia.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image turned to follow the device orientation.
 */
public class RotateImageView extends ImageView
{
    private int mDegree = 0;

    public RotateImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDegree(int degree)
    {
        // make sure in the range of [0, 359]
        degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
        if (degree == mDegree)
        {
            return;
        }
        mDegree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int saveCount = canvas.save();
        canvas.rotate(-mDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
