/*
 * Robolectric tests of the main screen. Each one logs a seeded account in, builds MainActivity,
 * drains pending work with Ui.idle, then drives the bottom radio buttons and checks which tagged
 * tab fragment is visible. Helpers read the guide overlay's text and tap its top-level layer, and
 * pick an UpdateDialog out of the dialogs shown. The tests cover the guide and the five tabs,
 * recreation of the activity, and users without a company or under review, who get an alert
 * instead of a tab. One test also changes the soft entry in the backend config to trigger an
 * update prompt and restores it in a finally block.
 */
package com.lanveren.prevention.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.account.Ui;
import com.lanveren.prevention.activity.CompanyActivity;
import com.lanveren.prevention.activity.LoginActivity;
import com.lanveren.prevention.activity.MainActivity;
import com.lanveren.prevention.dialog.UpdateDialog;
import com.lanveren.prevention.fragment.NewhomeFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Logs in before the activity is built, then idles so work posted during setup has run before
     * the test looks at the screen.
     */
    private static MainActivity start(String phone, String pwd) throws Exception {
        TestSupport.login(phone, pwd);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        return main;
    }

    /**
     * Gives false both for a fragment that was never added and for one that is hidden, so these
     * two cases look the same to the tests.
     */
    private static boolean visible(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    /** The guide page's text; a tap on its layer moves on. */
    private static TextView guideText(MainActivity main) {
        // Returns null once the window holds no view with this id.
        return main.getWindow().getDecorView().findViewById(R.id.ttt);
    }

    private static void tapGuide(MainActivity main) {
        View view = guideText(main);
        // Walks up from the text to the direct child of the decor view, the guide's layer, and
        // clicks that; the text must sit under the decor view, or the walk reaches a null parent.
        while (view.getParent() != main.getWindow().getDecorView()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Ui.idle();
    }

    @Test
    public void guideThenTheFiveTabsForAnApprovedUser() throws Exception {
        MainActivity main = start("13800000001", "test1234");
        View root = main.getWindow().getDecorView();
        assertEquals("“培训”可以查看安全培训视频并有记录功能，可以作为培训记录", guideText(main).getText().toString());
        // Four taps step from the first guide page to the page whose text is checked next.
        for (int i = 0; i < 4; i++) {
            tapGuide(main);
        }
        assertTrue(guideText(main).getText().toString().startsWith("“待办”为系统中下发的各种未办结的任务列表"));

        // Home is shown first, and each radio button then shows its own tab and hides the one
        // before: home after the fourth button, study after the fifth.
        assertTrue(visible(main, "mNewhomeFragment"));
        Ui.click(root, R.id.radiobtn4);
        assertTrue(visible(main, "MyFragment"));
        assertFalse(visible(main, "mNewhomeFragment"));
        Ui.click(root, R.id.radiobtn2);
        assertTrue(visible(main, "mStudyFragment"));
        Ui.click(root, R.id.radiobtn3);
        assertTrue(visible(main, "mMaillistFragment"));
        Ui.click(root, R.id.radiobtn5);
        assertTrue(visible(main, "mGovernanceFragment"));
        assertFalse(visible(main, "mStudyFragment"));
        Ui.click(root, R.id.radiobtn1);
        assertTrue(visible(main, "mNewhomeFragment"));
    }

    @Test
    public void aRecreatedMainKeepsOneFragmentPerTab() throws Exception {
        TestSupport.login("13800000001", "test1234");
        // Keeps the controller so that this same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        Ui.click(controller.get().getWindow().getDecorView(), R.id.radiobtn4);
        // recreate saves state, destroys the activity and builds a new one from that state; the
        // restored fragments must be reused, so only one NewhomeFragment exists and the Mine tab
        // chosen before stays on top.
        MainActivity main = controller.recreate().get();
        Ui.idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewhomeFragment).count());
        assertTrue(visible(main, "MyFragment"));
        assertFalse(visible(main, "mNewhomeFragment"));
        Ui.click(main.getWindow().getDecorView(), R.id.radiobtn1);
        assertTrue(visible(main, "mNewhomeFragment"));
        assertFalse(visible(main, "MyFragment"));
    }

    @Test
    public void userWithoutCompanyIsSentToApply() throws Exception {
        // This account has no company, so starting main at once starts CompanyActivity with from
        // set to 11.
        MainActivity main = start("13800000002", "test5678");
        Intent auto = Ui.nextStarted(main);
        assertEquals(CompanyActivity.class.getName(), Ui.className(auto));
        assertEquals(11, auto.getIntExtra("from", 0));

        // Tapping a locked tab shows the alert, keeps the first radio button checked and never
        // adds the study fragment.
        Ui.click(main.getWindow().getDecorView(), R.id.radiobtn2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定企业", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.radiobtn1)).isChecked());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("mStudyFragment"));

        // The alert's positive button starts CompanyActivity again with the same extra.
        dialog.findViewById(R.id.tv_alert_positive).performClick();
        Intent apply = Ui.nextStarted(main);
        assertEquals(CompanyActivity.class.getName(), Ui.className(apply));
        assertEquals(11, apply.getIntExtra("from", 0));
    }

    @Test
    public void userUnderReviewMayCallTheAdministrator() throws Exception {
        // Only brings the backend up; this test logs in through the LoginActivity form rather than
        // through TestSupport.login.
        TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = login.getWindow().getDecorView();
        Ui.type(form, R.id.et_mobile, "13800000004");
        Ui.type(form, R.id.et_pwd, "test1234");
        Ui.click(form, R.id.tv_login);
        // waitForStart returns the intent the login screen starts, and MainActivity is built from
        // that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Ui.waitForStart(login)).setup().get();

        Ui.click(main.getWindow().getDecorView(), R.id.radiobtn3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您申请的挂靠公司正在审核中，请耐心等待", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        // The negative button dials the administrator, whose expected number is the phone of the
        // account used for logins in the other tests.
        dialog.findViewById(R.id.tv_alert_negative).performClick();
        Intent dial = Ui.nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        // While the review is pending, no fragment for the third tab is added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("mMaillistFragment"));
    }

    /**
     * Returns the first UpdateDialog among the shown dialogs, or null, so it can serve as a wait
     * condition.
     */
    private static Dialog update(List<Dialog> shown) {
        for (Dialog dialog : shown) {
            if (dialog instanceof UpdateDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionOnTheServerAsksForAnUpdate() throws Exception {
        BackendServer server = TestSupport.backend();
        // Keeps the seeded soft entry so the finally block can put it back for later tests.
        JsonElement seeded = server.store().config().get("soft");
        // deepCopy lets the edits below leave the saved seeded object unchanged.
        JsonObject soft = seeded.getAsJsonObject().deepCopy();
        // Sets version 2 named 1.1, a message and a forced update; the dialog shows the name and
        // the message, and isMustUpdate hides its cancel button.
        soft.addProperty("versionCode", 2);
        soft.addProperty("versionName", "1.1");
        soft.addProperty("message", "修复了已知问题");
        soft.addProperty("isMustUpdate", true);
        server.store().config().add("soft", soft);
        try {
            start("13800000003", "test1234");
            TestSupport.waitUntil(() -> update(ShadowDialog.getShownDialogs()) != null);
            Dialog update = update(ShadowDialog.getShownDialogs());
            assertEquals("发现新版本 1.1（55M）", ((TextView) update.findViewById(R.id.tv_update_version)).getText().toString());
            assertEquals("修复了已知问题", ((TextView) update.findViewById(R.id.tv_update_message)).getText().toString());
            assertEquals(View.GONE, update.findViewById(R.id.tv_update_cancel).getVisibility());
            // Clicking OK starts the download and relabels the button; the test does not wait for
            // the download to finish.
            update.findViewById(R.id.tv_update_ok).performClick();
            assertEquals("正在下载…", ((TextView) update.findViewById(R.id.tv_update_ok)).getText().toString());
        } finally {
            // Puts the seeded object back under soft, even when an assertion has failed.
            server.store().config().add("soft", seeded);
        }
    }
}
