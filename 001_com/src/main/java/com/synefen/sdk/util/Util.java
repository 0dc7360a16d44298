/*
 * Answers the game's device-info request with a flat JSON object of build, package and screen
 * data. Other events, or any failure, return an empty string.
 */
package com.synefen.sdk.util;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.synefen.sdk.MainSdkActivity;

import org.json.JSONObject;

/**
 * 其余 commonRequest 事件：设备信息
 */
public class Util {

    /**
     * "GetDeviceInfo" answers the device and app as JSON; any other event gives "".
     */
    public static String Device(MainSdkActivity activity, JSONObject request) {
        try {
            // optString gives "" when eventName is absent, so such requests also return "".
            if (!"GetDeviceInfo".equals(request.optString("eventName"))) {
                return "";
            }
            PackageInfo pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            JSONObject info = new JSONObject();
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            // ANDROID_ID may be null, and JSONObject.put with a null value drops the key, so
            // deviceId can be missing.
            info.put("deviceId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("packageName", pkg.packageName);
            info.put("versionName", pkg.versionName);
            info.put("versionCode", pkg.versionCode);
            // getDisplayMetrics leaves out system decorations such as the navigation bar, so these
            // values can be smaller than the panel.
            info.put("screenWidth", dm.widthPixels);
            info.put("screenHeight", dm.heightPixels);
            return info.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
