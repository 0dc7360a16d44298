// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): the conversations of this
// device, kept in memory, each with its messages in the order they came.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.enums.ConversationType;

public abstract class Conversation {
    private static final Map<String, Conversation> all = new LinkedHashMap<>();

    public abstract ConversationType getType();

    public abstract String getTargetId();

    public abstract String getTargetAppKey();

    public abstract List<Message> getMessagesFromNewest(int offset, int limit);

    public abstract void add(Message message);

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
            conversation = new Stored(type, target, appKey);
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

    private static class Stored extends Conversation {
        private final ConversationType type;
        private final String targetId;
        private final String appKey;
        private final List<Message> messages = new ArrayList<>();

        Stored(ConversationType type, String targetId, String appKey) {
            this.type = type;
            this.targetId = targetId;
            this.appKey = appKey;
        }

        @Override
        public ConversationType getType() {
            return type;
        }

        @Override
        public String getTargetId() {
            return targetId;
        }

        @Override
        public String getTargetAppKey() {
            return appKey;
        }

        @Override
        public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
            List<Message> newest = new ArrayList<>(messages);
            Collections.reverse(newest);
            int from = Math.min(Math.max(offset, 0), newest.size());
            int to = Math.min(from + Math.max(limit, 0), newest.size());
            return new ArrayList<>(newest.subList(from, to));
        }

        @Override
        public synchronized void add(Message message) {
            messages.add(message);
        }
    }
}
