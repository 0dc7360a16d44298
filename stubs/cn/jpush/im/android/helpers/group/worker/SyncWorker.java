// Stand-in for the JMessage IM SDK's internal list sync (the SDK is not rebuilt here): reads a
// batch of list events, then applies it.
package cn.jpush.im.android.helpers.group.worker;

import cn.jpush.im.api.BasicCallback;

public interface SyncWorker {
    void prepare();

    void handle(BasicCallback callback);
}
