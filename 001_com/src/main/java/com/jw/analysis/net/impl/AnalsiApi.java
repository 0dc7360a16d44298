/*
 * Sends statistics requests to one server as asynchronous OkHttp POSTs. Log uploads go as raw
 * bytes, and the other two requests go as form fields. All three share one client and one callback
 * path. Every endpoint URL is built from HOST when the class loads, so changing HOST afterwards
 * does not move them.
 */
package com.jw.analysis.net.impl;

import android.content.Context;

import com.jw.analysis.net.AnalysiTaskCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 统计服务器接口：日志上传、崩溃上传、在线参数。回调在网络线程上
 */
public class AnalsiApi {
    /**
     * 统计服务器，系统属性 AnalsiApi.HOST 可以指向别的地址
     */
    public static String HOST = System.getProperty("AnalsiApi.HOST", "http://analysis.vendor.example/");
    public static final String POST_ANALYSIS_LOG = HOST + "analysis/postLog";
    public static final String POST_STACK_TRACE = HOST + "analysis/postStackTrace";
    public static final String GET_ONLINE_CONFIG = HOST + "analysis/onlineConfig";

    private static AnalsiApi instance;
    /**
     * One client serves all calls, so connections are pooled. A call that takes more than 10 s to
     * connect or 20 s to read ends in onError(-1).
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Lazily creates one shared instance. It is synchronized so that two threads racing on first
     * use get the same object.
     */
    public static synchronized AnalsiApi getInstance(Context context) {
        if (instance == null) {
            instance = new AnalsiApi();
        }
        return instance;
    }

    /**
     * gzip 压缩的日志
     */
    public void postAnalysisLog(byte[] data, AnalysiTaskCallback<String> callback) {
        // A null array is sent as an empty body, so the server still receives a request.
        post(POST_ANALYSIS_LOG, RequestBody.create(MediaType.parse("application/octet-stream"), data == null ? new byte[0] : data), callback);
    }

    public void postStackTrance(Map<String, String> params, AnalysiTaskCallback<String> callback) {
        post(POST_STACK_TRACE, form(params), callback);
    }

    public void getOnlineConfig(Map<String, String> params, AnalysiTaskCallback<String> callback) {
        post(GET_ONLINE_CONFIG, form(params), callback);
    }

    /**
     * Null values become empty strings because FormBody needs non-null values. The map itself must
     * not be null.
     */
    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return body.build();
    }

    private void post(String url, RequestBody body, final AnalysiTaskCallback<String> callback) {
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread. Callers
        // must switch threads before touching the UI.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts carry no HTTP status, so -1 marks them.
                callback.onError(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // Any 2xx reply counts as success, and the whole body is read into a
                        // string here.
                        callback.onSuccess(response.body().string());
                    } else {
                        callback.onError(response.code());
                    }
                } finally {
                    // Closing in finally frees the connection even when the callback throws.
                    response.close();
                }
            }
        });
    }
}
