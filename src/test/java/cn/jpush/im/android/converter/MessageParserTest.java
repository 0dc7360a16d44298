/*
 * Feeds MessageParser.buildMessage one received text message as JSON and checks which conversation
 * the result is filed under. The parse helper varies only the protocol version, target type and
 * target ID, while the sender fields, body, create time and server message ID stay fixed. That way
 * each test isolates one rule: a single chat belongs to its sender, an empty target type counts as
 * single, and an unknown version or a non-numeric group ID yields null.
 */
package cn.jpush.im.android.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.conversation.ConversationMessage;

/**
 * MessageParser is one of the cn/ classes that loads here; its reading of a server message. A bare
 * Application: the app's own would read the URL settings before the tests of the app start the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageParserTest {
    /**
     * The version goes into the JSON unquoted, as a number, while target type and ID are quoted,
     * so callers must pass strings without quotes or backslashes.
     */
    private static ConversationMessage parse(String version, String targetType, String targetId) {
        String json = "{\"version\":" + version + ",\"targetType\":\"" + targetType + "\",\"targetID\":\"" + targetId
                + "\",\"fromID\":\"alice\",\"fromAppKey\":\"key-a\",\"fromName\":\"Alice\",\"typeString\":\"text\",\"msgBody\":\"hi\"}";
        // Direction receive, create time 1000 and server message ID 77 come from the arguments
        // rather than the JSON, and the first test reads them back.
        return MessageParser.buildMessage(json, MessageDirect.receive, 1000L, 77L, 0, 0L, null, false);
    }

    @Test
    public void aReceivedSingleMessageBelongsToTheConversationWithItsSender() {
        ConversationMessage message = parse("1", "single", "me");

        // The message was addressed to "me", yet its target becomes the sender alice with her app
        // key and name, because a received single message is filed under whoever sent it.
        assertEquals("alice", message.getTargetID());
        assertEquals("key-a", message.getTargetAppKey());
        assertEquals("Alice", message.getTargetName());
        assertEquals("hi", ((TextContent) message.getContent()).getText());
        assertEquals(77L, message.getServerMessageId().longValue());
        assertEquals(1000L, message.getCreateTime());
    }

    @Test
    public void aReceivedMessageWithNoTargetTypeIsASingleChatWithItsSender() {
        ConversationMessage message = parse("1", "", "me");

        assertEquals(ConversationType.single, message.getTargetType());
        assertEquals("alice", message.getTargetID());
    }

    @Test
    public void anotherVersionOrAGroupThatIsNoNumberIsRefused() {
        // Version 2 is refused even with a valid single target, and "friends" is refused because a
        // group target must be a number.
        assertNull(parse("2", "single", "me"));
        assertNull(parse("1", "group", "friends"));
    }
}
