package cn.jpush.im.android.conversation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.ContextHolder;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.protocol.message.receipt.UnreadState;
import cn.jpush.im.android.common.ConversationCleaner;
import cn.jpush.im.android.db.MessageStore;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.db.DbHelper;
import cn.jpush.im.android.db.GroupInfoManager;
import cn.jpush.im.android.db.TaskFactory;
import cn.jpush.im.android.db.UserInfoStore;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.android.converter.SelectionBuilder;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.MessageHelper;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ConversationImpl extends Conversation implements Serializable {
    private static final Object unreadLock = new Object();
    private static final String[] strings;


    private String targetName = "";

    private Set<Long> messageIdSet = null;

    protected String targetAppKey = "";

    public ConversationImpl() {
        id = UUID.randomUUID().toString();
    }

    private Message buildSendMessage(MessageContent content, List<UserInfo> atList, boolean isAtAll, String fromName) {
        if (!ConfigUtil.checkInitState(strings[31], null)) {
            return null;
        }
        if (content == null) {
            Logger.error(strings[2], strings[30]);
            return null;
        }

        List<Long> atMemberIDList = null;

        // 表示是要 @成员，需要填充 member 信息
        if (atList != null && !atList.isEmpty() && type == ConversationType.group) {
            atMemberIDList = new ArrayList<Long>();
            for (UserInfo atInfo : atList) {
                atMemberIDList.add(atInfo.getUserID());
            }
        }

        if (isAtAll) {
            atMemberIDList = new ArrayList<Long>();
            atMemberIDList.add(1L);
        }


        boolean hasFromName = !TextUtils.isEmpty(fromName);

        long nowTime = ConfigUtil.getCurrentTime();
        if (!ConfigUtil.checkInitState(strings[31], null)) {
            return null;
        }
        if (content == null) {
            Logger.error(strings[2], strings[30]);
            return null;
        } else {
            String sendUserName = null;
            if (!TextUtils.isEmpty(fromName)) {
                sendUserName = fromName;
            } else {
                UserEntity user = (UserEntity) JMessageClient.getMyInfo();
                if (null != user) {
                    sendUserName = user.getDisplayName(false);
                }
            }

            String senderAppKey = UserSession.getAppKey();

            if (TextUtils.isEmpty(targetName)) {
                targetName = getDisplayName();
            }

            ConversationMessage newMsg = newMessage(MessageDirect.send, content, sendUserName, senderAppKey, JCoreInterface.getAppKey(),
                    nowTime, 0, "", atMemberIDList);
            newMsg.setFromNameFlag(hasFromName ? 1 : 0);
            saveMessage(newMsg);
            return newMsg;
        }

    }

    private void updateUnreadCount(int unreadCount, int newUnreadCount) {
        setUnReadMessageCnt(newUnreadCount);
        if (unreadCount != newUnreadCount) {
            ConversationRefreshEvent event = new ConversationRefreshEvent(this, ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED);
            EventBus.getDefault().post(event);
        }

        if (newUnreadCount <= 0) {
            ConversationCleaner.getInstance().clear(getTargetId(), getTargetAppKey());
        }
        Logger.debug(strings[2], new StringBuilder(strings[56]).append(unReadMsgCnt).toString());

    }

    private boolean updateReceiptCount(long messageId, int unreceiptCnt, long lastTeceiptTime) {
        if (!ConfigUtil.checkInitState(strings[34], null)) {
            return false;
        }
        try {
            return MessageStore.updateUnreceipt(messageTableName, messageId, unreceiptCnt,
                    lastTeceiptTime);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    private List<Long> loadMessageIds(int offset) {
        if (!ConfigUtil.checkInitState(strings[67], null)) return null;

        try {
            return MessageStore.queryServerMessageIds(offset, messageTableName);
        } catch (SQLiteException e) {
            e.printStackTrace();

        }
        return null;
    }

    private ConversationMessage newMessage(MessageDirect direction, MessageContent content, String fromName, String senderAppKey, String receiverAppKey, long generateTime, long serverMsgID, String ownerAppkey, List<Long> atList) {

        if (TextUtils.isEmpty(targetName)) {
            targetName = getDisplayName();
        }

        ConversationMessage message = new ConversationMessage(direction, content, senderAppKey, receiverAppKey,
                fromName, targetId, targetAppKey, targetName, type, atList);

        message.init();
        message.setServerMessageId(serverMsgID);
        message.ownerAppKey = ownerAppkey;

        if (0 == generateTime) {
            message.setCreateTime(ConfigUtil.getCurrentTime());
        } else {
            message.setCreateTime(generateTime);
        }
        message.setTargetInfo(getTargetInfo());
        return message;


    }

    public Task<Long> addMessageIdRecord(long messageId, long targetId) {
        if (null == messageIdSet) {
            messageIdSet = TaskFactory.loadMessageIdSet(ownerUsername);
        }
        ConfigUtil.syncMessageIdSet(messageIdSet, ownerUsername);
        boolean addSuccess = messageIdSet.add(messageId);
        if (addSuccess) {
            Task<Long> result = TaskFactory.insertMessageId(messageId, targetId, ownerUsername);
            return result;
        }
        return null;
    }

    public Task<Void> updateReceipts(Collection<UnreadState> orderReceiptList) {

        if (!ConfigUtil.checkInitState(strings[66], null)) return null;

        // 现在只需要修改这条在内存中的消息, 数据库中的会在表中一次操作,不需要逐条修改。
        // 即使消息不在内存中,仍然需要更新数据库。
        for (UnreadState unreadState : orderReceiptList) {
            //找到服务器消息id相同的消息,更新信息
            ConversationMessage message = (ConversationMessage) getLatestMessage();
            if (null != message && unreadState.getServerMessageId() == message.getServerMessageId().longValue()) {
                message.setUnreceiptCnt(unreadState.getUnreceiptCount());
                message.setUnreceiptMtime(unreadState.getUnreceiptMtime());
            }
        }


        Task<Void> task = null;
        try {
            task = MessageStore.updateReceipts(messageTableName, orderReceiptList)
                    .continueWith(new Continuation() {
                        @Override
                        public Object then(Task task) throws Exception {

                            final List<Message> messagesAffected = (List<Message>) task.getResult();
                            if (null != messagesAffected && !messagesAffected.isEmpty()) {
                                MessageReceiptStatusChangeEvent event = new MessageReceiptStatusChangeEvent(ConversationImpl.this, messagesAffected);
                                EventBus.getDefault().post(event);
                            }
                            return null;
                        }
                    });
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return task;

    }

    @Override
    public Message createLocationMessage(double latitude, double longitude,
                                         int scale, String address) {
        MessageContent content = new LocationContent(latitude, longitude,
                scale, address);
        return createSendMessage(content);
    }

    @Override
    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {

        return createSendCustomMessage(values, null);
    }

    /**
     * 创建自定义消息，需要使用者定义所有键值对
     *
     * @param values   自定义键值对
     * @param fromName 发送时的姓名
     * @return 发送的自定义消息
     */
    @Override
    public Message createSendCustomMessage(Map<? extends String, ? extends String> values, String fromName) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return createSendMessage(content, fromName);
    }

    @Override
    public Message createSendFileMessage(File file, String fileName)
            throws FileNotFoundException, JMFileSizeExceedException {
        return createSendFileMessage(file, fileName, null);
    }

    @Override
    public Message createSendFileMessage(File file, String fileName,
                                         String fromName) throws FileNotFoundException, JMFileSizeExceedException {
        MessageContent content = new FileContent(file, fileName);

        return createSendMessage(content, fromName);
    }

    @Override
    public Message createSendImageMessage(File image)
            throws FileNotFoundException {
        return createSendImageMessage(image, null);
    }

    @Override
    public Message createSendImageMessage(File image, String fromName)
            throws FileNotFoundException {
        MessageContent content = new ImageContent(image);

        return createSendMessage(content, fromName);
    }

    /**
     * 创建消息
     *
     * @param content 消息体
     * @return 创建的消息
     */
    @Override
    public Message createSendMessage(MessageContent content) {
        return createSendMessage(content, null);
    }

    @Override
    public Message createSendMessage(
            MessageContent content, String fromName) {
        return createSendMessage(content, null, fromName);

    }

    /**
     * 创建群@消息
     *
     * @param content 消息体
     * @param atList  @用户列表
     * @return 创建的消息
     */
    @Override
    public Message createSendMessage(MessageContent content, List<UserInfo> atList, String fromName) {
        return buildSendMessage(content, atList, false, fromName);
    }

    @Override
    public Message createSendMessageAtAllMember(MessageContent content, String fromName) {
        return buildSendMessage(content, null, true, fromName);
    }

    @Override
    public Message createSendTextMessage(String text) {
        return createSendTextMessage(text, null);
    }

    @Override
    public Message createSendTextMessage(String text, String fromName) {
        MessageContent content = new TextContent(text);
        return createSendMessage(content, fromName);

    }

    @Override
    public Message createSendVoiceMessage(File file, int duration)
            throws FileNotFoundException {
        return createSendVoiceMessage(file, duration, null);
    }

    @Override
    public Message createSendVoiceMessage(File file, int duration,
                                          String fromName) throws FileNotFoundException {
        MessageContent content = new VoiceContent(file, duration);
        return createSendMessage(content, fromName);
    }

    @Override
    public boolean deleteAllMessage() {
        if (!ConfigUtil.checkInitState(strings[46], null)) {
            return false;
        }
        boolean deleted = false;
        try {
            deleted = MessageStore.deleteAllMessages(messageTableName);
            if (deleted) {
                resetUnreadCount();
                ConversationManager.getInstance().setLastMessage(type, targetId, targetAppKey, (ConversationMessage) null);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return deleted;
    }

    @Override
    public boolean deleteMessage(int messageId) {
        if (!ConfigUtil.checkInitState(strings[14], null)) {
            return false;
        }
        boolean deleted = false;
        try {
            deleted = MessageStore.deleteMessage(messageId, messageTableName);
            if (deleted) {
                //更新最后一条消息
                ConversationMessage latestMsg = MessageStore.queryLatestMessage(getTargetInfo(), type, messageTableName);
                ConversationManager.getInstance().setLastMessage(type, targetId, targetAppKey, latestMsg);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return deleted;
    }

    @Override
    public List<Message> getAllMessage() {
        if (!ConfigUtil.checkInitState(strings[0], null)) {
            return null;
        }
        try {
            return MessageStore.queryAllMessages(new ArrayList<Message>(), getTargetInfo(), type, messageTableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getLastMsgDate() {
        return lastMsgDate;
    }

    @Override
    public Message getLatestMessage() {
        if (!ConfigUtil.checkInitState(strings[15], null)) {
            return null;
        }
        if (latestMessage != null) {
            return latestMessage;
        }

        try {
            ConversationMessage latestMsg = MessageStore.queryLatestMessage(getTargetInfo(), type, messageTableName);
            if (latestMsg != null) {
                String displayName = getDisplayName();
                latestMsg.setTargetName(displayName);
            }
            return latestMsg;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getLatestText() {
        return latestText;
    }

    @Override
    public ContentType getLatestType() {
        return latestType;
    }

    @Override
    public Message getMessage(int messageId) {
        if (!ConfigUtil.checkInitState(strings[13], null)) {
            return null;
        }
        Message latestMessage = getLatestMessage();
        if (latestMessage != null) {
            if (latestMessage.getId() == messageId) {
                return latestMessage;
            }
        }

        try {
            return MessageStore.queryMessage(messageId, getTargetInfo(), type, messageTableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Message getMessage(long serverMessageId) {
        if (!ConfigUtil.checkInitState(strings[13], null)) {
            return null;
        }
        Message latestMessage = getLatestMessage();
        if (latestMessage != null) {
            if (serverMessageId == latestMessage.getServerMessageId()) {
                return latestMessage;
            }
        }

        try {
            return MessageStore.queryMessageByServerId(serverMessageId, getTargetInfo(), type, messageTableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        if (!ConfigUtil.checkInitState(strings[62], null)) return null;

        try {
            return MessageStore.queryMessages(new ArrayList<Message>(),
                    strings[61], offset, limit, getTargetInfo(), type, messageTableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Message> getMessagesFromOldest(int offset, int limit) {
        if (!ConfigUtil.checkInitState(strings[50], null)) return null;
        try {
            return MessageStore.queryMessages(new ArrayList<Message>(),
                    strings[49], offset, limit, getTargetInfo(), type, messageTableName);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getTargetAppKey() {
        if (targetAppKey == null) {
            Logger.warn(strings[2], strings[51]);
            return type == ConversationType.single ? JCoreInterface.getAppKey() : "";
        }
        return targetAppKey;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public Object getTargetInfo() {
        if (!ConfigUtil.checkInitState(strings[23], null)) {
            return null;
        }
        if (targetInfo != null) {
            return targetInfo;
        }
        //如果还没有拿到targetInfo，就重新去取一下
        if (type == ConversationType.single) {
            targetInfo = UserInfoStore.getInstance().getUserByName(targetId, targetAppKey);
            if (targetInfo == null) {
                Logger.debug(strings[2], strings[21]);
                UserEntity newUserInfo = new UserEntity();
                newUserInfo.setUserName(targetId);
                newUserInfo.setAppKey(targetAppKey);
                targetInfo = newUserInfo;
                new GetUserInfoTask(targetId, targetAppKey, new GetUserInfoCallback(false) {
                    private final String[] logStrings;

                    {
                        String[] decodedStrings = new String[2];
                        String encoded = "";
                        int selector = -1;
                        int index = 0;
                        decode:
                        while (true) {
                            char[] chars = encoded.toCharArray();
                            int length = chars.length;
                            int position = 0;
                            int key;
                            boolean decodeNext = length <= 1;
                            while (true) {
                                if (decodeNext) {
                                    switch (position % 5) {
                                        case 0:
                                            key = 84;
                                            break;
                                        case 1:
                                            key = 82;
                                            break;
                                        case 2:
                                            key = 48;
                                            break;
                                        case 3:
                                            key = 61;
                                            break;
                                        default:
                                            key = 49;
                                    }
                                    chars[position] = (char) (chars[position] ^ key);
                                    position++;
                                    decodeNext = false;
                                    continue;
                                }
                                if (length <= position) {
                                    String plain = new String(chars).intern();
                                    switch (selector) {
                                        case 0:
                                            decodedStrings[index] = plain;
                                            logStrings = decodedStrings;
                                            break decode;
                                        default:
                                            decodedStrings[index] = plain;
                                            encoded = "";
                                            selector = 0;
                                            index = 1;
                                            continue decode;
                                    }
                                }
                                decodeNext = true;
                            }
                        }
                    }

                    @Override
                    public void gotResult(int status, String desc,
                                          UserInfo userInfo) {
                        if (status == 0) {
                            ((UserEntity) targetInfo).copyFrom((UserEntity) userInfo, false, false, false);
                            ConversationRefreshEvent event = new ConversationRefreshEvent(ConversationImpl.this,
                                    ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED);
                            EventBus.getDefault().post(event);
                        } else {
                            targetInfo = null;
                            Logger.warn(logStrings[0], logStrings[1]);
                        }
                    }
                }, true, false, true).execute();
            }
            return targetInfo;
        } else if (type == ConversationType.group) {
            targetInfo = GroupInfoManager.queryGroupInfo(Long.parseLong(targetId));
            if (targetInfo == null) {
                GroupInfoImpl newGroupInfo = new GroupInfoImpl();
                newGroupInfo.setGroupID(Long.parseLong(targetId));
                targetInfo = newGroupInfo;
                GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask(Long.parseLong(targetId), new GetGroupInfoCallback(false) {
                    private final String[] logStrings;

                    {
                        String[] decodedStrings = new String[2];
                        String encoded = "";
                        int selector = -1;
                        int index = 0;
                        decode:
                        while (true) {
                            char[] chars = encoded.toCharArray();
                            int length = chars.length;
                            int position = 0;
                            int key;
                            boolean decodeNext = length <= 1;
                            while (true) {
                                if (decodeNext) {
                                    switch (position % 5) {
                                        case 0:
                                            key = 90;
                                            break;
                                        case 1:
                                            key = 13;
                                            break;
                                        case 2:
                                            key = 62;
                                            break;
                                        case 3:
                                            key = 50;
                                            break;
                                        default:
                                            key = 101;
                                    }
                                    chars[position] = (char) (chars[position] ^ key);
                                    position++;
                                    decodeNext = false;
                                    continue;
                                }
                                if (length <= position) {
                                    String plain = new String(chars).intern();
                                    switch (selector) {
                                        case 0:
                                            decodedStrings[index] = plain;
                                            logStrings = decodedStrings;
                                            break decode;
                                        default:
                                            decodedStrings[index] = plain;
                                            encoded = "";
                                            selector = 0;
                                            index = 1;
                                            continue decode;
                                    }
                                }
                                decodeNext = true;
                            }
                        }
                    }

                    @Override
                    public void gotResult(int status, String desc,
                                          GroupInfo groupInfo) {
                        if (status == 0) {
                            ((GroupInfoImpl) targetInfo).copyFrom((GroupInfoImpl) groupInfo);
                            ConversationRefreshEvent event = new ConversationRefreshEvent(ConversationImpl.this,
                                    ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED);
                            EventBus.getDefault().post(event);
                        } else {
                            targetInfo = null;
                            Logger.warn(logStrings[1], logStrings[0]);
                        }
                    }
                }, false);
                getGroupInfoTask.execute();
            }
            return targetInfo;
        } else {
            Logger.warn(strings[2], strings[22]);
        }
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    protected synchronized boolean addUnreadCount(int count) {
        boolean added = false;
        if (!ConfigUtil.checkInitState(strings[44], null)) {
            return false;
        }
        if (count == 0) {
            return added;
        }
        synchronized (unreadLock) {
            unReadMsgCnt = ConversationManager.getInstance().getUnreadCount(type, targetId, targetAppKey) + count;
            if (unReadMsgCnt < 0) {
                unReadMsgCnt = 0;
            }
            Logger.debug(strings[2], new StringBuilder(strings[45]).append(unReadMsgCnt).toString());
            if (!isNoDisturb()) {
                ContextHolder.changeTotalUnreadCount(count);
            }
            added = ConversationManager.getInstance().setUnreadCount(type, targetId, targetAppKey, unReadMsgCnt, false);
        }
        return added;
    }

    public boolean updateMessageSendTime(Message msg, long sendTime) {
        if (!ConfigUtil.checkInitState(strings[1], null)) {
            return false;
        }
        try {
            ConversationMessage message = (ConversationMessage) msg;
            message.setCreateTime(sendTime);
            return MessageStore.updateCreateTime(messageTableName, msg.getId(), sendTime);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateMessageContent(Message msg, MessageContent messageContent) {
        if (!ConfigUtil.checkInitState(strings[53], null)) {
            return false;
        }
        try {
            if (msg != null && messageContent != null) {
                ConversationMessage message = (ConversationMessage) msg;
                message.setContentType(messageContent.getContentType());
                message.setContentTypeName(messageContent.getContentType().toString());
                message.setContent(messageContent);
                return MessageStore.updateContent(messageTableName, msg.getId(), messageContent);
            } else {
                Logger.error(strings[2], new StringBuilder(strings[52]).append(msg).append(strings[54]).append(messageContent).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, String value) {
        if (!ConfigUtil.checkInitState(strings[11], null)) {
            return false;
        }
        try {
            if (msg != null && msg.getContent() != null && key != null && value != null) {
                ConversationMessage message = (ConversationMessage) msg;
                message.getContent().setStringExtra(key, value);
                return MessageStore.updateContent(messageTableName, msg.getId(), message.getContent());
            } else {
                Logger.error(strings[2], new StringBuilder(strings[12]).append(msg).append(strings[9]).append(key)
                        .append(strings[10]).append(value).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Boolean value) {
        if (!ConfigUtil.checkInitState(strings[11], null)) {
            return false;
        }
        try {
            if (msg != null && msg.getContent() != null && key != null && value != null) {
                ConversationMessage message = (ConversationMessage) msg;
                message.getContent().setBooleanExtra(key, value);
                return MessageStore.updateContent(messageTableName, msg.getId(), message.getContent());
            } else {
                Logger.error(strings[2], new StringBuilder(strings[12]).append(msg).append(strings[9]).append(key)
                        .append(strings[10]).append(value).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Number value) {
        if (!ConfigUtil.checkInitState(strings[11], null)) {
            return false;
        }
        try {
            if (msg != null && msg.getContent() != null && key != null && value != null) {
                ConversationMessage message = (ConversationMessage) msg;
                message.getContent().setNumberExtra(key, value);
                return MessageStore.updateContent(messageTableName, msg.getId(), message.getContent());
            } else {
                Logger.error(strings[2], new StringBuilder(strings[12]).append(msg).append(strings[9]).append(key)
                        .append(strings[10]).append(value).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean updateMessageExtras(Message msg, Map<String, String> extras) {

        if (!ConfigUtil.checkInitState(strings[59], null)) return false;

        try {
            if (msg != null && msg.getContent() != null && extras != null) {
                ConversationMessage message = (ConversationMessage) msg;
                message.getContent().setExtras(extras);

                return MessageStore.updateContent(messageTableName, msg.getId(), message.getContent());
            } else {
                Logger.error(strings[2], new StringBuilder(strings[57]).append(msg).append(strings[58]).append(extras).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateMessageStatus(Message msg, MessageStatus status) {
        if (!ConfigUtil.checkInitState(strings[5], null)) {
            return false;
        }
        try {
            if (msg != null && status != null) {
                ConversationMessage message = (ConversationMessage) msg;
                message.setStatus(status);
                return MessageStore.updateStatus(messageTableName, msg.getId(), status);
            } else {
                Logger.error(strings[2], new StringBuilder(strings[3]).append(msg).append(strings[4]).append(status).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateMessageServerId(Message msg, Long serverId) {
        if (!ConfigUtil.checkInitState(strings[33], null)) {
            return false;
        }
        try {
            if (msg != null && 0 < serverId) {
                ConversationMessage message = (ConversationMessage) msg;
                message.setServerMessageId(serverId);
                return MessageStore.updateServerMessageId(messageTableName, msg.getId(), serverId);
            } else {
                Logger.error(strings[2], new StringBuilder(strings[3]).append(msg).append(strings[32]).append(serverId).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized int countUnread() {
        Logger.debug(strings[2], new StringBuilder(strings[69]).append(this.unReadMsgCnt).append(strings[70]).append(lastReadMsgId).toString());

        int oldUnreadCount = this.unReadMsgCnt;
        int offset = 0;
        List<Long> list = loadMessageIds(offset);
        int count = 0;
        do {
            if (list == null || list.isEmpty()) {
                break;
            } else {
                for (Long msgId : list) {
                    Logger.debug(strings[2], new StringBuilder(strings[68]).append(msgId).append(strings[70]).append(lastReadMsgId)
                            .append(" ").append(msgId > lastReadMsgId).toString());
                    if (msgId > lastReadMsgId) {
                        count++;
                    } else {
                        updateUnreadCount(oldUnreadCount, count);
                        return this.unReadMsgCnt;
                    }
                }
            }

            offset += 100;
            list = loadMessageIds(offset);
        } while (true);

        updateUnreadCount(oldUnreadCount, count);
        return this.unReadMsgCnt;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }

    public final void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public final void addMessageIdToSet(long msgId) {
        messageIdSet.add(msgId);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public final void setLastReadMsgId(long lastReadMsgId) {
        this.lastReadMsgId = lastReadMsgId;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public final void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public final void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    public final void setLatestType(ContentType latestType) {
        this.latestType = latestType;
    }

    public final void setType(ConversationType type) {
        this.type = type;
    }

    public final void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCnt = unReadMsgCount;
    }

    public final void setAvatarPath(String avatarPath) {
        if (avatarPath == null) {
            avatar = null;
        } else {
            File file = new File(avatarPath);
            if (file.exists()) {
                avatar = file;
            } else {
                avatar = null;
            }
        }
    }

    public final void setConversationId(String id) {
        this.id = id;
    }

    public final boolean isNoDisturb() {
        Object info = getTargetInfo();
        if (info == null) return false;

        if (type == ConversationType.single) {
            UserInfo user = (UserInfo) info;
            return user.getNoDisturb() == 1;
        } else if (type == ConversationType.group) {
            GroupInfo group = (GroupInfo) info;
            return group.getNoDisturb() == 1;
        }

        return false;
    }

    public final ConversationMessage saveMessageAndCount(ConversationMessage message, boolean needToCalculateUnreaded) {
        if (needToCalculateUnreaded) {
            addUnreadCount(1);
        }
        return (ConversationMessage) saveMessage(message);
    }

    /**
     * 创建收到消息
     *
     * @param content        消息内容
     * @param fromName       Sender名字
     * @param fromUserAppKey Sender AppKey
     * @param timestamp      消息时间戳
     * @param serverMsgId    服务器返回消息id
     */
    final public Message createReceivedMessage(MessageContent content, String fromName,
                                                     String fromUserAppKey, String targetAppKey, long timestamp, long serverMsgId,
                                                     String ownerAppkey) {
        if (!ConfigUtil.checkInitState(strings[7], null)) return null;

        if (content == null || TextUtils.isEmpty(fromUserAppKey)) {
            Logger.error(strings[2], new StringBuilder(strings[8]).append(content)
                    .append(strings[6]).append(fromUserAppKey).toString());
            return null;
        }

        ConversationMessage msg = newMessage(MessageDirect.receive, content,
                fromName, fromUserAppKey, targetAppKey, timestamp, serverMsgId, ownerAppkey, null);

        msg.setFromNameFlag(0);

        saveMessage(msg);

        return msg;
    }

    protected Message saveMessage(ConversationMessage msg) {
        // 插入消息
        MessageStore.insertMessage(msg, messageTableName);
        if (msg.getCreateTime() >= lastMsgDate) {
            //创建时间大于当前会话的最后消息时，会话的最后消息要改变
            ConversationManager.getInstance().setLastMessage(type, targetId, targetAppKey, msg);
        }
        return msg;
    }

    protected String getDisplayName() {
        String displayName = "";
        if (ConversationType.single == type) {
            UserEntity userEntity = UserInfoStore.getInstance().getUserByName(targetId, targetAppKey);
            displayName = null == userEntity ? targetId : userEntity.getDisplayName(false);
        } else if (ConversationType.group == type) {
            try {
                GroupInfo group = GroupInfoManager.queryGroupInfo(Long.parseLong(targetId));
                if (group == null || TextUtils.isEmpty(group.getGroupName())) {
                    displayName = "";
                } else {
                    displayName = group.getGroupName();
                }
            } catch (NumberFormatException e) {
                Logger.error(strings[2], strings[60]);
            }

        }
        return displayName;
    }

    /**
     * 服务器漫游消息处理方法
     *
     * @param messages 漫游消息列表
     * @return 传入的消息列表，检查未通过时为 null
     */
    final public List<ConversationMessage> roamMessages(final long uid, final List<ConversationMessage> messages, final Collection<Long> offlineIds,
                                                                  final Collection<Long> roamingIds, final ConversationMessage currentMsg, int unreadCnt) {
        if (!ConfigUtil.checkInitState(strings[55], null)) {
            return null;
        }
        addUnreadCount(unreadCnt);
        Task<Void> task = MessageStore.insertMessages(uid, messages, messageTableName);
        if (currentMsg.getCreateTime() >= lastMsgDate) {
            ConversationManager.getInstance().setLastMessage(type, targetId, targetAppKey, currentMsg);
        }
        task.continueWith(new Continuation<Void, Object>() {
            private final String[] logStrings;

            {
                String[] decodedStrings = new String[2];
                String encoded = "";
                int selector = -1;
                int index = 0;
                decode:
                while (true) {
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int position = 0;
                    int key;
                    boolean decodeNext = length <= 1;
                    while (true) {
                        if (decodeNext) {
                            switch (position % 5) {
                                case 0:
                                    key = 44;
                                    break;
                                case 1:
                                    key = 27;
                                    break;
                                case 2:
                                    key = 80;
                                    break;
                                case 3:
                                    key = 36;
                                    break;
                                default:
                                    key = 94;
                            }
                            chars[position] = (char) (chars[position] ^ key);
                            position++;
                            decodeNext = false;
                            continue;
                        }
                        if (length <= position) {
                            String plain = new String(chars).intern();
                            switch (selector) {
                                case 0:
                                    decodedStrings[index] = plain;
                                    logStrings = decodedStrings;
                                    break decode;
                                default:
                                    decodedStrings[index] = plain;
                                    encoded = "";
                                    selector = 0;
                                    index = 1;
                                    continue decode;
                            }
                        }
                        decodeNext = true;
                    }
                }
            }

            @Override
            public Object then(Task<Void> task1) throws Exception {
                if (uid != UserSession.getUid()) {
                    Logger.warn(logStrings[1], logStrings[0]);
                } else {
                    if (messages != null && !messages.isEmpty()) {
                        if (null == messageIdSet) {
                            messageIdSet = TaskFactory.loadMessageIdSet(ownerUsername);
                        }
                        ConfigUtil.syncMessageIdSet(messageIdSet, ownerUsername);
                        TaskFactory.insertMessageIds(ConversationImpl.this, messages, ownerUsername);
                    } else {
                        Task.forResult(null);
                    }
                    if (!offlineIds.isEmpty()) {
                        if (messages != null) {
                            final List<Message> msgs = new ArrayList<Message>();
                            for (ConversationMessage msg : messages) {
                                if (offlineIds.contains(msg.getServerMessageId())) {
                                    msgs.add(msg);
                                }
                            }
                            OfflineMessageEvent offlineEvent = new OfflineMessageEvent(ConversationImpl.this, msgs);
                            EventBus.getDefault().post(offlineEvent);
                        }
                    }
                    if (!roamingIds.isEmpty()) {
                        ConversationRefreshEvent event = new ConversationRefreshEvent(ConversationImpl.this,
                                ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE);
                        EventBus.getDefault().post(event);
                    }
                }

                return null;
            }
        });
        return messages;
    }

    public boolean markMessagesRead(Collection<Long> serverIds) {
        if (!ConfigUtil.checkInitState(strings[25], null)) {
            return false;
        }
        for (Long messageId : serverIds) {
            ConversationMessage latestMessage = (ConversationMessage) getLatestMessage();
            if (null != latestMessage && messageId.equals(latestMessage.getServerMessageId())) {
                latestMessage.setHaveRead(1);
            }
        }
        boolean result = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(strings[26], 1);
            result = DbHelper.update(messageTableName, contentValues, SelectionBuilder.buildIn(strings[29], serverIds), null);
            Logger.debug(strings[27], new StringBuilder(strings[24])
                    .append(serverIds).append(strings[28]).append(result)
                    .toString());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 过滤之前已经下载过的消息
     */
    final public Collection<Long> filterNewMessageIds(Collection<Long> msgIds) {

        if (msgIds.isEmpty()) {
            Logger.debug(strings[2], strings[18]);
        } else {
            if (null == messageIdSet) {
                messageIdSet = TaskFactory.loadMessageIdSet(ownerUsername);
            }
            Logger.debug(strings[2], new StringBuilder(strings[17]).append(targetId).append(strings[16]).append(messageIdSet).toString());
            msgIds.removeAll(messageIdSet);
        }
        return msgIds;
    }

    public boolean updateReceiptInfo(Message message, int unreceiptCnt, long lastReceiptTime) {
        if (!ConfigUtil.checkInitState(strings[34], null)) {
            return false;
        }

        ConversationMessage conversationMessage = (ConversationMessage) message;
        // 只有更新的回执时间才会覆盖本地信息
        if (lastReceiptTime > conversationMessage.getUnreceiptMtime()) {
            conversationMessage.setUnreceiptCnt(unreceiptCnt);
            conversationMessage.setUnreceiptMtime(lastReceiptTime);
            return updateReceiptCount(message.getServerMessageId(), unreceiptCnt, lastReceiptTime);
        }
        return false;
    }

    @Override
    public void retractMessage(Message message, BasicCallback basicCallback) {
        if (!ConfigUtil.checkInitState(strings[65], basicCallback)) return;
        if (message == null) {
            Logger.error(strings[2], strings[63]);
            ConfigUtil.invokeCallback(basicCallback, 871301, strings[64]);
        } else {
            MessageHelper.retractMessage(ContextHolder.context, message.getServerMessageId(),
                    UserSession.getCurrentUser(), ConversationImpl.this, message, basicCallback);
        }
    }


    @Override
    public synchronized boolean resetUnreadCount() {
        if (!ConfigUtil.checkInitState(strings[71], null)) {
            return false;
        }

        int oldUnreadCnt = unReadMsgCnt;

        ConversationManager.getInstance().clearUnreadCount(type, targetId, targetAppKey);
        if (!isNoDisturb()) {
            ContextHolder.changeTotalUnreadCount(-oldUnreadCnt);
        }
        unReadMsgCnt = 0;
        ConversationCleaner.getInstance().clear(targetId, targetAppKey);
        //清除未读，上报清除的未读消息条数
        if (oldUnreadCnt > 0) {
            MessageHelper.reportUnreadReset(this, oldUnreadCnt, UserSession.getCurrentUser());
        }
        return true;
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(int unreadCnt) {
        if (!ConfigUtil.checkInitState(strings[19], null)) {
            return false;
        }

        boolean set = false;
        if (unreadCnt < 0) {
            Logger.warn(strings[2], strings[20]);
        } else {
            int oldCnt = getUnReadMsgCnt();
            set = ConversationManager.getInstance().setUnreadCount(type, targetId, targetAppKey, unreadCnt, true);
            if (set) {
                if (!isNoDisturb()) {
                    ContextHolder.changeTotalUnreadCount(-oldCnt);
                    ContextHolder.changeTotalUnreadCount(unreadCnt);
                }
                unReadMsgCnt = unreadCnt;
            }
        }
        return set;
    }

    @Override
    public String toString() {
        return new StringBuilder(strings[43]).append(type).append(strings[38]).append(targetId).append('\'').append(strings[35])
                .append(latestText).append('\'').append(strings[41]).append(latestType).append(strings[37]).append(lastMsgDate)
                .append(strings[40]).append(unReadMsgCnt).append(strings[42]).append(messageTableName).append('\'').append(strings[39])
                .append(targetAppKey).append('\'').append(strings[36]).append(extra).append('\'').append('}').toString();
    }

    @Override
    public boolean updateConversationExtra(String conversationExtra) {
        if (!ConfigUtil.checkInitState(strings[47], null)) {
            return false;
        }
        if (conversationExtra == null) {
            Logger.error(strings[2], new StringBuilder(strings[48]).append(conversationExtra).toString());
            return false;
        }
        return ConversationManager.getInstance().updateExtra(type, targetId, targetAppKey, conversationExtra);
    }

    /**
     * only for msg
     *
     * @param conversationMessage
     * @param messageContent
     */
    public final void replaceMessageContent(Message conversationMessage, MessageContent messageContent) {
        if (!ConfigUtil.checkInitState(strings[53], null)) {
            return;
        }
        try {
            if (conversationMessage != null && messageContent != null) {
                ((ConversationMessage) conversationMessage).setContent(messageContent);
                MessageStore.updateContent(messageTableName, conversationMessage.getId(), messageContent);
            } else {
                Logger.error(strings[2], new StringBuilder(strings[52]).append(conversationMessage).append(strings[54]).append(messageContent).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * only for msg
     *
     * @param conversationMessage
     * @param messageStatus
     */
    public final void replaceMessageStatus(Message conversationMessage, MessageStatus messageStatus) {
        if (!ConfigUtil.checkInitState(strings[5], null)) {
            return;
        }
        try {
            if (conversationMessage != null && messageStatus != null) {
                ((ConversationMessage) conversationMessage).setStatus(messageStatus);
                MessageStore.updateStatus(messageTableName, conversationMessage.getId(), messageStatus);
            } else {
                Logger.error(strings[2], new StringBuilder(strings[3]).append(conversationMessage).append(strings[4]).append(messageStatus).toString());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


    public final String getOwnerUsername() {
        return ownerUsername;
    }

    public void setOwnerUsername(String ownerUsername) {
        this.ownerUsername = ownerUsername;
    }

    public final String getMessageTableName() {
        return messageTableName;
    }

    public void setMessageTableName(String messageTableName) {
        this.messageTableName = messageTableName;
    }

    private String ownerUsername;
    protected String messageTableName;

    public final long getLastReadMsgId() {
        return lastReadMsgId;
    }

    private long lastReadMsgId = 0;

    private long lastReadTime = 0;

    public final long getLastReadTime() {
        return lastReadTime;
    }

    private String secondTableName;

    public final String getSecondTableName() {
        return secondTableName;
    }

    public final void setSecondTableName(String secondTableName) {
        this.secondTableName = secondTableName;
    }

    private long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    static {
        String[] decodedStrings = new String[72];
        String encoded = "";
        int selector = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int key;
            int next;
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    switch (position % 5) {
                        case 0:
                            key = 1;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 7;
                            break;
                        case 3:
                            key = 80;
                            break;
                        default:
                            key = 37;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                    decodeNext = false;
                    continue;
                }

                if (length <= position) {
                    String plain = new String(chars).intern();
                    switch (selector) {
                        case 0:
                            decodedStrings[index] = plain;
                            next = 2;
                            break;
                        case 1:
                            decodedStrings[index] = plain;
                            next = 3;
                            break;
                        case 2:
                            decodedStrings[index] = plain;
                            next = 4;
                            break;
                        case 3:
                            decodedStrings[index] = plain;
                            next = 5;
                            break;
                        case 4:
                            decodedStrings[index] = plain;
                            next = 6;
                            break;
                        case 5:
                            decodedStrings[index] = plain;
                            next = 7;
                            break;
                        case 6:
                            decodedStrings[index] = plain;
                            next = 8;
                            break;
                        case 7:
                            decodedStrings[index] = plain;
                            next = 9;
                            break;
                        case 8:
                            decodedStrings[index] = plain;
                            next = 10;
                            break;
                        case 9:
                            decodedStrings[index] = plain;
                            next = 11;
                            break;
                        case 10:
                            decodedStrings[index] = plain;
                            next = 12;
                            break;
                        case 11:
                            decodedStrings[index] = plain;
                            next = 13;
                            break;
                        case 12:
                            decodedStrings[index] = plain;
                            next = 14;
                            break;
                        case 13:
                            decodedStrings[index] = plain;
                            next = 15;
                            break;
                        case 14:
                            decodedStrings[index] = plain;
                            next = 16;
                            break;
                        case 15:
                            decodedStrings[index] = plain;
                            next = 17;
                            break;
                        case 16:
                            decodedStrings[index] = plain;
                            next = 18;
                            break;
                        case 17:
                            decodedStrings[index] = plain;
                            next = 19;
                            break;
                        case 18:
                            decodedStrings[index] = plain;
                            next = 20;
                            break;
                        case 19:
                            decodedStrings[index] = plain;
                            next = 21;
                            break;
                        case 20:
                            decodedStrings[index] = plain;
                            next = 22;
                            break;
                        case 21:
                            decodedStrings[index] = plain;
                            next = 23;
                            break;
                        case 22:
                            decodedStrings[index] = plain;
                            next = 24;
                            break;
                        case 23:
                            decodedStrings[index] = plain;
                            next = 25;
                            break;
                        case 24:
                            decodedStrings[index] = plain;
                            next = 26;
                            break;
                        case 25:
                            decodedStrings[index] = plain;
                            next = 27;
                            break;
                        case 26:
                            decodedStrings[index] = plain;
                            next = 28;
                            break;
                        case 27:
                            decodedStrings[index] = plain;
                            next = 29;
                            break;
                        case 28:
                            decodedStrings[index] = plain;
                            next = 30;
                            break;
                        case 29:
                            decodedStrings[index] = plain;
                            next = 31;
                            break;
                        case 30:
                            decodedStrings[index] = plain;
                            next = 32;
                            break;
                        case 31:
                            decodedStrings[index] = plain;
                            next = 33;
                            break;
                        case 32:
                            decodedStrings[index] = plain;
                            next = 34;
                            break;
                        case 33:
                            decodedStrings[index] = plain;
                            next = 35;
                            break;
                        case 34:
                            decodedStrings[index] = plain;
                            next = 36;
                            break;
                        case 35:
                            decodedStrings[index] = plain;
                            next = 37;
                            break;
                        case 36:
                            decodedStrings[index] = plain;
                            next = 38;
                            break;
                        case 37:
                            decodedStrings[index] = plain;
                            next = 39;
                            break;
                        case 38:
                            decodedStrings[index] = plain;
                            next = 40;
                            break;
                        case 39:
                            decodedStrings[index] = plain;
                            next = 41;
                            break;
                        case 40:
                            decodedStrings[index] = plain;
                            next = 42;
                            break;
                        case 41:
                            decodedStrings[index] = plain;
                            next = 43;
                            break;
                        case 42:
                            decodedStrings[index] = plain;
                            next = 44;
                            break;
                        case 43:
                            decodedStrings[index] = plain;
                            next = 45;
                            break;
                        case 44:
                            decodedStrings[index] = plain;
                            next = 46;
                            break;
                        case 45:
                            decodedStrings[index] = plain;
                            next = 47;
                            break;
                        case 46:
                            decodedStrings[index] = plain;
                            next = 48;
                            break;
                        case 47:
                            decodedStrings[index] = plain;
                            next = 49;
                            break;
                        case 48:
                            decodedStrings[index] = plain;
                            next = 50;
                            break;
                        case 49:
                            decodedStrings[index] = plain;
                            next = 51;
                            break;
                        case 50:
                            decodedStrings[index] = plain;
                            next = 52;
                            break;
                        case 51:
                            decodedStrings[index] = plain;
                            next = 53;
                            break;
                        case 52:
                            decodedStrings[index] = plain;
                            next = 54;
                            break;
                        case 53:
                            decodedStrings[index] = plain;
                            next = 55;
                            break;
                        case 54:
                            decodedStrings[index] = plain;
                            next = 56;
                            break;
                        case 55:
                            decodedStrings[index] = plain;
                            next = 57;
                            break;
                        case 56:
                            decodedStrings[index] = plain;
                            next = 58;
                            break;
                        case 57:
                            decodedStrings[index] = plain;
                            next = 59;
                            break;
                        case 58:
                            decodedStrings[index] = plain;
                            next = 60;
                            break;
                        case 59:
                            decodedStrings[index] = plain;
                            next = 61;
                            break;
                        case 60:
                            decodedStrings[index] = plain;
                            next = 62;
                            break;
                        case 61:
                            decodedStrings[index] = plain;
                            next = 63;
                            break;
                        case 62:
                            decodedStrings[index] = plain;
                            next = 64;
                            break;
                        case 63:
                            decodedStrings[index] = plain;
                            next = 65;
                            break;
                        case 64:
                            decodedStrings[index] = plain;
                            next = 66;
                            break;
                        case 65:
                            decodedStrings[index] = plain;
                            next = 67;
                            break;
                        case 66:
                            decodedStrings[index] = plain;
                            next = 68;
                            break;
                        case 67:
                            decodedStrings[index] = plain;
                            next = 69;
                            break;
                        case 68:
                            decodedStrings[index] = plain;
                            next = 70;
                            break;
                        case 69:
                            decodedStrings[index] = plain;
                            next = 71;
                            break;
                        case 70:
                            decodedStrings[index] = plain;
                            strings = decodedStrings;
                            break decode;
                        default:
                            decodedStrings[index] = plain;
                            next = 1;
                    }
                    // the next string goes to slot "next"
                    selector = next - 1;
                    index = next;
                    encoded = "";
                    continue decode;
                }
                decodeNext = true;
            }
        }
    }


}
