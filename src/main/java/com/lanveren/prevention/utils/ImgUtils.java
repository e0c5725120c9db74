package com.lanveren.prevention.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving bitmaps to the gallery or to files.
 */
public class ImgUtils {

    private ImgUtils() {
    }

    /**
     * Inserts the bitmap into the system picture gallery; true when it was stored.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        // The millisecond timestamp gives each gallery entry its own title.
        String name = "IMG_" + System.currentTimeMillis();
        try {
            // insertImage returns the new entry's URI string, or null when nothing was stored.
            // Exceptions are also reported as false.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, name, null) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the app cache directory; null when writing fails.
     */
    public static File bitmapToFile(Context context, Bitmap bitmap) {
        // nanoTime keeps the names distinct for files written within the same millisecond.
        File file = new File(context.getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG has no alpha channel, so transparent areas are not kept. 100 is the highest
            // quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in finally so the file handle is released on the failure path
            // too.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
