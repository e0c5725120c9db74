// Stand-in for AndroidPicker 1.5.x (not served): a year-month-day picker. It shows the framework
// DatePickerDialog limited to the set range and hands the chosen date to the listener as
// zero-padded strings (year "2024", month "03", day "07").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    private final Activity activity;
    private DatePickerDialog dialog;
    private int[] rangeStart;
    private int[] rangeEnd;
    private int[] selected;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
    }

    public void setDateRangeStart(int startYear, int startMonth, int startDay) {
        rangeStart = new int[]{startYear, startMonth, startDay};
    }

    public void setDateRangeEnd(int endYear, int endMonth, int endDay) {
        rangeEnd = new int[]{endYear, endMonth, endDay};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            selected = new int[]{year, month + 1, day};
            if (listener != null) {
                listener.onDatePicked(String.valueOf(year), pad(month + 1), pad(day));
            }
        }, selected[0], selected[1] - 1, selected[2]);
        if (rangeStart != null) {
            dialog.getDatePicker().setMinDate(millis(rangeStart));
        }
        if (rangeEnd != null) {
            dialog.getDatePicker().setMaxDate(millis(rangeEnd));
        }
        dialog.show();
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        return calendar.getTimeInMillis();
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
