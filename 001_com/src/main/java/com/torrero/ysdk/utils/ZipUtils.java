/*
 * Entries are visited in the zip's order: a matching directory entry only creates folders, and a
 * file entry is copied in 8 KB chunks. Any IOException ends the whole run with false, possibly
 * after some files were written.
 */
package com.torrero.ysdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * 解压 zip 中名字以 prefix 开头的条目到 destDir，保留相对路径
     */
    public static boolean zipToFile(File zip, String prefix, String destDir) {
        File root = new File(destDir);
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // A plain string prefix test, so the prefix lib also matches library/a.so.
                if (!entry.getName().startsWith(prefix)) {
                    continue;
                }
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created even when the zip has no entry for them.
                out.getParentFile().mkdirs();
                // Each entry's streams are closed by their own try before the next entry is read.
                try (InputStream in = zf.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buff = new byte[8192];
                    int len;
                    while ((len = in.read(buff)) != -1) {
                        os.write(buff, 0, len);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LOG.e("ZipUtils", "zipToFile:" + e.getMessage());
            return false;
        }
    }
}
