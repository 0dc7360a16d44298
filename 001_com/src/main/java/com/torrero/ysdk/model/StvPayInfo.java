/*
 * Plain mutable bean: one getter and setter per field, no validation and no links between fields,
 * so each field is null, 0 or 0.0 until its setter runs.
 */
package com.torrero.ysdk.model;

/**
 * 支付订单信息，宿主和插件共用；金额单位为元，插件下单前换算成分
 */
public class StvPayInfo {
    private String orderId;
    private String goodsId;
    /**
     * No range check; an unset value reads as 0, the same as an explicit 0.
     */
    private int goodsType;
    /**
     * A yuan amount held as a double, so it may not be exact: 0.29 * 100 evaluates to
     * 28.999999999999996, and a plain int cast of that gives 28 fen instead of 29.
     */
    private double totalFee;
    /**
     * Also yuan; nothing here ties cash and discount to totalFee, so no sum between them is
     * enforced.
     */
    private double cashFee;
    private double discountFee;
    /**
     * Stored as a plain string; it is not parsed as a URL here.
     */
    private String notifyUrl;
    private String detail;
    private String body;
    private String attach;
    /**
     * A free string; no fixed set of values is checked.
     */
    private String tvOrPhone;
    private String cpName;
    private String corpId;
    private String appId;
    private String appChannel;
    /**
     * Kept apart from orderId; no setter copies one into the other.
     */
    private String outTradeNo;
    /**
     * An opaque string here; this class neither builds nor reads its content.
     */
    private String prePayInfo;
    /**
     * Stored and returned as given; nothing in this class computes or checks it.
     */
    private String sign;
    private String mainType;
    private String mainId;
    private String commodityCode;
    /**
     * A String, while payType is an int; the two are not compared or converted here.
     */
    private String couponPayType;
    /**
     * Like goodsType, an unchecked int that reads 0 until set.
     */
    private int payType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getCashFee() {
        return cashFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getTvOrPhone() {
        return tvOrPhone;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPrePayInfo() {
        return prePayInfo;
    }

    public void setPrePayInfo(String prePayInfo) {
        this.prePayInfo = prePayInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCouponPayType() {
        return couponPayType;
    }

    public void setCouponPayType(String couponPayType) {
        this.couponPayType = couponPayType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
