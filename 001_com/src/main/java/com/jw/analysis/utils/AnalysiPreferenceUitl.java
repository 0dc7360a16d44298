/*
 * Wraps one private SharedPreferences file named jw_analysis behind a lazily made singleton, with
 * long and string reads and writes.
 */
package com.jw.analysis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计模块的偏好设置
 */
public class AnalysiPreferenceUitl {
    private static AnalysiPreferenceUitl instance;
    private final SharedPreferences sp;

    private AnalysiPreferenceUitl(Context context) {
        // Using the application context lets the singleton outlive whichever Activity first asked
        // for it.
        sp = context.getApplicationContext().getSharedPreferences("jw_analysis", Context.MODE_PRIVATE);
    }

    public static synchronized AnalysiPreferenceUitl getInstance(Context context) {
        if (instance == null) {
            instance = new AnalysiPreferenceUitl(context);
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void saveLong(String key, long value) {
        // apply() writes to disk in the background. A read right after sees the new value, but a
        // process kill before the write may lose it.
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
