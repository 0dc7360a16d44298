/*
 * Runs a purchase: it may show an order-detail window, then posts a backup of the order to the
 * server, then starts payment through either XYSDK or an XYReq request, and reports the outcome to
 * the host through SDKInterface. backupOrderCode is the entry point. backupOrder starts payment
 * only after the backup request answers, and the payment path is chosen at that moment by asking
 * ComponentFactory for component 2. All state is read from the SDKCoreImpl singleton and
 * GameAccount, and the class keeps none of its own. Within this code, only the XYReq path reaches
 * payCallBack.
 */
package com.torrero.ysdk.plugin.business;

import android.text.TextUtils;

import com.valrito.pay.virtual.ComponentFactory;
import com.valrito.pay.virtual.PayParams;
import com.valrito.pay.virtual.XYSDK;
import com.torrero.ysdk.bridge.SDKInterface;
import com.torrero.ysdk.model.StvPayInfo;
import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.model.Extend;
import com.torrero.ysdk.plugin.model.GameAccount;
import com.torrero.ysdk.plugin.model.InitInfo;
import com.torrero.ysdk.plugin.model.PayAppIdBean;
import com.torrero.ysdk.plugin.model.UMEvent;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.StringCallback;
import com.torrero.ysdk.plugin.pay.IXYAPI;
import com.torrero.ysdk.plugin.pay.XYAPIFactory;
import com.torrero.ysdk.plugin.pay.XYReq;
import com.torrero.ysdk.plugin.utils.Encrypt;
import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.StringUtils;
import com.torrero.ysdk.plugin.utils.TalkingDataUtil;
import com.torrero.ysdk.plugin.utils.Utils;
import com.torrero.ysdk.plugin.window.PayOrderDetailWindow;
import com.torrero.ysdk.utils.TVOption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayManager {

    private final static String TAG = "PayManager";

    /**
     * Skips the detail window only when component 2 exists and the channel equals "100082"
     * exactly. Otherwise the window is shown, and the backup runs with whatever StvPayInfo the
     * window passes to its callback, so nothing is sent until that callback fires.
     */
    public void backupOrderCode(final StvPayInfo info) {

        Object obj = ComponentFactory.getInstance().initComponent(2);
        if (null != obj && SDKCoreImpl.getInstance().getChannel().equals("100082")) {
            backupOrder(info);
        } else {
            PayOrderDetailWindow mOrderDetailWin = new PayOrderDetailWindow(SDKCoreImpl.getInstance().getActivity(), info);
            mOrderDetailWin.setStvPayInfoCallback(new PayOrderDetailWindow.StvPayInfoCallback() {
                @Override
                public void payInfo(StvPayInfo info) {
                    backupOrder(info);
                }
            });
            mOrderDetailWin.show();
        }
    }

    /**
     * Builds the form posted as the order backup. It returns with no request and no callback when
     * getApiBean yields null or InitInfo is missing, so in those cases the host hears nothing
     * back.
     */
    private void backupOrder(final StvPayInfo info) {
        Map<String, String> postOrder = new HashMap<>();
        postOrder.put("longOrderNo", info.getOrderId());
        postOrder.put("totalAmount", info.getTotalFee() + "");
        final String channel = SDKCoreImpl.getInstance().getChannel();
        LOG.i(TAG, "backupOrderCode：" + channel);
        // For this one channel, matched ignoring case, shortOrderNo is the first 30 characters of
        // the order id digest. Every other channel sends the full digest.
        if (channel.equalsIgnoreCase("huaweitv")) {
            postOrder.put("shortOrderNo", Encrypt.encryptToMD5(info.getOrderId()).substring(0, 30));
            LOG.CC("shortOrderNo:" + Encrypt.encryptToMD5(info.getOrderId()).substring(0, 30));
        }else{
            postOrder.put("shortOrderNo", Encrypt.encryptToMD5(info.getOrderId()));
        }
        PayAppIdBean bean = getApiBean(info);
        if (bean != null) {
            postOrder.put("appNo", bean.getAppId());
            postOrder.put("channel", channel);
            InitInfo initInfo = SDKCoreImpl.getInstance().getInitInfo();
            if (initInfo == null) {
                LOG.i(TAG, "backupOrderCode：initInfo 为空");
                return;
            }
            postOrder.put("loginUserName", initInfo.getUserName());
            postOrder.put("tvOrPhone", TVOption.getTVOpt() ? "TV" : "Phone");
            postOrder.put("body", info.getBody());
            postOrder.put("attach", info.getAttach());
            GameAccount gameAccount = GameAccount.getAccountInfo();
            if (gameAccount != null) {
                String playerName = gameAccount.getRoleName();
                // The role name is URL-encoded as UTF-8 and an empty name is sent as an empty
                // string. If encoding throws, playerName is left out of the form and the rest is
                // still sent.
                try {
                    postOrder.put("playerName", StringUtils.isEmpty(playerName) ? "" : URLEncoder.encode(playerName, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                postOrder.put("playerId", gameAccount.getRoleId());
                postOrder.put("serverId", gameAccount.getServerId());
                LOG.i(TAG, "设置角色信息");
            }
            LOG.i("backupOrderCode", "params->" + postOrder);
            Api.payBackUp(postOrder, new StringCallback() {
                @Override
                public boolean needShowLoading() {
                    return true;
                }

                @Override
                public void onResponse(String response) {
                    // The response body is never inspected. Any response records the pay-initiate
                    // event and then goes on to payment.
                    TalkingDataUtil.onPayInitiateEvent(info.getOrderId(), String.valueOf(info.getTotalFee()));
                    // 存在 XY 支付组件时走 XYSDK 支付
                    Object object = ComponentFactory.getInstance().initComponent(2);
                    // Component 2 is looked up again here rather than reusing the check in
                    // backupOrderCode, so the path depends on whether the component exists when
                    // the backup answers.
                    if (object != null) {
                        payByXYSDK(info);
                    } else {
                        payByYHao(info);
                    }

                }
            });
        }
    }

    /**
     * Description and name both come from the detail text cut by getlimitString to 32, and the
     * product id is cut to 20. The server name is just the server id as text. No payCallBack is
     * issued from this path.
     */
    private void payByXYSDK(StvPayInfo info) {
        PayParams payParams = new PayParams();
        payParams.setOrderId(info.getOrderId());
        payParams.setPrice(String.valueOf(info.getTotalFee()));
        payParams.setProductDesc(Utils.getlimitString(info.getDetail(), 32));
        payParams.setProductName(Utils.getlimitString(info.getDetail(), 32));
        payParams.setProductId(Utils.getlimitString(info.getGoodsId(), 20));
        GameAccount gameAccount = GameAccount.getAccountInfo();
        if (gameAccount != null) {
            payParams.setRoleId(gameAccount.getRoleId());
            payParams.setRoleName(gameAccount.getRoleName());
            payParams.setServerId(gameAccount.getServerId());
            payParams.setServerName(String.valueOf(gameAccount.getServerId()));
        } else {
            // Missing role info is only logged, and the role fields of payParams stay unset.
            LOG.i(TAG, "支付的角色信息为空");
        }
        LOG.i(TAG, GsonUtil.bean2Json(payParams));
        XYSDK.getInstance().pay(payParams);
    }


    /**
     * Fills the pay fields on the caller's info object itself, then builds an XYReq and sends it
     * through an IXYAPI created for the current activity.
     */
    private void payByYHao(final StvPayInfo info) {
        final String CP_ID = "CM00001000";
        PayAppIdBean appIdBean = getApiBean(info);
        if (appIdBean == null) {
            LOG.i("appIdBean:", "为空");
            return;
        }
        final String channel = SDKCoreImpl.getInstance().getChannel();
        LOG.i("appIdBean:", appIdBean.toString());
        info.setCorpId(CP_ID);
        info.setAppId(appIdBean.getAppId());
        info.setAppChannel(SDKCoreImpl.getInstance().getChannel());
        // A notify URL already on info is kept, and only an empty one is replaced by the bean's
        // callback URL. For goods types 1 and 2 that callback URL is built as "".
        if (!StringUtils.isEmpty(info.getNotifyUrl())) {
            info.setNotifyUrl(info.getNotifyUrl());
        } else {
            info.setNotifyUrl(appIdBean.getCallbackUrl());
        }
        info.setOutTradeNo(info.getOrderId());
        // The three fee fields are multiplied by 100 on the caller's object, so info leaves this
        // method in the scaled unit. For example, a totalFee of 6 becomes 600.
        info.setTotalFee(info.getTotalFee() * 100);
        info.setCashFee(info.getCashFee() * 100);
        info.setDiscountFee(info.getDiscountFee() * 100);
        info.setAttach(info.getAttach());
        info.setDetail(info.getDetail());
        info.setCpName(info.getCpName());
        info.setBody(info.getBody());
        info.setPrePayInfo(info.getPrePayInfo());
        XYReq.PayInfo payInfo = new XYReq.PayInfo();
        // The request takes the SDK's own app id, not the bean's app id that was set on info
        // above.
        payInfo.appId = SDKCoreImpl.getInstance().getAppId();
        payInfo.appChannel = channel;
        payInfo.attach = info.getAttach();
        payInfo.body = info.getBody();
        payInfo.corpId = info.getCorpId();
        payInfo.notifyUrl = info.getNotifyUrl();
        payInfo.outTradeNo = info.getOutTradeNo();
        payInfo.detail = info.getDetail();
        // Rounding before the int cast turns a scaled value such as 599.9999 into 600 instead of
        // truncating it to 599.
        payInfo.totalFee = (int) Math.round(info.getTotalFee());
        payInfo.cashFee = (int) Math.round(info.getCashFee());
        payInfo.discountFee = (int) Math.round(info.getDiscountFee());
        payInfo.cpName = info.getCpName();
        payInfo.sign = info.getSign();
        // The Extend block is attached only when a main type is present. It carries the user token
        // read through the current activity plus the coupon and commodity fields.
        if (!TextUtils.isEmpty(info.getMainType())) {
            Extend extend = new Extend();
            extend.setUserTk(InitInfo.getUserTk(SDKCoreImpl.getInstance().getActivity()));
            extend.setCommodCode(info.getCommodityCode());
            extend.setMainType(info.getMainType());
            extend.setMainId(info.getMainId());
            extend.setPayType(info.getCouponPayType());
            extend.setChannelName(SDKCoreImpl.getInstance().getChannel());
            extend.setGameCode(SDKCoreImpl.getInstance().getAppId());
            payInfo.extend = extend;
        }
        IXYAPI ixyapi = XYAPIFactory.createXYAPI(SDKCoreImpl.getInstance().getActivity());
        // HTML is the default option. TV replaces it when TVOption reports TV, the same test that
        // sets tvOrPhone in the backup form.
        XYReq.PayOption payOption = XYReq.PayOption.HTML;
        if (TVOption.getTVOpt()) {
            payOption = XYReq.PayOption.TV;
        }
        XYReq xyReq = new XYReq.Builder().payOption(payOption).payInfo(payInfo).callback(new XYReq.PayCallback() {
            @Override
            public void payCallback(int payStatus, String orderNo) {
                LOG.i(TAG, "ypan->payStatus:" + payStatus + " orderNo:" + orderNo);
                // Success reports the local order id, while failure and cancel report the orderNo
                // from the callback. Any other status is ignored and nothing reaches the host. The
                // pay type passed is always 0.
                if (payStatus == XYReq.XYAPI_PAYSUCCESS) {
                    payCallBack(0, StvPayCode.STV_PAYMENT_SUCCESS, info.getOrderId());
                } else if (payStatus == XYReq.XYAPI_PAYFAILED) {
                    payCallBack(0, StvPayCode.STV_PAYMENT_ERROR, orderNo);
                } else if (payStatus == XYReq.XYAPI_PAYCANCLE) {
                    payCallBack(0, StvPayCode.STV_PAYMENT_CANCEL, orderNo);

                }
            }
        }).build();
        ixyapi.sendReq(xyReq);
    }

    /**
     * @param info 支付消息封装
     * @return 返回支付传输信息
     */
    private PayAppIdBean getApiBean(StvPayInfo info) {
        // Maps goods type to the app id used for payment. Type 0 uses the SDK app id, and types 1
        // and 2 use fixed ids with an empty callback URL. Any other type returns null, which stops
        // both backupOrder and payByYHao.
        PayAppIdBean bean = null;
        if (info.getGoodsType() == 0) {
            bean = new PayAppIdBean(SDKCoreImpl.getInstance().getAppId());
        } else if (info.getGoodsType() == 1) {
            bean = new PayAppIdBean("APP00001039", "");
        } else if (info.getGoodsType() == 2) {
            bean = new PayAppIdBean("APP00001042", "");
        }
        return bean;
    }

    /**
     * Forwards the result to the host's SDKInterface when one is registered. Any Throwable from
     * the host is printed and swallowed, so the statistics below still run.
     */
    public void payCallBack(int payType, int status, String message) {
        LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message:" + message);
        try {
            SDKInterface sdkInterface = SDKCoreImpl.getInstance().getSDKInterface();
            if (sdkInterface != null) {
                sdkInterface.payCallBack(payType, status, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Success statistics fire only for pay types 0 and 2. message is used as the order id,
        // which matches what the XYReq success branch passes.
        if ((payType == 0 || payType == 2) && status == StvPayCode.STV_PAYMENT_SUCCESS) {
            // 支付成功统计
            TalkingDataUtil.onPaySuccessEvent(message);
            UMEvent.setTDChargeSuccess(message);
        }
    }

}
