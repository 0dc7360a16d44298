/*
 * Base64 helpers built on Android's codec. encodeString encodes text as UTF-8 bytes and returns a
 * String, and encode returns the same output as a char array.
 */
package com.torrero.ysdk.plugin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码（不换行）
 */
public class Base64Coder {
    public static String encodeString(String s) {
        return new String(encode(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static char[] encode(byte[] in) {
        return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
    }
}
