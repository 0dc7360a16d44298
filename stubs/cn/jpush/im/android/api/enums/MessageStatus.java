// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here).
package cn.jpush.im.android.api.enums;

/**
 * Only three states exist here; the SDK enum also has states such as created, send_going and
 * send_fail.
 */
public enum MessageStatus {
    send_success, receive_success, receive_fail
}
