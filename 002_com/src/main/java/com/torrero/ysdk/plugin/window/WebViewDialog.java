/*
 * Shows payment pages in a Tencent X5 WebView dialog and reports the result to a PayCallback.
 * setUrl stores the URL, and it is loaded in onShow, or at once if the dialog is already showing.
 * loadUrl hands weixin and alipays scheme links to an external app and loads everything else in
 * the WebView with a fixed Referer header, and every in-page navigation also goes through it. Page
 * scripts reach the host through the AndroidtoJs bridge named youhao, whose result code is turned
 * into an int. Back walks the page history, except on two result pages or on the first page, where
 * it reports a cancel and closes.
 */
package com.torrero.ysdk.plugin.window;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.torrero.ysdk.plugin.jsinterface.AndroidtoJs;
import com.torrero.ysdk.plugin.model.H5PayResult;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.pay.XYReq;

import java.util.HashMap;
import java.util.Map;

public class WebViewDialog extends BaseDialog {
    private static final String TAG = "WebViewDialog";
    /**
     * Set through setUrl, possibly before the dialog is shown, and read by the show listener.
     */
    private String url;
    private WebView webview;
    /**
     * Optional receiver of pay results from the bridge and of back-key cancellations; while it is
     * null, both are dropped.
     */
    private PayCallback payCallback;

    public WebViewDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_layout_user_mall_dialog");
    }

    @Override
    public void initView(View rooView) {
        webview = (WebView) findViewById(getId("wb"));
        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        AndroidtoJs androidtoJs = new AndroidtoJs(getContext());
        androidtoJs.setH5PayCallback(new AndroidtoJs.H5PayCallback() {
            @Override
            public void payResult(H5PayResult result) {
                if (null != payCallback) {
                    // XYReq.XYAPI_PAYFAILED is the fallback whenever the page's code is null or
                    // not an integer; for example, a code of "ok" is reported as a failure along
                    // with the page's message.
                    int code = XYReq.XYAPI_PAYFAILED;
                    try {
                        code = Integer.valueOf(result.getCode());
                    } catch (NumberFormatException e) {
                    }
                    payCallback.payCallback(code, result.getMessage());
                }
            }
        });
        // Page scripts must use the name youhao to reach the bridge and its pay-result callback.
        webview.addJavascriptInterface(androidtoJs, "youhao");

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation goes through loadUrl, so payment-app schemes are handed off and
                // in-page links also carry the Referer header; returning true stops the WebView
                // from loading the URL by itself.
                loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Loading waits for the dialog to show so that a URL set earlier is used; url must
                // be set by this point, because loadUrl calls startsWith on it.
                loadUrl(url);
            }
        });
    }


    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here. When there is history, a URL containing either
        // result-page marker makes back report a cancel and close the dialog; any other page goes
        // back one step, and the key is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                LOG.i(TAG, "onKeyDown:" + webview.getUrl());
                if (webview.getUrl().contains("gatewayH5Action_payStatus")
                        || webview.getUrl().contains("alipay_exterface_invoke_assign_target")) {
                    cancle();
                    dismiss();
                } else {
                    webview.goBack();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && !webview.canGoBack()) {
                cancle();
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Sends XYReq.XYAPI_PAYCANCLE to the callback; the back-key paths call it just before dismiss.
     */
    private void cancle() {
        if (null != payCallback) {
            payCallback.payCallback(XYReq.XYAPI_PAYCANCLE, "取消支付");
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * When the dialog is already visible the new URL loads at once; otherwise onShow loads it
     * later.
     */
    public void setUrl(String url) {
        this.url = url;
        if (isShowing()) {
            loadUrl(url);
        }
    }

    private void loadUrl(String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The same Referer header goes with every load made inside the WebView.
        extraHeaders.put("Referer", "http://pay.example");
        LOG.i(TAG, "url:" + url);
        // Links starting with weixin or alipays open as ACTION_VIEW intents in the matching app;
        // if no app can handle them, a toast appears and the WebView stays on its current page.
        if (url.startsWith("weixin") || url.startsWith("alipays")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(getContext(), "未安装对应的支付应用");
            }
        } else {
            webview.loadUrl(url, extraHeaders);
        }
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public interface PayCallback {
        void payCallback(int code, String message);
    }
}
