// Stand-in for the JMessage IM SDK's internal protocol (the SDK and its IM connection are not
// rebuilt here): an event the server syncs: who did what to whom, when.
package cn.jpush.im.android.protocol.body.event;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

public class SyncEventItem {
    protected int eventType;
    protected long eventId;
    protected long fromUid;
    protected long gid;
    protected List<Long> toUidList = new ArrayList<>();
    protected int extra;
    protected int returnCode;
    protected long ctime;
    protected long ctimeMs;
    protected ByteString description = ByteString.EMPTY;
    protected long targetGid;
    protected long msgId;

    public int getEventType() {
        return eventType;
    }

    public long getEventId() {
        return eventId;
    }

    public long getFromUid() {
        return fromUid;
    }

    public long getGid() {
        return gid;
    }

    public List<Long> getToUidList() {
        return toUidList;
    }

    public int getExtra() {
        return extra;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public long getCtime() {
        return ctime;
    }

    public long getCtimeMs() {
        return ctimeMs;
    }

    public ByteString getDescription() {
        return description;
    }

    public long getTargetGid() {
        return targetGid;
    }

    public long getMsgId() {
        return msgId;
    }
}
