/*
 * Shows a draggable floating button in its own window over the host activity, with one shared
 * instance managed through the static methods at the bottom. show adds the inflated view to the
 * WindowManager and starts a once-per-second check on the main thread. After a second without a
 * touch, the button slides mostly off its screen edge and fades to half opacity; a touch or
 * resetFloatMenuBtn slides it back. Dragging moves the window by editing the shared LayoutParams,
 * and release snaps it to the nearer side. A tap without movement opens HomeWindow, and dismiss
 * removes the view and clears the shared instance.
 */
package com.torrero.ysdk.plugin.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.torrero.ysdk.plugin.utils.DisplayHelper;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.utils.TVOption;

public class FloatMenuBtnWindow {
    private static final String TAG = "LeftMenuBtnWindow";

    /**
     * Duration in milliseconds of the weaken and restore slide and fade, and of the toast
     * slide-out.
     */
    private static final int WEAKEN_DURATION = 200;
    /**
     * Only ever used divided by ten, which gives the 300 ms snap-to-edge animation after a drag.
     */
    private static final int ANIMATION_DURATION = 3000;
    /**
     * Opacity of the button while it is weakened.
     */
    private static final float ALPHA = 0.5f;

    private Activity mContext;
    private View contentView;
    private Button btn_menu;
    private TextView tv_toast;
    private WindowManager windowManager;

    /**
     * Shared by every position change: dragging, edge snapping, weakening and reset each write
     * params.x or params.y and then push the change with updateLayout.
     */
    private WindowManager.LayoutParams params;
    private int flags;
    /**
     * Offset from the finger's raw position to the window origin at touch-down, so that a drag
     * keeps the button under the same point of the finger.
     */
    private float distancesX;
    private float distancesY;
    private long downTime;
    private boolean isShowing = false;
    /**
     * True only from the end of a weaken animation until the end of a reset animation; while it is
     * set, touches only restore the button.
     */
    private boolean isWeaken = false;
    /**
     * Set during a drag so that the periodic check does not weaken the button under the finger.
     */
    private boolean isMoving = false;
    /**
     * Records the screen edge the button last snapped to, which decides whether weakening moves it
     * left past x=0 or right past its right-edge position.
     */
    private boolean showAtLeft = true;
    private int screenWidth;
    private int screenHeight;
    /**
     * Time in milliseconds of the last touch or show; the periodic check weakens the button once
     * at least a second has passed since then.
     */
    private long lastTouchTime = 0;


