// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a custom message's body,
// the key/value pairs the sender gave, as text.
package cn.jpush.im.android.api.content;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setAllValues(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            values.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }

    @Override
    public String toJson() {
        return new JSONObject(values).toString();
    }
}
