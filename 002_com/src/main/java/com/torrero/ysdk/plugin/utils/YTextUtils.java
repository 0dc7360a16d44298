/*
 * Regex checks for account and password input, both limited to 6 to 12 ASCII letters or digits.
 * For example, abc123 passes and abc_12 fails.
 */
package com.torrero.ysdk.plugin.utils;

import java.util.regex.Pattern;

public class YTextUtils {
    private static final String LETTERS_OR_DIGITS_6_12 = "^[a-zA-Z0-9]{6,12}$";

    /**
     * 密码：6~12 位字母或数字
     */
    public static boolean isPWDEffect(String pwd) {
        return isMatch(LETTERS_OR_DIGITS_6_12, pwd);
    }

    /**
     * 6~12 位字母或数字
     */
    public static boolean isAccountEffect(String text) {
        return isMatch(LETTERS_OR_DIGITS_6_12, text);
    }

    public static boolean isMatch(String regex, String input) {
        // null returns false, and Pattern.matches tests the whole input.
        return input != null && Pattern.matches(regex, input);
    }
}
