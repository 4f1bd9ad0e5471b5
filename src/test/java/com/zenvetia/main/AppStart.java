package com.zenvetia.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would: the launcher from the manifest, permissions granted, data copied, then the screen it opens. */
public class AppStart {
    /** The launcher's intent: MAIN/LAUNCHER from the manifest. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The device: a back camera, free internal storage, and the permissions granted when asked. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // a phone with the Play Store (without it the Lite build counts as the China build)
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // an installed app carries its signing certificate (the OCR engine is handed it with each call)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Runs the launcher for aIntent, answers its permission question, and returns the intent of the screen it opens. */
    public static Intent runLauncher(Intent aIntent) throws Exception {
        prepareDevice();
        Application app = RuntimeEnvironment.getApplication();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launcherIntent().getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, aIntent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++)
            results[i] = app.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);  // not the system's permission question
        return next[0];
    }

    /** Starts the app to its main screen and lets it settle. */
    public static ActivityController<PP_WorldictionaryActivity> mainScreen() throws Exception {
        Intent next = runLauncher(launcherIntent());
        ActivityController<PP_WorldictionaryActivity> controller = Robolectric.buildActivity(PP_WorldictionaryActivity.class, next).setup();
        showSurface(controller.get().findViewById(com.zenvetia.worldictionary.R.id.camera_surfaceview));
        idle(300);
        return controller;
    }

    /** The offline phrase data in the data folder, joined by the program's own Utility.Copyto as CopyDatabaseFile does. */
    public static void installOfflineData(Context aContext) {
        com.zenvetia.util.Utility.Copyto(aContext, com.zenvetia.worldictionary.R.raw.jacky_phrase_offline1,
                com.zenvetia.worldictionary.R.raw.jacky_phrase_offline2, com.zenvetia.worldictionary.R.raw.jacky_phrase_offline3,
                com.zenvetia.worldictionary.R.raw.jacky_phrase_offline4, com.zenvetia.worldictionary.R.raw.jacky_phrase_offline5,
                "PPTranslateData.sqlite", true);
    }

    /** The window shows aView's surface: its holder's callbacks hear it created and sized. */
    public static void showSurface(SurfaceView aView) {
        // Robolectric's holder has no surface; the window's has one
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            private final Surface mSurface = new Surface(new SurfaceTexture(false));
            @Override
            public Surface getSurface() {
                return mSurface;
            }
        };
        for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(shadowOf(aView).getFakeSurfaceHolder().getCallbacks())) {
            holder.addCallback(callback);
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.OPAQUE, aView.getWidth(), aView.getHeight());
    }

    /** A white page with aLine printed on it, as a JPEG. */
    public static byte[] page(String aLine) {
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(900, 400, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(page);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText(aLine, 60, 220, paint);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        page.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Runs the main looper until aDone holds: recognition and online answers may take long on a busy machine (at most 2 min). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> aDone) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (aDone.call())
                return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Runs the main looper for about aMillis ms, letting background threads answer. */
    public static void idle(int aMillis) throws InterruptedException {
        for (int i = 0; i < aMillis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The camera with a lens: Robolectric's takes empty pictures, this one takes sPicture (a JPEG). */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        public static byte[] sPicture;
        @RealObject private Camera mCamera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback aShutter, Camera.PictureCallback aRaw, Camera.PictureCallback aJpeg) {
            takePicture(aShutter, aRaw, null, aJpeg);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback aShutter, Camera.PictureCallback aRaw,
                Camera.PictureCallback aPostView, Camera.PictureCallback aJpeg) {
            if (aShutter != null)
                aShutter.onShutter();
            if (aJpeg != null)
                aJpeg.onPictureTaken(sPicture, mCamera);
        }
    }

    /**
     * The visible clickable views under aView (not text fields, lists or check boxes) that show no word, by themselves
     * or in the frame that holds them with their word.
     */
    public static List<String> silentButtons(View aView) {
        List<String> silent = new ArrayList<>();
        findSilentButtons(aView, silent);
        return silent;
    }

    /** Whether aView shows some text: a visible text view with text, or a group holding one. */
    private static boolean showsWord(View aView) {
        if (aView.getVisibility() != View.VISIBLE)
            return false;
        if (aView instanceof TextView && ((TextView) aView).getText().length() > 0)
            return true;
        if (aView instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++)
                if (showsWord(((ViewGroup) aView).getChildAt(i)))
                    return true;
        return false;
    }

    private static void findSilentButtons(View aView, List<String> aSilent) {
        if (aView.getVisibility() != View.VISIBLE)
            return;
        boolean button = aView.isClickable() && !(aView instanceof EditText || aView instanceof AdapterView || aView instanceof CompoundButton);
        if (button && !showsWord(aView) && !(aView.getParent() instanceof FrameLayout && showsWord((View) aView.getParent())))
            aSilent.add(idName(aView));
        if (aView instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++)
                findSilentButtons(((ViewGroup) aView).getChildAt(i), aSilent);
    }

    public static String idName(View aView) {
        try {
            return aView.getResources().getResourceEntryName(aView.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
