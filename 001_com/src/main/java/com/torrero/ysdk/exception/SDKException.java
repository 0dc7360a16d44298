/*
 * Checked exception that pairs an integer error code with the usual message and cause. The
 * constants supply codes for a missing config file, incomplete config content and a failed file
 * deletion.
 */
package com.torrero.ysdk.exception;

/**
 * 类名：SDKException.java
 * 描 述：SDK 初始化异常类
 */
public class SDKException extends Exception {
    private int errorCode = 0;

    /**
     * 配置文件不存在
     */
    public static final int CFG_NOT_EXIST = 1001;
    /**
     * 配置文件内容不完整
     */
    public static final int CFG_ILLEGAL = 1002;

    /**
     * 删除文件异常
     */
    public static final int DELETE_FILE_ERROR = 1003;

    public SDKException(int errorCode) {
        this.errorCode = errorCode;
    }

    public SDKException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public SDKException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    /**
     * The cause comes before the message here, the reverse of the superclass constructor's order.
     */
    public SDKException(int errorCode, Throwable throwable, String message) {
        super(message, throwable);
        this.errorCode = errorCode;
    }
}
