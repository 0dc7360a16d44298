/*
 * A WebView subclass, inflated from layout XML, that turns on JavaScript and lets scripts open new
 * windows on their own as soon as it is constructed.
 */
package com.dorrivik.webview_x5.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 打开 JavaScript 的 X5 WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
