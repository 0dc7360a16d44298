/*
 * Stateless helpers for the statistics module: date-based log names, gzip, MD5 hex and
 * input-device checks.
 */
package com.jw.analysis.utils;

import android.os.Build;
import android.view.InputDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public class AnalysiUtils {

    /**
     * 当天日志文件名（不含扩展名），如 20261216
     */
    public static String getCurrentDateLogName() {
        // Locale.US keeps the digits ASCII whatever the device language. The date follows the
        // device time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * gzip 压缩 UTF-8 文本
     */
    public static byte[] zip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream in try-with-resources writes the trailer before the bytes are
        // read out below.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /**
     * 32 位小写十六进制 MD5；null 按空字符串计算
     */
    public static String str2MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from printing with sign bits, so -1
                // becomes "ff" rather than "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MessageDigest.getInstance declares a checked exception, and any failure here yields
            // an empty string.
            return "";
        }
    }

    public static boolean isGamepad(InputDevice device) {
        if (device == null) {
            return false;
        }
        int sources = device.getSources();
        // The masked bits are compared with the whole constant, so every bit of it must be
        // present. Each constant includes a broader class bit, and a plain nonzero test would also
        // match other devices sharing that class.
        return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /**
     * InputDevice.getDescriptor 需要 API 16
     */
    public static boolean isKeyAdaptableMinVersion() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
