// Stand-in for the JMessage IM SDK's internal record of handled sync events (the SDK is not
// rebuilt here): an event seen once is not handled again.
package cn.jpush.im.android.db;

import java.util.HashSet;
import java.util.Set;

public final class ContactEventRecorder {
    private static final ContactEventRecorder INSTANCE = new ContactEventRecorder();
    private final Set<Long> eventIds = new HashSet<>();

    public static ContactEventRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isRecorded(long eventId) {
        return eventIds.contains(eventId);
    }

    public synchronized void record(long groupId, long eventId, long ctime) {
        eventIds.add(eventId);
    }
}
