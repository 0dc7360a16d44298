/*
 * Static logging helpers that write to Android's log only while DEBUG is true. Most methods log
 * under a fixed tag and put the caller's tag inside the message. Error messages are also written
 * again through zz under a second tag.
 */
package com.valrito.pay.realize;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LOG {
    public static final boolean DEBUG2 = false;
    public static final boolean DEBUG3 = false;
    public static final boolean DEBUG_MD = false;
    public static final boolean DEBUG4 = false;
    /**
     * The only non-final switch; every logging method checks it, so setting it to false silences
     * them all at runtime.
     */
    public static boolean DEBUG = true;

    public static final boolean DEBUG_NETWORK = false;
    public static final boolean DEBUG_CACHE = true;

    private static LOG instance;

    public static LOG self() {
        if (instance == null) {
            instance = new LOG();
        }
        return instance;
    }

    private LOG() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcard_debug_file = new File(Environment.getExternalStorageDirectory(), "debug.xy");
            if (sdcard_debug_file.exists()) {
            }
        }
    }

    public static void CC(String msg) {
        if (DEBUG) {
            Log.i("CC", msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (DEBUG) {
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

    /**
     * Each error is logged twice: once under STV_SDK and once at error level under zz.
     */
    public static void e(String TAG, String msg) {
        if (DEBUG) {
            Log.e("STV_SDK", TAG + ":" + msg);
            zz(TAG, msg, "e");
        }
    }

    /**
     * The two-argument form always uses debug level.
     */
    public static void zz(String TAG, String msg) {
        if (DEBUG) {
            zz(TAG, msg, "d");
        }
    }

    public void hzw(String msg) {
        if (DEBUG) {
            Log.e("hzw", msg);
        }
    }

    /**
     * The level is matched case-insensitively, so "E" and "e" both log as errors. Any other level
     * logs a warning line under the error level, and the message is dropped.
     */
    public static void zz(String TAG, String msg, String level) {
        if (DEBUG) {
            if (level.equalsIgnoreCase("d")) {
                Log.d("zz", TAG + "|||" + msg);
            } else if (level.equalsIgnoreCase("i")) {
                Log.i("zz", TAG + "|||" + msg);
            } else if (level.equalsIgnoreCase("w")) {
                Log.w("zz", TAG + "|||" + msg);
            } else if (level.equalsIgnoreCase("e")) {
                Log.e("zz", TAG + "|||" + msg);
            } else {
                Log.e("zz", TAG + " invalid log level");
            }
        }
    }
}
