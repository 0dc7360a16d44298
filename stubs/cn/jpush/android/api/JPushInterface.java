// Stand-in for JPush's JPushInterface (a push service, not rebuilt here): the push state is kept
// in memory, the app's receiver gets the broadcasts JPush would send (registration, connection,
// notification received), and local notifications are posted through the NotificationManager.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String CHANNEL = "jpush_local";

    public static String registrationId = "";
    public static boolean stopped;
    public static boolean debug;
    public static boolean crashHandler;
    public static final Set<String> tags = new LinkedHashSet<>();
    public static String alias;
    public static Set<Integer> pushDays;
    public static int pushStartHour;
    public static int pushEndHour = 23;
    public static int[] silenceTime;
    public static int latestNotificationNumber = 5;
    public static final Set<String> openedMessages = new LinkedHashSet<>();

    private static void broadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The registration id is made up locally (18 characters) and the registration and connection
     * broadcasts go out at once; JPush gets the id from its server after the device registers.
     */
    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
        stopped = false;
        broadcast(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId));
        broadcast(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    public static void stopPush(Context context) {
        stopped = true;
        broadcast(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, false));
    }

    public static void resumePush(Context context) {
        stopped = false;
        broadcast(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * The tags are stored at once and no result is sent; JPush sets them on its server and reports
     * the outcome, with this sequence number, to the app's JPushMessageReceiver.
     */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    /**
     * As with setTags: stored, with no result sent.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /**
     * Only recorded: receiveNotification ignores these days and hours, while JPush shows no
     * notifications outside them.
     */
    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        pushDays = weekDays;
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23
                || startMinute < 0 || startMinute > 59 || endMinute < 0 || endMinute > 59) {
            throw new IllegalArgumentException("silence time out of range");
        }
        silenceTime = new int[]{startHour, startMinute, endHour, endMinute};
    }

    /**
     * Only stored; JPush drops the oldest notifications beyond this number, but nothing here does.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void initCrashHandler(Context context) {
        crashHandler = true;
    }

    public static void stopCrashHandler(Context context) {
        crashHandler = false;
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        if (msgId != null) {
            openedMessages.add(msgId);
        }
    }

    // What the push service delivers (the service itself is not here): these stand for its arrivals.

    /** A custom message arrives; nothing while push is stopped. */
    public static void receiveMessage(Context context, String extras, String message) {
        if (!stopped) {
            broadcast(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
        }
    }

    /** A notification arrives and is shown; nothing while push is stopped. */
    public static void receiveNotification(Context context, String title, String alert) {
        if (!stopped) {
            JPushLocalNotification notification = new JPushLocalNotification();
            notification.setNotificationId(++lastMessageId);
            notification.setTitle(title);
            notification.setContent(alert);
            notification.setExtras("{}");
            addLocalNotification(context, notification);
        }
    }

    /** The person opens the last notification shown. */
    public static void openNotification(Context context) {
        broadcast(context, new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_MSG_ID, String.valueOf(lastMessageId))
                .putExtra(EXTRA_NOTIFICATION_ID, (int) lastMessageId).putExtra(EXTRA_NOTIFICATION_TITLE, lastTitle)
                .putExtra(EXTRA_ALERT, lastAlert).putExtra(EXTRA_EXTRA, lastExtras));
    }

    private static long lastMessageId;
    private static String lastTitle;
    private static String lastAlert;
    private static String lastExtras;

    /**
     * Posts the notification at once and ignores its broadcast time and builder id; JPush
     * schedules a local notification for its broadcast time.
     */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        lastMessageId = notification.getNotificationId();
        lastTitle = notification.getTitle();
        lastAlert = notification.getContent();
        lastExtras = notification.getExtras();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setAutoCancel(true);
        int id = (int) notification.getNotificationId();
        manager.notify(id, builder.build());
        broadcast(context, new Intent(ACTION_NOTIFICATION_RECEIVED)
                .putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_NOTIFICATION_TITLE, notification.getTitle())
                .putExtra(EXTRA_ALERT, notification.getContent())
                .putExtra(EXTRA_EXTRA, notification.getExtras()));
    }
}
