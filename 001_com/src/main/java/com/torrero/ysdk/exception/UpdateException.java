/*
 * Checked exception that carries only an integer code, read through getErrorCode. Message and
 * cause are left null.
 */
package com.torrero.ysdk.exception;

/**
 * 类名：UpdateException.java
 * 描述：可用于展示单个异常给客户端
 */
public class UpdateException extends Exception {
    private int errorCode = 0;
    
    /*
     * 下载时异常
     */
    public static final int DOWNLOAD_EXCEPTION = 1;
    
    public UpdateException(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
}
