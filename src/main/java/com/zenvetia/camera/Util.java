/*
 * Stateless helpers for the camera screen. One snaps raw sensor orientation to quarter turns with
 * hysteresis, and one reads the display rotation in degrees. Another computes and applies the
 * preview's display orientation from the camera's mounting angle and facing. The last shows a
 * blocking error dialog that ends the activity. setCameraDisplayOrientation reads camera info from
 * CameraHolder, and ImageTool passes getDisplayRotation's result into it.
 */
package com.zenvetia.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Orientation and error helpers of the camera screen.
 */
public class Util
{
    /**
     * Extra degrees past the 45-degree midpoint before rounding switches, so jitter near a
     * boundary does not flip the result back and forth.
     */
    private static final int ORIENTATION_HYSTERESIS = 5;

    /** Rounds to 0, 90, 180 or 270, keeping the last value until the turn passes 50 degrees. */
    public static int roundOrientation(int orientation, int orientationHistory)
    {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN)
        {
            // With no history, the first reading always rounds.
            changeOrientation = true;
        }
        else
        {
            int dist = Math.abs(orientation - orientationHistory);
            // Distance is taken around the circle, so 350 against 10 gives 20, not 340.
            dist = Math.min(dist, 360 - dist);
            // Example: with history 0, a reading of 49 gives dist 49 and stays at 0; a reading of
            // 50 switches to 90.
            changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
        }
        if (changeOrientation)
        {
            // Adding 45 before integer division rounds to the nearest quarter turn, and %360 folds
            // 315..359 back to 0; for example 330 gives 375/90 = 4, then 360, then 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    public static int getDisplayRotation(Activity activity)
    {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation)
        {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Sets the preview's display orientation for a screen turned by the given degrees (an
     * unknown -1 counts as 0) and returns the angle set.
     */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera, int degrees)
    {
        // Snaps to a quarter turn first; -1 gives 44/90*90 = 0, and 100 gives 145/90*90 = 90.
        degrees = (degrees + 45) / 90 * 90 % 360;
        // cameraId must be below Camera.getNumberOfCameras(), or the array index throws.
        Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // Front camera example: mounting 270 with degrees 0 gives 270, and the mirror step
            // turns that into 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        }
        else
        {
            // Back camera example: mounting 90 gives 90 at degrees 0 and 0 at degrees 90. Adding
            // 360 keeps the value non-negative before %.
            result = (info.orientation - degrees + 360) % 360;
        }
        // The angle applied to the camera is also returned, so callers can reuse it.
        camera.setDisplayOrientation(result);
        return result;
    }

    public static void showFatalErrorAndFinish(final Activity activity, String title, String message)
    {
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                activity.finish();
            }
        };
        // The dialog cannot be cancelled, so the only way out is the OK button, which finishes the
        // activity.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, buttonListener)
                .show();
    }
}
