package com.google.gson.jw;

import java.lang.reflect.Type;

/**
 * 反序列化接口
 */

public interface JsonDeserializer<T> {
    /**
     * 从JSON的元素集合中转换以获得相应类型的对象。
     */
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
