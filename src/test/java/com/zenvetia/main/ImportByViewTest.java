/*
 * Checks that a bookmark file opened from another app reaches the bookmark import, and checks each
 * hop in order. The manifest routes the VIEW intent to the startup activity. The launcher then
 * forwards it to the main screen, and the main screen's create step starts the bookmark screen,
 * each time with the same action and file. A failed assertion therefore shows which hop dropped
 * the action or the file.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zenvetia.record.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImportByViewTest {
    @Test
    public void aBookmarkFileOpenedInTheAppReachesTheImport() throws Exception {
        Uri file = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Download/words.ppbm"));
        Intent view = new Intent(Intent.ACTION_VIEW, file);
        // Resolution uses the manifest's intent filters, so this fails if no filter of the startup
        // activity accepts a file URI ending in this extension.
        assertEquals(StartupActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        Intent next = AppStart.runLauncher(view);
        assertEquals(PP_WorldictionaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(file, next.getData());

        PP_WorldictionaryActivity main = Robolectric.buildActivity(PP_WorldictionaryActivity.class, next).create().get();
        // Only create has run, so the first activity started is the one the main screen launched
        // while handling the forwarded intent.
        Intent importing = shadowOf(main).getNextStartedActivity();
        assertEquals(Bookmark.class.getName(), importing.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, importing.getAction());
        assertEquals(file, importing.getData());
    }
}
