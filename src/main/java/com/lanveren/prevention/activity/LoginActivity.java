/*
 * Checks the phone and password fields, sends them through APIClient, and reads the raw reply body
 * itself whether the HTTP status succeeded or not. onLoginReply parses the JSON into LoginResult,
 * copies the map, account and password onto the returned User and saves it. It then stores
 * map.guanliyuan when present, opens MainActivity and finishes. The account field is prefilled
 * from the saved user and then from "mobile" and "pswd" extras of the start intent or of
 * GetCodeActivity's result.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.LoginResult;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.view.CustomEditText;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to take the account back from GetCodeActivity.
     */
    private static final int REQUEST_GET_CODE = 101;

    @BindView(R.id.et_mobile)
    CustomEditText etMobile;
    @BindView(R.id.et_pwd)
    CustomEditText etPwd;

    private String mobile, pwd;

    @Override
    protected int inflateView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPwd.setViewSelected(false);
        // Starts unselected to match the masked input type; the right-click listener below toggles
        // both together.
        etPwd.setRightImageSelected(false);
        //填入已保存的账号
        User user = AppContext.getInstance().getLoginUser();
        if (user != null && user.accountName != null) {
            etMobile.setText(user.accountName);
        }
        // Runs after the saved account, so a "mobile" extra overrides it.
        fillAccount(getIntent());
    }

    @Override
    protected void initListener() {
        etMobile.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.getEditText().getText().clear();
            }
        });
        etPwd.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the selected state first, then picks the input type from the new state:
                // selected shows the password, unselected masks it.
                etPwd.setRightImageSelected(!etPwd.isImageSelected());
                if (etPwd.isImageSelected()) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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

    @OnClick({R.id.tv_login, R.id.forgetPsd, R.id.signIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Both values are trimmed, so surrounding spaces are dropped before sending; an
                // empty result stops with a toast.
                mobile = etMobile.getEditTextString().trim();
                pwd = etPwd.getEditTextString().trim();
                if (StringUtils.isEmpty(mobile)) {
                    UIHelper.toastMessage(this, "请输入你的手机号");
                    return;
                }
                if (StringUtils.isEmpty(pwd)) {
                    UIHelper.toastMessage(this, "请输入密码");
                    return;
                }
                login();
                break;
            case R.id.forgetPsd:
                // Waits for a result so a completed reset can fill the account and password back
                // in.
                startActivityForResult(new Intent(this, GetCodeActivity.class), REQUEST_GET_CODE);
                break;
            case R.id.signIn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_CODE && resultCode == RESULT_OK) {
            fillAccount(data);
        }
    }

    /**
     * Ignores a null intent and null extras, so only the values present are overwritten.
     */
    private void fillAccount(Intent data) {
        if (data == null) {
            return;
        }
        if (data.getStringExtra("mobile") != null) {
            etMobile.setText(data.getStringExtra("mobile"));
        }
        if (data.getStringExtra("pswd") != null) {
            etPwd.setText(data.getStringExtra("pswd"));
        }
    }

    public void login() {
        showLoadingView();
        APIClient.getInstance().getApiService().login(mobile, pwd)
                .compose(new SchedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<Response<ResponseBody>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoadingView();
                        UIHelper.toastMessage(LoginActivity.this, e.message);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        hideLoadingView();
                        try {
                            // On a non-2xx status the error body is read as well, so the status
                            // and message it carries can still be shown.
                            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                            onLoginReply(body == null ? null : body.string());
                        } catch (Exception e) {
                            UIHelper.toastMessage(LoginActivity.this, "登录失败，请稍后重试");
                        }
                    }
                });
    }

    private void onLoginReply(String body) {
        // An empty body skips parsing and leads to the failure toast below.
        JsonObject json = TextUtils.isEmpty(body) ? null : new JsonParser().parse(body).getAsJsonObject();
        LoginResult result = json == null ? null : new Gson().fromJson(json, LoginResult.class);
        // Fails when nothing was parsed, status is "error" or no user data came back; the server
        // message is shown if it has one.
        if (result == null || "error".equals(result.status) || result.data == null) {
            UIHelper.toastMessage(this, result != null && !TextUtils.isEmpty(result.message) ? result.message : "登录失败，请稍后重试");
            return;
        }
        User user = result.data;
        user.map = result.map;
        // The trimmed phone becomes accountName, which initView prefills on the next visit.
        user.accountName = mobile;
        user.pwd = pwd;
        user.save();
        // guanliyuan is read from the raw JSON, not LoginResult, and only when map is an object
        // and the value is a primitive; "1" and 1 both become the string "1".
        JsonElement admin = json.has("map") && json.get("map").isJsonObject() ? json.getAsJsonObject("map").get("guanliyuan") : null;
        if (admin != null && admin.isJsonPrimitive()) {
            AppContext.getInstance().setGuanliyuan(admin.getAsString());
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen so Back from MainActivity does not return here.
        finish();
    }
}
