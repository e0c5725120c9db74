/*
 * Robolectric tests of the crash screen. The first checks that the start-up init service registers
 * ErrorActivity with CustomActivityOnCrash and installs the library's uncaught-exception handler.
 * The other two launch ErrorActivity directly with an intent from crashIntent. One checks restart,
 * the details dialog and sharing. The other checks the close-only case. Ui drains the main looper
 * and skips permission-request starts when reading which screen was started.
 */
package com.lanveren.prevention.account;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.ErrorActivity;
import com.lanveren.prevention.privacy.FirstActivity;
import com.lanveren.prevention.service.InitializeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crash screen: installed at start-up through InitializeService, then shown with the crash's details. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {
    /**
     * The tests look for "IllegalStateException: boom" from this trace, both in the details dialog
     * and in the shared text.
     */
    private static final String TRACE = "java.lang.IllegalStateException: boom\n\tat com.lanveren.prevention.Demo.run(Demo.java:1)";

    /** The intent CustomActivityOnCrash 1.5.0 starts its error activity with. */
    private static Intent crashIntent(Class<?> restart, boolean details) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", TRACE)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_SHOW_ERROR_DETAILS", details);
        // With no restart class the screen can only close, which
        // withoutRestartOrDetailsItOnlyCloses checks.
        if (restart != null) {
            intent.putExtra("cat.ereza.customactivityoncrash.EXTRA_RESTART_ACTIVITY_CLASS", restart);
        }
        return intent;
    }

    @Test
    public void appStartInstallsTheCrashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The application queued this service start while it was created, so the test takes it
        // from the shadow's started-service queue instead of building its own intent.
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(InitializeService.ACTION_INIT_WHEN_APP_CREATE, init.getAction());
        // Handling the intent replaces the JVM-wide default handler, so it is saved here and
        // restored in finally to keep it from reaching later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // handleIntent runs the service's work synchronously on the test thread, so the
            // assertions below see its effects at once.
            Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
            assertEquals(ErrorActivity.class, CustomActivityOnCrash.getErrorActivityClass());
            // Only the package prefix is checked, so any handler class from the library passes.
            assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void crashScreenRestartsTheAppAndSharesTheDetails() {
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, crashIntent(FirstActivity.class, true)).setup().get();
        Button restart = activity.findViewById(R.id.error_activity_restart_button);
        // This label is expected when the intent names a restart class.
        assertEquals("重新启动", restart.getText().toString());

        activity.findViewById(R.id.error_activity_more_info_button).performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("IllegalStateException: boom"));
        // The negative button shares the report. Ui.idle runs the posted work before the started
        // chooser is read.
        details.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        Intent chooser = Ui.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent holds the
        // trace text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));

        // Restart both finishes the crash screen and starts the class from the intent.
        restart.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(FirstActivity.class.getName(), Ui.className(Ui.nextStarted(activity)));
    }

    @Test
    public void withoutRestartOrDetailsItOnlyCloses() {
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, crashIntent(null, false)).setup().get();
        // With details set to false, the more-info button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.error_activity_more_info_button).getVisibility());
        Button close = activity.findViewById(R.id.error_activity_restart_button);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertTrue(activity.isFinishing());
        // Closing starts nothing, so nextStarted finds no non-permission start and returns null.
        assertEquals(null, Ui.nextStarted(activity));
    }
}
