/*
 * Keeps one shared holder that caches the info of each camera and holds at most one opened Camera
 * device. open hands back the device that is already open whatever id is passed, until release
 * clears it. Every method synchronizes on the holder, so calls from different threads see the same
 * device. Util.setCameraDisplayOrientation reads the cached info through instance().
 */
package com.zenvetia.camera;

import android.hardware.Camera;

/**
 * Holds the one open camera device of the process.
 */
public class CameraHolder
{
    private static CameraHolder sHolder;
    private Camera mCameraDevice;
    /**
     * Filled on the first getCameraInfo call and never refreshed afterwards; indexed by camera id.
     */
    private Camera.CameraInfo[] mInfo;

    public static synchronized CameraHolder instance()
    {
        if (sHolder == null)
        {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    public synchronized Camera.CameraInfo[] getCameraInfo()
    {
        if (mInfo == null)
        {
            int count = Camera.getNumberOfCameras();
            mInfo = new Camera.CameraInfo[count];
            for (int i = 0; i < count; i++)
            {
                mInfo[i] = new Camera.CameraInfo();
                Camera.getCameraInfo(i, mInfo[i]);
            }
        }
        return mInfo;
    }

    public synchronized Camera open(int cameraId) throws CameraHardwareException
    {
        if (mCameraDevice == null)
        {
            try
            {
                // Camera.open reports a device that cannot be opened as a RuntimeException;
                // wrapping it gives callers one checked exception to handle.
                mCameraDevice = Camera.open(cameraId);
            }
            catch (RuntimeException e)
            {
                throw new CameraHardwareException(e);
            }
            // A null device from Camera.open is reported the same way as a thrown failure.
            if (mCameraDevice == null)
            {
                throw new CameraHardwareException(new RuntimeException("no camera " + cameraId));
            }
        }
        return mCameraDevice;
    }

    public synchronized void release()
    {
        if (mCameraDevice != null)
        {
            mCameraDevice.release();
            // Clearing the field lets the next open call reach Camera.open again.
            mCameraDevice = null;
        }
    }
}
