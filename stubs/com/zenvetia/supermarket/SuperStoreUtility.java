package com.zenvetia.supermarket;

/**
 * Stand-in for the vendor's store service, which can't be reached from this build.
 * Every command answers false: the store is not open.
 */
public class SuperStoreUtility {
    public static final int Command_Check = 0;

    public static boolean executeCommand(int aCommand, Object aParameter) {
        return false;
    }
}
