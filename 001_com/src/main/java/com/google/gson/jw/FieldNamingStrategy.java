package com.google.gson.jw;

import java.lang.reflect.Field;

/**
 * 从类的字段中确定JSON的名字
 */

public interface FieldNamingStrategy {

    /**
     * 返回字段相应的转换后的JSON名字
     */
	public String translateName(Field f);

}
