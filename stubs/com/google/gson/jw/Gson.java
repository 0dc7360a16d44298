// Stand-in for the copy of Gson relocated to com.google.gson.jw (only fragments of it are in the
// tree): it hands on to Gson.
package com.google.gson.jw;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
