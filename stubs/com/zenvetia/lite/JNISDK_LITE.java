package com.zenvetia.lite;

/**
 * Stand-in for the native payment-file library (verifies or writes the signed licence file
 * lite2.dat). It always refuses: every call answers -203 (verify error), so no licence file
 * counts as valid and none is written.
 */
public class JNISDK_LITE {
    public static final int VERIFY_ERROR = -203;

    public static int VerifyPaymentFile(byte[] aDataDir, byte[] aAccount, int aType) {
        return VERIFY_ERROR;
    }

    public static int VerifyPaymentFile2(byte[] aDataDir, char[] aAccount, int aType) {
        return VERIFY_ERROR;
    }

    public static int GeneratePaymentFile(byte[] aDataDir, byte[] aPackageName, byte[] aSku, byte[] aAccount) {
        return VERIFY_ERROR;
    }
}
