// Stand-in for the JMessage IM SDK's internal batch group lookup (the SDK is not rebuilt here): a
// group asked for, with its profile once it comes.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.conversation.GroupInfoImpl;

public class GetGroupInfoListTaskMng {
    public static class GroupEntity {
        private final long groupId;
        private final GroupInfoImpl info;

        public GroupEntity(long groupId, GroupInfoImpl info) {
            this.groupId = groupId;
            this.info = info;
        }
    }
}
