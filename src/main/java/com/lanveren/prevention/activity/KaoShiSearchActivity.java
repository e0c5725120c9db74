/*
 * Collects a name and an ID card number, rejects either one if empty, and queries the exam record.
 * On success it opens KaoShiDetailActivity with the result and both typed values. The search
 * button is the only trigger, and initData starts nothing.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.KaoShiBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

/**
 * 两类人员考试搜索
 */
public class KaoShiSearchActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tvToolRight;
    @BindView(R.id.iv_tool_more)
    ImageView ivToolMore;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.idCard)
    EditText idCard;
    @BindView(R.id.search_btn)
    Button searchBtn;

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected int inflateView() {
        return R.layout.kaoshi_search;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("两类人员考试搜索");
    }

    @Override
    protected void initListener() {
        // 返回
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

    /**
     * Checks the name first, so an empty name produces only its own toast. isEmpty tests length
     * only, so input made of spaces passes.
     */
    public void getInform() {
        String userNameStr = userName.getText().toString();
        String idCardStr = idCard.getText().toString();
        if (TextUtils.isEmpty(userNameStr)) {
            UIHelper.toastMessage(this, "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCardStr)) {
            UIHelper.toastMessage(this, "身份证号不能为空");
            return;
        }
        // The spinner is shown only after both checks pass, so a rejected input never leaves it
        // visible.
        showLoadingView();
        APIClient.getInstance().getApiService()
                .searchKaoShi(userNameStr, idCardStr)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<KaoShiBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoadingView();
                        UIHelper.toastMessage(KaoShiSearchActivity.this, e.message);
                    }

                    // There is no null check here, unlike the detail screen. Each success starts a
                    // new detail activity.
                    @Override
                    public void onNext(KaoShiBean kaoShiBean) {
                        hideLoadingView();
                        Intent intent = new Intent(KaoShiSearchActivity.this, KaoShiDetailActivity.class);
                        // This putExtra overload compiles only because KaoShiBean is Serializable
                        // or Parcelable.
                        intent.putExtra("bean", kaoShiBean);
                        // the detail screen repeats the query with these
                        intent.putExtra("userName", userNameStr);
                        intent.putExtra("idCard", idCardStr);
                        startActivity(intent);
                    }
                });
    }

    @OnClick(R.id.search_btn)
    public void onViewClick(View v) {
        // Only the search button is bound to this handler.
        switch (v.getId()) {
            case R.id.search_btn:
                getInform();
                break;
        }
    }
}
