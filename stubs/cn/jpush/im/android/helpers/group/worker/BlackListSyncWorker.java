// Stand-in for the JMessage IM SDK's internal blacklist sync (the SDK is not rebuilt here): users
// of events of content type 1 go on the blacklist, those of type 2 come off it.
package cn.jpush.im.android.helpers.group.worker;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.db.UserInfoStore;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.protocol.message.sync.SyncEventEntity;
import cn.jpush.im.api.BasicCallback;

public class BlackListSyncWorker implements SyncWorker {
    private final List<SyncEventEntity> events;
    private final List<Long> added = new ArrayList<>();
    private final List<Long> removed = new ArrayList<>();

    public BlackListSyncWorker(List<SyncEventEntity> events) {
        this.events = events;
    }

    @Override
    public void prepare() {
        for (SyncEventEntity event : events) {
            if (event.getContentType() == 1) {
                added.addAll(event.getTargetIds());
                removed.removeAll(event.getTargetIds());
            } else if (event.getContentType() == 2) {
                removed.addAll(event.getTargetIds());
                added.removeAll(event.getTargetIds());
            }
        }
    }

    @Override
    public void handle(BasicCallback callback) {
        UserInfoStore.updateBlacklistedAll(added, true);
        UserInfoStore.updateBlacklistedAll(removed, false);
        ConfigUtil.invokeCallback(callback, 0, "Success");
    }
}
