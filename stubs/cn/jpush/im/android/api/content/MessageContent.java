// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): what a message carries.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    public abstract ContentType getContentType();

    public abstract String toJson();
}
