package com.zenvetia.camera;

/**
 * Thrown when the camera cannot be opened.
 */
public class CameraHardwareException extends Exception
{
    public CameraHardwareException(Throwable t)
    {
        super(t);
    }
}
