/*
 * Helpers for the statistics module that list storage mount points and turn a throwable into its
 * printed stack trace.
 */
package com.jw.analysis.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class AnalysiFileUtils {

    /**
     * 存储分区：数据分区、外部存储，以及 /proc/mounts 中 /storage、/mnt 下存在的挂载点
     */
    public static List<String> scanDevMounts() {
        // The data partition always comes first, and external storage follows only when it is
        // mounted.
        List<String> mounts = new ArrayList<>();
        mounts.add(Environment.getDataDirectory().getPath());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mounts.add(Environment.getExternalStorageDirectory().getPath());
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // A /proc/mounts line reads device, mount point, type and options, so parts[1] is
                // the mount point.
                String[] parts = line.split("\\s+");
                if (parts.length > 1 && (parts[1].startsWith("/storage/") || parts[1].startsWith("/mnt/"))
                        && new File(parts[1]).isDirectory() && !mounts.contains(parts[1])) {
                    mounts.add(parts[1]);
                }
            }
        } catch (Exception e) {
            // no mount table: the two above stay
        }
        return mounts;
    }

    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        // The text matches what printStackTrace writes to stderr, causes included.
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
