// Stand-in for the JMessage IM SDK's internal JSON helper (the SDK is not rebuilt here): it hands
// on to Gson.
package cn.jpush.im.android.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    /** The object the text holds, or null when it is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.warn("JsonUtil", e.toString());
            return null;
        }
    }
}
