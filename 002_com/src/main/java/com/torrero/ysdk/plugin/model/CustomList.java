/*
 * No setters, so status, QQ number and key come only from deserialisation, and status reads 0 when
 * absent.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 客服信息：status 为 1 时有效，mobileKey 用于加入 QQ 群
 */
public class CustomList implements Serializable {
    private int status;
    private String qqNum;
    private String mobileKey;

    public int getStatus() {
        return status;
    }

    public String getQqNum() {
        return qqNum;
    }

    public String getMobileKey() {
        return mobileKey;
    }
}
