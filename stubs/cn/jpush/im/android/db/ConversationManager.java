// Stand-in for the JMessage IM SDK's internal conversation cache (the SDK is not rebuilt here):
// the conversations read from or written to ConversationDb, kept in memory with their unread
// counts, and the member lists of groups.
package cn.jpush.im.android.db;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.ConversationMessage;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.eventbus.EventBus;

public final class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();
    private final Map<String, ConversationImpl> cache = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> groupMembers = new HashMap<>();
    private final Map<Long, Set<Long>> blockedMembers = new HashMap<>();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    private static String key(ConversationType type, String targetId, String appKey) {
        return type + "/" + targetId + "/" + (type == ConversationType.single ? appKey : "");
    }

    public synchronized List<ConversationImpl> getCachedConversations() {
        return new ArrayList<>(cache.values());
    }

    public synchronized ConversationImpl getConversation(ConversationType type, String targetId, String appKey) {
        ConversationImpl conversation = cache.get(key(type, targetId, appKey));
        if (conversation == null) {
            conversation = ConversationDb.queryConversation(type, targetId, appKey);
            if (conversation != null) {
                cache.put(key(type, targetId, appKey), conversation);
            }
        }
        return conversation;
    }

    public synchronized ConversationImpl createConversation(ConversationType type, String targetId, String appKey, String title, long lastMsgDate) {
        ConversationImpl conversation = ConversationDb.getOrCreateConversation(type, targetId, appKey, title, lastMsgDate, true);
        if (conversation != null) {
            cache.put(key(type, targetId, conversation.getTargetAppKey()), conversation);
        }
        return conversation;
    }

    public ConversationImpl getSingleConversation(String userName, String appKey) {
        return getConversation(ConversationType.single, userName, appKey);
    }

    public ConversationImpl getGroupConversation(long groupId) {
        return getConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public ConversationImpl getOrCreateGroupConversation(long groupId) {
        return createConversation(ConversationType.group, String.valueOf(groupId), "", null, ConfigUtil.getCurrentTime());
    }

    public synchronized void setLastMessage(ConversationType type, String targetId, String appKey, ConversationMessage message) {
        ConversationDb.updateLatestMessage(type, targetId, appKey, message);
        ConversationImpl conversation = cache.get(key(type, targetId, appKey));
        if (conversation != null) {
            conversation.setLatestMessage(message);
            if (message != null) {
                conversation.setLatestType(message.getContentType());
                conversation.setLastMsgDate(message.getCreateTime());
            }
        }
    }

    public synchronized int getUnreadCount(ConversationType type, String targetId, String appKey) {
        ConversationImpl conversation = cache.get(key(type, targetId, appKey));
        return conversation != null ? conversation.getUnReadMsgCnt() : ConversationDb.getUnreadCount(type, targetId, appKey);
    }

    /** Sets the count of a conversation in memory; false for one that is not there. */
    public synchronized boolean setUnreadCount(ConversationType type, String targetId, String appKey, int count, boolean announce) {
        ConversationImpl conversation = cache.get(key(type, targetId, appKey));
        if (conversation == null) {
            return false;
        }
        conversation.setUnReadMsgCount(count);
        if (announce) {
            EventBus.getDefault().post(new ConversationRefreshEvent(conversation, ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED));
        }
        return true;
    }

    public synchronized void clearUnreadCount(ConversationType type, String targetId, String appKey) {
        ConversationDb.resetUnreadCount(type, targetId, appKey);
        ConversationImpl conversation = cache.get(key(type, targetId, appKey));
        if (conversation != null) {
            conversation.setUnReadMsgCount(0);
        }
    }

    public synchronized boolean updateExtra(ConversationType type, String targetId, String appKey, String extra) {
        ConversationImpl conversation = cache.get(key(type, targetId, appKey));
        if (conversation != null) {
            conversation.setExtra(extra);
        }
        return ConversationDb.updateExtra(type, targetId, appKey, extra);
    }

    public synchronized void updateAvatar(ConversationType type, String targetId, String appKey, String avatarPath) {
        ConversationDb.updateAvatar(type, targetId, appKey, avatarPath);
        ConversationImpl conversation = cache.get(key(type, targetId, appKey));
        if (conversation != null) {
            conversation.setAvatarPath(avatarPath);
        }
    }

    /** The user changed: their conversation is read again, with its title, when next asked for. */
    public synchronized void updateUserInfo(String userName, String appKey, ContentValues values) {
        cache.remove(key(ConversationType.single, userName, appKey));
    }

    private static Set<Long> of(Map<Long, Set<Long>> lists, long groupId) {
        Set<Long> list = lists.get(groupId);
        if (list == null) {
            list = new HashSet<>();
            lists.put(groupId, list);
        }
        return list;
    }

    public synchronized void addGroupMembers(long groupId, List<Long> uids) {
        of(groupMembers, groupId).addAll(uids);
    }

    public synchronized void removeGroupMembers(long groupId, List<Long> uids) {
        of(groupMembers, groupId).removeAll(uids);
    }

    public synchronized void setGroupMembers(long groupId, List<Long> uids) {
        of(groupMembers, groupId).clear();
        of(groupMembers, groupId).addAll(uids);
    }

    public synchronized void addGroupBlockedMembers(long groupId, List<Long> uids) {
        of(blockedMembers, groupId).addAll(uids);
    }

    public synchronized void removeGroupBlockedMembers(long groupId, List<Long> uids) {
        of(blockedMembers, groupId).removeAll(uids);
    }
}
