/*
 * Holds the server endpoint URLs for login, account, payment and user-center calls, plus a helper
 * that reads string values from the app's manifest meta-data. Each URL is a host prefix joined to
 * a fixed path. The three hosts come from system properties of the same name and fall back to the
 * built-in defaults. Every join happens once, when the class is initialised, in the order the
 * fields are written.
 */
package com.torrero.ysdk.plugin.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.torrero.ysdk.plugin.utils.LOG;

public abstract class ApiConstant {

    private static final String TAG = "ApiConstant";
    public static final boolean DEBUG = false;

    /**
     * HOST_USER and HOST_PAY can be reassigned, but doing so later changes none of the URLs below,
     * which were already built from the values read at class initialisation. To point at another
     * host, set the system property before this class is first touched.
     */
    public static String HOST_USER = System.getProperty("ApiConstant.HOST_USER", "http://sdk.vendor.example/");
    public static String HOST_PAY = System.getProperty("ApiConstant.HOST_PAY", "http://pay.vendor.example/");
    /**
     * 发送验证码
     */
    public static final String SEND_CODE = HOST_USER + "sdk-login/usDeviceInfoAction_sendMessageCode.action";
    /**
     * 注册或忘记密码
     */
    public static final String REGISTER_OR_FORGET_PWD = HOST_USER + "sdk-login/usDeviceInfoAction_savePhonePassword.action";
    /**
     * 设置新密码
     */
    public static final String SET_NEW_PASSWORD = HOST_USER + "sdk-login/usDeviceInfoAction_setNewPassworByCode.action";
    /**
     * 登录
     */
    public static final String LOGIN = HOST_USER + "sdk-login/usDeviceInfoAction_smsInfo.action";

    /**
     * 第三方登录
     */
    public static final String THREE_LOGIN = HOST_USER + "sdk-login/usDeviceInfoAction_thirdLogin";
    /**
     * 生成 XY 账号
     */
    public static final String GENERATE_XY_ACCOUNT = HOST_USER + "sdk-login/usDeviceInfoAction_generateXyAccount.action";
    /**
     * XY 快速登录
     */
    public static final String FAST_LOGIN = HOST_USER + "sdk-login/usDeviceInfoAction_xyFastLogin.action";

    /**
     * 备份角色接口
     */
    public static final String UPLOAD_GAME_USER_INFO = HOST_USER + "sdk-login/usDeviceInfoAction_uploadGameUserInfo.action";
    /**
     * 备份订单接口
     */
    public static final String BACKUP_ORDER_CODE = HOST_PAY + "pay-gateway/backupAction_exchange";
    /**
     * 预支付接口
     */
    public static final String PRE_PAY = HOST_PAY + "pay-gateway/gatewayAction_prePay.action";
    /**
     * 查询支付结果接口
     */
    public static final String QUERY_PAY_RESTLT = HOST_PAY + "pay-gateway/gatewayAction_query.action";
    /**
     * 用户中心退出接口
     */
    public static final String loginOutUrl = HOST_USER + "sdk-login/usDeviceInfoAction_userExitLogin";
    /**
     * 用户中心订单接口
     **/
    public static final String USER_PAY_ORDER = HOST_USER + "sdk-login/payOrderAction_userPayOrder";
    /**
     * 获取用户信息
     */
    public static final String getInitInfoUrl = HOST_USER + "sdk-login/usDeviceInfoAction_userinfo";
    /**
     * 自动登录
     */
    public static final String USER_AUTO_LOGIN = HOST_USER + "sdk-login/usDeviceInfoAction_userAutoLogin";

    /**
     * 微信手机解析接口
     */
    public static final String WEI_CHAT_LOGIN= HOST_USER + "sdk-login/usDeviceInfoAction_wxPhoneLogin";
    /**
     * 微信扫码公众号获取图片
     */
    public static final String WEI_CHAT_QR_CODE = HOST_USER+ "sdk-login/weiXinAction_webChatPublicQrCode";

