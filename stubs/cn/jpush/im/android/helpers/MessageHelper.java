// Stand-in for the JMessage IM SDK's internal server requests about messages (the SDK is not
// rebuilt here). Taking a message back needs the IM server, which is not here, so the callback
// hears that; the report of read messages has no one to go to.
package cn.jpush.im.android.helpers;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.converter.ConfigUtil;
import cn.jpush.im.android.converter.Logger;
import cn.jpush.im.api.BasicCallback;

public final class MessageHelper {
    public static void retractMessage(Context context, Long serverMessageId, UserInfo me, ConversationImpl conversation,
                                      Message message, BasicCallback callback) {
        ConfigUtil.invokeCallback(callback, JMessageClient.ERROR_NO_SERVER, "no IM server here");
    }

    public static void reportUnreadReset(ConversationImpl conversation, int count, UserInfo me) {
        Logger.info("MessageHelper", "no IM server here to hear that " + count + " messages were read");
    }
}
