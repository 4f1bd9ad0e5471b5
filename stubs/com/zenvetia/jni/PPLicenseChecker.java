package com.zenvetia.jni;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the vendor's licence-server client (activation-code register and query). There is
 * no licence server here, so doServerChecker always refuses with -24 (server not found) and
 * writes no payment file.
 */
public class PPLicenseChecker {
    public static final int SERVER_NOT_FOUND = -24;

    /** The Wi-Fi MAC address used as the device id, or null without Wi-Fi. */
    public static String getWifiMacAddress(Context aContext) {
        WifiManager wifi = (WifiManager) aContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /** The request body: action, serial, device id, platform and account, form-encoded. */
    public static String getUrlData(String aAction, String aCode, String aDevice, int aPlatform, String aAccount) {
        return "act=" + encode(aAction) + "&sn=" + encode(aCode) + "&dev=" + encode(aDevice)
                + "&pf=" + aPlatform + "&acc=" + encode(aAccount);
    }

    public int doServerChecker(String aUrl, String aData, String aDevice, String aDataDir) {
        return SERVER_NOT_FOUND;
    }

    private static String encode(String aValue) {
        try {
            return URLEncoder.encode(aValue == null ? "" : aValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
