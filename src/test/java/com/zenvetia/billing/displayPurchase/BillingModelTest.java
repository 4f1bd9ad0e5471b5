/*
 * Runs a Robolectric test of BillingModel's licence check. It stores an earlier Lite activation in
 * Settings and builds a fresh model. It then calls hasPurchased with a main-looper handler that
 * records each message code. The test waits for the first answer and checks that answer, the toast
 * shown, the licence, the stored activation mode and the translation count. The BillingModel
 * singleton is cleared before and after, so the model reads the stored activation and the state
 * does not reach later tests.
 */
package com.zenvetia.billing.displayPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.zenvetia.main.AppStart;
import com.zenvetia.setting.Settings;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BillingModelTest {
    /**
     * A Lite user at the free limit whose earlier activation the licence server no longer
     * confirms: hasPurchased answers "no dictionary" (101), the activation is dropped and the
     * licence stays FREE with the count at the limit, so the next translation is refused.
     */
    @Test
    public void refusedLicenceCheckKeepsLiteAtFreeLimit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Adds one account of type com.google to the shadow AccountManager, so the check has a
        // device account to compare against the stored activation account.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("reader@example.com", "com.google"));
        // Settings is opened only to write the activation, and it is released before BillingModel
        // is built.
        Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        Settings.setActivationMode(activity, 1);
        Settings.setActivationCode(activity, "ABCD1234EFGH5678");
        Settings.setActivationAccount(activity, "READER@EXAMPLE.COM");
        // The activation date is three days before now, in milliseconds (3 × 86,400,000 ms per
        // day).
        Settings.setActivationDate(activity, Long.toString(System.currentTimeMillis() - 3 * 86400000L));
        Settings.releaseInstance();

        // Clearing the singleton makes getInstance build a new model that reads the activation
        // just stored.
        BillingModel.mInstance = null;
        BillingModel model = BillingModel.getInstance(activity);
        assertEquals(BillingModel.LicenseEnum.FREE, BillingModel.mLicenseVersion);
        model.setTranslationCount(BillingModel.FREE_VERSION_RECOG_LIST_LIMIT);

        final ArrayList<Integer> answers = new ArrayList<>();
        model.hasPurchased(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        }, 100, 103, 101);
        // hasPurchased answers through the handler on the main looper, so the test waits until the
        // list holds a code before reading it.
        AppStart.waitFor(() -> !answers.isEmpty());

        assertEquals(Integer.valueOf(101), answers.get(0));
        // the server's refusal, not an account mismatch
        assertEquals(activity.getString(R.string.Prot_main_ac_code_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(BillingModel.LicenseEnum.FREE, BillingModel.mLicenseVersion);
        Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        // An activation mode of 0 after the check shows that the stored activation was dropped.
        assertEquals(0, Settings.getActivationMode(activity));
        Settings.releaseInstance();
        assertTrue(model.getTranslationCount() >= BillingModel.FREE_VERSION_RECOG_LIST_LIMIT);
        // Resets the singleton so the next test builds its own model.
        BillingModel.mInstance = null;
    }
}
