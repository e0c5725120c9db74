/*
 * Lets the logged-in user change their password using three masked fields: the old password, the
 * new one, and the new one repeated. Each field has a right-side icon that toggles whether its
 * text is visible. Tapping tv_ok validates the input locally, including comparing the old password
 * with the one stored on the login user. If that passes, updatePwd sends the old and new values to
 * the API. On success, the stored user's pwd is replaced and saved, and the screen closes.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.view.CustomEditText;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

public class ResetPwdActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.et_old_pwd)
    CustomEditText et_old_pwd;
    @BindView(R.id.et_new_pwd)
    CustomEditText et_new_pwd;
    @BindView(R.id.et_new_pwd_again)
    CustomEditText et_new_pwd_again;

    /**
     * Written by onClick and read later by updatePwd and its success callback, so the password
     * that gets saved is the same value that was sent.
     */
    private String oldpswd, pswd, pswd2;

    @Override
    protected int inflateView() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("密码更改");

        // Every field starts masked.
        et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_new_pwd_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Icons start unselected so that their state matches the masked input type set above.
        et_old_pwd.setViewSelected(false);
        et_old_pwd.setRightImageSelected(false);
        et_new_pwd.setViewSelected(false);
        et_new_pwd.setRightImageSelected(false);
        et_new_pwd_again.setViewSelected(false);
        et_new_pwd_again.setRightImageSelected(false);

        setPwdVisibility(et_old_pwd);
        setPwdVisibility(et_new_pwd);
        setPwdVisibility(et_new_pwd_again);
    }

    private void setPwdVisibility(final CustomEditText editText) {
        editText.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped first and then read back, so the input type always
                // follows the icon's new state.
                editText.setRightImageSelected(!editText.isImageSelected());
                if (editText.isImageSelected()) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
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

    @OnClick({R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Input is trimmed, so " abc " and "abc" count as equal both for the old-password
                // check and for the match between the two new entries.
                oldpswd = et_old_pwd.getEditTextString().trim();
                pswd = et_new_pwd.getEditTextString().trim();
                pswd2 = et_new_pwd_again.getEditTextString().trim();

                // Checks run in order: old empty, old wrong, new empty, repeat empty, the two new
                // values differ. The first failure shows a message and returns without sending a
                // request.
                if (StringUtils.isEmpty(oldpswd)) {
                    UIHelper.toastMessage(this, "请输入原密码");
                    return;
                } else if (!oldpswd.equals(AppContext.getInstance().getLoginUser().pwd)) {
                    UIHelper.toastMessage(this, "原密码错误,请重新输入!");
                    return;
                }
                if (StringUtils.isEmpty(pswd)) {
                    UIHelper.toastMessage(this, "请输入新密码");
                    return;
                } else if (StringUtils.isEmpty(pswd2)) {
                    UIHelper.toastMessage(this, "请再次输入你的新密码");
                    return;
                } else if (!pswd.equals(pswd2)) {
                    UIHelper.toastMessage(this, "两次新密码输入不一致");
                    return;
                }
                updatePwd();
                break;
        }
    }

    public void updatePwd() {
        // Both callbacks hide the loading view again.
        showLoadingView();
        APIClient.getInstance().getApiService()
                .updatePwd(oldpswd, pswd)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<EmptyBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(ResetPwdActivity.this, throwable.message);
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                        hideLoadingView();
                        UIHelper.toastMessage(ResetPwdActivity.this, "密码修改成功！");
                        // The local copy is updated so the next check against the old password
                        // compares with the new value.
                        User user = AppContext.getInstance().getLoginUser();
                        user.pwd = pswd;
                        user.save();
                        finish();
                    }

                });
    }
}
