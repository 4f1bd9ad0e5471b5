package com.zenvetia.model;

/**
 * The picture handed from the main screen to the preview: either the JPEG bytes themselves or the
 * path of a file still to be read.
 */
public class GlobalRaw
{
    private static byte[] mData = null;
    private static String mLoadPath = null;
    private static boolean mLoadBmp = false;

    public static synchronized void CopyData(byte[] aData)
    {
        mData = aData == null ? null : aData.clone();
        mLoadBmp = false;
    }

    public static synchronized void CopyData(String aPath)
    {
        mLoadPath = aPath;
        mLoadBmp = true;
    }

    public static synchronized byte[] getData()
    {
        return mData;
    }

    /** Whether the picture is still a file path (getLoadpath) rather than bytes. */
    public static synchronized boolean checkLoadbmp()
    {
        return mLoadBmp;
    }

    public static synchronized String getLoadpath()
    {
        return mLoadPath;
    }

    public static synchronized void deleteData()
    {
        mData = null;
        mLoadPath = null;
        mLoadBmp = false;
    }
}
