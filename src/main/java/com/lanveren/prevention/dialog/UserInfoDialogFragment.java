/*
 * Contact-card dialog filled from a UserBean argument: avatar loaded through GlideUtil, the name,
 * and lines for post, organization, company and mobile that hide when their text is empty. The
 * call button appears only when there is a mobile number and opens the dialer with it; close only
 * dismisses.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.UserBean;
import com.lanveren.prevention.utils.GlideUtil;

/**
 * 通讯录联系人名片：参数 "userBean"；拨打按钮打开拨号盘
 */
public class UserInfoDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // Zero colour is transparent; the MATCH_PARENT width and CENTER gravity below make a
        // full-width, vertically centered card.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_user_info_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        initView(window.getDecorView());
        return dialog;
    }

    private void initView(View view) {
        // Precondition: the arguments carry a Serializable UserBean under the key "userBean".
        final UserBean user = (UserBean) getArguments().getSerializable("userBean");
        ImageView headImg = view.findViewById(R.id.headImg);
        GlideUtil.loadUrlImageNoAnim(getActivity(), user.headImg, headImg);
        ((TextView) view.findViewById(R.id.userName)).setText(user.userName);
        // gangWeiName wins when it is non-empty, otherwise postName is used; e.g. gangWeiName ""
        // with postName "Driver" shows Driver.
        setLine(view, R.id.postTv, !TextUtils.isEmpty(user.gangWeiName) ? user.gangWeiName : user.postName);
        setLine(view, R.id.orgTv, user.orgName);
        setLine(view, R.id.cpnTv, user.cpnName);
        setLine(view, R.id.mobileTv, user.mobile);
        View callTv = view.findViewById(R.id.callTv);
        // The button's visibility follows the mobile line: it is hidden for a null or empty
        // mobile.
        callTv.setVisibility(TextUtils.isEmpty(user.mobile) ? View.GONE : View.VISIBLE);
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and the user still presses call there, so
                // no call permission is involved.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.mobile)));
                dismiss();
            }
        });
        view.findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the text, then hides the row when the text is null or empty, so absent fields leave no
     * blank gap.
     */
    private void setLine(View view, int id, String text) {
        TextView tv = view.findViewById(id);
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
