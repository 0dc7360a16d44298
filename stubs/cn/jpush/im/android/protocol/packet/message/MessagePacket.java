// Stand-in for the JMessage IM SDK's internal protocol (the SDK and its IM connection are not
// rebuilt here): a message pushed by the server, its body JSON.
package cn.jpush.im.android.protocol.packet.message;

import com.google.protobuf.ByteString;

public class MessagePacket {
    protected long fromUid;
    protected ByteString content = ByteString.EMPTY;
    protected long ctime;
    protected long msgId;

    public long getFromUid() {
        return fromUid;
    }

    public ByteString getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public long getMsgId() {
        return msgId;
    }
}
