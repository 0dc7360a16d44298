/*
 * Computes lowercase hex MD5 digests of files, and copies a stream to a file while dropping a
 * fixed block of bytes after its first 1000. Both paths report failure by returning null or false
 * after printing the stack trace. Both close the input stream they are given.
 */
package com.torrero.ysdk.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Security {    
    public static String md5(File toEncode) {
        // Missing paths and directories return null without opening anything.
        return toEncode.exists() && toEncode.isFile() ?
                calcMD5(toEncode) : null;
    }
    
    private static String calcMD5(File toEncode) {
    	try {
            InputStream ins = new FileInputStream(toEncode);
            return calcMD5(ins);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static String calcMD5(InputStream ins) {
    	try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads 1 KB at a time, so large files are never held in memory whole.
            byte[] buff = new byte[1024];
            int len;
            while ((len = ins.read(buff)) != -1) {
                md5.update(buff, 0, len);
            }
            byte[] result = md5.digest();
            return toHexString(result);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
        	// The stream is closed here, so callers must not reuse it afterwards.
        	if (ins != null) {
        		try {
					ins.close();
				} catch (IOException e) {
				}
        	}
        }
    }
    
    private static String toHexString(byte[] ary) {
        final String HEX_DIGITS[] = {
                    "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b",
                    "c", "d", "e", "f"
            };
        
        StringBuilder sb = new StringBuilder(ary.length * 2);
        
        for (byte b : ary) {
            // Each byte becomes two characters, high nibble first; the masks stop sign extension,
            // so byte -1 gives "ff".
            int tmp = (b & 0xf0) >>> 4;
            sb.append(HEX_DIGITS[tmp]);
            tmp = b & 0x0f;
            sb.append(HEX_DIGITS[tmp]);
        }
        return sb.toString();
    }

    public static boolean decode(InputStream ins, String peer) {
    	
        FileOutputStream fOut = null;
        try {
			// If the input is shorter than 1027 bytes, readFully throws EOFException and the
			// method returns false.
			int size = 1000; // 先读出前1000字节，再跳过其后的27字节
			byte[] data = new byte[size];
			// These 27 bytes are read only to move past them and are never written.
			byte[] key = new byte[27];
			DataInputStream din = new DataInputStream(ins);
			din.readFully(data);
			din.readFully(key);

			int amount = 0;

			File file = new File(peer);
			File dir = file.getParentFile();
			// peer must have a parent directory: a bare file name gives a null dir, and the
			// resulting NullPointerException returns false.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			fOut = new FileOutputStream(file);
			// The output is bytes 0–999 followed by everything from byte 1027 on. The data buffer
			// is reused for the rest of the copy.
			fOut.write(data);
			// Reading straight from ins is consistent with din, since DataInputStream keeps no
			// buffer of its own.
			while ((amount = ins.read(data)) != -1) {
				fOut.write(data, 0, amount);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (Exception e) {

				}
			}

			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {

				}
			}
		}
	}
}
