package com.lanveren.prevention.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.activity.ShowFragmentActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the home-tab tests share: open a tile, find lists and rows, follow the screen a tap started, pick a picture. */
final class Screens {
    private Screens() {
    }

    /** The home tile at position, as NewhomeFragment starts it. */
    static ShowFragmentActivity tile(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFragmentActivity.class).putExtra("position", position);
        // setup() runs create, start and resume, so the tile's fragments and their views exist on
        // return.
        return Robolectric.buildActivity(ShowFragmentActivity.class, intent).setup().get();
    }

    /** The fragment of class type that the activity shows, or a page of that fragment's own pager. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first match wins; if two shown fragments are of this type, the earlier one is
        // returned.
        for (Fragment f : UnwiredSteps.shown(activity.getSupportFragmentManager())) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    static <T extends View> T view(Fragment fragment, int id) {
        // getView() is null until the fragment's view is created, so this only works for shown
        // fragments.
        return fragment.getView().findViewById(id);
    }

    static List<?> rows(RecyclerView list) {
        // Reads the adapter's backing list, not the laid-out children, so off-screen rows count
        // too; a list with another adapter type fails the cast.
        return ((ZZ_RecycleAdapter<?>) list.getAdapter()).mDataList;
    }

    /** Waits until the list holds rows (not the empty placeholder). */
    static void waitRows(RecyclerView list) throws Exception {
        // A null first entry is treated as the placeholder, not as a loaded row.
        TestSupport.waitUntil(() -> !rows(list).isEmpty() && rows(list).get(0) != null);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Holders exist only after layout, so the list is measured and laid out once at 1080 by
        // 1920; a row still outside that area has no holder and fails the assert below.
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** A tap; the looper then runs what the tap posted (ButterKnife re-arms its click guard that way). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the last tap started, which must be of class type. */
    static Intent next(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity consumes the Intent, so each call returns the next screen
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // The target is compared by class name, so a subclass of type does not match.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JsonObject insert(String kind, String json) {
        return TestSupport.backend().store().insert(kind, JsonParser.parseString(json).getAsJsonObject());
    }

    /** A small picture in the app's cache, as a camera or gallery would hand it over. */
    static File picture(Context context, String name) throws Exception {
        // A 40 by 30 red PNG, written at quality 100, is enough for the upload path.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the grid's add tile and returns the picture from the picker. */
    static void pick(Activity activity, RecyclerView grid, File picture) {
        // The add tile is taken to be the grid's last item.
        click(row(grid, grid.getAdapter().getItemCount() - 1));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        // The result carries the file Uri as its data, the shape a picker returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
