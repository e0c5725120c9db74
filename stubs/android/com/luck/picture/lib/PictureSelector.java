// Stand-in for PictureSelector 2.x (not served): opens Android's own picture picker
// (ACTION_GET_CONTENT for images) or the camera (MediaStore.ACTION_IMAGE_CAPTURE) for a result,
// and turns the returned Intent into LocalMedia items. Each picked uri becomes a file path: a file
// uri's path, the media store's file when it is readable, or else a copy in the picker's cache
// folder; if none of that works, the uri string itself.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static Context appContext;
    /** Where the last camera request asked the camera to write its picture. */
    static Uri cameraOutput;
    /** The most pictures the last request may return. */
    static int maxResults = Integer.MAX_VALUE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The mimeType argument is dropped in this stub and never reaches the selection model;
     * PictureSelector uses it to offer images, video, audio or all media.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    /**
     * Here too mimeType is ignored; in PictureSelector it chooses between taking a photo and
     * recording a video.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * PictureSelector reads back the list its own selection activity stored in the result Intent;
     * this stub instead builds the list from the Intent's clip data or data uri, then the pending
     * camera uri, then the camera's thumbnail bitmap.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (extra instanceof Bitmap) {
                thumbnail = (Bitmap) extra;
            }
        }
        Uri camera = cameraOutput;
        if (uris.isEmpty() && camera != null) {
            cameraOutput = null;
            if (hasContent(camera)) {
                uris.add(camera);
            } else {
                deleteQuietly(camera);
            }
        }
        for (int i = 0; i < uris.size() && result.size() < maxResults; i++) {
            result.add(new LocalMedia(toPath(uris.get(i), i)));
        }
        if (result.isEmpty() && thumbnail != null && appContext != null) {
            File file = new File(PictureFileUtils.getCacheDir(appContext), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
                result.add(new LocalMedia(file.getAbsolutePath()));
            } catch (Exception e) {
                file.delete();
            }
        }
        return result;
    }

    private static boolean hasContent(Uri uri) {
        if (appContext == null) {
            return false;
        }
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            return in != null && in.read() != -1;
        } catch (Exception e) {
            return false;
        }
    }

    private static void deleteQuietly(Uri uri) {
        try {
            appContext.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            // Left for the media store to clean up.
        }
    }

    private static String toPath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.toString();
        }
        ContentResolver resolver = appContext.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // Not a media store uri: copied below.
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File copy = new File(PictureFileUtils.getCacheDir(appContext),
                "IMG_" + System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            copy.delete();
            return uri.toString();
        }
    }
}
