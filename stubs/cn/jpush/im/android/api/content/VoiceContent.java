// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a voice recording to send.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends MediaContent {
    private final int duration;

    public VoiceContent(File voice, int duration) throws FileNotFoundException {
        super(voice);
        this.duration = duration;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
