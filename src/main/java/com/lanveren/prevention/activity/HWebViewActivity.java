/*
 * Shows one notice handed in through the launching Intent as a MessageBean: its title and creation
 * time go into text views, and its HTML body is rendered in a WebView with JavaScript off after
 * upload links are rewritten to absolute addresses. Link taps never navigate the WebView; the URL
 * is kept in mUrl and goToLook opens it in PhotoViewActivity for image suffixes or in
 * FileDisplayActivity otherwise. Opening a file first needs read-storage permission. When
 * checkMyPer has to ask for it, the result comes back through onRequestPermissionsResult to
 * doNext, which reopens the same mUrl.
 */
package com.lanveren.prevention.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lanveren.prevention.bean.MessageBean;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class HWebViewActivity extends BaseActivity{
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.timeDate)
    TextView timeDate;
    /**
     * Read from the "messageBean" extra in initView; when it is null only the toolbar title is
     * set, nothing is loaded and no WebViewClient is installed.
     */
    MessageBean messageBean;
    /**
     * Holds exactly one URL per image tap; goToLook clears it first, so taps do not pile up across
     * calls.
     */
    private ArrayList<String> urlList1 = new ArrayList<>();
    @Override
    protected int inflateView() {
        return R.layout.activity_webtotext;
    }

    @Override
    protected void initData() {}

    @Override
    protected void initView() {

        setSupportActionBar(toolbar);
        tvToolTitle.setText("通知详情");

        messageBean = (MessageBean) getIntent().getSerializableExtra("messageBean");

        if(messageBean!=null){
            title.setText(messageBean.title);
            timeDate.setText("时间："+messageBean.createTime);

            // 获取webview settings
            WebSettings settings = webview.getSettings();

            // 关闭JavaScript支持
            settings.setJavaScriptEnabled(false);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(true);
            settings.setSaveFormData(false);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            //web多窗口
            settings.supportMultipleWindows();
            settings.setAllowContentAccess(true);
            //去掉加载网页时底部的滚动条
            webview.setHorizontalScrollBarEnabled(false);
            webview.setVerticalScrollBarEnabled(false);
            settings.setJavaScriptEnabled(false);
            //设置不支持JS打开window
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            //加载图片
            settings.setLoadsImagesAutomatically(true);
            webview.setWebChromeClient(new WebChromeClient());
            // The server's HTML is loaded as it is, so its links keep their href for the rewrite
            // below and for the tap handling.
            String c=messageBean.content;
            if(c!=null&&c.contains("href=\"/upload/u/all/ueditor/file/http://")){
                c=  c.replace("href=\"/upload/u/all/ueditor/file/http://","href=\"http://");
            }
            // Relative "/upload" links are made absolute, because the content is loaded without a
            // base URL against which a relative link could resolve.
            c=c.replaceAll("href=\"/upload","href=\"http://notice.example/upload");



            // With a base URL the string is taken as it is (not URL-encoded), so '#' and '%' in
            // the notice survive.
            webview.loadDataWithBaseURL(null, c, "text/html", "UTF-8", null);

            // Installed in the same call as the load, so it is in place before the user can tap
            // any link.
            webview.setWebViewClient(new WebViewClient(){

                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every URL returns true, so the WebView stays on the notice. A null or empty
                    // URL is dropped silently. "http" also matches "https", and any other URL is
                    // treated as relative to the notice host, e.g. "upload/a.pdf" gets the host
                    // prepended.
                    if(url!=null&&!TextUtils.isEmpty(url)){
                        if(url.startsWith("http")){
                            mUrl = url;
                        }else{
                            mUrl = "http://notice.example/"+url;
                        }
                        goToLook();
                    }

                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }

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
    protected void trackingScreen() {

    }

    /**
     * Last tapped URL, shared by goToLook and doNext so the file can be opened again after a
     * permission grant.
     */
    String mUrl = "";
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void goToLook(){
        urlList1.clear();
        // The suffix test is case-sensitive over six spellings only, so "x.Jpg" or "x.gif" falls
        // through to the file viewer. Query strings after the suffix also defeat it.
        if(mUrl.endsWith(".jpeg")||mUrl.endsWith(".png")||mUrl.endsWith(".JPEG")||mUrl.endsWith(".PNG")||mUrl.endsWith(".JPG")||mUrl.endsWith(".jpg")){
            urlList1.add(mUrl);
            Intent intent= new Intent(this,PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imgList",urlList1);
            bundle.putInt("position",0);
            bundle.putBoolean("local",false);
            intent.putExtra("imgInfo",bundle);
            startActivity(intent);
        }else{
            // When permission is missing nothing opens here; doNext opens the file once the grant
            // arrives.
            if(checkMyPer()){
                Intent intent= new Intent(this,FileDisplayActivity.class);
                intent.putExtra("path",mUrl);
                startActivity(intent);
            }
        }

    }

    /**
     * Request code that links the permission request to its result in doNext.
     */
    final int readStorageRequestCode = 100;
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkMyPer() {
        try {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},readStorageRequestCode);

                return false;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        doNext(requestCode, grantResults);

    }

    /**
     * Acts only on the code from checkMyPer. A cancelled request arrives with an empty
     * grantResults and is handled like a denial, by a toast.
     */
    public void doNext(int requestCode, int[] grantResults) {

        if (requestCode == readStorageRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if(mUrl!=null&&!TextUtils.isEmpty(mUrl) ){
                        Intent intent= new Intent(this,FileDisplayActivity.class);
                        intent.putExtra("path",mUrl);
                        startActivity(intent);
                    }
                } else {

                    UIHelper.toastMessage(this,"获取读写权限失败，请在手机中设置允许读写");

                }
            }

    }
    /**
     * Deletes every "<...>" run, e.g. "<p>Hi <b>you</b></p>" gives "Hi you". Entities such as
     * "&nbsp;" are kept. If matching throws, for instance on null input, the result is the empty
     * string.
     */
    public static String deleteHtml(String str) {
        // 去掉所有HTML标签
        String zhengze = "<[^>]+>";
        String result = "";

        try {

            result = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE).matcher(str).replaceAll("");

        } catch (Exception e) {

        }
        return result;
    }
}
