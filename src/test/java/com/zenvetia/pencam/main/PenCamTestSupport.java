package com.zenvetia.pencam.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.serenegiant.usb.USBMonitor;
import com.zenvetia.main.AppStart;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The stand-in pen camera looking at a printed page, plugged in through the launcher, and clicks as a user makes them. */
public class PenCamTestSupport {
    /**
     * Plugs in a pen camera that sees aWord printed large around (aX, aY) of its 1280x720 frame, as the launcher's USB
     * attach: the start copies the data and returns the pen screen's intent.
     */
    public static Intent plugInPenCameraSeeing(File aDir, String aWord, int aX, int aY) throws Exception {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO); // the pen screen asks for it too
        return AppStart.runLauncher(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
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
}
