// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): the friend list, empty, as
// nothing here can add a friend.
package cn.jpush.im.android.api;

import cn.jpush.im.api.BasicCallback;

public class ContactManager {
    /**
     * Succeeds at once with no list, unlike JMessage, which fetches the friends from its server.
     */
    public static void getFriendList(BasicCallback callback) {
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }
}
