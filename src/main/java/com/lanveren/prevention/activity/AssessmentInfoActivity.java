/*
 * Shows the detail of one assessment: it loads a SafeKaoheBean for the "id" extra, fills the text
 * views, and on tapping lookInfo opens the attached file. Image files with a jpeg, png or jpg
 * suffix go to PhotoViewActivity as a one-item list; any other file goes to FileDisplayActivity
 * once read-storage permission is held. If that permission is missing, checkMyPer requests it, and
 * the answer comes back through onRequestPermissionsResult to doNext, which opens the file at that
 * point. A file path that does not start with "http" gets a fixed host prefix in every branch.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.SafeKaoheBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;

public class AssessmentInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.wrapContent)
    TextView wrapContent;
    @BindView(R.id.creatName)
    TextView creatName;
    @BindView(R.id.fujianName)
    TextView fujianName;
    @BindView(R.id.myResult)
    TextView myResult;
    @BindView(R.id.assementResult)
    TextView assementResult;
    /**
     * Both come from intent extras; assessmentTime is only displayed and never sent with the
     * request.
     */
    private String id, assessmentTime;
    /**
     * Null until the detail request answers; the click handler and doNext do nothing while it is
     * null.
     */
    private SafeKaoheBean bean;

    /**
     * Cleared on every lookInfo tap, so it holds exactly one URL when passed to the photo viewer.
     */
    private ArrayList<String> urlList1 = new ArrayList<>();
    /**
     * Request code 100 links the permission request in checkMyPer to its result in doNext; any
     * other code is ignored there.
     */
    final int readStorageRequestCode = 100;


    @Override
    protected int inflateView() {
        return R.layout.activity_assessment_info;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("考核详情");
        id = getIntent().getStringExtra("id");
        assessmentTime = getIntent().getStringExtra("assessmentTime");
        // Without an id no request is made and the views keep their layout defaults.
        if (!TextUtils.isEmpty(id)) {
            getkaohefindid();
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
    protected void initData() {

    }

    /**
     * requestPermissions, reached through checkMyPer, is an Activity method that exists only from
     * API level 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.lookInfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lookInfo:
                urlList1.clear();
                if (null != bean) {
                    // fileUrl must be non-null here. The suffix test is case-sensitive for the
                    // listed spellings only, so ".png" and ".PNG" count as images but ".Png" falls
                    // through to the file viewer.
                    if (bean.fileUrl.endsWith(".jpeg") || bean.fileUrl.endsWith(".png") || bean.fileUrl.endsWith(".JPEG") || bean.fileUrl.endsWith(".PNG") || bean.fileUrl.endsWith(".JPG") || bean.fileUrl.endsWith(".jpg")) {
                        // Any value starting with "http" (including "https") is used unchanged; a
                        // relative value such as "docs/a.png" gets the host prefix in front.
                        if (bean.fileUrl.startsWith("http")) {
                            urlList1.add(bean.fileUrl);
                        } else {
                            urlList1.add("http://files.example/" + bean.fileUrl);
                        }
                        // The viewer receives the list under "imgList", start index 0 and local
                        // set to false, all packed in one bundle under the "imgInfo" extra.
                        Intent intent2 = new Intent(AssessmentInfoActivity.this, PhotoViewActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putStringArrayList("imgList", urlList1);
                        bundle2.putInt("position", 0);
                        bundle2.putBoolean("local", false);
                        intent2.putExtra("imgInfo", bundle2);
                        startActivity(intent2);
                    } else {
                        // When permission is not yet held nothing opens now; doNext opens the file
                        // after the user grants it.
                        if (checkMyPer()) {
                            Intent intent = new Intent(AssessmentInfoActivity.this, FileDisplayActivity.class);
                            if (bean.fileUrl.startsWith("http")) {
                                intent.putExtra("path", bean.fileUrl);
                            } else {
                                intent.putExtra("path", "http://files.example/" + bean.fileUrl);
                            }
                            startActivity(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取考核详情数据
     */
    public void getkaohefindid() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().getkaohefindid(id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<SafeKaoheBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<SafeKaoheBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(AssessmentInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(SafeKaoheBean bean) {
                        UIHelper.hideLoading();
                        // The field is overwritten even with null, so a null response also
                        // disables the lookInfo action.
                        AssessmentInfoActivity.this.bean = bean;
                        if (null != bean) {
                            upDateUI(bean);
                        }
                    }
                });
    }

    private void upDateUI(SafeKaoheBean bean) {
        titleName.setText(bean.name);
        // The time shown comes from the intent extra, not from the loaded bean.
        timeTv.setText("考核时间：" + assessmentTime);
        wrapContent.setText(bean.scopeassessment);
        fujianName.setText(bean.filename);
        myResult.setText(bean.assessmentResults);
        assementResult.setText(bean.assResults);
    }

    //---------------------------------文流下载--------------------------
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkMyPer() {
        // Returns false only after issuing the permission request; it returns true when permission
        // is already held, and also when the check itself throws, since the exception is only
        // logged.
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有就申请权限
                //第二个参数是一个字符串数组，里面是你需要申请的权限
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStorageRequestCode);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first, then doNext acts on it for this screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    public void doNext(int requestCode, int[] grantResults) {
        if (requestCode == readStorageRequestCode) {
            // An empty result array, as when the request is interrupted, is treated as a denial
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //读写权限授权成功
                if (null != bean) {
                    Intent intent = new Intent(AssessmentInfoActivity.this, FileDisplayActivity.class);
                    // Same path rule as the click handler: "http" values pass through unchanged,
                    // anything else gets the host prefix.
                    if (bean.fileUrl.startsWith("http")) {
                        intent.putExtra("path", bean.fileUrl);
                    } else {
                        intent.putExtra("path", "http://files.example/" + bean.fileUrl);
                    }
                    startActivity(intent);
                }
            } else {
                UIHelper.toastMessage(AssessmentInfoActivity.this, "获取读写权限失败，请在手机中设置允许读写");
            }
        }
    }

}
