/*
 * Shows UserRestFragment over a bare host activity for a user whose sign rows carry userId "3".
 * tapDay sends synthetic touch events at computed cell coordinates, and the first test checks that
 * saving writes one sign row for that day. The second test presses the month arrows until each is
 * disabled and checks where the header stops.
 */
package com.lanveren.prevention.other;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.dialog.UserRestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G: set rest days (设置休息) on the calendar dialog. */
@RunWith(RobolectricTestRunner.class)
public class RestDaysTest {
    private UnwiredSteps.Host host;
    private UserRestFragment rest;
    /**
     * The dialog's decor view, from which every control in the tests is looked up.
     */
    private View dialog;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000003", "test1234");
        host = Robolectric.buildActivity(UnwiredSteps.Host.class).setup().get();
        rest = new UserRestFragment();
        rest.show(host.getSupportFragmentManager(), "rest");
        // Idling the main looper runs the pending fragment transaction, so getDialog is non-null
        // on the next line.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog = rest.getDialog().getWindow().getDecorView();
    }

    /** Taps the day of the month the calendar shows, as a finger would. */
    private void tapDay(Calendar day) {
        // The calendar is measured and laid out at 700 by 700, so the computed coordinates fall on
        // real cells.
        View calendar = dialog.findViewById(R.id.calendarView);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Column of day 1 with Sunday as column 0; a month starting on a Wednesday gives 4 - 1 =
        // 3.
        int firstColumn = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Week rows plus one extra row above them, which y skips. With firstColumn 3 and 31 days,
        // (3 + 31 + 6) / 7 = 5 weeks, so 6 rows, each 700 / 6 high.
        int rows = 1 + (firstColumn + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // Zero-based grid position of the day; day 15 in that month is cell 3 + 14 = 17, which is
        // week row 2, column 3.
        int cell = firstColumn + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * 700 / 7f;
        // Centre of the cell: for cell 17, x = 3.5 * 100 = 350 and y = (2 + 1.5) * 700 / 6, about
        // 408.
        float y = (cell / 7 + 1.5f) * 700 / rows;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedDayIsStoredAsARestDay() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // The dialog opens on the current month, so when tomorrow is in the next month the
        // calendar is moved there first.
        if (tomorrow.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(dialog.findViewById(R.id.next_month));
        }
        tapDay(tomorrow);
        // Locale.US keeps the digits ASCII, so the string matches the workday field.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());

        click(dialog.findViewById(R.id.xiuxi));
        // Waits until exactly one sign row exists for user "3" on that day, then checks that its
        // ishuxi is "0" and that the dialog is gone.
        waitUntil(() -> TestSupport.backend().store().where("signs", s -> "3".equals(s.get("userId").getAsString())
                && day.equals(s.get("workday").getAsString())).size() == 1);
        JsonObject sign = TestSupport.backend().store().where("signs", s -> "3".equals(s.get("userId").getAsString())
                && day.equals(s.get("workday").getAsString())).get(0);
        assertEquals("0", sign.get("ishuxi").getAsString());
        assertFalse(rest.isAdded());
    }

    @Test
    public void monthsCanBeBrowsedOnlyWithinTheNextSixtyDays() throws Exception {
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月");
        Calendar last = Calendar.getInstance();
        // The furthest browsable month is the one containing the day sixty days ahead.
        last.add(Calendar.DAY_OF_YEAR, 60);
        View prev = dialog.findViewById(R.id.prev_month);
        View next = dialog.findViewById(R.id.next_month);
        assertEquals(month.format(Calendar.getInstance().getTime()), text(dialog, R.id.current_month));
        // prev starts disabled because the current month is the earliest one shown.
        assertFalse(prev.isEnabled());

        while (next.isEnabled()) {
            click(next);
        }
        assertEquals(month.format(last.getTime()), text(dialog, R.id.current_month));
        assertTrue(prev.isEnabled());
        while (prev.isEnabled()) {
            click(prev);
        }
        assertEquals(month.format(Calendar.getInstance().getTime()), text(dialog, R.id.current_month));
    }
}
