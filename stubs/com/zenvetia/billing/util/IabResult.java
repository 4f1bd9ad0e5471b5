package com.zenvetia.billing.util;

/**
 * Stand-in for the in-app billing helper's result (Google Play billing v3 sample): a response
 * code, 0 meaning success, and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int aResponse, String aMessage) {
        mResponse = aResponse;
        mMessage = aMessage;
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
