/*
 * Shows a small overlay in the bottom-right corner of the current activity on a timed cycle. The
 * overlay holds a background image loaded from a url and a QR code built from a second url.
 * showView reads the "time" field of the bottom code config and, when it is positive, schedules
 * mShowTask after that many minutes. mShowTask fetches the code url, shows the window and posts
 * mDismissTask, which removes the window after ten seconds and schedules the next show. The static
 * mInstance and mTime connect the static entry points to the handler callbacks.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.utils.BitmapUtils;
import com.torrero.ysdk.plugin.utils.ChannelUtils;
import com.torrero.ysdk.plugin.utils.DownCodeUtil;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;

import org.json.JSONObject;

public class BottomCodeWindow {

    /**
     * Guards show and dismiss so the content view is added to and removed from the window manager
     * at most once per showing; adding a view that is already attached would fail.
     */
    private boolean isShowing = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private Activity mContext;
    private View contentView;

    /**
     * Single shared window; dismiss clears it, so the next show task or showView builds a fresh
     * one from whatever activity SDKCoreImpl returns at that time.
     */
    private static BottomCodeWindow mInstance;
    /**
     * Minutes between shows, read from the config's "time" field; 0 or a missing field means
     * showView schedules nothing.
     */
    private static int mTime;
    private static final String TAG = "mInstance";
    /**
     * Created on the constructing thread, so both tasks run on that thread's looper and touch
     * views from there.
     */
    private Handler mHandler = new Handler();

    /**
     * The layout is inflated once here and reused for every show of this instance.
     */
    protected BottomCodeWindow(Activity context) {
        mContext = context;
        initWindowManager();
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "uhao_bottom_code"), null);
    }

    private void initWindowManager() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal: the overlay never takes key focus, and touches
        // outside its bounds pass through to the activity's window behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.gravity = Gravity.END | Gravity.BOTTOM; // 调整悬浮窗口至右下角
        params.format = PixelFormat.TRANSLUCENT;
    }

    private void setContentView(View view, String url, String codeUrl) {
        windowManager.addView(view, params);
        initView(view, url, codeUrl);
    }

    /**
     * The background goes through Glide and loads asynchronously. The QR code is generated
     * synchronously from codeUrl at size 500 with a drawable as a third argument. Any exception
     * there is printed, and the window still shows with an empty code image.
     */
    private void initView(View rootView, String url, String codeUrl) {
        ImageView uhao_bottom_code_bg = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "uhao_bottom_code_bg"));
        ImageView uhao_bottom_code = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "uhao_bottom_code"));//图标
        //背景
        Glide.with(mContext)
                .load(url)
                .fitCenter()
                .into((ImageView) uhao_bottom_code_bg);
        try {
            Bitmap mBitmap = BitmapUtils.createQRCode(codeUrl, 500, BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), ResourceUtil.getDrableId(mContext,"uhao_float_menu_btn_img"), 0, 0));
            uhao_bottom_code.setImageBitmap(mBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * 显示window
     */
    public void show(String url, String codeUrl) {
        if (!isShowing) {
            setContentView(contentView, url, codeUrl);
            isShowing = true;
        }
    }

    /**
     * 移除window
     */
    public void dismiss() {
        if (isShowing) {
            windowManager.removeViewImmediate(contentView);
            // Clearing mInstance makes isMarqueeShowing false and forces the next show task to
            // create a new window; with windowManager nulled, this instance is not shown again.
            mInstance = null;
            windowManager = null;
            isShowing = false;
        }
    }

    /**
     * 判断当前window是否处于显示状态
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Only schedules the first show; nothing appears right away. Each call reuses or creates
     * mInstance, rereads the config and restarts the show timer. A parse failure is logged before
     * setShowTask runs, so any timer already pending is left as it was.
     */
    public static void showView() {
        try {
            final Activity activity = SDKCoreImpl.getInstance().getActivity();
            if (mInstance == null) {
                mInstance = new BottomCodeWindow(activity);
            }
            String codeConfig = ChannelUtils.bottomCodeConfig();
            if (!TextUtils.isEmpty(codeConfig)) {
                JSONObject jsonObject = new JSONObject(codeConfig);
                mTime = jsonObject.optInt("time");
                if (mTime > 0) {
                    mInstance.setShowTask();
                }
            }
        } catch (Exception ex) {
            LOG.e(TAG, ex.getMessage());
        }

    }

    /**
     * Removing before posting keeps a single pending dismiss, so the second post from the code
     * callback replaces the first and restarts the ten seconds.
     */
    private void setDismissTask() {
        mHandler.removeCallbacks(mDismissTask);
        mHandler.postDelayed(mDismissTask, 10 * 1000);
    }

    private void setShowTask() {
        mHandler.removeCallbacks(mShowTask);
        // Minutes become milliseconds: with time 5 the delay is 5 * 60 * 1000 = 300000 ms.
        mHandler.postDelayed(mShowTask, mTime * 60 * 1000);
    }

    /**
     * Runs on the instance whose handler posted it. After dismissMarqueeView clears mInstance,
     * this same instance still schedules the next show, and that show then builds a new mInstance.
     */
    private Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissMarqueeView();
            setShowTask();
        }
    };

    /**
     * Skips when a window is already up or the activity is finishing, and then schedules nothing
     * itself. The cycle goes on only through a dismiss task already pending or another showView
     * call.
     */
    private Runnable mShowTask = new Runnable() {
        @Override
        public void run() {
            final Activity activity = SDKCoreImpl.getInstance().getActivity();
            if (mInstance == null) {
                mInstance = new BottomCodeWindow(activity);
            }
            if (!isMarqueeShowing()) {
                if (!activity.isFinishing()) {
                    String codeConfig = ChannelUtils.bottomCodeConfig();
                    if (!TextUtils.isEmpty(codeConfig)) {
                        try {
                            JSONObject jsonObject = new JSONObject(codeConfig);
                            // The background url comes from the config, while the QR target url
                            // comes from DownCodeUtil.
                            final String url = jsonObject.optString("url");
                            DownCodeUtil.onGetCodeUrl(new DownCodeUtil.CodeCallback() {
                                @Override
                                public void onSuccess(String codeUrl) {
                                    if (!TextUtils.isEmpty(codeUrl)) {
                                        mInstance.show(url, codeUrl);
                                        // a slow answer still shows for its ten seconds
                                        mInstance.setDismissTask();
                                    }
                                }
                            });
                            // Posted before the code url arrives, so even an empty or missing
                            // answer leads to a dismiss, and that dismiss schedules the next show
                            // after mTime minutes.
                            mInstance.setDismissTask();
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }
    };

    /**
     * Static entry that does nothing when there is no instance and swallows any failure from
     * removing the view.
     */
    public static void dismissMarqueeView() {
        try {
            if (mInstance != null) {
                mInstance.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    public static boolean isMarqueeShowing() {
        return mInstance != null ? mInstance.isShowing() : false;
    }
}
