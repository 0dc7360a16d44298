/*
 * Connects XYSDK results to SDKCoreImpl and feeds the plugin side with state. init registers one
 * listener that turns XYSDK login, pay and logout result codes into calls on the login and pay
 * managers, then starts XYSDK. The remaining static methods build small maps of device info, login
 * status, online switches and key presses. Each map is handed to SDKCoreImpl.onPluginMessage.
 */
package com.torrero.ysdk.plugin.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.valrito.pay.virtual.IXYSDKListener;
import com.valrito.pay.virtual.XYSDK;
import com.jw.analysis.Analysis;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.business.StvPayCode;
import com.torrero.ysdk.utils.TVOption;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JWSdkHelper {
    private static final String TAG = "JWSdkHelper";

    public static void init(final Activity activity) {
        // The listener is registered before init and onCreate, so results raised from those calls
        // onward find it in place.
        XYSDK.getInstance().setSDKListener(new IXYSDKListener() {
            @Override
            public void onInitResult(int res_id, String res_msg) {

            }

            @Override
            public void onLoginResult(int res_id, String res_msg) {
                // Only result code 4 counts as a successful login; any other code reports failure
                // with status 2 and the SDK's message appended.
                if (4 != res_id) {
                    // 登录失败
                    SDKCoreImpl.getInstance().setLoginResult(2, null, "登录失败：" + res_msg);
                } else {

                    try {
                        // On success, res_msg must be JSON holding both account and nickname; bad
                        // JSON or a missing key throws and is reported as a login callback failure
                        // instead.
                        final JSONObject json = new JSONObject(res_msg);
                        String account = json.getString("account");
                        String nickname = json.getString("nickname");
                        SDKCoreImpl.getInstance().getLoginManager().onThreeUserLogin(account, nickname);
                    } catch (Exception e) {
                        SDKCoreImpl.getInstance().setLoginResult(2, null, "登录失败：登录回调异常");
                        return;
                    }
                }
            }

            @Override
            public void onSwitchAccount(int i, String s) {

            }

            @Override
            public void onPayResult(int res_id, String res_msg) {
                // Code 10 maps to success and 12 to cancel; every other code, including unknown
                // ones, is treated as a payment error, and res_msg is passed through unchanged.
                if (10 == res_id) { // 支付成功
                    SDKCoreImpl.getInstance().getPayManager().payCallBack(2, StvPayCode.STV_PAYMENT_SUCCESS, res_msg);
                } else if (12 == res_id) { // 支付取消
                    SDKCoreImpl.getInstance().getPayManager().payCallBack(2, StvPayCode.STV_PAYMENT_CANCEL, res_msg);
                } else { // 支付失败
                    SDKCoreImpl.getInstance().getPayManager().payCallBack(2, StvPayCode.STV_PAYMENT_ERROR, res_msg);
                }
            }

            @Override
            public void onLogout(int res_id, String res_msg) {
                // Code 14 ends the whole process at once, code 8 logs the user out on the server
                // side, and any other code is ignored.
                switch (res_id) {
                    case 14: {
                        // 退出APP
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    break;
                    case 8: {
                        //注销
                        SDKCoreImpl.getInstance().getLoginManager().userLogoutFromServer();
                    }
                    break;
                }
            }
        });

        XYSDK.getInstance().init(activity);
        XYSDK.getInstance().onCreate();
    }

    /**
     * 向插件发送设备信息、登录状态和在线配置
     */
    public static void onPluginMessage() {
        // Three separate messages are sent rather than one merged map, so the plugin receives
        // device info, then login status, then online config as distinct calls.
        Activity activity = SDKCoreImpl.getInstance().getActivity();
        Map<String, Object> data = new HashMap<String, Object>();

        data.put("isTVOpt", TVOption.getTVOpt());
        data.put("channel", SDKCoreImpl.getInstance().getChannel());
        data.put("screenWidth", DisplayHelper.getScreenWidth(activity));
        data.put("screenHeight", DisplayHelper.getScreenHeight(activity));

        SDKCoreImpl.getInstance().onPluginMessage(data);


        data = new HashMap<String, Object>();
        // Login status is always sent as true; nothing here checks the actual login state.
        data.put("loginStatus", true);

        SDKCoreImpl.getInstance().onPluginMessage(data);

        // When the online config is null, no third message is sent. When it exists but both
        // switches are blank, an empty map is still sent.
        Map<String, String> configMap = Analysis.getOnlineConfig();
        if (configMap != null) {
            Log.i(TAG, "configMap--->" + configMap.toString());
            String shotcutinfo = configMap.get("shotcutinfo");// 图标机制是否打开
            String forcemove = configMap.get("forcemove"); //强移机制是否打开
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(shotcutinfo)) {
                map.put("shotcutinfo", shotcutinfo);
            }
            if (!TextUtils.isEmpty(forcemove)) {
                map.put("forcemove", forcemove);
            }
            SDKCoreImpl.getInstance().onPluginMessage(map);
        } else {
            Log.i(TAG, "configMap--->" + " null");
        }
    }


    /**
     * key监听
     *
     * @param action
     * @param keyCode
     */
    public static void onKeyMessage(int action, int keyCode) {
        Log.i(TAG, "onKeyMessage--->");
        Map<String, Object> data = new HashMap<String, Object>();
        // The action is always included; for a key not listed below, the map holds only the action
        // and is still sent with no code.
        data.put("action", action);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.i(TAG, "down--->");
                data.put("code", KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.i(TAG, "left--->");
                data.put("code", KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.i(TAG, "right--->");
                data.put("code", KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:// 23
            // DPAD_CENTER and ENTER both report ENTER, so the plugin sees a single confirm key.
            case KeyEvent.KEYCODE_ENTER:// 66
                Log.i(TAG, "enter--->");
                data.put("code", KeyEvent.KEYCODE_ENTER);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.i(TAG, "up--->");
                data.put("code", KeyEvent.KEYCODE_DPAD_UP);
                break;
            case KeyEvent.KEYCODE_MENU:
                Log.i(TAG, "MENU--->");
                data.put("code", KeyEvent.KEYCODE_MENU);
                break;
            case KeyEvent.KEYCODE_BACK:
                Log.i(TAG, "back--->");
                data.put("code", KeyEvent.KEYCODE_BACK);
                break;
            case KeyEvent.KEYCODE_SETTINGS:
                Log.i(TAG, "setting--->");
                // SETTINGS is reported as INFO, so the plugin cannot tell the two keys apart.
                data.put("code", KeyEvent.KEYCODE_INFO);

                break;
            case KeyEvent.KEYCODE_INFO:
                Log.i(TAG, "info--->");
                data.put("code", KeyEvent.KEYCODE_INFO);
                break;
        }

        SDKCoreImpl.getInstance().onPluginMessage(data);
    }

    /**
     * 触摸事件
     */
    public static void onTouchMessage() {
        // Only logs; no touch data is forwarded to the plugin.
        Log.i(TAG, "onTouchMessage--->");

    }
}
