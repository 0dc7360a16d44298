/*
 * Base for the plugin dialogs. The constructor turns the window into a titleless, non-cancelable,
 * full-screen, left-aligned, transparent window sized by overridable hooks. It then inflates
 * getLayout() and calls initView, both of which subclasses supply along with a background color.
 * The name-based helpers resolve resources through ResourceUtil using mContext.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torrero.ysdk.plugin.model.UMEvent;
import com.torrero.ysdk.plugin.utils.DisplayHelper;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.utils.TVOption;

public abstract class BaseDialog extends Dialog {

    /**
     * Real screen width and height, captured once at construction; getScaleSizeByPX reads them.
     */
    public int[] baseRealScreenSize;
    public Context mContext;
    /**
     * Set by onUMEventStart; onUMEventEnd measures the elapsed stay against it.
     */
    public long stayStart;
    public long stayEnd;

    public BaseDialog(@NonNull Context context) {
        this(context, ResourceUtil.getStyleId(context, "uhao_plugin_login_dialog"));
    }

    public BaseDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext=context;
        baseRealScreenSize = DisplayHelper.getRealScreenSize(context);
        // Must precede setContentView below, because Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);//不可取消
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.LEFT);//靠左

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置窗口背景透明

        getWindow().setWindowAnimations(getWindowAnimal());//设置动画
        // The width and height hooks default to -1, which is MATCH_PARENT, so the dialog fills the
        // screen unless a subclass overrides them.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getWindowLayoutParamsWidth();
        lp.height = getWindowLayoutParamsHeight();
        getWindow().setAttributes(lp);
        if(getWindowGravity() != 0) {
        	lp.gravity = getWindowGravity();
        }
        // getLayout and initView are called from this constructor. They therefore run before the
        // subclass's constructor body and field initializers, so overrides must not rely on
        // subclass state.
        View rootView = View.inflate(context, getLayout(), null);
        setContentView(rootView);
        initView(rootView);
    }

    public int getWindowLayoutParamsWidth() {
        return -1;
    }

    public int getWindowLayoutParamsHeight() {
        return -1;
    }

    /**
     * Returning 0 keeps the LEFT gravity set in the constructor.
     */
    public int getWindowGravity() {
    	return 0;
    }
    
    private void hideNavagationBar() {
       int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 获取layout
     */
    public abstract int getLayout();

    /**
     * 初始化View
     */
    public abstract void initView(View rootView);

    /**
     * 获取背景颜色
     */
    public abstract int getBackGroundColor();

    public void onUMEventStart() {
        stayStart = System.currentTimeMillis();
        UMEvent.onEvent(mContext,"PROC_loginUI");
    }

    public void onUMEventEnd() {
        // Reports the whole seconds since onUMEventStart, truncated (2500 ms gives 2). Calling
        // this without a prior start measures from 0.
        UMEvent.onEvent(mContext,this.getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TVOption.checkDeviceByTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        TVOption.checkDeviceByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public int getWindowAnimal() {
        return ResourceUtil.getStyleId(getContext(), "uhao_windowAnimal");
    }

    public int getId(String name) {
        return ResourceUtil.getId(mContext, name);
    }

    public int getStringId(String name) {
        return ResourceUtil.getStringId(mContext,name);
    }
    
    public String getString(String name) {
    	return getContext().getString(ResourceUtil.getStringId(mContext, name));
    }
    
    public int getDrableId(String name) {
        return ResourceUtil.getDrableId(mContext, name);
    }
    
    public int getLayoutId(String name) {
    	return ResourceUtil.getLayoutId(mContext, name);
    }
    
    public int getStyleId(String name) {
    	return ResourceUtil.getStyleId(mContext, name);
    }
    
    public int getColorId(String name) {
    	return ResourceUtil.getColorId(mContext, name);
    }

    public View findViewByIdName(String name) {
        return findViewById(getId(name));
    }
    
    // 按屏幕短边相对1080的比例换算像素值
    public float getScaleSizeByPX(int pxValue) {
        // Scales against the screen's short side: at 1920x1080 the factor is 1.0, so 48 px stays
        // 48; at 1280x720 it is about 0.667, so 48 px becomes 32.
        float factor = Math.min(baseRealScreenSize[0], baseRealScreenSize[1]) / 1080f;
    	return pxValue * factor;
    }
}
