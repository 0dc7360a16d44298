/*
 * Menu row that inflates an icon, title, description and arrow into itself and lets callers fill
 * them in. A numeric type passed to setInfo decides whether the arrow is hidden or which image it
 * shows.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrero.ysdk.plugin.utils.ResourceUtil;

/**
 * @ClassName: UhaoLeftMenuItemView
 * @Description:左侧菜单项
 */
public class UhaoLeftMenuItemView extends PercentLinearLayout {
    //  item的icon
    private ImageView iv_item_icon;
    //  item的title
    private TextView tv_item_title;
    //  item的描述信息
    private TextView tv_desc;
    //  item的箭头
    private ImageView iv_arrow;

    public UhaoLeftMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view so that initView's lookups find the inflated children.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "uhao_left_menu_item"), this);
        initView();
    }

    private void initView() {
        iv_item_icon = findViewById(ResourceUtil.getId(getContext(), "iv_item_icon"));
        tv_item_title = findViewById(ResourceUtil.getId(getContext(), "tv_item_title"));
        tv_desc = findViewById(ResourceUtil.getId(getContext(), "tv_desc"));
        iv_arrow = findViewById(ResourceUtil.getId(getContext(), "iv_arrow"));
    }

    /**
     * 设置ITEM信息
     */
    public void setInfo(int iconRes, String title, int type) {
        iv_item_icon.setImageResource(iconRes);
        tv_item_title.setText(title);
        // Type 0 hides the arrow. Types 1 and 2 only swap its image and never set it visible, so a
        // row once set to 0 stays without an arrow. Any other type leaves the arrow as it was.
        if (type == 0) {
            // 不显示箭头
            iv_arrow.setVisibility(View.INVISIBLE);
        } else if (type == 1) {
            // 显示白色箭头
            iv_arrow.setImageResource(ResourceUtil.getDrableId(getContext(), "uhao_arrow_white"));
        } else if (type == 2) {
            // 显示黄色箭头
            iv_arrow.setImageResource(ResourceUtil.getDrableId(getContext(), "uhao_arrow_yellow"));
        }
    }

    /**
     * 设置item的描述信息
     */
    public void setDesc(String desc, int color) {
        tv_desc.setText(desc);
        // color is a color value such as 0xFFFFFFFF, not a resource id, because setTextColor(int)
        // applies the value directly.
        tv_desc.setTextColor(color);
    }
}
