/*
 * Sends analytics events for login, registration and payment through the TalkingDataGA library.
 * Each method wraps its arguments in a new map under fixed parameter keys and reports it under one
 * of the private event-name constants, so renaming a constant or key changes what is recorded.
 * onLoginSuccessEvent also sends a second, parameterless event whose name depends on
 * TVOption.getTVOpt().
 */
package com.torrero.ysdk.plugin.utils;

import com.tendcloud.tenddata.TalkingDataGA;
import com.torrero.ysdk.utils.TVOption;

import java.util.HashMap;
import java.util.Map;

/**
 * All names are compile-time constants; the methods are static and keep nothing between calls.
 */
public class TalkingDataUtil {

	/**登录-点击登录*/
	private static final String LOGIN_INITIATE = "login_initiate";
	
	/**登录-登录成功*/
	private static final String LOGIN_SUCCESS = "login_success";
	
	/**注册-点击注册*/
	private static final String REGISTER_INITIATE = "register_initiate";
	
	/**注册-注册成功*/
	private static final String REGISTER_SUCCESS = "register_success";
	
	/**支付-点击支付*/
	private static final String PAY_INITIATE = "pay_initiate";
	
	/**支付-支付成功*/
	private static final String PAY_SUCCESS = "pay_success";
	
	/**
	 * 统计登录-点击登录
	 * 
	 * @param loginType 登录方式
	 */
	public static void onLoginInitiateEvent(String loginType){
		// A fresh map per call keeps parameters from leaking between events; a null argument is
		// stored as a null value, which HashMap allows.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginType", loginType);
		TalkingDataGA.onEvent(LOGIN_INITIATE, params);
	}
	
	/**
	 * 统计登录-登录成功
	 * 
	 * @param loginType 登录方式
	 */
	public static void onLoginSuccessEvent(String loginType){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginType", loginType);
		TalkingDataGA.onEvent(LOGIN_SUCCESS, params);
		// A second event for the same login, named by the mode flag: true sends
		// LOGIN_SUCCESS_BY_TV, false sends LOGIN_SUCCESS_BY_PHONE.
		TalkingDataGA.onEvent(TVOption.getTVOpt()?"LOGIN_SUCCESS_BY_TV":"LOGIN_SUCCESS_BY_PHONE");
	}
	
	/**
	 * 统计注册-点击注册
	 * 
	 * @param registerType 注册方式
	 */
	public static void onRegisterInitiateEvent(String registerType){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("registerType", registerType);
		TalkingDataGA.onEvent(REGISTER_INITIATE, params);
	}
	
	/**
	 * 统计注册-注册成功
	 * 
	 * @param registerType 注册方式
	 */
	public static void onRegisterSuccessEvent(String registerType){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("registerType", registerType);
		TalkingDataGA.onEvent(REGISTER_SUCCESS, params);
	}
	
	/**
	 * 统计支付-点击支付
	 * 
	 * @param orderId 订单号
	 * @param amount 支付金额
	 */
	public static void onPayInitiateEvent(String orderId, String amount){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		// The amount is reported exactly as the caller's string, without parsing, so its format is
		// whatever callers pass.
		params.put("amount", amount);
		TalkingDataGA.onEvent(PAY_INITIATE, params);
	}
	
	/**
	 * 统计支付-支付成功
	 * 
	 * @param orderId 订单号
	 */
	public static void onPaySuccessEvent(String orderId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		// Only the order id is reported on success; the amount from the initiate event is not
		// repeated here.
		TalkingDataGA.onEvent(PAY_SUCCESS, params);
	}
	
}
