// Stand-in for the JMessage IM SDK's internal session (the SDK is not rebuilt here): who is
// logged in, as JMessageClient and the core know it.
package cn.jpush.im.android;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

public class UserSession {
    private static int statusFlag;

    public static String getAppKey() {
        return JCoreInterface.getAppKey();
    }

    public static long getUid() {
        return JCoreInterface.getUid();
    }

    public static UserInfo getCurrentUser() {
        return JMessageClient.getMyInfo();
    }

    public static String getUserName() {
        UserInfo me = getCurrentUser();
        return me == null ? null : me.getUserName();
    }

    public static void setStatusFlag(int flag) {
        statusFlag = flag;
    }
}
