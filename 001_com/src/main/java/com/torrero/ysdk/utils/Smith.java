/*
 * The Field is looked up on the first get or set by walking from the target's runtime class up to
 * Object; it is made accessible and cached. The nearest declaration wins when a subclass and a
 * superclass both declare the name.
 */
package com.torrero.ysdk.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes a field of an object by name, looking in the object's class and its
 * superclasses.
 */
public class Smith<T> {
    private final Object target;
    private final String fieldName;
    private Field field;

    public Smith(Object target, String fieldName) {
        this.target = target;
        this.fieldName = fieldName;
    }

    private Field field() throws NoSuchFieldException {
        if (field == null) {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            // Reached only when no class in the chain declares the name; nothing is cached, so
            // each later call searches again.
            throw new NoSuchFieldException(fieldName);
        }
        return field;
    }

    @SuppressWarnings("unchecked")
    public T get() throws NoSuchFieldException, IllegalAccessException {
        return (T) field().get(target);
    }

    public void set(T value) throws NoSuchFieldException, IllegalAccessException {
        field().set(target, value);
    }
}
