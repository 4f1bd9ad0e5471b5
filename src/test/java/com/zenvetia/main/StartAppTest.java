package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the launcher from the manifest, permissions granted, the engine data copied,
 * then the main camera screen, whose texts are printed and whose picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    @Test
    public void theStartReachesTheMainScreen() throws Exception {
        PP_WorldictionaryActivity main = AppStart.mainScreen().get();
        assertFalse(main.isFinishing());
        assertEquals(true, new File(main.getApplicationInfo().dataDir, "PPTranslateData.sqlite").length() > 0);
        // the storage the start asks for and writes by path: Android 13+ grants it, and 11+ lets it be written by
        // path, only to an app that targets 29 or less and asks for legacy storage
        ApplicationInfo info = main.getApplicationInfo();
        assertTrue(info.targetSdkVersion <= 29 && info.hasRequestedLegacyExternalStorage());

        View root = main.getWindow().getDecorView();
        System.out.println("MAIN SCREEN " + main.getClass().getName());
        printTexts(root, "  ");
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT target/main-screen.png " + root.getWidth() + "x" + root.getHeight());
        assertEquals("buttons that show no word", "[]", AppStart.silentButtons(root).toString());
    }

    private static void printTexts(View aView, String aIndent) {
        if (aView.getVisibility() != View.VISIBLE)
            return;
        if (aView instanceof TextView && ((TextView) aView).getText().length() > 0)
            System.out.println(aIndent + aView.getClass().getSimpleName() + " " + AppStart.idName(aView) + ": " + ((TextView) aView).getText());
        else if (aView.getId() != View.NO_ID && aView.isClickable())
            System.out.println(aIndent + aView.getClass().getSimpleName() + " " + AppStart.idName(aView));
        if (aView instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++)
                printTexts(((ViewGroup) aView).getChildAt(i), aIndent);
    }
}
