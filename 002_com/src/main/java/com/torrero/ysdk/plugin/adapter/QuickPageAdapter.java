/*
 * Each position always shows the same view object from the list; destroyItem only detaches it, so
 * the view and its state stay ready for that page's next instantiateItem.
 */
package com.torrero.ysdk.plugin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定页面列表的 PagerAdapter
 */
public class QuickPageAdapter<T extends View> extends PagerAdapter {
    private final List<T> views;

    public QuickPageAdapter(List<T> views) {
        // The caller's list is kept as is; after changing it, PagerAdapter needs
        // notifyDataSetChanged.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
