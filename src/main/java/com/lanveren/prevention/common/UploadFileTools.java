/*
 * Uploads images through the API service's upload call as multipart parts named photo, and reports
 * the outcome to an OnFileUploadListener. The three overloads build their parts differently: from
 * one path that is scaled and rewritten in place, from an in-memory bitmap encoded as JPEG, or
 * from several paths each scaled into a new file. All three compose SchedulersTransformer and
 * ErrorTransformer onto the call. A BaseObserver tied to the calling activity forwards onNext to
 * onUploadSuccess and onError to onUploadFail. A null listener is accepted everywhere and just
 * drops the callback.
 */
package com.lanveren.prevention.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.ImageUtils;
import com.lanveren.prevention.utils.ImgUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileTools {

    private final static String TAG = "UploadFileTools";

    /**
     * 单个文件上传(简单)
     *
     * @param filePath
     */
    public static void uploadAvatar(Activity context, String filePath, OnFileUploadListener listener) {
        // Decodes a scaled copy with limit 500, then writes it back over the source path, so the
        // original file is replaced with the re-encoded JPEG. A file that does not decode is left
        // as it is and reported as a failed upload.
        Bitmap zoomBitmap = ImageUtils.getZoomBitmap(filePath, 500);
        // Stops before any request is built, so a failed decode costs no network call.
        if (zoomBitmap == null) {
            if (listener != null) {
                listener.onUploadFail();
            }
            return;
        }
        File file = new File(filePath);

        BufferedOutputStream bos = null;
        try {
            // An IOException while writing is only printed; the upload below still runs with
            // whatever the file holds at that point.
            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            zoomBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The part is backed by the file itself, so its bytes are read when the request is sent,
        // after the overwrite above.
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);
        APIClient.getInstance().getApiService().upload(body)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(new BaseObserver<List<PicPathBean>>(context) {
                               @Override
                               public void onError(ExceptionHandle.ResponseThrowable e) {
                                   // e.code and e.message are joined with no separator, so code
                                   // 500 and message timeout log as 500timeout.
                                   Log.e(TAG, "accept: single upload failed " + e.code + e.message);
                                   if (listener != null) {
                                       listener.onUploadFail();
                                   }
                               }

                               @Override
                               public void onNext(List<PicPathBean> response) {
                                   if (listener != null) {
                                       listener.onUploadSuccess(response);
                                   }
                               }
                           }
                );

    }


    /**
     * 单个文件上传(简单)
     */
    public static void uploadAvatar(Activity context, Bitmap zoomBitmap, OnFileUploadListener listener) {
        //1、将bitmap转成数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at maximum quality. Unlike the path overload, no scaling is
        // done here, so the bytes reflect the bitmap's full size.
        zoomBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        //2、将数组转换成RequestBody,,MultipartBody.FORM:表示上传的是二进制文件--图片或视频等
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, bytes);

        // The part name is the current time in milliseconds plus .jpg, so two calls within the
        // same millisecond send the same file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", System.currentTimeMillis() + ".jpg", requestBody);
        APIClient.getInstance().getApiService().upload(body)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(new BaseObserver<List<PicPathBean>>(context) {
                               @Override
                               public void onError(ExceptionHandle.ResponseThrowable e) {
                                   Log.e(TAG, "accept: single upload failed " + e.code + e.message);
                                   if (listener != null) {
                                       listener.onUploadFail();
                                   }
                               }

                               @Override
                               public void onNext(List<PicPathBean> response) {
                                   if (listener != null) {
                                       listener.onUploadSuccess(response);
                                   }
                               }
                           }
                );

    }


    /**
     * 多个文件上传(简单)
     */
    public static void uploadAvatar(Activity context, List<String> filePaths, OnFileUploadListener listener) {
        // Paths that fail to decode, or whose bitmap ImgUtils.bitmapToFile cannot save, are
        // skipped without notice. If every path is skipped, the request still goes out with an
        // empty part list.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String filePath : filePaths) {
            Bitmap zoomBitmap = ImageUtils.getZoomBitmap(filePath, 500);
            if (zoomBitmap != null) {
                // The scaled image goes to a file produced from the bitmap alone, so the source
                // paths are not written here, unlike the single-path overload.
                File file = ImgUtils.bitmapToFile(context, zoomBitmap);
                if (file != null) {
                    RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
                    parts.add(MultipartBody.Part.createFormData("photo", file.getName(), requestBody));
                }
            }

        }
        // All surviving parts travel in one request, and one response list answers for all of
        // them, so a failure fails the whole batch.
        APIClient.getInstance().getApiService().upload(parts)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(new BaseObserver<List<PicPathBean>>(context) {
                               @Override
                               public void onError(ExceptionHandle.ResponseThrowable e) {
                                   Log.e(TAG, "accept: single upload failed " + e.code + e.message);
                                   if (listener != null) {
                                       listener.onUploadFail();
                                   }
                               }

                               @Override
                               public void onNext(List<PicPathBean> response) {
                                   if (listener != null) {
                                       listener.onUploadSuccess(response);
                                   }
                               }
                           }
                );

    }


    /**
     * Success carries the server's list of PicPathBean entries; failure carries no detail, and its
     * cause is only logged.
     */
    public interface OnFileUploadListener {
        void onUploadSuccess(List<PicPathBean> photo);

        void onUploadFail();
    }


}
