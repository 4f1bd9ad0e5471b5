package com.zenvetia.cloudstorage;

/**
 * A file or folder in cloud storage. mPath is its full path there, for example
 * "/Worldictionary/a.ppbm".
 */
public class CloudEntry {
    public String mPath;
    public String mName;
    public Long mFileSize;

    public CloudEntry(String path, String name, long fileSize) {
        mPath = path;
        mName = name;
        mFileSize = fileSize;
    }
}
