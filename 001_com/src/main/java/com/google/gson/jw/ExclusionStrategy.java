package com.google.gson.jw;

/**
 * 定义了类对象的哪些字段和类型应该跳过Gson序列化字段
 */

public interface ExclusionStrategy {
    /**
     * 是否跳过某个类
     */
    public boolean shouldSkipClass(Class<?> clazz);

    /**
     * 是否跳过某个字段
     */
    public boolean shouldSkipField(FieldAttributes f);
}
