// Stand-in for the JPush core (a push and IM service, not rebuilt here): the app key from the
// manifest's JPUSH_APPKEY and the number of the IM user logged in (0 for none).
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class JCoreInterface {
    private static String appKey = "";
    private static long uid;

    public static void setAppKey(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appKey = metaData == null ? "" : metaData.getString("JPUSH_APPKEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            appKey = "";
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setUid(long uid) {
        JCoreInterface.uid = uid;
    }

    public static long getUid() {
        return uid;
    }
}
