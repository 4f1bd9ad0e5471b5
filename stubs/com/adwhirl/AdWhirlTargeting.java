package com.adwhirl;

/**
 * Stand-in for AdWhirl's ad targeting settings (ad networks can't be reached here).
 */
public class AdWhirlTargeting {
    private static boolean sTestMode = false;

    public static void setTestMode(boolean aTestMode) {
        sTestMode = aTestMode;
    }
}
