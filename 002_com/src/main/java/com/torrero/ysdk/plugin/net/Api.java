/*
 * Static wrappers for every HTTP call the SDK makes. Each one builds form, query or JSON
 * parameters, attaches headers and hands the request to OkHttpUtils, which reports the outcome
 * asynchronously to the caller's Callback. Most calls read the app name, app id, user name or
 * userTk from the SDKCoreImpl singleton and InitInfo, so they expect the SDK to be initialised
 * and, for user calls, a user to be logged in. Headers come from getHeader, the shared ApiContext
 * set. User-centre calls use getUserCenterHeaders instead, which adds a timestamp, a nonce and a
 * signature computed over the same parameter map that is sent. Nothing is returned; results and
 * failures arrive only through the callback.
 */
package com.torrero.ysdk.plugin.net;

import android.content.Context;
import android.os.Build;

import com.syhd.encrypt.Util;
import com.syhd.encrypt.XiaoyEncryptUtil;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.constant.ApiConstant;
import com.torrero.ysdk.plugin.core.ApiContext;
import com.torrero.ysdk.plugin.model.GameAccount;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.utils.Base64Coder;
import com.torrero.ysdk.plugin.utils.Encrypt;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class Api {

    private static final String TAG = "Api";

    /**
     * Posts device details (hashed MAC, model, device UUID, app name) as form fields to the
     * init-info endpoint; this is the only request here that sends the MAC.
     */
    public static void initInfo(Context context, Callback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            // The MAC is sent only as its MD5 digest. Any exception while reading or hashing it is
            // caught, so the request still goes out, just without a "mac" field.
            String macAddress = Utils.getLocalMacAddressFromWifiInfo(context);
            String encrypt = Encrypt.encryptToMD5(macAddress);
            params.put("mac", encrypt);
        } catch (Exception e) {
            LOG.i("mac", "获取mac地址失败");
        }
        params.put("model", Build.MODEL);
        params.put("uuid", Utils.getDeviceUUID(context));
        params.put("appName", SDKCoreImpl.getInstance().getAppName());
        LOG.i("initInfo:", params.toString());
        // The params map is logged just above, so the logged values are exactly what is posted.
        OkHttpUtils.post().headers(getHeader()).url(ApiConstant.getInitInfoUrl).params(params).build().execute(callback);
    }

    /**
     * Sends the caller's map unchanged as GET query parameters; the caller must have put in every
     * field the backup-order endpoint needs.
     */
    public static void payBackUp(Map<String, String> params, Callback stringCallback) {
        OkHttpUtils.get().url(ApiConstant.BACKUP_ORDER_CODE).params(params).headers(getHeader()).build().execute(stringCallback);
    }

    /**
     * Unlike most calls here, the payment calls send their parameters as one JSON object in the
     * body rather than as form fields.
     */
    public static void prePay(Map<String, String> params, Callback stringCallback) {
        OkHttpUtils.postString()
                .url(ApiConstant.PRE_PAY)
                .content(paramsMapToJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(getHeader())
                .build().execute(stringCallback);
    }

    /**
     * Same JSON body as prePay, but no media type is set, so the body goes out with the builder's
     * default content type.
     */
    public static void queryOrderResult(Map<String, String> params, Callback stringCallback) {
        OkHttpUtils.postString().url(ApiConstant.QUERY_PAY_RESTLT).content(paramsMapToJson(params)).headers(getHeader()).build().execute(stringCallback);
    }

    /**
     * Re-authenticates from a stored userTk alone; no app name or device fields are added.
     */
    public static void userAutoLogin(String userTk, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        OkHttpUtils.get().headers(getHeader()).url(ApiConstant.USER_AUTO_LOGIN).params(params).build().execute(callback);
    }

    /**
     * Sends nothing, and never invokes the callback, when no InitInfo is held yet, so the caller
     * gets no completion signal in that case.
     */
    public static void logout(Callback callback) {
        InitInfo initInfo = SDKCoreImpl.getInstance().getInitInfo();
        if (initInfo != null) {
            // The token is read through the static InitInfo.getUserTk with the current activity,
            // not from the initInfo instance checked above.
            String userTk = InitInfo.getUserTk(SDKCoreImpl.getInstance().getActivity());
            Map<String, String> params = new HashMap<>();
            // vMacNum and uuidInt are always sent as empty strings.
            params.put("vMacNum", "");
            params.put("uuidInt", "");
            params.put("userTk", userTk);
            OkHttpUtils.post().headers(getHeader()).url(ApiConstant.loginOutUrl).params(params).build().execute(callback);
        }
    }

    public static void customList(Callback callback) {
        String appid = SDKCoreImpl.getInstance().getAppId();
        // The app id comes from the SDK singleton; the request has no user-specific fields.
        OkHttpUtils.get().headers(getHeader()).url(ApiConstant.CUSTOM_LIST).addParams("appId", appid).build().execute(callback);
    }

    public static void userPayOrder(int orderFlag, int startPage, int pageSet, Callback callback) {
        // Requires getInitInfo() to be non-null; there is no guard here, unlike logout and
        // uploadGameUserInfo.
        String uname = SDKCoreImpl.getInstance().getInitInfo().getUserName();
        // The three ints are sent as decimal strings, for example startPage 1 and pageSet 10
        // become "1" and "10".
        OkHttpUtils.get().headers(getHeader()).url(ApiConstant.USER_PAY_ORDER).addParams("uname", uname).addParams("orderFlag", String.valueOf(orderFlag)).addParams("startPage", String.valueOf(startPage)).addParams("pageSet", String.valueOf(pageSet)).build().execute(callback);
    }

    /**
     * Builds a flat JSON object of string values from the map. Map keys are unique, so accumulate
     * stores each value as a single string, not an array; for example {amount=6} becomes
     * {"amount":"6"}.
     */
    private static String paramsMapToJson(Map<String, String> map) {
        JSONObject params = new JSONObject();
        String json = "";
        try {
            for (Map.Entry<String, String> item : map.entrySet()) {
                params.accumulate(item.getKey(), item.getValue());
            }
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 发送验证码
     *
     * @param phoneOrEmail 手机号
     * @param sendType     {@link SendType}
     * @param callback     CallBack
     */
    public static void sendCode(String phoneOrEmail, String sendType, Callback callback) {
        // The phoneOrEmail value is always sent under the "phone" key, even when it is an email
        // address.
        OkHttpUtils.get()
                .url(ApiConstant.SEND_CODE)
                .addParams("appName", SDKCoreImpl.getInstance().getAppName())
                .addParams("sendType", sendType)
                .addParams("phone", phoneOrEmail)
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    /**
     * 注册或忘记密码
     *
     * @param phoneOrEmail 手机号
     * @param sendType     {@link SendType}
     * @param callback     CallBack
     */
    public static void registerOrForgetPwd(String phoneOrEmail, String code, String newPwd,
            String sendType,
            Callback callback) {
        // One endpoint serves both registration and password reset; the server tells them apart by
        // sendType.
        OkHttpUtils.post()
                .url(ApiConstant.REGISTER_OR_FORGET_PWD)
                .addParams("appName", SDKCoreImpl.getInstance().getAppName())
                .addParams("sendType", sendType)
                .addParams("phone", phoneOrEmail)
                .addParams("code", code)
                .addParams("password", newPwd)
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    /**
     * 设置新的密码
     *
     * @param phoneOrEmail 手机号
     * @param code         验证码
     * @param newPwd       新密码
     * @param account      账号
     * @param callback     CallBack
     */
    public static void setNewPassword(String phoneOrEmail, String code, String newPwd,
            String account,
            Callback callback) {
        // Identifies the account by xYAccount and proves ownership with the phone and its
        // verification code.
        OkHttpUtils.post()
                .url(ApiConstant.SET_NEW_PASSWORD)
                .addParams("appName", SDKCoreImpl.getInstance().getAppName())
                .addParams("xYAccount", account)
                .addParams("phone", phoneOrEmail)
                .addParams("code", code)
                .addParams("password", newPwd)
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    /**
     * 根据手机号登录
     *
     * @param phoneOrEmail 手机号
     * @param code         验证码
     * @param loginPwd     密码
     * @param callback     CallBack
     */
    public static void onLogin(String phoneOrEmail, String code, String loginPwd, String uuid,
            String loginType, Callback callback) {
        // Sends both code and password; loginType tells the server which of the two to check, so
        // the unused one may be empty.
        OkHttpUtils.post().url(ApiConstant.LOGIN)
                .addParams("appName", SDKCoreImpl.getInstance().getAppName())
                .addParams("code", code)
                .addParams("phone", phoneOrEmail)
                .addParams("uuid", uuid)
                .addParams("loginType", loginType)
                .addParams("password", loginPwd)
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    public static void onThreeLogin(String openId, String userName, String uuid, Callback callback) {
        // The third-party openId is sent under the key "thirdId".
        OkHttpUtils.post().url(ApiConstant.THREE_LOGIN).addParams("appName", SDKCoreImpl.getInstance().getAppName()).addParams("thirdId", openId)
                .addParams("userName", userName)
                .addParams("uuid", uuid).headers(getHeader()).build().execute(callback);
    }

    /**
     * 生成账号
     *
     * @param callback CallBack
     */
    public static void generateXyAccount(Callback callback) {
        // macEnhance and mac are always sent empty, so the account is generated from the app name
        // alone.
        OkHttpUtils.get()
                .url(ApiConstant.GENERATE_XY_ACCOUNT)
                .addParams("appName", SDKCoreImpl.getInstance().getAppName())
                .addParams("macEnhance", "")
                .addParams("mac", "")
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    /**
     * 快速登录
     *
     * @param callback CallBack
     */
    public static void fastLogin(String userName, String pwd, String vMacNum, Callback callback) {
        // The password is sent as given; it is not hashed here, unlike in updatePwdByName.
        OkHttpUtils.post()
                .url(ApiConstant.FAST_LOGIN)
                .addParams("userName", userName)
                .addParams("password", pwd)
                .addParams("appName", SDKCoreImpl.getInstance().getAppName())
                .addParams("vMacNum", vMacNum)
                .addParams("mac", "")
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    /**
     * 上传用户对应的游戏角色信息
     *
     * @param gameAccount GameAccount
     * @param callback    CallBack
     */
    public static void uploadGameUserInfo(GameAccount gameAccount, Callback callback) {
        InitInfo initInfo = SDKCoreImpl.getInstance().getInitInfo();
        // Without a logged-in user the upload is skipped with a log line only, and the callback is
        // never invoked.
        if (initInfo != null) {
            String userName = initInfo.getUserName();
            OkHttpUtils.get()
                    .url(ApiConstant.UPLOAD_GAME_USER_INFO)
                    .addParams("appId", SDKCoreImpl.getInstance().getAppId())
                    .addParams("userName", userName)
                    .addParams("playerId", gameAccount.getRoleId())
                    .addParams("serverId", gameAccount.getServerId())
                    .addParams("playerServer", gameAccount.getServerId())
                    .addParams("playerRoleName", gameAccount.getRoleName())
                    .addParams("playerLevel", gameAccount.getRoleLevel())
                    .headers(getHeader())
                    .build()
                    .execute(callback);
        } else {
            LOG.i(TAG, "没有获取到用户信息，上传角色信息失败");
        }
    }

    /**
     * 获取同步二维码
     *
     * @param context  Context
     * @param callback CallBack
     */
    public static void onGetCodeUrl(Context context, Callback callback) {
        // Requires getInitInfo() to be non-null; there is no guard here.
        String userName = SDKCoreImpl.getInstance().getInitInfo().getUserName();
        String uuid = Utils.getDeviceUUID(context);
        String userTk = InitInfo.getUserTk(context);
        // The device UUID is sent twice, once as plain text in "uuid" and once Base64-encoded in
        // "info".
        String info = Base64Coder.encodeString(uuid);
        OkHttpUtils.get()
                .url(ApiConstant.INFO_QRCODE)
                .addParams("appName", SDKCoreImpl.getInstance().getAppName())
                .addParams("userTk", userTk)
                .addParams("uname", userName)
                .addParams("uuid", uuid)
                .addParams("info", info)
                .headers(getHeader())
                .build()
                .execute(callback);
    }

    public static void onRefreshCode(String eventId, Callback callback) {
        // Polls the sync result for the eventId returned by an earlier QR-code request.
        OkHttpUtils.get().url(ApiConstant.QUERY_SYNC_RESULT).addParams("eventId", eventId).headers(getHeader()).build().execute(callback);
    }

    /**
     * 面对面下载二维码
     */
    public static void onGetCodeUrl(Callback callback) {
        // This overload takes no context and sends no parameters, only the shared headers.
        OkHttpUtils.get().url(ApiConstant.DOWN_QRCODE).headers(getHeader()).build().execute(callback);
    }

    /**
     * 手机同步上传
     */
    public static void onSyncPhone(String eventId, Callback callback) {
        // Confirms the phone-sync upload for the given eventId.
        OkHttpUtils.get().url(ApiConstant.SYNC_UPLOAD).addParams("eventId", eventId).headers(getHeader()).build().execute(callback);
    }

    /**
     * 微信登录
     */
    public static void onWeChatLogin(String code, String uuid, Callback callback) {
        // Exchanges a WeChat authorization code, together with the device uuid, for a login.
        OkHttpUtils.get().url(ApiConstant.WEI_CHAT_LOGIN).addParams("code", code).addParams("uuid", uuid).headers(getHeader()).build().execute(callback);
    }

    /**
     * 微信公众号二维码
     */
    public static void wxChatPublicQrCode(String uuid, Callback callback) {
        // Asks for the official-account QR code bound to this device uuid.
        OkHttpUtils.get().url(ApiConstant.WEI_CHAT_QR_CODE).addParams("uuid", uuid).headers(getHeader()).build().execute(callback);
    }

    /**
     * 微信扫码登录
     */
    public static void wxAction(String qrcodeId, Callback callback) {
        // Checks whether the QR code with this id has been scanned and confirmed.
        OkHttpUtils.get().url(ApiConstant.WEI_CHAT_QR_LOGIN).addParams("qrCodeId", qrcodeId).headers(getHeader()).build().execute(callback);
    }

    /**
     * Shared headers for every signed and unsigned request.
     */
    private static Map<String, String> getHeader() {
        Context context = SDKCoreImpl.getInstance().getActivity();
        // ApiContext needs a Context, so before the SDK has an activity every request goes out
        // without these headers.
        if (context != null) {
            return ApiContext.getInstance(context).getHeaders();
        }
        return new HashMap<>();
    }

    /**
     * 获取用户详情
     *
     * @param context  context
     * @param callback CallBack
     */
    public static void onGetUserInfo(Context context, Callback callback) {
        // Sign-covered user-centre calls build the map first and then pass that same map to both
        // headers and params, so the signature covers exactly the fields sent.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> map = new HashMap<>();
        map.put("userTk", userTk);
        OkHttpUtils.get().url(ApiConstant.UC_GET_USER_INFO).headers(getUserCenterHeaders(map)).params(map).build().execute(callback);
    }

    /**
     * 手机号绑定
     *
     * @param verifyPhone   原手机号
     * @param verifyCode    原手机号验证码
     * @param bindPhone     绑定的手机号
     * @param bindPhoneCode 绑定手机号验证码
     * @param callback      CallBack
     */
    public static void phoneBind(String verifyPhone, String verifyCode, String bindPhone,
            String bindPhoneCode, Callback callback) {
        InitInfo initInfo = SDKCoreImpl.getInstance().getInitInfo();
        Map<String, String> params = new HashMap<>();
        // Requires a logged-in user; the account name is taken from InitInfo with no null check.
        params.put("xYAccount", initInfo.getUserName());
        params.put("appName", SDKCoreImpl.getInstance().getAppName());
        params.put("phone", verifyPhone);
        params.put("code", verifyCode);
        params.put("bindPhone", bindPhone);
        params.put("bindPhoneCode", bindPhoneCode);
        OkHttpUtils.post()
                .url(ApiConstant.PHONE_BIND)
                .headers(getUserCenterHeaders(params))
                .params(params)
                .build().execute(callback);
    }

    /**
     * 根据账号获取绑定的手机号
     *
     * @param account  账号
     * @param callback CallBack
     */
    public static void getPhoneByAccount(String account, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("xYAccount", account);
        // Read-only lookup, but sent as a signed POST form like the other user-centre calls.
        OkHttpUtils.post().url(ApiConstant.GET_PHONE_BY_ACCOUNT)
                .params(map)
                .headers(getUserCenterHeaders(map))
                .build()
                .execute(callback);
    }

    /**
     * 校验验证码
     * @param phone 手机号
     * @param code 验证码
     * @param callback CallBack
     */
    public static void checkSmsCode(String phone, String code, Callback callback) {
        Map<String, String> map = new HashMap<>();
        // The phone number is sent under the key "userName".
        map.put("userName", phone);
        map.put("code", code);
        map.put("appName", SDKCoreImpl.getInstance().getAppName());
        OkHttpUtils.post().url(ApiConstant.CHECK_SMS_CODE)
                .params(map)
                .headers(getUserCenterHeaders(map))
                .build()
                .execute(callback);
    }

    /**
     * 修改密码
     *
     * @param context      context
     * @param name         用户名
     * @param oldPwd       原密码
     * @param newPwd       新密码
     * @param callback     CallBack
     */

    public static void updatePwdByName(Context context, String name, String oldPwd, String newPwd, Callback callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> map = new HashMap<>();
        map.put("userTk", userTk);
        map.put("name", name);
        // Both passwords are MD5-hashed before being added, so the signature is computed over the
        // hashed values, not the plain text.
        map.put("oldPwd", Utils.md5(oldPwd));
        map.put("pwd", Utils.md5(newPwd));
        OkHttpUtils.post().url(ApiConstant.UPDATE_PWD_BY_NAME)
                .headers(getUserCenterHeaders(map))
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * 发送邮箱验证码
     *
     * @param sendType 请求类型
     * @param email    邮箱
     * @param callback CallBack
     */
    public static void sendEmailCode(int sendType, String email, Callback callback) {
        Map<String, String> map = new HashMap<>();
        // sendType is an int here and becomes its decimal string, unlike the String SendType
        // values used by sendCode.
        map.put("sendType", String.valueOf(sendType));
        map.put("email", email);
        map.put("appName", SDKCoreImpl.getInstance().getAppName());
        OkHttpUtils.get().url(ApiConstant.SEND_EMAIL_CODE)
                .headers(getUserCenterHeaders(map))
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * 邮箱绑定
     * @param context context
     * @param email 邮箱
     * @param code 验证码
     * @param sendType sendType
     * @param callback CallBack
     */
    public static void emailBind(Context context, String email, String code, int sendType, Callback callback) {
        // Binds the email to the account identified by userTk; code must be the one issued by
        // sendEmailCode.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> map = new HashMap<>();
        map.put("userTk", userTk);
        map.put("email", email);
        map.put("appName", SDKCoreImpl.getInstance().getAppName());
        map.put("code", code);
        map.put("sendType", String.valueOf(sendType));
        OkHttpUtils.post().url(ApiConstant.EMAIL_BIND)
                .headers(getUserCenterHeaders(map))
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * 实名认证
     * @param context context
     * @param idCard 身份证
     * @param realName 真实姓名
     * @param phone 联系电话
     * @param callback CallBack
     */
    public static void userAuthentication(Context context, String idCard, String realName, String phone, Callback callback) {
        // The server expects snake-case and lowercase keys here (idcard, realname, contact_info),
        // unlike the camelCase used elsewhere.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> map = new HashMap<>();
        map.put("userTk", userTk);
        map.put("idcard", idCard);
        map.put("realname", realName);
        map.put("contact_info", phone);
        OkHttpUtils.post().url(ApiConstant.USER_AUTHENTICATION)
                .headers(getUserCenterHeaders(map))
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * 修改个人信息
     *
     * @param context  context
     * @param nickName 昵称
     * @param callback CallBack
     */
    public static void ucUpdateUserInfo(Context context, String nickName, String headPortrait, Callback callback) {
        // Both fields are always sent; passing null for one of them sends whatever the form
        // builder makes of a null value.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> map = new HashMap<>();
        map.put("userTk", userTk);
        map.put("nickName", nickName);
        map.put("headPortrait", headPortrait);
        OkHttpUtils.post().url(ApiConstant.UC_UPDATE_USER_INFO)
                .headers(getUserCenterHeaders(map))
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * 上传图片
     *
     * @param file     file
     * @param callback CallBack
     */
    public static void uploadFiles(File file, Callback callback) {
        // Multipart upload under the field name "files". It sends neither the shared nor the
        // signed headers.
        OkHttpUtils.post().addFile("files", file.getName(), file).url(ApiConstant.UPLOAD_FILES).build().execute(callback);
    }

    /**
     * Builds the signed header set for user-centre calls. Any field added to params after this
     * call is not covered by the signature.
     */
    private static Map<String, String> getUserCenterHeaders(Map<String, String> params) {
        String appKey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        // The timestamp is in milliseconds, and the nonce is a fresh random value on every call.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(Util.GetRandom());
        Map<String, String> headers = new HashMap<>();
        // The app key travels in the headers; the secret is used only to compute the signature and
        // is never sent.
        headers.put("appkey", appKey);
        headers.put("timestamp", timeStamp);
        headers.put("nonce", nonce);
        // The base headers are merged after the signing fields, so a base header with the same
        // name would replace appkey, timestamp or nonce.
        headers.putAll(getHeader());
        try {
            // The signature is derived from the same params, key, timestamp and nonce that are
            // sent, so the server can recompute it.
            String sign = XiaoyEncryptUtil.GetSign(params, appKey, appSecret, timeStamp, nonce);
            headers.put("sign", sign);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return headers;
    }
}
