/*
 * Builds the SDK's on-disk layout under the app's private files directory, and turns second counts
 * into short Chinese duration strings. Every path helper goes through sdkRootFile, which goes
 * through baseDir, so changing baseDir moves the whole tree.
 */
package com.torrero.ysdk.utils;

import android.content.Context;

import java.io.File;

public class Global {
	public static File sdkRootFile(Context context) {
		// The leading slash in the child name is harmless, because File joins it onto the parent
		// path.
		return new File(baseDir(context), "/jwsdk");
	}

	public static File dexFile(Context context) {
		return new File(sdkRootFile(context), "/jw.dex");
	}

	public static File resFile(Context context) {
		return new File(sdkRootFile(context), "/res");
	}

	public static File cfgFile(Context context) {
		return new File(sdkRootFile(context), "/config.properties");
	}

	public static File sdkFile(Context context) {
		return new File(sdkRootFile(context), "/plugin_jw.dat");
	}

	public static File libsFile(Context context) {
		return new File(sdkRootFile(context), "/libs");
	}

	public static File armFile(Context context) {
		return new File(libsFile(context), "/armeabi");
	}

	public static File baseDir(Context context) {
		return context.getFilesDir();
	}
	
	
	/**
	 * 把秒数转换为天，小时，分钟或秒（最多显示2天）
	 * amount 秒数
	 */
	public static String lastTime(int amount) {
		String lastTime = "";
		if (amount < 0) {
			lastTime = "0秒";
			return lastTime;
		}
		// 以下为转换
		int day = amount / (24 * 3600); // 天
		// Hours and minutes are totals, not remainders, so only the largest nonzero unit is shown:
		// 3700 gives "1小时" and 90 gives "1分钟".
		int hour = amount / 3600; // 小时
		int minute = amount / 60; // 分钟
		int second = amount; // 秒

		// 转换
		if (day == 0) {
			if (hour == 0) {
				if (minute == 0) {
					if (second == 0) {
						lastTime = "0秒";
					} else if (second > 0 && second < 1) {
						lastTime = "1秒";
					} else {
						lastTime = second + "秒";
					}
				} else {
					lastTime = minute + "分钟";
				}
			} else {
				lastTime = hour + "小时";
			}
		} else {
			if (day > 2) {
				// Days are capped here, so 259200 seconds (3 days) returns "2天".
				day = 2;
			}
			lastTime = day + "天";
		}

		return lastTime;
	}
}
