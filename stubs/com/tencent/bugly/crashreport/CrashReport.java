// Stand-in for Tencent Bugly's CrashReport (a crash-report service, not rebuilt here): it keeps
// the context it was started with and reads the channel from the manifest's "channel" meta-data.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CrashReport {
    private static Context context;

    /**
     * Catches and sends no crash reports, unlike Bugly, which does once initCrashReport has run.
     */
    public static void initCrashReport(Context ctx) {
        context = ctx;
    }

    public static String getAppChannel() {
        if (context == null) {
            return null;
        }
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : String.valueOf(meta.get("channel"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
