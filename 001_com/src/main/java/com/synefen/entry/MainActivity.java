/*
 * Entry activity that starts the SDK plugin, forwards lifecycle and input events to SdkHelper and
 * SDKCore, and relays SDK results to the game. onCreate runs an update check and launches SDKCore
 * only when that check completes, with an XYSDKCallback that receives the login, logout, exit,
 * payment and plugin events. Most results return through the inherited sendCallback as JSON
 * strings. Plugin messages go through CallUnityJW, which needs a target object and method that
 * JWDLLMessage stores on an "init" action.
 */
package com.synefen.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.synefen.sdk.MainSdkActivity;
import com.torrero.ysdk.bridge.LaunchParameter;
import com.torrero.ysdk.business.SDKCallback;
import com.torrero.ysdk.business.SdkHelper;
import com.torrero.ysdk.business.StvPayCode;
import com.torrero.ysdk.core.CheckUpdate;
import com.torrero.ysdk.core.SDKCore;
import com.torrero.ysdk.utils.ChannelUtils;
import com.torrero.ysdk.utils.LOG;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MainSdkActivity {


    public final static String TAG = "synefenSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 

        initYSDK();
    }

    private void initYSDK() {

        showToast("initYSDK");
        // SDKCore.main runs only inside checkComplete, so if the update check never completes, the
        // plugin is never launched.
        CheckUpdate.getInstance().init(this, new CheckUpdate.CheckUpdateCallback() {
            @Override
            public void checkComplete() {
                showToast("CheckUpdate.getInstance().init");
                // 初始化SDK
                LaunchParameter launchParameter = new LaunchParameter(MainActivity.this);
                // Every later SDK event reaches the game through this callback object.
                launchParameter.setSdkInterface(new XYSDKCallback(MainActivity.this));
                SDKCore.main(launchParameter,
                        new SDKCore.LaunchListener() {
                            @Override
                            public void onComplete() {
                                showToast("启动插件成功");
                            }

                            @Override
                            public void onFail() {
                                showToast("SDKCore启动插件失败");
                            }
                        });
            }
        });




    }


    protected void mainWechatLogin() {
        showToast("mainWechatLogin");
        SdkHelper.doLogin();
    }

    public void mainWechatRecharge(final String productData) {
        // productData is a JSON string with the keys read in SDKForValriTo.pay.
        SDKForValriTo.getInstance().pay(productData);
    }


    public void savePlayerInfo(String playerInfo) {
        SDKForValriTo.getInstance().savePlayerInfo(playerInfo);
    }

    /**
     * Runs the parent's loginOut first, then asks SdkHelper to exit with 0, whereas exit passes 1.
     */
    public void loginOut() {
        super.loginOut();

        Log.d(TAG, " begin loginOut");
        SdkHelper.exit(0);//注销登录
    }

    /**
     * Matches eventName exactly, case-sensitively. Handled events, a missing eventName and any
     * parse failure all return an empty string, while unknown events return the parent's result.
     * Example: {"eventName":"exit"} calls SdkHelper.exit(1) and returns "".
     */
    public String commonRequest(String argument){
        try
        {
            System.out.println("commonRequest: "+argument);
            JSONObject jsonData = new JSONObject(argument);
            if (jsonData.has("eventName")) {
                String eventName = jsonData.getString("eventName");
                if (eventName.equals("loginout")) {
                    loginOut();
                }
                else if(eventName.equals("exit"))
                {
                    exit();
                }
                else if(eventName.equals("quickLogout"))
                {
                    quickLogout();
                }
                else {
                    return super.commonRequest(argument);
                }
            }
        }
        catch (Exception e){
            System.out.println("commonRequest解析错误: "+argument);
        }
        return "";
    }


    public void exit(){
        Log.d(TAG, " begin exit");
        SdkHelper.exit(1);
    }

    public void quickLogout(){
        Log.d(TAG, " begin quickLogout");
        SdkHelper.quickLogout();
    }

    private void showToast(String str) {
        LOG.i(TAG,str);
        Log.d(TAG, str);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // SDKCore sees each key and touch event first; an event it consumes never reaches the
        // activity's normal handling.
        if (SDKCore.dispatchKeyEvent(event)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SDKCore.dispatchTouchEvent(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
    // 更新SDK插件生命周期
    @Override
    protected void onStart() {
        super.onStart();
        SdkHelper.onStart(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        SdkHelper.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();

        SdkHelper.onPause(this);

    }
    @Override
    protected void onStop() {
        super.onStop();

        SdkHelper.onStop(this);
    }
    @Override
    protected void onDestroy() {
        // The SDK is released before the activity's own teardown, and SdkHelper is notified after
        // it.
        SDKCore.releaseSDK();
        super.onDestroy();
        SdkHelper.onDestroy(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SdkHelper.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the back key does nothing by default unless
        // SdkHelper acts on it.
        SdkHelper.onBackPressed(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkHelper.onNewIntent(intent);
    }


    /**
     * These static fields are shared by every instance. They stay null until JWDLLMessage receives
     * an "init" action, and until then CallUnityJW drops every message.
     */
    protected static String gameObjectName = null;
    protected static String functionName= null;

    /**
     * Turns SDK events into JSON callbacks for the game; it is built once in initYSDK and handed
     * to SDKCore through LaunchParameter.
     */
    private class XYSDKCallback extends SDKCallback {

        protected Context mContext = null;
        public XYSDKCallback(Context context) {
            super(context);
            mContext = context ;
        }

        @Override
        public void loginCompleted(String userName) {
            LOG.i("synefenSDK", "userName:" + userName);
            Log.d(TAG, "onLoginSucc");

            // Starts as a fixed value and is replaced by the SDK channel. If a put throws, the
            // partly built result is still sent below.
            String channel = "xiaoy";
            JSONObject result = new JSONObject();
            try {
                JSONObject wechatUserInfo = new JSONObject();
                channel = ChannelUtils.getXiaoYSDKChannel(mContext);

                result.put("result", 0);
                result.put("open_id", userName);
                result.put("platform", 8);
                result.put("channel",channel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendCallback("OnLoginWechatResult", result.toString());


        }
        @Override
        public void loginFailed(int code, String message) {
            LOG.i("synefenSDK", "code:" + code + " message:" + message);
        }
        @Override
        public void logoutSuccess() {
            LOG.i("宿主注销登录", "logoutSuccess");
            JSONObject json = new JSONObject();
            try {
                json.put("eventName", "onCancel");
                json.put("data", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendCallback("OnSdkCallbackCall", json.toString());

            // After a successful logout, the game is told with onCancel and a new login starts at
            // once.
            SdkHelper.doLogin();
        }

        @Override
        public void logoutFailed() {
        }
        @Override
        public void onExit() {//退出游戏平台
            JSONObject json = new JSONObject();
            try {
                json.put("eventName", "onLoginOut");
                json.put("data", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendCallback("OnSdkCallbackCall", json.toString());
        }

        @Override
        public void payCallBack(int payType, int status, String message) {
            LOG.i("synefenSDK", "status:" + status + " message:" + message);


            // Only a success sends a callback to the game; error, cancel and any other status are
            // only logged.
            if (status == StvPayCode.STV_PAYMENT_SUCCESS) {
                showToast("支付成功");


                JSONObject json = new JSONObject();
                try {
                    json.put("eventName", "OnWechatRecharge");
                    json.put("data", "支付成功" );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendCallback("OnSdkCallbackCall", json.toString());

            } else if (status == StvPayCode.STV_PAYMENT_ERROR)  {
                showToast("支付失败："+message);
            } else if (status == StvPayCode.STV_PAYMENT_CANCEL) {
                showToast("支付取消");
            } else {
                showToast("支付状态："+status);
            }
        }

        @Override
        public void onPluginMessage(String message) {
            LOG.i("synefenSDK", message);
            // Plugin messages are passed on unchanged to the Unity target set by JWDLLMessage.
            CallUnityJW(message);

        }

    }
    /**
     * Drops the message when no target has been set or when args is null, logging a warning in
     * each case. Otherwise it calls UnitySendMessage with the stored object and method names.
     */
    public static void CallUnityJW(String args)
    {
        Log.d("ChannelManager", "xiaoy message :"+args);
        if (gameObjectName == null || functionName == null)
        {
            Log.w("ChannelManager", "xiaoy gameObjectName == nil or functionName == nil");
        }
        else
        {
            if (args == null)
            {
                Log.w("ChannelManager", "xiaoy args == nil");
            }
            else
            {
                UnityPlayer.UnitySendMessage( gameObjectName, functionName, args);
            }
        }
    }

    /**
     * Matches action case-insensitively and always returns null. "init" stores the message target,
     * "sceneChange" forwards the message field, and other actions are only logged. Example:
     * {"action":"init","gameObjectName":"A","functionName":"B"} routes later plugin messages to
     * A.B. If functionName is missing, gameObjectName is already set when the exception is caught.
     */
    public static String JWDLLMessage(String data)
    {
        try {
            JSONObject json = new JSONObject(data);
            String action = json.getString("action");
            if ("init".equalsIgnoreCase(action))
            {
                gameObjectName = json.getString("gameObjectName");
                functionName = json.getString("functionName");
            }
            else if ("sceneChange".equalsIgnoreCase(action)) {
                SdkHelper.onSceneChange(json.getString("message"));
            }
            Log.d("ChannelManager", String.format("xiaoy初始化 data :%s", data));
        }
        catch (JSONException e)
        {
            Log.w("Unity", String.format("xiaoy初始化 json解析失败, jsonStr:%s, error:%s", data, e.getMessage()));
        }
        return null;
    }
}
