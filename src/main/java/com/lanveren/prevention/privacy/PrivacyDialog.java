/*
 * Dialog showing the privacy layout that neither the back key nor an outside touch can close, so
 * it stays open until code dismisses it.
 */
package com.lanveren.prevention.privacy;

import android.app.Dialog;
import android.content.Context;

import com.lanveren.prevention.R;

/**
 * 首次启动的隐私协议弹窗；内容在构造时设好，调用方先找控件再 show
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
