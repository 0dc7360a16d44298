/*
 * Singleton that supplies the device's ANDROID_ID, plus static helpers for the device model and
 * the app label. Only getPhoneId uses the stored context; the static methods work without calling
 * get.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备标识与应用名称
 */
public class DeviceState {
    private static DeviceState instance;
    private final Context context;

    private DeviceState(Context context) {
        // Keeps the application context so the singleton never holds an Activity. Only the context
        // from the first get call is used.
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceState get(Context context) {
        if (instance == null) {
            instance = new DeviceState(context);
        }
        return instance;
    }

    /**
     * 设备 id：ANDROID_ID，取不到时为空字符串
     */
    public String getPhoneId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
