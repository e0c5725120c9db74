/*
 * Wraps a plain Dialog that uses the dialog_alert layout. It is set up through chained setters and
 * then opened with show(). The window has a transparent background, is 80% of the screen width,
 * and ignores taps outside it. The divider between the buttons appears only once both buttons are
 * set, because each setButton call checks both visibilities again.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanveren.prevention.R;

/**
 * Simple alert with a title, a message and up to two buttons. Parts that are not set stay
 * hidden. Button listeners are called as given; they dismiss the dialog themselves (a button
 * without a listener just dismisses).
 */
public class AAMyAlertDialog {

    protected final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvMsg;
    private final TextView tvNegative;
    private final TextView tvPositive;
    private final View divider;

    public AAMyAlertDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert);
        // Outside taps are ignored, so only a button, the back key or a dismiss() call closes it.
        dialog.setCanceledOnTouchOutside(false);
        tvTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
        tvMsg = (TextView) dialog.findViewById(R.id.tv_alert_msg);
        tvNegative = (TextView) dialog.findViewById(R.id.tv_alert_negative);
        tvPositive = (TextView) dialog.findViewById(R.id.tv_alert_positive);
        divider = dialog.findViewById(R.id.view_alert_divider);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // A 1080 px wide screen gives 864 px, and the cast drops any fraction.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }

    public AAMyAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        // The title is shown only once set, so a dialog without setTitle shows no title row.
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AAMyAlertDialog setMessage(String message) {
        // Unlike setTitle, this does not change visibility. The message keeps whatever visibility
        // the layout gives it.
        tvMsg.setText(message);
        return this;
    }

    public AAMyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(tvPositive, text, listener);
        return this;
    }

    public AAMyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(tvNegative, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Runs after every button setup, so the divider is right whichever order the buttons are
        // set in and however often.
        boolean both = tvPositive.getVisibility() == View.VISIBLE && tvNegative.getVisibility() == View.VISIBLE;
        divider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Guarded, so calling dismiss when the dialog is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
