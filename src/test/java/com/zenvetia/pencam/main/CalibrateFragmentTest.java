/*
 * Drives the pen screen's recalibration steps with a simulated pen camera whose frame shows a word
 * drawn around (640, 580). It checks three things: moving back and forth between the first two
 * steps, the stored point and hand after a press on "provide", and the mail report offered after
 * three failed presses. startCalibrationAtThePress clicks through steps one to four and waits for
 * the camera preview. Each test plugs in its own camera, and tearDown closes every opened one.
 */
package com.zenvetia.pencam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.zenvetia.main.AppStart;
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
    /**
     * Holds the page picture that the simulated camera shows; each test gets a new folder.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Closes every opened camera handler and clears the picture property, so a pressButton in
        // a later test reaches only that test's screen.
        PenCamTestSupport.unplug();
    }

    /** Recalibration walked to the press (left hand), with the pen seeing aWord at the point calibration reads. */
    private UsbPenCamActivity startCalibrationAtThePress(String aWord) throws Exception {
        // The word is drawn centred at x 640 with its baseline at 610, since the support class
        // adds 30 to aY.
        Intent intent = PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), aWord, 640, 580).putExtra("Recalibrate", true);
        final UsbPenCamActivity activity = Robolectric.buildActivity(UsbPenCamActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.activity_calibrate);
        // Steps are clicked with performClick directly, without the 510 ms pause that
        // PenCamTestSupport.click adds.
        root.findViewById(R.id.action_1_understood_button).performClick();
        root.findViewById(R.id.action_2_next_step_button).performClick();
        root.findViewById(R.id.action_3_next_step_button).performClick();
        // the hand question stays; the link beside it goes to the dictionary
        assertTrue(((TextView) root.findViewById(R.id.action_4_button_start_working)).getText().toString()
                .endsWith(activity.getString(R.string.Com_pencamera_calibration_start_working)));
        // Left hand chosen here; the success test then expects the stored hand to be 0.
        root.findViewById(R.id.action_4_left_hand_button).performClick();
        // Waits until the camera handler exists and is previewing, so the press that follows
        // happens while frames are running.
        AppStart.waitFor(() -> activity.mCameraHandler != null && activity.mCameraHandler.isPreviewing());
        return activity;
    }

    @Test
    public void nextAndPreviousMoveBetweenTheStepsAsOftenAsTheUserLikes() throws Exception {
        Intent intent = PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), "provide", 640, 580).putExtra("Recalibrate", true);
        UsbPenCamActivity activity = Robolectric.buildActivity(UsbPenCamActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.activity_calibrate);
        // Twelve rounds of forward then cancel must end back on step one, with its button shown.
        for (int i = 0; i < 12; i++) {
            root.findViewById(R.id.action_1_understood_button).performClick();
            root.findViewById(R.id.action_2_cancel_button).performClick();
        }
        assertTrue(root.findViewById(R.id.action_1_understood_button).isShown());
    }

    @Test
    public void pressingThePenOnProvideStoresThePointAndTheHand() throws Exception {
        UsbPenCamActivity activity = startCalibrationAtThePress("provide");
        // Simulates the pen's button; the result text is then polled until it equals the success
        // string.
        AbstractUVCCameraHandler.pressButton(1);
        final TextView result = activity.findViewById(R.id.tv_practice_result_6);
        final String success = activity.getString(R.string.Com_pencamera_calibration_success);
        AppStart.waitFor(() -> success.contentEquals(result.getText()));
        assertTrue(result.isShown());

        int[] xy = Settings.getPenCameraCalibrateXY(activity);
        // The stored x must lie strictly between 600 and 680 around the 640 where the word is
        // centred; y may be anywhere from 520 to 719, the last row of the 720-high frame.
        assertTrue(xy[0] > 600 && xy[0] < 680);
        assertTrue(xy[1] >= 520 && xy[1] <= 719);
        assertEquals(0, PreferenceInfoManager.getInstance(activity).getUsedHand());
    }

    @Test
    public void threeFailuresOfferAProblemReportByMail() throws Exception {
        // A word other than "provide", so each press is expected to end in the fail text.
        UsbPenCamActivity activity = startCalibrationAtThePress("apple");
        final TextView result = activity.findViewById(R.id.tv_practice_result_6);
        final String fail = activity.getString(R.string.Com_pencamera_calibration_fail);
        View report = activity.findViewById(R.id.action_5_button_report_problem);
        for (int i = 0; i < 3; i++) {
            // The report button stays hidden before each of the three presses and appears only
            // after the third.
            assertFalse(report.isShown());
            // Clearing the text makes each waitFor wait for this press's own fail text rather than
            // match the previous one.
            result.setText("");
            AbstractUVCCameraHandler.pressButton(1);
            AppStart.waitFor(() -> fail.contentEquals(result.getText()));
        }
        assertTrue(report.isShown());

        report.performClick();
        final Intent[] started = new Intent[1];
        // The array lets the lambda store the intent it finds; polling continues until some
        // activity has been started.
        AppStart.waitFor(() -> (started[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        Intent mail = started[0].getParcelableExtra(Intent.EXTRA_INTENT); // a chooser: no Gmail here
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The address is checked as a plain address, with no "mailto:" scheme in front.
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].endsWith("@vendor.example"));
        assertFalse(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].startsWith("mailto:"));
        assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size()); // the log and the pen's picture
    }
}
