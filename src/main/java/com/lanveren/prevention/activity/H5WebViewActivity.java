/*
 * Shows the registration agreement in a WebView after fetching its HTML from the server.
 * initListener configures the WebView and its two clients. initData starts regdes, which covers
 * the request with a loading overlay and then loads either the returned HTML or a busy message
 * into the same WebView.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.RegisterBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

public class H5WebViewActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.webview)
    WebView webview;
    private String mUrl = "https://www.baidu.com/";

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("注册协议");
    }


    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // JavaScript is on, zoom is supported with the built-in zoom controls off, and form data
        // is not saved.
        WebSettings webSettings = webview.getSettings();
        //设置能够解析Javascript
        webSettings.setJavaScriptEnabled(true);
        //不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        //支持缩放
        webSettings.setSupportZoom(true);
        //不保存表单数据
        webSettings.setSaveFormData(false);


        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示


        //基础JavaScript选项
        webSettings.setJavaScriptEnabled(true);
        // Lets scripts in the page open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            // Returning false makes the WebView load a tapped link itself instead of handing the
            // URL to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }


        });



    }


    @Override
    protected void initData() {
        regdes();
    }


    /**
     * Each callback below first hides the overlay shown here, then acts on the outcome.
     */
    public void regdes() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().regdes()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RegisterBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(H5WebViewActivity.this, e.message);
                        // The error text goes into the WebView itself, so the page area does not
                        // stay blank after a failed request.
                        webview.loadData("服务器忙，请稍后重试！", "text/html;charset=UTF-8", null);
                    }

                    @Override
                    public void onNext(RegisterBean bean) {
                        UIHelper.hideLoading();
                        // The WebView gets the agreement's HTML as the server sent it, so its
                        // paragraphs and line breaks stay; with a base URL the string is taken as
                        // it is, so '#' and '%' in it survive.
                        webview.loadDataWithBaseURL(null, bean.tetementContent, "text/html", "UTF-8", null);
                    }
                });
    }


    @Override
    protected void trackingScreen() {

    }

}
