/*
 * Checks the promotion page's two answer buttons and its option to hide them. Each answer stores
 * an integer under REMIND_ME_LATER and closes the page. The button row shows or hides according to
 * the isShowButton extra.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PromotionAdActivityTest {

    private int pressAndRead(int aButtonId) throws Exception {
        ActivityController<PromotionAdActivity> controller = Robolectric.buildActivity(PromotionAdActivity.class,
                new Intent().putExtra("isShowButton", true)).setup();
        PromotionAdActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_button_linerlayout).getVisibility());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The key is removed before the click, so the wait below can only succeed on a value
        // written by this press.
        prefs.edit().remove(PromotionAdActivity.REMIND_ME_LATER).commit();
        activity.findViewById(aButtonId).performClick();
        assertTrue(activity.isFinishing());
        // The value is written in the background, so the test polls for it instead of reading it
        // at once.
        AppStart.waitFor(() -> prefs.contains(PromotionAdActivity.REMIND_ME_LATER));
        return prefs.getInt(PromotionAdActivity.REMIND_ME_LATER, 0);
    }

    @Test
    public void remindAndSkipAnswerTheCaller() throws Exception {
        // Remind stores 5 and skip stores -1. Each press starts a new page, so the two answers do
        // not affect each other.
        assertEquals(5, pressAndRead(R.id.ad_remind_button));
        assertEquals(-1, pressAndRead(R.id.ad_skip_button));
    }

    @Test
    public void buttonsHiddenWhenAsked() {
        PromotionAdActivity activity = Robolectric.buildActivity(PromotionAdActivity.class,
                new Intent().putExtra("isShowButton", false)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_button_linerlayout).getVisibility());
    }
}
