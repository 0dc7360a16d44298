// Stand-in for the JMessage IM SDK's internal settings helper (the SDK is not rebuilt here): a
// call goes on only once JMessageClient.init has run; otherwise its callback hears so.
package cn.jpush.im.android.converter;

import java.util.Set;

import cn.jpush.im.android.ContextHolder;
import cn.jpush.im.android.db.TaskFactory;
import cn.jpush.im.api.BasicCallback;

public class ConfigUtil {
    public static final int ERROR_NOT_INITIALIZED = 871308;

    public static boolean checkInitState(String caller, BasicCallback callback) {
        if (ContextHolder.appContext != null) {
            return true;
        }
        Logger.warn(caller, "JMessageClient.init has not run");
        invokeCallback(callback, ERROR_NOT_INITIALIZED, "JMessageClient.init has not run");
        return false;
    }

    public static void invokeCallback(BasicCallback callback, int code, String desc) {
        if (callback != null) {
            callback.gotResult(code, desc);
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Brings a conversation's set of downloaded message ids up to the stored one. */
    public static void syncMessageIdSet(Set<Long> messageIds, String owner) {
        messageIds.addAll(TaskFactory.loadMessageIdSet(owner));
    }
}
