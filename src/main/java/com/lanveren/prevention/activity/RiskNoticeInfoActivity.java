/*
 * Shows the details of one notice identified by the "id" intent extra. initView reads the extra
 * and, only if it is non-empty, fetches a MajorRiskBean. upDateUI then copies the bean's fields
 * into text views and loads its image. With a missing or empty id no request is made, and the
 * views keep whatever content the layout defines. A loading indicator is shown before the request
 * and hidden in both callbacks.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.MajorRiskBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;

import io.galvafen.library.common.UIHelper;

public class RiskNoticeInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.grateTv)
    TextView grateTv;
    @BindView(R.id.atWhere)
    TextView atWhere;
    @BindView(R.id.harmfulFactors)
    TextView harmfulFactors;
    @BindView(R.id.acconsequences)
    TextView acconsequences;
    @BindView(R.id.preventionTv)
    TextView preventionTv;
    @BindView(R.id.riskImg)
    ImageView riskImg;

    private String id;

    @Override
    protected int inflateView() {
        return R.layout.activity_risk_notice_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("公告详情");
        // The fetch depends on this id, so it is started here rather than in the empty initData.
        id =  getIntent().getStringExtra("id");
        if(!TextUtils.isEmpty(id)){
            getgonggaolanlistfindId();
        }
    }

    @Override
    protected void initData() {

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

    public void getgonggaolanlistfindId() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService()
                .getgonggaolanlistfindId(id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<MajorRiskBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<MajorRiskBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(RiskNoticeInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(MajorRiskBean bean) {
                        UIHelper.hideLoading();
                        // A null bean hides the loading indicator but leaves every view unchanged.
                        if(bean!=null)
                        upDateUI(bean);
                    }

                });
    }

    private void upDateUI(MajorRiskBean bean) {
        grateTv.setText(bean.riskLevel);
        atWhere.setText(bean.region);
        harmfulFactors.setText(bean.harmfulFactors);
        acconsequences.setText(bean.acconsequences);
        preventionTv.setText(bean.prevention);
        // plainLogs is loaded as the image URL, with img_default passed to the image loader as the
        // fallback.
        GlideUtil.loadUrlImage(this,bean.plainLogs,riskImg, R.mipmap.img_default);
    }
}
