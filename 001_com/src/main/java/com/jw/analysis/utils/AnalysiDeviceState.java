/*
 * Collects device facts for statistics. The Android ID comes through a lazily made singleton bound
 * to the application context. MAC address, model, CPU and screen size come from static helpers
 * that take what they need. Lookups that can fail return an empty string or a fallback value
 * instead of throwing.
 */
package com.jw.analysis.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息
 */
public class AnalysiDeviceState {
    private static AnalysiDeviceState instance;
    private final Context context;

    private AnalysiDeviceState(Context context) {
        // Holding the application context keeps the singleton from keeping an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static synchronized AnalysiDeviceState get(Context context) {
        if (instance == null) {
            instance = new AnalysiDeviceState(context);
        }
        return instance;
    }

    /**
     * ANDROID_ID，取不到时为空字符串
     */
    public String getPhoneId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null, so callers always get a non-null string.
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // Any failure, including a missing Wi-Fi service, gives an empty string.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTvModelWithoutSpacing() {
        // Removes every whitespace character, so a model "A B 1" becomes "AB1".
        return Build.MODEL.replaceAll("\\s", "");
    }

    /**
     * /proc/cpuinfo 的 Hardware、model name 或 Processor 一行，读不到时为 Build.HARDWARE
     */
    public static String readCPUinfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines without a colon get an empty key and never match. A line "Hardware : X"
                // returns "X", the trimmed text after the first colon.
                int colon = line.indexOf(':');
                String key = colon < 0 ? "" : line.substring(0, colon).trim();
                if (key.equals("Hardware") || key.equals("model name") || key.equals("Processor")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // fall back below
        }
        // Reached when the file is unreadable or has none of the three keys.
        return Build.HARDWARE;
    }

    /**
     * [宽, 高]，屏幕的真实像素
     */
    public static int[] getResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the system bars, unlike getMetrics, so the size is the whole
        // panel.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
