/*
 * Holds flag as a raw string; nothing here compares it with success.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 接口返回的基础结果：flag 为 success 表示成功
 */
public class BaseResult implements Serializable {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
