/*
 * Robolectric tests that start the app the way a launcher would and check its first screen. launch
 * resolves the single MAIN/LAUNCHER activity from the manifest, runs it through startup and can
 * print what it shows. The tests then drive the dialog found after startup: its positive button
 * must open a download link, and its negative button must close the activity without starting
 * anything.
 */
package com.lanveren.prevention;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the home screen does: the MAIN/LAUNCHER activity of the manifest, with the stand-in backend
 * running, and prints what the first screen shows. The signature check refuses this unsigned build.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

    private Activity launch(boolean print) throws Exception {
        // Called first so the test server is running and the app's API preference points at it
        // before the activity is built.
        String backend = TestSupport.backend().baseUrl();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity is expected; with more, the choice of which one to start
        // would be ambiguous.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        // Naming the class explicitly keeps the action and category while making the intent match
        // the resolved activity.
        main.setClassName(pkg, name);
        // setup runs create, start, postCreate, resume and visible, so anything shown during
        // startup already exists when launch returns.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        if (print) {
            System.out.println("Stand-in backend: " + backend);
            System.out.println("Launcher activity: " + name);
            System.out.println("Screen: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        }
        return activity;
    }

    @Test
    public void launcherShowsTheDownloadDialogAndItsLinkOpens() throws Exception {
        Activity activity = launch(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        String message = shadowOf(dialog).getMessage().toString();
        System.out.println("Dialog: " + message + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        assertTrue(message.startsWith("请前往官方渠道下载正版 app"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the prefix is compared, so the query part after the question mark can vary.
        assertTrue(view.getDataString().startsWith("https://downloads.example/js/ZHAY.apk?"));
    }

    @Test
    public void cancellingTheDownloadDialogClosesTheApp() throws Exception {
        Activity activity = launch(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing with no started activity shows that the negative button only closes the app.
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static List<String> texts(View view, List<String> out) {
        // A view that is not visible is skipped together with its whole subtree, so only text the
        // user could see is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // TextView subclasses such as buttons count too; empty text adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
