package com.zenvetia.pencam.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.serenegiant.usb.USBMonitor;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** The stand-in pen camera looking at a printed page, and waiting for the screens. */
public class PenCamTestSupport {
    /** Plugs in a pen camera that sees aWord printed large around (aX, aY) of its 1280x720 frame. */
    public static void plugInPenCameraSeeing(File aDir, String aWord, int aX, int aY) throws Exception {
        Bitmap page = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(90);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(aWord, aX, aY + 30, paint);
        File file = new File(aDir, "page.png");
        FileOutputStream out = new FileOutputStream(file);
        page.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.setProperty(USBMonitor.PICTURE_PROPERTY, file.getPath());
        com.zenvetia.util.Utility.VerifyDirStructure(); // as the app's start does
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        // An installed app is signed; the recognition engine is handed the certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1, 2, 3, 4})};
    }

    /** The offline dictionary's data, joined from its raw parts as the app's start does. */
    public static void installOfflineData() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        int[] parts = {com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline1, com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline2,
                com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline3, com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline4,
                com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline5};
        FileOutputStream out = new FileOutputStream(new File(context.getApplicationInfo().dataDir, "PPTranslateData.sqlite"));
        byte[] buffer = new byte[4096];
        for (int part : parts) {
            InputStream in = context.getResources().openRawResource(part);
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            in.close();
        }
        out.close();
    }

    /** Clicks aView as a user would: the screens ignore a click within 500 ms of the one before. */
    public static void click(android.view.View aView) throws Exception {
        Thread.sleep(510);
        aView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Pulls the pen out: closes every pen camera still open, so a later test's button press reaches only its own screen. */
    public static void unplug() {
        System.clearProperty(USBMonitor.PICTURE_PROPERTY);
        java.util.List<com.serenegiant.usbcameracommon.AbstractUVCCameraHandler> opened = org.robolectric.util.ReflectionHelpers
                .getStaticField(com.serenegiant.usbcameracommon.AbstractUVCCameraHandler.class, "sOpened");
        for (com.serenegiant.usbcameracommon.AbstractUVCCameraHandler handler : opened)
            handler.close();
    }

    /** Runs the main looper until aDone says true (at most 30 s). */
    public static void waitFor(Callable<Boolean> aDone) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (aDone.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
