/*
 * Drags the floating window by changing its LayoutParams x and y and calling updateViewLayout. The
 * gesture detector sees each event first and may consume it. On down, the window's start position
 * and the raw touch point are saved. Moves are then measured from that point, and nothing happens
 * until a move passes TOUCH_SLOP.
 */
package com.zenvetia.imageinputaar.windowManagement;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Lets the user drag the floating window by a view in it. A touch that does not move is left to
 * the view's own click.
 */
public class WindowTouchController implements View.OnTouchListener {
    /**
     * The distance in pixels, on either axis, a touch must move before dragging starts. A move of
     * 6 px right and 9 px down still counts as a click.
     */
    private static final int TOUCH_SLOP = 10;
    private final WindowManager.LayoutParams mLayoutParams;
    private final View mWindowView;
    private final WindowManager mWindowManager;
    private final GestureDetector mGestureDetector;
    private int mStartX, mStartY;
    private float mDownRawX, mDownRawY;
    private boolean mMoved;

    public WindowTouchController(WindowManager.LayoutParams aLayoutParams, View aWindowView,
                                 WindowManager aWindowManager, GestureDetector aGestureDetector) {
        mLayoutParams = aLayoutParams;
        mWindowView = aWindowView;
        mWindowManager = aWindowManager;
        mGestureDetector = aGestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events the detector consumes never reach the drag code below.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLayoutParams.x;
                mStartY = mLayoutParams.y;
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mMoved = false;
                // Returning false leaves the view free to handle the click itself.
                return false;
            case MotionEvent.ACTION_MOVE:
                int lDx = (int) (event.getRawX() - mDownRawX);
                int lDy = (int) (event.getRawY() - mDownRawY);
                // Once a drag has started, the slop no longer applies, so the window follows small
                // moves too.
                if (!mMoved && Math.abs(lDx) < TOUCH_SLOP && Math.abs(lDy) < TOUCH_SLOP) {
                    return false;
                }
                mMoved = true;
                // With the start at (50, 60), a down at (100, 200) and a move to (130, 180), the
                // window goes to (80, 40).
                mLayoutParams.x = mStartX + lDx;
                mLayoutParams.y = mStartY + lDy;
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                return true;
            case MotionEvent.ACTION_UP:
                // The up event is consumed only after a drag, so a drag does not also fire the
                // view's click.
                return mMoved;
            default:
                return false;
        }
    }
}
