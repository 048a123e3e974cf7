/*
 * Replacement for the camera maker's SDK (not served by any registry): the one helper the app calls.
 */
package com.privavio.hnmjpeg.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class UIUtils {

    /** The SSID of the current Wi-Fi connection without its quotes, or "" when there is none. */
    public static String getConnectWifiSsid3(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid == null ? "" : ssid.replace("\"", "");
    }
}
