package com.zenvetia.pencam.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.pencam.Setting.Settings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalibrateFragmentTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void tearDown() {
        PenCamTestSupport.unplug();
    }

    @Test
    public void pressingThePenOnProvideStoresThePointAndTheHand() throws Exception {
        PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), "provide", 640, 580);
        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra("Recalibrate", true);
        final UsbPenCamActivity activity = Robolectric.buildActivity(UsbPenCamActivity.class, intent).setup().get();
        System.out.println("DBG " + activity.getSupportFragmentManager().getFragments() + " fin=" + activity.isFinishing());
        View root = activity.findViewById(R.id.activity_calibrate);
        root.findViewById(R.id.action_1_understood_button).performClick();
        root.findViewById(R.id.action_2_next_step_button).performClick();
        root.findViewById(R.id.action_3_next_step_button).performClick();
        root.findViewById(R.id.action_4_left_hand_button).performClick();
        PenCamTestSupport.waitFor(() -> AbstractUVCCameraHandler.class != null && activity.mCameraHandler != null
                && activity.mCameraHandler.isPreviewing());

        AbstractUVCCameraHandler.pressButton(1);
        final TextView result = root.findViewById(R.id.tv_practice_result_6);
        final String success = activity.getString(R.string.Com_pencamera_calibration_success);
        PenCamTestSupport.waitFor(() -> success.contentEquals(result.getText()));

        int[] xy = Settings.getPenCameraCalibrateXY(activity);
        assertTrue(xy[0] > 600 && xy[0] < 680);
        assertTrue(xy[1] >= 520 && xy[1] <= 719);
        assertEquals(0, PreferenceInfoManager.getInstance(activity).getUsedHand());
    }
}
