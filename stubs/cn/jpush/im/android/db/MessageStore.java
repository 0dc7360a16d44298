// Stand-in for the JMessage IM SDK's internal message store (the SDK is not rebuilt here): the
// messages of each conversation's message table, kept in memory in the order they came, and the
// deletion of avatar files.
package cn.jpush.im.android.db;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.conversation.ConversationMessage;
import cn.jpush.im.android.protocol.message.receipt.UnreadState;
import cn.jpush.im.android.task.Task;

public final class MessageStore {
    private static final Map<String, List<ConversationMessage>> tables = new HashMap<>();

    private static List<ConversationMessage> table(String name) {
        List<ConversationMessage> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(name, table);
        }
        return table;
    }

    private static ConversationMessage byId(String table, int id) {
        for (ConversationMessage message : table(table)) {
            if (message.getId() == id) {
                return message;
            }
        }
        return null;
    }

    private static ConversationMessage byServerId(String table, long serverId) {
        for (ConversationMessage message : table(table)) {
            if (message.getServerMessageId() == serverId) {
                return message;
            }
        }
        return null;
    }

    public static synchronized void insertMessage(ConversationMessage message, String table) {
        table(table).add(message);
    }

    public static synchronized Task<Void> insertMessages(long uid, List<ConversationMessage> messages, String table) {
        table(table).addAll(messages);
        return Task.forResult(null);
    }

    public static synchronized boolean deleteMessage(int id, String table) {
        return table(table).remove(byId(table, id));
    }

    public static synchronized boolean deleteAllMessages(String table) {
        table(table).clear();
        return true;
    }

    public static synchronized ConversationMessage queryLatestMessage(Object targetInfo, ConversationType type, String table) {
        List<ConversationMessage> messages = table(table);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public static synchronized List<Message> queryAllMessages(List<Message> into, Object targetInfo, ConversationType type, String table) {
        into.addAll(table(table));
        return into;
    }

    public static synchronized Message queryMessage(int id, Object targetInfo, ConversationType type, String table) {
        return byId(table, id);
    }

    public static synchronized Message queryMessageByServerId(long serverId, Object targetInfo, ConversationType type, String table) {
        return byServerId(table, serverId);
    }

    /** A page of messages, newest first when the order asks for DESC, else oldest first. */
    public static synchronized List<Message> queryMessages(List<Message> into, String orderBy, int offset, int limit,
                                                           Object targetInfo, ConversationType type, String table) {
        List<ConversationMessage> ordered = new ArrayList<>(table(table));
        if (orderBy != null && orderBy.toUpperCase().contains("DESC")) {
            Collections.reverse(ordered);
        }
        int from = Math.min(Math.max(offset, 0), ordered.size());
        into.addAll(ordered.subList(from, Math.min(from + Math.max(limit, 0), ordered.size())));
        return into;
    }

    /** Server ids, newest first, a hundred from the offset. */
    public static synchronized List<Long> queryServerMessageIds(int offset, String table) {
        List<Long> ids = new ArrayList<>();
        List<ConversationMessage> messages = table(table);
        for (int i = messages.size() - 1 - offset; i >= 0 && ids.size() < 100; i--) {
            ids.add(messages.get(i).getServerMessageId());
        }
        return ids;
    }

    public static synchronized boolean updateCreateTime(String table, int id, long time) {
        ConversationMessage message = byId(table, id);
        if (message != null) {
            message.setCreateTime(time);
        }
        return message != null;
    }

    public static synchronized boolean updateContent(String table, int id, MessageContent content) {
        ConversationMessage message = byId(table, id);
        if (message != null) {
            message.setContent(content);
        }
        return message != null;
    }

    public static synchronized boolean updateStatus(String table, int id, MessageStatus status) {
        ConversationMessage message = byId(table, id);
        if (message != null) {
            message.setStatus(status);
        }
        return message != null;
    }

    public static synchronized boolean updateServerMessageId(String table, int id, long serverId) {
        ConversationMessage message = byId(table, id);
        if (message != null) {
            message.setServerMessageId(serverId);
        }
        return message != null;
    }

    public static synchronized boolean updateUnreceipt(String table, long serverId, int unreceiptCount, long unreceiptMtime) {
        ConversationMessage message = byServerId(table, serverId);
        if (message != null) {
            message.setUnreceiptCnt(unreceiptCount);
            message.setUnreceiptMtime(unreceiptMtime);
        }
        return message != null;
    }

    /** Applies the receipts; the task holds the messages that changed. */
    public static synchronized Task<List<Message>> updateReceipts(String table, Collection<UnreadState> receipts) {
        List<Message> changed = new ArrayList<>();
        for (UnreadState receipt : receipts) {
            if (updateUnreceipt(table, receipt.getServerMessageId(), receipt.getUnreceiptCount(), receipt.getUnreceiptMtime())) {
                changed.add(byServerId(table, receipt.getServerMessageId()));
            }
        }
        return Task.forResult(changed);
    }

    public static boolean deleteAvatar(String path) {
        return new File(path).delete();
    }
}
