package com.zenvetia.tipsmanager.targets;

import android.app.Activity;
import android.view.View;

/**
 * The view of an activity that a tip points at, looked up by its id when the tip is shown.
 */
public class ViewTarget {
    private final int mViewId;
    private final Activity mActivity;

    public ViewTarget(int aViewId, Activity aActivity) {
        mViewId = aViewId;
        mActivity = aActivity;
    }

    public View getView() {
        return mActivity.findViewById(mViewId);
    }
}
