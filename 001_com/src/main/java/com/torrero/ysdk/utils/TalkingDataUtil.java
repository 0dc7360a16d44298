/*
 * Reports SDK milestones to TalkingData Game Analytics as named custom events, each with a small
 * map of string keys. init binds the analytics account to the TalkingData device id, then sends
 * the initialized event with app id, package name and channel. Each other method sends one event
 * for the start or success of login, registration or payment. The private constants are the event
 * names as sent, so changing one renames the event.
 */
package com.torrero.ysdk.utils;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.torrero.ysdk.constant.ApiConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * TalkingData工具类
 * 
 * 
 */
public class TalkingDataUtil {
    private static final String INITIALIZED = "initialized";
    private static final String LOGIN_INITIATE = "login_initiate";
    private static final String LOGIN_SUCCESS = "login_success";
    private static final String REGISTER_INITIATE = "register_initiate";
    private static final String REGISTER_SUCCESS = "register_success";
    private static final String PAY_INITIATE = "pay_initiate";
    private static final String PAY_SUCCESS = "pay_success";

    /**
     * 初始化TalkingData
     * 
     * @param context
     */
    public static void init(Context context) {
        // If reading the device id or setting the account fails, the error is only printed and the
        // initialized event is still sent.
        try {
            String deviceId = TalkingDataGA.getDeviceId(context);
            // A null device id skips account binding entirely.
            if (deviceId != null) {
                TDGAAccount.setAccount(deviceId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Map<String, Object> event = new HashMap<String, Object>();
        // App id and channel come from other SDK classes and are put in the map as those classes
        // return them.
        event.put("appId", ApiConstant.getAppId(context));
        event.put("packageName", context.getPackageName());
        event.put("channel", ChannelUtils.getXiaoYSDKChannel(context));

        TalkingDataGA.onEvent(INITIALIZED, event);
    }

    /**
     * 调起登陆界面事件
     * 
     * @param loginType
     *            登陆类型
     */
    public static void onLoginInitiateEvent(String loginType) {
        // Each call builds a fresh map, so events never share parameters.
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("loginType", loginType);

        TalkingDataGA.onEvent(LOGIN_INITIATE, event);
    }

    /**
     * 登陆成功事件
     * 
     * @param loginType
     *            登陆类型
     */
    public static void onLoginSuccessEvent(String loginType) {
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("loginType", loginType);

        TalkingDataGA.onEvent(LOGIN_SUCCESS, event);
    }

    /**
     * 调起注册界面事件
     * 
     * @param registerType
     */
    public static void onRegisterInitiateEvent(String registerType) {
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("registerType", registerType);

        TalkingDataGA.onEvent(REGISTER_INITIATE, event);
    }

    /**
     * 注册成功事件
     * 
     * @param registerType
     */
    public static void onRegisterSuccessEvent(String registerType) {
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("registerType", registerType);

        TalkingDataGA.onEvent(REGISTER_SUCCESS, event);
    }

    /**
     * 调起支付界面事件
     * 
     * @param orderId
     * @param amount
     */
    public static void onPayInitiateEvent(String orderId, String amount) {
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("orderId", orderId);
        // amount is stored as the String the caller formatted, not converted to a number.
        event.put("amount", amount);

        TalkingDataGA.onEvent(PAY_INITIATE, event);
    }

    /**
     * 支付成功事件
     * 
     * @param orderId
     */
    public static void onPaySuccessEvent(String orderId) {
        Map<String, Object> event = new HashMap<String, Object>();
        // Only the order id is sent on success; the amount travels with the initiate event, and
        // both events carry orderId.
        event.put("orderId", orderId);

        TalkingDataGA.onEvent(PAY_SUCCESS, event);
    }
}
