package com.torrero.ysdk.bridge;

import com.torrero.ysdk.model.UserInfo;

import java.util.Map;
import java.util.Observable;

/**
 * Callbacks from the SDK into the game. SDKCallback gives empty defaults for the optional ones.
 */
public interface SDKInterface {

    /**
     * 支付回调
     *
     * @param errorCode
     * @param action
     * @param responseInfo
     */
    void payCallBack(int errorCode, int action, String responseInfo);

    /**
     * 登陆成功
     *
     * @param loginType   登陆类型
     * @param userName    用户名
     * @param accessToken 令牌
     * @param vMacNum     Vmac号
     * @param uuidInt     uuid整数
     */
    void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt);

    /**
     * The object form of login success. SDKCallback leaves it empty and routes the five-argument
     * form to loginCompleted(String).
     */
    void loginCompleted(UserInfo userInfo);

    /**
     * 登陆失败
     *
     * @param resultCode
     * @param resultText
     */
    void loginFailed(int resultCode, String resultText);

    /**
     * 登出
     */
    void logout();

    /**
     * 注销失败
     */
    void logoutFailed();

    /**
     * Counterpart of logoutFailed(); implementations should handle both outcomes.
     */
    void logoutSuccess();

    /**
     * 第三方登陆
     *
     * @param fastLogin    快速登陆
     * @param accessToken  令牌
     * @param vMacNum      Vmac号
     * @param uuidInt      uuid整数
     * @param userType     用户类型
     * @param userName     用户名
     * @param userNickName 用户昵称
     */
    void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt,
                    int userType, String userName, String userNickName);

    /**
     * 第三方登陆结果
     *
     * @param result
     */
    void thirdLoginComplete(boolean result);

    //退出游戏
    void onExit();

    /**
     * 插件消息
     *
     * @param message 描述
     */
    void onPluginMessage(String message);

    /**
     * 获取统计事件分装的callback
     *
     * @return
     */
    Observable getEventObservable();

    /**
     * SDKCallback passes this straight to UMEvent together with its stored context.
     */
    void onEventValue(String id, final String tag, final Map<String, String> map, final int du);
}
