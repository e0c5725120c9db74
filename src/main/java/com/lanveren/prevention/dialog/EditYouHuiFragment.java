/*
 * Shows a full-width, centered dialog with one text field for a discount code. Cancel closes it
 * without a callback. Confirm trims the input and rejects an empty result with a toast, keeping
 * the dialog open; otherwise it passes the code to the host activity (cast to OnInfoBackListener)
 * and then dismisses.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanveren.prevention.R;

import io.galvafen.library.common.UIHelper;

/**
 * 优惠码输入框：确定后把优惠码交给宿主 Activity（须实现 OnInfoBackListener）
 */
public class EditYouHuiFragment extends DialogFragment {

    /**
     * Implemented by the host activity; it receives the trimmed, non-empty code.
     */
    public interface OnInfoBackListener {
        void onInfoBackListener(String code);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_edit_youhui);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // Views are looked up through the window's decor view, which holds the content view set
        // above.
        initView(window.getDecorView());
        return dialog;
    }

    private void initView(View view) {
        final EditText codeEt = view.findViewById(R.id.codeEt);
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "  AB12 " becomes "AB12"; input of only spaces trims to empty and is
                // refused below.
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    UIHelper.toastMessage(getActivity(), "请输入优惠码");
                    return;
                }
                ((OnInfoBackListener) getActivity()).onInfoBackListener(code);
                dismiss();
            }
        });
    }
}
