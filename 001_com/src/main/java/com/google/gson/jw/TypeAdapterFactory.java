/*
 * Factory that supplies a TypeAdapter for a requested type token, given the Gson instance.
 */
package com.google.gson.jw;

import com.google.gson.jw.reflect.TypeToken;

public interface TypeAdapterFactory {
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
