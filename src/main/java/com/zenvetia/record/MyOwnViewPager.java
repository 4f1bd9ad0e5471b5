/*
 * A ViewPager whose swiping can be switched off. While mSwipeEnabled is false, both touch hooks
 * answer false and never pass the event to ViewPager, so a drag neither starts nor continues a
 * page change.
 */
package com.zenvetia.record;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The bookmark tabs' pager; swiping between the tabs can be turned off.
 */
public class MyOwnViewPager extends ViewPager {
    private boolean mSwipeEnabled = true;

    public MyOwnViewPager(Context aContext) {
        super(aContext);
    }

    public MyOwnViewPager(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public void enableViewPagerSwipe(boolean aEnabled) {
        mSwipeEnabled = aEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent aEvent) {
        // The && short-circuits: when swiping is off, super is not called at all.
        return mSwipeEnabled && super.onInterceptTouchEvent(aEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent aEvent) {
        return mSwipeEnabled && super.onTouchEvent(aEvent);
    }
}
