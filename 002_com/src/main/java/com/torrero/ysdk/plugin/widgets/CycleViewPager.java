/*
 * ViewPager that moves forward by itself on a timer and runs page switches over a chosen duration.
 * A self-reposting Runnable drives the timer: startAutoScroll and stopAutoScroll toggle it, and
 * detaching from the window stops it. The switch duration comes from swapping ViewPager's private
 * scroller through reflection.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.torrero.ysdk.plugin.adapter.CyclePagerAdapter;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager。XML 属性 uhao_autoScrollInterval（毫秒，默认 3000）和
 * uhao_pageSwitchDuration（翻页动画毫秒，默认 600）
 */
public class CycleViewPager extends ViewPager {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private final int autoScrollInterval;
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The flag is checked on every run, so a run already queued does nothing after a stop.
            // With one page or none, the loop ends without rescheduling.
            if (autoScroll && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                postDelayed(this, autoScrollInterval);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read as raw ints from the AttributeSet, so the XML value must be a literal integer; a
        // missing attribute gives the default.
        autoScrollInterval = attrs == null ? 3000 : attrs.getAttributeIntValue(RES_AUTO, "uhao_autoScrollInterval", 3000);
        final int duration = attrs == null ? 600 : attrs.getAttributeIntValue(RES_AUTO, "uhao_pageSwitchDuration", 600);
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // the default page switch duration stays
        }
    }

    public void setAdapter(CyclePagerAdapter adapter) {
        super.setAdapter(adapter);
        // Jumps to the adapter's start position without animation right after attaching it.
        setCurrentItem(adapter.getStartPosition(), false);
    }

    public void startAutoScroll() {
        // Clearing first leaves only one pending Runnable, so repeated starts don't make paging
        // faster.
        stopAutoScroll();
        autoScroll = true;
        postDelayed(next, autoScrollInterval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
