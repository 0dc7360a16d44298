/*
 * Bridges a WebView page and the native side. The page calls the @JavascriptInterface methods, and
 * each one turns its request into a Message for a handler bound to the main looper, so toasts and
 * the pay-result callback run on the UI thread instead of the WebView bridge thread. Pay requests
 * are parsed into a StvPayInfo. Results reported by the page are wrapped in an H5PayResult and
 * handed to the registered H5PayCallback. Install checks answer synchronously on the calling
 * thread. Register the callback before the page reports a result, because a result that arrives
 * while the callback is null is dropped.
 */
package com.torrero.ysdk.plugin.jsinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jw.analysis.Analysis;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrero.ysdk.model.StvPayInfo;
import com.torrero.ysdk.plugin.model.H5PayResult;
import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.utils.TVOption;

public class AndroidtoJs {
    /**
     * Message kinds for the handler's what field; hasMessages dedupes each kind separately.
     */
    private static final int PAY_MESSAGE = 0;
    private static final int HTML5_PAY_RESULT = 1;
    private static final int HTML5_TOAST = 2;
    private static final String TAG = AndroidtoJs.class.getSimpleName();
    private static final String CODE = "code";
    private static final String MESSAGE = "message";

    /**
     * Used by the handler on the main thread for toasts, and directly on the bridge thread by
     * hasInstall.
     */
    private Context mContext;

    public AndroidtoJs(Context mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public String getUserLoginInfo() {
        return "";
    }

    //小y浏览器html5支付回调安卓
    @JavascriptInterface
    public void stvPay(String payParams) {
        // Runs on the WebView bridge thread, so the actual parsing is deferred to the main thread
        // through the handler.
        Message msg = new Message();
        msg.what = PAY_MESSAGE;
        msg.obj = payParams;
        // If an earlier pay request is still queued, this one is discarded, so several rapid calls
        // from the page yield only one pay call.
        if (!handler.hasMessages(PAY_MESSAGE)) {
            handler.sendMessage(msg);
        }
    }
    private H5PayCallback h5PayCallback;

    public interface H5PayCallback {
        void payResult(H5PayResult h5PayResult);
    }
    /**
     * Bound to the main looper explicitly, so it delivers on the UI thread whichever thread
     * constructs this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PAY_MESSAGE) {
                String para = ((String) msg.obj);
                pay(para);
            } else if (msg.what == HTML5_PAY_RESULT) {
                H5PayResult h5PayResult = (H5PayResult)msg.obj;
                // With no callback registered, the result is silently discarded.
                if(h5PayCallback != null){
                    h5PayCallback.payResult(h5PayResult);
                }
            }else if(msg.what == HTML5_TOAST){
                String message = (String)msg.obj;
                ToastUtil.show(mContext, message);
            }
        }
    };

    private void pay(String payParams) {
        LOG.e(TAG, "payParams:" + payParams);
        // Copies the order fields from the page's JSON onto a fresh StvPayInfo, forcing pay type 0
        // and goods type 2.
        StvPayInfo mallOrderInfo = GsonUtil.parseJsonToBean(payParams, StvPayInfo.class);
        StvPayInfo stvPayInfo = new StvPayInfo();
        String force_use_xiaoy_pay = Analysis.getOnlineConfigParams("force_use_xiaoy_pay");
        LOG.i(TAG, "force_use_xiaoy_pay:" + force_use_xiaoy_pay);
        stvPayInfo.setPayType(0);
        LOG.i(TAG, "PayType" + stvPayInfo.getPayType());
        stvPayInfo.setOrderId(mallOrderInfo.getOrderId());
        stvPayInfo.setGoodsId(mallOrderInfo.getGoodsId());
        stvPayInfo.setTotalFee(mallOrderInfo.getTotalFee());
        stvPayInfo.setNotifyUrl(mallOrderInfo.getNotifyUrl());
        stvPayInfo.setBody(mallOrderInfo.getBody());
        stvPayInfo.setDetail(mallOrderInfo.getDetail());
        stvPayInfo.setAttach(mallOrderInfo.getAttach());
        stvPayInfo.setCpName(mallOrderInfo.getCpName());
        // A false TVOption.getTVOpt() gives the label Phone and a true one gives TV.
        stvPayInfo.setTvOrPhone(!TVOption.getTVOpt() ? "Phone" : "TV");
        stvPayInfo.setGoodsType(2);
    }

    @JavascriptInterface
    public void h5PayResult(String code, String message) {
        LOG.i(TAG, "code->" + code + " message->" + message);
        Message msg = new Message();
        H5PayResult payResult = new H5PayResult();
        payResult.setCode(code);
        payResult.setMessage(message);
        msg.what = HTML5_PAY_RESULT;
        msg.obj = payResult;
        // Same drop rule as stvPay: a second result that arrives before the first is delivered is
        // lost.
        if (!handler.hasMessages(HTML5_PAY_RESULT)) {
            handler.sendMessage(msg);
        }
    }

    //网页请求显示提示
    @JavascriptInterface
    public void toast(String message){
        LOG.i(TAG, " message->" + message);
        // Null or empty text is ignored before any Message is built.
        if(!TextUtils.isEmpty(message)){
            Message msg = new Message();
            msg.what = HTML5_TOAST;
            msg.obj = message;
            if (!handler.hasMessages(HTML5_TOAST)) {
                handler.sendMessage(msg);
            }
        }
    }
    /**
     * 检查指定app是否安装
     * 默认client id为null
     */
    @JavascriptInterface
    public boolean hasInstall(String payApp){
        boolean install = false;
        // Any value other than these two, including null, yields false.
        if ("weixin".equals(payApp)) {
            // Created with a null app id, matching the default client id named in the javadoc.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
            boolean install1 = msgApi.isWXAppInstalled();
            if (install1) {
                install = true;
            }
        }else if ("zhifubao".equals(payApp)) {
            install = checkAliPayInstalled(mContext);
        }
        return install;
    }


    /**
     * 验证当前设备是不是安装了支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {

        // True when some installed activity resolves a VIEW intent for this alipays scheme URI;
        // the intent is only resolved, never started.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * May be called at any time, because the handler reads this field on the main thread only when
     * each result message is handled.
     */
    public void setH5PayCallback(H5PayCallback h5PayCallback){
        this.h5PayCallback = h5PayCallback;
    }
}
