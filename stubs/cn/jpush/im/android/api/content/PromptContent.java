// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a line the SDK shows in a
// conversation, such as "a message was taken back".
package cn.jpush.im.android.api.content;

import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {
    private final String promptText;

    public PromptContent(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.prompt;
    }

    @Override
    public String toJson() {
        return JSONObject.quote(promptText);
    }
}
