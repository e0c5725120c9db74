// Stand-in for the airsaid CalendarView "Plus" widget (not served): a month grid (weekday header,
// then the days of the month set by setCalendar). Days outside the disabled start/end dates are
// greyed out; when date changes are allowed, tapping an enabled day selects or unselects it, and
// getSelectDate() returns the selected days as "yyyy-MM-dd" in date order, joined by commas.
package com.github.airsaid.calendarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

public class CalendarViewPlus extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final TreeSet<String> selected = new TreeSet<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Calendar month = Calendar.getInstance();
    private String disabledStart;
    private String disabledEnd;
    private boolean changeDateStatus;

    public CalendarViewPlus(Context context) {
        this(context, null);
    }

    public CalendarViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        selectPaint.setColor(0xFF3F9FE0);
    }

    public void setDisabledStartDate(Date date) {
        disabledStart = date == null ? null : format.format(date);
        invalidate();
    }

    public void setDisabledEndDate(Date date) {
        disabledEnd = date == null ? null : format.format(date);
        invalidate();
    }

    public void setCalendar(Calendar calendar) {
        month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        requestLayout();
        invalidate();
    }

    public void setChangeDateStatus(boolean changeDateStatus) {
        this.changeDateStatus = changeDateStatus;
    }

    public String getSelectDate() {
        return TextUtils.join(",", selected);
    }

    private int firstColumn() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int rows() {
        int cells = firstColumn() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        return 1 + (cells + 6) / 7;
    }

    private String dateOf(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return format.format(c.getTime());
    }

    private boolean isEnabled(String date) {
        return (disabledStart == null || date.compareTo(disabledStart) >= 0)
                && (disabledEnd == null || date.compareTo(disabledEnd) <= 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / 7 * rows(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) rows();
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight / 2 + textOffset, textPaint);
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = firstColumn() + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = cellHeight * (cell / 7 + 1.5f);
            String date = dateOf(day);
            if (selected.contains(date)) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, selectPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(isEnabled(date) ? Color.BLACK : Color.LTGRAY);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !changeDateStatus) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / (float) rows())) - 1;
            int day = row * 7 + column - firstColumn() + 1;
            if (row >= 0 && column >= 0 && column < 7 && day >= 1
                    && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                String date = dateOf(day);
                if (isEnabled(date) && !selected.remove(date)) {
                    selected.add(date);
                }
                invalidate();
            }
            performClick();
        }
        return true;
    }
}
