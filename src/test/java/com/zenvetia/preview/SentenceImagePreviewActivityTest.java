/*
 * Drives a sentence photo from the main screen to a bookmark. A local TranslationServer fed one
 * tab-separated phrase pair is set as the online server. A rotated JPEG with an Exif orientation
 * tag is served through a gallery content URI, and the main screen's load-image button is clicked
 * through to the gallery pick. The pick result starts SentenceImagePreviewActivity, which the test
 * builds from that intent and checks for recognised text, translation and an upright image. Its
 * bookmark button must then start AddBookmarkProcess for a sentence, and the server is stopped in
 * a finally block whatever assertion fails.
 */
package com.zenvetia.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.main.AppStart;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.record.AddBookmarkProcess;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SentenceImagePreviewActivityTest {
    @Test
    public void aSentencePictureIsRecognisedTranslatedAndCanBeBookmarked() throws Exception {
        // The server answers from this one line, en to zh-TW with "good morning" paired with "早安".
        // The final assertions expect exactly that translation text.
        TranslationServer server = new TranslationServer(new ByteArrayInputStream(
                "en\tzh-TW\tgood morning\tphrase\t早安\n".getBytes(StandardCharsets.UTF_8)));
        // start(0) returns the port the server is reached on, which the next line writes into the
        // app's online-server setting before the main screen is fetched or any button is clicked.
        int port = server.start(0);
        try {
            PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setOnlineServer("http://127.0.0.1:" + port);
            PP_WorldictionaryActivity main = AppStart.mainScreen().get();
            // a phone's photo: the sensor's way round (the page a quarter turn left), Exif orientation 6 to turn it back
            PreviewActivityTest.Gallery.sPicture = new File(main.getCacheDir(), "sentence.jpg");
            byte[] page = AppStart.page("Good morning");
            Matrix left = new Matrix();
            // Rotating 270 degrees here and then turning by the 90 degrees that Exif orientation 6
            // asks for makes 360, so a viewer that honours the tag gets the page back as printed.
            // A page wider than tall is stored taller than wide on disk.
            left.postRotate(270);
            Bitmap upright = BitmapFactory.decodeByteArray(page, 0, page.length);
            try (FileOutputStream out = new FileOutputStream(PreviewActivityTest.Gallery.sPicture)) {
                Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), left, true)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(PreviewActivityTest.Gallery.sPicture.getPath());
            // The tag is set on the finished file, after the JPEG is written, and saveAttributes
            // puts it into that same file that the content URI serves.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
            Robolectric.setupContentProvider(PreviewActivityTest.Gallery.class, "media");
            Uri picked = Uri.parse("content://media/external/images/media/2");
            // Each read opens a new stream on the file, so the app can open the picked URI more
            // than once and always starts at the first byte.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
                try {
                    return new FileInputStream(PreviewActivityTest.Gallery.sPicture);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });

            // The click opens a popup of image sources, and its gallery entry starts a pick for
            // result, which receiveResult answers with the registered content URI.
            main.findViewById(R.id.ll_btnLoadImgForSentence).performClick();
            PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            sources.getContentView().findViewById(R.id.ll_radio_from_gallery).performClick();
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            Intent show = shadowOf(main).getNextStartedActivity();
            // Other activities may be started before the preview, and the loop skips them. If none
            // matches, show ends null and the next line fails.
            while (show != null && (show.getComponent() == null
                    || !show.getComponent().getClassName().equals(SentenceImagePreviewActivity.class.getName())))
                show = shadowOf(main).getNextStartedActivity();
            assertEquals("From Gallery", show.getStringExtra("InputImageSource"));

            SentenceImagePreviewActivity sentence = Robolectric.buildActivity(SentenceImagePreviewActivity.class, show).setup().get();
            TextView translated = sentence.findViewById(R.id.tv_sentence_translated);
            // Recognition and translation finish asynchronously, so the test waits for the
            // translated text before asserting on the other views.
            AppStart.waitFor(() -> "早安".contentEquals(translated.getText()));
            assertEquals("Good morning", ((TextView) sentence.findViewById(R.id.tv_sentence_recognized)).getText().toString());
            Drawable shown = ((ImageView) sentence.findViewById(R.id.iv_sentence_image)).getDrawable();
            assertTrue(shown.getIntrinsicWidth() > shown.getIntrinsicHeight());   // shown upright, as printed
            assertEquals("早安", translated.getText().toString());

            sentence.findViewById(R.id.btn_sentence_bookmark).performClick();
            // The bookmark goes through AddBookmarkProcess started for result, with the "Sentence"
            // bookmark type in its extras.
            Intent save = shadowOf(sentence).getNextStartedActivityForResult().intent;
            assertEquals(AddBookmarkProcess.class.getName(), save.getComponent().getClassName());
            assertEquals("Sentence", save.getStringExtra("BookmarkType"));
        } finally {
            server.stop();
        }
    }
}
