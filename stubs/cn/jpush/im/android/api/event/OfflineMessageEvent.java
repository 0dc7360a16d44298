// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): messages that came while
// the user was away.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class OfflineMessageEvent {
    /**
     * Stored but never returned in this stub, unlike the SDK event, which returns it from
     * getConversation.
     */
    private final Conversation conversation;
    private final List<Message> messages;

    public OfflineMessageEvent(Conversation conversation, List<Message> messages) {
        this.conversation = conversation;
        this.messages = messages;
    }

    public List<Message> getOfflineMessageList() {
        return messages;
    }
}
