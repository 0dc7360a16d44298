/*
 * Bridges requests from a ProtoMgr to the JPush JMessage IM client and reports every outcome back
 * through context.protoMgr.sendResponse as a JSON string. One shared instance comes from
 * Instance(), and init must run before anything else because it sets gson, context and appKey and
 * registers this object for SDK events. Dispose undoes only that registration. recvProto routes
 * each request kind to a method that parses its JSON parameter string and calls the client, then
 * answers either at once or from the SDK's completion callback. Incoming messages, offline
 * messages and login-state changes reach the onEvent overloads and are forwarded as responses too.
 */
package com.synefen.sdk;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.jpush.Gson;
import com.synefen.sdk.util.JsonHelper;
import com.valrito.pay.virtual.utils.SDKTools;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JMessageMgr {

    /**
     * Created on the first call to Instance and not cleared anywhere in this class, so init and
     * Dispose act on the same object.
     */
    private static JMessageMgr _instance;
    /**
     * Read in init from the manifest meta-data key JPUSH_APPKEY and stays empty until then. It is
     * passed with a username when creating or looking up single conversations and single text
     * messages.
     */
    private String appKey = "";
    /**
     * The activity whose protoMgr receives every response. It is null before init, so any response
     * path would throw before init has run.
     */
    private MainSdkActivity context;
    /**
     * Serializes the custom-message lists and the offline-message response. The other responses go
     * through JsonHelper.toJSON instead.
     */
    private Gson gson;

    public static JMessageMgr Instance() {
        if (_instance == null) {
            _instance = new JMessageMgr();
        }
        return _instance;
    }

    /**
     * context must be assigned before getMetaData reads the app key from it. Registering the event
     * receiver is what makes the onEvent overloads below receive SDK events.
     */
    public void init(MainSdkActivity activity) {
        gson = new Gson();
        context = activity;
        appKey = SDKTools.getMetaData(context, "JPUSH_APPKEY");
        JMessageClient.init(context);
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * Fields keep their values after this, so calling init again re-initializes the client and
     * registers the receiver again.
     */
    public void Dispose() {
        JMessageClient.unRegisterEventReceiver(this);
    }

    /**
     * The create-talk and send-text requests share createSingleTextMessage and
     * createGroupTextMessage. A create request therefore also needs a "text" field, sends that
     * text, and is answered under the text-message response proto. Request kinds not listed here
     * get no response.
     */
    public void recvProto(ProtoMgr.RequestProto proto, String paramStr) {
        switch (proto) {
            case JMessageLgion:
                login(paramStr);// 登录
                break;
            case JMessageCreateSingleTalk:
                createSingleTextMessage(paramStr);// 创建单聊
                break;
            case JMessageCreateGroupTalk:
                createGroupTextMessage(paramStr);// 创建群聊
                break;
            case JMessageGetSingleTalk:
                getSingleConversation(paramStr);// 获取单聊
                break;
            case JMessageGetGroupTalk:
                getGroupConversation(paramStr);// 获取群聊
                break;
            case JMessageSingleTextMsg:
                createSingleTextMessage(paramStr);// 发送文本单聊
                break;
            case JMessageGroupTextMsg:
                createGroupTextMessage(paramStr);// 发送文本群聊
                break;
            case JMessageSingleCustomMsg:
                createSingleCustomMessage(paramStr);// 单聊发送自定义消息
                break;
            case JMessageGroupCustomMsg:
                createGroupCustomMessage(paramStr);// 群聊发送自定义消息
                break;
            case JMessageLogout:
                logout(paramStr);// 登出
                break;
            default:
                break;
        }
    }

    // 注册
    public void register() {
    }

    /**
     * Expects {"username": ..., "password": ...}. A missing key or bad JSON throws inside the try,
     * is logged, and no response is sent. On valid input the answer arrives later from the SDK
     * callback.
     */
    public void login(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            final String username = obj.getString("username");
            final String password = obj.getString("password");
            JMessageClient.login(username, password, new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String LoginDesc) {
                    // A response code of 0 is treated as success; for example, code 0 gives result
                    // 0 and success true, while any other code gives success false and carries the
                    // SDK's description.
                    ResponseBase response = new ResponseBase();
                    response.result = responseCode;
                    response.success = (responseCode == 0);
                    response.desc = LoginDesc;
                    JSONObject strJson = JsonHelper.toJSON(response);
                    System.out.println(strJson);
                    context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageLgion,strJson.toString());
                }
            });
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    /**
     * paramStr is ignored, and a success response is sent immediately after the client logout call
     * without waiting for any result.
     */
    public void logout(String paramStr) {
        JMessageClient.logout();
        ResponseBase response = new ResponseBase();
        response.result = 0;
        response.success = true;
        response.desc = "注销了";
        JSONObject strJson = JsonHelper.toJSON(response);
        System.out.println(strJson);
        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageLogout,strJson.toString());
    }

    /**
     * The created conversation is discarded and no response is sent; only parse failures are
     * logged.
     */
    public void createSingle(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            String username = obj.getString("username");
            Conversation.createSingleConversation(username, appKey);
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    /**
     * Deletes by username alone, with no appKey, and sends no response.
     */
    public void deleteSingle(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            String username = obj.getString("username");
            JMessageClient.deleteSingleConversation(username);
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    /**
     * groupId arrives as a JSON string and is parsed to a long. A non-numeric value throws
     * NumberFormatException, which the catch logs.
     */
    public void createGroup(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            String groupID = obj.getString("groupId");
            Conversation.createGroupConversation(Long.parseLong(groupID));
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    public void deleteGroup(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            String groupID = obj.getString("groupId");
            JMessageClient.deleteGroupConversation(Long.parseLong(groupID));
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    /**
     * Converts each conversation with JsonHelper.toJSON into one JSON array and sends it under the
     * JMessageLgion response proto, then returns the same list to the caller.
     */
    public List<Conversation> getConversationList() {
        List<Conversation> talks = JMessageClient.getConversationList();
        JSONArray array = new JSONArray();
        for (Conversation it : talks) {
            JSONObject strJson = JsonHelper.toJSON(it);
            array.put(strJson);
        }
        System.out.println(array.toString());
        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageLgion,array.toString());
        return talks;
    }

    /**
     * Expects {"username": ..., "maxFind": n}. It sends the custom messages of that conversation
     * and returns the conversation, or null when it was not found or parsing failed.
     */
    public Conversation getSingleConversation(String paramStr) {
        Conversation talk = null;
        try {
            JSONObject obj = new JSONObject(paramStr);
            String username = obj.getString("username");
            int maxFind = obj.getInt("maxFind");
            // If no conversation exists for this user, talk is null: the answer is an empty list
            // and null is returned.
            talk = JMessageClient.getSingleConversation(username, appKey);
            // getMessagesFromNewest(0, maxFind) yields up to maxFind messages, newest first.
            List<Message> messages = talk != null ? talk.getMessagesFromNewest(0, maxFind) : new LinkedList<Message>();
            List<String> msgs = new LinkedList<>();
            // i always equals msgs.size(), so add(i, ...) appends. For example, newest-first [C3,
            // T2, C1] is walked as C1, T2, C3; the text message is skipped, giving [C1, C3].
            int i = 0;
            // 从最旧到最新收集自定义消息
            for (int j = messages.size() - 1; j >= 0; j--) {
                Message v = messages.get(j);
                switch (v.getContentType()) {
                    case custom:
                        CustomContent content = (CustomContent) v.getContent();
                        msgs.add(i, content.toJson());
                        i++;
                        break;
                    default:
                        break;
                }
            }
            // The payload is a JSON array of strings, each itself the JSON text of one custom
            // content, so the receiver must parse twice.
            context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageGetSingleTalk,gson.toJson(msgs));
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
            // Any failure after the lookup, such as a missing maxFind or JSON error, also returns
            // null and sends nothing.
            talk = null;
        }
        return talk;
    }

    /**
     * Same flow as getSingleConversation, but the conversation is keyed by a numeric groupId and
     * the answer goes under JMessageGetGroupTalk.
     */
    public Conversation getGroupConversation(String paramStr) {
        Conversation talk = null;
        try {
            JSONObject obj = new JSONObject(paramStr);
            String groupId = obj.getString("groupId");
            int maxFind = obj.getInt("maxFind");
            // Throws on a non-numeric groupId and ends in the catch with no response sent; a missing
            // conversation is answered with an empty list.
            talk = JMessageClient.getGroupConversation(Long.parseLong(groupId));
            List<Message> messages = talk != null ? talk.getMessagesFromNewest(0, maxFind) : new LinkedList<Message>();
            List<String> msgs = new LinkedList<>();
            int i = 0;
            // 从最旧到最新收集自定义消息
            for (int j = messages.size() - 1; j >= 0; j--) {
                Message v = messages.get(j);
                switch (v.getContentType()) {
                    case custom:
                        CustomContent content = (CustomContent) v.getContent();
                        msgs.add(i, content.toJson());
                        i++;
                        break;
                    default:
                        break;
                }
            }
            context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageGetGroupTalk,gson.toJson(msgs));
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
            talk = null;
        }
        return talk;
    }

    public void getUnReadMsgCnt() {
    }

    public void resetUnreadCount() {
    }

    public void setUnReadMessageCnt() {
    }

    public void getAllUnReadMsgCount() {
    }

    /**
     * Expects "username" and "text". The completion callback is attached before sendMessage so
     * that the send result is reported under JMessageSingleTextMsg. Parse errors are only logged.
     */
    public void createSingleTextMessage(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            String username = obj.getString("username");
            String text = obj.getString("text");
            Message msg = JMessageClient.createSingleTextMessage(username, appKey, text);
            msg.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    ResponseBase response = new ResponseBase();
                    response.result = responseCode;
                    response.success = (responseCode == 0);
                    response.desc = responseDesc;
                    JSONObject strJson = JsonHelper.toJSON(response);
                    context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageSingleTextMsg,strJson.toString());
                }
            });
            JMessageClient.sendMessage(msg);
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    /**
     * Expects "groupId" as a numeric string plus "text". The result is reported from the
     * send-complete callback under JMessageGroupTextMsg.
     */
    public void createGroupTextMessage(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            String groupId = obj.getString("groupId");
            String text = obj.getString("text");
            Message msg = JMessageClient.createGroupTextMessage(Long.parseLong(groupId), text);
            msg.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    ResponseBase response = new ResponseBase();
                    response.result = responseCode;
                    response.success = (responseCode == 0);
                    response.desc = responseDesc;
                    JSONObject strJson = JsonHelper.toJSON(response);
                    context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageGroupTextMsg,strJson.toString());
                }
            });
            JMessageClient.sendMessage(msg);
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    public void createSingleImageMessage() {
    }

    public void createGroupImageMessage() {
    }

    public void createSingleVoiceMessage() {
    }

    public void createGroupVoiceMessage() {
    }

    public void createSingleLocationMessage() {
    }

    public void createGroupLocationMessage() {
    }

    public void createSingleFileMessage() {
    }

    public void createGroupFileMessage() {
    }

    /**
     * The entire parameter object, username included, becomes the custom message body. That
     * username field is what onEvent(MessageEvent) later reads to tell single from group messages.
     * No appKey is passed here, unlike the text variant.
     */
    public void createSingleCustomMessage(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            final String username = obj.getString("username");
            final Map map = JsonHelper.toMap(paramStr);
            final Message msg = JMessageClient.createSingleCustomMessage(username, map);
            msg.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    ResponseBase response = new ResponseBase();
                    // On success the sent map is echoed back with result "0", success "true" and
                    // desc added as strings. The failure branch instead uses ResponseBase, with an
                    // int result and a boolean success.
                    if (responseCode == 0) {
                        map.put("result","0");
                        map.put("success","true");
                        map.put("desc","你发送成功了，厉害！厉害！佩服！佩服！");

                        JSONObject strJson = new JSONObject(map);
                        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageSingleCustomMsg,strJson.toString());
                    }
                    else {
                        response.result = responseCode;
                        response.success = (responseCode == 0);
                        response.desc = responseDesc;
                        JSONObject strJson = JsonHelper.toJSON(response);
                        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageSingleCustomMsg,strJson.toString());
                    }
                }
            });
            // Notifications are turned off for this send only; the text-message methods use the
            // default options.
            MessageSendingOptions o = new MessageSendingOptions();
            o.setShowNotification(false);
            JMessageClient.sendMessage(msg, o);
        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    /**
     * The whole parameter object, including groupId, becomes the message body. Receivers classify
     * it as a group message only if the caller also put a blank "username" in it.
     */
    public void createGroupCustomMessage(String paramStr) {
        try {
            JSONObject obj = new JSONObject(paramStr);
            final String groupId = obj.getString("groupId");
            final Map map = JsonHelper.toMap(paramStr);
            final Message msg = JMessageClient.createGroupCustomMessage(Long.parseLong(groupId), map);
            msg.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    ResponseBase response = new ResponseBase();
                    if (responseCode == 0) {
                        map.put("result","0");
                        map.put("success","true");
                        map.put("desc","你发送成功了，厉害！厉害！佩服！佩服！");

                        JSONObject strJson = new JSONObject(map);
                        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageGroupCustomMsg,strJson.toString());
                    }
                    else {
                        response.result = responseCode;
                        response.success = (responseCode == 0);
                        response.desc = responseDesc;
                        JSONObject strJson = JsonHelper.toJSON(response);
                        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageGroupCustomMsg,strJson.toString());
                    }
                }
            });
            MessageSendingOptions o = new MessageSendingOptions();
            o.setShowNotification(false);
            JMessageClient.sendMessage(msg, o);

        } catch (Exception e) {
            System.out.println("params解析错误: " + paramStr);
        }
    }

    /**
     * Only the arrival of offline messages is reported; the event's conversation and messages are
     * not read.
     */
    public void onEvent(OfflineMessageEvent event) {
        ResponseBase response = new ResponseBase();
        response.result = 0;
        response.success = true;
        response.desc = "收到离线消息接收！";

        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageGroupOfflineMsg,gson.toJson(response));
    }

    /**
     * Only custom-content messages are forwarded. Other content types are logged by type and
     * otherwise dropped.
     */
    public void onEvent(MessageEvent event) {
        Message msg = event.getMessage();
        System.out.println("收到事件MessageEvent 类型:" + msg.getContentType());
        switch (msg.getContentType()) {
            case custom:
                CustomContent customContent = (CustomContent) msg.getContent();
                System.out.println("收到事件MessageContent:" + customContent.toJson());
                // 处理自定义消息...
                String username = customContent.getStringValue("username");
                // 用户名为空白时视为群聊消息
                if (username != null && (username.isEmpty() || username.trim().isEmpty()))
                {
                    context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageRecvGroupMsg,customContent.toJson());
                }
                else {
                    // Reached for a non-blank username and also when the key is missing, since a
                    // null username fails the check above.
                    context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageRecvSingleMsg,customContent.toJson());
                }
                break;
            case eventNotification:
                EventNotificationContent eventNotificationContent = (EventNotificationContent) msg
                        .getContent();
                // The notification content is read, but no notification type has a case, so
                // nothing is sent for it.
                switch (eventNotificationContent.getEventNotificationType()) {
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The conversation and reason are read and discarded; no response is sent for refreshes.
     */
    public void onEvent(ConversationRefreshEvent event) {
        event.getConversation();
        event.getReason();
    }

    /**
     * Starts from defaults of result 1, success true and offType 70. Password change, user_logout
     * and user_deleted overwrite offType and desc, while any other reason keeps the defaults. The
     * answer shares the JMessageLogout response proto with explicit logout and differs from it by
     * isOffline and offType.
     */
    public void onEvent(LoginStateChangeEvent event) {
        LoginStateChangeEvent.Reason reason = event.getReason();
        ResponseOffline response = new ResponseOffline();
        response.result = 1;
        response.success = true;
        response.desc = "用户登录状态异常";
        response.isOffline = true;
        response.offType = 70;
        switch (reason) {
            case user_password_change:
                response.offType = 2;
                response.desc = "服务端修改密码强制登出";
                //登录状态改变的原因是密码修改
                break;
            case user_logout:
                response.offType = 1;
                response.desc = "用户被挤下线！";
                //登录状态改变的原因是异地登录
                break;
            case user_deleted:
                //登录状态改变的原因是用户被删除
                response.offType = 40;
                response.desc = "用户被删除";
                break;
            default:
                break;
        }
        JSONObject strJson = JsonHelper.toJSON(response);
        context.protoMgr.sendResponse(ProtoMgr.ResponseProto.JMessageLogout,strJson.toString());
    }

    /**
     * Common response shape: result carries the SDK response code or a fixed value, success is
     * true for code 0 in the callback paths, and desc holds the text. The public fields are what
     * gson serializes.
     */
    private class ResponseBase {
        public int result;
        public boolean success;
        public String desc;

        public int getResult() {
            return result;
        }

        public boolean getSuccess() {
            return success;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Adds the offline flag and the numeric offType chosen in onEvent(LoginStateChangeEvent).
     */
    private class ResponseOffline extends ResponseBase {

        public boolean isOffline;
        public int offType;

        public boolean getIsOffline() {
            return isOffline;
        }

        public int getOffType() {
            return offType;
        }
    }

    private class MsgResponse extends ResponseBase {

        public String content;
        public String headImg;
        public String gender;
        public String nickname;
        public String userId;
        public String isOnwer;
        public String identifier;
        public String platform;
        public String time;

        public String getContent() {
            return content;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserId() {
            return userId;
        }

        public String getIsOnwer() {
            return isOnwer;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getPlatform() {
            return platform;
        }

        public String getTime() {
            return time;
        }
    }

}
