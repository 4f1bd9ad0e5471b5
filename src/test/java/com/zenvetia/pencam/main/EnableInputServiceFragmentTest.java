/*
 * With a calibrated simulated pen and the accessibility service not enabled, the pen screen shows
 * its setup page. Clicking the page's button opens the system accessibility settings and
 * configures the input library with PenCamDevice and the pencam_input layout. Writing the secure
 * settings that enable the service then makes the app start UsbPenCamActivity again with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zenvetia.pencam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;

import com.zenvetia.main.AppStart;
import com.zenvetia.imageinputaar.ImageInputService;
import com.zenvetia.pencam.Setting.Settings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnableInputServiceFragmentTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Closes the cameras opened by the plug-in so no other test's press reaches this screen.
        PenCamTestSupport.unplug();
    }

    @Test
    public void sendsTheUserToAccessibilitySettingsAndComesBackOnceTheServiceIsOn() throws Exception {
        Intent attached = PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), "Cat", 640, 600);
        // setEnableInputService is not called here, so the screen shows the setup page, whose
        // button must exist.
        Settings.setPenCameraCalibrateXY(RuntimeEnvironment.getApplication(), 640, 600); // calibrated, input tool off
        UsbPenCamActivity screen = Robolectric.buildActivity(UsbPenCamActivity.class, attached).setup().get();
        View start = screen.findViewById(R.id.btn_redirect_to_setting);
        assertNotNull(start);
        start.performClick();

        ShadowApplication app = shadowOf(screen.getApplication());
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, app.getNextStartedActivity().getAction());
        // The input library's settings must now name PenCamDevice as its device class and
        // pencam_input as its window layout.
        com.zenvetia.imageinputaar.Settings input = com.zenvetia.imageinputaar.Settings.getInstance(screen);
        assertEquals(PenCamDevice.class.getName(), input.getDeviceClassName(screen));
        assertEquals(R.layout.pencam_input, input.getServiceMainWndLayoutId());

        // the user turns the service on
        ContentResolver resolver = screen.getContentResolver();
        // Both the enabled-services entry for ImageInputService and the global accessibility flag
        // are written, as the system does when the user turns the service on.
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(screen, ImageInputService.class).flattenToString());
        android.provider.Settings.Secure.putInt(resolver, android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        final Intent[] back = new Intent[1];
        // Polls because the app notices the change and starts its screen later, not within the
        // putInt call.
        AppStart.waitFor(() -> (back[0] = app.getNextStartedActivity()) != null);
        assertEquals(UsbPenCamActivity.class.getName(), back[0].getComponent().getClassName());
        // Masks the flags so only the CLEAR_TOP bit is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
