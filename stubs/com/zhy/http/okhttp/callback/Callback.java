// Stand-in for okhttputils' Callback (a small HTTP helper library that no registry serves here):
// onBefore and the result methods run on the main thread, parseNetworkResponse on the network
// thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /**
     * The real Callback also has onAfter and inProgress; here neither exists.
     */
    public void onBefore(Request request, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
