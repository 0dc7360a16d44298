/*
 * Read-only Serializable result of a prepay or payment query, holding a code URL, a trade number,
 * a signature and two status fields. The statuses are strings, so checks against 0 or 2 compare
 * text.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 预支付和支付结果查询的返回：status 为 0 表示请求成功，payStatus 为 2 表示已支付
 */
public class QueryPayResult implements Serializable {
    private String codeUrl;
    private String xiaoyTradeNo;
    private String sign;
    private String status;
    private String payStatus;

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getXiaoyTradeNo() {
        return xiaoyTradeNo;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getPayStatus() {
        return payStatus;
    }
}
