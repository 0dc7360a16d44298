// Stand-in for the JMessage IM SDK's internal event bus (the SDK is not rebuilt here): it hands
// each event to the receivers registered with JMessageClient.
package cn.jpush.im.android.eventbus;

import cn.jpush.im.android.api.JMessageClient;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        JMessageClient.postEvent(event);
    }
}
