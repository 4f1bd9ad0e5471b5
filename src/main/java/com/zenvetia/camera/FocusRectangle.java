/*
 * Shows the focus frame's state by swapping the view's background drawable: one drawable each for
 * focusing, focused and failed, and no background when hidden. Each call replaces the previous
 * one, so the last call decides what is shown.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.worldictionary.R;

/**
 * The focus frame: focusing, focused, failed, or hidden.
 */
public class FocusRectangle extends View
{
    public FocusRectangle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void showStart()
    {
        setBackgroundResource(R.drawable.focus_focusing);
    }

    public void showSuccess()
    {
        setBackgroundResource(R.drawable.focus_focused);
    }

    public void showFail()
    {
        setBackgroundResource(R.drawable.focus_focus_failed);
    }

    public void clear()
    {
        // Removing the background hides the frame while the view keeps its size and place.
        setBackground(null);
    }
}
