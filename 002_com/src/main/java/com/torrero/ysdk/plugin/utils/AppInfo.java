/*
 * Returns the installed package's versionCode from PackageManager, or 0 when the lookup throws for
 * any reason, so 0 also stands for failure.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * 获取 versionCode
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            PackageInfo packageInfos = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            verCode = packageInfos.versionCode;
        } catch (Exception e) {
        }

        return verCode;
    }
}
