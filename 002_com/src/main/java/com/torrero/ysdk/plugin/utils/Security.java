/*
 * Computes lowercase hex MD5 digests of files, and copies a stream to a file while dropping a
 * fixed run of bytes near its start. md5 checks the file, opens a stream and hands it to the
 * stream digest, which reads in 1 KB chunks, hex-encodes the digest and always closes the stream.
 * A failure at any step is printed and becomes a null result, while decode reports failure as
 * false.
 */
package com.torrero.ysdk.plugin.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Security {
	public static String md5(File file) {
		String value = null;
		// Missing paths and directories return null without opening anything.
		if(file.exists() && file.isFile()){
			value = calcMD5(file);
		}
		return value;
	}

	private static String calcMD5(File inFile) {
		String value = null;
		InputStream fis = null;
		try {
			fis = new FileInputStream(inFile);
			value = calcMD5(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 计算md5
	 */
	private static String calcMD5(InputStream fis) {
		String value = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer)) != -1) {
				md5.update(buffer, 0, length);
			}
			// MD5 yields 16 bytes, so the hex string is always 32 characters.
			value = toHexString(md5.digest());
			return value;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	private static String toHexString(byte[] buf) {
		char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f'};
		StringBuilder builder = new StringBuilder(2 * buf.length);
		for (byte b : buf) {
			// The byte is sign-extended to int, so masking with 0xf0 before the unsigned shift
			// keeps only the high nibble: byte 0xA3 (-93) becomes 0xA0, then 10, giving 'a', and
			// the next line gives '3'.
			builder.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
			builder.append(HEX_DIGITS[b & 0x0f]);
		}
		return builder.toString();
	}

	/**
	 *
	 * @param in 读数据的输入源
	 * @param path 写数据到path文件里面去
	 */
	public static boolean decode(InputStream in, String path) {
		boolean write_success = false;
		FileOutputStream fos = null;

		int length = 0;
		byte[] buf = null;
		try {
			// The output is the first 1000 bytes plus everything after byte 1027, so a 5000-byte
			// input gives a 4973-byte file. Input shorter than 1027 bytes makes readFully throw
			// EOFException, and the method returns false.
			buf = new byte[1000];
			byte[] ivscode = new byte[27];//跳过的27字节, 不写入文件
			DataInputStream din = new DataInputStream(in);
			din.readFully(buf);
			din.readFully(ivscode);
			File file = new File(path);
			File pd = file.getParentFile();
			if (!pd.exists()) {
				pd.mkdirs();
			}
			fos = new FileOutputStream(file);
			fos.write(buf);
			// DataInputStream adds no buffering of its own, so reading from in directly continues
			// right after the skipped bytes.
			while ((length = in.read(buf)) != -1) {
				fos.write(buf, 0, length);
			}
			write_success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			// The caller's stream is closed on every path, so it cannot be reused after this call.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e1) {
				}
			}
		}
		return write_success;
	}

}
