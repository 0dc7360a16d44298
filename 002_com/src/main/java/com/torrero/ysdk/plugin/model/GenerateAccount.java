/*
 * Read-only Serializable holder for an account name and its vMacNum. It has getters only, so
 * nothing in the class assigns either field.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

/**
 * 一键注册生成的账号
 */
public class GenerateAccount implements Serializable {
    private String account;
    private String vMacNum;

    public String getAccount() {
        return account;
    }

    public String getVMacNum() {
        return vMacNum;
    }
}
