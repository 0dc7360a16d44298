/*
 * Produces downscaled copies of image files and writes bitmaps as PNG files under the app's files
 * directory. decodeSampledBitmap reads only the image bounds, asks computeSampleSize for a shrink
 * factor scaled by screen density, then decodes at that factor. createThumbnail chains that decode
 * with a write into one subdirectory, while saveBitmap writes into another. The static fields read
 * ContextHolder.context when the class loads, so that context must be set before first use.
 */
package cn.jpush.im.android.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import cn.jpush.im.android.ContextHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ThumbnailUtil {

    /**
     * Log tag, message fragments and subdirectory names, computed once at class load before
     * cacheDir and displayMetrics.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String s) {
        // Each char is XORed with a key that cycles through five values by index, so running the
        // routine twice returns its input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Computes the sample size used to decode a downscaled image for the given minimal side.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSide) {
        float density = displayMetrics.density;
        Logger.debug(strings[1], strings[4] + density
                + strings[5] + minSide);
        // The compound assignment truncates to int, so a side of 150 at density 1.5 becomes 225.
        minSide *= density;
        int target = (int) Math.pow(minSide, 2.0);
        double p = (double) options.outWidth * options.outHeight;
        // This is the per-axis factor that brings the pixel count near minSide squared; a
        // 4000x3000 image with minSide 150 at density 2 gives target 90000, 12000000/90000 =
        // 133.3, sqrt 11.5, candidate 12.
        int candidate = target == -1 ? 1 : (int) Math.ceil(Math.sqrt(p / target));
        int roundedSize;
        if (minSide == -1) {
            roundedSize = 128;
        } else {
            // The smaller per-axis ratio keeps the shorter side at or above minSide; the example
            // gives min(13, 10) = 10, which loses to candidate 12.
            roundedSize = (int) Math.min(Math.floor((double) options.outWidth / minSide),
                    Math.floor((double) options.outHeight / minSide));
        }
        if (roundedSize < candidate) {
            roundedSize = candidate;
        } else {
            if (target == -1 && minSide == -1) {
                roundedSize = 1;
            } else {
                if (minSide == -1) {
                    roundedSize = candidate;
                }
            }
        }
        // Values up to 8 rise to the next power of two (3 becomes 4); larger ones round up to a
        // multiple of 8, so the example's 12 returns 16.
        if (roundedSize <= 8) {
            int sampleSize = 1;
            while (sampleSize < roundedSize) {
                sampleSize <<= 1;
            }
            roundedSize = sampleSize;
        } else {
            roundedSize = (roundedSize + 7) / 8 * 8;
        }
        Logger.debug(strings[1], strings[2] + options.outWidth + strings[3]
                + options.outHeight);
        Logger.debug(strings[1], strings[0] + roundedSize);
        return roundedSize;
    }

    public static synchronized Bitmap decodeSampledBitmap(String imgPath, BitmapFactory.Options opts,
                                                          int minSide) {
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        // The first pass fills only outWidth and outHeight without allocating pixels, and it
        // changes the caller's options object.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        // Only the sample size and bounds carry over to the real decode, which returns null if the
        // file cannot be decoded.
        BitmapFactory.Options sampledOpts = new BitmapFactory.Options();
        sampledOpts.inSampleSize = computeSampleSize(opts, minSide);
        sampledOpts.outWidth = opts.outWidth;
        sampledOpts.outHeight = opts.outHeight;
        sampledOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, sampledOpts);
    }

    /**
     * save bitmap into org file path (generate png type file)
     */
    public static synchronized String saveBitmap(Bitmap mBitmap, String sourceImagePath) {
        return writeBitmapToFile(mBitmap, strings[6], sourceImagePath);
    }

    private static final String cacheDir = ContextHolder.context.getFilesDir()
            + decode("");

    public static DisplayMetrics displayMetrics = ContextHolder.context.getApplicationContext().
            getResources().getDisplayMetrics();

    private static synchronized String writeBitmapToFile(Bitmap mBitmap, String dirPath,
                                                         String sourceImagePath) {
        String imgPath = null;
        if (null == mBitmap) {
            return imgPath;
        }
        FileOutputStream fos = null;
        try {
            // Parts are joined by plain concatenation, so any separators must already be in
            // dirPath and sourceImagePath.
            File fileDir = new File(cacheDir + "" + dirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(fileDir.getAbsoluteFile() + ""
                    + sourceImagePath);
            file.createNewFile();
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value is ignored.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            // The path is set only after a write with no exception; any IOException, like a null
            // bitmap, yields null.
            imgPath = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgPath;
    }

    public static String createThumbnail(String imgPath, BitmapFactory.Options opts,
                                         String sourceImagePath) {
        String thumbnailPath = null;
        Bitmap bitmap = decodeSampledBitmap(imgPath, opts, 150);
        if (bitmap != null) {
            thumbnailPath = saveToCache(bitmap, sourceImagePath);
            // Recycled here because this method created the bitmap; saveBitmap leaves its caller's
            // bitmap alone.
            bitmap.recycle();
        }
        return thumbnailPath;
    }

    private static synchronized String saveToCache(Bitmap mBitmap, String sourceImagePath) {
        return writeBitmapToFile(mBitmap, strings[7], sourceImagePath);
    }

    private static final Object lock = new Object();
}
