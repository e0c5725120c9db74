package com.lanveren.prevention.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.LoginActivity;

import java.io.File;

public class FirstActivity extends Activity {

    private long versionCode;
    private long currentVersionCode;
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    private boolean isCheckPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_1);
        // The app continues only if SignCheck passes for this colon-separated fingerprint;
        // otherwise the user is sent to download instead.
        SignCheck signCheck=new SignCheck(this, "64:44:50:46:48:0F:78:6D:4A:AF:55:5D:5C:62:B6:07:C4:76:C5:26");
        if(!signCheck.check()){
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("请前往官方渠道下载正版 app， " +
                            "http://.....")
                    .setPositiveButton("确定", (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The timestamp query makes each request URL unique, e.g.
                        // "...ZHAY.apk?1700000000000", so caches do not serve an old file.
                        intent.setData(Uri.parse("https://downloads.example/js/ZHAY.apk?" + System.currentTimeMillis()));
                        startActivity(intent);
                    }).setNegativeButton("取消", (dialog, which) -> {
                        finish();
                    }).show();
        }else{
            // Debuggable builds skip the root check so development devices with su can still run
            // the app.
            if(checkRootPathSU() && !isApkInDebug(this)){
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("您的设备已经ROOT，我们将无法为您提供服务。")
                        .setPositiveButton("确定", (dialog, which) -> {
                            finish();
                        }).show();
                // Return keeps the consent flow from starting behind the blocking dialog; only its
                // button ends the activity.
                return;
            }
            check();
        }

    }

    /**
     *
     * @return 如果root了就返回true，否则返回false
     */
    public static boolean checkRootPathSU() {
        // Returns true on the first directory holding a file named su; a failing file probe is
        // logged and counts as not rooted.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/",
                "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(paths[i] + "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit of the installed package; any failure is treated as a
            // release build.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void check() {
        currentVersionCode = AppUtil.getAppVersionCode(FirstActivity.this);
        // The default is cast as long so the stored type matches what the click handlers later
        // put; a mismatch would make the cast fail.
        versionCode = (long) SPUtil.get(FirstActivity.this, SP_VERSION_CODE, (long) 0);
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);

        // The dialog returns whenever the stored version code differs from the installed one, so
        // every update asks for consent again even after an earlier accept.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            //已经勾选后直接跳转
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            showPrivacy();
        }
    }

    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(FirstActivity.this);
        TextView privacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        privacyTips.setTextSize(16);
        privacyTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);

        // The dialog is shown before sizing because its window attributes are adjusted after show.
        dialog.show();
        //设置协议
        String tip = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Both keys must occur in the tip text; indexOf returns -1 otherwise, and setSpan rejects
        // a negative start.
        int indexStart = tip.indexOf(key1);
        int indexEnd = tip.indexOf(key2);
        SpannableString span = new SpannableString(tip);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), indexStart, indexStart + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), indexEnd, indexEnd + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(16, true), indexStart, indexStart + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(16, true), indexEnd, indexEnd + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击用户协议
                Intent intent = new Intent(FirstActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // Links keep the blue colour span but drop the default underline.
                paint.setUnderlineText(false);
            }
        }, indexStart, indexStart + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击隐私政策
                Intent intent = new Intent(FirstActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(false);
            }
        }, indexEnd, indexEnd + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //使可点击的文字生效
        privacyTips.setHighlightColor(Color.TRANSPARENT);
        // This replaces the scrolling method set earlier; LinkMovementMethod also scrolls and is
        // needed for ClickableSpan taps.
        privacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTips.setText(span);

        //设置弹窗宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width, e.g. 1080 px gives 864 px.
        attributes.width = (int)(display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(attributes);
        //退出
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The version code is stored on exit too, with the flag false, so the next launch
                // still shows the dialog because the flag check fails.
                SPUtil.put(FirstActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(FirstActivity.this, SP_PRIVACY, false);
                finish();
            }
        });
        //确定
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting records the current version and the flag before moving on, so later
                // launches with the same version go straight to login.
                dialog.dismiss();
                SPUtil.put(FirstActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(FirstActivity.this, SP_PRIVACY, true);
                startActivity(new Intent(FirstActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
