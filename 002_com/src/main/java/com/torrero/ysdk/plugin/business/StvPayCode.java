/*
 * Integer status codes passed to payCallBack: 0 means success, -1 means error and -2 means cancel.
 */
package com.torrero.ysdk.plugin.business;

public class StvPayCode {
    /**
     * 支付成功状态
     */
    public final static int STV_PAYMENT_SUCCESS = 0;
    /**
     * 支付失败，订单创建失败，网络问题，或者其他错误
     */
    public final static int STV_PAYMENT_ERROR = -1;
    /**
     * 支付取消
     */
    public final static int STV_PAYMENT_CANCEL = -2;
}
