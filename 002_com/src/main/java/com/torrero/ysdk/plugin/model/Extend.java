/*
 * Serializable bag of order extras, all kept as strings: the user token, business code, two goods
 * tags, pay type, channel name and CP code.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

public class Extend implements Serializable {
    private  String userTk;//小y webview userTk
    private String commodCode;//业务码
    /**
     * These five fields are public, so callers may write them directly and bypass the setters;
     * only userTk and commodCode are reachable through accessors alone.
     */
    public String mainType;//商品标签0
    public String mainId;//商品标签1
    public String payType;//支付方式
    public String channelName;//渠道名称（脱敏渠道）
    public String gameCode;//CP标识
    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    public String getCommodCode() {
        return commodCode;
    }

    public void setCommodCode(String commodCode) {
        this.commodCode = commodCode;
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
