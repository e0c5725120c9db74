/*
 * Shows a notice dialog whose body is HTML from the "mInfo" argument, with a sign-in button below
 * it. The user counts as signed in when the logged-in user's map.qiandao is non-empty; in that
 * case the button reads as done and only closes the dialog. Otherwise a click calls signIn, which
 * posts the sign-in and, on success, stamps qiandao, sets isSingn, saves the user and dismisses.
 * Dismissal by any path reaches onDismiss, which notifies the optional OnDismissListener.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 岗位安全告知：阅读后签到，关闭时回调 OnDismissListener
 */
public class PostSafeFragment extends DialogFragment {
    /**
     * Kept as a field so signIn and its asynchronous callbacks can disable and re-enable the
     * button.
     */
    private TextView tv_sign;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_post_safe);
        // An outside touch does not close this dialog; the back key still can, since cancelable is
        // not changed here.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(params);

        View view = window.getDecorView();
        // Missing arguments or a missing key fall back to an empty string, which renders as empty
        // text.
        String mInfo = getArguments() == null ? "" : getArguments().getString("mInfo", "");
        ((TextView) view.findViewById(R.id.tv_content)).setText(Html.fromHtml(mInfo));
        tv_sign = view.findViewById(R.id.tv_sign);
        User user = AppContext.getInstance().getLoginUser();
        // Any non-empty qiandao counts as signed in; only the label changes here, and the click
        // handler checks again.
        if (user != null && user.map != null && StringUtils.isNotEmpty(user.map.qiandao)) {
            tv_sign.setText("今日已签到");
        }
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read again at click time, so a sign-in completed while the dialog is
                // open turns this click into a plain close.
                User user = AppContext.getInstance().getLoginUser();
                if (user != null && user.map != null && StringUtils.isNotEmpty(user.map.qiandao)) {
                    dismiss();
                } else {
                    signIn();
                }
            }
        });
        return dialog;
    }

    /**
     * 今日签到（非休息）
     */
    public void signIn() {
        // Disabled first so repeated taps cannot start a second request; it is re-enabled only on
        // error, because success closes the dialog.
        tv_sign.setEnabled(false);
        FragmentActivity activity = getActivity();
        // Today's date as yyyy-MM-dd in the device's default time zone, sent with the request.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The call is composed with SchedulersTransformer and ErrorTransformer before subscribing,
        // so failures arrive in onError as a ResponseThrowable whose message is shown as a toast.
        APIClient.getInstance()
                .getApiService()
                .signIn("", "1", today)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(new BaseObserver<EmptyBean>(activity) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        tv_sign.setEnabled(true);
                        UIHelper.toastMessage(activity, e.message);
                    }

                    @Override
                    public void onNext(EmptyBean info) {
                        User user = AppContext.getInstance().getLoginUser();
                        if (user != null && user.map != null) {
                            // The local user is updated to match: qiandao gets a full timestamp,
                            // which makes the check in onCreateDialog treat the user as signed in
                            // the next time the dialog opens.
                            user.map.qiandao = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            user.map.isSingn = true;
                            user.save();
                        }
                        UIHelper.toastMessage(activity, "签到成功");
                        // getDialog() is checked so that dismiss is skipped when the dialog has
                        // already gone before the response arrives.
                        if (getDialog() != null) {
                            dismiss();
                        }
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the DialogFragment finishes its own dismissal before the listener
        // reacts.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * Optional and set before showing; it is called from onDismiss, including after a successful
     * sign-in.
     */
    private OnDismissListener mOnDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}
