// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here).
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, file, custom, prompt, eventNotification, unknown
}
