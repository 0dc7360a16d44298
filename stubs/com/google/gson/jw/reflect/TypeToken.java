// Stand-in for the copy of Gson relocated to com.google.gson.jw (only fragments of it are in the
// tree): the type argument of an anonymous subclass, as Gson's TypeToken takes it.
package com.google.gson.jw.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
