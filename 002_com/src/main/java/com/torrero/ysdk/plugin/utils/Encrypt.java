/*
 * Provides DES encryption and decryption keyed by the first 8 bytes of a string, lowercase MD5 hex
 * digests, and helpers built on them. desDecryptAssetsImage finds an asset under the MD5 hex of
 * its name, reads it fully into memory and returns the decrypted bytes as a stream. encryptString
 * keys DES with the MD5 of the app's signing signatures and Base64-encodes the result. encryptByte
 * and desDecrypt share getKey, so data round-trips only with the same key string.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    /**
     * 解密 Des 图片
     *
     * @param assetsName 资源名称
     * @param key        秘钥
     * @return 输入流
     */
    public static InputStream desDecryptAssetsImage(Context context, String assetsName, String key) {
        try {
            String md5Name = "";
            // Only .png and .jpg names are looked up by hash, for example "bg.png" becomes the
            // 32-character hex digest of that exact text.
            if (assetsName.endsWith(".png") || assetsName.endsWith(".jpg")) {
                md5Name = encryptToMD5(assetsName);
            }
            InputStream fis = null;
            AssetManager assets = context.getAssets();
            try {
                fis = assets.open(md5Name);
            } catch (Exception e) {
                //考虑 png 与 jpg 问题
                if (assetsName.endsWith(".png")) {
                    // If the hashed name cannot be opened, the plain name is tried with its
                    // extension swapped, so "bg.png" falls back to "bg.jpg"; other names are tried
                    // unchanged.
                    assetsName = assetsName.replace(".png", ".jpg");
                } else if (assetsName.endsWith(".jpg")) {
                    assetsName = assetsName.replace(".jpg", ".png");
                }
                try {
                    fis = assets.open(assetsName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (fis != null) {
                // Returns null when no asset opened or decryption failed.
                return desDecryptInputStream(fis, key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 加密文件
     */
    public static byte[] encryptFile(File file, String key) throws Exception {
        // Reads the whole file into memory before encrypting it in a single doFinal call.
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int r = 0;
        byte[] buffer = new byte[1024];
        while ((r = in.read(buffer)) >= 0) {
            out.write(buffer, 0, r);
        }
        byte[] enByte = out.toByteArray();
        out.close();
        in.close();
        return encryptByte(enByte, key);
    }

    /**
     * 加密byte
     */
    public static byte[] encryptByte(byte[] enByte, String key) throws Exception {
        Key keyKey = getKey(key);
        // The same "DES" transformation string is used in desDecrypt, which keeps the two methods
        // symmetric.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, keyKey);
        return cipher.doFinal(enByte);
    }

    /**
     * 对输入流文件流进行 des 解密，并返回解密后数据的输入流，任何失败都会返回 null
     *
     * @param fis 输入流
     * @param key 秘钥
     */
    private static InputStream desDecryptInputStream(InputStream fis, String key) {
        // Takes ownership of fis and always closes it; any read or decrypt failure yields null
        // instead of throwing.
        InputStream inputStream = null;
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            int r = 0;
            byte[] buffer = new byte[1024];
            while ((r = fis.read(buffer)) >= 0) {
                out.write(buffer, 0, r);
            }
            byte[] bytes = out.toByteArray();
            byte[] desDecrypt = desDecrypt(bytes, key);
            inputStream = new ByteArrayInputStream(desDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return inputStream;
    }

    /**
     * 生成秘钥
     */
    private static Key getKey(String strKey) throws Exception {
        // Uses the platform default charset. The key is the first 8 bytes, padded with zero bytes
        // when shorter, so "abc" yields a,b,c plus five zeros, and two keys that share their first
        // 8 bytes are identical.
        byte[] arrBTmp = strKey.getBytes();
        byte[] arrB = new byte[8];
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        Key key = new SecretKeySpec(arrB, "DES");
        return key;
    }

    /**
     * 解密
     */
    public static byte[] desDecrypt(byte[] desByte, String key) throws Exception {
        Key keyKey = getKey(key);

        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, keyKey);
        return cipher.doFinal(desByte);
    }

    /**
     * md5加密字符串
     * 32 位小写
     */
    public static String encryptToMD5(String info) {
        // Null or empty input gives null; otherwise the result is always 32 lowercase hex
        // characters.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("MD5");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String rs = toHexString(digesta);
        return rs;
    }


    /**
     * 将 byte[] 转 string
     */
    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xff stops negative bytes from sign-extending: byte -1 becomes "ff"
            // rather than "ffffffff", and byte 10 becomes "a", padded to "0a".
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() < 2) {
                plainText = "0" + plainText;
            }
            buffer.append(plainText);
        }
        return buffer.toString();
    }

    /**
     * 将传入的字符串使用与签名的 md5 进行 des 加密
     */
    public static String encryptString(Context context, String str) throws Exception {
        // The key is the 32-character signature hash, of which getKey uses only the first 8
        // characters; a null hash makes getKey throw, and the exception propagates to the caller.
        byte[] enByte = encryptByte(str.getBytes(), getSignaturesMD5(context));
        String st = new String(Base64Coder.encode(enByte));//加密后再转字符串
        return st;
    }

    /**
     * 获取签名的 MD5 值
     */
    public static String getSignaturesMD5(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo installAppInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installAppInfo == null || installAppInfo.signatures == null) {
                return null;
            } else {
                Signature[] signatures = installAppInfo.signatures;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < signatures.length; i++) {
                    // Each Signature's string form is concatenated in array order, so the hash
                    // depends on that order.
                    buffer.append(signatures[i]);
                }
                return encryptToMD5(buffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers both missing signature data and any lookup exception.
        return null;
    }


}
