package com.lanveren.prevention;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests of the unwired screens share: open screens and fragments, read lists and rows, type, follow. */
public final class UnwiredSteps {
    private UnwiredSteps() {
    }

    /** A bare host for the fragments nothing in the app hosts. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // AppCompat needs its theme set before super.onCreate installs the decor; set later it
            // fails.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds the fragment to a host activity of the given class and returns it. */
    public static <T extends Fragment> T host(Class<? extends AppCompatActivity> hostType, T fragment) {
        AppCompatActivity host = Robolectric.buildActivity(hostType).setup().get();
        // commitNow makes the fragment's view exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static <T extends Fragment> T host(T fragment) {
        return host(Host.class, fragment);
    }

    /** The fragment of class type that the activity shows (pages of view pagers included). */
    public static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        // Runs pending transactions first, so pager pages added by posts are present.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Depth-first order; the first fragment of the class wins.
        for (Fragment f : shown(activity.getSupportFragmentManager())) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The fragments a manager holds, each followed by those of its own child manager (nested pages). */
    public static List<Fragment> shown(FragmentManager manager) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            all.add(f);
            // Child managers are walked recursively, so nested pages at any depth are included.
            all.addAll(shown(f.getChildFragmentManager()));
        }
        return all;
    }

    public static <T extends View> T view(Fragment fragment, int id) {
        // Null before the fragment has created its view.
        return fragment.getView().findViewById(id);
    }

    public static List<?> rows(RecyclerView list) {
        // Only for lists backed by ZZ_RecycleAdapter; any other adapter fails the cast.
        return ((ZZ_RecycleAdapter<?>) list.getAdapter()).mDataList;
    }

    /** Waits until the list holds rows (not the empty placeholder). */
    public static void waitRows(RecyclerView list) throws Exception {
        // A null first row is the empty placeholder, not data.
        TestSupport.waitUntil(() -> !rows(list).isEmpty() && rows(list).get(0) != null);
    }

    public static View row(RecyclerView list, int position) {
        // RecyclerView creates holders only for rows it has laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // A 1080 by 4000 px layout brings more rows into being; a row beyond that height still
            // fails the assertion below.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Drags up on refreshLayout laid out tall enough to hold every row, as a finger at the list's end asks for the next page. */
    public static void loadMore(View refreshLayout) {
        // 100 000 px tall so every row is laid out and the list sits at its end.
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 1080, 100000);
        long now = SystemClock.uptimeMillis();
        // A 600 px upward drag within 60 ms, from y 900 to y 300.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 900, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The position of the first row whose view id shows text. */
    public static int rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Goes through row(), so rows not yet laid out are laid out first.
            if (text.equals(text(row(list, i), id))) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    public static String text(View root, int id) {
        // The view must be a TextView, otherwise the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Taps the view as a user does, one tap per frame: ButterKnife's click debouncing is a static flag that a
     * posted runnable re-enables, and a runnable left from an earlier test never runs in this one.
     */
    public static void click(View view) {
        // Re-arming before each tap stops a guard left by an earlier tap from swallowing this one.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // Runs what the tap posted, so its results are visible when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The latest toast, after the main looper has run what was posted to it. */
    public static String toast() {
        // Toasts shown from posted work appear only after the main looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the last tap started, which must be of class type (system requests such as permissions skipped). */
    public static Intent next(Activity from, Class<? extends Activity> type) {
        Intent intent = started(from);
        assertNotNull("nothing was started", intent);
        // Compares class names, so the intent must name a component.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the activity has started a screen of the app (after a server answer), which must be of class type. */
    public static Intent awaitNext(Activity from, Class<? extends Activity> type) throws Exception {
        // A one-element array because the lambda cannot assign a local variable.
        Intent[] got = new Intent[1];
        TestSupport.waitUntil(() -> (got[0] = started(from)) != null);
        assertEquals(type.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    /** The next screen of the app that activity started, or null. */
    public static Intent started(Activity from) {
        Intent intent;
        do {
            // Reading an intent removes it from the queue; skipped ones are gone for later calls.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
