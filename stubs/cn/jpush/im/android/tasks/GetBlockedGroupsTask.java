// Stand-in for the JMessage IM SDK's internal fetch of the list of blocked groups from the server (the SDK and
// the IM server are not rebuilt here): with no server, the callback, if any, hears so.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.api.BasicCallback;

public class GetBlockedGroupsTask {
    private final BasicCallback callback;

    public GetBlockedGroupsTask(BasicCallback callback, boolean fromServer) {
        this.callback = callback;
    }

    public void execute() {
        ConfigUtil.invokeCallback(callback, JMessageClient.ERROR_NO_SERVER, "no IM server here");
    }
}
