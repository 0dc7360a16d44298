// Stand-in for the JMessage IM SDK's internal store of list sync events (the SDK is not rebuilt
// here): the events handled, each once.
package cn.jpush.im.android.db;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.im.android.protocol.message.sync.SyncEventEntity;

public final class SyncEventStore {
    private static final SyncEventStore INSTANCE = new SyncEventStore();
    private final Set<Long> handled = new HashSet<>();

    public static SyncEventStore getInstance() {
        return INSTANCE;
    }

    public synchronized void onEventsHandled(long sequence, List<SyncEventEntity> events) {
        for (SyncEventEntity event : events) {
            handled.add(event.getEventId());
        }
    }
}
