/*
 * Builds the SDK's fixed file layout under the app's internal files directory and turns a count of
 * seconds into a single coarse Chinese time label; the path helpers all resolve through baseDir.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.Context;

import java.io.File;

public class Global {
    public static File sdkRootFile(Context context) {
        return new File(baseDir(context), "/sdk");
    }

    public static File dexFile(Context context) {
        return new File(baseDir(context), "/sdk/stv.dex");
    }

    public static File resFile(Context context) {
        return new File(baseDir(context), "/sdk/res");
    }

    public static File cfgFile(Context context) {
        return new File(baseDir(context), "/sdk/config.properties");
    }

    public static File sdkFile(Context context) {
        return new File(baseDir(context), "/sdk/plugin.dat");
    }

    public static File libsFile(Context context) {
        return new File(baseDir(context), "/sdk/libs");
    }

    public static File armFile(Context context) {
        return new File(libsFile(context), "/armeabi");
    }

    /**
     * Every path above is built on this root, so changing it moves the whole sdk tree at once.
     */
    public static File baseDir(Context context) {
        return context.getFilesDir();
    }

    public static String lastTime(int time) {
        // Negative input is shown as zero seconds rather than a negative label.
        if (time < 0) {
            return "0秒";
        }
        // Each unit is a whole total, not a remainder, so the largest nonzero unit wins: 3700
        // gives hour 1 and returns "1小时", 90 gives "1分钟", and 45 gives "45秒".
        int day = time / (60 * 60 * 24);
        int hour = time / (60 * 60);
        int minute = time / 60;
        int second = time;

        String str;
        if (day == 0) {
            if (hour == 0) {
                if (minute == 0) {
                    if (second == 0) {
                        str = "0秒";
                    } else if (second > 0 && second < 1) {
                        str = "1秒";
                    } else {
                        str = "" + second + "秒";
                    }
                } else {
                    str = "" + minute + "分钟";
                }
            } else {
                str = "" + hour + "小时";
            }
        } else {
            // Day counts are capped, so 300000 seconds (3 days) still reads "2天".
            if (day > 2) {
                day = 2;
            }
            str = "" + day + "天";
        }
        return str;
    }


}
