// Stand-in for the JMessage IM SDK's internal session helper (the SDK is not rebuilt here): the
// session ends, as at logout.
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.api.JMessageClient;

public final class SessionHelper {
    public static void reset() {
        JMessageClient.logout();
    }
}
