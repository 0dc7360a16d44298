// Stand-in for the JMessage IM SDK's internal protocol (the SDK and its IM connection are not
// rebuilt here): a change to a friend, black, no-disturb or blocked-group list.
package cn.jpush.im.android.protocol.message.sync;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

public class SyncEventEntity {
    protected long syncType;
    protected Long eventId;
    protected long operatorUid;
    protected long updateTime;
    protected long sequence;
    protected int opType;
    protected int contentType;
    protected ByteString content = ByteString.EMPTY;
    protected List<Long> targetIds = new ArrayList<>();

    public long getSyncType() {
        return syncType;
    }

    public Long getEventId() {
        return eventId;
    }

    public long getOperatorUid() {
        return operatorUid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getSequence() {
        return sequence;
    }

    public int getOpType() {
        return opType;
    }

    public int getContentType() {
        return contentType;
    }

    public ByteString getContent() {
        return content;
    }

    public List<Long> getTargetIds() {
        return targetIds;
    }
}
