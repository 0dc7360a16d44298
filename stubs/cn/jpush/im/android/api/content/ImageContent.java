// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a picture to send.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MediaContent {
    public ImageContent(File image) throws FileNotFoundException {
        super(image);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
