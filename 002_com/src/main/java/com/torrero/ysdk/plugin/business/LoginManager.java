/*
 * Drives login, logout and exit for the SDK. Each entry point first tries the external user
 * component that ComponentFactory returns for 1, handing off to XYSDK when that component exists
 * and supports the action. Otherwise it falls back to the plugin's own windows, dialogs and server
 * calls. LoginCallback stores a successful InitInfo on SDKCoreImpl and reports the result, while
 * logout clears that state and notifies the game's SDKInterface. The exit or logout confirmation
 * dialog is kept in a field so a repeat request does not open a second one.
 */
package com.torrero.ysdk.plugin.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valrito.pay.virtual.ComponentFactory;
import com.valrito.pay.virtual.IUser;
import com.valrito.pay.virtual.XYSDK;
import com.torrero.ysdk.bridge.SDKInterface;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.constant.ApiConstant;
import com.torrero.ysdk.plugin.model.GameAccount;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.utils.Utils;
import com.torrero.ysdk.plugin.window.AlertCodeDialog;
import com.torrero.ysdk.plugin.window.FloatMenuBtnWindow;
import com.torrero.ysdk.plugin.window.SwitchAccountDialog;
import com.torrero.ysdk.plugin.window.UhaoLoginWindow;
import com.torrero.ysdk.plugin.window.YHaoSelectLoginWindow;

public class LoginManager {
    private static final String TAG = "LoginManager";
    /**
     * Last dialog opened by showExit; it lets a repeat call be skipped while it shows and lets
     * logoutSuccess close it.
     */
    private AlertCodeDialog alertDialog;

