/*
 * Validates a mainland mobile number with one regex; null returns false rather than throwing.
 */
package com.torrero.ysdk.plugin.utils;

public class PhoneFormatCheckUtils {
    /**
     * 大陆手机号：11 位，1 开头，第二位 3-9
     */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
