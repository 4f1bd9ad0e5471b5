package com.zenvetia.database;

/**
 * Stand-in for the native protection library (trial and registration check). It always refuses:
 * the first char of the name buffer gets the code -100 (trial expired).
 */
public class JNISDK_DATABASE {
    public static void Protection(byte[] aDataDir, char[] aRegCode, char[] aDevice, char[] aEncodeString,
                                  char[] aAuthCode, char[] aRegName, char[] aEncode, int aEncodeLength, char[] aRegNameOut) {
        aRegNameOut[0] = (char) -100;
    }
}
