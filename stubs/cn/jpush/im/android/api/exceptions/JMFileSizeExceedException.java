// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a file too large to send.
package cn.jpush.im.android.api.exceptions;

public class JMFileSizeExceedException extends Exception {
    public JMFileSizeExceedException(String message) {
        super(message);
    }
}
