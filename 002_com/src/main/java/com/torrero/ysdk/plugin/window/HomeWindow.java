/*
 * A dialog of four page views that are switched only through a tab bar, with one shared instance
 * tied to the current activity. The tab bar and the pager keep each other in sync: choosing a tab
 * sets and refreshes that page, and a page change moves the tab focus. The open page index is
 * saved to preferences on dismiss and restored on show, and every page is refreshed each time the
 * dialog is shown.
 */
package com.torrero.ysdk.plugin.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.adapter.QuickPageAdapter;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.PreferenceUitl;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.widgets.HomeBindView;
import com.torrero.ysdk.plugin.widgets.HomeChangePWDView;
import com.torrero.ysdk.plugin.widgets.HomePersonalView;
import com.torrero.ysdk.plugin.widgets.HomeRechargeView;
import com.torrero.ysdk.plugin.widgets.HomeTabLayout;
import com.torrero.ysdk.plugin.widgets.HomeView;
import com.torrero.ysdk.plugin.widgets.NoScrollViewPager;
import com.torrero.ysdk.utils.TVOption;

import java.util.ArrayList;
import java.util.List;

public class HomeWindow extends BaseDialog {

    private static final String TAG = "HomeWindow";
    /**
     * Preference key that holds the index of the page that was open at the last dismiss.
     */
    private static final String TAB_CACHE = "tab_cache";
    private static HomeWindow homeWindow = null;
    private NoScrollViewPager viewpager;
    private TextView iv_back;
    private HomeTabLayout rl_tab_container;

    /**
     * Needs a live activity from SDKCoreImpl. The instance is made anew when the activity changes.
     */
    public static void showHomeWindow() {
        Activity activity = SDKCoreImpl.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (homeWindow == null || homeWindow.mContext != activity) {
            homeWindow = new HomeWindow(activity);
        }

        // Calling this while the dialog is open does nothing, so repeated taps on the floating
        // button do not run show and its page refreshes again.
        if (!homeWindow.isShowing()) {
            homeWindow.show();
        }
    }


    private List<HomeView> mViews;

    public HomeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_home_window");
    }

    @Override
    public void initView(View rooView) {
        // The list is filled before the adapter is built because the adapter takes it; its order
        // sets the page index used by the tabs and by the saved preference.
        mViews = new ArrayList<>();
        initTabViews();
        QuickPageAdapter<HomeView> quickPageAdapter = new QuickPageAdapter<>(mViews);
        viewpager = (NoScrollViewPager) rooView.findViewById(getId("viewpager"));
        // Swiping is turned off, so pages change only through the tab bar.
        viewpager.setScroll(false);
        viewpager.setAdapter(quickPageAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // rl_tab_container is assigned further down, which works because this callback
                // runs only on later page changes.
                rl_tab_container.setTabFocus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_back = (TextView) rooView.findViewById(getId("iv_back"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rl_tab_container = (HomeTabLayout) rooView.findViewById(getId("rl_tab_container"));
        rl_tab_container.setOnCheckedChangeListener(new HomeTabLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index) {
                LOG.i(TAG, "onCheckChange:" + index);

                // index must be 0 to 3, the positions added in initTabViews, or mViews.get throws.
                // The page switches without a smooth scroll, and only the chosen page is
                // refreshed.
                viewpager.setCurrentItem(index, false);
                mViews.get(index).refresh();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Falls back to the first page when nothing has been saved yet.
                int current = PreferenceUitl.getInstance(getContext()).getInt(TAB_CACHE, 0);
                rl_tab_container.setTabFocus(current);
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The index is taken from the pager, and onShow reads it back into the tab bar.
                PreferenceUitl.getInstance(getContext()).saveInt(TAB_CACHE, viewpager.getCurrentItem());
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // After the base key handling, the back label is hidden when the TV option is set, keeping
        // its space in the layout, and is shown otherwise.
        boolean value = super.onKeyDown(keyCode, event);
        iv_back.setVisibility(TVOption.getTVOpt() ? View.INVISIBLE : View.VISIBLE);
        return value;
    }

    private void initTabViews() {
        HomePersonalView homePersonalView = new HomePersonalView(getContext());
        HomeRechargeView homeRechargeView = new HomeRechargeView(getContext());
        HomeChangePWDView homeChangePWDView = new HomeChangePWDView(getContext());
        HomeBindView homeBindView = new HomeBindView(getContext());

        // The first page is given a reference to the last page.
        homePersonalView.setHomeBindView(homeBindView);

        mViews.add(homePersonalView);
        mViews.add(homeRechargeView);
        mViews.add(homeChangePWDView);
        mViews.add(homeBindView);

        homePersonalView.setHomeWindow(this);
        homeChangePWDView.setHomeWindow(this);
        homeRechargeView.setHomeWindow(this);
        homeBindView.setHomeWindow(this);
    }


    @Override
    public void show() {
        // Every page is refreshed on each show, not only the current one.
        super.show();

        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).refresh();
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Back always dismisses the dialog instead of using the default handling.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }
}
