package com.zenvetia.cloudstorage;

/**
 * Answers a CloudStorageManager call. returnCode 0 is success; hint carries the call's result
 * (CloudInfo, CloudEntry or a list of them).
 */
public interface CloudListener {
    public void onReturn(int transactionId, int returnCode, String message, Object hint);

    public void onProgress(int transactionId, long doneBytes, long totalBytes);
}
