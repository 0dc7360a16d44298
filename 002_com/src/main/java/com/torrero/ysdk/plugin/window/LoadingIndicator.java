/*
 * A small dialog, centered and sized to its content, with a transparent window background. It
 * shows an animated loading indicator inside a root layout whose background drawable is built from
 * the screen size.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrero.ysdk.plugin.utils.SelectorUtil;
import com.torrero.ysdk.plugin.widgets.AVLoadingIndicatorView;

public class LoadingIndicator extends BaseDialog {


    RelativeLayout rl_root;
    AVLoadingIndicatorView loadingIndicatorView;

    public LoadingIndicator(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("uhao_layout_loading_indicator");
    }

    @Override
    public void initView(View rooView) {
        rl_root = (RelativeLayout) rooView.findViewById(getId("loading_rl_root"));
        loadingIndicatorView = (AVLoadingIndicatorView) rooView.findViewById(getId("loading_indicator"));
        // The indicator's animation is chosen by name.
        loadingIndicatorView.setIndicator("BallClipRotatePulseIndicator");

        // Takes 1% of baseRealScreenSize[1] as the first argument of the background drawable: 1080
        // gives 10.
        int radii = (int) (baseRealScreenSize[1] * 0.01f);
        rl_root.setBackgroundDrawable(SelectorUtil.getDrawable(radii, 0xff000000, 1, Color.TRANSPARENT));
    }

    @Override
    public int getWindowLayoutParamsWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowLayoutParamsHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
