/*
 * Shows three recharge-record pages in a ViewPager under a row of three radio buttons, with an
 * indicator image that slides beneath the checked button. Checking a button, by click or by
 * gaining focus, reaches the group listener, which switches the page without animation, refreshes
 * that page and moves the indicator. Swiping the pager checks the matching button in
 * onPageSelected, which feeds back through the same group listener. The list position, page index,
 * RechargeView constructor argument and button order must stay aligned.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrero.ysdk.plugin.adapter.QuickPageAdapter;
import com.torrero.ysdk.plugin.utils.DisplayHelper;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录页面
 */

public class HomeRechargeView extends HomeView{


    private Context mContext;
    private RadioGroup rg_top;
    private RadioButton rb_pay_success,rb_pay_wait,rb_pay_failed;
    private ImageView iv_tip;
    private ViewPager viewpager;
    /**
     * Pager pages; positions 0, 1 and 2 pair with the success, wait and failed buttons, and the
     * listeners index into this list by those positions.
     */
    private List<RechargeView> list=new ArrayList<RechargeView>();


    public HomeRechargeView(Context context) {
        super(context);
        this.mContext=context;
        // Passing this as parent with attachToRoot false lets the inflater build layout params for
        // the layout's root from this view's type, and addView then attaches it once.
        View root= LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"uhao_home_recharge_view"),this,false);
        addView(root);

        init(root);

    }

    private void init(View root){
        viewpager= (ViewPager) root.findViewById(ResourceUtil.getId(mContext,"viewpager"));
        RechargeView paySuccess=new RechargeView(mContext,0);
        RechargeView payWait=new RechargeView(mContext,1);
        RechargeView payFail=new RechargeView(mContext,2);

        list.add(paySuccess);
        list.add(payWait);
        list.add(payFail);

        QuickPageAdapter<RechargeView> quickPageAdapter=new QuickPageAdapter<RechargeView>(list);
        viewpager.setAdapter(quickPageAdapter);

        iv_tip = (ImageView) root.findViewById(ResourceUtil.getId(mContext,"iv_tip"));
        rg_top = (RadioGroup) root.findViewById(ResourceUtil.getId(mContext,"rg_top"));
        rb_pay_success = (RadioButton) root.findViewById(ResourceUtil.getId(mContext,"rb_pay_success"));
        rb_pay_wait = (RadioButton) root.findViewById(ResourceUtil.getId(mContext,"rb_pay_wait"));
        rb_pay_failed = (RadioButton) root.findViewById(ResourceUtil.getId(mContext,"rb_pay_failed"));

        // The size comes from DisplayHelper as a scaled pixel value, so it is applied with
        // COMPLEX_UNIT_PX to avoid a second density conversion.
        int size = DisplayHelper.getScaleSize(mContext,42);
        rb_pay_success.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        rb_pay_wait.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        rb_pay_failed.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);

        // Pointing the outer buttons' right and left focus targets at themselves keeps the D-pad
        // from leaving the row sideways at either end.
        rb_pay_failed.setNextFocusRightId(ResourceUtil.getId(mContext,"rb_pay_failed"));
        rb_pay_success.setNextFocusLeftId(ResourceUtil.getId(mContext,"rb_pay_success"));
        listener();

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the group listener switched the page, this button is already checked, so
                // setChecked changes nothing and the group listener is not re-entered; after a
                // swipe it checks the new button and the group listener refreshes that page.
                if (position==0){
                    rb_pay_success.setChecked(true);
                }else if(position==1){
                    rb_pay_wait.setChecked(true);
                }else if (position==2){
                    rb_pay_failed.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A button that gains focus is checked, which switches the pager through the group
        // listener.
        rb_pay_success.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rb_pay_success.setChecked(true);
                }
            }
        });

        rb_pay_wait.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rb_pay_wait.setChecked(true);
                }
            }
        });

        rb_pay_failed.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rb_pay_failed.setChecked(true);
                }
            }
        });
    }

    private void listener(){
        rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The ids are resolved by name at runtime, so they are compared against
                // ResourceUtil lookups; an unmatched id does nothing.
                if (checkedId==ResourceUtil.getId(mContext,"rb_pay_success")){
                    viewpager.setCurrentItem(0,false);
                    list.get(0).refresh();
                    tranTip(rb_pay_success);

                }else if (checkedId==ResourceUtil.getId(mContext,"rb_pay_wait")) {
                    viewpager.setCurrentItem(1,false);
                    list.get(1).refresh();
                    tranTip(rb_pay_wait);
                }else if (checkedId==ResourceUtil.getId(mContext,"rb_pay_failed")){
                    viewpager.setCurrentItem(2,false);
                    list.get(2).refresh();
                    tranTip(rb_pay_failed);
                }

            }
        });



    }

    /**
     * Centers the indicator under the given button by setting its translation relative to the
     * indicator's laid-out left.
     */
    private void tranTip(RadioButton radioButton){
        float left=radioButton.getLeft();
        float radioButtonWidth=radioButton.getWidth()/(float)2.0;
        float redCircleWidth=iv_tip.getWidth()/(float)2.0;

        // Example: button left 100 and width 200 put its center at 200; with indicator width 20
        // and left 50, transX is 100 - 10 + 100 - 50 = 140, so the indicator's center lands at 50
        // + 140 + 10 = 200.
        float transX=(radioButtonWidth-redCircleWidth+left)-iv_tip.getLeft();

        iv_tip.setTranslationX(transX);
    }

    @Override
    public void refresh() {
        // If another page was showing, setCurrentItem also fires onPageSelected, which checks the
        // success button and runs the group listener, so page 0 is refreshed there as well as on
        // the next line.
        viewpager.setCurrentItem(0,false);
        list.get(0).refresh();
        tranTip(rb_pay_success);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Returns the superclass result unchanged and only logs the focused view and the target
        // found.
        View findView=super.focusSearch(focused,direction);
        LOG.i("focusSearch","focusSearch:"+focused+" findView:"+findView);
        return findView;
    }
}
