// Stand-in for the JMessage IM SDK's internal answer to "my info changed" (the SDK is not rebuilt
// here): the fresh record is saved.
package cn.jpush.im.android.helpers.group;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.db.UserInfoStore;

final class UserInfoCallback extends GetUserInfoCallback {
    private final GroupEventHandler handler;

    UserInfoCallback(GroupEventHandler handler) {
        super(false);
        this.handler = handler;
    }

    @Override
    public void gotResult(int status, String desc, UserInfo info) {
        if (status == 0) {
            UserInfoStore.saveUser((UserEntity) info);
        }
    }
}
