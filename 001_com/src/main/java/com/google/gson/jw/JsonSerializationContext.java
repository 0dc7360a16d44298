/*
 * Context given to serializers so they can serialize nested objects, optionally with an explicit
 * type.
 */
package com.google.gson.jw;

import java.lang.reflect.Type;

/**
 * JsonSerializers序列化的上下文
 */

public interface JsonSerializationContext {

	public JsonElement serialize(Object src);

	public JsonElement serialize(Object src, Type typeOfSrc);
    
}
