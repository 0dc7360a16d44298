// Stand-in for the copy of Gson that the JPush/JMessage SDK carries under its own package: it
// hands on to Gson.
package com.google.gson.jpush;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
