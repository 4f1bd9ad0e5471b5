package com.zenvetia.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app billing helper (Google Play billing v3 sample; no store here). Setup
 * succeeds, the inventory holds no purchases and every purchase flow fails with "billing
 * unavailable", so the app stays unpaid. Only a test's own call to recordPurchase puts a purchase
 * in the inventory. Answers arrive on the main thread, as the real helper posts them.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private static final List<Purchase> sPurchases = new ArrayList<Purchase>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context aContext, String aBase64PublicKey) {
    }

    /** For tests only (nothing in the app calls it): records that the user owns aSku. */
    public static synchronized void recordPurchase(Context aContext, String aSku) {
        sPurchases.add(new Purchase(aContext.getPackageName(), aSku));
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        sPurchases.clear();
    }

    public void enableDebugLogging(boolean aEnable) {
    }

    public void startSetup(final OnIabSetupFinishedListener aListener) {
        post(new Runnable() {
            public void run() {
                aListener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(List<String> aMoreSkus, final QueryInventoryFinishedListener aListener) {
        final Inventory inventory;
        synchronized (IabHelper.class) {
            inventory = new Inventory(sPurchases);
        }
        post(new Runnable() {
            public void run() {
                aListener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity aActivity, String aSku, int aRequestCode, OnIabPurchaseFinishedListener aListener) {
        if (aListener != null) {
            aListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing unavailable: no store to buy " + aSku + " from."), null);
        }
    }

    /** No purchase screen was ever started, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        return false;
    }

    public void dispose() {
        mDisposed = true;
    }

    private void post(final Runnable aAnswer) {
        mHandler.post(new Runnable() {
            public void run() {
                if (!mDisposed) {
                    aAnswer.run();
                }
            }
        });
    }
}
