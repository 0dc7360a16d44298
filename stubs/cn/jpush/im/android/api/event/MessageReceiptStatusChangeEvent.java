// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): read receipts of sent
// messages changed.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class MessageReceiptStatusChangeEvent {
    private final Conversation conversation;
    private final List<Message> messages;

    public MessageReceiptStatusChangeEvent(Conversation conversation, List<Message> messages) {
        this.conversation = conversation;
        this.messages = messages;
    }
}
