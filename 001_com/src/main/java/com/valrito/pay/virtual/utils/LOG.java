/*
 * Static logging helpers gated by the mutable DEBUG flag, which starts true. i, w and e write
 * under the "STV_SDK" tag as "tag:msg", while v logs only the message. e also copies each message
 * into zz at error level. zz writes under the "zz" tag as "name|||msg" and picks the Android log
 * level from a one-letter string. The lazily built instance from self() exists only for the
 * instance method hzw.
 */
package com.valrito.pay.virtual.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LOG {

    public static final boolean DEBUG_MD = false;
    public static final boolean DEBUG2 = false;
    public static final boolean DEBUG3 = false;
    public static final boolean DEBUG4 = false;
    public static final boolean DEBUG_NETWORK = false;
    public static final boolean DEBUG_CACHE = true;

    /**
     * Not final, so other code can switch all output below on or off at runtime.
     */
    public static boolean DEBUG = true;


    private LOG() {

        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File sdcard_debug_file = new File(Environment.getExternalStorageDirectory(), "debug.xy");
            sdcard_debug_file.exists();
        }
    }

    private static LOG instance;

    /**
     * Built on first call; needed only to reach the instance method hzw.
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

    public static void v(String tag, String msg) {
        if (DEBUG) {
            // The tag argument is not included in the output.
            Log.v("STV_SDK", msg); //use 'v' level to log info
        }
    }

    /**
     * use 'i' to log info
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i("STV_SDK", tag + ":" + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w("STV_SDK", tag + ":" + msg);
        }
    }


    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e("STV_SDK", tag + ":" + msg);
            // Each error is logged twice, e.g. e("Pay", "x") gives "Pay:x" under STV_SDK and
            // "Pay|||x" under zz.
            zz(tag, msg, "e");
        }
    }

    /**
     * 只输出一个Log.d的以methodname:的日志，其它不输出
     *
     * @param methodname
     * @param msg
     */
    public static void zz(String methodname, String msg) {
        if (DEBUG) {
            // The three-argument overload checks DEBUG again and logs at debug level.
            zz(methodname, msg, "d");
        }
    }

    /**
     * 在DEBUG为true时输出一条ERROR级别的日志
     *
     * @param msg
     */
    public void hzw(String msg) {
        if (DEBUG) {
            Log.e("hzw", msg);
        }
    }

    public static void zz(String methodname, String msg, String level) {
        if (DEBUG) {
            // Levels match case-insensitively, so "E" equals "e". A null level throws
            // NullPointerException. Any other letter logs "name invalid log level" and drops the
            // message.
            if (level.equalsIgnoreCase("d")) {
                Log.d("zz", methodname + "|||" + msg);
            } else if (level.equalsIgnoreCase("i")) {
                Log.i("zz", methodname + "|||" + msg);
            } else if (level.equalsIgnoreCase("w")) {
                Log.w("zz", methodname + "|||" + msg);
            } else if (level.equalsIgnoreCase("e")) {
                Log.e("zz", methodname + "|||" + msg);
            } else {
                Log.e("zz", methodname + " invalid log level");
            }
        }
    }


}
