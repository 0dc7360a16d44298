package com.google.gson.jw;

import java.lang.reflect.Type;

/**
 * JsonDeserializers反序列化的上下文
 */

public interface JsonDeserializationContext {

	/**
     * 从JSON的元素集合中转换以获得相应类型的对象。
     */
    public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
	
	
}
