/*
 * Serializable holder for a bind-check reply: a flag, a result message, a phone number, and
 * whether the account exists.
 */
package com.torrero.ysdk.plugin.model;

import java.io.Serializable;

public class CheckBindAccount implements Serializable {

    /**
     * flag : success
     * resultMessage : 0
     * isExist : true
     */

    private String flag;
    private String resultMessage;
    private String phone;
    /**
     * Stays false when never set.
     */
    private boolean isExist;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The accessor keeps the field's is prefix, which gives the doubled name isIsExist.
     */
    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }
}
