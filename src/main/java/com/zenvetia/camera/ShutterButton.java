/*
 * Turns the press-state changes of a rotating image button into focus callbacks, and its clicks
 * into shutter callbacks, for one listener. drawableStateChanged compares isPressed with the last
 * state seen, so each press and each release is reported once. A release is reported through post,
 * while a press is reported at once. Without a listener, state is still tracked but nothing is
 * reported.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shutter: pressing it reports focus, releasing it reports focus off, and a click takes the
 * picture.
 */
public class ShutterButton extends RotateImageView
{
    public interface OnShutterButtonListener
    {
        /**
         * pressed is true on press and false on release.
         */
        void onShutterButtonFocus(ShutterButton b, boolean pressed);

        void onShutterButtonClick(ShutterButton b);
    }

    private OnShutterButtonListener mListener;
    /**
     * The last press state seen. drawableStateChanged also fires for other state changes such as
     * focus or enabled, and this comparison keeps those from producing focus callbacks.
     */
    private boolean mOldPressed;

    public ShutterButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener)
    {
        mListener = listener;
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        final boolean pressed = isPressed();
        if (pressed != mOldPressed)
        {
            // pressed is final so the posted Runnable can capture it; in this branch it is false,
            // so the deferred call always reports a release.
            if (!pressed)
            {
                // Reported after the click that the release causes has run.
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callShutterButtonFocus(pressed);
                    }
                });
            }
            else
            {
                callShutterButtonFocus(pressed);
            }
            // Updated at once, even though the release report is deferred, so a quick re-press is
            // compared against the new state.
            mOldPressed = pressed;
        }
    }

    private void callShutterButtonFocus(boolean pressed)
    {
        if (mListener != null)
        {
            mListener.onShutterButtonFocus(this, pressed);
        }
    }

    @Override
    public boolean performClick()
    {
        // super.performClick runs any OnClickListener first; the shutter callback follows, and the
        // superclass result is returned unchanged.
        boolean result = super.performClick();
        if (mListener != null)
        {
            mListener.onShutterButtonClick(this);
        }
        return result;
    }
}
