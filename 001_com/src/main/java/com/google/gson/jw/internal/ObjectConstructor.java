package com.google.gson.jw.internal;

/**
 * The factory is generic, so callers get a T without casting.
 */
public interface ObjectConstructor<T> {

    /**
     * Returns a new instance.
     */
    public T construct();
}
