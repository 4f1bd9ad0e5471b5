/*
 * Runs ImageInputService against a simulated pen camera that sees "Cat". It sets the device class
 * and overlay layout, focuses an EditText, and sends the service a focus event whose node passes
 * actions on to that field. Once the overlay's pen device is previewing, pressing camera button 1
 * must paste "Cat " into the field with a single ACTION_PASTE, and the overlay's language chip
 * must start LanguageSetting.
 */
package com.zenvetia.imageinputaar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.zenvetia.main.AppStart;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.pencam.main.PenCamDevice;
import com.zenvetia.pencam.main.PenCamTestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * NATIVE graphics makes Robolectric's bitmaps hold real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageInputServiceTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private ServiceController<ImageInputService> mService;

    @After
    public void tearDown() {
        // mService is still null when the test fails before building the service.
        if (mService != null)
            mService.destroy();
        // Unplugged after every test, whether it passed or failed.
        PenCamTestSupport.unplug();
    }

    @Test
    public void theOverlayPastesTheWordUnderThePenIntoTheFocusedField() throws Exception {
        PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), "Cat", 640, 600);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Calibration takes the same 640 and 600 given to the pen camera above.
        com.zenvetia.pencam.Setting.Settings.setPenCameraCalibrateXY(app, 640, 600);
        // what EnableInputServiceFragment stores before the user turns the service on
        Settings.getInstance(app).setDeviceClassName(app.getApplicationContext(), PenCamDevice.class.getName());
        Settings.getInstance(app).setServiceMainWndLayout(com.zenvetia.pencam.main.R.layout.pencam_input);
        final EditText field = new EditText(app);
        app.setContentView(field);
        field.requestFocus();

        mService = Robolectric.buildService(ImageInputService.class);
        ImageInputService service = mService.create().get();
        // create() runs only onCreate, so the system's connection callback is called here by hand.
        service.onServiceConnected();
        // The system tells the service of the focused field; actions on its node reach the field.
        AccessibilityNodeInfo node = field.createAccessibilityNodeInfo();
        // The node forwards each action to the field, so a paste the service performs reaches the
        // EditText.
        shadowOf(node).setOnPerformActionListener((action, args) -> field.performAccessibilityAction(action, args));
        AccessibilityEvent focused = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        shadowOf(focused).setSourceNode(node);
        service.onAccessibilityEvent(focused);
        // The overlay window and its pen device are private fields, read by reflection.
        Object overlay = ReflectionHelpers.getField(service, "mMainWnd");
        final AbstractScanDevice pen = ReflectionHelpers.getField(overlay, "mPenCamDevice");
        // Runs the main looper until the pen preview is running, before the button is pressed.
        AppStart.waitFor(pen::isPreviewing);

        AbstractUVCCameraHandler.pressButton(1);
        AppStart.waitFor(() -> field.getText().length() > 0);

        assertEquals("Cat ", field.getText().toString()); // pasted from the clipboard, a space after
        // Exactly one action, a paste, was performed on the node the service holds as focused.
        assertEquals(java.util.Arrays.asList(AccessibilityNodeInfo.ACTION_PASTE),
                shadowOf(ImageInputService.mFocusedInputView).getPerformedActions());

        // the language chip opens the language list
        ((View) ReflectionHelpers.getField(overlay, "mView")).findViewById(R.id.ll_change_lang).performClick();
        assertEquals(LanguageSetting.class.getName(),
                shadowOf(app.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
