/*
 * Dialog showing an order's name, its price and a scannable pay code for WEI_CHAT or ZHI_FU_BAO.
 * The channel switches as either tile gains focus or is clicked. Each switch clears the image,
 * records currentPayType and asks PayPresenter for a code. The presenter answers through
 * refreshQrUrl and payResult, and answers for a channel no longer current are dropped. On success
 * the XYAPIImpl given by setXyapi is told, and any dismissal stops the presenter's queries.
 */
package com.torrero.ysdk.plugin.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.QueryPayResult;
import com.torrero.ysdk.plugin.presenter.IPayView;
import com.torrero.ysdk.plugin.presenter.PayPresenter;
import com.torrero.ysdk.plugin.utils.BitmapUtils;
import com.torrero.ysdk.plugin.utils.MoneyFormat;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.widgets.PercentLinearLayout;
import com.torrero.ysdk.plugin.window.BaseDialog;
import com.torrero.ysdk.plugin.business.StvPayCode;

/**
 * TV二维码支付窗口
 */

public class TVPayWindow extends BaseDialog implements View.OnClickListener,IPayView {

    private PercentLinearLayout rl_weichat;
    private PercentLinearLayout rl_ali_pay;
    private TextView tv_goods;
    private TextView tv_price;
    private TextView tv_qr_way;
    private ImageView iv_qr;
    private PayPresenter payPresenter;
    /**
     * Starts as WEI_CHAT to match the first code setPayInfo requests.
     */
    private PayPresenter.PayType currentPayType = PayPresenter.PayType.WEI_CHAT;
    private XYReq.PayInfo payInfo;
    private XYAPIImpl xyapi;

    public TVPayWindow(@NonNull Context context) {
        super(context);
        payPresenter = new PayPresenter(this);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(),"uhao_tv_pay_window");
    }

    @Override
    public void initView(View rooView) {
        rl_weichat = (PercentLinearLayout) findViewByIdName("rl_weichat");
        rl_ali_pay = (PercentLinearLayout) findViewByIdName("rl_ali_pay");
        rl_weichat.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);
        tv_goods = (TextView) findViewByIdName("tv_goods");
        tv_price = (TextView) findViewByIdName("tv_price");
        tv_qr_way = (TextView) findViewByIdName("tv_qr_way");
        iv_qr = (ImageView) findViewByIdName("iv_qr");
        onFocusListener();
        // Every way of closing, whether back press or successful payment, halts the presenter's
        // result queries.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payPresenter.stopQuery();
            }
        });
    }

    private void onFocusListener() {
        rl_weichat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus refreshes the code but leaves both tiles unselected, so the selected state
                // marks only a click.
                if(hasFocus){
                    rl_weichat.setSelected(false);
                    rl_ali_pay.setSelected(false);
                    weiChatPay();
                }
            }
        });

        rl_ali_pay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    rl_weichat.setSelected(false);
                    rl_ali_pay.setSelected(false);
                    aliPay();
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back reports StvPayCode.STV_PAYMENT_CANCEL to the SDK's pay manager, then dismisses,
        // which also stops queries.
        SDKCoreImpl.getInstance().getPayManager().payCallBack(0, StvPayCode.STV_PAYMENT_CANCEL, "");
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Tiles are matched by ids looked up by name, as the layout itself is resolved by name
        // through ResourceUtil.
        if (v.getId() == getId("rl_weichat")) {
            rl_weichat.setSelected(true);
            rl_ali_pay.setSelected(false);
            weiChatPay();

        } else if (v.getId() == getId("rl_ali_pay")) {
            aliPay();
            rl_weichat.setSelected(false);
            rl_ali_pay.setSelected(true);
        }
    }

    private void weiChatPay() {
        iv_qr.setImageBitmap(null);
        tv_qr_way.setText("使用微信扫描二维码");
        currentPayType = PayPresenter.PayType.WEI_CHAT;
        payPresenter.refreshQrUrl(PayPresenter.PayType.WEI_CHAT,payInfo);
    }



    private void aliPay() {
        iv_qr.setImageBitmap(null);
        tv_qr_way.setText("使用支付宝扫描二维码");
        currentPayType = PayPresenter.PayType.ZHI_FU_BAO;
        payPresenter.refreshQrUrl(PayPresenter.PayType.ZHI_FU_BAO, payInfo);
    }

    public void setPayInfo(XYReq.PayInfo payInfo) {
        this.payInfo = payInfo;
        // totalFee is in fen, so dividing by 100.0 gives yuan: 1999 becomes 19.99 before
        // MoneyFormat formats it. The text views must already be found by initView when this runs.
        double price  = payInfo.totalFee / 100.0;
        tv_goods.setText("商品："+payInfo.body);
        tv_price.setText("金额：" + MoneyFormat.formatMoney(price)+"元");
        // The window opens on WeChat: its pay code is asked for before any tile is chosen.
        payPresenter.refreshQrUrl(PayPresenter.PayType.WEI_CHAT, payInfo);
    }

    @Override
    public void refreshQrUrl(PayPresenter.PayType payType, String qrUrl) {
        // A code for a channel the user has since left is discarded, so a late reply cannot
        // replace the visible one.
        if(currentPayType == payType){
            if (TextUtils.isEmpty(qrUrl)) {
                ToastUtil.show(getContext(), "支付二维码为空");
            } else {
                try {
                    // The code text and an image decoded from the uhao_float_menu_btn_img drawable
                    // go to BitmapUtils.createQRCode. Any exception is only printed, leaving the
                    // cleared image blank.
                    Bitmap qrBitmap  = BitmapUtils.createQRCode(qrUrl, 500,
                            BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(),getDrableId("uhao_float_menu_btn_img"), 0, 0));
                    iv_qr.setImageBitmap(qrBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void payResult(PayPresenter.PayType payType,QueryPayResult payResult) {
        if(currentPayType == payType){
            // Only status "0" with payStatus "2" or "10" counts as paid. Any other combination
            // reports nothing and keeps the dialog open.
            if(payResult.getStatus().equals("0")){
                if(payResult.getPayStatus().equals("2") || payResult.getPayStatus().equals("10")){
                    if(xyapi != null){
                        // Success is reported with the platform trade number from the result, not
                        // the order's outTradeNo.
                        xyapi.payStatus(XYReq.XYAPI_PAYSUCCESS,payResult.getXiaoyTradeNo());
                    }
                    this.dismiss();
                }
            }
        }
    }

    public void setXyapi(XYAPIImpl xyapi) {
        this.xyapi = xyapi;
    }
}
