/*
 * Thin wrappers over one shared Gson instance for converting beans and lists to and from JSON.
 * Only parseJsonToBean catches parse errors; the other methods let Gson's exceptions reach the
 * caller.
 */
package com.torrero.ysdk.plugin.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String bean2Json(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> json2List(String json, TypeToken<List<T>> type) {
        return gson.fromJson(json, type.getType());
    }

    public static List<String> json2List(String json) {
        // The anonymous TypeToken subclass keeps List<String> past erasure, so Gson builds String
        // elements.
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * 解析失败或为空时返回 null
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
