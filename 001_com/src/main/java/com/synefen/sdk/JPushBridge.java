/*
 * Exposes JPush calls to the game as plain methods. Each call resolves the application context
 * through MainSdkActivity.mainSdkActivity, so that activity must exist before any call is made.
 * The public isQuit flag is the state shared with the receiving side: initJPush clears it and
 * isQuit() sets it. Tag and alias requests share one counter that numbers each request.
 */
package com.synefen.sdk;

import android.app.ActivityManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushLocalNotification;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unity 调用的极光推送接口。isQuit 为 true 后 JPushReceiver 不再把推送转给游戏。
 */
public class JPushBridge {
    private static JPushBridge instance;
    /**
     * 游戏退出后为 true，由 isQuit() 设置
     */
    public static boolean isQuit = false;
    /**
     * Sequence numbers for setTags and setAlias. The pre-increment makes the first one 1.
     */
    private static int sequence = 0;

    public static JPushBridge getInstance() {
        if (instance == null) {
            instance = new JPushBridge();
        }
        return instance;
    }

    private static Context context() {
        // If mainSdkActivity is null, every method that needs a context fails with a
        // NullPointerException.
        return MainSdkActivity.mainSdkActivity.getApplicationContext();
    }

    public void initJPush() {
        // Clearing the flag first means pushes reach the game again after an earlier isQuit().
        isQuit = false;
        JPushInterface.init(context());
    }

    public void stopJPush() {
        JPushInterface.stopPush(context());
    }

    public void resumeJPush() {
        JPushInterface.resumePush(context());
    }

    public static boolean isPushStopped() {
        return JPushInterface.isPushStopped(context());
    }

    /**
     * 游戏退出：此后收到的推送不再转给游戏
     */
    public void isQuit() {
        isQuit = true;
    }

    public void setDebug(boolean enable) {
        JPushInterface.setDebugMode(enable);
    }

    public static String getRegistrationId() {
        return JPushInterface.getRegistrationID(context());
    }

    /**
     * 逗号分隔的标签
     */
    public boolean setTags(String tags) {
        Set<String> set = new HashSet<>();
        // Empty pieces are dropped and the set removes duplicates, so " a, b,,a" gives {a, b}.
        for (String tag : tags.split(",")) {
            if (!tag.trim().isEmpty()) {
                set.add(tag.trim());
            }
        }
        // The call returns before JPush replies, so true only means the request was handed to
        // JPush, not that it succeeded.
        JPushInterface.setTags(context(), ++sequence, set);
        return true;
    }

    public boolean setAlias(String alias) {
        // Shares the counter with setTags, so each request number is distinct.
        JPushInterface.setAlias(context(), ++sequence, alias);
        return true;
    }

    /**
     * weekdays: 逗号分隔的 0-6（0 为星期日）；时间为 0-23 点
     */
    public boolean setPushTime(String weekdays, int startHour, int endHour) {
        Set<Integer> days = new HashSet<>();
        try {
            // Any non-numeric day, such as in "1,x", makes the whole call return false before
            // JPush is touched.
            for (String day : weekdays.split(",")) {
                if (!day.trim().isEmpty()) {
                    days.add(Integer.parseInt(day.trim()));
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // An empty weekdays string reaches here as an empty set of days.
        JPushInterface.setPushTime(context(), days, startHour, endHour);
        return true;
    }

    public boolean setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        JPushInterface.setSilenceTime(context(), startHour, startMinute, endHour, endMinute);
        return true;
    }

    public void setLatestNotificationNumber(int number) {
        JPushInterface.setLatestNotificationNumber(context(), number);
    }

    public void initCrashHandler() {
        JPushInterface.initCrashHandler(context());
    }

    public void stopCrashHandler() {
        JPushInterface.stopCrashHandler(context());
    }

    /**
     * 应用不在前台时为 true
     */
    public static boolean isBackground() {
        // Finds this app's own process by package name. The app counts as background unless that
        // process's importance is exactly foreground.
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context().getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When the process list is null or has no entry for this package, the app counts as
        // background.
        return true;
    }

    public static void addLocalNotification(int builderId, String content, String title, int notificationId,
                                            long broadcastTime, String extras) {
        JPushLocalNotification notification = new JPushLocalNotification();
        notification.setBuilderId(builderId);
        notification.setContent(content);
        notification.setTitle(title);
        notification.setNotificationId(notificationId);
        notification.setBroadcastTime(broadcastTime);
        notification.setExtras(extras);
        JPushInterface.addLocalNotification(context(), notification);
    }
}
