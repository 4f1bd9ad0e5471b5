/*
 * Shrinks whichever measured side is too long to match the set aspect ratio, leaving measuring
 * alone for a ratio of zero or less; onPause does nothing and hasSurface just reports isAvailable.
 */
package com.serenegiant.widget;

/*
 * Stand-in for the USB camera library's preview TextureView (see com.serenegiant.usb.USBMonitor):
 * keeps the asked aspect ratio and, where no hardware layer gives it a surface, makes its own.
 */

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class UVCCameraTextureView extends TextureView implements CameraViewInterface {
    private double mRequestedAspect = -1.0;

    public UVCCameraTextureView(Context context) {
        this(context, null);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAspectRatio(double aspectRatio) {
        if (mRequestedAspect != aspectRatio) {
            mRequestedAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    public double getAspectRatio() {
        return mRequestedAspect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRequestedAspect > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width > 0 && height > 0) {
                if (width > height * mRequestedAspect)
                    width = (int) (height * mRequestedAspect + 0.5);
                else
                    height = (int) (width / mRequestedAspect + 0.5);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (!isAvailable())
            setSurfaceTexture(new SurfaceTexture(0));
    }

    @Override
    public boolean hasSurface() {
        return isAvailable();
    }
}
