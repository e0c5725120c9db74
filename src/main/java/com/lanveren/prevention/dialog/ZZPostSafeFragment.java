/*
 * Announcement dialog at 85% of the screen width that renders the "mInfo" argument as HTML and
 * closes on its OK button or on an outside touch.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanveren.prevention.R;

/**
 * 最新通知公告
 */
public class ZZPostSafeFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_zz_post_safe);
        // Unlike the sign-in notice, this dialog closes on an outside touch.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 720 px wide screen gives (int) 612.0 = 612 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(params);

        View view = window.getDecorView();
        // Missing arguments or a missing key yield an empty string, which Html.fromHtml renders as
        // empty text.
        String mInfo = getArguments() == null ? "" : getArguments().getString("mInfo", "");
        ((TextView) view.findViewById(R.id.tv_content)).setText(Html.fromHtml(mInfo == null ? "" : mInfo));
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
