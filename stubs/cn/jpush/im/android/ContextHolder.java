// Stand-in for the JMessage IM SDK's internal context holder (the SDK is not rebuilt here): the
// context JMessageClient.init keeps, and the total of unread messages in conversations that are
// not muted.
package cn.jpush.im.android;

import android.content.Context;

import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.db.ConversationManager;

public class ContextHolder {
    public static Context context;
    public static Context appContext;
    private static int totalUnreadCount;

    public static synchronized void changeTotalUnreadCount(int change) {
        totalUnreadCount = Math.max(0, totalUnreadCount + change);
    }

    /** A conversation was muted or unmuted: the total is counted again. */
    public static synchronized void onNoDisturbChanged() {
        totalUnreadCount = 0;
        for (ConversationImpl conversation : ConversationManager.getInstance().getCachedConversations()) {
            if (!conversation.isNoDisturb()) {
                totalUnreadCount += conversation.getUnReadMsgCnt();
            }
        }
    }
}
