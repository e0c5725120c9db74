/*
 * Opens the answer-sheet detail with id "1" and checks its title. Its grid adapter must hold nine
 * cells, numbered "1" at position 0 through "9" at position 8, and the toolbar's right view must
 * finish the activity.
 */
package com.lanveren.prevention.other;

import android.content.Intent;
import android.widget.GridView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.AnswerInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G: the answer-sheet detail (答题详情) numbers its nine cells and closes from the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class AnswerSheetTest {

    @Test
    public void sheetShowsNumberedCellsAndClosesFromTheToolbar() {
        AnswerInfoActivity sheet = open(AnswerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswerInfoActivity.class).putExtra("id", "1"));
        assertEquals("答题详情", text(sheet, R.id.tv_tool_title));
        GridView grid = sheet.findViewById(R.id.childGrid);
        assertEquals(9, grid.getAdapter().getCount());
        // getView with a null convertView builds the cell directly from the adapter, so the
        // numbers are read without the grid being laid out.
        assertEquals("1", text(grid.getAdapter().getView(0, null, grid), R.id.typeName));
        assertEquals("9", text(grid.getAdapter().getView(8, null, grid), R.id.typeName));

        click(sheet, R.id.tv_tool_right);
        assertTrue(sheet.isFinishing());
    }
}
