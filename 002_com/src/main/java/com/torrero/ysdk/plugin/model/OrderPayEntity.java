/*
 * Read-only Serializable record of one order: number, description, time and amount, all held as
 * strings exactly as received. Any number parsing or text decoding is left to the caller.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 充值记录中的一条订单，orderProp 为 URL 编码的商品说明
 */
public class OrderPayEntity implements Serializable {
    private String orderNo;
    private String orderProp;
    private String orderTime;
    private String orderAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderProp() {
        return orderProp;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
