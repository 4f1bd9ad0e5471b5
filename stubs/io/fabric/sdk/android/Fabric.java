package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (io.fabric.sdk.android, served only from Fabric's own repository). with()
 * keeps the kits it is given and sends nothing anywhere: crash reports stay on the device.
 */
public class Fabric
{
    private static Fabric sSingleton;
    private final Kit[] mKits;

    private Fabric(Kit[] aKits)
    {
        mKits = aKits;
    }

    public static synchronized Fabric with(Context aContext, Kit... aKits)
    {
        if (sSingleton == null)
        {
            sSingleton = new Fabric(aKits);
        }
        return sSingleton;
    }
}
