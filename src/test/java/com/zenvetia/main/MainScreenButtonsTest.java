/*
 * Checks what the main screen's controls do, what a USB device attach opens, and how often the
 * promotion page appears. The button test depends on the order of started activities. The
 * promotion page is read off the queue first, so that each later clickAndOpen reads the activity
 * started by its own click. The flash, pause and back checks act on the camera instance held in
 * the activity's private field.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.hardware.usb.UsbManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.pencam.main.UsbPenCamActivity;
import com.zenvetia.record.Bookmark;
import com.zenvetia.record.HistoryShowActivity;
import com.zenvetia.record.SearchQueryResults;
import com.zenvetia.setting.License_register;
import com.zenvetia.setting.SettingsActivity;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenButtonsTest {
    /**
     * Each call returns the next activity waiting in the shadow's started queue. A leftover entry
     * from an earlier step would shift every later answer by one.
     */
    private static String clickAndOpen(PP_WorldictionaryActivity aMain, int aId) throws InterruptedException {
        aMain.findViewById(aId).performClick();
        AppStart.idle(200);
        return shadowOf(aMain).getNextStartedActivity().getComponent().getClassName();
    }

    private static Camera camera(PP_WorldictionaryActivity aMain) {
        return ReflectionHelpers.getField(aMain, "mCamera");
    }

    @Test
    public void theMainScreensButtonsDoTheirJobs() throws Exception {
        Camera phone = Camera.open(0);  // Robolectric's camera starts with flash "auto", a phone's with "off"
        phone.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        phone.release();
        PP_WorldictionaryActivity main = AppStart.mainScreen().get();
        // the first start shows the promotion page
        assertEquals(PromotionAdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals(SearchQueryResults.class.getName(), clickAndOpen(main, R.id.ll_btnSearch));
        assertEquals(HistoryShowActivity.class.getName(), clickAndOpen(main, R.id.ll_btnHistory));
        assertEquals(Bookmark.class.getName(), clickAndOpen(main, R.id.ll_btnbookmark));
        assertEquals(SettingsActivity.class.getName(), clickAndOpen(main, R.id.ll_btnSetting));
        assertEquals(BillingMain.class.getName(), clickAndOpen(main, R.id.ll_btn_purchase_dict));
        // unpaid Lite on a phone without Google Play services: the activation-code screen
        assertEquals(License_register.class.getName(), clickAndOpen(main, R.id.fl_btn_purchase));
        assertEquals(LanguageSetting.class.getName(), clickAndOpen(main, R.id.linearLayout_recog_and_trans));

        TextView source = main.findViewById(R.id.btnSrcLangSelect), target = main.findViewById(R.id.btnDstLangSelect);
        String from = source.getText().toString(), to = target.getText().toString();
        // The exchange button must swap the two labels exactly, with each side showing what the
        // other side showed before.
        main.findViewById(R.id.fl_btnLangExchange).performClick();
        assertEquals(to, source.getText().toString());
        assertEquals(from, target.getText().toString());

        main.findViewById(R.id.ll_btnflashight).performClick();
        AppStart.idle(500);
        // Expecting torch only holds because the flash was forced to off before the screen opened.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(main).getParameters().getFlashMode());

        main.findViewById(R.id.btncamera_play).performClick();  // pause
        assertFalse(shadowOf(camera(main)).isPreviewing());
        main.findViewById(R.id.btncamera_play).performClick();  // go on
        assertTrue(shadowOf(camera(main)).isPreviewing());

        // A full back press is a down event followed by an up event.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first press only warns with a toast and leaves the activity running. The second
        // press within the window finishes it.
        assertEquals(main.getString(R.string.Com_once_more_to_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPenCameraPluggedInOpensThePenScreen() throws Exception {
        Intent attach = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        assertEquals(StartupActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(attach, 0).activityInfo.name);
        // Here the launcher sends a USB attach straight to the pen camera screen instead of the
        // main screen.
        assertEquals(UsbPenCamActivity.class.getName(), AppStart.runLauncher(attach).getComponent().getClassName());
    }

    @Test
    public void thePromotionPageShowsOnTheFirstStartAndEverySixthAfter() throws Exception {
        Intent start = AppStart.runLauncher(AppStart.launcherIntent());
        StringBuilder shown = new StringBuilder();
        // Seven starts reuse one launcher intent, and each start creates a fresh main screen.
        for (int i = 0; i < 7; i++) {
            PP_WorldictionaryActivity main = Robolectric.buildActivity(PP_WorldictionaryActivity.class, start).create().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            shown.append(next != null && next.getComponent().getClassName().equals(PromotionAdActivity.class.getName()) ? 'P' : '-');
            AppStart.idle(100);  // the launch count is saved in the background
        }
        // The page shows on starts 1 and 6 and is skipped on starts 2 to 5 and 7.
        assertEquals("P----P-", shown.toString());
    }
}
