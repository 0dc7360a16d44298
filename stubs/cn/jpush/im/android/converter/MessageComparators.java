// Stand-in for the JMessage IM SDK's internal message order (the SDK is not rebuilt here):
// oldest first, then by server id.
package cn.jpush.im.android.converter;

import java.util.Comparator;

import cn.jpush.im.android.conversation.ConversationMessage;

public class MessageComparators {
    public static class MessageOrderComparator implements Comparator<ConversationMessage> {
        @Override
        public int compare(ConversationMessage a, ConversationMessage b) {
            int byTime = Long.compare(a.getCreateTime(), b.getCreateTime());
            return byTime != 0 ? byTime : Long.compare(a.getServerMessageId(), b.getServerMessageId());
        }
    }
}
