/*
 * Callback interface through which JavaScript interaction reports a call, passing a single string
 * tag.
 */
package com.dorrivik.webview_x5.utils;

/**
 * 与js交互时用到的方法在该接口中
 */

public interface WebViewJavaScriptFunction {
	
	public void onJsFunctionCalled(String tag);

}
