// Stand-in for the vendor's request-signing jar (not to be had here): the signature is the MD5
// (hex) of the parameters sorted by name as k=v joined with '&', then appKey, appSecret,
// timestamp and nonce. The stand-in server does not check it.
package com.syhd.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class XiaoyEncryptUtil {
    public static String GetSign(Map<String, String> params, String appKey, String appSecret, String timeStamp, String nonce)
            throws IllegalAccessException {
        if (appKey == null || appSecret == null) {
            throw new IllegalAccessException("appKey and appSecret are required");
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        text.append(appKey).append(appSecret).append(timeStamp).append(nonce);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
