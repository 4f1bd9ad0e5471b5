package com.zenvetia.pencam.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvetia.pencam.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void recalibrateGoesBackToThePenCameraAskingForCalibration() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.btn_pencam_recalibrate).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvetia.pencam.main.UsbPenCamActivity", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("Recalibrate", false));
        assertTrue(activity.isFinishing());
    }
}
