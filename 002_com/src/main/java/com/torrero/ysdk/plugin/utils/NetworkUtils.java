/*
 * Classifies the current connection through ConnectivityManager. getNetworkState checks ethernet,
 * then Wi-Fi, then maps a mobile subtype to 2G or 3G. hasNetwork reduces that result to a yes or
 * no. getNetworkDetailState separately returns the active network's type name and extra info.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public enum NetworkState {
        // 无网络
        NETWORN_NONE(0),
        // wifi网络
        NETWORN_WIFI(1),
        // 2G网络
        TWO_G(2),
        // 3G网络
        THREE_G(3),
        // 有网络，类型未识别
        AVAILABLE(4),
        // 以太网
        ETHERNET(5);

        /**
         * Numeric code for each state, running 0 to 5 in declaration order.
         */
        public int mValut;

        NetworkState(int v) {
            mValut = v;
        }
    }

    public static NetworkState getNetworkState(Context context) {
        // A null context returns null rather than NETWORN_NONE.
        if (context == null) {
            return null;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检查网络连接
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // Type checks run only when some network is active and available; otherwise the result is
        // NETWORN_NONE.
        if (info != null && info.isAvailable()) {
            // Ethernet is checked before Wi-Fi, so a device with both connected reports ETHERNET.
            NetworkInfo net0 = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (net0 != null && net0.getState() == NetworkInfo.State.CONNECTED) {
                return NetworkState.ETHERNET;
            }
            // 检查wifi连接
            NetworkInfo net1 = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (net1 != null && net1.getState() == NetworkInfo.State.CONNECTED) {
                return NetworkState.NETWORN_WIFI;
            }
            //检查手机网络
            info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info == null) {
                return NetworkState.AVAILABLE;
            }
            // Only the subtypes listed here map to TWO_G or THREE_G; anything else, including LTE,
            // falls through to AVAILABLE.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return NetworkState.TWO_G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return NetworkState.THREE_G;

                case TelephonyManager.NETWORK_TYPE_UNKNOWN: // 未知网络
                default:
                    return NetworkState.AVAILABLE;
            }
        }
        return NetworkState.NETWORN_NONE;
    }

    public static boolean hasNetwork(Context context) {
        // A null context makes getNetworkState return null, which is not NETWORN_NONE, so this
        // returns true.
        return getNetworkState(context) != NetworkState.NETWORN_NONE;
    }

    /**
     * 检查网络状态详细
     *
     * @param context
     * @return 长度为2的字符串数组<br>
     * 其中<br>
     * [0]:"WIFI"、"MOBILE"等网络类型。
     * [1]:WIFI情况下为空字符串，否则为网络的附加信息(如APN名称)。<br>
     * <p/>
     * 没有已连接的网络时两项均为null
     */
    public static String[] getNetworkDetailState(Context context) {
        // Both slots start null and stay null unless the active network is CONNECTED.
        String[] parameter = new String[2];
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            NetworkInfo.State state = activeNetInfo.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                // The type name is compared in upper case, but its original spelling is what goes
                // into slot 0.
                if ("WIFI".equals(activeNetInfo.getTypeName().toUpperCase())) {
                    parameter[0] = activeNetInfo.getTypeName();
                    parameter[1] = "";
                } else {
                    parameter[0] = activeNetInfo.getTypeName();
                    parameter[1] = activeNetInfo.getExtraInfo();
                }
            }
        }
        return parameter;
    }
}
