package com.lanveren.prevention.account;

import android.os.Looper;
import android.view.View;

import com.lanveren.prevention.view.CustomEditText;

import static org.robolectric.Shadows.shadowOf;

/** A user's taps and typing; the looper runs after each tap so ButterKnife's click debounce is reset. */
public final class Ui {
    private Ui() {
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        ((CustomEditText) root.findViewById(id)).getEditText().setText(text);
    }

    /** Taps the get-code button inside a CustomEditText code field. */
    public static void getCode(View root, int id) {
        click(root.findViewById(id), com.lanveren.prevention.R.id.getCode);
    }
}
