/*
 * Drives SettingsActivity's preference fragment through two paths. The first checks the activation
 * summary for the Lite build, toggles two preferences and pauses so they are saved. It reads them
 * back through the Settings singleton and then opens the About screen from the intent the about
 * preference starts. The second follows the activation preference into License_register, fills the
 * account and the four serial fields, and submits. It expects a server refusal with the screen
 * still open, the licence still FREE and no activation stored. Settings is built from the default
 * shared preferences before its static getters are used and is released afterwards.
 */
package com.zenvetia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.main.AppStart;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Looks the preference up by the string resource holding its key; a key missing from the
     * fragment gives null, and click would then throw.
     */
    private static Preference pref(PreferenceFragment aFragment, int aKey) {
        return aFragment.findPreference(aFragment.getString(aKey));
    }

    private static void click(PreferenceFragment aFragment, int aKey) {
        pref(aFragment, aKey).performClick(aFragment.getPreferenceScreen());
    }

    @Test
    public void settingsScreenWritesItsPreferences() {
        // The engine mode is set in the dictionary's preference store before the screen starts, so
        // the check on engine mode 3 below can confirm that the screen copies it into the app's
        // settings.
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setEngineMode(3);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(activity.getString(R.string.Com_Lite_Version), pref(fragment, R.string.Prot_main_setting_accode_key).getSummary());

        // The assertions below expect one click to turn save-to-album on and to set HK recognition
        // to 1.
        click(fragment, R.string.settings_savepciture_to_album_key);
        click(fragment, R.string.settings_recog_hk_key);
        // Pausing lets the activity save its preferences before the test reads them from the
        // default shared preferences.
        controller.pause();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // getInstance must run with the preferences before the static getters; releaseInstance
        // afterwards stops the next check from reading a stale instance.
        Settings.getInstance(activity, prefs);
        assertTrue(Settings.getSaveAlbum());
        assertEquals(1, Settings.getRecogHKPref(activity));
        // the dictionary's engine is written back to the app's settings
        assertEquals(3, Settings.getEngineMode(activity));
        Settings.releaseInstance();

        click(fragment, R.string.settings_about_key);
        // The about click only records an intent, so the test builds AboutActivity from that
        // intent itself.
        Intent about = shadowOf(activity).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        TextView message = (TextView) aboutScreen.findViewById(R.id.tv_about_message);
        assertEquals("[]", AppStart.silentButtons(aboutScreen.getWindow().getDecorView()).toString());
        assertTrue(message.getText().toString().startsWith("Version: 5.0(60)."));
    }

    /** Activation code from the settings screen: the licence server refuses, the screen says so and the licence stays Lite. */
    @Test
    public void activationRefusedByServer() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        click(fragment, R.string.Prot_main_setting_accode_key);
        // The activation preference is expected to start License_register for a result rather than
        // as a plain activity.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(License_register.class.getName(), started.intent.getComponent().getClassName());

        License_register register = Robolectric.buildActivity(License_register.class, started.intent).setup().get();
        assertEquals("[]", AppStart.silentButtons(register.getWindow().getDecorView()).toString());
        ((EditText) register.findViewById(R.id.product_account)).setText("reader@example.com");
        // Each of the four serial fields gets "AB12", so the form is complete and the refusal
        // comes from the server rather than from input checks.
        int[] fields = {R.id.product_sn1, R.id.product_sn2, R.id.product_sn3, R.id.product_sn4};
        for (int field : fields) {
            ((EditText) register.findViewById(field)).setText("AB12");
        }
        register.findViewById(R.id.textview_submit).performClick();
        TextView error = (TextView) register.findViewById(R.id.active_code_error_message);
        // The error text appears only after the submit is answered, so the test waits until it is
        // non-empty before comparing.
        AppStart.waitFor(() -> error.getText().length() > 0);

        assertEquals(register.getString(R.string.Net_setting_active_code_error_server), error.getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.active_code_error_layout).getVisibility());
        // After a refusal the register screen stays open, and the licence, activation mode 0 and
        // empty activation code stay as they were.
        assertFalse(register.isFinishing());
        assertEquals(BillingModel.LicenseEnum.FREE, BillingModel.mLicenseVersion);
        Settings.getInstance(register, PreferenceManager.getDefaultSharedPreferences(register));
        assertEquals(0, Settings.getActivationMode(register));
        assertEquals("", Settings.getActivationCode(register));
        Settings.releaseInstance();
    }
}
