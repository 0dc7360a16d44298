// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): what a message carries,
// with the extras the app adds to it.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;
import com.google.gson.jpush.JsonElement;

public abstract class MessageContent {
    protected final Map<String, Object> extras = new HashMap<>();

    public abstract ContentType getContentType();

    public abstract String toJson();

    public void setStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setBooleanExtra(String key, Boolean value) {
        extras.put(key, value);
    }

    public void setNumberExtra(String key, Number value) {
        extras.put(key, value);
    }

    public void setExtras(Map<String, String> values) {
        extras.putAll(values);
    }

    /** The content a received message body holds, in the form toJson writes; null for other kinds. */
    public static MessageContent fromJson(JsonElement body, ContentType type) {
        try {
            return read(new JSONTokener(body.toString()).nextValue(), type);
        } catch (JSONException | ClassCastException e) {
            return null;
        }
    }

    private static MessageContent read(Object value, ContentType type) throws JSONException {
        switch (type) {
            case text:
                return new TextContent((String) value);
            case prompt:
                return new PromptContent((String) value);
            case custom:
                JSONObject object = (JSONObject) value;
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, object.getString(key));
                }
                CustomContent content = new CustomContent();
                content.setAllValues(values);
                return content;
            default:
                return null;
        }
    }
}
