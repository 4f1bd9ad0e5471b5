/*
 * Takes a picture from the main screen through a shadow camera that returns a fixed landscape
 * page. It checks that the preview screen shows that page turned upright, and that one copy dated
 * today is saved to the album folder.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zenvetia.preview.PreviewActivity;
import com.zenvetia.preview.PreviewImage;
import com.zenvetia.setting.Settings;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.PictureCamera.class)
public class TakePictureTest {
    @Test
    public void aPictureTakenOnTheMainScreenShowsInThePreview() throws Exception {
        AppStart.PictureCamera.sPicture = AppStart.page("APPLE BANANA CHERRY");  // a landscape shot, 900x400
        PP_WorldictionaryActivity main = AppStart.mainScreen().get();
        // The settings instance is created with the default preferences before the album option is
        // set on it.
        Settings.getInstance(main, PreferenceManager.getDefaultSharedPreferences(main));
        Settings.setSaveAlbum(main, true);   // the settings' "save to album"
        main.findViewById(R.id.btntakepicture).performClick();
        Camera camera = ReflectionHelpers.getField(main, "mCamera");
        // The focus callback is answered only when the app asked for focus. The capture goes on
        // after focus succeeds.
        if (shadowOf(camera).hasRequestedAutoFocus())
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
        AppStart.idle(500);
        Intent show = shadowOf(main).getNextStartedActivity();
        // Other started activities, such as the promotion page on a first start, come before the
        // preview on the queue and are skipped.
        while (show != null && !PreviewActivity.class.getName().equals(show.getComponent().getClassName()))
            show = shadowOf(main).getNextStartedActivity();

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, show).setup().get();
        PreviewImage image = preview.findViewById(R.id.picture_preview);
        AppStart.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        android.graphics.Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());  // turned upright
        assertEquals(900, shown.getHeight());
        // the album copy is named by the time it was taken
        String today = "img_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File album = new File(Environment.getExternalStorageDirectory(), "Worldictionary");
        // Exactly one file with today's prefix must appear, so a second copy from the same capture
        // would also fail the test.
        AppStart.waitFor(() -> album.list((aDir, aName) -> aName.startsWith(today)).length == 1);
        // The shared settings instance is released here, so the album option set above does not
        // carry into later tests.
        Settings.releaseInstance();
    }
}
