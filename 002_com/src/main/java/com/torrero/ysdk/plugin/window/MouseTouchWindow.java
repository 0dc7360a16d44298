/*
 * Draws a virtual mouse cursor as an overlay window, moves it with D-pad keys, and turns the
 * centre or enter key into a tap at its position. showMouseView creates a single static instance,
 * and setKeyMove forwards key events to it only while it is shown. Each key press moves the window
 * 50 pixels and clamps it to the screen size read at construction. A key-up of back removes the
 * cursor. dismiss clears the static instance so the next showMouseView builds a fresh one.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrero.ysdk.plugin.utils.DisplayHelper;
import com.torrero.ysdk.plugin.utils.InstrumentationHelper;
import com.torrero.ysdk.plugin.utils.ResourceUtil;

/**
 * 虚拟鼠标
 */
public class MouseTouchWindow {
    private static final String TAG = "mouseWindow";

    private static MouseTouchWindow mouseWindow;
    private boolean isShowing = false;
    private Activity mContext;
    private View contentView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private int screenWidth;
    private int screenHeight;

    protected MouseTouchWindow(Activity context) {
        mContext = context;
        // Index 0 of the real screen size is the width and index 1 is the height; both feed the
        // clamping limits in onKeyMove.
        int[] size = DisplayHelper.getRealScreenSize(context);
        screenWidth = size[0];
        screenHeight = size[1];
        initWindowManager();
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "uhao_mouse_window"), null);
    }

    private void initWindowManager() {
        windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT; //窗口宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //窗口高度
        // The window never takes focus, so keys do not reach it: DynamicKeyProxy forwards them
        // through setKeyMove.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.START;
        params.format = PixelFormat.TRANSLUCENT;
    }

    private void setContentView(View view) {
        windowManager.addView(view, params);
        initView(view);
    }

    private void initView(View rootView) {
        View mouse_view = rootView.findViewById(ResourceUtil.getId(mContext, "uhao_mouse_view"));
        // The uhao_mouse_scale animation starts on the cursor view each time the window is added.
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, ResourceUtil.getAnimId(mContext, "uhao_mouse_scale"));
        mouse_view.startAnimation(operatingAnim);
        mouse_view.setFocusable(true);
        mouse_view.setFocusableInTouchMode(true);
    }


    public static void setKeyMove(int keyCode, KeyEvent event) {
        try {
            // Key events that arrive while no cursor is shown are ignored, and any exception
            // thrown during a move is swallowed.
            if (mouseWindow != null && mouseWindow.isShowing()) {
                mouseWindow.onKeyMove(keyCode, event);
            }
        } catch (Exception e) {

        }

    }

    private void onKeyMove(int keyCode, KeyEvent event) {
        // Keeps the cursor 50 pixels short of the right and bottom edges. On a 1920x1080 screen, x
        // stays within 0..1870 and y within 0..1030.
        int x_max = screenWidth - 50, y_max = screenHeight - 50;
        Log.e(TAG, "y:" + params.y);
        // Back acts on key release, while movement and clicks act on key press.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Stepping left from x=20 gives -30, which the next check clamps to 0. At 0
                    // the step is skipped altogether.
                    if (params.x != 0) {
                        params.x = params.x - 50;
                    }
                    if (params.x <= 0) {
                        params.x = 0;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Stepping right from x=1850 on a 1920-wide screen gives 1900, which is
                    // clamped to 1870.
                    params.x = params.x + 50;
                    if (params.x >= x_max) {
                        params.x = x_max;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Same rule as left: a step below 0 is clamped to 0, and at 0 no step is
                    // taken.
                    if (params.y != 0) {
                        params.y = params.y - 50;
                    }
                    if (params.y <= 0) {
                        params.y = 0;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    params.y = params.y + 50;
                    if (params.y >= y_max) {
                        params.y = y_max;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // With top-start gravity, params.x and params.y are the cursor window's
                    // top-left corner on screen, and the tap is sent to that point.
                    InstrumentationHelper.getInstance().sendTouchClick(params.x, params.y);
                    break;
            }
            // Runs for every key-down, including keys not handled above, which simply reapplies
            // the current position.
            updateLayout();
        }
    }

    private void updateLayout() {
        if (windowManager != null) {
            windowManager.updateViewLayout(contentView, params);
        }
    }

    public void show() {
        if (!isShowing) {
            setContentView(contentView);
            isShowing = true;
        }
    }

    public void dismiss() {
        if (isShowing) {
            // After removal windowManager is null, so updateLayout does nothing until a new
            // instance exists.
            windowManager.removeViewImmediate(contentView);
            mouseWindow = null;
            windowManager = null;
            isShowing = false;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public static void showMouseView(Activity context) {
        try {
            if (mouseWindow == null) {
                mouseWindow = new MouseTouchWindow(context);
            }
            // A finishing activity is not given a new window, and a cursor that is already shown
            // is not added again.
            if (!mouseWindow.isShowing() && !context.isFinishing())
                mouseWindow.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public static void dismissMouseView() {
        try {
            if (mouseWindow != null) {
                mouseWindow.dismiss();
            }
        } catch (Exception e) {

        }

    }

    public static boolean isMouseShowing() {
        return mouseWindow != null ? mouseWindow.isShowing() : false;
    }
}
