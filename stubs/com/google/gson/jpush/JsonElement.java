// Stand-in for the copy of Gson that the JPush/JMessage SDK carries under its own package: a
// piece of JSON, kept as its text.
package com.google.gson.jpush;

public class JsonElement {
    private final String json;

    public JsonElement(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
