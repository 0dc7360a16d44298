/*
 * A single home tab: it inflates its layout, draws a rounded background that is filled only while
 * selected, and shows the tab's icon only while selected. A HomeTab value supplies the title, an
 * icon drawable name and the tab's index.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrero.ysdk.plugin.utils.DisplayHelper;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.SelectorUtil;

/**
 * 主窗口标签
 */

public class HomeTabItem extends PercentLinearLayout {
    private ImageView iv_icon;
    private TextView tv_title;
    private HomeTab homeTab;
    private View root;
    public HomeTabItem(Context context) {
        this(context,null);
    }

    public HomeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with no parent drops the layout's own root params, so explicit MATCH_PARENT
        // params are set before the view is added.
        root=LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"uhao_home_tab_item"),null);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        setBackgroundDrawable(getLoginBtnDrawable(context));
        addView(root);
        tv_title= (TextView) root.findViewById(ResourceUtil.getId(getContext(),"home_tab_tv_title"));
        iv_icon= (ImageView) root.findViewById(ResourceUtil.getId(getContext(),"home_tab_iv_icon"));
    }

    public static StateListDrawable getLoginBtnDrawable(Context context){
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The corner radius is a base of 10 scaled by DisplayHelper against the second value of
        // getRealScreenSize.
        int radius = DisplayHelper.getScaleSize(10, DisplayHelper.getRealScreenSize(context)[1]);

        // A StateListDrawable uses the first state that matches, so the selected state must be
        // added before the empty catch-all state; the catch-all fill and both strokes use an alpha
        // of zero.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, SelectorUtil.getDrawable(radius,radius,radius,radius,Color.parseColor("#2b2b35"),0, Color.parseColor("#00000000")));
        stateListDrawable.addState(new int[]{}, SelectorUtil.getDrawable(radius,radius,radius,radius,Color.parseColor("#00000000"),0, Color.parseColor("#00000000")));
        return stateListDrawable;
    }


    public void setTabSelected( boolean selected){
        // setSelected drives the state_selected background; GONE, unlike INVISIBLE, also frees the
        // icon's space in the layout.
        setSelected(selected);
        if (selected) {
            iv_icon.setVisibility(View.VISIBLE);
        }else{
            iv_icon.setVisibility(View.GONE);
        }
    }

    public void setHomeTab(HomeTab homeTab){
        this.homeTab=homeTab;
        tv_title.setText(homeTab.getTitle());
        // The icon is a drawable resource name looked up at runtime; until this is called,
        // getHomeTab returns null.
        iv_icon.setImageResource(ResourceUtil.getDrableId(getContext(), homeTab.getIcon()));
    }

    public HomeTab getHomeTab(){
        return homeTab;
    }

    /**
     * Plain holder; index is the value HomeTabLayout compares when selecting tabs.
     */
    public static class HomeTab{
        private String title;
        private String icon;
        private int index;

        public HomeTab(String title, String icon, int index) {
            this.title = title;
            this.icon = icon;
            this.index=index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
