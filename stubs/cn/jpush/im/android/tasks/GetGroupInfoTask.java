// Stand-in for the JMessage IM SDK's internal group lookup on the server (the SDK and the IM
// server are not rebuilt here): with no server, the callback, if any, hears so.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;

public class GetGroupInfoTask {
    private final GetGroupInfoCallback callback;

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean fromServer) {
        this.callback = callback;
    }

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean fromServer, boolean save) {
        this.callback = callback;
    }

    public void execute() {
        if (callback != null) {
            callback.gotResult(JMessageClient.ERROR_NO_SERVER, "no IM server here", null);
        }
    }
}
