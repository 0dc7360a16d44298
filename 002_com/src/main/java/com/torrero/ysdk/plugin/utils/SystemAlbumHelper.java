/*
 * Singleton that starts either the gallery picker or the camera from the Activity given to init,
 * then turns the result into a file path for the single SelectListener. The host Activity must
 * forward its onActivityResult here, because the request codes are what tell the two flows apart.
 * init must run before either getImage call, and the listener must be set before the result
 * arrives.
 */
package com.torrero.ysdk.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图或拍照，结果以本地文件路径交给 SelectListener
 */
public class SystemAlbumHelper {
    public static final int REQUEST_ALBUM = 0x5a01;
    public static final int REQUEST_CAMERA = 0x5a02;

    private static SystemAlbumHelper instance;
    private Activity activity;
    private SelectListener selectListener;
    /**
     * Kept between launching the camera and receiving its result, because the capture intent
     * writes into this file instead of returning data.
     */
    private File cameraFile;

    public interface SelectListener {
        void onComplete(String path);
    }

    public static synchronized SystemAlbumHelper getInstance() {
        if (instance == null) {
            instance = new SystemAlbumHelper();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void getImageByAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void getImageByCamera() {
        // Prefers the external cache and falls back to the internal cache when external storage is
        // unavailable. The timestamp gives each capture a new file.
        cameraFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "uhao_camera_" + System.currentTimeMillis() + ".jpg");
        // The host app's manifest must declare a FileProvider with this authority that covers the
        // chosen cache directory; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a missing listener, drops the result with no callback.
        if (resultCode != Activity.RESULT_OK || selectListener == null) {
            return;
        }
        // A non-empty file shows the camera actually wrote the photo; an empty or missing file
        // gives no callback.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            selectListener.onComplete(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                selectListener.onComplete(path);
            }
        }
    }

    /**
     * The file behind a picked image: its DATA column when the provider has one, else a copy in
     * the cache.
     */
    private String pathOf(Uri uri) {
        // Try-with-resources closes the cursor. A missing column, an empty result or a path that
        // no longer exists all fall through to the copy.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // no DATA column: copy the stream below
        }
        File copy = new File(activity.getCacheDir(), "uhao_album_" + System.currentTimeMillis() + ".jpg");
        // Any failure here, including a null stream, returns null, and onActivityResult then calls
        // no listener.
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buff = new byte[8192];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
