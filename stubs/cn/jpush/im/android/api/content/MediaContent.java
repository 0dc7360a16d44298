// Stand-in for the JMessage IM SDK (an IM service, not rebuilt here): a message body that is a
// local file; the file must exist.
package cn.jpush.im.android.api.content;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class MediaContent extends MessageContent {
    protected final File file;

    protected MediaContent(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        this.file = file;
    }

    @Override
    public String toJson() {
        return JSONObject.quote(file.getAbsolutePath());
    }
}
