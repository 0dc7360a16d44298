/*
 * Payment result codes: zero means success, and negative values mean error or cancel.
 */
package com.torrero.ysdk.business;

public class StvPayCode {
    public static final int STV_PAYMENT_SUCCESS = 0;
    public static final int STV_PAYMENT_ERROR = -1;
    public static final int STV_PAYMENT_CANCEL = -2;
}
