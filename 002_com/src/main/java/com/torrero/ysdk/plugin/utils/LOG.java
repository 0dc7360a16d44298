/*
 * Wraps android.util.Log behind one mutable DEBUG switch, so every logging method here becomes a
 * no-op when DEBUG is false. The i, w and e methods write under a shared STV_SDK tag with the
 * caller's tag prefixed. The e method also mirrors each message to the zz channel, and zz chooses
 * a Log method from a level letter.
 */
package com.torrero.ysdk.plugin.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LOG {

	/**
	 * Only DEBUG is checked by the methods in this class, and it is not final, so it can be
	 * switched off at runtime; the other flags are compile-time constants.
	 */
	public static boolean DEBUG = true;
	public static final boolean DEBUG2 = false;
	public static final boolean DEBUG3 = false;
	public static final boolean DEBUG4 = false;
	public static final boolean DEBUG_NETWORK = false;
	public static final boolean DEBUG_MD = false;
	public static final boolean DEBUG_CACHE = true;
	
	private static LOG instance;

	private LOG() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdcard_debug_file = new File(Environment.getExternalStorageDirectory(), "debug.xy");
			if (sdcard_debug_file.exists()) {
			}
		}
	}

	public static LOG self() {
		if (instance == null) {
			instance = new LOG();
		}

		return instance;
	}
	
	public static void CC(String msg){
		if(DEBUG){
			Log.i("CC", msg);
		}
	}

	public static void v(String TAG, String msg) {
		if (DEBUG) {
			// Unlike i, w and e, this method drops the caller's tag and logs only msg.
			Log.v("STV_SDK", msg);
		}
	}

	public static void i(String TAG, String msg) {
		if (DEBUG) {
			Log.i("STV_SDK", TAG+":"+msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (DEBUG) {
			Log.w("STV_SDK", TAG+":"+msg);
		}
	}
	
	public static void e(String TAG, String msg) {
		if (DEBUG) {
			Log.e("STV_SDK", TAG+":"+msg);
			// Error messages are written twice: once under STV_SDK and once under zz at error
			// level.
			LOG.zz(TAG, msg,"e");
		}
	}
	
	public static void zz(String TAG, String msg) {
		if (DEBUG) {
			LOG.zz(TAG, msg,"d");
		}
	}
	
	public static void hzw(String msg) {
        if (DEBUG) {
            Log.e("hzw", msg);
        }
    }
	
	/**
	 * @param TAG
	 * @param msg
	 * @param level 日志level, d:debug, w:warn, i:info, e:error
	 */
	public static void zz(String TAG, String msg, String level) {
        if (DEBUG) {
            // The level match ignores case, so "E" and "e" both log as error. An unknown letter
            // logs only the tag with an invalid-level note and drops msg, and a null level throws.
            if (level.equalsIgnoreCase("d")) {
                Log.d("zz", TAG+"|||"+msg);
            } else if (level.equalsIgnoreCase("i")) {
                Log.i("zz", TAG+"|||"+msg);
            } else if (level.equalsIgnoreCase("w")) {
                Log.w("zz", TAG+"|||"+msg);
            } else if (level.equalsIgnoreCase("e")) {
                Log.e("zz", TAG+"|||"+msg);
            } else {
                Log.e("zz", TAG+" invalid log level");
            }
        }
    }
}
