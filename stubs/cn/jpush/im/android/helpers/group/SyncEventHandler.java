// Stand-in for the JMessage IM SDK's internal sync base (the SDK is not rebuilt here): a handler
// of one kind of event the server syncs, first read, then acted on.
package cn.jpush.im.android.helpers.group;

import java.util.List;

import cn.jpush.im.api.BasicCallback;

public abstract class SyncEventHandler<T> {
    protected abstract void onSyncEvent(String exceptionMessage, List<T> events, int base, boolean fromServer);

    protected abstract void handleSyncEvents(List<T> events, boolean fromServer, BasicCallback callback);
}
