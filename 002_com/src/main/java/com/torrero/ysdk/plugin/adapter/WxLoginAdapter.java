/*
 * Supplies three fixed login-guide images to a cycling pager, resolving their ids by name at
 * construction. getRealCount reports the image count, and getViewAtRealPosition binds one image
 * into a reused or newly inflated banner item.
 */
package com.torrero.ysdk.plugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrero.ysdk.plugin.utils.ResourceUtil;

public class WxLoginAdapter extends CyclePagerAdapter {

    /**
     * Shared static array, rewritten by every constructor call.
     */
    private static int[] drawableIds;

    private Context mContext;

    public WxLoginAdapter(Context context) {
        mContext = context;
        drawableIds = new int[]{
                ResourceUtil.getDrableId(mContext, "uhao_wx_one"),
                ResourceUtil.getDrableId(mContext, "uhao_wx_two"),
                ResourceUtil.getDrableId(mContext, "uhao_wx_three")
        };
    }

    @Override
    public int getRealCount() {
        return drawableIds.length;
    }

    @Override
    public View getViewAtRealPosition(int position, View convertView, ViewGroup container) {
        // The banner item layout is inflated only without a reusable view; the image lookup runs
        // on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "uhao_banner_item"), container, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "banner_item_image"));
        // No bounds check is made, so callers must pass a position below getRealCount().
        imageView.setImageResource(drawableIds[position]);
        return convertView;
    }
}
