package com.zenvetia.billing.util;

/**
 * Stand-in for a store product's details (Google Play billing v3 sample). The stand-in store
 * lists no products, so Inventory never holds one; the type is here for its callers.
 */
public class SkuDetails {
    private String mPrice;

    public String getPrice() {
        return mPrice;
    }
}
