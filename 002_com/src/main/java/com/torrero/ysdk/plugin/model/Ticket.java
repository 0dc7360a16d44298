/*
 * Serializable coupon record: a mark, total and actual amounts as doubles, string flags for
 * whether each of two coin types is used, a pay-page flag, a validity period held both as int and
 * as String, and a list of pay modes. No method here relates one field to another; each getter
 * returns exactly what was last set.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description：优惠券类
 */

public class Ticket implements Serializable{
    private String mark;
    /**
     * Both amounts are stored as given; nothing here derives actualAmount from totalAmount.
     */
    private double totalAmount;
    private double actualAmount;
    private String yCoinFlag;//    0 不使用，1使用
    private String rCoinFlag;//    0 不使用，1使用
    private String callPayPage;//        1 点击支付显示
    /**
     * The int and String forms of the period are separate fields, so setting one leaves the other
     * unchanged.
     */
    private int effectStart;//        有效期的开始日期
    private int effectEnd;//    有效期的结束日期
    private String effectStartStr;//    有效期的开始日期
    private String effectEndStr;//    有效期的结束日期
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<PayModeBean> payMode;

    public String getEffectStartStr() {
        return effectStartStr;
    }

    public void setEffectStartStr(String effectStartStr) {
        this.effectStartStr = effectStartStr;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public void setEffectEndStr(String effectEndStr) {
        this.effectEndStr = effectEndStr;
    }

    /**
     * The accessor names keep the field's lowercase first letter, which gives getyCoinFlag and
     * getrCoinFlag.
     */
    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getCallPayPage() {
        return callPayPage;
    }

    public void setCallPayPage(String callPayPage) {
        this.callPayPage = callPayPage;
    }


    public int getEffectStart() {
        return effectStart;
    }

    public void setEffectStart(int effectStart) {
        this.effectStart = effectStart;
    }

    public int getEffectEnd() {
        return effectEnd;
    }

    public void setEffectEnd(int effectEnd) {
        this.effectEnd = effectEnd;
    }

    public List<PayModeBean> getPayMode() {
        return payMode;
    }

    public void setPayMode(List<PayModeBean> payMode) {
        this.payMode = payMode;
    }
}
