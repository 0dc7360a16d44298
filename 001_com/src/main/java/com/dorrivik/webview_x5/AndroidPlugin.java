/*
 * Bridges a Unity game to an X5 WebView hosted in a separate WebViewActivity. The host activity is
 * looked up by reflection from UnityPlayer.currentActivity, and call() sends messages back through
 * UnitySendMessage. show, hide, loadUrl and close each post their work to the UI thread. show
 * drives init, which launches WebViewActivity once and then retries every 50 ms until that
 * activity's static instance exists. Only then does it build the view and load any URL remembered
 * by loadUrl.
 */
package com.dorrivik.webview_x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorrivik.webview_x5.utils.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidPlugin{
    public Activity activity;
    public WebViewActivity webViewActivity;
    private X5WebView _webView;
    private boolean starting;

    /**
     * Resolves the activity lazily through reflection and caches it. Lookup failures are
     * swallowed, leaving the field null so the next call tries again.
     */
    public Activity getActivity() {
        if (activity == null)
        {
            try {
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                activity = (Activity) classtype.getDeclaredField("currentActivity").get(classtype);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }
        }
        return activity;
    }

    /**
     * Reports false if any reflection step fails and true once the message has been sent. Because
     * UnitySendMessage is static, the receiver passed to invoke is ignored.
     */
    public boolean call(String gameObjectName, String functionName, String args) {
        try {
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = classtype.getMethod("UnitySendMessage", new Class[]{String.class,String.class,String.class});
            method.invoke(classtype, new Object[]{gameObjectName, functionName, args});
        }catch (ClassNotFoundException e){
            return false;
        }catch (NoSuchMethodException e){
            return false;
        }catch (IllegalAccessException e){
            return false;
        }catch (InvocationTargetException e){
            return false;
        }
        return true;
    }

    /**
     * Keeps navigation inside this view by loading every requested URL itself and returning true.
     */
    private WebViewClient client = new WebViewClient()
    {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    /*
    *初始化Webview控件
     */

    @SuppressLint("SetJavaScriptEnabled")
    private void init(){
        // Does nothing once the view exists, so repeated show calls reuse it.
        if (_webView == null)
        {
            if(WebViewActivity.webViewActivity == null){
                // The starting flag stops a second launch of WebViewActivity while an earlier
                // launch is still pending.
                if (!starting) {
                    starting = true;
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    getActivity().startActivity(intent);
                }
                return;
            }
            // Clears the flag once the activity is available, so a later rebuild after close can
            // launch it again.
            starting = false;
            webViewActivity = WebViewActivity.webViewActivity;

            _webView = new X5WebView(webViewActivity, null);
            _webView.setWebViewClient(client);
            // Applies a URL that loadUrl recorded before the view existed.
            if (_url != null) {
                _webView.loadUrl(_url);
            }
        }
    }

    /*
    *显示webview
    *@top webview距离app界面顶部的距离
    *@bottom webview距离app界面底部的距离
    *@left webview距离app界面左边的距离
    *@right webview距离app界面右边的距离
     */
    int _top, _bottom, _left, _right;
    /**
     * Margins are stored before posting, so every retry of the runnable uses the latest values.
     */
    public void show(int top, int bottom, int left, int right){
        this._top = top;
        this._bottom = bottom;
        this._left = left;
        this._right = right;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init();
                Log.i("webViewActivity", String.valueOf(webViewActivity == null));
                if (_webView == null) {
                    // WebViewActivity is still starting
                    getActivity().getWindow().getDecorView().postDelayed(this, 50);
                    return;
                }

                // Adds the view to the activity only once; a view that already has a parent cannot
                // be added again.
                if (_webView.getParent() == null) {
                    webViewActivity.addContentView(_webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                _webView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams lp = _webView.getLayoutParams();
                WindowManager wm = getActivity().getWindowManager();
                int screenW = wm.getDefaultDisplay().getWidth();
                int screenH = wm.getDefaultDisplay().getHeight();

                // Size is the screen minus the margins. For example, on a 1080x1920 screen with
                // left 20, right 20, top 100 and bottom 0, the view is 1040x1820 placed at (20,
                // 100).
                lp.width = screenW - _left - _right;
                lp.height = screenH - _top - _bottom;

                _webView.setX(_left);
                _webView.setY(_top);
                _webView.setLayoutParams(lp);
            }
        });

    }

    /**
     * GONE keeps the view attached, so a later show only has to make it visible again.
     */
    public void hide(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_webView == null)
                {
                    Log.i("ULiteWebView","hide _webview is null");
                }
                else
                {
                    _webView.setVisibility(View.GONE);
                }
            }
        });
    }

    String _url;
    /**
     * Remembers the URL first, so init can load it if the view has not been built yet; until then
     * the runnable only logs.
     */
    public void loadUrl(String url){
        _url = url;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_webView == null)
                {
                    Log.i("ULiteWebView","loadUrl _webview is null");
                }
                else
                {
                    _webView.loadUrl(_url);
                }
            }
        });
    }

    /*
    *关闭webview控件
     */
    private void destroy(){
        // Finishes the hosting activity and destroys the view. Nulling the field makes the next
        // show go through init and start a fresh activity.
        if(_webView != null){
            webViewActivity.finish();
            _webView.destroy();
            _webView = null;
        }
    }
    public void close(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    String _gameObjectName;
    String _callJsFunName;
    String _callJsParams;

}
