package com.zenvetia.pencam.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.widget.TextView;

import com.zenvetia.imageinputaar.ImageInputService;
import com.zenvetia.main.AppStart;
import com.zenvetia.pencam.main.PenCamTestSupport;
import com.zenvetia.pencam.main.R;
import com.zenvetia.pencam.main.UsbPenCamActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The pen settings' two buttons (and Skip after the second), taken back to the pen screen as Android 9+ does: started again first, then the new intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ActivityController<UsbPenCamActivity> mPen;

    @After
    public void tearDown() {
        PenCamTestSupport.unplug();
    }

    /** A calibrated pen with the input tool skipped: the pen screen shows the dictionary. */
    private void startPenScreen() throws Exception {
        Intent attached = PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), "Cat", 640, 600);
        Settings.setEnableInputService(mApp, false);
        Settings.setPenCameraCalibrateXY(mApp, 640, 600);
        mPen = Robolectric.buildActivity(UsbPenCamActivity.class, attached).setup();
        AppStart.waitFor(() -> mPen.get().findViewById(R.id.DictAutoCompleteTextView) != null);
    }

    /** The stopped pen screen gets aIntent: started again, then handed the intent, then resumed. */
    private void bringBack(Intent aIntent) {
        mPen.restart();
        mPen.newIntent(aIntent);
        mPen.resume();
    }

    /** Opens the pen settings over the pen screen and presses aButton; the intent it starts. */
    private Intent pressInSettings(int aButton) {
        mPen.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(aButton).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void calibrateAgainShowsTheCalibrationAtOnce() throws Exception {
        startPenScreen();
        bringBack(pressInSettings(R.id.btn_pencam_recalibrate));
        AppStart.waitFor(() -> mPen.get().findViewById(R.id.activity_calibrate) != null);
    }

    @Test
    public void setUpTheInputToolAgainShowsItsPageAndComesBackOnceItIsOn() throws Exception {
        startPenScreen();
        bringBack(pressInSettings(R.id.btn_pencam_reactivate_service));
        AppStart.waitFor(() -> mPen.get().findViewById(R.id.btn_redirect_to_setting) != null);

        PenCamTestSupport.click(mPen.get().findViewById(R.id.btn_redirect_to_setting));   // to the system's settings
        mPen.pause().stop();
        ContentResolver resolver = mApp.getContentResolver();   // the user turns the service on
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(mApp, ImageInputService.class).flattenToString());
        android.provider.Settings.Secure.putInt(resolver, android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Intent[] back = new Intent[1];
        AppStart.waitFor(() -> (back[0] = shadowOf(mApp).getNextStartedActivity()) != null && back[0].getComponent() != null);
        bringBack(back[0]);
        TextView next = mPen.get().findViewById(R.id.btn_activation_next);
        AppStart.waitFor(() -> mPen.get().getString(R.string.Com_start_main).contentEquals(next.getText()));
        PenCamTestSupport.click(next);
        AppStart.waitFor(() -> mPen.get().findViewById(R.id.DictAutoCompleteTextView) != null);

        // and again: the page comes back, no crash
        bringBack(pressInSettings(R.id.btn_pencam_reactivate_service));
        AppStart.waitFor(() -> mPen.get().findViewById(R.id.btn_redirect_to_setting) != null);
    }

    @Test
    public void skipAfterSetUpTheInputToolAgainLeavesNoThreadAskingForThePage() throws Exception {
        startPenScreen();
        List<Throwable> crashes = new ArrayList<>();   // in place of the pen screen's crash handler, which ends the app
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            bringBack(pressInSettings(R.id.btn_pencam_reactivate_service));
            AppStart.waitFor(() -> mPen.get().findViewById(R.id.btn_redirect_to_setting) != null);
            PenCamTestSupport.click(mPen.get().findViewById(R.id.btn_redirect_to_setting));   // to the system's settings
            mPen.pause().stop();
            mPen.restart().resume();   // back without turning the tool on
            PenCamTestSupport.click(mPen.get().findViewById(R.id.btn_activation_next));   // Skip
            AppStart.waitFor(() -> mPen.get().findViewById(R.id.DictAutoCompleteTextView) != null);
            Thread.sleep(1000);   // the page's waiting thread asked every 200 ms
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
