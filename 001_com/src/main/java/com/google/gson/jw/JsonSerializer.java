/*
 * Custom conversion of one type into a JsonElement, using the context for nested values.
 */
package com.google.gson.jw;

import java.lang.reflect.Type;

/**
 * 序列化接口
 */

public interface JsonSerializer<T> {
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
