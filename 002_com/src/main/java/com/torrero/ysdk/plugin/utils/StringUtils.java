/*
 * String checks for form input: blankness, phone masking, email format and the checksum of an
 * 18-character ID number. All of them accept null without throwing.
 */
package com.torrero.ysdk.plugin.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty because of trim.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 手机号中间四位打星号，如 138****1234；不足 11 位原样返回
     */
    public static String getStarPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Longer input keeps everything from index 7 onwards, so only positions 3 to 6 are masked.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 18 位身份证号：前 17 位数字，出生日期合法，最后一位为校验码（数字或 X）
     */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, indexes ID_CHECK_CODES. For example, a
        // remainder of 2 requires 'X', and a lowercase x is accepted through toUpperCase.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
