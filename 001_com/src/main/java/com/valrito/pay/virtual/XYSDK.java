/*
 * Singleton entry point that holds the host activity, the result listener, the developer
 * configuration and a single activity-lifecycle callback. init loads the plugin registry and the
 * developer properties through ComponentFactory, then initialises the user and pay modules. Login,
 * pay, logout, switchAccount and exit are passed to those modules. The host activity's lifecycle
 * and result methods must be forwarded here so that the registered callback, such as the one
 * DangBeiSDK sets, can see them. Configuration checks return fixed defaults when no properties
 * were loaded.
 */
package com.valrito.pay.virtual;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.valrito.pay.virtual.components.XYPay;
import com.valrito.pay.virtual.components.XYUser;

public class XYSDK {

    public static final int TYPE_LOGIN = 1;

    /**
     * Equals 2, because 1 shifted left by one bit gives the next free bit flag.
     */
    public static final int TYPE_PAY = TYPE_LOGIN << 1;

    private static XYSDK instance;

    /**
     * Set by init and used by ComponentFactory to read assets and to construct plugins.
     */
    private Activity context;

    /**
     * Components that copy this at their own init, such as DangBeiSDK, do not see it if it is set
     * later.
     */
    private IXYSDKListener listener;

    /**
     * 开发商配置文件内容
     */
    private SDKParams developInfo;

    private Handler mainThreadHandler;
    /**
     * Holds only one callback; each call to setActivityCallback replaces the previous one.
     */
    private IActivityListener activityCallback;

    private XYSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public IXYSDKListener getListener() {
        return listener;
    }

    /**
     * Lazily created with no locking; the constructor binds the handler to the main looper
     * whatever thread calls first.
     */
    public static XYSDK getInstance() {
        if (null == instance) {
            instance = new XYSDK();
        }

        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Falls back to "xiaoy" when init has not loaded any properties or when the key is absent.
     */
    public String getCurrChannel() {
        boolean result = developInfo != null && developInfo.contains("channelname");
        return result ? developInfo.getString("channelname") : "xiaoy";
    }

    public void setSDKListener(IXYSDKListener arg) {
        listener = arg;
    }

    public void setActivityCallback(IActivityListener callback) {
        this.activityCallback = callback;
    }

    /**
     * The context is assigned first because ComponentFactory reads it through getContext().
     * developInfo is loaded before the user and pay modules initialise, so they can read
     * getSDKParams().
     */
    public void init(Activity context) {
        this.context = context;

        // 初始化各个模块组件配置等信息
        ComponentFactory.getInstance().init(this.context);
        // 获取开发商配置信息
        developInfo = ComponentFactory.getInstance().getSDKParams();
        // 初始化模块信息
        XYUser.getInstance().init();
        XYPay.getInstance().init();
    }

    /**
     * The runnable is always posted, even from the main thread, so it runs later rather than
     * inline.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * Returns false unless properties are loaded and contain the key; the value itself is parsed
     * by SDKParams.getBoolean.
     */
    public boolean isUseChannelPay() {
        boolean isUseChannelPay = false;
        boolean result = developInfo != null && developInfo.contains("isusechannelpay");
        if (result) {
            isUseChannelPay = developInfo.getBoolean("isusechannelpay");
        }
        return isUseChannelPay;
    }

    public boolean isPhoneChannel() {
        boolean isPhoneChannel = false;
        boolean result = developInfo != null && developInfo.contains("isphonechannel");
        if (result) {
            isPhoneChannel = developInfo.getBoolean("isphonechannel");
        }
        return isPhoneChannel;
    }

    public void login() {
        XYUser.getInstance().login();
    }

    public void pay(PayParams params) {
        XYPay.getInstance().pay(params);
    }

    public void logout() {
        XYUser.getInstance().logout();
    }

    public void switchAccount() {
        XYUser.getInstance().switchAccount();
    }

    public void exit() {
        XYUser.getInstance().exit();
    }

    /**
     * The host activity must call this from its own onActivityResult; DangBeiSDK learns the
     * payment outcome only through this call. With no callback registered, nothing happens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onCreate() {
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(newIntent);
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }
}
