// Stand-in for the ArcSoft image util (not served): turns bitmaps into the raw BGR24 bytes the face
// engine reads (3 bytes per pixel: blue, green, red), after aligning the size to what the engine
// takes (width a multiple of 4, height a multiple of 2).
package com.arcsoft.imageutil;

import android.graphics.Bitmap;

public class ArcSoftImageUtil {

    private static final int OK = 0;
    private static final int ERROR_SIZE = 1;

    public static Bitmap getAlignedBitmap(Bitmap bitmap, boolean crop) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth() & ~3;
        int height = bitmap.getHeight() & ~1;
        if (width == 0 || height == 0) {
            return null;
        }
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return crop ? Bitmap.createBitmap(bitmap, 0, 0, width, height)
                : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The format is ignored and the buffer is always 3 bytes per pixel; the real util sizes it for
     * the given format.
     */
    public static byte[] createImageData(int width, int height, ArcSoftImageFormat format) {
        return new byte[width * height * 3];
    }

    public static int bitmapToImageData(Bitmap bitmap, byte[] data, ArcSoftImageFormat format) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (data == null || data.length < width * height * 3) {
            return ERROR_SIZE;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            data[i * 3] = (byte) (pixel & 0xFF);
            data[i * 3 + 1] = (byte) ((pixel >> 8) & 0xFF);
            data[i * 3 + 2] = (byte) ((pixel >> 16) & 0xFF);
        }
        return OK;
    }
}
