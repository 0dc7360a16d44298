/*
 * Sorts the device's current connection into a NetworkState, and adds an on/off check plus the
 * active network's type name and extra info. getNetworkState asks ConnectivityManager in a fixed
 * priority order: ethernet, then Wi-Fi, then the mobile radio's subtype. When a connection exists
 * but matches no specific type, it falls back to AVAILABLE.
 */
package com.torrero.ysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

	/**
	 * 获取当前网络状态，context 为 null 时返回 null
	 */
	public static NetworkState getNetworkState(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkState state;
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// 如果无网络连接activeInfo为null
		if ((info != null) && info.isAvailable()) {
			// 首先先判断ETHERNET 再次判断WIFI

			NetworkInfo ethernetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			// Ethernet is checked first, so a device with both ethernet and Wi-Fi connected
			// reports ETHERNET.
			if (ethernetInfo != null && ethernetInfo.getState() == NetworkInfo.State.CONNECTED) {
				state = NetworkState.ETHERNET;
			} else {
				NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null && ((wifiInfo.getState() == NetworkInfo.State.CONNECTED))) {
					state = NetworkState.NETWORN_WIFI;
				} else {
					// Wifi 不是connected就看mobile
					NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// A device with no mobile interface still counts as connected and reports
					// AVAILABLE.
					if (mobileInfo == null) {
						state = NetworkState.AVAILABLE;
					} else {
						// The subtype is read without checking whether the mobile connection
						// itself is connected.
						int subType = mobileInfo.getSubtype();
						// 1xRTT, CDMA, EDGE and GPRS map to TWO_G, while the EVDO, HSPA-family and
						// UMTS types map to THREE_G. Any subtype not listed, LTE for example,
						// reaches default and becomes AVAILABLE.
						switch (subType) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							state = NetworkState.TWO_G;
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							state = NetworkState.TWO_G;
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							state = NetworkState.TWO_G;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							state = NetworkState.THREE_G;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							state = NetworkState.THREE_G;
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
							state = NetworkState.TWO_G;
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							state = NetworkState.THREE_G;
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							state = NetworkState.THREE_G;
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:

							state = NetworkState.THREE_G;
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							state = NetworkState.THREE_G;
							break;
						case 0:
							state = NetworkState.AVAILABLE;
						default:
							state = NetworkState.AVAILABLE;
							break;
						}
					}
				}
			}

		} else {
			// 无网络
			state = NetworkState.NETWORN_NONE;
		}
		return state;
	}

	/**
	 * 网络状态枚举
	 */
	public enum NetworkState {
		NETWORN_NONE(0), NETWORN_WIFI(1), TWO_G(2), THREE_G(3), AVAILABLE(4), ETHERNET(5);
		/**
		 * Numeric code for each state, 0 to 5 in declaration order.
		 */
		public int mValut;

		NetworkState(int value) {
			this.mValut = value;
		}
	}

	/**
	 * 判断网络是否打开
	 */
	public static boolean hasNetwork(Context ctx) {
		NetworkState state = getNetworkState(ctx);
		// getNetworkState returns null for a null context, and null is not NETWORN_NONE, so this
		// method returns true in that case.
		return state != NetworkState.NETWORN_NONE;
	}

	/**
	 * 获取网络详情
	 * 
	 * @param ctx
	 * @return wifi或者接入点
	 */
	public static String[] getNetworkDetailState(Context ctx) {
		// Both slots stay null unless the active network is CONNECTED.
		String[] parameter = new String[2];
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			NetworkInfo.State state = info.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				// For Wi-Fi the second slot is an empty string; for other types it holds
				// getExtraInfo(), which may be null.
				if ("WIFI".equals(info.getTypeName().toUpperCase())) {
					parameter[0] = info.getTypeName();
					parameter[1] = "";
				} else {
					parameter[0] = info.getTypeName();
					parameter[1] = info.getExtraInfo();
				}
			}
		}
		return parameter;
	}

}
