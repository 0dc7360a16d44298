// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): one message of a
// conversation, numbered on this device.
package cn.jpush.im.android.api.model;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private static final AtomicInteger lastId = new AtomicInteger();

    private final transient Conversation conversation;
    private final transient String fromUser;
    protected transient MessageContent content;
    protected int id;
    protected long createTime = System.currentTimeMillis();
    protected Long serverMessageId = 0L;
    private transient BasicCallback onSendComplete;

    public Message(Conversation conversation, String fromUser, MessageContent content) {
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
        id = lastId.incrementAndGet();
    }

    public int getId() {
        return id;
    }

    public Long getServerMessageId() {
        return serverMessageId;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getFromUser() {
        return fromUser;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageContent getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendComplete;
    }
}
