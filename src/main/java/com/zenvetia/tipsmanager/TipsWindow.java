/*
 * Builds a tip's popup from the tips_window layout on each show() call, filling it from the values
 * the setters stored. TipsManager calls show() in turn with a callback, and the popup's dismiss
 * listener runs that callback, so closing one tip starts the next.
 */
package com.zenvetia.tipsmanager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvetia.tipsmanager.targets.ViewTarget;

/**
 * One tip: a title and a description shown in a popup beside its target view (or in the middle of
 * the screen), closed by its button or, without one, by a touch.
 */
public class TipsWindow {
    private final Activity mActivity;
    private String mTitle = "";
    private String mDescription = "";
    private ViewTarget mMainTarget;
    /**
     * Only when true may the popup drop down from the target; otherwise it is centred over the
     * window.
     */
    private boolean mMainTargetVisible;
    private boolean mButtonDismiss;
    /**
     * Kept in a field so that the button's click listener can dismiss the popup it belongs to;
     * each show() replaces it.
     */
    private PopupWindow mPopupWindow;

    public TipsWindow(Activity aActivity) {
        mActivity = aActivity;
    }

    public void setTitle(String aTitle) { mTitle = aTitle; }
    public void setDescription(String aDescription) { mDescription = aDescription; }
    public void setMainTarget(ViewTarget aTarget) { mMainTarget = aTarget; }
    public void setMainTargetVisible(boolean aVisible) { mMainTargetVisible = aVisible; }
    public void setButtonDismiss(boolean aButtonDismiss) { mButtonDismiss = aButtonDismiss; }

    /** Shows the tip; aOnDismiss runs once it is closed. Returns false when it cannot be shown. */
    boolean show(final Runnable aOnDismiss) {
        View anchor = mActivity.getWindow().getDecorView();
        View target = mMainTarget != null ? mMainTarget.getView() : null;
        // A finishing activity, or a decor view not yet attached to a window, cannot host a popup;
        // returning false makes TipsManager drop the remaining tips.
        if (mActivity.isFinishing() || anchor.getWindowToken() == null)
            return false;
        View content = mActivity.getLayoutInflater().inflate(R.layout.tips_window, null);
        TextView title = (TextView) content.findViewById(R.id.tips_title);
        title.setText(mTitle);
        title.setVisibility(mTitle == null || mTitle.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) content.findViewById(R.id.tips_description)).setText(mDescription);
        Button button = (Button) content.findViewById(R.id.click_tips);
        button.setVisibility(mButtonDismiss ? View.VISIBLE : View.GONE);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.tips_background)));
        // Without a button, outside touches and focus let a touch outside the popup close it; with
        // a button, only the button closes it.
        mPopupWindow.setOutsideTouchable(!mButtonDismiss);
        mPopupWindow.setFocusable(!mButtonDismiss);
        // Fires for every way the popup closes, by button or by outside touch, so aOnDismiss runs
        // once per shown tip.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aOnDismiss.run();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The target must exist and be attached to a window. A target id missing from the layout
        // gives null, and the tip then falls back to the centre.
        if (mMainTargetVisible && target != null && target.getWindowToken() != null) {
            mPopupWindow.showAsDropDown(target);
        } else {
            mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
        return true;
    }
}
