/*
 * Asks the server for an order's payment outcome each time run() executes. The constructor stores
 * an earlier QueryPayResult, the order's PayInfo and a QueryPayCallback. run() builds the query
 * parameters from them and calls Api.queryOrderResult. The reply is mapped onto the callback: an
 * error passes straight to onError, and a successful payload is parsed into a new QueryPayResult
 * for onResult.
 */
package com.torrero.ysdk.plugin.pay;

import com.torrero.ysdk.plugin.model.QueryPayResult;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.BaseCallback;
import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.LOG;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QueryPayRunable implements Runnable, Serializable {

    private static final String TAG = "QueryPayRunable";

    private QueryPayResult queryPayResult;
    private XYReq.PayInfo payInfos;
    private QueryPayCallback callback;

    /**
     *
     * @param queryPayResult  用于查询的支付结果数据
     */
    public QueryPayRunable(QueryPayResult queryPayResult, XYReq.PayInfo payInfos,QueryPayCallback callback) {
        this.queryPayResult = queryPayResult;
        this.payInfos = payInfos;
        this.callback = callback;
    }

    @Override
    public void run() {
        queryOrderResult(queryPayResult,payInfos);
    }

    /**
     * 获取支付的结果值
     */
    private void queryOrderResult(QueryPayResult queryPayResult, XYReq.PayInfo payInfos) {

        // Without an earlier result there is no trade number or signature to send. The query is
        // then skipped and the callback is never called.
        if(queryPayResult != null) {
            Map<String, String> params = new HashMap<>();
            // xiaoyTradeNo and sign come from the earlier result, while corpId, appId and
            // outTradeNo come from the order. outType is always "1".
            params.put("outType", "1");
            params.put("corpId", payInfos.getCorpId());
            params.put("appId", payInfos.getAppId());
            params.put("xiaoyTradeNo", queryPayResult.getXiaoyTradeNo());
            params.put("outTradeNo", payInfos.getOutTradeNo());
            params.put("sign", queryPayResult.getSign());
            Api.queryOrderResult(params, new BaseCallback() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onResponse(String t) {
                    LOG.zz("Callback", "queryOrderResult t = " + t);
                    if(callback != null){
                        // The parsed payload replaces nothing stored here; each reply yields a
                        // fresh QueryPayResult handed only to the callback.
                        QueryPayResult queryPayResult=GsonUtil.json2Bean(t,QueryPayResult.class);
                        callback.onResult(queryPayResult);
                    }
                }
            });
        }
    }


    /**
     * 查询支付后的结果回调
     */
    public interface QueryPayCallback {

        /**
         * 错误回调
         */
        void onError(Exception e);

        /**
         * 结果回调
         */
        void onResult(QueryPayResult result);

    }

}
