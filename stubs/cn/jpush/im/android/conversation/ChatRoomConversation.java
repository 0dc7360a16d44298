// Stand-in for the JMessage IM SDK's internal chat room (the SDK is not rebuilt here): a
// conversation of a chat room, kept like any other.
package cn.jpush.im.android.conversation;

public class ChatRoomConversation extends ConversationImpl {
}
