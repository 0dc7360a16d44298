/*
 * Mutable coupon record that adds coupon fields to Ticket and implements Serializable. It holds
 * the coupon's identity, type, a rate and an amount, a minimum spend, days shown as both an int
 * and a string, a flag with its display string, an image URL, a focuse state and a list of
 * MemosBean notes. No method derives one field from another; each getter returns exactly what its
 * setter stored, or the Java default if it was never set (0, 0.0, false or null).
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;
import java.util.List;

public class UsableCouponBean extends Ticket implements Serializable{
  private String couponId;
  private String couponCode;
  private String couponName;
  private String couponType;
  /**
   * couponRate and couponAmount are independent doubles, and nothing here links which one applies
   * to couponType. Both read 0.0 until they are set.
   */
  private double couponRate;
  private double couponAmount;
  private double minConsumeAmout;
  /**
   * distanceDays and distanceDaysStr are stored separately, and setting one leaves the other
   * unchanged. A caller that updates the number must also set the string for the two to agree.
   */
  private int distanceDays;
  private String distanceDaysStr;
  private String useGameStr;
  private String couponImgUrl;
  private String couponFlag;
  private String couponFlagStr;
  /**
   * Defaults to false, and only setFocuse changes it.
   */
  private boolean focuse;


  public boolean isFocuse() {
    return focuse;
  }

  public void setFocuse(boolean focuse) {
    this.focuse = focuse;
  }

  public int getDistanceDays() {
    return distanceDays;
  }

  public void setDistanceDays(int distanceDays) {
    this.distanceDays = distanceDays;
  }

  public String getDistanceDaysStr() {
    return distanceDaysStr;
  }

  public void setDistanceDaysStr(String distanceDaysStr) {
    this.distanceDaysStr = distanceDaysStr;
  }

  public String getCouponId() {
    return couponId;
  }

  public void setCouponId(String couponId) {
    this.couponId = couponId;
  }

  public String getCouponCode() {
    return couponCode;
  }

  public void setCouponCode(String couponCode) {
    this.couponCode = couponCode;
  }

  public String getCouponName() {
    return couponName;
  }

  public void setCouponName(String couponName) {
    this.couponName = couponName;
  }

  public String getCouponType() {
    return couponType;
  }

  public void setCouponType(String couponType) {
    this.couponType = couponType;
  }

  public double getCouponRate() {
    return couponRate;
  }

  public void setCouponRate(double couponRate) {
    this.couponRate = couponRate;
  }

  public double getCouponAmount() {
    return couponAmount;
  }

  public void setCouponAmount(double couponAmount) {
    this.couponAmount = couponAmount;
  }

  public double getMinConsumeAmout() {
    return minConsumeAmout;
  }

  public void setMinConsumeAmout(double minConsumeAmout) {
    this.minConsumeAmout = minConsumeAmout;
  }

  public String getUseGameStr() {
    return useGameStr;
  }

  public void setUseGameStr(String useGameStr) {
    this.useGameStr = useGameStr;
  }

  public String getCouponImgUrl() {
    return couponImgUrl;
  }

  public void setCouponImgUrl(String couponImgUrl) {
    this.couponImgUrl = couponImgUrl;
  }

  public String getCouponFlag() {
    return couponFlag;
  }

  public void setCouponFlag(String couponFlag) {
    this.couponFlag = couponFlag;
  }

  public String getCouponFlagStr() {
    return couponFlagStr;
  }

  public void setCouponFlagStr(String couponFlagStr) {
    this.couponFlagStr = couponFlagStr;
  }

  /**
   * The setter keeps the list reference it is given and the getter returns that same object, so
   * changes made through either are shared. Serializing an instance needs this list and its
   * MemosBean elements to be serializable, and the field is null until set.
   */
  private List<MemosBean> memos;

  public List<MemosBean> getMemos() {
    return memos;
  }

  public void setMemos(List<MemosBean> memos) {
    this.memos = memos;
  }

}
