/*
 * Static members only: update endpoints derived from HOST_UPDATE when the class loads, plus
 * lookups of application meta-data by key.
 */
package com.torrero.ysdk.constant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Host settings read from the manifest's meta-data, and the update server's base URL.
 */
public abstract class ApiConstant {

    /**
     * 更新服务器，系统属性 ApiConstant.HOST_UPDATE 可以指向别的地址
     */
    public static String HOST_UPDATE = System.getProperty("ApiConstant.HOST_UPDATE", "http://update.vendor.example/");
    /**
     * 应用更新检查
     */
    public static final String APP_VERSION = HOST_UPDATE + "update/appVersion";
    /**
     * 插件更新检查
     */
    public static final String PLUGIN_VERSION = HOST_UPDATE + "update/pluginVersion";

    public static final String APP_ID_KEY = "com.torrero.ysdk.APP_ID";
    public static final String TALKING_DATA_APP_ID_KEY = "TALKING_DATA_APP_ID";

    /**
     * 游戏AppId，没有配置时为空字符串
     */
    public static String getAppId(Context context) {
        return getMetaValue(context, APP_ID_KEY);
    }

    public static String getTalkingDataAppId(Context context) {
        return getMetaValue(context, TALKING_DATA_APP_ID_KEY);
    }

    /**
     * A numeric value in the manifest comes back as its text; a missing key gives "".
     */
    public static String getMetaValue(Context context, String key) {
        try {
            // Meta-data is read from the application element, and without the GET_META_DATA flag
            // the bundle would be null.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, which is treated like a missing
            // key.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf also covers non-string values, so a boolean true gives "true".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
