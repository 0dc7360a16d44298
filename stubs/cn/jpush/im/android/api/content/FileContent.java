// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a file to send, at most
// MAX_SIZE bytes.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;

public class FileContent extends MediaContent {
    public static final long MAX_SIZE = 100L * 1024 * 1024;

    private final String fileName;

    public FileContent(File file, String fileName) throws FileNotFoundException, JMFileSizeExceedException {
        super(file);
        if (file.length() > MAX_SIZE) {
            throw new JMFileSizeExceedException(file + " is larger than " + MAX_SIZE + " bytes");
        }
        this.fileName = fileName;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.file;
    }
}
