/*
 * Each signal-strength callback turns the current signal into a 0–4 level and reports it, with the
 * network class, to the activity given to Init. On Wi-Fi the dBm value comes from the Wi-Fi RSSI;
 * otherwise it comes from SignalStrength's getDbm, read through reflection. Init must run before
 * any callback, because the stored activity is used throughout.
 */
package com.synefen.sdk.util;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.synefen.sdk.MainSdkActivity;

import java.lang.reflect.Method;

/**
 * @Description: 监听手机信号变化
 */
public class MyPhoneStateListener extends PhoneStateListener {
	private MainSdkActivity context;

	public void Init(MainSdkActivity context) {
		this.context = context;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		/*当前联网类型*/
		NetWorkUtil.getCurrentNetworkType(context);
		/*当前网络类型*/
		int netWorkType = NetWorkUtil.getNetworkClass(context);
		/*获取网络运营商*/
		NetWorkUtil.getProvider(context);
		// This stays "null" if the reflective read throws.
		String signalstrength = "null";
		try {
			/*通过其自身类的内容，取得隐藏方法getDbm*/
			Class<?> clazz = Class.forName("android.telephony.SignalStrength");
			Method method = clazz.getMethod("getDbm");
			/*执行getDbm方法，无论是私有还是公有*/
			method.setAccessible(true);
			/*调用getDbm，取得信号强度*/
			Object object = method.invoke(signalStrength);
			/*把Object类型的对象，转换为字符串*/
			signalstrength = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*0 - 4   弱-->强*/
		int signalLevel = 0; // 信号等级
		int dbm = 0;
		/*判断网络类型*/
		if (netWorkType == NetWorkUtil.NETWORK_CLASS_WIFI) { // wifi网络
			String rssi = NetWorkUtil.getWifiRssi(context);
			// For example, "-70dBm" becomes -70.
			dbm = Integer.valueOf(rssi.replaceAll("dBm", ""));
		} else if ("null".equals(signalstrength)) {	// the strength could not be read: level 0
			dbm = Integer.MIN_VALUE;
		} else {	// 4,3,2G网络
			dbm = Integer.valueOf(signalstrength);
		}
		// Thresholds are checked from strongest down. For example, -90 fails -75 and -85 but
		// passes -95, so it gets level 2.
		if (dbm >= -75) {
			signalLevel = 4;
		} else if (dbm >= -85) {
			signalLevel = 3;
		} else if (dbm >= -95) {
			signalLevel = 2;
		} else if (dbm >= -100) {
			signalLevel = 1;
		} else {
			signalLevel = 0;
		}
		context.setSignalStrenth(netWorkType, signalLevel);
	}
}
