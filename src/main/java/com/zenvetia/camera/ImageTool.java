package com.zenvetia.camera;

import android.app.Activity;
import android.hardware.Camera;

public class ImageTool
{
    /** Turns the preview of camera cameraId upright for the activity's display; returns the angle. */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera)
    {
        return Util.setCameraDisplayOrientation(activity, cameraId, camera, Util.getDisplayRotation(activity));
    }
}
