/*
 * Robolectric tests of the home tab, using the seeded account PHONE and an account without a
 * company. With an empty sign time, the safety notice dialog appears, and its sign-in adds a
 * record to the signs list before the latest notice opens. With an old sign time, the banner, the
 * pending badge and the tiles are checked, and each tile records a ShowFragmentActivity intent
 * whose position extra picks the page. unsign runs after each test to clear the sign time and
 * remove this user's sign records from the shared store.
 */
package com.lanveren.prevention.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.account.Ui;
import com.lanveren.prevention.activity.MainActivity;
import com.lanveren.prevention.activity.ProductActivity;
import com.lanveren.prevention.activity.ShowFragmentActivity;
import com.lanveren.prevention.fragment.DaiBanFragment;
import com.lanveren.prevention.fragment.NewhomeFragment;
import com.lanveren.prevention.fragment.TBFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab: banner, pending badge, safety notice with the daily sign-in, the latest notice, tiles. */
@RunWith(RobolectricTestRunner.class)
public class NewhomeFragmentTest {
    /**
     * The sign records this account makes carry userId 3, which the filters below and in unsign
     * match on.
     */
    private static final String PHONE = "13800000003";
    private final BackendServer server = TestSupport.backend();

    @After
    public void unsign() {
        server.store().account(PHONE).signTime = "";
        // Removes only this user's records and leaves those of other users in place.
        server.store().list("signs").removeIf(s -> "3".equals(s.get("userId").getAsString()));
    }

    private static MainActivity start(String phone, String pwd) throws Exception {
        TestSupport.login(phone, pwd);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        return main;
    }

    /**
     * Returns the dialog of the tagged DialogFragment, or null when no fragment is there;
     * getDialog may itself be null until the dialog has been created.
     */
    private static Dialog dialogOf(FragmentManager fm, String tag) {
        DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }

    @Test
    public void safetyNoticeSignInThenTheLatestNotice() throws Exception {
        // With an empty sign time the notice appears on start, as the wait below expects.
        server.store().account(PHONE).signTime = "";
        MainActivity main = start(PHONE, "test1234");
        FragmentManager fm = main.getSupportFragmentManager();
        TestSupport.waitUntil(() -> dialogOf(fm, "postSafeFragment") != null);
        Dialog notice = dialogOf(fm, "postSafeFragment");
        assertEquals("进入厂区必须佩戴安全帽，严禁烟火。", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.safeNotice).getVisibility());

        // Signing in closes the notice and then shows the latest notice under zzFragment.
        notice.findViewById(R.id.tv_sign).performClick();
        TestSupport.waitUntil(() -> dialogOf(fm, "zzFragment") != null);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertNull(fm.findFragmentByTag("postSafeFragment"));
        // Today's date in yyyy-MM-dd form, compared with the record's workday and used as the
        // prefix of both sign times.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject sign = server.store().where("signs", s -> "3".equals(s.get("userId").getAsString())).get(0);
        assertEquals(today, sign.get("workday").getAsString());
        assertEquals("1", sign.get("ishuxi").getAsString());
        // The sign time is updated both in the cached login user and in the store.
        assertTrue(AppContext.getInstance().getLoginUser().map.qiandao.startsWith(today));
        assertTrue(server.store().account(PHONE).signTime.startsWith(today));

        Dialog latest = dialogOf(fm, "zzFragment");
        String newest = server.store().list("notices").get(0).get("content").getAsString();
        // The notice body is compared after rendering it from HTML and trimming both sides, since
        // the dialog shows formatted text.
        assertEquals(Html.fromHtml(newest).toString().trim(), ((TextView) latest.findViewById(R.id.tv_content)).getText().toString().trim());
        latest.findViewById(R.id.tv_ok).performClick();
        Ui.idle();
        assertNull(fm.findFragmentByTag("zzFragment"));
    }

    @Test
    public void bannerBadgeAndTiles() throws Exception {
        // A sign time long past; this test does not look at the notice.
        server.store().account(PHONE).signTime = "2000-01-01 08:00:00";
        MainActivity main = start(PHONE, "test1234");
        NewhomeFragment home = (NewhomeFragment) main.getSupportFragmentManager().findFragmentByTag("mNewhomeFragment");
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        // Pending plans are this user's plans with a step below 4, and the badge must show their
        // count.
        long pending = server.store().where("plans", p -> "3".equals(p.get("userId").getAsString()) && p.get("step").getAsInt() < 4).size();
        // Waits for two banner pages and for the badge text, read by reflection through the
        // fragment's badge field and that object's text field, to equal the count as a string.
        TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 2
                && String.valueOf(pending).equals(ReflectionHelpers.getField(ReflectionHelpers.getField(home, "badge"), "text")));

        View root = main.getWindow().getDecorView();
        int[] tiles = {R.id.undo_ll, R.id.done_ll, R.id.zhidu_ll, R.id.safe_assessment_ll, R.id.danger_point_ll,
                R.id.major_risks_ll, R.id.line_info_ll, R.id.operational_risk_ll};
        Intent[] started = new Intent[tiles.length];
        // Each tile starts ShowFragmentActivity with position equal to its index in tiles, so the
        // array order is the page order.
        for (int i = 0; i < tiles.length; i++) {
            Ui.click(root, tiles[i]);
            started[i] = Ui.nextStarted(main);
            assertEquals(ShowFragmentActivity.class.getName(), Ui.className(started[i]));
            assertEquals(i, started[i].getIntExtra("position", -1));
        }
        // Builds the first and the last page to check that position 0 shows DaiBanFragment and
        // position 7 shows TBFragment, each with its title.
        ShowFragmentActivity todo = Robolectric.buildActivity(ShowFragmentActivity.class, started[0]).setup().get();
        assertEquals("待办", ((TextView) todo.findViewById(R.id.tv_tool_title)).getText().toString());
        assertTrue(todo.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DaiBanFragment);
        ShowFragmentActivity risk = Robolectric.buildActivity(ShowFragmentActivity.class, started[7]).setup().get();
        assertEquals("作业风险", ((TextView) risk.findViewById(R.id.tv_tool_title)).getText().toString());
        assertTrue(risk.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TBFragment);

        Ui.click(root, R.id.more_ll);
        assertEquals(ProductActivity.class.getName(), Ui.className(Ui.nextStarted(main)));
    }

    @Test
    public void tilesAreClosedToAUserWithoutCompany() throws Exception {
        MainActivity main = start("13800000002", "test5678");
        // Discards the company intent started on launch, so the check below sees only what the
        // tile starts.
        Ui.nextStarted(main);
        Ui.click(main.getWindow().getDecorView(), R.id.zhidu_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还未绑定企业", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        // The locked tile starts nothing, so no intent is waiting and nextStarted gives null.
        assertNull(Ui.nextStarted(main));
        // The safety notice is not shown to a user without a company.
        assertFalse(main.findViewById(R.id.safeNotice).getVisibility() == View.VISIBLE);
    }
}
