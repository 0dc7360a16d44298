/*
 * Image helpers built on BitmapFactory. decodeBitmap and getImageSize first read only the header
 * to learn the size. Decoding scales down in two steps: a power-of-two sample, then an exact
 * resize. The gallery save copies the bytes, then registers the file with the system twice.
 */
package com.synefen.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具：按最大宽高解码、转 Base64、读尺寸、保存到相册
 */
public class PhotoUtil {

    /**
     * Decodes the image so that it fits in maxWidth x maxHeight, keeping its aspect ratio; a
     * smaller image keeps its size. Null when the file is not an image.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header and allocates no pixels. An unreadable file leaves
        // outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved size still covers both limits. Fitting 4000x3000
        // into 1000x1000 stops at 2 (2000x1500), because 4 would give 1000x750, below 1000 in
        // height.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes both sides fit, so 2000x1500 into 1000x1000 gives min(0.5,
        // 0.667) = 0.5 and a result of 1000x750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // A ratio of 1 or more means the image already fits, so it is returned as is and never
        // enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        // max(1, ...) stops a very thin image from rounding a side to zero, which
        // createScaledBitmap rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * JPEG at the given quality (0-100), Base64 without line breaks.
     */
    public static String getBitmapStrBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP leaves out the line breaks that DEFAULT inserts every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * "宽|高"，读不到时为 "0|0"
     */
    public static String getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed decode leaves -1, which is clamped to 0, so a missing file gives "0|0".
        return Math.max(options.outWidth, 0) + "|" + Math.max(options.outHeight, 0);
    }

    /**
     * Copies the image at sourcePath to imagePath/imageName (a relative imagePath is under
     * external storage), adds it to the media store and tells the media scanner.
     */
    public static boolean saveImageToGallery(Context context, String sourcePath, String imagePath, String imageName) {
        File dir = new File(imagePath);
        if (!dir.isAbsolute()) {
            // A relative path such as "Pictures/Game" lands under the external storage root.
            dir = new File(Environment.getExternalStorageDirectory(), imagePath);
        }
        File target = new File(dir, imageName);
        try {
            // The mkdirs result is ignored. If the folder cannot be made, the FileOutputStream
            // fails and the method returns false.
            dir.mkdirs();
            // Both streams close before the media store reads the target, so the copy is complete
            // by then.
            try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target)) {
                byte[] buff = new byte[8192];
                int len;
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
            }
            // insertImage stores its own copy in the media store. The broadcast below makes the
            // scanner index the file at target as well.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), target.getAbsolutePath(), imageName, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
