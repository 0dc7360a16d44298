/*
 * Acts as the single process-wide entry point of the plugin. launch stores the LaunchParameter and
 * current Activity, sets up analytics, resources and helpers, wraps the window callback in a
 * key-event proxy, then asks LoginManager to check login status. Later calls read app id, channel
 * and the SDKInterface callback from that stored parameter, so launch must run first. Login and
 * payment requests go to LoginManager and PayManager, and results return to the game through
 * SDKInterface. Lifecycle calls are forwarded to XYSDK, and onSceneChange turns game messages into
 * exit dialogs, touch injection, mode flags and overlay windows.
 */
package com.torrero.ysdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.valrito.pay.virtual.XYSDK;
import com.jw.analysis.Analysis;
import com.torrero.ysdk.bridge.ISDKCoreApi;
import com.torrero.ysdk.bridge.LaunchParameter;
import com.torrero.ysdk.bridge.SDKInterface;
import com.torrero.ysdk.model.StvPayInfo;
import com.torrero.ysdk.model.UserInfo;
import com.torrero.ysdk.plugin.business.LoginManager;
import com.torrero.ysdk.plugin.business.PayManager;
import com.torrero.ysdk.plugin.constant.Constant;
import com.torrero.ysdk.plugin.core.DynamicKeyProxy;
import com.torrero.ysdk.plugin.core.ResourceUtils;
import com.torrero.ysdk.utils.Smith;
import com.torrero.ysdk.plugin.model.GameAccount;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.utils.ChannelUtils;
import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.InstrumentationHelper;
import com.torrero.ysdk.plugin.utils.JWSdkHelper;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.SystemAlbumHelper;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.window.BottomCodeWindow;
import com.torrero.ysdk.plugin.window.CodeDownADWindow;
import com.torrero.ysdk.plugin.window.FloatMenuBtnWindow;
import com.torrero.ysdk.plugin.window.MarqueeWindow;
import com.torrero.ysdk.plugin.window.MouseTouchWindow;
import com.torrero.ysdk.utils.TVOption;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKCoreImpl implements ISDKCoreApi{

    private static final String TAG = "SDKCoreImpl";
    /**
     * Created on the first getInstance call and reused afterwards; launch also assigns it.
     */
    private static SDKCoreImpl sdkCore = null;

    /**
     * Set only by initValue during launch. getAppId, getAppName, getChannel, getApplication and
     * getSDKInterface dereference it, so calling them before launch throws a NullPointerException.
     */
    private LaunchParameter mParameter;
    private LoginManager loginManager = new LoginManager();
    private PayManager payManager = new PayManager();
    /**
     * Starts as the launch activity and is replaced by setActivity. Toasts and windows shown by
     * this class use it, and so does the key proxy installation.
     */
    private Activity activity;
    /**
     * Null means no logged-in session; see setInitInfo for what each case persists.
     */
    private InitInfo initInfo;
    public static SDKCoreImpl getInstance(){
        if (sdkCore == null)
            sdkCore = new SDKCoreImpl();
        return sdkCore;
    }

    private SDKCoreImpl(){
    }

    private static void initValue(LaunchParameter parameter){
        TVOption.checkDeviceTypeOnStart(parameter.getActivity());
        // activity and mParameter are stored on the singleton before dispatchKeyEvent runs,
        // because that method reads the activity back through getInstance().
        getInstance().activity = parameter.getActivity();
        getInstance().mParameter = parameter;
        Analysis.setAppID(String.valueOf(parameter.getAppId()));
        Analysis.setChannel(parameter.getChannel());
        Analysis.setExceptionAnalysis(false);// 关闭SDK崩溃错误监控，若需要使用在应用初始化调用之前调用
        Analysis.init(parameter.getActivity());
        Analysis.setDebug(true);
        dispatchKeyEvent();
    }


    /**
     * 写一个启动SDK的方法
     */
    public static SDKCoreImpl launch(LaunchParameter parameter){
        // Resources from the plugin's class loader are injected after initValue, so
        // JWSdkHelper.init and the login check run with the parameter, activity and key proxy
        // already in place. Calling launch again re-stores the parameter and wraps the current,
        // already proxied callback once more.
        sdkCore = SDKCoreImpl.getInstance();
        initValue(parameter);
        ResourceUtils.getInstance().injectResource(parameter.getActivity(),parameter.getClassLoader());
        JWSdkHelper.init(parameter.getActivity());
        getInstance().loginManager.checkLoginStatus();

        return sdkCore;
    }

    public String getAppId(){
        return mParameter.getAppId();
    }

    public String getAppName(){
        return mParameter.getAppName();
    }

    public String getChannel() {
        return mParameter.getChannel();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        // Re-installs the key proxy so the new activity's window is also routed through
        // DynamicKeyProxy.
        this.activity = activity;
        dispatchKeyEvent();
    }

    public Application getApplication(){
        return mParameter.getActivity().getApplication();
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
        // A null info clears the saved token and user names by saving empty strings. A non-null
        // info persists its token and user name, then notifies JWSdkHelper and shows the two code
        // windows.
        if (initInfo == null)
        {
            InitInfo.saveUserTk(getActivity(),"");
            InitInfo.saveAllUserName(getActivity(),"");
        }
        else
        {
            InitInfo.saveUserTk(getActivity(),initInfo.getUserTk());
            InitInfo.saveAllUserName(getActivity(),initInfo.getUserName());
            JWSdkHelper.onPluginMessage();
            CodeDownADWindow.showWindow();
            BottomCodeWindow.showView();
        }

    }

    public SDKInterface getSDKInterface(){
        return mParameter.getSdkInterface();
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public PayManager getPayManager() {
        return payManager;
    }

    public void setLoginResult(int ret, InitInfo info, String msg) {

        // ret selects the outcome. With 0, success is reported twice, once through the
        // five-argument loginCompleted and once with a UserInfo, so info must be non-null. With 2,
        // failure is reported with msg. With 1 or any other value, nothing happens. A missing
        // SDKInterface throws rather than losing the result.
        SDKInterface sdkInterface = getSDKInterface();
        if (sdkInterface == null) {
            throw new RuntimeException("回调接口为空");
        }

        if (ret == 0) {
            sdkInterface.loginCompleted(2, info.getUserName(), "", 0, 0);

            UserInfo userInfo = new UserInfo();
            userInfo.setUserName(info.getUserName());
            sdkInterface.loginCompleted(userInfo);

            // When the channel allows the floating window, a device-specific menu hint precedes
            // the button; otherwise only a success toast appears.
            if (ChannelUtils.showFloatingWindow()) {
                if (TVOption.getTVOpt()) {
                    ToastUtil.show(getActivity(), "按下菜单键,打开更多惊喜");
                } else {
                    ToastUtil.show(getActivity(), "点击菜单键可呼出侧边栏");
                }
                FloatMenuBtnWindow.showFloatMenuBtn(getActivity());

            } else {
                ToastUtil.show(getActivity(), "登录成功");
            }

        } else if (ret == 1) {

        } else if (ret == 2) {
            sdkInterface.loginFailed(0, msg);
        }
    }

    public void onPluginMessage(Map<String, Object> map){
        SDKInterface sdkInterface = getSDKInterface();
        // The map is serialised with GsonUtil and passed as one string; a null map or missing
        // callback drops it silently. Example: onSceneChange with isControl true sends
        // {"isTVOpt":false}.
        if (sdkInterface != null && map != null){
            String message = GsonUtil.bean2Json(map);
            LOG.e(TAG, "onPluginMessage message:" + message);
            sdkInterface.onPluginMessage(message);
        }
    }

    private static void dispatchKeyEvent(){
        /* 替换CallBack */
        try {
            // The existing callback is wrapped in a java.lang.reflect.Proxy for Window.Callback,
            // with a DynamicKeyProxy holding the original as handler. Smith is given the window
            // and the field name mCallback, and the proxy is stored there, so every
            // Window.Callback call on that window first reaches DynamicKeyProxy. Any failure,
            // including a null activity, is only logged.
            Activity activity = getInstance().getActivity();
            Window.Callback callback = activity.getWindow().getCallback();
            DynamicKeyProxy dynamicKeyProxy = new DynamicKeyProxy(callback);
            Class[] cbs = new Class[] { Window.Callback.class };

            Object newCb = Proxy.newProxyInstance(activity.getClass().getClassLoader(), cbs, dynamicKeyProxy);
            Smith<Window.Callback> smith = new Smith<>(activity.getWindow(), "mCallback");
            smith.set((Window.Callback) newCb);
        } catch (Throwable e) {
            LOG.i("wj", "dispatchKeyEvent error:" + e.getMessage());
        }
    }


    public void doLogin() {
        loginManager.doLoginByUser();
    }

    public void logout() {
        // Takes the same showExit(1) path as the LoginOut scene message.
        loginManager.showExit(1);
    }

    public void userLogoutBySdk() {
        LOG.e(TAG, "退出禁用了，以后交给Unity处理");
    }

    public void exit(int cmd) {
        // On TV only cmd 1 opens the exit flow and other values are ignored; on other devices any
        // cmd is passed on. Example: exit(0) does nothing on TV and calls showExit(0) on a phone.
        if (TVOption.getTVOpt()){
            if (cmd == 1) {
                loginManager.showExit(cmd);
            }
        } else {
            loginManager.showExit(cmd);
        }
    }

    public void quickLogout() {
        loginManager.quickLogout();
    }


    public void xiaoyPay(String orderId, String goodsId,String money, String notifyUrl, String desc) {
        // Delegates with an empty attach string.
        xiaoyPay(orderId, goodsId, money, notifyUrl, desc, "");
    }

    public void xiaoyPay(String orderId, String goodsId, String money, String notifyUrl, String desc, String attach) {
        // money is parsed with Double.valueOf, so "6.00" gives 6.0, while a null or non-numeric
        // string throws before PayManager is reached. desc fills both detail and body.
        StvPayInfo payInfo = new StvPayInfo();
        payInfo.setOrderId(orderId);
        payInfo.setTvOrPhone(TVOption.getTVOpt() ? "TV" : "Phone"); // TV or Phone
        payInfo.setTotalFee(Double.valueOf(money));
        payInfo.setDetail(desc);
        payInfo.setBody(desc);
        payInfo.setNotifyUrl(notifyUrl);
        payInfo.setCpName("示例厂商");
        payInfo.setAttach(attach);
        payInfo.setGoodsId(goodsId);
        payManager.backupOrderCode(payInfo);
    }

    public void pay(StvPayInfo payInfo) {
        // An empty body falls back to detail, matching xiaoyPay where both come from desc. Device
        // type and vendor name set by the caller are overwritten before backupOrderCode.
        if (TextUtils.isEmpty(payInfo.getBody())) {
            payInfo.setBody(payInfo.getDetail());
        }
        payInfo.setTvOrPhone(TVOption.getTVOpt() ? "TV" : "Phone"); // TV or Phone
        payInfo.setCpName("示例厂商");
        payManager.backupOrderCode(payInfo);
    }

    public void setGameAccount(String info) {
        // Null or empty info is ignored. Otherwise the JSON is parsed and uploaded, and the same
        // raw string is forwarded to XYSDK as an onActivityResult with request code 10086,
        // RESULT_OK and the extra gameAccount. A failure in that forward is only logged.
        if (TextUtils.isEmpty(info)) {
            return;
        }

        GameAccount gameAccount = GsonUtil.json2Bean(info, GameAccount.class);
        uploadGameAccount(gameAccount);

        try {
            Intent intent = new Intent();
            intent.putExtra("gameAccount", info);
            XYSDK.getInstance().onActivityResult(10086, Activity.RESULT_OK, intent);
        }catch (Throwable throwable){
            LOG.i(TAG, "setGameAccount error");
        }
    }

    private void uploadGameAccount(GameAccount gameAccount){
        // The account is saved locally only in onResponse, after the upload answers.
        Api.uploadGameUserInfo(gameAccount, new StringCallback() {
            @Override
            public void onResponse(String response) {
                GameAccount.saveAccountInfo(gameAccount);
            }
        });
    }


    /**
     * SDK生命周期函数
     */
    public void onResume(Context context){
        // Each lifecycle hook forwards to the matching XYSDK method and catches any Throwable with
        // a log line, so an XYSDK failure never reaches the host activity. The Context argument is
        // not used.
        try {
            XYSDK.getInstance().onResume();
        }catch (Throwable throwable){
            LOG.i(TAG, "onResume error");
        }
    }

    public void onPause(Context context){
        try {
            XYSDK.getInstance().onPause();
        }catch (Throwable throwable){
            LOG.i(TAG, "onPause error");
        }
    }

    public void onStart(Context context){
        try {
            XYSDK.getInstance().onStart();
        }catch (Throwable throwable){
            LOG.i(TAG, "onStart error");
        }
    }

    public void onStop(Context context){
        try {
            XYSDK.getInstance().onStop();
        }catch (Throwable throwable){
            LOG.i(TAG, "onStop error");
        }
    }

    public void onDestroy(Context context){
        try {
            XYSDK.getInstance().onDestroy();
        }catch (Throwable throwable){
            LOG.i(TAG, "onDestroy error");
        }
    }

    public void onKillProcess(Context context){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        try {
            // SystemAlbumHelper sees the result before XYSDK. Both share one try block, so if the
            // helper throws, XYSDK never receives that result.
            SystemAlbumHelper.getInstance().onActivityResult(requestCode, resultCode, data);

            XYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }catch (Throwable throwable){
            LOG.i(TAG, "onActivityResult error:" + throwable.getMessage());
            throwable.printStackTrace();
        }
    }

    public void onNewIntent(Intent intent){
        try {
            XYSDK.getInstance().onNewIntent(intent);
        }catch (Throwable throwable){
            LOG.i(TAG, "onNewIntent error");
        }
    }

    public void onBackPressed(Context context){
        try {
            XYSDK.getInstance().onBackPressed();
        }catch (Throwable throwable){
            LOG.i(TAG, "onBackPressed error");
        }
    }

    public void onSceneChange(String message){
        LOG.e(TAG, "onSceneChange message:" + message);
        try {
            // Two plain strings are matched before JSON parsing: rqexitui opens the exit flow with
            // 0 and LoginOut with 1. Anything else is parsed as a JSON object and dispatched on
            // jsonType. Unknown or missing types do nothing, and parse errors or a null message
            // are caught and logged.
            if (message.equals("rqexitui")) {
                loginManager.showExit(0);
                return;
            }
            if (message.equals("LoginOut")) {
                loginManager.showExit(1);
                return;
            }

            JSONObject json = new JSONObject(message);
            String jsonType = json.optString("jsonType");
            switch (jsonType) {
                case "touchEvent":
                    InstrumentationHelper.getInstance().sendTouchByMessage(message);
                    break;
                case "modeEvent":
                    // isControl takes precedence when both keys are present. Its value goes to
                    // Constant.KEY_MESSAGE_CONTROL and its negation to the game as isTVOpt; for
                    // example, isControl true sends isTVOpt false.
                    if (!json.isNull("isControl")) {
                        Constant.KEY_MESSAGE_CONTROL = json.getBoolean("isControl");

                        Map<String, Object> map = new HashMap<>();
                        map.put("isTVOpt", json.getBoolean("isControl") ? false :true);
                        onPluginMessage(map);

                    } else if (!json.isNull("isFightScene")) {
                        Constant.GAME_FIGHT_CONTROL = json.getBoolean("isFightScene");
                    }
                    break;
                case "mouseEvent":
                    MouseTouchWindow.showMouseView(getActivity());
                    break;
                case "ledEvent":
                    // A message without startLed is ignored. true shows the marquee with the whole
                    // JSON, and false dismisses it.
                    if (!json.isNull("startLed")) {
                        boolean startLed = json.getBoolean("startLed");
                        if (startLed) {
                            MarqueeWindow.showMarqueeView(getActivity(), json);
                        } else {
                            MarqueeWindow.dismissMarqueeView();
                        }
                    }
                    break;
                case "moveEvent":
                    // Coordinates arrive as strings and are parsed to floats, so "120.5" gives
                    // 120.5f. A missing key or bad number throws and is caught below, and no slide
                    // is sent.
                    float x1 = Float.valueOf(json.getString("x1"));
                    float y1 = Float.valueOf(json.getString("y1"));
                    float x2 = Float.valueOf(json.getString("x2"));
                    float y2 = Float.valueOf(json.getString("y2"));
                    InstrumentationHelper.getInstance().sendTouchSlide(x1, y1, x2, y2);
                    break;
            }
        }catch (Throwable throwable){
            LOG.e(TAG, "onSceneChange error");
        }
    }

    public void requestWXLogin(Context activity,String result) {
        loginManager.requestWXLogin(activity,result);
    }

}
