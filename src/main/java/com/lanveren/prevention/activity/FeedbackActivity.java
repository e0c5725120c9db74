/*
 * Collects free-text feedback, shows a live character count and posts the trimmed text to the
 * server. The save click trims the typed text into the feedback field, and opinion() reads that
 * field, so opinion() must only run after the field is set. A loading view covers the request.
 * Success closes the screen, while failure leaves it open with the server's message.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.numberTv)
    TextView numberTv;
    @BindView(R.id.editext)
    EditText editext;

    /**
     * Holds the text being submitted; onClick fills it and opinion() reads it.
     */
    private String feedback ="";
    @Override
    protected int inflateView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("意见反馈");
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
        editext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character including spaces, so "ab c" shows "4/100"; the counter
                // only displays the length and does not cut the text.
                int length = s.toString().length();
                numberTv.setText(length + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void trackingScreen() {

    }
    @OnClick(R.id.saveData)
    public void onClick(View v){
        if (v.getId()==R.id.saveData){
            // Because of the trim, input made only of spaces counts as empty and is refused with a
            // toast.
            feedback = editext.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)){
                UIHelper.toastMessage(this,"请输入建议内容");
            }else {
                opinion();
            }
        }
    }
    public void opinion() {
        showLoadingView();
        // The request runs through the scheduler transformer, ErrorTransformer maps failures into
        // ResponseThrowable for onError, and bindToLifecycle ends the subscription at the matching
        // lifecycle event so callbacks do not reach a finished screen.
        APIClient.getInstance().getApiService().opinion(feedback)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<EmptyBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(FeedbackActivity.this,e.message);
                        // Loading is hidden on both outcomes; on failure the text stays in the box
                        // for another try.
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(EmptyBean result) {
                        hideLoadingView();
                        UIHelper.toastMessage(FeedbackActivity.this,"意见反馈成功！");
                        finish();
                    }
                });
    }
}
