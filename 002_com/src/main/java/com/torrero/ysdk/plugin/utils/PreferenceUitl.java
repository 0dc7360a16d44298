/*
 * Process-wide singleton over one private SharedPreferences file, with string and int get and save
 * calls. Every save uses apply, so the value updates in memory at once and is written to disk in
 * the background.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件的偏好设置
 */
public class PreferenceUitl {
    private static PreferenceUitl instance;
    private final SharedPreferences sp;

    private PreferenceUitl(Context context) {
        // Uses the application context so the Activity passed on the first call is not retained.
        sp = context.getApplicationContext().getSharedPreferences("uhao_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUitl getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUitl(context);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
