/*
 * Screen-measuring helpers. getRealScreenSize reads the full physical display, and getScaleSize
 * maps a length from a 1080-based design onto a real size. The two Activity getters read resource
 * display metrics instead of the real display.
 */
package com.torrero.ysdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与按 1080 设计稿缩放
 */
public class DisplayHelper {
    private static final float DESIGN_SIZE = 1080f;

    /**
     * [宽, 高]，包括状态栏和导航栏
     */
    public static int[] getRealScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 设计稿上的 value（以 1080 为基准）换算到 screenSize 上
     */
    public static int getScaleSize(int value, int screenSize) {
        // For example, value 100 on a 720-pixel side gives 100 * 720 / 1080 = 66.7, which rounds
        // to 67.
        return Math.round(value * screenSize / DESIGN_SIZE);
    }

    /**
     * 以屏幕较短的一边为基准换算
     */
    public static int getScaleSize(Context context, int value) {
        int[] size = getRealScreenSize(context);
        // Scaling by the shorter side gives the same result in portrait and landscape.
        return getScaleSize(value, Math.min(size[0], size[1]));
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
