/*
 * Settings screen with three entries: two open the password-reset and feedback screens, and the
 * third asks for confirmation before logging out. Logging out clears the current user in
 * AppContext, posts a "loginOut" BusEvent for other screens to react to, and closes this screen.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.dialog.AAMyAlertDialog;
import com.lanveren.prevention.event.BusEvent;

import io.galvafen.library.event.BusProvider;

/**
 * 设置：修改密码、意见反馈、退出登录
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;

    @Override
    protected int inflateView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("设置");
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

    @Override
    protected void trackingScreen() {

    }

    @OnClick({R.id.ll_reset_pwd, R.id.ll_feedback, R.id.tv_login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_reset_pwd:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tv_login_out:
                // Declared final so the button listeners below can dismiss this same dialog.
                final AAMyAlertDialog dialog = new AAMyAlertDialog(this);
                dialog.setTitle("提示");
                dialog.setMessage("确定退出登录吗？");
                dialog.setPositiveButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The user is cleared before the event is posted, so subscribers handling
                        // "loginOut" already find no user set.
                        AppContext.getInstance().setUser(null);
                        BusProvider.getInstance().post(new BusEvent("loginOut"));
                        finish();
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog and leaves the user logged in.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
}
