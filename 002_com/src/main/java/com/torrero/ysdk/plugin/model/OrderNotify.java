/*
 * Plain holder for an order notice: an internal order number, an external order number, a pay flag
 * and an integer status.
 */
package com.torrero.ysdk.plugin.model;

public class OrderNotify {
    private String orderNo;
    private String exterOrderNo;
    private String payFlag;
    /**
     * Stays 0 when never set.
     */
    private int orderStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public void setExterOrderNo(String exterOrderNo) {
        this.exterOrderNo = exterOrderNo;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
