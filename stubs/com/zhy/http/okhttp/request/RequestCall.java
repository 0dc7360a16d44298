// Stand-in for okhttputils' RequestCall (a small HTTP helper library that no registry serves
// here): runs a built request on okhttp3 and hands the outcome to the Callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Ids are always 0 here, where the real library passes the id set on the builder,
                // and no onAfter hook is ever called.
                callback.onBefore(request, 0);
                OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(final Call call, final IOException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e, 0);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, Response response) {
                        try {
                            // Success is decided by isSuccessful alone here; the real library asks
                            // the Callback's validateReponse.
                            if (!response.isSuccessful()) {
                                throw new IOException("request failed, response's code is : " + response.code());
                            }
                            final T result = callback.parseNetworkResponse(response, 0);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, 0);
                                }
                            });
                        } catch (final Exception e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(call, e, 0);
                                }
                            });
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }
}
