// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): the conversations of this
// device, kept in memory, each with its messages in the order they came. The SDK's own
// conversation class overrides these methods.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;
import cn.jpush.im.api.BasicCallback;

/**
 * Conversations and their messages live only in this static map, so they are gone when the process
 * ends; the SDK keeps them in a local database that survives restarts.
 */
public abstract class Conversation {
    private static final Map<String, Conversation> all = new LinkedHashMap<>();

    protected String id;
    protected ConversationType type;
    protected String targetId;
    protected Object targetInfo;
    protected Message latestMessage;
    protected String latestText;
    protected ContentType latestType;
    protected long lastMsgDate;
    protected int unReadMsgCnt;
    protected String title;
    protected String extra;
    protected File avatar;
    private String appKey;
    private final List<Message> messages = new ArrayList<>();

    private static String key(ConversationType type, String target) {
        return type + "/" + target;
    }

    public static synchronized Conversation createSingleConversation(String userName, String appKey) {
        return create(ConversationType.single, userName, appKey);
    }

    public static synchronized Conversation createGroupConversation(long groupId) {
        return create(ConversationType.group, String.valueOf(groupId), "");
    }

    private static Conversation create(ConversationType type, String target, String appKey) {
        Conversation conversation = all.get(key(type, target));
        if (conversation == null) {
            conversation = new Stored();
            conversation.id = key(type, target);
            conversation.type = type;
            conversation.targetId = target;
            conversation.title = target;
            conversation.appKey = appKey;
            all.put(key(type, target), conversation);
        }
        return conversation;
    }

    public static synchronized Conversation find(ConversationType type, String target) {
        return all.get(key(type, target));
    }

    public static synchronized boolean delete(ConversationType type, String target) {
        return all.remove(key(type, target)) != null;
    }

    public static synchronized List<Conversation> list() {
        return new ArrayList<>(all.values());
    }

    public String getId() {
        return id;
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return appKey;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public File getAvatarFile() {
        return avatar;
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public String getLatestText() {
        return latestText;
    }

    public ContentType getLatestType() {
        return latestType;
    }

    public synchronized void add(Message message) {
        messages.add(message);
        latestMessage = message;
        latestType = message.getContentType();
        latestText = message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText() : "";
        lastMsgDate = message.getCreateTime();
    }

    public synchronized Message getLatestMessage() {
        return latestMessage;
    }

    public synchronized Message getMessage(int messageId) {
        for (Message message : messages) {
            if (message.getId() == messageId) {
                return message;
            }
        }
        return null;
    }

    public synchronized Message getMessage(long serverMessageId) {
        for (Message message : messages) {
            if (message.getServerMessageId() == serverMessageId) {
                return message;
            }
        }
        return null;
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    private static List<Message> page(List<Message> ordered, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), ordered.size());
        int to = Math.min(from + Math.max(limit, 0), ordered.size());
        return new ArrayList<>(ordered.subList(from, to));
    }

    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> newest = new ArrayList<>(messages);
        Collections.reverse(newest);
        return page(newest, offset, limit);
    }

    public synchronized List<Message> getMessagesFromOldest(int offset, int limit) {
        return page(messages, offset, limit);
    }

    public synchronized boolean deleteMessage(int messageId) {
        Message message = getMessage(messageId);
        if (message == null) {
            return false;
        }
        messages.remove(message);
        latestMessage = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        return true;
    }

    public synchronized boolean deleteAllMessage() {
        messages.clear();
        latestMessage = null;
        return true;
    }

    public Message createSendMessage(MessageContent content) {
        return createSendMessage(content, null);
    }

    public Message createSendMessage(MessageContent content, String fromName) {
        return createSendMessage(content, null, fromName);
    }

    /**
     * The atList argument is ignored here, so the message @-mentions no one; the SDK records the
     * listed users on the message.
     */
    public Message createSendMessage(MessageContent content, List<UserInfo> atList, String fromName) {
        UserInfo me = JMessageClient.getMyInfo();
        Message message = new Message(this, fromName != null ? fromName : me == null ? null : me.getUserName(), content);
        add(message);
        return message;
    }

    /**
     * Builds the same plain message as createSendMessage in this stub; the SDK marks the message
     * as mentioning every group member.
     */
    public Message createSendMessageAtAllMember(MessageContent content, String fromName) {
        return createSendMessage(content, null, fromName);
    }

    public Message createSendTextMessage(String text) {
        return createSendTextMessage(text, null);
    }

    public Message createSendTextMessage(String text, String fromName) {
        return createSendMessage(new TextContent(text), fromName);
    }

    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {
        return createSendCustomMessage(values, null);
    }

    public Message createSendCustomMessage(Map<? extends String, ? extends String> values, String fromName) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return createSendMessage(content, fromName);
    }

    public Message createSendImageMessage(File image) throws FileNotFoundException {
        return createSendImageMessage(image, null);
    }

    public Message createSendImageMessage(File image, String fromName) throws FileNotFoundException {
        return createSendMessage(new ImageContent(image), fromName);
    }

    public Message createSendVoiceMessage(File file, int duration) throws FileNotFoundException {
        return createSendVoiceMessage(file, duration, null);
    }

    public Message createSendVoiceMessage(File file, int duration, String fromName) throws FileNotFoundException {
        return createSendMessage(new VoiceContent(file, duration), fromName);
    }

    public Message createSendFileMessage(File file, String fileName) throws FileNotFoundException, JMFileSizeExceedException {
        return createSendFileMessage(file, fileName, null);
    }

    public Message createSendFileMessage(File file, String fileName, String fromName) throws FileNotFoundException, JMFileSizeExceedException {
        return createSendMessage(new FileContent(file, fileName), fromName);
    }

    public Message createLocationMessage(double latitude, double longitude, int scale, String address) {
        return createSendMessage(new LocationContent(latitude, longitude, scale, address));
    }

    /**
     * Always returns true and changes only the in-memory content; the SDK also writes the extra to
     * its local store.
     */
    public boolean updateMessageExtra(Message message, String key, String value) {
        message.getContent().setStringExtra(key, value);
        return true;
    }

    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        message.getContent().setBooleanExtra(key, value);
        return true;
    }

    public boolean updateMessageExtra(Message message, String key, Number value) {
        message.getContent().setNumberExtra(key, value);
        return true;
    }

    public boolean updateMessageExtras(Message message, Map<String, String> extras) {
        message.getContent().setExtras(extras);
        return true;
    }

    /** Takes back a message of this conversation; the server is not here, so only this copy goes. */
    public void retractMessage(Message message, BasicCallback callback) {
        boolean removed = message != null && deleteMessage(message.getId());
        callback.gotResult(removed ? 0 : JMessageClient.ERROR_NO_SUCH_MESSAGE, removed ? "Success" : "no such message");
    }

    public synchronized boolean resetUnreadCount() {
        unReadMsgCnt = 0;
        return true;
    }

    public synchronized boolean setUnReadMessageCnt(int count) {
        if (count < 0) {
            return false;
        }
        unReadMsgCnt = count;
        return true;
    }

    public boolean updateConversationExtra(String conversationExtra) {
        if (conversationExtra == null) {
            return false;
        }
        extra = conversationExtra;
        return true;
    }

    private static class Stored extends Conversation {
    }
}
