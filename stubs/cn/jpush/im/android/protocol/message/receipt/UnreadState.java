// Stand-in for the JMessage IM SDK's internal protocol (the SDK and its IM connection are not
// rebuilt here): how many have not read a sent message yet, as of when.
package cn.jpush.im.android.protocol.message.receipt;

public class UnreadState {
    protected long serverMessageId;
    protected int unreceiptCount;
    protected long unreceiptMtime;

    public long getServerMessageId() {
        return serverMessageId;
    }

    public int getUnreceiptCount() {
        return unreceiptCount;
    }

    public long getUnreceiptMtime() {
        return unreceiptMtime;
    }
}
