// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): the answer to a user lookup.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    protected final boolean runOnMainThread;

    /**
     * Only this flag constructor exists here; the SDK also has a no-argument constructor, whose
     * result is delivered on the main thread.
     */
    public GetUserInfoCallback(boolean runOnMainThread) {
        this.runOnMainThread = runOnMainThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
