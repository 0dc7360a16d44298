// Stand-in for the JMessage IM SDK's internal store of downloaded message ids (the SDK is not
// rebuilt here): the server ids each user has already received, kept in memory.
package cn.jpush.im.android.db;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.ConversationMessage;
import cn.jpush.im.android.task.Task;

public final class TaskFactory {
    private static final Map<String, Set<Long>> idsByOwner = new HashMap<>();

    private static Set<Long> ids(String owner) {
        Set<Long> ids = idsByOwner.get(owner);
        if (ids == null) {
            ids = new HashSet<>();
            idsByOwner.put(owner, ids);
        }
        return ids;
    }

    public static synchronized Set<Long> loadMessageIdSet(String owner) {
        return new HashSet<>(ids(owner));
    }

    public static synchronized Task<Long> insertMessageId(long messageId, long targetId, String owner) {
        ids(owner).add(messageId);
        return Task.forResult(messageId);
    }

    public static synchronized void insertMessageIds(ConversationImpl conversation, List<ConversationMessage> messages, String owner) {
        for (ConversationMessage message : messages) {
            ids(owner).add(message.getServerMessageId());
            conversation.addMessageIdToSet(message.getServerMessageId());
        }
    }
}
