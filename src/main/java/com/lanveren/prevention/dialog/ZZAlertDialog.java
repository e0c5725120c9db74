package com.lanveren.prevention.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanveren.prevention.R;

/**
 * Score dialog: the message is the score, plus a line with the rate of right answers (percent).
 */
public class ZZAlertDialog extends AAMyAlertDialog {

    private final TextView tvRate;

    public ZZAlertDialog(Context context) {
        super(context);
        tvRate = (TextView) dialog.findViewById(R.id.tv_alert_rate);
    }

    @Override
    public AAMyAlertDialog setMessage(String message) {
        // The score gets a prefix: "90" is shown as "得分：90".
        return super.setMessage("得分：" + message);
    }

    public ZZAlertDialog setRightRate(String rate) {
        // "80" is shown as "正确率：80%"; the caller passes the number without the percent sign.
        tvRate.setText("正确率：" + rate + "%");
        tvRate.setVisibility(View.VISIBLE);
        return this;
    }
}
