/*
 * Robolectric tests for widgets that several screens share: the recycler adapter base,
 * CustomEditText, DragFloatActionButton and GridItemDecoration. Before each test, setUp builds a
 * fresh host activity. It serves as the views' context and, through setContentView, as the window
 * they are attached to. The drag test feeds the button hand-built touch events through touch(),
 * which also drains the main looper after each one. The grid test sizes its RecyclerView through
 * layout(), so its positions depend on no screen size.
 */
package com.lanveren.prevention.view;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The list adapter and views that many screens share, or that no screen of this version uses yet. */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    /**
     * Rebuilt before every test, so no view or content view carries over from one test to the
     * next.
     */
    private UnwiredSteps.Host host;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that can
        // take content views.
        host = Robolectric.buildActivity(UnwiredSteps.Host.class).setup().get();
    }

    @Test
    public void rowsAddedToAnEmptyListReplaceItsPlaceholder() {
        // convert is left empty because only the adapter's data list is checked, not any bound
        // row.
        ZZ_RecycleAdapter<String> adapter = new ZZ_RecycleAdapter<String>(host, R.layout.item_recyle_bottom) {
            @Override
            public void convert(ViewHolder holder, String s) {
            }
        };
        // Starting from an empty list is the case under test: after adding "甲" the list must hold
        // exactly that one entry, so any leftover placeholder makes the list comparison fail.
        adapter.resetData(new ArrayList<>());
        adapter.addData(Collections.singletonList("甲"));
        assertEquals(Collections.singletonList("甲"), adapter.mDataList);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theDescriptionSizeIsAppliedOnce() {
        // Under the xhdpi qualifier the density is 2, so 10dp should become 20 px; a size scaled
        // twice would read 40.
        CustomEditText given = new CustomEditText(host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.cet_descSize, "10dp").build());
        assertEquals(20f, ((TextView) given.findViewById(R.id.tv_des)).getTextSize(), 0.5f);
        // With no attribute the default gives 32 px, which is 16 dp or sp at density 2.
        assertEquals(32f, ((TextView) new CustomEditText(host).findViewById(R.id.tv_des)).getTextSize(), 0.5f);
    }

    @Test
    public void theDragButtonStaysInsideItsParentAndDocksAtTheRightEdge() {
        FrameLayout parent = new FrameLayout(host);
        DragFloatActionButton button = new DragFloatActionButton(host);
        // A 100 px button inside a 1000 px parent, so its x and y can each range from 0 to 900.
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        host.setContentView(parent, new ViewGroup.LayoutParams(1000, 1000));
        // Runs the pending layout so the button has its real size and position before it is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array so the lambda can set it.
        boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);

        // Dragged to the right edge and let go: it docks there whole.
        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        // Down at local 50 and then a move to parent x 980 would put the left edge at 930; the
        // asserted 900 is the right edge clamped flush against 1000.
        touch(button, MotionEvent.ACTION_MOVE, 980, 50);
        touch(button, MotionEvent.ACTION_UP, 980, 50);
        // Advances the clock 600 ms so any timed docking movement has finished before x is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(900f, button.getX(), 0f);

        // Dragged, held still, let go: still a drag, not a click.
        touch(button, MotionEvent.ACTION_DOWN, 950, 50);
        // The button starts at x 900, so the down at 950 is local x 50; the move to 500 gives 500
        // - 50 = 450.
        touch(button, MotionEvent.ACTION_MOVE, 500, 50);
        // A second move to the same point covers zero distance, and the release must still count
        // as a drag.
        touch(button, MotionEvent.ACTION_MOVE, 500, 50);
        touch(button, MotionEvent.ACTION_UP, 500, 50);
        assertFalse(clicked[0]);
        // The release is followed by no clock advance, so x is read before any timed docking can
        // move it.
        assertEquals(450f, button.getX(), 0f);

        // Dragged down past the bottom: it stops at the edge.
        touch(button, MotionEvent.ACTION_DOWN, 500, 50);
        // Down at (500, 50) lands at local y 50; following the finger would give y 1450, which
        // must stop at 1000 - 100 = 900.
        touch(button, MotionEvent.ACTION_MOVE, 500, 1500);
        assertEquals(900f, button.getY(), 0f);
        touch(button, MotionEvent.ACTION_UP, 500, 1500);
    }

    /** Hands the button a touch at the given point of its parent, as the parent would. */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is built at the given point in parent coordinates, with the same down time and
        // event time.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // setLocation moves the event's x and y into the button's own frame by subtracting its
        // current position, as a parent's dispatch does.
        event.setLocation(x - v.getX(), y - v.getY());
        v.dispatchTouchEvent(event);
        // Runs anything the button posted while handling the touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGridKeepsItsSpacingWhileARowIsRemoved() {
        // A mutable copy, because the test later removes an item.
        List<String> items = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6"));
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.addItemDecoration(new GridItemDecoration(3, 30, true));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                // Each cell is 100 px high and fills its column's width.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        host.setContentView(grid);
        // At 900 px the three columns get 300 px each before decorations.
        layout(grid);

        items.remove(0);
        grid.getAdapter().notifyItemRemoved(0);
        // Without this call the decoration offsets computed for the old positions could stay on
        // the shifted items.
        grid.invalidateItemDecorations();
        layout(grid);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // Item "2" is now at adapter position 0, in the first column, and must get the same 30 px
        // left offset as an item that began there.
        assertEquals(30, grid.getLayoutManager().getLeftDecorationWidth(first));
    }

    private static void layout(View v) {
        // EXACTLY fixes the grid at 900 by 900.
        v.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 900, 900);
    }
}
