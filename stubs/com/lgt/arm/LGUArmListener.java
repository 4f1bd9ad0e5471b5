package com.lgt.arm;

/**
 * Stand-in for LG U+'s ARM licence library (the OZ Store's DRM): the listener that hears the check's result.
 */
public interface LGUArmListener {
    void onArmResult();
}
