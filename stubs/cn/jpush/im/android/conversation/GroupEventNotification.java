// Stand-in for the JMessage IM SDK's internal group notice (the SDK is not rebuilt here): what
// happened in a group, who did it and to whom, shown as a message of the group.
package cn.jpush.im.android.conversation;

import java.util.List;

import cn.jpush.im.android.api.content.EventNotificationContent;

public class GroupEventNotification extends EventNotificationContent {
    private final long groupId;
    private final long operatorUid;
    private final List<Long> memberUids;
    private final List<String> memberNames;
    private final boolean operatorIsMember;
    private final List<Long> groupMembers;

    public GroupEventNotification(long groupId, long operatorUid, EventNotificationType type, List<Long> memberUids,
                                  List<String> memberNames, boolean operatorIsMember, List<Long> groupMembers) {
        super(type);
        this.groupId = groupId;
        this.operatorUid = operatorUid;
        this.memberUids = memberUids;
        this.memberNames = memberNames;
        this.operatorIsMember = operatorIsMember;
        this.groupMembers = groupMembers;
    }

    /** The notice of a change to members; none without a type or without the members it is about. */
    public static GroupEventNotification create(long groupId, long operatorUid, EventNotificationType type,
                                                List<Long> memberUids, List<String> memberNames, List<Long> groupMembers) {
        if (type == null || memberUids == null || memberUids.isEmpty()) {
            return null;
        }
        return new GroupEventNotification(groupId, operatorUid, type, memberUids, memberNames,
                memberUids.contains(operatorUid), groupMembers);
    }
}
