package com.zenvetia.billing.util;

/**
 * Stand-in for an in-app billing purchase (Google Play billing v3 sample): the product id and the
 * package that bought it.
 */
public class Purchase {
    private final String mPackageName;
    private final String mSku;

    public Purchase(String aPackageName, String aSku) {
        mPackageName = aPackageName;
        mSku = aSku;
    }

    public String getSku() {
        return mSku;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
