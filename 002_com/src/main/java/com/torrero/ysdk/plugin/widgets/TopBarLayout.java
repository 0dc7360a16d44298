/*
 * Title bar that inflates its layout into itself and offers setters for the title text and
 * visibility and for the back area's click action and visibility.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;

/**
 * @ClassName: TopBarLayout
 * @Description:自定义左上角标题栏
 */
public class TopBarLayout extends RelativeLayout {
    private Context mContext;
    /**
     * 左边返回布局
     */
    private PercentRelativeLayout rl_back;

    /**
     * 标题
     */
    private TextView tv_title;

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Attached to this view, so both lookups below search the inflated children.
        LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "uhao_layout_top_bar"), this);
        rl_back = findViewById(ResourceUtil.getId(mContext, "top_bar_rl_back"));
        tv_title = findViewById(ResourceUtil.getId(mContext, "top_bar_tv_title"));
    }

    public void setTitleAndAction(String title, View.OnClickListener onClickListener) {
        LOG.zz("TopBarLayout", "setTitleAndAction title = " + title);
        tv_title.setText(title);
        // The listener is set on the rl_back container, so a tap anywhere inside it runs the
        // action.
        rl_back.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setBackBtnEnable(boolean enable) {
        // INVISIBLE rather than GONE keeps the back area's space in the layout.
        rl_back.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setTitleEnable(boolean enable) {
        tv_title.setVisibility(enable ? VISIBLE : INVISIBLE);
    }
}
