// Stand-in for the JMessage IM SDK's internal user lookup on the server (the SDK and the IM server
// are not rebuilt here): with no server, the callback hears so.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;

public class GetUserInfoTask {
    private final GetUserInfoCallback callback;

    public GetUserInfoTask(String userName, String appKey, GetUserInfoCallback callback, boolean save, boolean refresh, boolean fromServer) {
        this.callback = callback;
    }

    public GetUserInfoTask(long uid, GetUserInfoCallback callback, boolean save, boolean refresh, boolean fromServer) {
        this.callback = callback;
    }

    public void execute() {
        callback.gotResult(JMessageClient.ERROR_NO_SERVER, "no IM server here", null);
    }
}
