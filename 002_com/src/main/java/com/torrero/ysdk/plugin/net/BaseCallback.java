/*
 * Base OkHttpUtils callback that reads each response as a string and routes completion into the
 * one-argument onResponse and onError hooks that subclasses implement. A Handler on the main
 * looper carries out every UI effect, error toasts and the loading dialog, so they work whatever
 * thread the callback runs on. The loading dialog appears only when needShowLoading returns true,
 * and only after a one-second delay that completion cancels, so fast requests never show it.
 */
package com.torrero.ysdk.plugin.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrero.ysdk.plugin.SDKCoreImpl;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ToastUtil;
import com.torrero.ysdk.plugin.window.LoadingIndicator;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallback extends Callback<String> {
    protected static final String TAG = "Callback";

    private static final int ERROR_CODE = 100;//返回数据错误

    private static final int SHOW_LOADING = 101;

    private static final int DISMISS_LOADING = 102;

    static final int TK_EMPTY = 2004;//userTk为空

    static final int TK_NO_EXIT = 2005;//userTk 不存在

    private LoadingIndicator loadingIndicator;
    /**
     * Runs on the main looper, so loadingIndicator is only touched from the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR_CODE:
                    String name = (String) msg.obj;
                    ToastUtil.show(SDKCoreImpl.getInstance().getApplication(), name);
                    break;
                case SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case DISMISS_LOADING:
                    dismissLoading();
                    break;
            }
        }
    };

    @Override
    public void onBefore(Request request, int id) {
        LOG.i(TAG, request.url().toString());
        LOG.i(TAG, request.headers().toString());
        super.onBefore(request, id);
        if (needShowLoading()) {
            // The one-second delay means requests that finish sooner never show the dialog,
            // because emptyMessage removes the pending message.
            handler.sendEmptyMessageDelayed(SHOW_LOADING, 1000);
        }
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String content = "";
        // A non-2xx status or a missing body yields "", which still reaches onResponse, not
        // onError.
        if (response.isSuccessful() && response.body() != null) {
            content = response.body().string();
        }
        LOG.i(TAG, "content:" + content);
        return content;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The pending loading message must be cleared on both the error and the success path, or
        // the dialog could appear after completion and never close.
        emptyMessage();
        onError(e);
    }

    @Override
    public void onResponse(String response, int id) {
        emptyMessage();
        onResponse(response);
    }

    public abstract void onResponse(String response);

    public void onError(Exception e) {
        LOG.i(TAG, "onError->" + e.getMessage());
        e.printStackTrace();
    }

    /**
     * 是否需要显示 Loading
     */
    public boolean needShowLoading() {
        return false;
    }

    /**
     * errorCode is ignored; only msg is shown, as a toast on the main thread.
     */
    public void sendError(int errorCode, String msg) {
        Message message = new Message();
        message.what = ERROR_CODE;
        message.obj = msg;
        handler.sendMessage(message);
    }

    void emptyMessage() {
        handler.removeMessages(SHOW_LOADING);
        handler.sendEmptyMessage(DISMISS_LOADING);
    }

    private void showLoadingDialog() {
        // Any dialog still showing is dismissed first, so repeated show messages never stack
        // dialogs.
        if (loadingIndicator != null && loadingIndicator.isShowing()) {
            loadingIndicator.dismiss();
        }
        loadingIndicator = new LoadingIndicator(SDKCoreImpl.getInstance().getActivity());
        loadingIndicator.show();
    }

    private void dismissLoading() {
        if (loadingIndicator != null && loadingIndicator.isShowing()) {
            loadingIndicator.dismiss();
        }
    }
}
