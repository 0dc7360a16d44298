/*
 * Runtime-retained field annotation carrying two required strings, value and parent.
 */
package com.google.gson.jw.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)			//表示注解的对象（字段）
@Retention(RetentionPolicy.RUNTIME) // 运行时获取到
public @interface NestedName {

    public String value();			//代表传输时的name

    /**
     * This member has no default, so every use must set parent as well as value.
     */
    public String parent();
}
