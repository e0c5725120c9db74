/*
 * Shows one rule document (制度) for the id passed in the intent. initView fetches it with
 * getzhidufindId, and upDateUI writes the title, time and issuer, then renders the HTML in fileUrl
 * in a WebView. Links tapped in the page are caught by shouldOverrideUrlLoading, stored in mUrl
 * and handled by goToLook, which opens images in PhotoViewActivity and other files in
 * FileDisplayActivity. Opening a file needs read-storage permission; when it is missing,
 * checkMyPer asks for it and doNext opens the stored mUrl once it is granted. Relative links get
 * the file host prefixed.
 */
package com.lanveren.prevention.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.ZhiduBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;

public class ZhiDuInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.creatName)
    TextView creatName;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.wrap_content)
    WebView wrap_content;

    private String id;

    /**
     * Cleared on every image tap, so PhotoViewActivity always gets exactly one URL.
     */
    private ArrayList<String> urlList1 = new ArrayList<>();


    /**
     * The last link tapped. goToLook reads it, and doNext reads it again after the permission
     * dialog, when the tap itself is long gone.
     */
    String mUrl = "";
    /**
     * Ties the permission request in checkMyPer to its result in doNext.
     */
    final int readStorageRequestCode = 100;

    @Override
    protected int inflateView() {
        return R.layout.activity_zd_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("制度详情");
        id = getIntent().getStringExtra("id");
        // The request starts here in initView, not in initData; an empty id leaves the screen
        // without content.
        if (!TextUtils.isEmpty(id)) {
            getzhidufindId();
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {

    }



    public void getzhidufindId() {
        UIHelper.showLoading(ZhiDuInfoActivity.this);
        // The loading dialog is hidden in both onError and onNext; a null bean hides it without
        // updating the views.
        APIClient.getInstance().getApiService().getzhidufindId(id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<ZhiduBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ZhiduBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ZhiDuInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(ZhiduBean zhiduBean) {
                        UIHelper.hideLoading();
                        if (zhiduBean != null) {
                            upDateUI(zhiduBean);
                        }

                    }
                });
    }

    private void upDateUI(ZhiduBean zhiduBean) {
        // With name X and symbol Y the title reads X(Y).
        titleName.setText(zhiduBean.name + "(" + zhiduBean.symbol + ")");
        timeTv.setText(zhiduBean.uploadTime);
        creatName.setText("创建人：" + zhiduBean.issuer);

        // A transparent background lets the layout behind show through the page.
        wrap_content.setBackgroundColor(getResources().getColor(R.color.transparent));
        WebSettings webSettings = wrap_content.getSettings();

        webSettings.setJavaScriptEnabled(false); //关闭JavaScript支持，文档无需脚本

        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件,若为false,则该WebView不可缩放

        webSettings.setSupportZoom(true); //支持缩放，默认为true。

        webSettings.setSaveFormData(false); //不保存表单数据

        webSettings.setAppCacheEnabled(true);//应用可以有缓存

        webSettings.setDomStorageEnabled(true); //DOM Storage

        webSettings.supportMultipleWindows(); //支持多窗口

        webSettings.setAllowContentAccess(true); //启用内容URL访问

        wrap_content.setHorizontalScrollBarEnabled(false);
        wrap_content.setVerticalScrollBarEnabled(false);

        webSettings.setJavaScriptEnabled(false);   //同上
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false); //不允许js自动打开新的窗口
        webSettings.setLoadsImagesAutomatically(true); //自动加载
        wrap_content.setWebChromeClient(new WebChromeClient());

        // fileUrl is HTML and is loaded as it is, so markup the source writes as escaped text
        // stays text and its links keep their href.
        String s = zhiduBean.fileUrl;
        if (s != null) {
            if (s.contains("href=\"/upload/u/all/ueditor/file/http://")) {
                s = s.replace("href=\"/upload/u/all/ueditor/file/http://", "href=\"http://");
            }
        }

        // Runs after the step above, so only links still starting with /upload get the file host.
        // They become absolute links that the tap handler can open.
        s = s.replaceAll("href=\"/upload", "href=\"http://files.example/upload");//处理对应链接
        // With a base URL the string is taken as it is, so '#' and '%' in the document survive.
        wrap_content.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
        wrap_content.setWebViewClient(new WebViewClient() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every non-empty link tap is routed through goToLook. Returning true keeps the
                // WebView on the document instead of navigating to the URL as well.
                if (url != null && !TextUtils.isEmpty(url)) {
                    // Kept in the field so that doNext can reopen the same link after a permission
                    // prompt.
                    mUrl = url;

                    goToLook();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only calls the superclass; nothing waits for the page to finish loading.
                super.onPageFinished(view, url);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void goToLook() {

        urlList1.clear();
        // The match is case-sensitive and covers only these six endings, so "a.Jpg" or "a.gif"
        // takes the file branch.
        if (mUrl.endsWith(".jpeg") || mUrl.endsWith(".png") || mUrl.endsWith(".JPEG") || mUrl.endsWith(".PNG")
                || mUrl.endsWith(".JPG") || mUrl.endsWith(".jpg")) {
            // Relative URLs get the file host prefixed. The same rule is repeated in the file
            // branch and in doNext.
            if (mUrl.startsWith("http")) {
                urlList1.add(mUrl);
            } else {
                urlList1.add("http://files.example/" + mUrl);
            }
            Intent it = new Intent(ZhiDuInfoActivity.this, PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imgList", urlList1);
            bundle.putInt("position", 0);
            bundle.putBoolean("local", false);
            it.putExtra("imgInfo", bundle);
            startActivity(it);
        } else {

            // When permission is missing, checkMyPer asks for it and returns false; the file is
            // then opened later from doNext instead.
            if (checkMyPer()) {
                Intent it = new Intent(ZhiDuInfoActivity.this, FileDisplayActivity.class);
                if (mUrl.startsWith("http")) {

                    it.putExtra("path", mUrl);
                } else {

                    it.putExtra("path", "http://files.example/" + mUrl);
                }
                startActivity(it);
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkMyPer() {
        try {
            // Only READ_EXTERNAL_STORAGE is checked. Any exception during the check is printed and
            // the method returns true, so the file opens without a result from the check.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        readStorageRequestCode);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //需要重写此方法，否则doNext方法无法执行
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    public void doNext(int requestCode, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == readStorageRequestCode) {
            // An empty result array, as when the request is interrupted, counts as denied and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // mUrl starts as "" and only a non-empty tap fills it, so nothing opens when no
                // link was tapped.
                if (mUrl != null && !TextUtils.isEmpty(mUrl)) {
                    Intent it = new Intent(ZhiDuInfoActivity.this, FileDisplayActivity.class);
                    if (mUrl.startsWith("http")) {

                        it.putExtra("path", mUrl);
                    } else {

                        it.putExtra("path", "http://files.example/" + mUrl);
                    }
                    startActivity(it);
                }

            } else {
                UIHelper.toastMessage(ZhiDuInfoActivity.this, "获取读写权限失败，请在手机中设置允许读写");
            }
        }
    }
}
