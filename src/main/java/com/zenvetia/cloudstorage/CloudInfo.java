package com.zenvetia.cloudstorage;

/**
 * The signed-in account of a cloud service and its space, in bytes.
 */
public class CloudInfo {
    public String mDisplayName;
    public long mTotalSpace;
    public long mUsedSpace;

    public CloudInfo(String displayName, long totalSpace, long usedSpace) {
        mDisplayName = displayName;
        mTotalSpace = totalSpace;
        mUsedSpace = usedSpace;
    }
}
