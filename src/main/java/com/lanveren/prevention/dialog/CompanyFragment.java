/*
 * Builds a dialog from a CompanyBean passed under the "mInfo" argument, showing its companyName
 * and a RadioGroup of identity types. Cancel only closes it. Apply reads the text of the checked
 * radio button, dismisses, and hands that text to the host activity, which is cast to
 * OnInfoBackListener, so the host must implement that interface.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.CompanyBean;

/**
 * 申请挂靠公司：选择身份后回调宿主 Activity（须实现 OnInfoBackListener）
 */
public class CompanyFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_company);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 85% of the screen width, truncated to int, e.g. 1080 px gives (int) 918.0 = 918
        // px; the height is left as the style sets it.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(params);

        final View view = window.getDecorView();
        // Precondition: the arguments carry a Serializable CompanyBean under the key "mInfo".
        CompanyBean company = (CompanyBean) getArguments().getSerializable("mInfo");
        ((TextView) view.findViewById(R.id.companyName)).setText(company.companyName);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioGroup typeGroup = view.findViewById(R.id.typeGroup);
                RadioButton checked = view.findViewById(typeGroup.getCheckedRadioButtonId());
                // The host is looked up before dismiss() and called after it, so the dialog is
                // already closing when the host reacts to the chosen type.
                OnInfoBackListener listener = (OnInfoBackListener) getActivity();
                dismiss();
                listener.onInfoBackListener(checked.getText().toString());
            }
        });
        return dialog;
    }

    /**
     * Implemented by the host activity; type is the visible label of the chosen radio button.
     */
    public interface OnInfoBackListener {
        void onInfoBackListener(String type);
    }
}
