/*
 * Downloads the file named by the "path" extra through a Retrofit service built on APIClient's
 * base URL and OkHttp client, saves it in the cache directory, then picks a viewer. initView
 * derives fileName from the path, save records the response MIME type, and show decides by
 * extension first and by MIME type only when there is no extension. The result is shown as an
 * image, rendered PDF pages or UTF-8 text. When none of these works, an open-with button passes
 * the original path to another app.
 */
package com.lanveren.prevention.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.view.LoadFileApi;

import io.galvafen.library.common.UIHelper;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件预览：下载 extra "path" 的文件到缓存目录，图片、PDF、文本直接显示，其他类型交给别的应用打开
 */
public class FileDisplayActivity extends BaseActivity {
    /**
     * Lowercase extensions decoded as bitmaps; TEXT_TYPES below are read as UTF-8 text.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> TEXT_TYPES = Arrays.asList("txt", "log", "csv", "json", "xml", "md");

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.fileImage)
    ImageView fileImage;
    @BindView(R.id.pdfPages)
    LinearLayout pdfPages;
    @BindView(R.id.fileText)
    TextView fileText;
    @BindView(R.id.openWith)
    TextView openWith;

    private String path;
    private String fileName;
    /**
     * Type and subtype from the response Content-Type without parameters, e.g. "text/plain;
     * charset=utf-8" gives "text/plain"; null when the header is missing.
     */
    private String mimeType;

    @Override
    protected int inflateView() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        path = getIntent().getStringExtra("path");
        // A path ending in "/docs/report.pdf" gives "report.pdf"; an empty path or no last segment
        // falls back to "file", which is also the name of the cached copy.
        fileName = TextUtils.isEmpty(path) ? "" : Uri.parse(path).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "file";
        }
        tvToolTitle.setText(fileName);
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a path nothing is downloaded and the text view says the file address is empty.
        if (TextUtils.isEmpty(path)) {
            fileText.setText("文件地址为空");
            return;
        }
        download();
    }

    @Override
    protected void trackingScreen() {

    }

    private void download() {
        UIHelper.showLoading(this);
        // Retrofit needs a base URL ending in "/", hence the appended slash; the shared OkHttp
        // client is reused.
        final LoadFileApi api = new Retrofit.Builder()
                .baseUrl(APIClient.getInstance().getBaseUrl() + "/")
                .client(APIClient.getInstance().getOkHttpClient())
                .build()
                .create(LoadFileApi.class);
        // The blocking execute() and the copy to disk run only on subscription, on the scheduler
        // SchedulersTransformer sets; a thrown exception ends the stream as an error.
        Observable.fromCallable(() -> save(api.loadPdfFile(path).execute()))
                .compose(new SchedulersTransformer<>())
                .compose(this.<File>bindToLifecycle())
                .subscribe(new BaseObserver<File>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(FileDisplayActivity.this, e.message);
                        fileText.setText("文件加载失败");
                    }

                    @Override
                    public void onNext(File file) {
                        UIHelper.hideLoading();
                        show(file);
                    }
                });
    }

    private File save(Response<ResponseBody> response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            // A non-2xx status or missing body fails the download as an HttpException instead of
            // writing an empty file.
            throw new HttpException(response);
        }
        MediaType contentType = body.contentType();
        mimeType = contentType == null ? null : contentType.type() + "/" + contentType.subtype();
        File dir = new File(getCacheDir(), "file_display");
        dir.mkdirs();
        // Each download overwrites any earlier file of the same name in cache/file_display; mkdirs
        // makes sure the directory exists.
        File file = new File(dir, fileName);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more bytes; try-with-resources closes
            // both streams even when a write fails.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    private void show(File file) {
        // Takes the text after the last dot: "scan.JPG" gives "jpg" and "a.tar.gz" gives "gz"; a
        // name without a dot gives "", the only case where the MIME type decides.
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = mimeType == null ? "" : mimeType;
        if (IMAGE_TYPES.contains(ext) || (ext.isEmpty() && type.startsWith("image/"))) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that cannot be decoded falls through to the cannot-preview message instead of
            // showing an empty image.
            if (bitmap != null) {
                fileImage.setImageBitmap(bitmap);
                fileImage.setVisibility(View.VISIBLE);
                return;
            }
        } else if ("pdf".equals(ext) || (ext.isEmpty() && "application/pdf".equals(type))) {
            if (showPdf(file)) {
                return;
            }
        } else if (TEXT_TYPES.contains(ext) || (ext.isEmpty() && type.startsWith("text/"))) {
            try {
                // The buffer is sized from the file length, and the loop repeats because one read
                // may return fewer bytes than requested.
                byte[] bytes = new byte[(int) file.length()];
                try (InputStream in = new FileInputStream(file)) {
                    int off = 0;
                    int n;
                    while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                        off += n;
                    }
                }
                fileText.setText(new String(bytes, "UTF-8"));
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when no branch returned: unknown type, undecodable image, failed PDF or
        // unreadable text.
        fileText.setText("该文件无法在此预览");
        openWith.setVisibility(View.VISIBLE);
    }

    private boolean showPdf(File file) {
        // PdfRenderer exists only from API 21, so older devices go to the open-with option.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Scales each page to the screen width, keeping its aspect: a 612x792 page on
                    // a 1080-pixel screen gives 1080*792/612 = 1397 pixels high; Math.max guards
                    // against zero sizes.
                    int height = width * page.getHeight() / Math.max(1, page.getWidth());
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                    // Rendering does not paint a background, so the bitmap is filled white first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView pageView = new ImageView(this);
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    pdfPages.addView(pageView);
                }
            }
            pdfPages.setVisibility(View.VISIBLE);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    @OnClick(R.id.openWith)
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIHelper.toastMessage(this, "没有可以打开该文件的应用");
        }
    }
}
