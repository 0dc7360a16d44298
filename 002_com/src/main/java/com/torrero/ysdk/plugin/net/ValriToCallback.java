/*
 * Callback that converts the response string into the subclass's type argument with Gson and
 * passes it to onResponse(T).
 */
package com.torrero.ysdk.plugin.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ValriToCallback<T> extends StringCallback {

    @Override
    public void onResponse(String response) {
        try {
            Gson gson = new Gson();
            // T is read from the runtime class's direct superclass, so subclasses must directly
            // extend ValriToCallback with a concrete type; otherwise the cast fails and the
            // exception goes to onError.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Empty or two-character bodies such as {} are reported with a toast instead of being
            // parsed.
            if (TextUtils.isEmpty(response) || response.length() <= 2) {
                sendError(200, "Gson转换异常：" + response);
            } else {
                T t = gson.fromJson(response, type);
                onResponse(t);
            }
        } catch (Exception e) {
            onError(e);
        }

    }

    public abstract void onResponse(T response);
}
