// Stand-in for the JMessage IM SDK's internal batch group lookup on the server (the SDK and the
// IM server are not rebuilt here): with no server, the callback hears so.
package cn.jpush.im.android.tasks;

import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;

public class GetGroupInfoListTask {
    public interface GetGroupInfoInBatchCallback {
        void gotResult(int status, String desc, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups);
    }

    private final GetGroupInfoInBatchCallback callback;

    public GetGroupInfoListTask(long uid, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups,
                                GetGroupInfoInBatchCallback callback, boolean fromServer) {
        this.callback = callback;
    }

    public void execute() {
        callback.gotResult(JMessageClient.ERROR_NO_SERVER, "no IM server here", null);
    }
}
