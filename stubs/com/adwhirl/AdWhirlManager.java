package com.adwhirl;

/**
 * Stand-in for AdWhirl's configuration manager (ad networks can't be reached here): keeps the
 * expiry time of the ad configuration, which is never fetched.
 */
public class AdWhirlManager {
    private static long sConfigExpireTimeout = 1800000;

    public static void setConfigExpireTimeout(long aTimeout) {
        sConfigExpireTimeout = aTimeout;
    }
}
