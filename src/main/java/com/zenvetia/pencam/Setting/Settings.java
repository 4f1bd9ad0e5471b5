package com.zenvetia.pencam.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.pencam.model.Const;

/**
 * The pen camera's preferences, in the default preferences. The engine, sentence-engine,
 * Hong Kong recognition and Transtar values, and getInstance/releaseInstance, are the app's own
 * (com.zenvetia.setting.Settings), so both screens read and write the same values.
 */
public class Settings extends com.zenvetia.setting.Settings {
    private static final String ENABLE_INPUT_SERVICE = "PenCamEnableInputService";
    private static final String FIRMWARE_VERSION = "PenCamFirmwareVersion";
    private static final String CHECK_FIRST_TIPS = "PenCamCheckFirstTips";

    private static SharedPreferences prefs(Context aContext) {
        return PreferenceManager.getDefaultSharedPreferences(aContext);
    }

    /** Whether the user wants the input tool; on until the user skips its activation. */
    public static boolean getEnableInputService(Context aContext) {
        return prefs(aContext).getBoolean(ENABLE_INPUT_SERVICE, true);
    }

    public static void setEnableInputService(Context aContext, boolean aEnable) {
        prefs(aContext).edit().putBoolean(ENABLE_INPUT_SERVICE, aEnable).apply();
    }

    /** The calibrated pen point in the 1280x720 frame; {-1, -1} before any calibration. */
    public static int[] getPenCameraCalibrateXY(Context aContext) {
        SharedPreferences lPrefs = prefs(aContext);
        return new int[]{lPrefs.getInt(Const.CalibratedX, -1), lPrefs.getInt(Const.CalibratedY, -1)};
    }

    public static void setPenCameraCalibrateXY(Context aContext, int aX, int aY) {
        prefs(aContext).edit().putInt(Const.CalibratedX, aX).putInt(Const.CalibratedY, aY).apply();
    }

    public static int getPenCameraCalibrateFailCount(Context aContext) {
        return prefs(aContext).getInt(Const.CalibratedFailCount, 0);
    }

    public static void setPenCameraCalibrateFailCount(Context aContext, int aCount) {
        prefs(aContext).edit().putInt(Const.CalibratedFailCount, aCount).apply();
    }

    public static String getPenCameraFirmwareVersion(Context aContext) {
        return prefs(aContext).getString(FIRMWARE_VERSION, "");
    }

    public static void setPenCameraFirmwareVersion(Context aContext, String aVersion) {
        prefs(aContext).edit().putString(FIRMWARE_VERSION, aVersion).apply();
    }

    /** Const.UsedHand.LEFT or RIGHT; kept as the dictionary's used hand, which recognition reads. */
    public static void setPenCameraUsedHand(Context aContext, int aHand) {
        PreferenceInfoManager.getInstance(aContext).setUsedHand(aHand);
    }

    /** Whether the pen screen's tips were already seen. */
    public static boolean getCheckFirstTips(Context aContext) {
        return prefs(aContext).getBoolean(CHECK_FIRST_TIPS, false);
    }

    public static void setCheckFirstTips(Context aContext, boolean aChecked) {
        prefs(aContext).edit().putBoolean(CHECK_FIRST_TIPS, aChecked).apply();
    }
}
