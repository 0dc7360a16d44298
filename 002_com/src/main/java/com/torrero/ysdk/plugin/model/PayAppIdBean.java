/*
 * Immutable pair of an app id and a callback URL used when placing an order. The one-argument
 * constructor leaves callbackUrl null, and toString then prints null for it.
 */
package com.torrero.ysdk.plugin.model;

/**
 * 下单使用的应用 id 和支付结果回调地址
 */
public class PayAppIdBean {
    private String appId;
    private String callbackUrl;

    public PayAppIdBean(String appId) {
        this.appId = appId;
    }

    public PayAppIdBean(String appId, String callbackUrl) {
        this.appId = appId;
        this.callbackUrl = callbackUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    @Override
    public String toString() {
        return "PayAppIdBean{appId='" + appId + "', callbackUrl='" + callbackUrl + "'}";
    }
}
