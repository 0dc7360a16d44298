/*
 * Mutable record of one wallet entry: commodity id, code and name, a title, an item count, the
 * amount consumed, the trade type and the creation time. The last three each come with a separate
 * display string. It also holds a focuse flag. Accessors only store and return values, so nothing
 * keeps a number and its string form in step.
 */
package com.torrero.ysdk.plugin.model;

public class WalletDetail {

  private String commodId;

  private String commodCode;

  private String commodName;

  private String title;

  private int commodNum;

  /**
   * consumeFundNum and consumeFundNumStr are set on their own; the class never formats one from
   * the other.
   */
  private double consumeFundNum;

  private String consumeFundNumStr;

  private String tradeType;

  private String tradeTypeStr;

  /**
   * createTime is an int with createTimeStr alongside it. Neither is computed from the other, so
   * both must be set for them to match.
   */
  private int createTime;

  private String createTimeStr;
  /**
   * Defaults to false until setFocuse is called.
   */
  private boolean focuse;

  public String getCommodId() {
    return commodId;
  }

  public void setCommodId(String commodId) {
    this.commodId = commodId;
  }

  public String getCommodCode() {
    return commodCode;
  }

  public void setCommodCode(String commodCode) {
    this.commodCode = commodCode;
  }

  public String getCommodName() {
    return commodName;
  }

  public void setCommodName(String commodName) {
    this.commodName = commodName;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getCommodNum() {
    return commodNum;
  }

  public void setCommodNum(int commodNum) {
    this.commodNum = commodNum;
  }

  public double getConsumeFundNum() {
    return consumeFundNum;
  }

  public void setConsumeFundNum(double consumeFundNum) {
    this.consumeFundNum = consumeFundNum;
  }

  public String getConsumeFundNumStr() {
    return consumeFundNumStr;
  }

  public void setConsumeFundNumStr(String consumeFundNumStr) {
    this.consumeFundNumStr = consumeFundNumStr;
  }

  public String getTradeType() {
    return tradeType;
  }

  public void setTradeType(String tradeType) {
    this.tradeType = tradeType;
  }

  public String getTradeTypeStr() {
    return tradeTypeStr;
  }

  public void setTradeTypeStr(String tradeTypeStr) {
    this.tradeTypeStr = tradeTypeStr;
  }

  public int getCreateTime() {
    return createTime;
  }

  public void setCreateTime(int createTime) {
    this.createTime = createTime;
  }

  public String getCreateTimeStr() {
    return createTimeStr;
  }

  public void setCreateTimeStr(String createTimeStr) {
    this.createTimeStr = createTimeStr;
  }

  public boolean isFocuse() {
    return focuse;
  }

  public void setFocuse(boolean focuse) {
    this.focuse = focuse;
  }
}
