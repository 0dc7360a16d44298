// Stand-in for the JMessage IM SDK's internal group record (the SDK is not rebuilt here): a
// group's profile and members.
package cn.jpush.im.android.conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.jpush.im.android.api.model.GroupInfo;

public class GroupInfoImpl extends GroupInfo {
    private final List<Long> memberUids = new ArrayList<>();

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public Collection<Long> getMemberUids() {
        return memberUids;
    }

    public void copyFrom(GroupInfoImpl other) {
        groupID = other.groupID;
        groupName = other.groupName;
        noDisturb = other.noDisturb;
        avatar = other.avatar;
        memberUids.clear();
        memberUids.addAll(other.memberUids);
    }
}
