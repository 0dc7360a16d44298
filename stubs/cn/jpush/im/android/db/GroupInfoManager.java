// Stand-in for the JMessage IM SDK's internal group store (the SDK is not rebuilt here): the
// groups this device has heard of, with their members and settings, kept in memory. Groups come
// from the IM server, which is not here, so none is known.
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.conversation.GroupInfoImpl;

public final class GroupInfoManager {
    private static final Map<Long, GroupInfoImpl> groups = new HashMap<>();
    private static final Map<Long, ContentValues> settings = new HashMap<>();
    private static final Map<Long, List<Long>> silenced = new HashMap<>();

    public static synchronized GroupInfo queryGroupInfo(long groupId) {
        return groups.get(groupId);
    }

    /** The title given, or else the group's number. */
    public static String getGroupTitle(long groupId, String title) {
        return TextUtils.isEmpty(title) ? String.valueOf(groupId) : title;
    }

    public static synchronized int getIntValue(long groupId, String column) {
        ContentValues values = settings.get(groupId);
        Integer value = values == null ? null : values.getAsInteger(column);
        return value == null ? 0 : value;
    }

    public static synchronized List<Long> getMemberUids(long groupId) {
        GroupInfoImpl group = groups.get(groupId);
        return group == null ? null : new ArrayList<>(group.getMemberUids());
    }

    public static synchronized List<Long> getSilenceUids(long groupId) {
        List<Long> uids = silenced.get(groupId);
        return uids == null ? null : new ArrayList<>(uids);
    }

    /** Keeps the values for a known group; false for a group not heard of. */
    public static synchronized boolean updateGroup(long groupId, ContentValues values) {
        ContentValues known = settings.get(groupId);
        if (known == null) {
            return false;
        }
        known.putAll(values);
        return true;
    }

    public static synchronized void updateGroups(Set<Long> groupIds, ContentValues values) {
        for (long groupId : groupIds) {
            updateGroup(groupId, values);
        }
    }
}
