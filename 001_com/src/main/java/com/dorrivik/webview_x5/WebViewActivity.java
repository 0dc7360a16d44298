/*
 * Publishes the most recently created instance in a static field, so other code can reach this
 * page without being handed a reference.
 */
package com.dorrivik.webview_x5;

import android.app.Activity;
import android.os.Bundle;

/**
 * 承载 X5WebView 的透明页面，AndroidPlugin 把网页加在它上面
 */
public class WebViewActivity extends Activity {
    public static WebViewActivity webViewActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced this one, and clearing only our own entry
        // keeps that newer reference.
        if (webViewActivity == this) {
            webViewActivity = null;
        }
    }
}
