/*
 * Lets callers supply their own object creation for a type during conversion.
 */
package com.google.gson.jw;

import java.lang.reflect.Type;

/**
 * 类的实例创建接口，当类对象实例被创建用于转换的时候。
 */
public interface InstanceCreator<T> {
    public T createInstance(Type type);
}
