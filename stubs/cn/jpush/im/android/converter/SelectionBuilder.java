// Stand-in for the JMessage IM SDK's internal SQL helper (the SDK is not rebuilt here): where
// clauses and number parsing.
package cn.jpush.im.android.converter;

import android.text.TextUtils;

import java.util.Collection;

public class SelectionBuilder {
    /** "a=? AND b=?" for the columns given. */
    public static String buildEquals(String[] columns) {
        StringBuilder selection = new StringBuilder();
        for (String column : columns) {
            selection.append(selection.length() == 0 ? "" : " AND ").append(column).append("=?");
        }
        return selection.toString();
    }

    /** "column IN (1,2)", or "" for no ids. */
    public static String buildIn(String column, Collection<Long> ids) {
        return ids == null || ids.isEmpty() ? "" : column + " IN (" + TextUtils.join(",", ids) + ")";
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** The number the text holds, or 0. */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
