/*
 * Keeps app-wide settings for the image input service by reading and writing fields of the shared
 * ImageInputService.mGlobalPref object, so every Settings instance sees the same values. Only the
 * scanning device class name is also written to the default SharedPreferences. Button click
 * listeners, layout ids and layout-change listeners are held in memory only, inside mGlobalPref.
 * getInstance hands out one lazily created instance until release clears the reference.
 */
package com.zenvetia.imageinputaar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zenvetia.imageinputaar.model.Const;

/**
 * 此類別是要做到可以儲存全域變數的機制.
 *
 */
public class Settings implements GlobalPrefInterface {
    /**
     * Created on the first getInstance call and set back to null by release; the context passed to
     * getInstance is not stored.
     */
    private static Settings mInstance;
    public Settings() {
        // do nothing...
    }

    /**
     * 取得全域變數的單例實體.
     * @param context App 的 context.
     * @return 單例實體.
     */
    public static Settings getInstance(Context context) {
        // The instance keeps no state of its own, so one created after release behaves the same as
        // the one before.
        if (mInstance == null) {
            mInstance = new Settings();
        }
        return mInstance;
    }

    /**
     * 釋放資源.
     */
    public static void release() {
        if (mInstance != null) {
            mInstance = null;
        }
    }


    /**
     * 設定掃描裝置. 類名設定.
     * @param   context
     *              App Context
     * @param   deviceClassName
     *              設定給新裝置使用的 class name.
     */
    @Override
    public void setDeviceClassName(Context context, String deviceClassName) {
        // The in-memory copy is updated first, so readers of mGlobalPref see the new name before
        // the asynchronous apply below reaches storage.
        ImageInputService.mGlobalPref.mDeviceClassName = deviceClassName;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Const.SCAN_DEVICE_CLASS_NAME, ImageInputService.mGlobalPref.mDeviceClassName);
        editor.apply();
    }

    /**
     * 取得在設定中所設定掃描裝置的類別名稱.
     * @param context App 的 Context
     * @return 字串. 如果沒有設定任何裝置, 則會回傳 null.
     */
    @Override
    public String getDeviceClassName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reloads from storage and overwrites the in-memory copy, so a name placed in mGlobalPref
        // without going through setDeviceClassName is replaced by the stored one, or by null if
        // nothing was stored.
        ImageInputService.mGlobalPref.mDeviceClassName = prefs.getString(Const.SCAN_DEVICE_CLASS_NAME, null);

        return ImageInputService.mGlobalPref.mDeviceClassName;
    }

    @Override
    public void setButtonClickListener(int btnIdx, View.OnClickListener onClickListener) {
        // Only indices 0, 1 and 2 have a slot; any other index is ignored without error.
        switch (btnIdx) {
            case 0:
                ImageInputService.mGlobalPref.mBtn0ClickListener = onClickListener;
                break;
            case 1:
                ImageInputService.mGlobalPref.mBtn1ClickListener = onClickListener;
                break;
            case 2:
                ImageInputService.mGlobalPref.mBtn2ClickListener = onClickListener;
                break;
        }
    }

    @Override
    public View.OnClickListener getButtonClickListener(int btnIdx) {
        // Stays null for an index outside 0 to 2, or when no listener was set for that slot.
        View.OnClickListener retOclListener = null;
        switch (btnIdx) {
            case 0:
                retOclListener = ImageInputService.mGlobalPref.mBtn0ClickListener;
                break;
            case 1:
                retOclListener = ImageInputService.mGlobalPref.mBtn1ClickListener;
                break;
            case 2:
                retOclListener = ImageInputService.mGlobalPref.mBtn2ClickListener;
                break;
        }

        return retOclListener;
    }

    @Override
    public void setServiceMainWndLayout(int layoutId) {
        // Kept in memory only; unlike the device class name, it is not written to
        // SharedPreferences.
        ImageInputService.mGlobalPref.mServiceMainWndLayout = layoutId;
    }

    @Override
    public int getServiceMainWndLayoutId() {
        return ImageInputService.mGlobalPref.mServiceMainWndLayout;
    }

    @Override
    public void setSettingActivityLayout(int layoutId) {
        ImageInputService.mGlobalPref.mSettingActivityLayout = layoutId;
    }

    @Override
    public int getSettingActivityLayout() {
        return ImageInputService.mGlobalPref.mSettingActivityLayout;
    }

    @Override
    public void setServiceMainWndLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener) {
        ImageInputService.mGlobalPref.mServiceMainWndLayoutChangeListener = layoutChangeListener;
    }

    @Override
    public View.OnLayoutChangeListener getServiceMainWndLayoutChangeListener() {
        return ImageInputService.mGlobalPref.mServiceMainWndLayoutChangeListener;
    }

    @Override
    public void setSettingLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener) {
        ImageInputService.mGlobalPref.mSettingLayoutChangeListener = layoutChangeListener;
    }

    @Override
    public View.OnLayoutChangeListener getSettingLayoutChangeListener() {
        return ImageInputService.mGlobalPref.mSettingLayoutChangeListener;
    }
}
