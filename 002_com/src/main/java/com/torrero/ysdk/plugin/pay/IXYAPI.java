/*
 * Single entry point that submits a built XYReq payment request.
 */
package com.torrero.ysdk.plugin.pay;

public interface IXYAPI {

    /**
     * 发送支付请求
     */
    void sendReq(XYReq xyReq);

}
