/*
 * Binds a list of order records to recycled row views in a focus-driven list. Each row shows the
 * order number, the URL-decoded item description, and either the formatted amount with the order
 * time or, in type 2 mode when the TV option is off, the time with a support button. Rows are
 * inflated once and their child views are cached in a CouponHolder stored as the row's tag, so
 * later getView calls only rebind data. Each row's focus listener reports through
 * OnLastFocusedListener when the last row gains focus and the row count is a multiple of five.
 */
package com.torrero.ysdk.plugin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrero.ysdk.plugin.model.OrderPayEntity;
import com.torrero.ysdk.plugin.utils.MoneyFormat;
import com.torrero.ysdk.plugin.utils.PreferenceUitl;
import com.torrero.ysdk.plugin.utils.QQUtil;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.SelectorUtil;
import com.torrero.ysdk.plugin.widgets.PercentRelativeLayout;
import com.torrero.ysdk.utils.TVOption;

import java.net.URLDecoder;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    /**
     * Held by the reference passed to the constructor and may be null, in which case getCount
     * reports zero rows.
     */
    private List<OrderPayEntity> orderPayEntities;
    private Context mContext;
    /**
     * Only the value 2 is checked. It is read inside getView, so a change shows only on rows bound
     * after it.
     */
    private int mType;
    /**
     * Optional; while null, the end-of-list focus event is simply dropped.
     */
    private OnLastFocusedListener onLastFocusedListener;

    public void setType(int type) {
        mType = type;
    }

    /**
     * Fired when the last row gains focus and the total row count is a multiple of five.
     */
    public interface OnLastFocusedListener {
        void onLastFocused();
    }

    public RechargeAdapter(Context context, List<OrderPayEntity> rechargeHistories) {
        mContext = context;
        orderPayEntities = rechargeHistories;
    }

    @Override
    public int getCount() {
        return orderPayEntities == null ? 0 : orderPayEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return orderPayEntities == null ? null : orderPayEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CouponHolder holder = null;
        if (null == convertView) {
            holder = new CouponHolder();
            // Layout and view ids are resolved by name at runtime through ResourceUtil rather than
            // from generated constants.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "uhao_recharge_history_item"), parent, false);
            holder.rl_root = (PercentRelativeLayout) convertView.findViewById(ResourceUtil.getId(mContext, "rl_root"));
            // The root gets a focus-state background and is made focusable so directional
            // navigation can move between rows and highlight the current one.
            holder.rl_root.setBackgroundDrawable(SelectorUtil.getFocusedDrawable(mContext));
            holder.rl_root.setFocusable(true);
            holder.tv_goods_name = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_goods_name"));
            holder.tv_goods_desc = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_goods_desc"));
            holder.tv_goods_price = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_goods_price"));
            holder.tv_pay_time = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_pay_time"));
            holder.btn_connect_service = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "btn_connect_service"));
            holder.btn_connect_service.setBackgroundDrawable(SelectorUtil.getFocusedDrawablePay(mContext));
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        // Unlike getItem, this reads the list with no null check, so it relies on getView being
        // called only while getCount is positive.
        OrderPayEntity orderPayEntity = orderPayEntities.get(position);
        holder.tv_goods_name.setText(orderPayEntity.getOrderNo());
        String orderProp = orderPayEntity.getOrderProp();
        // A null or empty property falls back to the default item label, which is also the text
        // used when decoding fails.
        if (TextUtils.isEmpty(orderProp)) {
            orderProp = "道具";
        }
        try {
            // URLDecoder turns '+' into a space and %XX sequences into UTF-8 bytes; a malformed
            // escape such as a trailing "%" throws, and the catch below shows the default label
            // instead.
            holder.tv_goods_desc.setText(URLDecoder.decode(orderProp, "UTF-8"));
        } catch (Exception e) {
            holder.tv_goods_desc.setText("道具");
        }
        // Type 2 mode, unless the TV option is on: the price field shows the order time, the time
        // field is hidden and the support button appears. INVISIBLE keeps the space, so row layout
        // does not shift between modes.
        if (mType == 2 && !TVOption.getTVOpt()) {
            holder.tv_goods_price.setText( orderPayEntity.getOrderTime());
            holder.tv_pay_time.setVisibility(View.INVISIBLE);
            holder.btn_connect_service.setVisibility(View.VISIBLE);
            holder.btn_connect_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toService();
                }
            });
        } else {
            holder.tv_goods_price.setText(MoneyFormat.formatMoney(orderPayEntity.getOrderAmount()) + "元");
            holder.tv_pay_time.setText(orderPayEntity.getOrderTime());
            holder.tv_pay_time.setVisibility(View.VISIBLE);
            holder.btn_connect_service.setVisibility(View.INVISIBLE);
            // Holders are reused, so a row recycled from type 2 mode would otherwise keep its
            // click handler on the hidden button.
            holder.btn_connect_service.setOnClickListener(null);
        }

        // A fresh listener is set on every bind so it captures this row's current position; a
        // recycled row would otherwise report the position it was first bound to.
        holder.rl_root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Example: with 10 rows, focusing row 9 gives 10 % 5 == 0 and fires the callback;
                // with 12 rows nothing fires, even on the last row.
                int remainder = getCount() % 5;
                if (b && remainder == 0  && position == getCount() - 1) {
                    if (onLastFocusedListener != null) {
                        onLastFocusedListener.onLastFocused();
                    }
                }
            }
        });
        holder.rl_root.setNextFocusDownId(-1627324414);

        return convertView;
    }

    /**
     * Reads the group key saved under "qqservice", defaulting to empty, and passes it to
     * QQUtil.joinQQGroup.
     */
    private void toService() {
        String qqGroup = PreferenceUitl.getInstance(mContext).getString("qqservice","");
        QQUtil.joinQQGroup(qqGroup);
    }

    public void setOnLastFocusedListener(OnLastFocusedListener onLastFocusedListener) {
        this.onLastFocusedListener = onLastFocusedListener;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    public class CouponHolder {
        private PercentRelativeLayout rl_root;
        private TextView tv_goods_name;
        private TextView tv_goods_desc;
        private TextView tv_goods_price;
        private TextView tv_pay_time;
        private TextView btn_connect_service;
    }
}
