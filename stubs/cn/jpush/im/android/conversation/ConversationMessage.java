// Stand-in for the JMessage IM SDK's internal message record (the SDK is not rebuilt here): a
// message with its sender, target and state. A received one is read from the server's JSON,
// whose fields carry the names below.
package cn.jpush.im.android.conversation;

import com.google.gson.JsonElement;

import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public class ConversationMessage extends Message {
    private int version = 1;
    private String targetID;
    private ConversationType targetType;
    private String targetAppKey;
    private String targetName;
    private String fromID;
    private String fromAppKey;
    private String fromName;
    private String typeString;
    private JsonElement msgBody;
    private List<Long> atList;
    private transient String receiverAppKey;
    private transient ContentType contentType;
    private transient String contentTypeName;
    private transient MessageDirect direct;
    private transient MessageStatus status;
    private transient Object targetInfo;
    private transient MessageSendingOptions sendingOptions;
    private transient Integer fromNameFlag;
    private transient int haveRead;
    private transient int unreceiptCnt;
    private transient long unreceiptMtime;
    public transient String ownerAppKey;
    public transient String originalJson;

    public ConversationMessage(MessageDirect direct, MessageContent content, String senderAppKey, String receiverAppKey,
                               String fromName, String targetId, String targetAppKey, String targetName,
                               ConversationType targetType, List<Long> atList) {
        super(null, fromName, content);
        this.direct = direct;
        this.fromAppKey = senderAppKey;
        this.receiverAppKey = receiverAppKey;
        this.fromName = fromName;
        this.targetID = targetId;
        this.targetAppKey = targetAppKey;
        this.targetName = targetName;
        this.targetType = targetType;
        this.atList = atList;
    }

    /** Fills in what the content gives: its type, by value and by name. */
    public void init() {
        contentType = content.getContentType();
        contentTypeName = contentType.toString();
        typeString = contentTypeName;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setContentTypeName(String contentTypeName) {
        this.contentTypeName = contentTypeName;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setServerMessageId(Long serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    public int getVersion() {
        return version;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    public void setTargetType(ConversationType targetType) {
        this.targetType = targetType;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getFromID() {
        return fromID;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public void setFromAppKey(String fromAppKey) {
        this.fromAppKey = fromAppKey;
    }

    public String getFromName() {
        return fromName;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public com.google.gson.jpush.JsonElement getMsgBody() {
        return msgBody == null ? null : new com.google.gson.jpush.JsonElement(msgBody.toString());
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public void setDirect(MessageDirect direct) {
        this.direct = direct;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setMessageSendingOptions(MessageSendingOptions sendingOptions) {
        this.sendingOptions = sendingOptions;
    }

    public void setFromNameFlag(Integer fromNameFlag) {
        this.fromNameFlag = fromNameFlag;
    }

    public void setHaveRead(int haveRead) {
        this.haveRead = haveRead;
    }

    public void setUnreceiptCnt(int unreceiptCnt) {
        this.unreceiptCnt = unreceiptCnt;
    }

    public long getUnreceiptMtime() {
        return unreceiptMtime;
    }

    public void setUnreceiptMtime(long unreceiptMtime) {
        this.unreceiptMtime = unreceiptMtime;
    }
}
