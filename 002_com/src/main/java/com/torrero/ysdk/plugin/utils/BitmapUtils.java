/*
 * Two independent bitmap helpers that share no state. One decodes a drawable resource at a reduced
 * power-of-two sample size to save memory. The other renders a ZXing QR matrix into a
 * black-and-white bitmap and can draw a centred logo over it.
 */
package com.torrero.ysdk.plugin.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class BitmapUtils {

    /**
     * Decodes a drawable, sampled down so it is still at least reqWidth x reqHeight; 0 for either
     * keeps the full size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample while halving again still meets both requested sides. For
            // example, 2000x1500 with 400x300 stops at 4 (500x375), because 2000/8 = 250 falls
            // below 400.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * A size x size QR code of content (high error correction), with logo, when given, drawn in
     * the middle at a fifth of the size.
     */
    public static Bitmap createQRCode(String content, int size, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H gives the most redundancy, which helps the code stay readable with the logo
        // covering its centre. MARGIN 1 keeps a one-module quiet zone.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // BitMatrix is addressed as (x, y), while the pixel array is row-major, hence y *
                // size + x.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        if (logo == null) {
            return bitmap;
        }
        // A bitmap built from a pixel array is immutable, so a mutable copy is needed before a
        // Canvas can draw on it.
        Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int logoSize = size / 5;
        // Centres the logo square. For example, size 500 gives logoSize 100 and left 200, so the
        // logo is scaled into 200..300 on both axes.
        int left = (size - logoSize) / 2;
        new Canvas(withLogo).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return withLogo;
    }
}
