// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a text message's body.
package cn.jpush.im.android.api.content;

import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }

    @Override
    public String toJson() {
        return JSONObject.quote(text);
    }
}
