package com.zenvetia.setting;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void valuesAreReadFromTheFileTheInstanceWasGiven() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences old = context.getSharedPreferences("old", Context.MODE_PRIVATE);
        // License_register saves the check date; BillingModel reads it as the activation date
        Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        Settings.setCurrentDate(context, "1700000000000");
        Settings.setHistorySortTypePref(context, 2, 1);
        Settings.releaseInstance();
        Settings.getInstance(context, old);
        Settings.setActivationMode(context, 1);
        Settings.releaseInstance();

        Settings settings = Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context));
        assertEquals("1700000000000", Settings.getActivationDate(context));
        assertEquals(1, Settings.getHistorySortTypePref(context, 2));
        assertEquals(0, Settings.getActivationMode(context));
        settings.setImportValue(context, true);
        assertEquals(true, settings.getImportValue(context));
        Settings.releaseInstance();
        Settings.getInstance(context, old);
        assertEquals(1, Settings.getActivationMode(context));
        Settings.releaseInstance();
    }
}
