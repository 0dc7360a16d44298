/*
 * Payment request built only through Builder, with no setters. It carries the order numbers, the
 * PayOption that selects the payment UI, the PayInfo order details and the PayCallback that
 * receives the outcome. The XYAPI_* constants are the codes that callback is given, and every
 * field is copied from the builder when the request is built.
 */
package com.torrero.ysdk.plugin.pay;

import com.torrero.ysdk.plugin.model.Extend;

import java.io.Serializable;

/**
 * 发送订单信息
 */

public class XYReq implements Serializable {

    /**
     * 支付成功
     */
    public final static int XYAPI_PAYSUCCESS = 1;
    /**
     * 支付失败
     */
    public final static int XYAPI_PAYFAILED = -1;
    /**
     * 支付取消
     */
    public final static int XYAPI_PAYCANCLE = 0;

    /**
     * Receives every outcome through XYAPIImpl.payStatus; when null, results are dropped.
     */
    private PayCallback callback;
    /**
     * 支付方式
     */
    private PayOption payOption = PayOption.YCOIN;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 外部订单号
     */
    private String exterOrderNo;
    /**
     * 支付的选项
     */
    private PayInfo payInfo;

    private XYReq(Builder builder) {
        orderNo = builder.orderNo;
        exterOrderNo = builder.exterOrderNo;
        callback = builder.callback;
        payInfo = builder.payInfo;
        payOption = builder.payOption;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public PayCallback getCallback(){
        return callback;
    }

    public PayOption getPayOption() {
        return payOption;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * Each setter returns the same builder for chaining, and unset fields stay null. build() can
     * be called again, each time making a new request from the current values.
     */
    public static final class Builder {
        private String orderNo;
        private String exterOrderNo;
        private PayCallback callback;
        private PayOption payOption;
        private PayInfo payInfo;


        public Builder() {
        }

        public Builder orderNo(String val) {
            orderNo = val;
            return this;
        }

        public Builder exterOrderNo(String val) {
            exterOrderNo = val;
            return this;
        }

        public Builder callback(PayCallback val){
            callback = val;
            return this;
        }

        public Builder payInfo(PayInfo val){
            payInfo = val;
            return this;
        }

        public Builder payOption(PayOption val){
            payOption = val;
            return this;
        }

        public XYReq build() {
            return new XYReq(this);
        }
    }


    /**
     * Order details with public mutable fields. The web path sends them as JSON, and corpId, appId
     * and outTradeNo also feed the result query. Amounts are whole fen, so 1999 means 19.99 yuan.
     */
    public static class PayInfo{
        public String corpId;
        public String appId;                    //应用ID
        public String outTradeNo;               //平台业务订单
        public int   totalFee;                  //总金额 单位：分
        public int   cashFee;                   //实际支付金额 单位：分
        public int   discountFee;               //优惠金额 单位：分
        public String    body;                  //商品说明
        public String    detail;                //商品详细说明
        public String    attach;                //附加信息
        public String    appChannel;            //支付渠道
        public String    notifyUrl;             //支付结果后台回调地址
        public String   cpName;                 //业务公司平台名
        public String    sign;                  //签名
        public Extend extend;

        public String getCorpId() {
            return corpId;
        }

        public String getAppId() {
            return appId;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public int getTotalFee() {
            return totalFee;
        }

        public int getCashFee() {
            return cashFee;
        }

        public int getDiscountFee() {
            return discountFee;
        }

        public String getBody() {
            return body;
        }

        public String getDetail() {
            return detail;
        }

        public String getAttach() {
            return attach;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getCpName() {
            return cpName;
        }

        public String getSign() {
            return sign;
        }
    }


    /**
     * 支付结果回调接口
     */
    public interface PayCallback {

        /**
         * 支付回调
         * @param code  1--支付成功 -1--支付失败 0--支付取消
         */
        public void payCallback(int code, String orderNo);

    }



    /**
     * 支持的支付方式
     */
    public enum PayOption {

        /**
         * XYAPIImpl.sendReq handles only HTML and TV; YCOIN opens nothing there.
         */
        HTML,  // 网页支付
        YCOIN, // Y币支付
        TV     // TV二维码支付
    }

}
