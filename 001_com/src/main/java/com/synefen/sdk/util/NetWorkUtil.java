/*
 * Reads the active connection from ConnectivityManager and reduces it to a type name or a coarse
 * generation code. Other helpers return the operator name or the Wi-Fi signal text. Each gives a
 * default value instead of null when a service or connection is missing.
 */
package com.synefen.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 网络类型、运营商和 wifi 信号
 */
public class NetWorkUtil {
    public static final int NETWORK_CLASS_WIFI = -101;
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;

    /**
     * 当前联网类型，如 "WIFI"、"MOBILE"，没有联网时为 "none"
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as "none".
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    /**
     * -101 wifi, 1 2G, 2 3G, 3 4G, 0 none or unknown
     */
    public static int getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_CLASS_UNKNOWN;
        }
        // Wi-Fi is checked before the mobile subtype because a Wi-Fi connection has no cellular
        // subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        }
        // Ethernet, Bluetooth and other transports fall into unknown, the same code as no
        // connection.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_CLASS_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_CLASS_4_G;
            // Every other mobile subtype, including UMTS, HSPA, EVDO and any unlisted newer ones,
            // counts as 3G.
            default:
                return NETWORK_CLASS_3_G;
        }
    }

    /**
     * 运营商名称，读不到时为空字符串
     */
    public static String getProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A missing telephony service or a null name both give an empty string.
        return name == null ? "" : name;
    }

    /**
     * 当前 wifi 信号，如 "-60dBm"
     */
    public static String getWifiRssi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // -127 marks an unavailable reading, so a missing WifiManager gives "-127dBm".
        return (info == null ? -127 : info.getRssi()) + "dBm";
    }
}
