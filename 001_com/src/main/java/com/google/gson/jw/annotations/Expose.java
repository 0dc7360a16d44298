/*
 * Field annotation kept at runtime so reflection can read it; serialize and deserialize both
 * default to true, so a bare annotation leaves the field included both ways.
 */
package com.google.gson.jw.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)			//表示注解的对象（字段）
@Retention(RetentionPolicy.RUNTIME) // 运行时获取到
public @interface Expose {
	/**
	 * 描述字段是否参与序列化的过程。true表示参与序列化，fasle表示不参与序列化
	 */
	public boolean serialize() default true;

	/**
	 * 描述字段是否参与反向序列化的过程。true表示参与反向序列化，fasle表示不参与反向序列化
	 */
	public boolean deserialize() default true;
}
