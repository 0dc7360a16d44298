/*
 * Defines the string event keys reported for init, login, ad, pairing, account, device,
 * login-option, payment and login-success events, plus static helpers that route a report. The
 * router onEventValue(context, key, value, map, du) logs its arguments and then picks one overload
 * from which of value, map and du are set, with du == -1 meaning "no duration". The duration form
 * of onEvent logs under its own tag and then passes through that router with value and map both
 * null. The charge helpers only log the order id, inside a catch. Every member is static, so there
 * is no instance state to set up or keep in order.
 */
package com.torrero.ysdk.plugin.model;

import android.content.Context;
import android.text.TextUtils;

import com.torrero.ysdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class UMEvent {
    /**
     * Log tag used by the two charge helpers at the end of the class.
     */
    public static final String TAG = "UMEvent";

    /**
     * Each constant's value is the same as its field name, except ACC_PH_synchLoginSuccess. These
     * values are what callers pass as eventName or key.
     */
    public final static String YSDK_init = "YSDK_init";
    public final static String YSDK_initSuccess = "YSDK_initSuccess";
    public final static String YSDK_initFail = "YSDK_initFail";

    public final static String PROC_loginUI = "PROC_loginUI";
    public final static String PROC_onCreate = "PROC_onCreate";
    public final static String PROC_loginAuto = "PROC_loginAuto";
    public final static String PROC_mainUI = "PROC_mainUI";
    public final static String PROC_clickLogin = "PROC_clickLogin";
    public final static String PROC_loginEndXiaoy = "PROC_loginEndXiaoy";
    public final static String PROC_mapUI = "PROC_mapUI";

    public final static String AD_show = "AD_show";
    public final static String AD_keyBack = "AD_keyBack";
    public final static String AD_checkbox = "AD_checkbox";

    public final static String AD_binding_show = "AD_binding_show";
    public final static String AD_binding_keyBack = "AD_binding_keyBack";
    public final static String AD_binding_checkbox = "AD_binding_checkbox";
    public final static String AD_binding_scaned = "AD_binding_scaned";

    public final static String G2P_show = "G2P_show";
    public final static String G2P_keyBack = "G2P_keyBack";
    public final static String G2P_iPhone = "G2P_iPhone";
    public final static String G2P_auto = "G2P_auto";

    public final static String ACC_TV_showMenuTip = "ACC_TV_showMenuTip";
    public final static String ACC_TV_clickMenu = "ACC_TV_clickMenu";
    public final static String ACC_TV_clickGetPH = "ACC_TV_clickGetPH";


    public final static String ACC_TV_scanLoginSuccessLogout = "ACC_TV_scanLoginSuccessLogout";

    public final static String ACC_PH_clickBindingWX = "ACC_PH_clickBindingWX";
    public final static String ACC_PH_clickGoonGuest = "ACC_PH_clickGoonGuest";
    public final static String ACC_PH_clickHistory = "ACC_PH_clickHistory";
    public final static String ACC_PH_clickSynch = "ACC_PH_clickSynch";
    public final static String ACC_PH_clickHelp = "ACC_PH_clickHelp";

    public final static String ACC_PH_scanSuccess = "ACC_PH_scanSuccess";
    public final static String ACC_PH_scanLoginSuccess = "ACC_PH_scanLoginSuccess";

    /**
     * The value carries a "New" suffix that the field name lacks, so reported data shows
     * ACC_PH_synchLoginSuccessNew and a search by field name will not match it.
     */
    public final static String ACC_PH_synchLoginSuccess = "ACC_PH_synchLoginSuccessNew";

  public final static String DEV_PLUGIN_ip = "DEV_PLUGIN_ip";
    public final static String DEV_PLUGIN_mac = "DEV_PLUGIN_mac";
    public final static String DEV_PLUGIN_brand = "DEV_PLUGIN_brand";
    public final static String DEV_PLUGIN_model = "DEV_PLUGIN_model";
    public final static String DEV_PLUGIN_cpu = "DEV_PLUGIN_cpu";
    public final static String DEV_PLUGIN_memory = "DEV_PLUGIN_memory";
    public final static String DEV_PLUGIN_storage = "DEV_PLUGIN_storage";
    public final static String DEV_PLUGIN_gpu = "DEV_PLUGIN_gpu";
    public final static String DEV_PLUGIN_dpi = "DEV_PLUGIN_dpi";
    public final static String DEV_PLUGIN_location = "DEV_PLUGIN_location";
    public final static String DEV_PLUGIN_tvOrPhone = "DEV_PLUGIN_tvOrPhone";
    public final static String DEV_PLUGIN_control_device = "DEV_PLUGIN_control_device";


    public final static String DEV_MK_perf = "DEV_MK_perf";
    public final static String DEV_MK_model = "DEV_MK_model";
    public final static String DEV_MK_sysVer = "DEV_MK_sysVer";

    public final static String WEICHAT_other_btn_selected = "WEICHAT_other_btn_selected";
    public final static String WEICHAT_other_btn_clicked = "WEICHAT_other_btn_clicked";
    public final static String GUEST_LOGIN_guest_btn_selected = "GUEST_LOGIN_guest_btn_selected";
    public final static String GUEST_LOGIN_guest_btn_clicked = "GUEST_LOGIN_guest_btn_clicked";
    public final static String GUEST_LOGIN_weichat_btn_selected = "GUEST_LOGIN_weichat_btn_selected";
    public final static String GUEST_LOGIN_weichat_btn_clicked = "GUEST_LOGIN_weichat_btn_clicked";
    public final static String GUEST_LOGIN_sms_btn_selected = "GUEST_LOGIN_sms_btn_selected";
    public final static String GUEST_LOGIN_sms_btn_clicked = "GUEST_LOGIN_sms_btn_clicked";
    public final static String SMSLOGIN_code_btn_selected = "SMSLOGIN_code_btn_selected";
    public final static String SMSLOGIN_code_btn_clicked = "SMSLOGIN_code_btn_clicked";
    public final static String SMSLOGIN_login_btn_selected = "SMSLOGIN_login_btn_selected";
    public final static String SMSLOGIN_login_btn_clicked = "SMSLOGIN_login_btn_clicked";
    public final static String LOGIN_OPTION_service_btn_selected = "LOGIN_OPTION_service_btn_selected";
    public final static String LOGIN_OPTION_service_btn_clicked = "LOGIN_OPTION_service_btn_clicked";
    public final static String LOGIN_OPTION_guest_btn_selected = "LOGIN_OPTION_guest_btn_selected";
    public final static String LOGIN_OPTION_guest_btn_clicked = "LOGIN_OPTION_guest_btn_clicked";
    public final static String LOGIN_OPTION_third_btn_selected = "LOGIN_OPTION_third_btn_selected";
    public final static String LOGIN_OPTION_third_btn_clicked = "LOGIN_OPTION_third_btn_clicked";
    public final static String LOGIN_OPTION_weichat_btn_selected = "LOGIN_OPTION_weichat_btn_selected";
    public final static String LOGIN_OPTION_weichat_btn_clicked = "LOGIN_OPTION_weichat_btn_clicked";
    public final static String LOGIN_OPTION_sms_btn_selected = "LOGIN_OPTION_sms_btn_selected";
    public final static String LOGIN_OPTION_sms_btn_clicked = "LOGIN_OPTION_sms_btn_clicked";

    public final static String BASE_targetDevice = "BASE_targetDevice";

    //wx:微信支付 ali:支付宝支付 _qr:二维码支付

    public final static String PAY_TYPE_clicked_wx = "PAY_TYPE_clicked_wx";
    /**
     * The _qr variants follow the same key pattern as the direct ones, so each payment type can be
     * told apart from its QR form.
     */
    public final static String PAY_TYPE_clicked_ali = "PAY_TYPE_clicked_ali";
    public final static String PAY_TYPE_clicked_qq = "PAY_TYPE_clicked_qq";
    public final static String PAY_TYPE_clicked_ypay = "PAY_TYPE_clicked_ypay";
    public final static String PAY_TYPE_clicked_wx_qr = "PAY_TYPE_clicked_wx_qr";
    public final static String PAY_TYPE_clicked_ali_qr = "PAY_TYPE_clicked_ali_qr";
    public final static String PAY_TYPE_clicked_qq_qr = "PAY_TYPE_clicked_qq_qr";


    public final static String LOGIN_SUCCESS_OPTION_guest = "LOGIN_SUCCESS_OPTION_guest";
    public final static String LOGIN_SUCCESS_OPTION_wechat = "LOGIN_SUCCESS_OPTION_wechat";
    public final static String LOGIN_SUCCESS_OPTION_sms = "LOGIN_SUCCESS_OPTION_sms";
    public final static String LOGIN_SUCCESS_DEVICE_tv = "LOGIN_SUCCESS_DEVICE_tv";
    public final static String LOGIN_SUCCESS_DEVICE_phone = "LOGIN_SUCCESS_DEVICE_phone";
    public final static String LOGIN_SUCCESS_OPTION_third = "LOGIN_SUCCESS_OPTION_third";


    /**
     * Delegates with value and map both null. Traced through the router: a duration of -1 reaches
     * onEvent(context, eventName), while any other duration, for example 30, matches no branch
     * because every duration branch needs a non-null map. In that case the call ends after the two
     * log lines.
     */
    public static void onEvent(Context context, String eventName,
                               int duration) {
        LOG.i("统计停留时长", "key:" + eventName + " duration:" + duration);
        onEventValue(context, eventName, null, null, duration);
    }

    public static void onEventValue(Context context, String eventName,
                                    Map<String, String> map, int duration) {
    }

    public static void onEvent(Context context, String eventName) {
    }

    public static void onEvent(Context context, String key, String value) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
        } catch (Throwable e) {
        }
    }

    public static void onEvent(Context context, String key, Map<String, String> map) {
    }

    /**
     * Every branch needs a non-empty key, so a null or "" key only logs. With value null, map null
     * and du -1 it calls onEvent(context, key). With a non-empty value, map null and du -1 it
     * calls the key-value overload. With value null, a map and du -1 it calls the map overload.
     * With value null, a map and any other du it calls the map-and-duration overload. Any other
     * mix, such as both value and map set, or a value that is non-null but empty, falls through.
     */
    public static void onEventValue(Context context, String key, String value,
                                    Map<String, String> map, int du) {
        // Logging comes before the checks, so calls that match no branch still appear in the log.
        LOG.CC("onEventValue key = " + key + " value=" + value + " map="
                + map + " du=" + du);
        if (!TextUtils.isEmpty(key) && value == null && map == null
                && du == -1) {
            onEvent(context, key);
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)
                && map == null && du == -1) {
            // 上报key-value
            onEvent(context, key, value);
        } else if (!TextUtils.isEmpty(key) && value == null && map != null
                && du == -1) {
            onEvent(context, key, map);
        } else if (!TextUtils.isEmpty(key) && value == null && map != null
                && du != -1) {
            onEventValue(context, key, map, du);
        }
    }

    public static void setTalkingDataAccount(Context context) {
    }

    public static void setTalkingDataAccountType(Context context, int m_loginType) {
    }

    public static void setTalkingDataAccountName(Context context, String accountName) {
    }

    /**
     * Only orderId reaches the log. Catching Throwable and printing its stack trace keeps any
     * logging failure from reaching the caller.
     */
    public static void setTDChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
        try {
            LOG.i(TAG, "setTDChargeRequest orderId:" + orderId);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setTDChargeRequest: the order id is logged under TAG, and any Throwable is
     * printed and not rethrown.
     */
    public static void setTDChargeSuccess(String orderId) {
        try {
            LOG.i(TAG, "setTDChargeSuccess orderId:" + orderId);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

}
