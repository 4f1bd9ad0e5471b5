package com.zenvetia.piwikaar;

/*
 * Stand-in for the vendor's Piwik analytics library: there is no analytics server here, so
 * sendTrace() sends nothing; it keeps the values set and the last trace built from them.
 */

import android.app.Activity;

public class PiwikObject {
    private static PiwikObject sInstance;

    private String mDeviceInfo, mRes, mUserID, mUniqueID, mIDSite, mTraceServerAddress, mURL;
    private String mLastTrace;

    public static synchronized PiwikObject getInstance(Activity activity) {
        if (sInstance == null)
            sInstance = new PiwikObject();
        return sInstance;
    }

    public void setDeviceInfo(String deviceInfo) { mDeviceInfo = deviceInfo; }
    public void setRes(String res) { mRes = res; }
    public void setUserID(String userID) { mUserID = userID; }
    public void setUniqueID(String uniqueID) { mUniqueID = uniqueID; }
    public void setIDSite(String idSite) { mIDSite = idSite; }
    public void setTraceServerAddress(String address) { mTraceServerAddress = address; }
    public void setURL(String url) { mURL = url; }

    /** Builds the trace of the current page; with no server it goes nowhere. */
    public void sendTrace() {
        mLastTrace = "idsite=" + mIDSite + "&url=" + mURL + "&uid=" + mUserID + "&_id=" + mUniqueID
                + "&res=" + mRes + "&ua=" + mDeviceInfo;
    }
}
