/*
 * Carries out a payment request by opening the UI its PayOption picks: a web page for HTML, or the
 * TV pay code dialog for TV. Any other or unset option opens nothing. The request is kept so that
 * payStatus, called from either UI, can forward a code and order number to the request's
 * PayCallback.
 */
package com.torrero.ysdk.plugin.pay;

import android.content.Context;

import com.torrero.ysdk.plugin.constant.ApiConstant;
import com.torrero.ysdk.plugin.utils.GsonUtil;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.window.WebViewDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class XYAPIImpl implements IXYAPI {

    private static final String TAG = "XYAPIImpl";
    private XYReq xyReq;
    private Context mContext;

    public XYAPIImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void sendReq(XYReq xyReq) {
        // Stored before either UI opens because payStatus reads its callback later. A second
        // sendReq replaces it for any UI still open.
        this.xyReq = xyReq;
        if (xyReq.getPayOption() == XYReq.PayOption.HTML) {
            StringBuilder url = new StringBuilder();
            url.append(ApiConstant.HOST_PAY + "pay-gateway/gatewayH5Action_payMode");
            if (xyReq.getPayInfo() != null) {
                try {
                    // PayInfo travels as URL-encoded JSON in the reqJson parameter. With no
                    // PayInfo, the bare gateway address is loaded.
                    url.append("?reqJson=");
                    url.append(URLEncoder.encode(GsonUtil.bean2Json(xyReq.getPayInfo()), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            LOG.i(TAG, url.toString());
            final WebViewDialog webViewDialog = new WebViewDialog(mContext);
            webViewDialog.setUrl(url.toString());
            webViewDialog.setPayCallback(new WebViewDialog.PayCallback() {
                @Override
                public void payCallback(int code, String message) {
                    payStatus(code, message);
                    LOG.i(TAG, "setPayCallback code->");
                    // Only success closes the page; failure and cancel codes are forwarded but
                    // leave it open.
                    if(code == XYReq.XYAPI_PAYSUCCESS){
                        webViewDialog.dismiss();
                    }
                }
            });
            webViewDialog.show();

        }else if(xyReq.getPayOption() == XYReq.PayOption.TV){
            TVPayWindow tvPayWindow =new TVPayWindow(mContext);
            tvPayWindow.setPayInfo(xyReq.getPayInfo());
            tvPayWindow.setXyapi(this);
            tvPayWindow.show();
        }
    }


    protected void payStatus(int code, String orderNo) {
        if(xyReq.getCallback() != null){
            xyReq.getCallback().payCallback(code,orderNo);
        }
    }
}
