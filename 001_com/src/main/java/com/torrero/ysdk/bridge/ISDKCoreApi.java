/*
 * Declares what an SDK core exposes to the game side: login and logout variants, exit, scene and
 * account updates, two styles of payment, and forwarding of Activity lifecycle, result and intent
 * events. SdkHelper reaches each method through SDKCore.getSDKCoreApi and does nothing when no
 * implementation is present.
 */
package com.torrero.ysdk.bridge;

import android.content.Context;
import android.content.Intent;

import com.torrero.ysdk.model.StvPayInfo;

/**
 * SDKCore提供的一些接口
 */
public interface ISDKCoreApi {

    /**
     * java层调用的登录接口方法
     */
    void doLogin();

    /**
     * java 层调用的注销接口方法
     */
    @Deprecated
    public void logout();

    /**
     * java层调用的注销接口方法
     */
    void quickLogout();

    /**
     * Still deprecated, yet SdkHelper.onBackPressed calls it before it forwards the back press.
     */
    @Deprecated
    public void userLogoutBySdk();

    /**
     * 退出
     *
     * @param exitAppId 退出类型
     */
    public void exit(int exitAppId);

    /**
     * 场景 变化
     *
     * @param jsonObject
     */
    public void onSceneChange(String jsonObject);

    /**
     * 微信登录
     *
     * @param code
     */
    public void requestWXLogin(Context context, String code);

    /*设置游戏账号*/
    public void setGameAccount(final String jsonObject);

    /*支付接口*/
    public void xiaoyPay(String distPubId, String serverId, String roleId, String roleName, String notifyUrl);

    /*支付接口*/
    public void xiaoyPay(String distPubId, String serverId, String roleId, String roleName, String notifyUrl, String userAlia);

    /**
     * Takes the whole order as one StvPayInfo object instead of the separate strings that xiaoyPay
     * takes.
     */
    public void pay(final StvPayInfo payInfo);

    public void onResume(Context context);

    public void onPause(Context context);

    public void onStart(Context context);

    public void onStop(Context context);

    public void onDestroy(Context context);

    public void onKillProcess(Context context);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);

    public void onBackPressed(Context context);
}
