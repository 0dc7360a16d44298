// Stand-in for the JMessage IM SDK's internal answer to a user lookup for a taken-back message
// (the SDK is not rebuilt here): once the user is known, the message is taken back.
package cn.jpush.im.android.helpers.group;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.android.protocol.body.event.SyncEventItem;

final class SyncUserCallback extends GetUserInfoCallback {
    private final SyncEventItem item;
    private final UserEntity sender;

    SyncUserCallback(SyncEventItem item, UserEntity sender) {
        super(false);
        this.item = item;
        this.sender = sender;
    }

    @Override
    public void gotResult(int status, String desc, UserInfo target) {
        if (status == 0) {
            GroupEventHandler.retractMessage(item, sender, (UserEntity) target);
        }
    }
}
