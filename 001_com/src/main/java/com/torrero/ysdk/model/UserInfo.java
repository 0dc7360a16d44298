/*
 * Holds only userName, which has a setter but no getter.
 */
package com.torrero.ysdk.model;

/**
 * 登录成功的用户信息
 */
public class UserInfo {
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
