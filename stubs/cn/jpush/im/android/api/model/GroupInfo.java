// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a group's profile.
package cn.jpush.im.android.api.model;

import java.io.File;

public abstract class GroupInfo {
    protected long groupID;
    protected String groupName;
    protected int noDisturb;
    protected File avatar;

    public String getGroupName() {
        return groupName;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public File getAvatarFile() {
        return avatar;
    }
}
