/*
 * Receives WeChat SDK results. Each incoming intent is handed to IWXAPI, which calls back onReq or
 * onResp. The page closes after either callback, or at once when the intent is not one IWXAPI
 * handles.
 */
package com.torrero.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrero.ysdk.business.SdkHelper;
import com.torrero.ysdk.constant.ApiConstant;
import com.torrero.ysdk.utils.LOG;

/**
 * 微信回调页：<包名>.wxapi.WXEntryActivity 继承它。授权成功时把 code 交给 SdkHelper.requestWXLogin，
 * 然后关闭。
 */
public class WXBaseActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXBaseActivity";
    public static final String WX_APP_ID_KEY = "com.torrero.ysdk.WX_APP_ID";
    /**
     * Created in onCreate, and onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing meta-data key gives an empty app id rather than null.
        api = WXAPIFactory.createWXAPI(this, ApiConstant.getMetaValue(this, WX_APP_ID_KEY), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat result.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LOG.i(TAG, "onResp errCode:" + resp.errCode);
        // Only a successful authorization carries a code. Cancels, denials and other response
        // types just close the page.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SdkHelper.requestWXLogin(this, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
