// Stand-in for the JMessage IM SDK's internal protocol (the SDK and its IM connection are not
// rebuilt here): a chat message from the server, with its body JSON, its sending options and how
// it is to be announced.
package cn.jpush.im.android.protocol.packet.chat;

import com.google.protobuf.ByteString;

public class ChatMessagePacket {
    protected long fromUid;
    protected long ctime;
    protected long msgId;
    protected final Options options = new Options();
    protected final MessageBody messageBody = new MessageBody();

    public long getFromUid() {
        return fromUid;
    }

    public long getCtime() {
        return ctime;
    }

    public long getMsgId() {
        return msgId;
    }

    public Options getOptions() {
        return options;
    }

    public MessageBody getMessageBody() {
        return messageBody;
    }

    public static class Options {
        protected boolean noNotification;

        public boolean getNoNotification() {
            return noNotification;
        }
    }

    public static class MessageBody {
        protected ByteString content = ByteString.EMPTY;
        protected final Notification notification = new Notification();

        public ByteString getContent() {
            return content;
        }

        public Notification getNotification() {
            return notification;
        }
    }

    public static class Notification {
        protected boolean enabled;
        protected ByteString title = ByteString.EMPTY;
        protected ByteString text = ByteString.EMPTY;
        protected ByteString atPrefix = ByteString.EMPTY;

        public boolean getEnabled() {
            return enabled;
        }

        public ByteString getTitle() {
            return title;
        }

        public ByteString getText() {
            return text;
        }

        public ByteString getAtPrefix() {
            return atPrefix;
        }
    }
}
