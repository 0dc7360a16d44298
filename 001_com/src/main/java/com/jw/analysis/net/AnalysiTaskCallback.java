/*
 * Result sink that every AnalsiApi request reports to, called on the network thread.
 */
package com.jw.analysis.net;

/**
 * 统计接口的结果：onSuccess 收到回复正文；onError 收到 HTTP 状态码，连不上时为 -1
 */
public abstract class AnalysiTaskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(int code);
}
