/*
 * A static front door to the SDK core. Most public methods log their name, check
 * SDKCore.getSDKCoreApi for null and forward the call, so any call made before a core api exists
 * is silently ignored. The short xiaoyPay overload fills in an empty callback id, and
 * setGameAccount turns the account into JSON before forwarding it. UHaoApplication calls init at
 * process start to set up TalkingData analytics and a crash handler that writes logs under
 * external storage.
 */
package com.torrero.ysdk.business;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tendcloud.tenddata.TalkingDataGA;
import com.torrero.ysdk.constant.ApiConstant;
import com.torrero.ysdk.core.SDKCore;
import com.torrero.ysdk.exception.CrashHandler;
import com.torrero.ysdk.model.GameAccount;
import com.torrero.ysdk.model.StvPayInfo;
import com.torrero.ysdk.utils.ChannelUtils;
import com.torrero.ysdk.utils.GsonUtil;
import com.torrero.ysdk.utils.LOG;

import java.io.File;

/**
 * @brief 辅助类
 * @details 辅助类，用于过滤sdk内部接口，辅助调用sdk后台
 */
public class SdkHelper {
    /**
     * Log tag used by every LOG call in this class.
     */
    public static final String TAG = "SdkHelper";

    /**
     * @brief java 层调用的登录接口方法
     */
    public static void doLogin() {
        LOG.i(TAG, "doLogin()");
        // With no core api registered, the login request is dropped without an error or a
        // callback.
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().doLogin();
        }
    }

    /**
     * @brief java 层调用的注销接口方法
     */
    @Deprecated
    public static void logout() {
        LOG.i(TAG, "logout()");
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().logout();
        }
    }

    //用户登出
    @Deprecated
    public static void userLogoutBySdk() {
        LOG.i(TAG, "userLogoutBySdk()");
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().userLogoutBySdk();
        }
    }

    /**
     * 退出
     *
     * @param exitAppId 退出类型
     */
    public static void exit(int exitAppId) {
        LOG.i(TAG, "exit()");
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().exit(exitAppId);
        }
    }

    /**
     * 场景 变化
     *
     * @param jsonObject
     */
    public static void onSceneChange(String jsonObject) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onSceneChange(jsonObject);
        }
    }

    public static void quickLogout() {
        LOG.i(TAG, "quickLogout()");
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().quickLogout();
        }
    }

    /**
     * 微信登录
     *
     * @param code
     */
    public static void requestWXLogin(Context context, String code) {
        LOG.i(TAG, "requestWXLogin()");
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().requestWXLogin(context, code);
        }
    }

    /**
     * 支付接口，附加信息为空
     *
     * @param payDesc 计费点描述
     */
    public static void xiaoyPay(String orderId, String goodsId, String money, String notifyUrl, String payDesc) {
        // Delegates with an empty callBackId, so the six-argument overload does all the logging
        // and forwarding.
        xiaoyPay(orderId, goodsId, money, notifyUrl, payDesc, "");
    }

    /**
     * 支付接口
     *
     * @param payDesc    计费点描述
     * @param callBackId 附加信息
     */
    public static void xiaoyPay(String orderId, String goodsId, String money, String notifyUrl, String payDesc, String callBackId) {
        LOG.i(TAG, "xiaoyPay()");
        if (SDKCore.getSDKCoreApi() != null) {
            // The arguments are passed by position to the core's six-string xiaoyPay, so orderId
            // fills its first parameter, goodsId its second, and so on.
            SDKCore.getSDKCoreApi().xiaoyPay(orderId, goodsId, money, notifyUrl, payDesc, callBackId);
        }
    }

    /**
     * 支付
     *
     * @param payInfo
     */
    public static void pay(StvPayInfo payInfo) {
        LOG.i(TAG, "pay()");
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().pay(payInfo);
        }
    }

    public static void setGameAccount(GameAccount gameAccount) {
        if (SDKCore.getSDKCoreApi() != null) {
            // The core receives the account as a JSON string built by GsonUtil, not as the
            // GameAccount object.
            SDKCore.getSDKCoreApi().setGameAccount(GsonUtil.bean2Json(gameAccount));
        }
    }

    /**
     * Resume
     *
     * @param context
     */
    public static void onResume(Context context) {
        // These lifecycle hooks only forward the event, so the core sees a lifecycle event only if
        // the host Activity calls the matching method from its own callback.
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onResume(context);
        }
    }

    /**
     * Pause
     *
     * @param context
     */
    public static void onPause(Context context) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onPause(context);
        }
    }

    public static void onStart(Context context) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onStart(context);
        }
    }

    public static void onStop(Context context) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onStop(context);
        }
    }

    public static void onDestroy(Context context) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onDestroy(context);
        }
    }

    public static void onKillProcess(Context context) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onKillProcess(context);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onNewIntent(intent);
        }
    }

    public static void onBackPressed(Context context) {
        // A back press first asks the core to log the user out through the deprecated
        // userLogoutBySdk, then forwards the press itself. With no core api, both steps are
        // skipped, though the logout name is still logged.
        userLogoutBySdk();
        if (SDKCore.getSDKCoreApi() != null) {
            SDKCore.getSDKCoreApi().onBackPressed(context);
        }
    }

    public static void init(Context context) {
        // TalkingData starts before the crash handler, and any failure there is caught inside
        // initTalkingData, so the crash handler is still set up.
        initTalkingData(context);
        // The log folder is ValriToLog directly under the external storage root and ends with a
        // separator, for example <external root>/ValriToLog/.
        final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "ValriToLog" + File.separator;
        CrashHandler.getInstance().init(context, LOG_PATH);
    }

    private static void initTalkingData(Context context) {
        try {
            String appId = ApiConstant.getTalkingDataAppId(context);
            LOG.i(TAG, "TalkingData:" + appId);
            // Reports the channel from ChannelUtils as the TalkingData channel.
            TalkingDataGA.init(context, appId, ChannelUtils.getXiaoYSDKChannel(context));
        } catch (Exception e) {
            LOG.i(TAG, "AndroidManifest.xml 中 TALKING_DATA_ID 为空或不存在，请配置<meta-data android:name=\"TALKING_DATA_APP_ID\" android:value=\"\"/>");
        }
    }

}
