package com.google.gson.jw.internal;

import com.google.gson.jw.stream.JsonReader;

import java.io.IOException;

/**
 * Provides internal methods that can be called by other internal Gson classes. Other library
 * classes shouldn't use this class.
 */
public abstract class JsonReaderInternalAccess {

    /**
     * This is non-final with no initializer, so it stays null until something assigns it.
     */
    public static JsonReaderInternalAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
