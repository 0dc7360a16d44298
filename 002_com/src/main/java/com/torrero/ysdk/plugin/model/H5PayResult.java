/*
 * Mutable Serializable pair of a code and a message for a payment page's result. Both fields stay
 * null until set, and the code's value is not interpreted here.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * H5 支付页返回的结果
 */
public class H5PayResult implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
