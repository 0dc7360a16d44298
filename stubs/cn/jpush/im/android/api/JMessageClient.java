// Stand-in for the JMessage IM SDK's JMessageClient (an IM service, not rebuilt here): an
// in-memory IM for this device. The first login of a name sets its password; a message to the
// user who is logged in comes back as a MessageEvent. Results and events reach the callbacks and
// the registered receivers' onEvent methods on the main thread. loginElsewhere stands for the
// same user signing in on another device. Each user gets a number at the first login; the
// friend, black and no-disturb lists are empty, as nothing here can fill them.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.ContextHolder;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.conversation.UserEntity;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    public static final int ERROR_EMPTY_NAME_OR_PASSWORD = 1;
    public static final int ERROR_WRONG_PASSWORD = 2;
    public static final int ERROR_NOT_LOGGED_IN = 3;
    public static final int ERROR_NO_SUCH_USER = 4;
    public static final int ERROR_NO_SUCH_MESSAGE = 5;
    public static final int ERROR_NO_SERVER = 6;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Long> uids = new HashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static Handler handler;
    private static String myName;

    public static void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        ContextHolder.context = ContextHolder.appContext = context.getApplicationContext();
        JCoreInterface.setAppKey(context);
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    private static void post(Runnable r) {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(r);
    }

    private static void result(final BasicCallback callback, final int code, final String desc) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, desc);
                }
            });
        }
    }

    /** Hands the event to each registered receiver that has an onEvent method for its type. */
    public static void postEvent(final Object event) {
        final List<Object> targets;
        synchronized (JMessageClient.class) {
            targets = new ArrayList<>(receivers);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Object receiver : targets) {
                    try {
                        Method onEvent = receiver.getClass().getMethod("onEvent", event.getClass());
                        onEvent.invoke(receiver, event);
                    } catch (NoSuchMethodException e) {
                        // this receiver does not listen for that event
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Any non-empty name can log in, and its first password becomes its own; JMessage fails for a
     * user never registered on its server.
     */
    public static synchronized void login(String userName, String password, BasicCallback callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            result(callback, ERROR_EMPTY_NAME_OR_PASSWORD, "user name or password is empty");
            return;
        }
        String known = passwords.get(userName);
        if (known != null && !known.equals(password)) {
            result(callback, ERROR_WRONG_PASSWORD, "wrong password");
            return;
        }
        passwords.put(userName, password);
        if (!uids.containsKey(userName)) {
            uids.put(userName, (long) uids.size() + 1);
        }
        myName = userName;
        JCoreInterface.setUid(uids.get(userName));
        result(callback, 0, "Success");
    }

    /** The same user logs in on another device: this one is signed out and told so. */
    public static void loginElsewhere(String userName) {
        synchronized (JMessageClient.class) {
            if (myName == null || !myName.equals(userName)) {
                return;
            }
        }
        UserInfo me = getMyInfo();
        logout();
        postEvent(new LoginStateChangeEvent(me, LoginStateChangeEvent.Reason.user_logout));
    }

    public static synchronized void logout() {
        myName = null;
        JCoreInterface.setUid(0);
    }

    private static synchronized UserEntity user(String userName) {
        if (!uids.containsKey(userName)) {
            return null;
        }
        UserEntity user = new UserEntity();
        user.setUserID(uids.get(userName));
        user.setUserName(userName);
        user.setAppKey(JCoreInterface.getAppKey());
        return user;
    }

    public static synchronized UserInfo getMyInfo() {
        return myName == null ? null : user(myName);
    }

    /**
     * Only names that have logged in on this client are known here; JMessage looks up any user
     * registered on its server.
     */
    public static void getUserInfo(String userName, final GetUserInfoCallback callback) {
        final UserEntity user = user(userName);
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(user != null ? 0 : ERROR_NO_SUCH_USER, user != null ? "Success" : "no such user", user);
            }
        });
    }

    public static void getBlacklist(BasicCallback callback) {
        result(callback, 0, "Success");
    }

    public static void getNoDisturblist(BasicCallback callback) {
        result(callback, 0, "Success");
    }

    public static void getBlockedGroupsList(BasicCallback callback) {
        result(callback, 0, "Success");
    }

    public static boolean deleteSingleConversation(String userName) {
        return Conversation.delete(ConversationType.single, userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return Conversation.delete(ConversationType.group, String.valueOf(groupId));
    }

    public static List<Conversation> getConversationList() {
        return Conversation.list();
    }

    /**
     * The appKey is ignored and a conversation is found by user name alone, while JMessage also
     * matches the app key.
     */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return Conversation.find(ConversationType.single, userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        return Conversation.find(ConversationType.group, String.valueOf(groupId));
    }

    private static Message create(Conversation conversation, MessageContent content) {
        Message message = new Message(conversation, myName, content);
        conversation.add(message);
        return message;
    }

    private static CustomContent custom(Map<?, ?> values) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return content;
    }

    public static Message createSingleTextMessage(String userName, String appKey, String text) {
        return create(Conversation.createSingleConversation(userName, appKey), new TextContent(text));
    }

    public static Message createGroupTextMessage(long groupId, String text) {
        return create(Conversation.createGroupConversation(groupId), new TextContent(text));
    }

    public static Message createSingleCustomMessage(String userName, Map<?, ?> values) {
        return create(Conversation.createSingleConversation(userName, ""), custom(values));
    }

    public static Message createGroupCustomMessage(long groupId, Map<?, ?> values) {
        return create(Conversation.createGroupConversation(groupId), custom(values));
    }

    public static void sendMessage(Message message) {
        sendMessage(message, new MessageSendingOptions());
    }

    /**
     * Success is reported without any server, and a message is delivered back only when it is sent
     * to oneself; JMessage sends it through its server to the target user.
     */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        String me;
        synchronized (JMessageClient.class) {
            me = myName;
        }
        if (me == null) {
            result(message.getOnSendCompleteCallback(), ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        result(message.getOnSendCompleteCallback(), 0, "Success");
        Conversation to = message.getConversation();
        if (to.getType() == ConversationType.single && to.getTargetId().equals(me)) {
            postEvent(new MessageEvent(message));
        }
    }
}
