// Stand-in for the JMessage IM SDK's internal user name sync (the SDK is not rebuilt here): the
// users the events name are looked up again.
package cn.jpush.im.android.helpers.group.worker;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.converter.UserChangeNotifier;
import cn.jpush.im.android.protocol.message.sync.SyncEventEntity;
import cn.jpush.im.api.BasicCallback;

public class UserNamesSyncWorker implements SyncWorker {
    private final List<SyncEventEntity> events;
    private final List<Long> uids = new ArrayList<>();

    public UserNamesSyncWorker(List<SyncEventEntity> events) {
        this.events = events;
    }

    @Override
    public void prepare() {
        for (SyncEventEntity event : events) {
            uids.addAll(event.getTargetIds());
        }
    }

    @Override
    public void handle(final BasicCallback callback) {
        UserChangeNotifier.refreshUsers(uids, new UserChangeNotifier.Listener() {
            @Override
            public void gotResult(int status, String desc, List<String> userNames) {
                ConfigUtil.invokeCallback(callback, status, desc);
            }
        });
    }
}
