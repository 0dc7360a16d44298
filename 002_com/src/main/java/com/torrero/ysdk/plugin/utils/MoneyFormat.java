/*
 * Converts money between strings, doubles and integer cents using DecimalFormat and plain string
 * handling; each method is an independent static helper with no shared state.
 */
package com.torrero.ysdk.plugin.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyFormat {
    /**
     * 格式化数值型字符串<br>
     * maxScale为0时取整并加入千位分隔号，否则最多保留maxScale位小数
     *
     * @param input     需转换的字符串
     * @param maxScale  最大小数位
     * @return 格式化后的字符串，入参为空时返回""
     */
    public static String insertComma(String input, int maxScale) {
        String res = "";
        if (input == null || input.length() < 1) {	// 入参无效
            res = "";
        } else {
            // Non-numeric input throws NumberFormatException from parseDouble; only null or empty
            // input short-circuits.
            double val = Double.parseDouble(input);
            NumberFormat formater = null;
            if (maxScale == 0) {
                // The grouping pattern has no fraction digits and rounds to a whole number, so
                // "1234567.4" gives "1,234,567".
                formater = new DecimalFormat("###,###");
            } else {
                // Builds "#." plus maxScale hashes; for 2 the pattern is "#.##", so "3.14159"
                // becomes "3.14" and "2.50" becomes "2.5", with no thousands separator.
                StringBuffer buff = new StringBuffer();
                buff.append("#.");
                for (int i = 0; i < maxScale; ++i) {
                    buff.append("#");
                }
                formater = new DecimalFormat(buff.toString());
            }
            res = formater.format(val);
        }
        return res;
    }

    public static String formatMoney(String money) {
        Double dmoney = null;
        if (money == null || money.length() < 1) {
            // Empty input falls back to zero and yields "0.00"; non-numeric input still throws
            // from Double.valueOf.
            money = "0.00";
        }
        dmoney = Double.valueOf(money);
        return formatMoney(dmoney.doubleValue());
    }

    public static String formatMoney(double d) {
        // Takes the default-locale format, so the decimal separator follows the device locale,
        // while the pattern forces exactly two decimals: 5 gives "5.00".
        DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance();
        df2.applyPattern("0.00");
        String feeAmount = df2.format(d);
        return feeAmount;
    }

    public static int formatDouble(double money) {
        // 四舍五入，避免浮点误差少算一分
        int tempMoney = (int) Math.round(money * 100);
        return tempMoney;
    }

    public static String formatIntMoney(double d) {
        String s = String.valueOf(d);
        // Strips only a trailing ".0": 5.0 gives "5", 5.5 stays "5.5", and values Java prints in
        // exponent form, such as 1.0E7, come back unchanged.
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }
}
