/*
 * Displays a scrolling text banner as an overlay window on top of an activity and hides it again
 * after a set number of seconds. showMarqueeView keeps one static instance. When the JSON's
 * ledTime is above zero, it adds the view if the banner is not already up, applies size and
 * position from the JSON, and starts or restarts a timer that calls dismissMarqueeView. Text
 * styling runs only when the view is added, so calls made while a banner is up change its size,
 * position and timer but not its text. dismiss removes the view and clears the static instance, so
 * the next show builds a new window.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.widgets.MarqueeView;

import org.json.JSONObject;

/**
 * 走马灯弹窗
 * 无需继承 {@link BaseDialog}
 */

public class MarqueeWindow {
    private static final String TAG = "marqueeWindow";
    private static MarqueeWindow marqueeWindow;
    private boolean isShowing = false;
    private Activity mContext;
    private View contentView;
    /**
     * new Handler() binds to the looper of the thread that constructs the window, so the dismiss
     * timer runs on that thread.
     */
    private Handler mHandler = new Handler();
    private WindowManager windowManager;
    private LayoutParams params;

    protected MarqueeWindow(Activity context) {
        mContext = context;
        initWindowManager();
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "uhao_marquee_window"), null);
    }

    private void initWindowManager() {
        windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        params = new LayoutParams();
        params.type = LayoutParams.TYPE_APPLICATION;
        params.width = LayoutParams.WRAP_CONTENT; //窗口宽度
        params.height = LayoutParams.WRAP_CONTENT; //窗口高度
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key events, and touches outside the banner, still
        // reach the activity underneath.
        params.flags = LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.START;
        params.format = PixelFormat.TRANSLUCENT;
    }

    private void setContentView(View view, JSONObject json) {
        windowManager.addView(view, params);
        initView(view, json);
    }

    private void initView(View rootView, JSONObject json) {
        MarqueeView mMarqueeView = (MarqueeView) rootView.findViewById(ResourceUtil.getId(mContext, "uhao_marquee_view"));
        try {
            // textSize arrives as a string parsed to float; without it the size is 15. A missing
            // ledContent, or a size or colour that does not parse, skips what follows it.
            if (!json.isNull("textSize")) {
                mMarqueeView.setTextSize(Float.valueOf(json.getString("textSize")));
            } else {
                mMarqueeView.setTextSize(15f);
            }

            if (!json.isNull("textColor")) {
                mMarqueeView.setTextColor(Color.parseColor(json.getString("textColor")));
            } else {
                mMarqueeView.setTextColor(Color.parseColor("#ffffff"));
            }
            mMarqueeView.setContent(json.getString("ledContent"));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    //更新弹窗配置
    private void updateMarqueeView(JSONObject json) throws Exception {
        LOG.e(TAG, json.toString());
        // A missing width or height falls back to WRAP_CONTENT, so each call resets any size it
        // does not give.
        if (!json.isNull("width")) {
            params.width = json.getInt("width");
        } else {
            params.width = LayoutParams.WRAP_CONTENT; //窗口宽度
        }

        if (!json.isNull("height")) {
            params.height = json.getInt("height");
        } else {
            params.height = LayoutParams.WRAP_CONTENT; //窗口高度
        }

        // Gravity 1 anchors the banner to the top centre and reads only y. For
        // {"gravity":1,"y":40} the banner sits centred, 40 pixels below the top, and x is not
        // read. With no gravity key, the top-left anchoring stays and x and y are applied. Any
        // other gravity value leaves gravity, x and y as they were.
        if (!json.isNull("gravity")) {
            if (json.getInt("gravity") == 1) {
                params.gravity = Gravity.TOP | Gravity.CENTER;
                if (!json.isNull("y")) {
                    params.y = json.getInt("y");
                }
            }
        } else {
            if (!json.isNull("x")) {
                params.x = json.getInt("x");
            }
            if (!json.isNull("y")) {
                params.y = json.getInt("y");
            }
        }
        updateLayout();
    }

    private void updateLayout() {
        // windowManager is null after dismiss, so no layout update is made on a removed banner.
        if (windowManager != null) {
            windowManager.updateViewLayout(contentView, params);
        }
    }

    public void show(JSONObject json) {
        // Guards against adding the same view to the window manager a second time while it is
        // shown.
        if (!isShowing) {
            setContentView(contentView, json);
            isShowing = true;
        }
    }

    public void dismiss() {
        if (isShowing) {
            // Cancels this instance's pending timer so it cannot fire later and dismiss a newer
            // banner through the static method.
            mHandler.removeCallbacks(mDismissTask);
            windowManager.removeViewImmediate(contentView);
            // Clearing the static instance means the next showMarqueeView builds a new window,
            // which may belong to a different activity.
            marqueeWindow = null;
            windowManager = null;
            isShowing = false;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public static void showMarqueeView(Activity context, JSONObject json) {
        LOG.e(TAG, json.toString());
        try {
            if (marqueeWindow == null) {
                marqueeWindow = new MarqueeWindow(context);
            }
            // optInt yields 0 when ledTime is missing or not a number, so such a call neither
            // shows nor updates anything. A banner that is already up keeps its current timer.
            int ledTime= json.optInt("ledTime");
            if (ledTime>0) {
                // A finishing activity is not given a new window. Size, position and timer are
                // still applied below whenever ledTime is positive.
                if (!isMarqueeShowing() && !context.isFinishing()) {
                    marqueeWindow.show(json);
                }
                marqueeWindow.updateMarqueeView(json);
                marqueeWindow.setDismissTask(ledTime);
            }
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }


    private void setDismissTask(int ledTime) {
        mHandler.removeCallbacks(mDismissTask);
        // ledTime is in seconds; for example, 5 posts the dismiss 5000 ms later, replacing any
        // countdown already pending.
        mHandler.postDelayed(mDismissTask, ledTime * 1000);
    }

    private Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            // Goes through the static method, so it acts on whichever instance is current when it
            // fires.
            dismissMarqueeView();
        }
    };

    public static void dismissMarqueeView() {
        try {
            if (marqueeWindow != null) {
                marqueeWindow.dismiss();
            }
        } catch (Exception e) {
        }

    }

    public static boolean isMarqueeShowing() {
        // Reports false when no instance exists, not just when one is hidden.
        return marqueeWindow != null ? marqueeWindow.isShowing() : false;
    }


}
