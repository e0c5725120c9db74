// Stand-in for the AliPlayer vodplayerview module (not served): the player's control bar, here a
// line showing position / duration.
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ControlView extends TextView {

    public ControlView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
