/*
 * Shows an AddressSelector's view in a dialog that spans the screen width, is 320 dp tall and is
 * pinned to the bottom edge. Every setter passes its argument straight to the one selector built
 * in the constructor, so that selector holds all listeners and styling.
 */
package com.lanveren.prevention.addressselector.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lanveren.prevention.R;

/**
 * 底部弹出的地址选择框，内容为 AddressSelector
 */
public class BottomDialog extends Dialog {

    /**
     * Built once in the constructor, and its view is the dialog's whole content.
     */
    private final AddressSelector selector;

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        selector = new AddressSelector(context);
        setContentView(selector.getView());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Converts 320 dp to pixels. At a density of 3.0 this gives 960 px, and the int cast drops
        // any fraction.
        params.height = (int) (320 * context.getResources().getDisplayMetrics().density);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    /**
     * The listener is stored by the selector, and the dialog registers no dismiss listener of its
     * own.
     */
    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setTextSize(float dp) {
        selector.setTextSize(dp);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        selector.setIndicatorBackgroundColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        selector.setTextSelectedColor(colorRes);
    }

    public void setTextUnSelectedColor(int colorRes) {
        selector.setTextUnSelectedColor(colorRes);
    }
}
