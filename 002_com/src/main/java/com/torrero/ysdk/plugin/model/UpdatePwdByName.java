/*
 * Serializable holder for one userTk string, read and written only through its getter and setter.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

public class UpdatePwdByName implements Serializable {
    private String userTk;

    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }
}
