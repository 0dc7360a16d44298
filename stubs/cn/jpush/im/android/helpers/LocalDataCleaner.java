// Stand-in for the JMessage IM SDK's internal cleaner (the SDK is not rebuilt here): when the
// account is gone, the conversations kept on this device go too.
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

public final class LocalDataCleaner {
    public static void clear() {
        for (Conversation conversation : JMessageClient.getConversationList()) {
            Conversation.delete(conversation.getType(), conversation.getTargetId());
        }
    }
}
