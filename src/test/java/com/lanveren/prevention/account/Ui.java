package com.lanveren.prevention.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.view.CustomEditText;

import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's taps and typing; the looper runs after each tap so ButterKnife's click debounce is reset. Screens ask
 * for runtime permissions when they open (BaseActivity); those requests are skipped when looking at what a screen started.
 */
public final class Ui {
    private Ui() {
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs posted work so the tap's effects are visible and the click debounce is reset before
        // the next tap.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must belong to a CustomEditText; the text goes into its inner EditText.
     */
    public static void type(View root, int id, String text) {
        ((CustomEditText) root.findViewById(id)).getEditText().setText(text);
    }

    /** Taps the get-code button inside a CustomEditText code field. */
    public static void getCode(View root, int id) {
        // Searches inside the given field, so each code field's own get-code button is found.
        click(root.findViewById(id), com.lanveren.prevention.R.id.getCode);
    }

    /** The next screen the activity started, permission requests skipped; null when none. */
    public static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    public static ShadowActivity.IntentForResult nextStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()));
        // Plain starts queued before the match are dropped as well, up to and including the intent
        // that filterEquals matches.
        if (started != null) {
            // it is also in the list of plain starts: take it off there too
            Intent intent;
            do {
                intent = shadowOf(activity).getNextStartedActivity();
            } while (intent != null && !intent.filterEquals(started.intent));
        }
        return started;
    }

    /** Waits until the activity starts another screen (e.g. after a server reply) and returns its intent. */
    public static Intent waitForStart(Activity activity) throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        TestSupport.waitUntil(() -> {
            // Once a start is found it is kept, so later polls take no more intents off the queue.
            if (started.get() == null) {
                started.set(nextStarted(activity));
            }
            return started.get() != null;
        });
        return started.get();
    }

    public static String className(Intent intent) {
        // Null for no intent and for implicit intents such as the share chooser, which carry no
        // component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
