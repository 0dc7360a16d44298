/*
 * Drives a QR-code payment for one screen held weakly in IPayView. refreshQrUrl cancels any
 * running query, builds the pre-pay parameters from XYReq.PayInfo and sends them through
 * Api.prePay. The response's code URL is handed to the view, and the same result seeds a
 * QueryPayRunable that is posted on a main-thread Handler and re-posts itself every 5000 ms after
 * each result or error. stopQuery and every newer refresh cancel that loop through the shared
 * queryPay and mPayType fields.
 */
package com.torrero.ysdk.plugin.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.Extend;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.model.QueryPayResult;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.BaseCallback;
import com.torrero.ysdk.plugin.pay.QueryPayRunable;
import com.torrero.ysdk.plugin.pay.XYReq;
import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PayPresenter {
    private static final String TAG = "PayPresenter";
    /**
     * Milliseconds between one query finishing and the next starting, so polling runs about every
     * 5 seconds.
     */
    private static final int QUERY_DEALYED = 5000;
    /**
     * Bound to the main looper, so every posted query runs on the main thread, and removeCallbacks
     * here cancels one still waiting.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Held weakly so the presenter does not keep the screen alive; once it is collected, responses
     * are dropped.
     */
    private WeakReference<IPayView> weakPayView;

    public PayPresenter(IPayView iPayView) {
        this.weakPayView = new WeakReference<>(iPayView);
    }

    public void refreshQrUrl(PayType payType, XYReq.PayInfo payInfos) {
        // Cancels the previous loop before the fields are overwritten, so only one query cycle is
        // alive at a time.
        stopQuery();
        this.mPayType = payType;
        // Must be set before setExtend below, which reads the app id from mPayInfos.
        this.mPayInfos = payInfos;
        // WEI_CHAT is sent as channel "13"; every other type is sent as "12".
        final String payChannel = payType == PayType.WEI_CHAT ? "13" : "12";
        // A UUID without dashes has 32 hex characters; the first 20 are kept, giving a new
        // 20-character id per refresh.
        final String transID = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        Map<String, String> params = new HashMap<>();
        params.put("payChannel", payChannel);
        params.put("corpId", payInfos.getCorpId());
        params.put("appId", payInfos.getAppId());
        params.put("outTradeNo", payInfos.getOutTradeNo());
        params.put("totalFee", String.valueOf(payInfos.getTotalFee()));
        params.put("appChannel", payInfos.getAppChannel());
        params.put("notifyUrl", payInfos.getNotifyUrl());
        // A null or empty sign is sent as an empty string rather than null.
        params.put("sign", TextUtils.isEmpty(payInfos.getSign()) ? "" : payInfos.getSign());
        params.put("transID", transID);
        // cashFee is always sent equal to totalFee.
        params.put("cashFee", String.valueOf(payInfos.getTotalFee()));
        params.put("discountFee", String.valueOf(payInfos.getDiscountFee()));
        // The body is URL-encoded as UTF-8; if encoding throws, the body key is left out and the
        // request is still sent.
        try {
            String encodedBody = URLEncoder.encode(payInfos.getBody(), "UTF-8");
            params.put("body", encodedBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("attach", payInfos.getAttach());
        setExtend(SDKCoreImpl.getInstance().getActivity().getApplicationContext(), params);
        LOG.i(TAG, "outTradeNo:" + payInfos.getOutTradeNo());
        Api.prePay(params, new BaseCallback() {
            @Override
            public void onResponse(String response) {
                IPayView payView = weakPayView.get();
                if (payView == null || mPayType != payType) {//返回或改变支付方式
                    return;
                }
                // The parsed result is used twice: its code URL goes to the view, and the whole
                // object seeds the query runnable.
                QueryPayResult queryPayResult = GsonUtil.json2Bean(response, QueryPayResult.class);
                payView.refreshQrUrl(payType, queryPayResult.getCodeUrl());
                // Only the query still current asks again: one stopped or replaced by a newer
                // refresh ends with the answer it is waiting for.
                final Runnable[] thisQuery = new Runnable[1];
                queryPay = thisQuery[0] = new QueryPayRunable(queryPayResult, payInfos, new QueryPayRunable
                        .QueryPayCallback() {
                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                // On error, the same runnable is scheduled again after the delay
                                // instead of giving up.
                                if (queryPay == thisQuery[0]) {
                                    handler.postDelayed(queryPay, QUERY_DEALYED);
                                }
                            }

                            @Override
                            public void onResult(QueryPayResult queryPayResult) {
                                LOG.i("Callback", "query:");
                                IPayView payView = weakPayView.get();
                                if (payView != null) {
                                    // Every result reaches the view, including ones that are not
                                    // final, and polling then continues; the loop ends only when
                                    // queryPay is cleared or replaced.
                                    payView.payResult(payType, queryPayResult);
                                }
                                if (queryPay == thisQuery[0]) {
                                    handler.postDelayed(queryPay, QUERY_DEALYED);
                                }
                            }
                        });
                // The first query runs immediately; only the repeats are delayed.
                handler.post(queryPay);
            }
        });
    }


    /**
     * 设置 三方回调拓展参数
     */
    public void setExtend(Context context, Map<String, String> params) {
        // Serialises the user token from InitInfo and the app id of mPayInfos to JSON, URL-encodes
        // it and stores it under "extend"; mPayInfos must be non-null, which refreshQrUrl ensures.
        try {
            Extend extend = new Extend();
            extend.setUserTk(InitInfo.getUserTk(context));
            extend.setCommodCode(mPayInfos.getAppId());
            String extendStr = URLEncoder.encode(GsonUtil.bean2Json(extend), "utf-8");
            params.put("extend", extendStr);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clearing mPayType as well as the runnable also voids a prePay response still in flight,
     * because its pay type no longer matches.
     */
    public void stopQuery() {
        if (queryPay != null) {
            handler.removeCallbacks(queryPay);
            queryPay = null;
        }
        mPayType = null;
    }

    /**
     * The only query allowed to reschedule itself; callbacks compare their own runnable with it.
     */
    private Runnable queryPay;

    public enum PayType {//支付类型
        WEI_CHAT, ZHI_FU_BAO
    }

    private PayType mPayType;
    private XYReq.PayInfo mPayInfos;
}
