/*
 * Shows an order confirmation dialog for a StvPayInfo and hands the order on when the user
 * confirms. Confirming rewrites that same StvPayInfo as a plain cash payment with no discount,
 * passes it to the StvPayInfoCallback if one is set, and closes the dialog. Backing out, through
 * the back key or the title bar action, reports a cancel to the pay manager and closes. The text
 * fields are filled in an OnShowListener, so they reflect the order as it stands when the dialog
 * appears.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrero.ysdk.model.StvPayInfo;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.utils.MoneyFormat;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.widgets.TopBarLayout;
import com.torrero.ysdk.plugin.business.StvPayCode;
import com.torrero.ysdk.utils.TVOption;

public class PayOrderDetailWindow extends BaseDialog {
    private static final String TAG = "PayOrderDetailWindow";
    private TextView tv_product_name;
    private TextView tv_company_name;
    private TextView tv_user_name;
    private TextView tv_to_pay;
    private Button bt_commit_order;
    private RelativeLayout rl_discount;
    private TextView tv_discount;
    private TopBarLayout top_layout;
    private StvPayInfo stvPayInfo;
    /**
     * Optional. When it is null, confirming still rewrites the order and dismisses, but nothing
     * receives the order.
     */
    private PayOrderDetailWindow.StvPayInfoCallback stvPayInfoCallback;

    public PayOrderDetailWindow(@NonNull Context context, StvPayInfo stvPayInfo) {
        super(context);
        this.stvPayInfo = stvPayInfo;
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_pay_order_detail");
    }


    @Override
    public void initView(View rooView) {
        tv_product_name = (TextView) rooView.findViewById(getId("pay_order_tv_product_name"));
        tv_company_name = (TextView) rooView.findViewById(getId("pay_order_tv_company_name"));
        tv_user_name = (TextView) rooView.findViewById(getId("pay_order_tv_user_name"));
        tv_to_pay = (TextView) rooView.findViewById(getId("pay_order_tv_to_pay"));
        tv_discount = (TextView) rooView.findViewById(getId("pay_order_tv_discount"));
        bt_commit_order = (Button) rooView.findViewById(getId("pay_order_bt_commit_order"));
        bt_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择普通支付 去掉主订单号
                stvPayInfo.setMainType("");
                stvPayInfo.setMainId("");
                // Together with the cleared main type and id, setting the cash fee to the total
                // with zero discount makes the whole amount payable in cash. For a total of 12.5,
                // the cash fee becomes 12.5 and the discount 0.0. These changes land on the object
                // passed to the constructor.
                stvPayInfo.setCashFee(stvPayInfo.getTotalFee());
                stvPayInfo.setDiscountFee(0.0);
                stvPayInfo.setCouponPayType("C");
                if (stvPayInfoCallback != null) {
                    stvPayInfoCallback.payInfo(stvPayInfo);
                }
                // This dismiss does not go through onBackPressed, so confirming never sends the
                // cancel callback.
                dismiss();
            }
        });
        rl_discount = (RelativeLayout) rooView.findViewById(getId("pay_order_rl_discount"));
        top_layout = (TopBarLayout) rooView.findViewById(getId("pay_order_top_layout"));
        top_layout.setTitleAndAction("确认订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On TV, the confirm button is made focusable and takes focus so D-pad navigation starts
        // on it.
        if (TVOption.getTVOpt()) {
            bt_commit_order.setFocusable(true);
            bt_commit_order.setFocusableInTouchMode(true);
            bt_commit_order.requestFocus();
        }
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tv_product_name.setText(stvPayInfo.getDetail());
                tv_company_name.setText("示例公司");
                InitInfo info = SDKCoreImpl.getInstance().getInitInfo();
                // When no init info is available, the user name view keeps whatever the layout
                // gives it.
                if (info != null) {
                    tv_user_name.setText(info.getUserName());
                }
                tv_to_pay.setText(MoneyFormat.formatMoney(stvPayInfo.getTotalFee()) + "元");
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Reports the cancel with 0 and an empty message before closing. The title bar action
        // routes here too, so both ways out send the same cancel.
        SDKCoreImpl.getInstance().getPayManager().payCallBack(0, StvPayCode.STV_PAYMENT_CANCEL, "");
        dismiss();
    }

    public void setStvPayInfoCallback(PayOrderDetailWindow.StvPayInfoCallback stvPayInfoCallback) {
        this.stvPayInfoCallback = stvPayInfoCallback;
    }


    public interface StvPayInfoCallback {
        /**
         * Called with the already adjusted StvPayInfo, just before the dialog dismisses.
         */
        void payInfo(StvPayInfo payInfo);
    }
}
