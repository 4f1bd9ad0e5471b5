package com.lgt.arm;

import android.content.Context;

/**
 * Stand-in for LG U+'s ARM licence library (the OZ Store's DRM). The store app that answers the check is
 * absent here, so every check is refused: resCode stays 0 (success is 1) and the listener hears it at once.
 */
public class LGUArmManager {
    public int resCode = 0;
    public int netState = 0;
    private LGUArmListener mListener;

    public LGUArmManager(Context aContext) {
    }

    public void setArmListener(LGUArmListener aListener) {
        mListener = aListener;
    }

    public void ARM_Plugin_ExecuteARM(String aAppId) {
        mListener.onArmResult();
    }
}
