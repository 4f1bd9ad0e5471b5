package com.zenvetia.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-app billing inventory (Google Play billing v3 sample): the purchases the
 * user owns. The stand-in store has no product details, so getSkuDetails answers null.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory(List<Purchase> aPurchases) {
        for (Purchase purchase : aPurchases) {
            mPurchaseMap.put(purchase.getSku(), purchase);
        }
    }

    public SkuDetails getSkuDetails(String aSku) {
        return null;
    }

    public Purchase getPurchase(String aSku) {
        return mPurchaseMap.get(aSku);
    }

    public boolean hasPurchase(String aSku) {
        return mPurchaseMap.containsKey(aSku);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
