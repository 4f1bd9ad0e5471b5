/*
 * Answers string lookups from a per-camera preference file when one is selected and holds the key,
 * and otherwise from the app's default preferences. Until setLocalId is called, only the global
 * set is read.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera preferences: a per-camera (local) set read before the app's default (global) set.
 */
public class ComboPreferences
{
    private final SharedPreferences mPrefGlobal;
    private SharedPreferences mPrefLocal;

    public ComboPreferences(Context context)
    {
        mPrefGlobal = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setLocalId(Context context, int cameraId)
    {
        // Each camera id gets its own file; id 1, for example, opens "<package>_preferences_1".
        mPrefLocal = context.getSharedPreferences(context.getPackageName() + "_preferences_" + cameraId,
                Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue)
    {
        // The key is checked first so that a key missing locally falls through to the global value
        // instead of returning defValue.
        if (mPrefLocal != null && mPrefLocal.contains(key))
        {
            return mPrefLocal.getString(key, defValue);
        }
        return mPrefGlobal.getString(key, defValue);
    }
}
