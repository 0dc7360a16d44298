package cn.jpush.im.android.converter;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.UserSession;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.common.ConversationCleaner;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.ConversationMessage;
import cn.jpush.im.android.db.ConversationManager;
import cn.jpush.im.android.protocol.packet.message.MessagePacket;
import cn.jpush.im.android.protocol.packet.chat.ChatMessagePacket;
import cn.jpush.im.android.protocol.message.receipt.UnreadState;

import com.google.gson.jpush.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessageParser {
    private static final String[] STRINGS;

    // The strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 74;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public static Message parseMessage(MessagePacket packet, int crossFlag) {
        String contentJson;
        ConversationMessage convMsg = null;
        if (packet == null) {
            Logger.severe(STRINGS[5], STRINGS[1]);
            ConversationCleaner.sendEvent(871315, STRINGS[2], null);
        } else {
            MessageDirect direct;
            if (packet.getFromUid() == UserSession.getUid()) {
                direct = MessageDirect.send;
            } else {
                direct = MessageDirect.receive;
            }
            contentJson = packet.getContent().toStringUtf8();
            if (TextUtils.isEmpty(contentJson)) {
                Logger.severe(STRINGS[5], STRINGS[1]);
                ConversationCleaner.sendEvent(871315, STRINGS[2], null);
            } else {
                try {
                    Logger.debug(STRINGS[5], STRINGS[0] + contentJson);
                    convMsg = buildMessage(contentJson, direct, packet.getCtime(), packet.getMsgId(), crossFlag, packet.getCtime(), null, true);
                    convMsg = processMessage(convMsg);
                    Logger.debug(STRINGS[5], STRINGS[4] + convMsg);
                } catch (Exception e) {
                    convMsg = null;
                    Logger.errorWithThrowable(STRINGS[5], STRINGS[3] + e.getMessage(), e);
                    ConversationCleaner.sendEvent(871315, STRINGS[2], null);
                }
            }
        }
        return convMsg;
    }

    public static Message parseMessageWithOptions(ChatMessagePacket packet, int crossFlag) {
        String contentJson;
        ConversationMessage convMsg = null;
        if (packet == null) {
            Logger.severe(STRINGS[5], STRINGS[1]);
            ConversationCleaner.sendEvent(871315, STRINGS[2], null);
        } else {
            MessageDirect direct;
            if (packet.getFromUid() == UserSession.getUid()) {
                direct = MessageDirect.send;
            } else {
                direct = MessageDirect.receive;
            }
            contentJson = packet.getMessageBody().getContent().toStringUtf8();
            if (TextUtils.isEmpty(contentJson)) {
                Logger.severe(STRINGS[5], STRINGS[1]);
                ConversationCleaner.sendEvent(871315, STRINGS[2], null);
            } else {
                try {
                    Logger.debug(STRINGS[5], STRINGS[0] + contentJson);
                    MessageSendingOptions options = new MessageSendingOptions();
                    options.setShowNotification(!packet.getOptions().getNoNotification());
                    options.setCustomNotificationEnabled(packet.getMessageBody().getNotification().getEnabled());
                    options.setNotificationTitle(packet.getMessageBody().getNotification().getTitle().toStringUtf8());
                    options.setNotificationText(packet.getMessageBody().getNotification().getText().toStringUtf8());
                    options.setNotificationAtPrefix(packet.getMessageBody().getNotification().getAtPrefix().toStringUtf8());
                    convMsg = buildMessage(contentJson, direct, packet.getCtime(), packet.getMsgId(), crossFlag, packet.getCtime(), options, true);
                    convMsg = processMessage(convMsg);
                    Logger.debug(STRINGS[5], STRINGS[4] + convMsg);
                } catch (Exception e) {
                    convMsg = null;
                    Logger.errorWithThrowable(STRINGS[5], STRINGS[3] + e.getMessage(), e);
                    ConversationCleaner.sendEvent(871315, STRINGS[2], null);
                }
            }
        }
        return convMsg;
    }

    private static ConversationMessage processMessage(ConversationMessage msg) {
        if (msg == null) {
            return null;
        }
        ConversationImpl conv = getConversation(msg);
        if (conv == null) {
            Logger.error(STRINGS[5], STRINGS[6]);
            return null;
        }
        msg = conv.saveMessageAndCount(msg, msg.getDirect() == MessageDirect.receive && msg.getContentType() != ContentType.custom && msg.getCreateTime() > conv.getLastReadTime());
        msg.setTargetInfo(conv.getTargetInfo());
        return msg;
    }

    public static List<ConversationMessage> buildMessages(long lastMsgID, List<ChatMessagePacket> chatPackets, Map<Long, UnreadState> unreadCntInfo, Collection<Long> roamMsgIDSet, Collection<Long> notifymsgIDSet) {
        List<ConversationMessage> convMsgs = new ArrayList<>();
        int unreadCnt = 0;
        long myUid = UserSession.getUid();
        ConversationMessage lastMsg = null;
        ConversationImpl conv = null;
        for (ChatMessagePacket packet : chatPackets) {
            ConversationMessage msg = null;
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!packet.getOptions().getNoNotification());
            options.setCustomNotificationEnabled(packet.getMessageBody().getNotification().getEnabled());
            options.setNotificationTitle(packet.getMessageBody().getNotification().getTitle().toStringUtf8());
            options.setNotificationText(packet.getMessageBody().getNotification().getText().toStringUtf8());
            options.setNotificationAtPrefix(packet.getMessageBody().getNotification().getAtPrefix().toStringUtf8());
            if (packet.getFromUid() == myUid) {
                int unReceiptCnt = 0;
                long unReceiptMtime = 0;
                UnreadState unreadState = unreadCntInfo.get(packet.getMsgId());
                if (unreadState != null) {
                    unReceiptCnt = unreadState.getUnreceiptCount();
                    unReceiptMtime = unreadState.getUnreceiptMtime();
                    Logger.debug(STRINGS[5], STRINGS[7] + unReceiptCnt + STRINGS[8] + unReceiptMtime);
                }
                msg = buildMessage(packet.getMessageBody().getContent().toStringUtf8(), MessageDirect.send, packet.getCtime(), packet.getMsgId(), unReceiptCnt, unReceiptMtime, options, true);
            } else {
                msg = buildMessage(packet.getMessageBody().getContent().toStringUtf8(), MessageDirect.receive, packet.getCtime(), packet.getMsgId(), 0, 0, options, true);
            }
            if (msg != null) {
                convMsgs.add(msg);
                if (conv == null) {
                    conv = getConversation(msg);
                }
                if (conv != null) {
                    if (msg.getDirect() == MessageDirect.receive && ContentType.custom != msg.getContentType() && msg.getCreateTime() > conv.getLastReadTime() && roamMsgIDSet.contains(msg.getServerMessageId())) {
                        unreadCnt++;
                    }
                    msg.setTargetInfo(conv.getTargetInfo());
                }
                if (lastMsg == null || msg.getCreateTime() > lastMsg.getCreateTime()) {
                    lastMsg = msg;
                }
            }
        }
        if (convMsgs.isEmpty()) {
            Logger.error(STRINGS[5], STRINGS[9]);
            return null;
        } else if (conv == null) {
            Logger.error(STRINGS[5], STRINGS[6]);
            return null;
        } else {
            Collections.sort(convMsgs, new MessageComparators.MessageOrderComparator());
            return conv.roamMessages(lastMsgID, convMsgs, roamMsgIDSet, notifymsgIDSet, lastMsg, unreadCnt);
        }
    }

    public static ConversationMessage buildMessage(String contentJson, MessageDirect direct, long msgCtime, long msgID, int unReceiptCnt, long unReceiptMtime, MessageSendingOptions options, boolean isPushMessage) {
        ConversationMessage parsedMsg = JsonUtil.fromJson(contentJson, ConversationMessage.class);
        ConversationMessage convMsg;
        if (parsedMsg == null) {
            Logger.error(STRINGS[5], STRINGS[15]);
            convMsg = null;
        } else {
            int version = parsedMsg.getVersion();
            String targetId = parsedMsg.getTargetID();
            String fromId = parsedMsg.getFromID();
            String type = parsedMsg.getTypeString();
            JsonElement msgBody = parsedMsg.getMsgBody();
            if (version <= 0 || SelectionBuilder.isEmpty(targetId) || SelectionBuilder.isEmpty(fromId) || type == null || msgBody == null) {
                String errorInfo = STRINGS[13];
                Logger.severe(STRINGS[5], STRINGS[20] + errorInfo + STRINGS[14] + version + STRINGS[22] + targetId + STRINGS[16] + fromId + STRINGS[17] + type + STRINGS[11] + msgBody);
                if (isPushMessage) {
                    ConversationCleaner.sendEvent(871314, errorInfo, null);
                }
                convMsg = null;
            } else if (1 == parsedMsg.getVersion()) {
                ConversationType targetType;
                if (ConversationType.group == parsedMsg.getTargetType() || ConversationType.chatroom == parsedMsg.getTargetType()) {
                    try {
                        Long.parseLong(targetId);
                    } catch (NumberFormatException ne) {
                        String errorInfo = STRINGS[2];
                        Logger.severe(STRINGS[5], STRINGS[12]);
                        if (isPushMessage) {
                            ConversationCleaner.sendEvent(871315, errorInfo, null);
                        }
                        return null;
                    }
                }
                targetType = parsedMsg.getTargetType();
                String targetAppKey = parsedMsg.getTargetAppKey();
                String fromAppKey = parsedMsg.getFromAppKey();
                if (targetType == null) {
                    Logger.warn(STRINGS[5], STRINGS[19]);
                    targetType = ConversationType.single;
                    parsedMsg.setTargetType(targetType);
                }
                if (targetType == ConversationType.single && SelectionBuilder.isEmpty(targetAppKey)) {
                    targetAppKey = JCoreInterface.getAppKey();
                    parsedMsg.setTargetAppKey(targetAppKey);
                }
                if (SelectionBuilder.isEmpty(fromAppKey)) {
                    Logger.warn(STRINGS[5], STRINGS[10]);
                    fromAppKey = JCoreInterface.getAppKey();
                    parsedMsg.setFromAppKey(fromAppKey);
                }
                parsedMsg.setCreateTime(msgCtime);
                parsedMsg.setServerMessageId(msgID);
                ContentType contentType = null;
                try {
                    contentType = ContentType.valueOf(type);
                } catch (IllegalArgumentException e) {
                    Logger.error(STRINGS[5], STRINGS[18]);
                    contentType = ContentType.unknown;
                    parsedMsg.originalJson = contentJson;
                }
                parsedMsg.setContentType(contentType);
                parsedMsg.setTypeString(type);
                parsedMsg.setContent(MessageContent.fromJson(msgBody, contentType));
                parsedMsg.setDirect(direct);
                parsedMsg.setMessageSendingOptions(options);
                if (direct == MessageDirect.send) {
                    parsedMsg.setStatus(MessageStatus.send_success);
                    parsedMsg.setUnreceiptCnt(unReceiptCnt);
                    if (0 != unReceiptMtime) {
                        msgCtime = unReceiptMtime;
                    }
                    parsedMsg.setUnreceiptMtime(msgCtime);
                } else {
                    if (targetType == ConversationType.single) {
                        parsedMsg.setTargetAppKey(parsedMsg.getFromAppKey());
                        parsedMsg.setTargetID(parsedMsg.getFromID());
                        parsedMsg.setTargetName(parsedMsg.getFromName());
                    }
                    if (parsedMsg.getContent() instanceof MediaContent) {
                        parsedMsg.setStatus(MessageStatus.receive_fail);
                    } else {
                        parsedMsg.setStatus(MessageStatus.receive_success);
                    }
                }
                convMsg = parsedMsg;
            } else {
                String fatalErrorInfo = STRINGS[21];
                Logger.severe(STRINGS[5], STRINGS[20] + fatalErrorInfo + STRINGS[14] + parsedMsg.getVersion());
                if (isPushMessage) {
                    ConversationCleaner.sendEvent(871313, fatalErrorInfo, null);
                }
                convMsg = null;
            }
        }
        return convMsg;
    }

    private static ConversationImpl getConversation(ConversationMessage msg) {
        ConversationType conversationType = msg.getTargetType();
        String targetId = msg.getTargetID();
        String targetName = msg.getTargetName();
        String targetAppKey = msg.getTargetAppKey();
        ConversationImpl conv = ConversationManager.getInstance().createConversation(conversationType, targetId, targetAppKey, targetName, msg.getCreateTime());
        if (conv == null) {
            return null;
        }
        if (conversationType == ConversationType.single) {
            conv.setTitle(msg.getFromName());
        } else {
            conv.setTitle(targetName);
        }
        return conv;
    }
}
