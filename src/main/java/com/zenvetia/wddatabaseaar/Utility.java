package com.zenvetia.wddatabaseaar;

/**
 * Callback types of the record database.
 */
public class Utility {
    public interface OnCompleteListener {
        void onOperationComplete(boolean aResult);
    }
}
