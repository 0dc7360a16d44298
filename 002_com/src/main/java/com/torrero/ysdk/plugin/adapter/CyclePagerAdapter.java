/*
 * With two or more items the pager reports 200000 pages and is meant to start at getStartPosition,
 * so either direction can scroll for about 100000 pages.
 */
package com.torrero.ysdk.plugin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 无限循环的 PagerAdapter：页面位置对真实数量取模，移出的页面留作复用
 */
public abstract class CyclePagerAdapter extends PagerAdapter {
    /** Pages either side of the start, enough that nobody scrolls to an end. */
    public static final int LOOP_PAGES = 100000;
    private final Deque<View> recycled = new ArrayDeque<>();

    public abstract int getRealCount();

    public abstract View getViewAtRealPosition(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        // Zero or one item uses the real count, so nothing loops.
        return getRealCount() <= 1 ? getRealCount() : LOOP_PAGES * 2;
    }

    /**
     * The page to start on: a multiple of the real count near the middle, so it shows item 0.
     */
    public int getStartPosition() {
        // With 3 items, 100000 % 3 = 1, so the start is 99999, and 99999 % 3 = 0 shows item 0.
        return getRealCount() <= 1 ? 0 : LOOP_PAGES - LOOP_PAGES % getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getViewAtRealPosition(position % getRealCount(), recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // push and poll both work at the head, so the most recently removed view is reused first;
        // poll gives null when none is left.
        recycled.push((View) object);
    }
}