    /**
     * Only logs the initInfo response or error; nothing is stored.
     */
    public void checkLoginStatus() {

        Api.initInfo(SDKCoreImpl.getInstance().getApplication(), new StringCallback() {
            @Override
            public void onError(Exception e) {
                LOG.i("Callback", "请求initInfo->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i("Callback", "请求initInfo  response->" + response);
            }
        });
    }

    public void doLoginByUser() {

        // Posted to the UI thread because it may open windows, so getActivity must be non-null
        // when this is called.
        SDKCoreImpl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = SDKCoreImpl.getInstance().getActivity();
                try {
                    IUser iUser = (IUser) ComponentFactory.getInstance().initComponent(1);
                    // For this one channel code the external login is used whenever the component
                    // exists. Other channels use it only when getWeiChatAppId returns empty.
                    if (iUser != null && SDKCoreImpl.getInstance().getChannel().equals("100082")) {
                        TalkingDataUtil.onLoginInitiateEvent("HeTao");
                        XYSDK.getInstance().login();
                        return;
                    }
                    String weiChatAppId = ApiConstant.getWeiChatAppId(activity);
                    if (iUser != null && TextUtils.isEmpty(weiChatAppId)) {
                        XYSDK.getInstance().login();
                        return;
                    }
                } catch (Exception e) {
                    LOG.i(TAG, "quickLogout XYSDK :" + e.getMessage());
                }
                // A stored token means an earlier login. With cached InitInfo, login completes at
                // once with type 2; without it, SwitchAccountDialog is shown.
                String userTk = InitInfo.getUserTk(activity);

                if (TextUtils.isEmpty(userTk)) {
                    showLoginDialog();
                } else {
                    InitInfo initInfo = SDKCoreImpl.getInstance().getInitInfo();
                    if (initInfo == null) {
                        SwitchAccountDialog.showWindow();
                    } else {
                        SDKInterface sdkInterface = SDKCoreImpl.getInstance().getSDKInterface();
                        if (sdkInterface != null) {
                            sdkInterface.loginCompleted(2, initInfo.getUserName(), "", 0, 0);
                            ToastUtil.show(activity, "登录成功");
                        }
                    }
                }
            }
        });
    }

    private void showLoginDialog() {
        // Without the external component only the plugin's login window is offered; with it, the
        // selection window is shown.
        if (ComponentFactory.getInstance().initComponent(1) == null) {
            UhaoLoginWindow.showWindow();
        } else {
            YHaoSelectLoginWindow.showWindow();
        }
    }

    public void onThreeUserLogin(String thirdId, String nickname) {

        Activity mContext = SDKCoreImpl.getInstance().getActivity();
        String channel = SDKCoreImpl.getInstance().getChannel();
        String deviceHw = Utils.getDeviceUUID(mContext);
        // loginType becomes "TV_" plus the channel, for example "TV_1001" for channel "1001", and
        // is used only for the success event.
        Api.onThreeLogin(thirdId, nickname, deviceHw, new LoginCallback("TV_" + channel));
    }


    public void requestWXLogin(Context mContext, String code) {
        String deviceHw = Utils.getDeviceUUID(mContext);
        Api.onWeChatLogin(code, deviceHw, new LoginCallback("wechat"));
    }

    /**
     * type 0 means exit the game and any other value means log out. The external component takes
     * over when it supports the matching method.
     */
    public void showExit(final int type) {

        try {
            IUser iUser = (IUser) ComponentFactory.getInstance().initComponent(1);
            if (type == 0) {
                if (iUser != null && iUser.isSupportMethod("exit")) {
                    XYSDK.getInstance().exit();
                    return;
                }
            } else {
                if (iUser != null && iUser.isSupportMethod("logout")) {
                    XYSDK.getInstance().logout();
                    return;
                }
            }
        } catch (Exception e) {
            LOG.i(TAG, "showExit XYSDK :" + e.getMessage());
        }

        Activity mActivity = SDKCoreImpl.getInstance().getActivity();
        // Shows nothing when there is no activity, the activity is finishing, or a dialog from an
        // earlier call is still showing.
        boolean canShow = mActivity != null && !mActivity.isFinishing()
                && (alertDialog == null || !alertDialog.isShowing());
        LOG.i("mActivity != null", String.valueOf(mActivity != null));
        LOG.i("!mActivity.isFinishing()", String.valueOf(mActivity != null && !mActivity.isFinishing()));
        LOG.i("alertDialog", String.valueOf((alertDialog == null || !alertDialog.isShowing())));
        LOG.i("canShow", String.valueOf(canShow));
        if (canShow) {
            alertDialog = AlertCodeDialog.getInstance(mActivity);
            if (type == 0) {
                alertDialog.setAlertMes("您确认要退出游戏吗？");
            } else {
                InitInfo initInfo = SDKCoreImpl.getInstance().getInitInfo();
                // For logout, nothing is shown without InitInfo and its flag. The message is set
                // only for a successful fast login, which LoginCallback marks on every successful
                // response.
                if (initInfo == null || initInfo.getFlag() == null) {
                    return;
                }
                if (initInfo.getFlag().equals("success") && initInfo.getFastLogin() == 1) {
                    alertDialog.setAlertMes("您确认要注销登录吗？");
                }
            }
            alertDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        SDKCoreImpl.getInstance().getSDKInterface().onExit();
                        // Notifies the game first because the process is killed right after.
                        System.exit(0);
                    } else {
                        userLogoutFromServer();
                    }
                }
            });
        }
    }

    /**
     * Prefers the external switchAccount; otherwise logs out on the server.
     */
    public void quickLogout() {

        try {
            IUser iUser = (IUser) ComponentFactory.getInstance().initComponent(1);
            if (iUser != null && iUser.isSupportMethod("switchAccount")) {
                XYSDK.getInstance().switchAccount();
                return;
            }
        } catch (Exception e) {
            LOG.i(TAG, "quickLogout XYSDK :" + e.getMessage());
        }

        userLogoutFromServer();
    }

    public void userLogoutFromServer() {
        // Returning true from needShowLoading requests a loading indicator for the duration of the
        // call.
        Api.logout(new StringCallback() {

            @Override
            public boolean needShowLoading() {
                return true;
            }

            @Override
            public void onError(Exception e) {
                SDKInterface sdkInterface = SDKCoreImpl.getInstance().getSDKInterface();
                sdkInterface.loginFailed(-2, "注销登录访问服务器异常");
            }

            @Override
            public void onResponse(String response) {
                // Cached login info is cleared first so later login attempts see no InitInfo, then
                // the saved account is cleared, the game is notified and the float menu button is
                // removed.
                SDKCoreImpl.getInstance().setInitInfo(null);
                logoutSuccess();
                FloatMenuBtnWindow.dismissFloatMenuBtn();
            }
        });
    }

    private void logoutSuccess() {
        // Passing null clears the saved account.
        GameAccount.saveAccountInfo(null);

        SDKCoreImpl.getInstance().getSDKInterface().logoutSuccess();

        dismissExistDialog();
    }

    private void dismissExistDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Shared handler for third-party and code-based logins; loginType only labels the success
     * event.
     */
    private class LoginCallback extends ValriToCallback<InitInfo> {
        private String loginType;

        LoginCallback(String loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            SDKCoreImpl.getInstance().setLoginResult(2, null,
                    "登录失败：" + e.getMessage());
        }

        @Override
        public void onResponse(InitInfo response) {
            TalkingDataUtil.onLoginSuccessEvent(loginType);
            // Marks the response as a successful fast login, which is what showExit checks before
            // offering the logout prompt.
            response.setFlag("success");
            response.setFastLogin(1);
            SDKCoreImpl.getInstance().setInitInfo(response);

            // Result code 0 signals success; onError above reports code 2 with the error message.
            SDKCoreImpl.getInstance().setLoginResult(0, response, "登录成功");
            // Both login windows are closed because either one may have started this login.
            YHaoSelectLoginWindow.dismissWindow();
            UhaoLoginWindow.dismissWindow();
        }

        @Override
        public boolean needShowLoading() {
            return true;
        }
    }
}
