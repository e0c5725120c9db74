/*
 * Shows one stored point fetched by id and, when the caller marks it as the user's own with state
 * 2, lets the user edit and resubmit it. initView reads id, isMine and state from the intent, sets
 * row visibility from AppContext.isSL, unlocks the inputs, and starts getAllDangeryesFindId, whose
 * result upDateUI copies into the views. Pressing the toolbar's right text rereads the views,
 * validates them as the create screen does, and calls addDanger with the stored id. Success posts
 * a "refreshDangerUI" bus event and closes the screen.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.RiskPoint;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseBusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 危险点信息
 */

public class DangerPoitInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;

    @BindView(R.id.currentAddress)
    TextView currentAddress;

    @BindView(R.id.wrap_content)
    EditText wrap_content;
    @BindView(R.id.loadCode)
    EditText loadCode;
    @BindView(R.id.loadZCode)
    EditText loadZCode;
    @BindView(R.id.wxmeasuresEt)
    EditText wxmeasuresEt;
    @BindView(R.id.jinDuLl)
    LinearLayout jinDuLl;

    @BindView(R.id.WeiDuLl)
    LinearLayout WeiDuLl;
    /**
     * Record key from the intent; it gates the detail fetch and is sent back by addDanger.
     */
    private String id;
    private String dangerPointCode;
    private String dangerRoadCode;
    private String wxdescribe;
    private String wxmeasures;
    /**
     * isMine and state default to 0 when the extras are missing, which keeps the screen in its
     * non-editing form.
     */
    private int isMine;

    @BindView(R.id.loadCodeLl)
    LinearLayout loadCodeLl;
    @BindView(R.id.loadZCodeLl)
    LinearLayout loadZCodeLl;

    /**
     * Null until the detail request returns a non-null point; addDanger reads its address from
     * here.
     */
    private RiskPoint riskPoint;

    private String longitude = "";
    private String latitude = "";
    private int state;

    @BindView(R.id.jinDu)
    EditText jinDu;
    @BindView(R.id.WeiDu)
    EditText WeiDu;

    @Override
    protected int inflateView() {
        return R.layout.activity_danger_point_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("事故多发区详情");
        id = getIntent().getStringExtra("id");
        isMine = getIntent().getIntExtra("isMine", 0);
        state = getIntent().getIntExtra("state", 0);
        // isSL decides which pair of rows is shown, the same split the submit listener uses for
        // required fields.
        if(AppContext.isSL){
            loadCodeLl.setVisibility(View.GONE);
            loadZCodeLl.setVisibility(View.GONE);
            jinDuLl.setVisibility(View.VISIBLE);
            WeiDuLl.setVisibility(View.VISIBLE);
        } else{
            loadCodeLl.setVisibility(View.VISIBLE);
            loadZCodeLl.setVisibility(View.VISIBLE);
            jinDuLl.setVisibility(View.GONE);
            WeiDuLl.setVisibility(View.GONE);
        }
        // Only isMine == 1 together with state == 2 sets the submit text and enables the six
        // inputs; for example, isMine 1 with state 1 skips this block, leaving the inputs as the
        // layout declares them.
        if (isMine == 1 && state == 2) {
            tv_tool_right.setText("提交");
            tv_tool_right.setTextColor(getResources().getColor(R.color.theme_blue));
            loadCode.setEnabled(true);
            loadZCode.setEnabled(true);
            wrap_content.setEnabled(true);
            wxmeasuresEt.setEnabled(true);
            jinDu.setEnabled(true);
            WeiDu.setEnabled(true);

        }
        // Without an id no request is made and the views are never filled.
        if(!TextUtils.isEmpty(id)){
            getAllDangeryesFindId();
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values come from the views, not from riskPoint, so user edits win; validation
                // stops at the first empty field with one toast.
                dangerRoadCode = loadCode.getText().toString().trim();
                dangerPointCode = loadZCode.getText().toString().trim();
                wxdescribe = wrap_content.getText().toString().trim();
                wxmeasures = wxmeasuresEt.getText().toString().trim();
                longitude = jinDu.getText().toString().trim();
                latitude = WeiDu.getText().toString().trim();
                if (AppContext.isSL) {
                    if (TextUtils.isEmpty(longitude)) {
                        UIHelper.toastMessage(DangerPoitInfoActivity.this, "请输入经度");
                        return;
                    }
                    if (TextUtils.isEmpty(latitude)) {
                        UIHelper.toastMessage(DangerPoitInfoActivity.this, "请输入维度");
                        return;
                    }
                } else {

                    if (TextUtils.isEmpty(dangerRoadCode)) {
                        UIHelper.toastMessage(DangerPoitInfoActivity.this, "请输入道路编号");
                        return;
                    }
                    if (TextUtils.isEmpty(dangerPointCode)) {
                        UIHelper.toastMessage(DangerPoitInfoActivity.this, "请输入道路桩号");
                        return;
                    }
                }

                if (TextUtils.isEmpty(wxdescribe)) {
                    UIHelper.toastMessage(DangerPoitInfoActivity.this, "请输入危险描述");
                    return;
                }
                if (TextUtils.isEmpty(wxmeasures)) {
                    UIHelper.toastMessage(DangerPoitInfoActivity.this, "请输入预防措施");
                    return;
                }
                addDanger();
            }
        });
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Fetches the point for id behind a loading indicator; both callbacks hide it, and a failure
     * only shows a toast, leaving riskPoint null.
     */
    public void getAllDangeryesFindId() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().getAllDangeryesFindId(id)
                .compose(new SchedulersTransformer())    // 线程调度
                .compose(new ErrorTransformer<RiskPoint>())    // 网络错误的过滤转换
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<RiskPoint>(this) {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(DangerPoitInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(RiskPoint response) {
                        UIHelper.hideLoading();
                        riskPoint = response;
                        // A null body is ignored, so the views stay as they were and riskPoint
                        // stays null.
                        if (riskPoint != null) {
                            upDateUI();
                        }

                    }
                });
    }

    /**
     * Fills every view from riskPoint; the address goes only to a TextView, so it cannot be
     * edited, and addDanger takes it from riskPoint again. The coordinate fields are copied too,
     * though submit overwrites them from the views.
     */
    private void upDateUI() {
        currentAddress.setText(riskPoint.dangerAddr);
        loadCode.setText(riskPoint.dangerRoadCode);
        loadZCode.setText(riskPoint.dangerPointCode);
        wrap_content.setText(riskPoint.wxdescribe);
        wxmeasuresEt.setText(riskPoint.wxmeasures);
        longitude = riskPoint.longitude;
        latitude = riskPoint.latitude;
        jinDu.setText(longitude);
        WeiDu.setText(latitude);
    }

    public void addDanger() {
        UIHelper.showLoading(this);
        // Sends the existing id, so the request updates this point rather than creating one.
        // Without a loaded riskPoint (detail request failed or returned null) no address is sent,
        // and the server's answer says so.
        APIClient.getInstance().getApiService().addDanger(id, dangerRoadCode, dangerPointCode, riskPoint == null ? null : riskPoint.dangerAddr, wxdescribe, wxmeasures,longitude,latitude)
                .compose(new SchedulersTransformer())    // 线程调度
                .compose(new ErrorTransformer<EmptyBean>())    // 网络错误的过滤转换
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The form is left as edited so the user can resubmit after an error.
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(DangerPoitInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(EmptyBean response) {
                        UIHelper.hideLoading();
                        // Instead of setting a result, broadcasts "refreshDangerUI" on the default
                        // EventBus so any subscribed screen can reload before this one closes.
                        EventBus.getDefault().post(new BaseBusEvent("refreshDangerUI"));
                        finish();
                    }
                });
    }
}
