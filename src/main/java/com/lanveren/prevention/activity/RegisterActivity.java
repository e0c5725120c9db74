/*
 * Collects a phone number, SMS code, ID card number and a twice-typed password, then registers the
 * user. Getting a code calls sendmsg, whose reply string is kept in uuid and which starts a
 * 60-second countdown on the code field. registerUser needs that uuid, so registering is refused
 * until a code request has succeeded. The canGetCode flag blocks new code requests from the moment
 * one is sent until it fails, the countdown ends, or the screen stops. Each network call shows a
 * loading indicator and hides it in both onNext and onError.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.view.CustomEditText;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.nameTv)
    CustomEditText nameTv;
    @BindView(R.id.phoneNumber)
    CustomEditText phoneNumber;
    @BindView(R.id.idCardName)
    CustomEditText idCardName;
    @BindView(R.id.passwordTv)
    CustomEditText passwordTv;
    @BindView(R.id.passwordTvAgin)
    CustomEditText passwordTvAgin;
    @BindView(R.id.et_code)
    CustomEditText et_code;

    /**
     * Filled from the input fields just before each request; sendmsg and registerUser read these
     * fields rather than the views.
     */
    private String phone, cardno, pwd, pwd2, code;
    /**
     * Server reply to the code request, sent along with the typed code on register; null until a
     * code request has succeeded.
     */
    private String uuid;
    /**
     * False from the moment a code request is sent until it fails, the countdown finishes or
     * onStop runs, so taps on the get-code button are ignored meanwhile.
     */
    private boolean canGetCode = true;
    /**
     * Kept so onStop can cancel a running countdown.
     */
    private CountDownTimer countTimer;

    @Override
    protected int inflateView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("注册");
        phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordTvAgin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
                // A tap while a request or countdown is running does nothing, not even a toast.
                if (canGetCode) {
                    phone = phoneNumber.getEditTextString().trim();
                    if (StringUtils.isEmpty(phone)) {
                        UIHelper.toastMessage(RegisterActivity.this, "请输入你的手机号");
                        return;
                    }
                    // Cleared before the request, so a second tap during the network call cannot
                    // send another code.
                    canGetCode = false;
                    sendmsg();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {

    }

    @OnClick({R.id.register, R.id.xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.xieyi:
                startActivity(new Intent(this, H5WebViewActivity.class));
                break;
            case R.id.register:
                // All fields are read and trimmed up front. The checks below run in order, and the
                // first failing one toasts and stops: an empty phone, for example, hides every
                // later problem.
                phone = phoneNumber.getEditTextString().trim();
                code = et_code.getEditTextString().trim();
                cardno = idCardName.getEditTextString().trim();
                pwd = passwordTv.getEditTextString().trim();
                pwd2 = passwordTvAgin.getEditTextString().trim();
                if (StringUtils.isEmpty(phone)) {
                    UIHelper.toastMessage(this, "请输入你的手机号");
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    UIHelper.toastMessage(this, "请输入验证码");
                    return;
                }
                // A typed code is not enough: uuid only exists once sendmsg has succeeded, and
                // registerUser sends both.
                if (uuid == null) {
                    UIHelper.toastMessage(this, "请先获取验证码");
                    return;
                }
                if (StringUtils.isEmpty(cardno)) {
                    UIHelper.toastMessage(this, "请输入身份证号");
                    return;
                }
                if (StringUtils.isEmpty(pwd)) {
                    UIHelper.toastMessage(this, "请输入密码");
                    return;
                }
                // Compared after trimming, so passwords that differ only by leading or trailing
                // spaces count as equal.
                if (!pwd.equals(pwd2)) {
                    UIHelper.toastMessage(this, "两次密码输入不一致");
                    return;
                }
                if (!checkBox.isChecked()) {
                    UIHelper.toastMessage(this, "请阅读并同意注册协议");
                    return;
                }
                registerUser();
                break;
        }
    }

    public void sendmsg() {
        UIHelper.showLoading(this);
        // phone was set by the get-code listener just before this call; the second argument is
        // passed as given.
        APIClient.getInstance().getApiService().sendmsg(phone, "1")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        // Re-enables the get-code button right away, since no countdown was
                        // started.
                        canGetCode = true;
                        UIHelper.toastMessage(RegisterActivity.this, e.message);
                    }

                    @Override
                    public void onNext(String s) {
                        UIHelper.hideLoading();
                        // Kept until the activity ends; a later code request overwrites it.
                        uuid = s;
                        // Counts down 60 s in 1 s steps; the integer division turns, for example,
                        // 42,700 ms left into "42s".
                        countTimer = new CountDownTimer(60 * 1000L, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                et_code.setGetCodeDesc(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                et_code.setGetCodeDesc("获取验证码");
                                // A new code may be requested once the countdown ends.
                                canGetCode = true;
                            }
                        }.start();
                    }
                });
    }

    public void registerUser() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().registerUser(phone, uuid, pwd, cardno, code)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(RegisterActivity.this, e.message);
                    }

                    @Override
                    public void onNext(String s) {
                        UIHelper.hideLoading();
                        // Shows AppContext.messsage when it is non-empty, otherwise a default
                        // success text, then closes the screen.
                        UIHelper.toastMessage(RegisterActivity.this, StringUtils.isEmpty(AppContext.messsage) ? "注册成功" : AppContext.messsage);
                        finish();
                    }
                });
    }

    @Override
    protected void onStop() {
        // Stopping the screen drops the countdown and re-enables the get-code button at once. uuid
        // is kept, so a code already received can still be used.
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
            canGetCode = true;
            et_code.setGetCodeDesc("获取验证码");
        }
        super.onStop();
    }
}