    /**
     * 微信扫码登陆
     */
    public static final String WEI_CHAT_QR_LOGIN = HOST_USER+ "sdk-login/usDeviceInfoAction_userWXLogin";

    /**
     * 二维码相关接口
     */
    public static String DOWN_QRCODE = HOST_USER + "sdk-login/gameSdkAction_dh5";
    /**
     * Unlike the URLs above, these QR code URLs are not final, so other code may replace them at
     * runtime. Their starting values still use HOST_USER as it was read at initialisation.
     */
    public static String INFO_QRCODE = HOST_USER + "sdk-login/gameSdkAction_appQrcodeInfo";
    public static String SYNC_UPLOAD = HOST_USER + "sdk-login/gameSdkAction_appQrcodeScan";
    public static String QUERY_SYNC_RESULT = HOST_USER + "sdk-login/gameSdkAction_appQrcodeQuery";

    public static final String CUSTOM_LIST = HOST_USER + "sdk-login/customerAction_customList";


    /**
     * HOST_USER_CENTER must stay declared above the user-center URLs. Static fields initialise in
     * textual order, so moving it below them would make each of those URLs start with the text
     * "null".
     */
    public static final String HOST_USER_CENTER = System.getProperty("ApiConstant.HOST_USER_CENTER", "https://unified.vendor.example/");
    /**
     * 根据用户名判断是否绑定手机
     */
    public static final String GET_PHONE_BY_ACCOUNT = HOST_USER_CENTER + "syhd/user/getPhoneBindByXYAccount";
    /**
     * 获取用户信息
     */
    public static final String UC_GET_USER_INFO = HOST_USER_CENTER + "syhd/user/getUserInfo";
    /**
     * 绑定手机
     */
    public static final String PHONE_BIND = HOST_USER_CENTER + "syhd/user/phoneBind.action";
    /**
     * 发送邮箱验证码
     */
    public static final String SEND_EMAIL_CODE = HOST_USER_CENTER + "syhd/user/sendEmailCode";
    /**
     * 绑定邮箱
     */
    public static final String EMAIL_BIND = HOST_USER_CENTER + "syhd/user/emailBind";
    /**
     * 改密修改
     */
    public static final String UPDATE_PWD_BY_NAME = HOST_USER_CENTER + "syhd/user/updatePwdByName";
    /**
     * 修改用户信息
     */
    public static final String UC_UPDATE_USER_INFO = HOST_USER_CENTER + "syhd/user/upUserInfo";
    /**
     * 验证短信验证码
     */
    public static final String CHECK_SMS_CODE = HOST_USER_CENTER + "syhd/user/checkSmsCode";
    /**
     * 上传文件
     */
    public static final String UPLOAD_FILES = HOST_USER_CENTER + "syhd/game/uploadFiles";
    /**
     * 实名认证
     */
    public static final String USER_AUTHENTICATION = HOST_USER_CENTER + "syhd/user/userAuthentication";

    /**
     * 获取微信AppId
     * @param context 上下文环境
     */
    public static String getWeiChatAppId(Context context) {
        // Returns whatever getMetaValue gives for this fixed key: "" when the package lookup fails
        // and null when the key is absent.
        String appId = "";
        String weChatNode = "com.torrero.ysdk.WX_APP_ID";
        appId = getMetaValue(context, weChatNode);
        return appId;
    }

    /**
     * 根据Key获取Value
     */
    public static String getMetaValue(Context ctx, String metaKey) {
        // The "" default survives only when the package lookup throws NameNotFoundException.
        // Bundle.getString returns null for a missing key, and that null is returned unchanged.
        String metaValue = "";
        try {
            // The GET_META_DATA flag is what makes ApplicationInfo.metaData get filled in. Without
            // it the meta-data bundle is not loaded.
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            LOG.i(TAG, "name:" + metaKey);
            metaValue = ai.metaData.getString(metaKey);
            LOG.i(TAG, "value:" + metaValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }


}
