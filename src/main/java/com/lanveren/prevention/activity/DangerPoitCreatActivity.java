/*
 * Collects a new point's road code, stake code, description, measures and coordinates, checks the
 * required ones, and posts them through the API service's addDanger call. initView reads the
 * address and coordinates from the launching intent and uses AppContext.isSL to pick which input
 * rows are visible. The submit listener copies every input into the string fields, validates them,
 * then calls addDanger, which reads those same fields. On success the activity returns RESULT_OK
 * to its caller and closes; on failure it shows the error and stays open.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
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
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

public class DangerPoitCreatActivity extends BaseActivity {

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
    /**
     * Filled from the inputs on each submit press and read by addDanger; dangerAddr alone comes
     * from the intent and is never edited here.
     */
    private String dangerAddr = "";
    private String dangerRoadCode = "";
    private String dangerPointCode ="";
    private String wxdescribe = "";
    private String wxmeasures = "";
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

    @BindView(R.id.loadCodeLl)
    LinearLayout loadCodeLl;
    @BindView(R.id.loadZCodeLl)
    LinearLayout loadZCodeLl;
    /**
     * Hold coordinates as text: first the intent's doubles, then whatever the user typed into
     * jinDu and WeiDu when submitting.
     */
    private String latitude = "";
    private String longitude = "";

    @BindView(R.id.jinDu)
    EditText jinDu;
    @BindView(R.id.WeiDu)
    EditText WeiDu;


    @Override
    protected int inflateView() {
        return R.layout.activity_danger_point_creat;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("事故多发区创建");
        tv_tool_right.setText("提交");
        // When isSL is true the road and stake rows are hidden and the longitude and latitude rows
        // are shown; otherwise the reverse, and submit validation follows the same split.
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
        tv_tool_right.setTextColor(getResources().getColor(R.color.theme_blue));
        // getStringExtra yields null if the caller put no "address" extra; the null then shows as
        // empty text and is also what addDanger sends.
        dangerAddr = getIntent().getStringExtra("address");

        // A missing coordinate extra defaults to 0, and the concatenation turns it into "0.0",
        // which is non-empty and so passes the isSL checks; 31.25 would become "31.25".
        latitude = getIntent().getDoubleExtra("latitude", 0)+"";
        longitude = getIntent().getDoubleExtra("longitude", 0)+"";
        currentAddress.setText(dangerAddr);
        jinDu.setText(longitude);
        WeiDu.setText(latitude);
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
                // All six inputs are read whatever the mode, so rows hidden by the isSL switch
                // still contribute their current text to the request.
                dangerRoadCode = loadCode.getText().toString().trim();
                dangerPointCode = loadZCode.getText().toString().trim();
                wxdescribe = wrap_content.getText().toString().trim();
                wxmeasures = wxmeasuresEt.getText().toString().trim();
                longitude= jinDu.getText().toString().trim();
                latitude = WeiDu.getText().toString().trim();
               // Checks run in order and stop at the first empty value with a single toast, so the
               // user fixes one field at a time; addDanger is reached only when every check for
               // the current mode passes.
               if(AppContext.isSL){
                   if(TextUtils.isEmpty(longitude)){
                       UIHelper.toastMessage(DangerPoitCreatActivity.this, "请输入经度");
                       return;
                   }
                   if(TextUtils.isEmpty(latitude)){
                       UIHelper.toastMessage(DangerPoitCreatActivity.this, "请输入维度");
                       return;
                   }


               }else{

                   if(TextUtils.isEmpty(dangerRoadCode)){
                       UIHelper.toastMessage(DangerPoitCreatActivity.this, "请输入道路编号");
                       return;
                   }
                   if(TextUtils.isEmpty(dangerPointCode)){
                       UIHelper.toastMessage(DangerPoitCreatActivity.this, "请输入道路桩号");
                       return;
                   }
               }

                if(TextUtils.isEmpty(wxdescribe)){
                    UIHelper.toastMessage(DangerPoitCreatActivity.this, "请输入危险描述");
                    return;
                }
                if(TextUtils.isEmpty(wxmeasures)){
                    UIHelper.toastMessage(DangerPoitCreatActivity.this, "请输入预防措施");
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
     * Shows a loading indicator, then sends an empty string as the first argument where
     * DangerPoitInfoActivity passes its record id, followed by the fields last captured by the
     * submit listener.
     */
    public void addDanger() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().addDanger("", dangerRoadCode, dangerPointCode, dangerAddr, wxdescribe, wxmeasures, ""+longitude, ""+latitude)
                .compose(new SchedulersTransformer())    // 线程调度
                .compose(new ErrorTransformer<EmptyBean>())    // 网络错误的过滤转换
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Both callbacks hide the indicator shown in addDanger; after an error the
                        // form stays filled so the user can retry.
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(DangerPoitCreatActivity.this, e.message);
                    }

                    @Override
                    public void onNext(EmptyBean response) {
                        UIHelper.hideLoading();
                        // An empty result intent with RESULT_OK lets the launching screen tell a
                        // successful creation from a back press, which finishes without setting a
                        // result.
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
    }
}
