/*
 * Turns JSON strings from the game into SdkHelper calls. pay builds an StvPayInfo and
 * savePlayerInfo builds a GameAccount. getInstance creates one shared instance on its first call.
 * init only stores the activity, and login, loginout and getCertificationInfo do nothing beyond
 * logging.
 */
package com.synefen.entry;

import android.app.Activity;
import android.util.Log;

import com.torrero.ysdk.business.SdkHelper;
import com.torrero.ysdk.model.GameAccount;
import com.torrero.ysdk.model.StvPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKForValriTo
{
    public static String TAG = "synefenSDK";


    static SDKForValriTo instance;
    public static SDKForValriTo getInstance()
    {
        if (instance == null)
            instance = new SDKForValriTo();
        return instance;
    }

    protected Activity activity;
    public void init(Activity _activity) {
        activity = _activity;

    }

    public void login() {
        Log.d(TAG, "meizu begin login");


    }

    public void loginout() {


    }

    /**
     * All seven keys are required, and a missing one raises JSONException, so no payment starts.
     * totalFee arrives as a string and is parsed as a double, for example "6.00" becomes 6.0. A
     * non-numeric value throws NumberFormatException, which this catch does not handle, so it
     * reaches the caller.
     */
    public void pay(String productData) {
        Log.d(TAG, "valrito begin pay");

        try {
            JSONObject data = new JSONObject(productData);

            String attach = data.getString("attach");
            String body = data.getString("body");
            String detail = data.getString("detail");
            String goodsId = data.getString("goodsId");
            String notifyUrl = data.getString("notifyUrl");
            String orderId = data.getString("orderId");
            String totalFee = data.getString("totalFee");


            final StvPayInfo stvPayInfo = new StvPayInfo();
            stvPayInfo.setOrderId(orderId);// 交易流水号
            stvPayInfo.setTotalFee(Double.parseDouble(totalFee));// 交易金额
            stvPayInfo.setGoodsId(goodsId);// 商品id
            stvPayInfo.setNotifyUrl(notifyUrl);// 交易结果回调地址
            stvPayInfo.setDetail(detail);// 详细信息
            stvPayInfo.setBody(body);
            stvPayInfo.setAttach(attach);// 透传参数，用于回调

            SdkHelper.pay(stvPayInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * All five keys are required, or nothing is saved. roleLevel is read as a long and stored back
     * as text, for example 12 becomes "12". zoneId and zoneName become the server id and name.
     */
    public void savePlayerInfo(String playerInfo) {
        Log.d(TAG, "begin ReportUserGameInfoData");

        try {
            JSONObject data = new JSONObject(playerInfo);

            final String roleId = data.getString("roleId");
            final String roleName = data.getString("roleName");
            final long roleLevel = data.getLong("roleLevel");
            final String zoneId = data.getString("zoneId");
            final String zoneName = data.getString("zoneName");

            final GameAccount gameAccount = new GameAccount();
            gameAccount.setRoleId(roleId);
            gameAccount.setRoleName(roleName);
            gameAccount.setRoleLevel(""+roleLevel);
            gameAccount.setServerId(""+zoneId);
            gameAccount.setServerName(zoneName);
            SdkHelper.setGameAccount(gameAccount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getCertificationInfo() {
        Log.d(TAG, "begin getCertificationInfo");
    }
}
