/*
 * Shows a dialog with a calendar that only allows dates from now until 60 days ahead, plus month
 * arrows kept inside that same range. The dialog and its content view are built in onCreateDialog,
 * which then calls initView on the window's decor view, so every view field is bound before the
 * dialog is returned. mCalendar holds the month on screen; each arrow moves it, pushes it back to
 * the calendar view and re-gates both arrows. The rest button dismisses and posts the selected
 * date through signIn. Any dismissal is passed on to the optional OnDismissListener.
 */
package com.lanveren.prevention.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.github.airsaid.calendarview.widget.CalendarViewPlus;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAViewCom;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.AndroidUtils;

import io.galvafen.library.common.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/***
 * 设置休息
 */
public class UserRestFragment extends DialogFragment {

    private TextView tv_tool_title;
    private TextView current_month;
    private TextView xiuxi;
    private CalendarViewPlus mCalendarViewPlus;
    private ImageButton prev_month, next_month;
    /**
     * The month on screen; the arrows change this instance in place and pass it back to the
     * calendar view each time.
     */
    private Calendar mCalendar;
    private Spanned charSequence;

    /**
     * Months are encoded as year * 100 + month (1 to 12), so comparing the integers orders them
     * correctly across a year boundary: December gives Y12, which is below the next January at
     * (Y+1)01.
     */
    private int startMonth;
    private int endMonth;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window background is made transparent so that only the inflated layout's own drawing
        // shows.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_user_rest_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window
                .getAttributes();
        params.gravity = Gravity.CENTER;
        int widthPixels = AndroidUtils.getScreenWidth(getContext());
        AndroidUtils.getScreenHeight(getContext());
        // The dialog takes 85% of the screen width, truncated to whole pixels; a 1080 px screen
        // gives 918.
        params.width = (int) (widthPixels * 0.85);

        window.setAttributes(params);
        // The content is set on the Dialog itself rather than returned from onCreateView, so views
        // are looked up from the window's decor view.
        initView(dialog.getWindow().getDecorView());
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // The keyboard is hidden through the host activity's focused view before the dialog stops.
        hideSoftKeyboard(getActivity());
        super.onStop();
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard(Activity activity) {
        // Both the focused view and the service must be present, because the window token comes
        // from the focused view; any exception, such as a null activity, is caught and printed.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null
                    && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This variant checks only isActive, so a missing activity or focused view ends in an
     * exception that the catch prints.
     */
    protected void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {

        tv_tool_title = AAViewCom.getTv(view, R.id.tv_tool_title);
        tv_tool_title.setText("设置休息");
        current_month = AAViewCom.getTv(view, R.id.current_month);
        xiuxi = AAViewCom.getTv(view, R.id.xiuxi);
        mCalendarViewPlus = view.findViewById(R.id.calendarView);


        // The earliest selectable day is the moment the dialog is built.
        mCalendarViewPlus.setDisabledStartDate(new Date()); //当前时间为可选择起始日期
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 60);
        // Adding 60 days always moves into a later month, so endMonth is always greater than
        // startMonth. A date 60 days ahead in month index 2 of year Y gives Y03.
        endMonth = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1;

        mCalendarViewPlus.setDisabledEndDate(calendar.getTime());

        mCalendar = Calendar.getInstance();
        // A fresh instance is used here so that the +60 day shift above does not leak into the
        // shown month.
        startMonth = mCalendar.get(Calendar.YEAR) * 100 + mCalendar.get(Calendar.MONTH) + 1;
        current_month.setText(new SimpleDateFormat("yyyy年MM月").format(mCalendar.getTime()));
        mCalendarViewPlus.setCalendar(mCalendar);
        mCalendarViewPlus.setChangeDateStatus(true);
        mCalendarViewPlus.setClickable(true);

        xiuxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag "0" is passed as ishuxi, together with whatever date the calendar view
                // holds as selected.
                signIn("0");
            }
        });

        prev_month = view.findViewById(R.id.prev_month);
        // The first month shown is startMonth, so going back is blocked from the start.
        prev_month.setEnabled(false);
        prev_month.setOnClickListener(v -> {
            mCalendar.add(Calendar.MONTH, -1);
            current_month.setText(new SimpleDateFormat("yyyy年MM月").format(mCalendar.getTime()));
            mCalendarViewPlus.setCalendar(mCalendar);
            // The three branches give this result: strictly between the bounds enables both
            // arrows, at or before startMonth disables back, and at or after endMonth disables
            // forward.
            int month = mCalendar.get(Calendar.YEAR) * 100 + mCalendar.get(Calendar.MONTH) + 1;
            if (month > startMonth && month < endMonth) {
                prev_month.setEnabled(true);
                next_month.setEnabled(true);
            } else if (month <= startMonth) {
                prev_month.setEnabled(false);
                next_month.setEnabled(true);
            } else if (month >= endMonth) {
                prev_month.setEnabled(true);
                next_month.setEnabled(false);
            }
        });

        // Forward is left enabled at first, because endMonth is always later than the starting
        // month.
        next_month = view.findViewById(R.id.next_month);
        next_month.setOnClickListener(v -> {
            mCalendar.add(Calendar.MONTH, 1);
            current_month.setText(new SimpleDateFormat("yyyy年MM月").format(mCalendar.getTime()));
            mCalendarViewPlus.setCalendar(mCalendar);
            int month = mCalendar.get(Calendar.YEAR) * 100 + mCalendar.get(Calendar.MONTH) + 1;
            if (month > startMonth && month < endMonth) {
                prev_month.setEnabled(true);
                next_month.setEnabled(true);
            } else if (month <= startMonth) {
                prev_month.setEnabled(false);
                next_month.setEnabled(true);
            } else if (month >= endMonth) {
                prev_month.setEnabled(true);
                next_month.setEnabled(false);
            }
        });
    }

    /**
     * Sends the rest flag with the selected calendar date. Success dismisses the dialog again, and
     * errors are toasted over the activity taken before sending, as the dialog is gone by then.
     */
    public void signIn(String ishuxi) {
        System.out.println(ishuxi);
        System.out.println(mCalendarViewPlus.getSelectDate());
        // The activity is captured before the request is made, so the callbacks toast over it
        // rather than calling getActivity later.
        FragmentActivity activity = getActivity();
        APIClient.getInstance()
                .getApiService()
                .signIn("", ishuxi, mCalendarViewPlus.getSelectDate())
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(new BaseObserver<EmptyBean>(activity) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(activity, e.message);
                    }

                    @Override
                    public void onNext(EmptyBean info) {
                        dismiss();
                    }
                });
    }

    /**
     * Optional; when it is null, dismissal only runs the superclass handling.
     */
    private OnDismissListener mOnDismissListener;

    public interface OnDismissListener {
        /**
         * 取消
         */
        void onDismiss();


    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is called after the fragment's own dismiss handling has run.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
    }

}
