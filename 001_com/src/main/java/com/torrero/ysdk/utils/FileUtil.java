/*
 * Deletes depth-first: children are removed before their directory, and the first child that fails
 * stops the walk with false, leaving the remaining entries in place.
 */
package com.torrero.ysdk.utils;

import java.io.File;

public class FileUtil {
    /**
     * 删除文件或目录（含子目录），成功或文件本不存在时返回 true
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
