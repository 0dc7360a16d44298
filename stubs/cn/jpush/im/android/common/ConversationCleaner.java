// Stand-in for the JMessage IM SDK's internal message notifier (the SDK is not rebuilt here): a
// new message reaches the app's receivers as a MessageEvent. No notification is shown, so there
// is none to clear or update; a message that could not be read is logged.
package cn.jpush.im.android.common;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.conversation.ConversationMessage;
import cn.jpush.im.android.converter.Logger;

public class ConversationCleaner {
    private static final ConversationCleaner INSTANCE = new ConversationCleaner();

    public static ConversationCleaner getInstance() {
        return INSTANCE;
    }

    public void clear(String targetId, String appKey) {
        // nothing is shown for the conversation
    }

    public void updateMessage(ConversationMessage message) {
        // nothing is shown for the message
    }

    public static void sendEvent(int code, String desc, Object data) {
        Logger.error("ConversationCleaner", code + " " + desc);
    }

    public static void notifyMessage(int type, String desc, Message message) {
        if (message != null) {
            JMessageClient.postEvent(new MessageEvent(message));
        }
    }
}
