package com.zenvetia.camera;

/**
 * Picture and preview sizes of the open camera, stored swapped for the portrait display.
 */
public class Global
{
    public static int mCameraPictureSizeW = 0;
    public static int mCameraPictureSizeH = 0;
    public static int mCameraPreviewSizeW = 0;
    public static int mCameraPreviewSizeH = 0;
}
