package com.lanveren.prevention.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding helpers.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the file scaled down so that its longer side is at most maxSize px (smaller
     * pictures are kept as they are). Returns null when the file cannot be decoded.
     */
    public static Bitmap getZoomBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels. outWidth and outHeight stay
        // non-positive when the file can't be decoded, which the check below catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        int sample = 1;
        // The power-of-two sample keeps the decoded longer side at or above maxSize. For example,
        // 4000 px with maxSize 1080 stops at sample 2, decoding 2000 px, which is then scaled to
        // 1080.
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (Math.max(w, h) <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(w, h);
        // Math.max(1, …) keeps each side at least 1 px, which createScaledBitmap requires.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        // createScaledBitmap may return the source itself, and that bitmap must not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
