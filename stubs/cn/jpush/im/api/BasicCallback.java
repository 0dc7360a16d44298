// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): the result of a call,
// 0 for success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