    /**
     * Bound to the main looper so that the weaken animations and window updates run on the UI
     * thread; message 0 is the only message handled, and it drives the once-per-second check.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                weakenLeftMenu();
            }
        }
    };

    /**
     * Reads the real screen size once, and those values later bound drags and size the window. The
     * view is inflated with no parent because it becomes the root of its own window.
     */
    protected FloatMenuBtnWindow(Activity context) {
        this.mContext = context;

        int[] realScreenSize = DisplayHelper.getRealScreenSize(context);
        screenWidth = realScreenSize[0];
        screenHeight = realScreenSize[1];

        initWindowManager();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "uhao_layout_left_menu_btn"), null);
    }

    private void initWindowManager() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal, so touches outside the button and key input still
        // reach the activity underneath.
        flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags = flags;
        // With left and vertical-center gravity, params.x is measured from the left screen edge
        // and params.y is an offset from the vertical center, which the drag clamping depends on.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.format = PixelFormat.TRANSLUCENT;
    }

    /**
     * The view must be attached before updateLayout can act on it. The idle clock starts here, so
     * the first weaken comes about a second after showing.
     */
    private void setContentView(View view) {
        windowManager.addView(view, params);

        initView(view);

        lastTouchTime = System.currentTimeMillis();
    }

    private void initView(View rootView) {
        btn_menu = (Button) rootView.findViewById(ResourceUtil.getId(contentView.getContext(), "btn_menu"));
        tv_toast = (TextView) rootView.findViewById(ResourceUtil.getId(contentView.getContext(), "tv_toast"));

        btn_menu.setFocusable(true);
        btn_menu.setFocusableInTouchMode(true);

        // A tap opens the home dialog; this fires only because the touch listener returns false on
        // an up event with little movement.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeWindow.showHomeWindow();
            }
        });

        btn_menu.setOnTouchListener(new MyOnTouchListener());
    }

    /**
     * windowManager is null after dismiss, so animation updates still running at that point skip
     * updateViewLayout on the removed view.
     */
    private void updateLayout() {
        if (windowManager != null) {
            windowManager.updateViewLayout(contentView, params);
        }
    }

    /**
     * Does nothing when already showing. The zero-delay message starts the periodic check on the
     * next main-loop pass rather than inside this call.
     */
    public void show() {
        if (!isShowing) {
            setContentView(contentView);

            isShowing = true;

            handler.sendEmptyMessageDelayed(0, 0);
        }
    }

    /**
     * The static instance is cleared too, so the next showFloatMenuBtn builds a new one. The
     * pending check message stops rescheduling because isShowing is now false.
     */
    public void dismiss() {
        if (isShowing) {
            windowManager.removeViewImmediate(contentView);
            leftMenuBtnWindow = null;
            windowManager = null;
            isShowing = false;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isWeaken() {
        return isWeaken;
    }

    ValueAnimator transAnimator;

    /**
     * Reschedules itself every 1000 ms for as long as isShowing is true. Because of integer
     * division, the test passes once at least 1000 ms have elapsed: 999 ms gives 0 and no weaken,
     * while 1999 ms gives 1. weak returns early when the button is already weakened or being
     * dragged, so calling it every second does not restart the animation.
     */
    private void weakenLeftMenu() {
        if (isShowing) {
            long time = System.currentTimeMillis() - lastTouchTime;

            if (time / 1000 >= 1) {
                weak();
            }

            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Slides the button toward its edge by three quarters of its width, or by its full width when
     * the TV option is set, while fading it to ALPHA. If the toast is visible, it first slides out
     * and is hidden and the window is narrowed, and only then does the button animate. isWeaken
     * becomes true only when the set ends.
     */
    private void weak() {
        if (!isWeaken && !isMoving && btn_menu != null) {
            int width = btn_menu.getWidth();
            // The division happens first: a width of 100 gives 25*3 = 75, and a width of 98 gives
            // 24*3 = 72.
            int tran = width / 4 * 3;
            if (TVOption.getTVOpt()) {
                tran = width;
            }

            if (showAtLeft) {
                // On the left side the window starts at x=0 and goes negative, which leaves a
                // quarter of the button visible at the edge.
                transAnimator = ValueAnimator.ofInt(0, -tran);
            } else {
                // On the right side params.x is the snapped right-edge position, so adding tran
                // pushes the button past the right screen edge.
                transAnimator = ValueAnimator.ofInt(params.x, params.x + tran);
            }

            transAnimator.setDuration(WEAKEN_DURATION);
            transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer integer = (Integer) animation.getAnimatedValue();
                    params.x = integer;
                    updateLayout();
                }
            });

            final ObjectAnimator btnMenuAlphaAnimator = ObjectAnimator.ofFloat(btn_menu, "alpha", 1f, ALPHA);
            btnMenuAlphaAnimator.setDuration(WEAKEN_DURATION);

            final AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isWeaken = true;
                }
            });

            ObjectAnimator tvToastAnimator = toastAnima(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tv_toast.setVisibility(View.GONE);
                    setWinWidth();

                    // The set is started from the toast's end callback, so the toast animation and
                    // the button animation run one after the other.
                    set.play(transAnimator).with(btnMenuAlphaAnimator);
                    set.start();
                }
            });

            if (tv_toast.getVisibility() == View.VISIBLE) {
                tvToastAnimator.start();
            } else {
                set.play(transAnimator).with(btnMenuAlphaAnimator);
                set.start();
            }
        }
    }

    /**
     * Slides the toast left by its own width; the caller decides what happens at the end through
     * the optional listener.
     */
    private ObjectAnimator toastAnima(AnimatorListenerAdapter animationListener) {
        ObjectAnimator tvToastAnimator = ObjectAnimator.ofFloat(tv_toast, "translationX", 0f, -tv_toast.getWidth());
        tvToastAnimator.setDuration(WEAKEN_DURATION);

        tvToastAnimator.setInterpolator(new AccelerateInterpolator());

        if (animationListener != null) {
            tvToastAnimator.addListener(animationListener);
        }
        return tvToastAnimator;
    }

    /**
     * Removes the toast when a touch begins on an unweakened button; it does nothing if the toast
     * is already hidden.
     */
    private void hideToast() {
        ObjectAnimator tvToastAnimator = toastAnima(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv_toast.setVisibility(View.GONE);
                setWinWidth();
            }
        });

        if (tv_toast.getVisibility() == View.VISIBLE) {
            tvToastAnimator.start();
        }
    }

    /**
     * Runs once the toast is gone and resizes the window to a fixed share of the screen height: a
     * height of 1080 gives (int) 211.68 = 211 px.
     */
    private void setWinWidth() {
        params.width = (int) (0.196 * screenHeight);
        updateLayout();
    }

    /**
     * Does nothing unless a weaken has finished. tran is computed the same way as in weak, so the
     * slide undoes it, and alpha returns to 1.
     */
    private void reset() {
        if (isWeaken) {
            int width = btn_menu.getWidth();
            int tran = width / 4 * 3;
            if (TVOption.getTVOpt()) {
                tran = width;
            }

            if (showAtLeft) {
                transAnimator = ValueAnimator.ofInt(-tran, 0);
            } else {
                transAnimator = ValueAnimator.ofInt(params.x, params.x - tran);
            }

            transAnimator.setDuration(WEAKEN_DURATION);

            transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer integer = (Integer) animation.getAnimatedValue();
                    params.x = integer;
                    updateLayout();
                }
            });

            final ObjectAnimator btnMenuAlpha = ObjectAnimator.ofFloat(btn_menu, "alpha", ALPHA, 1f);
            btnMenuAlpha.setDuration(WEAKEN_DURATION);


            AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isWeaken = false;
                }
            });

            set.play(transAnimator).with(btnMenuAlpha);
            set.start();
        }
    }

    /**
     * Restarting the clock postpones the next weaken by at least a second.
     */
    public void setLastTouchTime() {
        this.lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Detects drags and taps. Returning true consumes an event, and returning false lets the
     * button's click handling see it.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        private int lastX;
        private int lastY;

        private int downX;
        private int downY;

        public MyOnTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();

                    // A touch on a weakened button only restores it. Moves are ignored until the
                    // restore animation ends and clears isWeaken.
                    if (isWeaken) {
                        reset();
                        return true;
                    } else {
                        hideToast();
                    }

                    lastX = downX = (int) event.getRawX();
                    lastY = downY = (int) event.getRawY();
                    distancesX = params.x - lastX;
                    distancesY = params.y - lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isWeaken) {
                        return true;
                    }

                    params.x = (int) (event.getRawX() + distancesX);
                    params.y = (int) (event.getRawY() + distancesY);

                    //解决屏幕限制移动控件还需判断控制控件是否还在屏幕以内
                    if (params.x < 0) {
                        params.x = 0;
                    }
                    // Keeps the whole view on screen horizontally.
                    int maxX = screenWidth - contentView.getWidth();
                    if (params.x > maxX) {
                        params.x = maxX;
                    }
                    // Because y is measured from the vertical center, iniTopY is the gap above the
                    // centered view. For a 1080 px screen and a 100 px view it is 490, and maxY is
                    // 1080 - 490 - 100 = 490, so y is held to the range -490 to 490.
                    int iniTopY = (screenHeight - contentView.getHeight()) / 2;
                    if (params.y < -iniTopY) {
                        params.y = -iniTopY;
                    }
                    int maxY = screenHeight - iniTopY - contentView.getHeight();
                    if (params.y > maxY) {
                        params.y = maxY;
                    }

                    updateLayout();

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    isMoving = true;
                    break;

                case MotionEvent.ACTION_UP:
                    isMoving = false;
                    float upX = event.getRawX();
                    float endX = upX;
                    float endY = event.getRawY();

                    // The side is chosen by where the finger is released, not by the window's
                    // position: on a screen 1080 px wide, a release at 539 snaps left and a
                    // release at 540 snaps right.
                    if (endX < screenWidth / 2) {      // 靠屏幕左边時
                        showAtLeft = true;
                        endX = 0;
                    } else {
                        showAtLeft = false;
                        endX = screenWidth - contentView.getWidth();
                    }

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(params.x, endX);
                    valueAnimator.setDuration(ANIMATION_DURATION / 10).start();
                    valueAnimator.setInterpolator(new AccelerateInterpolator());

                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();

                            params.x = (int) value;

                            updateLayout();
                        }
                    });

                    // Release restarts the idle clock, so weakening waits at least a second after
                    // a drag.
                    lastTouchTime = System.currentTimeMillis();

                    // Returning true consumes the up event so the click listener does not fire: the
                    // finger moved. Falling through lets a tap open the home window.
                    if (Math.abs(upX - downX) > 6f || Math.abs(endY - downY) > 6f) {
                        return true;
                    }
                    break;
            }

            return false;
        }
    }

    private static FloatMenuBtnWindow leftMenuBtnWindow;

    /**
     * Creates the shared instance on first use and shows it unless it is already showing or the
     * activity is finishing. An existing instance keeps the activity it was built with. Exceptions
     * from creating or showing are caught and dropped.
     */
    public static void showFloatMenuBtn(Activity context) {
        try {
            if (leftMenuBtnWindow == null) {
                leftMenuBtnWindow = new FloatMenuBtnWindow(context);
            }

            if (!leftMenuBtnWindow.isShowing() && !context.isFinishing()) {
                leftMenuBtnWindow.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when there is no instance; exceptions from removal are dropped.
     */
    public static void dismissFloatMenuBtn() {
        try {
            if (leftMenuBtnWindow != null) {
                leftMenuBtnWindow.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Restarts the idle clock and slides the button back if it is weakened.
     */
    public static void resetFloatMenuBtn() {
        if (leftMenuBtnWindow != null) {
            leftMenuBtnWindow.setLastTouchTime();
            leftMenuBtnWindow.reset();
        }
    }

    /**
     * Reports false when no instance exists, and so does isFloatingWeaken.
     */
    public static boolean isFloatShowing() {
        return leftMenuBtnWindow != null ? leftMenuBtnWindow.isShowing() : false;
    }

    public static boolean isFloatingWeaken() {
        return leftMenuBtnWindow != null ? leftMenuBtnWindow.isWeaken() : false;
    }
}
