/*
 * Reads the preferred camera id from the combined preferences, defaulting to camera 0; a
 * non-numeric stored value throws NumberFormatException.
 */
package com.zenvetia.camera;

public class CameraSettings
{
    public static final String KEY_CAMERA_ID = "pref_camera_id_key";

    public static int readPreferredCameraId(ComboPreferences pref)
    {
        return Integer.parseInt(pref.getString(KEY_CAMERA_ID, "0"));
    }
}
