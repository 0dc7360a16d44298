/*
 * Builds a row of four HomeTabItem tabs from parallel title, id and icon arrays. Gaining focus or
 * a click on a tab calls setTabSelect with the tab's index, which clears the others, marks the new
 * one and reports it to the listener once per change. Callers read the result through
 * getCurrentIndex, and setTabFocus selects a tab by moving focus to it.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torrero.ysdk.plugin.utils.DisplayHelper;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeTabLayout extends PercentLinearLayout {
    /**
     * The constants placed in the id array are set as the tab items' view ids, in tab order.
     */
    public static final int TAB_ID_HOME=-1627324416;
    public static final int TAB_ID_RECHARGE=-1627324414;
    public static final int TAB_ID_CPWD=-1627324413;
    public static final int TAB_ID_BIND=-1627324412;
    public static final int TAB_ID_COUPON=-1627324415;

    private OnCheckedChangeListener onCheckedChangeListener;

    private List<HomeTabItem> homeTabItems=new ArrayList<>();
    /**
     * These three arrays are parallel: the loop runs over tabStr.length, so id and tabIconName
     * need at least as many entries.
     */
    private String[] tabStr={"用户中心","充值记录","修改密码","密保绑定"};
    private int[] id={TAB_ID_HOME,TAB_ID_RECHARGE,TAB_ID_CPWD,TAB_ID_BIND};
    private String[] tabIconName={"uhao_home_personal","uhao_home_recharge","uhao_home_change_pwd","uhao_home_bind"};

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTab();
    }

    private void initTab() {
        // One params object is shared by every tab; weight 1 gives each an equal share of the
        // leftover width, and the top margin is 24 scaled by DisplayHelper.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight=1;
        float marg= DisplayHelper.getScaleSize(24,DisplayHelper.getRealScreenSize(getContext())[1]);
        params.setMargins(0,(int)marg,0,0);


        for (int i = 0; i < tabStr.length; i++) {
            final HomeTabItem item=new HomeTabItem(getContext());
            item.setId(id[i]);
            HomeTabItem.HomeTab homeTab=new HomeTabItem.HomeTab(tabStr[i],tabIconName[i],i);
            item.setHomeTab(homeTab);
            item.setLayoutParams(params);
            addView(item);

            if (item.getId()==TAB_ID_RECHARGE){
                // Moving up from the recharge tab goes to the recharge view's success button,
                // found by resource name.
                item.setNextFocusUpId(ResourceUtil.getId(getContext(),"rb_pay_success"));
            }

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelect(item.getHomeTab().getIndex());
                }
            });

            // With focusableInTouchMode, a first tap gives the tab focus instead of a click, so
            // the focus listener selects it in that case.
            item.setFocusable(true);
            item.setFocusableInTouchMode(true);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        setTabSelect(item.getHomeTab().getIndex());
                    }
                }
            });
            homeTabItems.add(item);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * -1 means no tab has been selected and reported yet.
     */
    private int currentIndex=-1;
    private void setTabSelect(int index) {
        for (HomeTabItem item: homeTabItems) {
            if(item.getHomeTab().getIndex()!=index){
                item.setTabSelected(false);
            }else{
                // Re-selecting the current tab does nothing; currentIndex is only updated when a
                // listener is set, so without one it stays -1. Example: with currentIndex 1,
                // selecting 2 deselects tabs 0, 1 and 3, selects 2 and reports 2.
                if (index!=currentIndex) {
                    item.setTabSelected(true);
                    if (onCheckedChangeListener != null) {
                        currentIndex=item.getHomeTab().getIndex();
                        onCheckedChangeListener.onCheckedChanged(currentIndex);
                    }
                }

            }

        }
    }

    public void setTabFocus(int index){
        // index is a list position from 0 to 3; the tab's focus listener then selects it.
        homeTabItems.get(index).requestFocus();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view=super.focusSearch(focused,direction);
        LOG.i("focusSearch","view home tab:"+focused+" direction:"+direction);
        return view;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(int checkIndex);
    }
}
