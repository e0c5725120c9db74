/*
 * Plain Dialog showing a new version's name, size and notes. setMsg fills the text and stores the
 * download URL, and setMustUpdate hides the cancel button and blocks cancelling. The update button
 * starts a DownloadUtil download of apkUrl saved as the app name plus ".apk", relabels itself and
 * disables itself, so one dialog starts at most one download.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.utils.DownloadUtil;

/**
 * 新版本提示：立即更新时下载安装包；强制更新时不能关闭
 */
public class UpdateDialog extends Dialog {
    private String apkUrl;

    public UpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update);
        findViewById(R.id.tv_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apkUrl stays null until setMsg runs, so setMsg must be called before the user
                // can tap update.
                new DownloadUtil(getContext()).downloadAPK(apkUrl, getContext().getString(R.string.app_name) + ".apk");
                ((TextView) findViewById(R.id.tv_update_ok)).setText(R.string.update_downloading);
                v.setEnabled(false);
            }
        });
    }

    public UpdateDialog setMsg(String versionName, String apkSize, String message, String apkUrl) {
        this.apkUrl = apkUrl;
        ((TextView) findViewById(R.id.tv_update_version)).setText(getContext().getString(R.string.update_version, versionName, apkSize));
        ((TextView) findViewById(R.id.tv_update_message)).setText(message);
        return this;
    }

    public UpdateDialog setMustUpdate(boolean mustUpdate) {
        // When mustUpdate is true the dialog cannot be cancelled and has no cancel button; false
        // restores both.
        setCancelable(!mustUpdate);
        findViewById(R.id.tv_update_cancel).setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        return this;
    }
}
