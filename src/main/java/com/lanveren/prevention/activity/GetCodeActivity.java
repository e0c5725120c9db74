/*
 * Resets a forgotten password with an SMS code. Tapping the code button calls sendmsg with the
 * phone number, keeps the reply as uuid and starts a 60-second countdown, during which canGetCode
 * blocks further requests. The confirm button checks all four fields, disables itself and calls
 * reSetPwd with mobile, code, uuid and the new password. On success the number and password go
 * back to the caller with RESULT_OK. Before each request, the mobile, pswd, pswd2 and code fields
 * are refreshed from the inputs.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.view.CustomEditText;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

/**
 * 找回密码
 */
public class GetCodeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.et_mobile)
    CustomEditText etMobile;
    @BindView(R.id.et_new_pwd)
    CustomEditText et_new_pwd;
    @BindView(R.id.et_new_pwd_again)
    CustomEditText et_new_pwd_again;
    @BindView(R.id.et_code)
    CustomEditText et_code;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    /**
     * Snapshot of the inputs taken at click time; the request methods read these fields, not the
     * views.
     */
    private String mobile, pswd, pswd2, code;
    private CountDownTimer countTimer;
    /**
     * Gate for code requests: cleared when a request starts, and set again only if that request
     * fails or the countdown ends.
     */
    private boolean canGetCode = true;
    /**
     * Token returned by sendmsg and sent back with the reset; it is still null if no code was sent
     * on this screen.
     */
    private String uuid;

    @Override
    protected int inflateView() {
        return R.layout.activity_get_code;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("验证码");
        //填入已保存的账号
        User user = AppContext.getInstance().getLoginUser();
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        // Pre-fills the number from the saved login when one exists; otherwise the field starts
        // empty.
        if (user != null) {
            etMobile.setText(user.accountName);
        }
        et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_new_pwd_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Both password fields start masked with the eye icon unselected, which matches the toggle
        // logic so that the first tap shows the text.
        et_new_pwd.setViewSelected(false);
        et_new_pwd.setRightImageSelected(false);
        et_new_pwd_again.setViewSelected(false);
        et_new_pwd_again.setRightImageSelected(false);
        setPwdVisibility(et_new_pwd);
        setPwdVisibility(et_new_pwd_again);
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
        et_code.setOnGetCodeClickListener(new CustomEditText.OnGetCodeClickListener() {
            @Override
            public void onGetCodeClickListener() {
                if (canGetCode) {
                    //发送验证码
                    mobile = etMobile.getEditTextString().trim();
                    if (!TextUtils.isEmpty(mobile)) {
                        // Cleared before the request so that repeated taps while it is in flight
                        // are ignored.
                        canGetCode = false;
                        sendmsg();
                    } else {
                        UIHelper.toastMessage(GetCodeActivity.this, "请输入你的手机号");
                    }
                }
            }
        });
        etMobile.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.getEditText().getText().clear();
            }
        });
    }

    @Override
    protected void trackingScreen() {

    }

    //重设密码
    @OnClick({R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                mobile = etMobile.getEditTextString().trim();
                pswd = et_new_pwd.getEditTextString().trim();
                pswd2 = et_new_pwd_again.getEditTextString().trim();
                code = et_code.getEditTextString().trim();
                // Checks run in field order and stop at the first failure, each with its own
                // toast; the code is checked last, after the two passwords match.
                if (StringUtils.isEmpty(mobile)) {
                    UIHelper.toastMessage(GetCodeActivity.this, "请输入你的手机号");
                    return;
                }
                if (StringUtils.isEmpty(pswd)) {
                    UIHelper.toastMessage(GetCodeActivity.this, "请输入新密码");
                    return;
                }
                if (StringUtils.isEmpty(pswd2)) {
                    UIHelper.toastMessage(GetCodeActivity.this, "请再次输入你的新密码");
                    return;
                }
                if (!pswd.equals(pswd2)) {
                    UIHelper.toastMessage(GetCodeActivity.this, "两次新密码输入不一致");
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    UIHelper.toastMessage(GetCodeActivity.this, "请输入验证码");
                    return;
                }
                // Disabled so a second tap cannot send a duplicate request; both callbacks in
                // reSetPwd turn it back on.
                tv_ok.setEnabled(false);
                reSetPwd();
                break;
        }
    }

    private void startCountDownTime(long time) {
        // Ticks every second for time seconds; time 60 gives a 60000 ms timer, and integer
        // division shows 45900 ms left as "45s".
        countTimer = new CountDownTimer(time * 1000, 1000) {//倒数
            @Override
            public void onTick(long millisUntilFinished) {
                et_code.setGetCodeDesc(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                et_code.setGetCodeDesc("获取验证码");
                // Reopens code requests only after the full countdown, because canGetCode stays
                // false from the tap until here.
                canGetCode = true;
            }
        };
        countTimer.start();
    }

    /**
     * 发送验证码
     */
    public void sendmsg() {
        UIHelper.showLoading(GetCodeActivity.this);
        APIClient.getInstance().getApiService().sendmsg(mobile, "2")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        // A failed send frees the button at once, with no countdown.
                        canGetCode = true;
                        UIHelper.toastMessage(GetCodeActivity.this, e.message);

                    }

                    @Override
                    public void onNext(String s) {
                        UIHelper.hideLoading();
                        uuid = s;
                        // The countdown starts only after the server has accepted the request and
                        // uuid is stored.
                        startCountDownTime(60L);
                    }
                });
    }

    //显示隐藏密码
    private void setPwdVisibility(CustomEditText editText) {
        editText.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the icon first, then reads its new state to choose the input type:
                // selected means visible text, unselected means masked.
                editText.setRightImageSelected(!editText.isImageSelected());
                if (editText.isImageSelected()) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }



    public void reSetPwd() {
        UIHelper.showLoading(GetCodeActivity.this);
        APIClient.getInstance().getApiService().reSetPwd(mobile, code, uuid, pswd)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(GetCodeActivity.this, e.message);
                        tv_ok.setEnabled(true);
                    }

                    @Override
                    public void onNext(String s) {
                        UIHelper.hideLoading();
                        tv_ok.setEnabled(true);
                        // The success toast text comes from AppContext.messsage, not from the
                        // response string s.
                        UIHelper.toastMessage(GetCodeActivity.this, AppContext.messsage);
                        Intent intent = new Intent(GetCodeActivity.this, LoginActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("pswd", pswd);
                        // Hands the number and the new password back to the activity that started
                        // this one for a result, then closes.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The countdown keeps running while the user is away (e.g. reading the SMS), so the code
        // button comes back when it ends; it is cancelled only when the screen goes for good.
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        super.onDestroy();
    }
}
