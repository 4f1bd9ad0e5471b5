/*
 * Picks a photo through the main screen's load button and opens it in PreviewActivity. Gallery, a
 * one-row content provider, serves as the media store. A local TranslationServer fed a single
 * banana entry serves as the online dictionary. A tap on the point where BANANA was drawn must
 * produce a history row with that word and its translation. The server is stopped in a finally
 * block whatever the outcome.
 */
package com.zenvetia.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.main.AppStart;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.server.TranslationServer;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /** The gallery: one picture, whose file the media store names. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is queried; every query reports this file's path.
         */
        static File sPicture;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, columns and selection, and always returns one row holding only the DATA
         * column.
         */
        @Override public Cursor query(Uri aUri, String[] aColumns, String aSelection, String[] aArgs, String aOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{sPicture.getPath()});
            return cursor;
        }
        @Override public String getType(Uri aUri) { return "image/jpeg"; }
        @Override public Uri insert(Uri aUri, ContentValues aValues) { return null; }
        @Override public int delete(Uri aUri, String aSelection, String[] aArgs) { return 0; }
        @Override public int update(Uri aUri, ContentValues aValues, String aSelection, String[] aArgs) { return 0; }
    }

    @Test
    public void aTapOnAWordOfAPickedPhotoShowsItsMeaning() throws Exception {
        // The server's whole data is one tab-separated line for banana.
        TranslationServer server = new TranslationServer(new ByteArrayInputStream(
                "en\tzh-TW\tbanana\tnoun\t香蕉\n".getBytes(StandardCharsets.UTF_8)));
        // Port 0 lets start pick a free port and return it, and the online server URL is built
        // from that port.
        int port = server.start(0);
        try {
            PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setOnlineServer("http://127.0.0.1:" + port);
            PP_WorldictionaryActivity main = AppStart.mainScreen().get();
            Gallery.sPicture = new File(main.getCacheDir(), "page.jpg");
            try (FileOutputStream out = new FileOutputStream(Gallery.sPicture)) {
                // The tap point (450, 200) in page coordinates is where BANANA is expected to lie.
                out.write(AppStart.page("APPLE BANANA CHERRY"));
            }
            Robolectric.setupContentProvider(Gallery.class, "media");
            Uri picked = Uri.parse("content://media/external/images/media/1");
            // Opening the picked URI as a stream reads the same file; a missing file fails with
            // AssertionError.
            shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> {
                try {
                    return new java.io.FileInputStream(Gallery.sPicture);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });

            main.findViewById(R.id.btnLoadImg).performClick();
            // The load button must start a pick for a result; the result is then delivered by hand
            // with the photo's URI.
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK,
                    new Intent().setData(picked));
            Intent show = shadowOf(main).getNextStartedActivity();
            // Other started intents, including those without a component, are skipped until the
            // PreviewActivity one.
            while (show != null && (show.getComponent() == null || !show.getComponent().getClassName().equals(PreviewActivity.class.getName())))
                show = shadowOf(main).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), show.getComponent().getClassName());

            PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, show).setup().get();
            PreviewImage image = preview.findViewById(R.id.picture_preview);
            AppStart.waitFor(() -> image.getDrawable() != null);
            float[] point = {450, 200};
            // The image matrix maps the page point to view coordinates, so the touch lands on the
            // same spot however the picture is scaled.
            image.getImageMatrix().mapPoints(point);
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point 50 ms apart make a single tap.
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
            image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
            ListView history = preview.findViewById(R.id.listHistory);
            android.view.View[] rows = new android.view.View[1];
            // Waits for more than one row and a non-empty result in row 0; the row is kept in the
            // array because the lambda cannot assign a local.
            AppStart.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() > 1
                    && ((TextView) (rows[0] = history.getAdapter().getView(0, null, history))
                            .findViewById(R.id.history_listview_item_result)).getText().length() > 0);
            android.view.View row = rows[0];
            assertEquals("BANANA", ((TextView) row.findViewById(R.id.history_listview_item_src)).getText().toString());
            assertEquals("香蕉", ((TextView) row.findViewById(R.id.history_listview_item_result)).getText().toString());
        } finally {
            // Runs even if an assertion fails, so the server does not keep its port.
            server.stop();
        }
    }
}
