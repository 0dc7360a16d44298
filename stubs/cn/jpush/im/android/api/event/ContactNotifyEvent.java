// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a friend request, answer or
// removal.
package cn.jpush.im.android.api.event;

/**
 * Fields can be set through the Builder but never read back in this stub; the SDK event has
 * getters such as getFromUsername.
 */
public class ContactNotifyEvent {
    private long cTime;
    private String desc;
    private long eventId;
    private int eventType;
    private int extra;
    private long gid;
    private int returnCode;
    private String fromUsername;
    private String fromUserAppKey;

    public static class Builder {
        private final ContactNotifyEvent event = new ContactNotifyEvent();

        public Builder setcTime(long cTime) {
            event.cTime = cTime;
            return this;
        }

        public Builder setDesc(String desc) {
            event.desc = desc;
            return this;
        }

        public Builder setEventId(long eventId) {
            event.eventId = eventId;
            return this;
        }

        public Builder setEventType(int eventType) {
            event.eventType = eventType;
            return this;
        }

        public Builder setExtra(int extra) {
            event.extra = extra;
            return this;
        }

        public Builder setGid(long gid) {
            event.gid = gid;
            return this;
        }

        public Builder setReturnCode(int returnCode) {
            event.returnCode = returnCode;
            return this;
        }

        public Builder setFromUsername(String fromUsername) {
            event.fromUsername = fromUsername;
            return this;
        }

        public Builder setfromUserAppKey(String fromUserAppKey) {
            event.fromUserAppKey = fromUserAppKey;
            return this;
        }

        public ContactNotifyEvent build() {
            return event;
        }
    }
}
