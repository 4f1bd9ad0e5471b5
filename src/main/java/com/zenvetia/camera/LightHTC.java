package com.zenvetia.camera;

import com.zenvetia.ppbasicsupport.PPLog;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The torch of phones (HTC One X) whose camera driver has no torch mode: it is switched through the
 * LED's brightness file.
 */
public class LightHTC
{
    private static final String TAG = "LightHTC";
    private static final String FLASHLIGHT_FILE = "/sys/class/leds/flashlight/brightness";
    private static LightHTC sInstance;
    private boolean mOn = false;

    public static synchronized LightHTC getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new LightHTC();
        }
        return sInstance;
    }

    /** Switches the torch over; it stays as it was when the file cannot be written. */
    public void turn()
    {
        try
        {
            FileWriter writer = new FileWriter(FLASHLIGHT_FILE);
            try
            {
                writer.write(mOn ? "0" : "127");
            }
            finally
            {
                writer.close();
            }
            mOn = !mOn;
        }
        catch (IOException e)
        {
            PPLog.releaseLog(TAG, "turn failed: " + e);
        }
    }

    public boolean isOn()
    {
        return mOn;
    }
}
