/*
 * Opens SettingsActivity, finds its preference fragment as the content fragment and clicks the
 * contact-us preference. It then inspects the mail intent that the click starts: the recipient, a
 * content URI under the app's provider authority, and the read-grant flag. Finally it reads the
 * file named by the URI's last segment from external storage and checks that it begins with
 * "Preface".
 */
package com.zenvetia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceFragment;

import com.zenvetia.main.AppStart;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {
    /** Contact us: the log is written to a file and mailed as the app's own FileProvider URI, readable by the mail app. */
    @Test
    public void contactUsMailsTheLogAsAReadableContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, because the log file is written
        // to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference(fragment.getString(R.string.setting_contact_us_key)).performClick(fragment.getPreferenceScreen());

        // A one-element array holds the intent because the lambda below may only assign to an
        // element of an effectively final local.
        Intent[] started = new Intent[1];
        AppStart.waitFor(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null);
        // Accepts either a chooser that wraps the mail intent in EXTRA_INTENT or the mail intent
        // started directly.
        Intent mail = Intent.ACTION_CHOOSER.equals(started[0].getAction()) ? started[0].getParcelableExtra(Intent.EXTRA_INTENT) : started[0];
        assertEquals("android@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri log = mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertTrue(log.toString().startsWith("content://com.zenvetia.provider.worldictionary/external/"));
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The last path segment is used as a file name directly under the external storage
        // directory, so the provider's ".../external/<name>" path must map to that folder.
        String name = log.getLastPathSegment();
        assertTrue(new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath()),
                StandardCharsets.UTF_8).startsWith("Preface\n"));
    }
}
