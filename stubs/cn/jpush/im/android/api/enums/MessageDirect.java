// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here).
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
