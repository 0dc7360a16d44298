/*
 * Static wrappers around android.util.Log that write only while DEBUG is true. Most wrappers log
 * under the shared "STV_SDK" tag with the caller's tag as a prefix. Error messages are also
 * repeated through the three-argument zz under the "zz" tag.
 */
package com.torrero.ysdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 
 * @Description: 控制台日志工具类
 */
public class LOG {
	/**
	 * This flag is not final, so callers can switch all output on or off at runtime, and every
	 * wrapper reads it on each call.
	 */
	public static boolean DEBUG = true;// true :开启控制台输出
	public static final boolean DEBUG2 = false;
	public static final boolean DEBUG_MD = false;
	public static final boolean DEBUG3 = false;

	public static final boolean DEBUG_CACHE = true;
	public static final boolean DEBUG_NETWORK = false;
	public static final boolean DEBUG4 = false;
	private static LOG instance;

	private LOG() {
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			File root = Environment.getExternalStorageDirectory();
			File f = new File(root, "debug.xy");
			if (f.exists()) {

			}
		}
	}

	/**
	 * Creates the instance on the first call. The constructor only checks for a debug.xy file on
	 * mounted external storage and stores nothing.
	 */
	public static LOG self() {
		if (instance == null) {
			instance = new LOG();
		}
		return instance;
	}

	public static void CC(String msg) {
		if (DEBUG) {
			Log.i("CC", msg);
		}
	}

	public static void v(String TAG, String msg) {
		if (DEBUG) {
			// Only msg is logged here; TAG is dropped, unlike in i, w and e.
			Log.v("STV_SDK", msg);
		}
	}

	public static void i(String TAG, String msg) {
		if (DEBUG) {
			Log.i("STV_SDK", TAG + ":" + msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (DEBUG) {
			Log.w("STV_SDK", TAG + ":" + msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (DEBUG) {
			Log.e("STV_SDK", TAG + ":" + msg);
			// Each e call therefore produces two log lines: one under "STV_SDK" and one under
			// "zz".
			zz(TAG, msg, "e");
		}
	}

	public static void zz(String TAG, String msg) {
		if (DEBUG) {
			zz(TAG, msg, "d");
		}
	}

	public static void hzw(String msg) {

		if (DEBUG) {
			Log.e("hzw", msg);

		}
	}

	/**
	 * lvl is matched case-insensitively against d, i, w and e, so it must be non-null. Any other
	 * value logs an error that names the tag instead of the message.
	 */
	public static void zz(String TAG, String msg, String lvl) {
		if (DEBUG) {
			if (lvl.equalsIgnoreCase("d")) {
				Log.d("zz", TAG + "|||" + msg);
			} else if (lvl.equalsIgnoreCase("i")) {
				Log.i("zz", TAG + "|||" + msg);
			} else if (lvl.equalsIgnoreCase("w")) {
				Log.w("zz", TAG + "|||" + msg);
			} else if (lvl.equalsIgnoreCase("e")) {
				Log.e("zz", TAG + "|||" + msg);
			} else {
				Log.e("zz", TAG + " invalid log level");
			}
		}
	}
}
