/*
 * Holds the string event IDs used for analytics reporting, plus static helpers that forward events
 * to TalkingDataGA. Callers pass one of the constants as eventId. onEventValue then checks which
 * of description, map and duration are supplied and routes to the matching onEvent or onEventValue
 * overload. The overloads that call TalkingDataGA take either an eventId alone or an eventId with
 * a description, and both swallow any Throwable so that reporting errors never reach the caller.
 * The charge helpers log the order id under TAG.
 */
package com.torrero.ysdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.tendcloud.tenddata.TalkingDataGA;
import com.torrero.ysdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class UMEvent 
{	
	/**
	 * Log tag used by the charge helpers.
	 */
	public static final String TAG = "UMEvent";
	
	// 进程常用节点
	public static final String PROC_onCreate = "PROC_onCreate";
	public static final String PROC_loginAuto = "PROC_loginAuto";
	public static final String PROC_loginUI = "PROC_loginUI";
	public static final String PROC_mainUI = "PROC_mainUI";
	public static final String PROC_mapUI = "PROC_mapUI";	
	public static final String PROC_clickLogin = "PROC_clickLogin";
	public static final String PROC_loginEndXiaoy = "PROC_loginEndXiaoy";	

	// 账号使用情况
	public static final String ACC_TV_clickGetPH = "ACC_TV_clickGetPH";
	public static final String ACC_TV_scanLoginSuccessLogout = "ACC_TV_scanLoginSuccessLogout";
	public static final String ACC_TV_showMenuTip = "ACC_TV_showMenuTip";
	public static final String ACC_TV_clickMenu = "ACC_TV_clickMenu";
	public static final String ACC_PH_scanLoginSuccess = "ACC_PH_scanLoginSuccess";
	/**
	 * Every event ID in this class equals its constant's name except this one, whose reported
	 * value carries a New suffix, so analytics queries must use the string value rather than the
	 * name.
	 */
	public static final String ACC_PH_synchLoginSuccess = "ACC_PH_synchLoginSuccessNew";
	public static final String ACC_PH_scanSuccess = "ACC_PH_scanSuccess";
	public static final String ACC_PH_clickSynch = "ACC_PH_clickSynch";
	public static final String ACC_PH_clickHistory = "ACC_PH_clickHistory";
	public static final String ACC_PH_clickHelp = "ACC_PH_clickHelp";
	public static final String ACC_PH_clickBindingWX = "ACC_PH_clickBindingWX";
	public static final String ACC_PH_clickGoonGuest = "ACC_PH_clickGoonGuest";
	
	// 设备型号和系统版本
	public static final String DEV_MK_model = "DEV_MK_model";
	public static final String DEV_MK_perf = "DEV_MK_perf";
	public static final String DEV_MK_sysVer = "DEV_MK_sysVer";
	
	// 插件检测的设备信息
	public static final String DEV_PLUGIN_location = "DEV_PLUGIN_location";
	public static final String DEV_PLUGIN_ip = "DEV_PLUGIN_ip";
	public static final String DEV_PLUGIN_dpi = "DEV_PLUGIN_dpi";
	public static final String DEV_PLUGIN_cpu = "DEV_PLUGIN_cpu";
	public static final String DEV_PLUGIN_gpu = "DEV_PLUGIN_gpu";
	public static final String DEV_PLUGIN_model = "DEV_PLUGIN_model";
	public static final String DEV_PLUGIN_memory = "DEV_PLUGIN_memory";
	public static final String DEV_PLUGIN_mac = "DEV_PLUGIN_mac";
	public static final String DEV_PLUGIN_brand = "DEV_PLUGIN_brand";
	public static final String DEV_PLUGIN_storage = "DEV_PLUGIN_storage";
	public static final String DEV_PLUGIN_tvOrPhone = "DEV_PLUGIN_tvOrPhone";
	public static final String DEV_PLUGIN_control_device = "DEV_PLUGIN_control_device";
	
	// 基本信息
	public static final String BASE_targetDevice = "BASE_targetDevice";
	
	// 登录失败率和分析
	public static final String SMSLOGIN_login_btn_selected = "SMSLOGIN_login_btn_selected";
	public static final String SMSLOGIN_code_btn_selected = "SMSLOGIN_code_btn_selected";
	public static final String SMSLOGIN_login_btn_clicked = "SMSLOGIN_login_btn_clicked";
	public static final String SMSLOGIN_code_btn_clicked = "SMSLOGIN_code_btn_clicked";
	public static final String WEICHAT_other_btn_selected = "WEICHAT_other_btn_selected";
	public static final String WEICHAT_other_btn_clicked = "WEICHAT_other_btn_clicked";

	// 广告
	public static final String AD_show = "AD_show";
	public static final String AD_keyBack = "AD_keyBack";
	public static final String AD_checkbox = "AD_checkbox";
	public static final String AD_binding_show = "AD_binding_show";
	public static final String AD_binding_checkbox = "AD_binding_checkbox";
	public static final String AD_binding_scaned = "AD_binding_scaned";
	public static final String AD_binding_keyBack = "AD_binding_keyBack";
	
	// G2P引导
	public static final String G2P_show = "G2P_show";
	public static final String G2P_keyBack = "G2P_keyBack";
	public static final String G2P_auto = "G2P_auto";
	public static final String G2P_iPhone = "G2P_iPhone";

	// 优化 登录问题
	public static final String LOGIN_OPTION_sms_btn_selected = "LOGIN_OPTION_sms_btn_selected";
	public static final String LOGIN_OPTION_guest_btn_selected = "LOGIN_OPTION_guest_btn_selected";
	public static final String LOGIN_OPTION_weichat_btn_selected = "LOGIN_OPTION_weichat_btn_selected";
	public static final String LOGIN_OPTION_third_btn_selected = "LOGIN_OPTION_third_btn_selected";
	public static final String LOGIN_OPTION_service_btn_selected = "LOGIN_OPTION_service_btn_selected";
	public static final String LOGIN_OPTION_sms_btn_clicked = "LOGIN_OPTION_sms_btn_clicked";
	public static final String LOGIN_OPTION_weichat_btn_clicked = "LOGIN_OPTION_weichat_btn_clicked";
	public static final String LOGIN_OPTION_guest_btn_clicked = "LOGIN_OPTION_guest_btn_clicked";
	public static final String LOGIN_OPTION_third_btn_clicked = "LOGIN_OPTION_third_btn_clicked";
	public static final String LOGIN_OPTION_service_btn_clicked = "LOGIN_OPTION_service_btn_clicked";

	// 优化 游客登录
	public static final String GUEST_LOGIN_weichat_btn_selected = "GUEST_LOGIN_weichat_btn_selected";
	public static final String GUEST_LOGIN_sms_btn_selected = "GUEST_LOGIN_sms_btn_selected";
	public static final String GUEST_LOGIN_sms_btn_clicked = "GUEST_LOGIN_sms_btn_clicked";
	public static final String GUEST_LOGIN_weichat_btn_clicked = "GUEST_LOGIN_weichat_btn_clicked";
	public static final String GUEST_LOGIN_guest_btn_selected = "GUEST_LOGIN_guest_btn_selected";
	public static final String GUEST_LOGIN_guest_btn_clicked = "GUEST_LOGIN_guest_btn_clicked";

	// PAY_TYPE_
	public static final String PAY_TYPE_clicked_ali_qr = "PAY_TYPE_clicked_ali_qr";
	public static final String PAY_TYPE_clicked_qq_qr = "PAY_TYPE_clicked_qq_qr";
	public static final String PAY_TYPE_clicked_wx_qr = "PAY_TYPE_clicked_wx_qr";
	public static final String PAY_TYPE_clicked_qq = "PAY_TYPE_clicked_qq";
	public static final String PAY_TYPE_clicked_wx = "PAY_TYPE_clicked_wx";
	public static final String PAY_TYPE_clicked_ali = "PAY_TYPE_clicked_ali";
	public static final String PAY_TYPE_clicked_ypay = "PAY_TYPE_clicked_ypay";
	
	public static final String LOGIN_SUCCESS_OPTION_sms = "LOGIN_SUCCESS_OPTION_sms";	
	public static final String LOGIN_SUCCESS_OPTION_third = "LOGIN_SUCCESS_OPTION_third";
	public static final String LOGIN_SUCCESS_OPTION_wechat = "LOGIN_SUCCESS_OPTION_wechat";
	public static final String LOGIN_SUCCESS_OPTION_guest = "LOGIN_SUCCESS_OPTION_guest";
	
	public static final String LOGIN_SUCCESS_DEVICE_phone = "LOGIN_SUCCESS_DEVICE_phone";
	public static final String LOGIN_SUCCESS_DEVICE_tv = "LOGIN_SUCCESS_DEVICE_tv";
	
	// YSDK使用结果
	public static final String YSDK_init = "YSDK_init";
	public static final String YSDK_initSuccess = "YSDK_initSuccess";
	public static final String YSDK_initFail = "YSDK_initFail";	

	
	/** 统计停留时长 */
	static public void onEvent(Context context, String eventId, int du) {
		
		// Logs the key and duration, then delegates with no description or map. A duration of -1
		// ends in the plain onEvent(context, eventId). Any other value leaves desc and map null
		// with du set, a combination that none of onEventValue's branches accept.
		LOG.i("统计停留时长", "key:" + eventId + " duration:" + du);
		onEventValue(context, eventId, null, null, du);
	}
	
	/**
	 * talkingdata 设置账户名称
	 * @param context
	 * @param TD_USERACC 用户名称数据
	 */
	static public void setTalkingDataAccountName(Context context, String TD_USERACC) {
	}
	
	/**
	 * talkingdata 设置用户账户类型
	 * @param context
	 * @param m_loginType 用户账户类型
	 */
	static public void setTalkingDataAccountType(Context context, int m_loginType) {
	}

	/**
	 * talkingdata 充值请求开始
	 * @param orderId 订单Id
	 * @param iapId 游戏道具类型标识符，不允许为空
	 * @param currencyAmount 用户实际充值的金额，不能为0
	 * @param currencyType 货币类型，允许为空，使用国际标准组织 ISO 4217 中的三字母代码
	 * @param virtualCurrencyAmount 玩家用来购买游戏中道具的虚拟货币的数量，不能为0
	 * @param paymentType 支付类型
	 */
	public static void setTDChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		// Only the order id is logged, and the catch keeps any Throwable from the logging call
		// away from the caller.
		try { 
			LOG.i(TAG, "setTDChargeRequest orderId:" + orderId);
		} catch (Throwable e) { 
			e.printStackTrace();
		}
	}
	
	/**
	 * talkingdata 充值成功
	 * @param orderId 订单Id
	 */
	public static void setTDChargeSuccess(String orderId) {
		// Same pattern as setTDChargeRequest: it logs the order id and prints, rather than
		// rethrows, any Throwable.
		try { 
			LOG.i(TAG, "setTDChargeSuccess orderId:" + orderId);
		} catch (Throwable e) { 
			e.printStackTrace();
		}
	}
		
	/**
	 * Routes an event by which optional parts are present, with du == -1 meaning no duration. An
	 * empty or null eventId matches no branch. For example, ("AD_show", "tv", null, -1) takes the
	 * second branch and reaches onEvent(context, eventId, desc), while ("AD_show", null, map, 30)
	 * takes the fourth. A non-null but empty desc matches nothing, because the second branch needs
	 * text and the others need desc == null.
	 */
	static public void onEventValue(Context context, String eventId, String desc,
			Map<String, String> applist, int du) {
		// Logged before dispatch, so calls that match no branch still appear in the log.
		LOG.CC("onEventValue key = " + eventId + " value=" + desc + " map="
				+ applist + " du=" + du);
		// Branch order does not matter here, because the four conditions are mutually exclusive on
		// desc, map and du.
		if (!TextUtils.isEmpty(eventId) && desc == null && applist == null
				&& du == -1) {
			// Plain event with no extra data: only the ID is sent.
			onEvent(context, eventId);
		} else if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(desc)
				&& applist == null && du == -1) {
			onEvent(context, eventId, desc);
		} else if (!TextUtils.isEmpty(eventId) && desc == null
				&& applist != null && du == -1) {
			// A map with no duration goes to the map overload.
			onEvent(context, eventId, applist);
		} else if (!TextUtils.isEmpty(eventId) && desc == null
					&& applist != null && du != -1) {
			// Reached only with a map and a duration other than -1.
			onEventValue(context, eventId, applist, du);
		} 
	}

	/**
	 * Sends the bare event ID to TalkingDataGA and silently swallows any Throwable so analytics
	 * failures cannot propagate.
	 */
	static public void onEvent(Context context, String eventId) {
		try {
			TalkingDataGA.onEvent(eventId);
		} catch (Throwable e) { 
		}

	}

	static public void onEvent(Context context, String eventId, String desc) {
		try {
			// Wraps desc in a one-entry map keyed by the event ID itself, so onEvent(ctx,
			// "AD_show", "tv") reports AD_show with {AD_show=tv}.
			Map<String, String> t = new HashMap<String, String>();
			t.put(eventId, desc);
			TalkingDataGA.onEvent(eventId, t);
		} catch (Throwable e) { 
		}

	}

	static public void onEventValue(Context context, String eventId,
			Map<String, String> map, int du) {
	}
	
	static public void onEvent(Context context, String eventId, Map<String, String> map) {
	}

}
