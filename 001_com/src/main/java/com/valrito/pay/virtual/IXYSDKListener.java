/*
 * Receives operation results as an integer flag plus text; DangBeiSDK sends pay flags 10, 11 and
 * 12.
 */
package com.valrito.pay.virtual;

public interface IXYSDKListener {
    void onLoginResult(int flag, String resultContent);

    void onLogout(int flag, String loutContent);

    void onPayResult(int flag, String payContent);

    void onInitResult(int flag, String resultContent);

    void onSwitchAccount(int flag, String resultContent);
}
