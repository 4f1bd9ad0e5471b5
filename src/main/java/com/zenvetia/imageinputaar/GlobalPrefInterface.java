/*
 * Get and set pairs for the input tool's settings: the scan device class name, which takes a
 * Context, button click listeners looked up by index, two layout ids and two layout change
 * listeners.
 */
package com.zenvetia.imageinputaar;

import android.content.Context;
import android.view.View;

/**
 * The input tool's settings, shared by the app and the service.
 */
public interface GlobalPrefInterface {
    void setDeviceClassName(Context context, String deviceClassName);
    String getDeviceClassName(Context context);
    /**
     * btnIdx picks the button; ImageInputService asks for indexes 0, 1 and 2.
     */
    void setButtonClickListener(int btnIdx, View.OnClickListener onClickListener);
    View.OnClickListener getButtonClickListener(int btnIdx);
    void setServiceMainWndLayout(int layoutId);
    int getServiceMainWndLayoutId();
    void setSettingActivityLayout(int layoutId);
    int getSettingActivityLayout();
    void setServiceMainWndLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener);
    View.OnLayoutChangeListener getServiceMainWndLayoutChangeListener();
    void setSettingLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener);
    View.OnLayoutChangeListener getSettingLayoutChangeListener();
}
