/*
 * All calls share one Gson instance, which can be used from several threads.
 */
package com.torrero.ysdk.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String bean2Json(Object bean) {
        return gson.toJson(bean);
    }
}
