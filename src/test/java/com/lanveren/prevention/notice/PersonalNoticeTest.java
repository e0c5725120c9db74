/*
 * Drives the personal-notice list and its detail screen under Robolectric against a stub backend
 * whose Store holds accounts and "informs" rows. Each test logs in, seeds rows straight into the
 * store, opens the screens through UnwiredSteps helpers, and then checks both the views and the
 * store rows the app changed. applicant and openNotice set up the new-member flow. informOf reads
 * back that applicant's notice, so seeStatus and bak1 can be compared before and after an answer.
 * The paging test seeds ten extra notices, makes chosen requests fail, and removes its rows again
 * in a finally block.
 */
package com.lanveren.prevention.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.GeRenNoticeActivity;
import com.lanveren.prevention.activity.GeRenNoticeInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Account;
import stub.backend.Store;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.loadMore;
import static com.lanveren.prevention.UnwiredSteps.next;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.row;
import static com.lanveren.prevention.UnwiredSteps.rows;
import static com.lanveren.prevention.UnwiredSteps.rowWith;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.toast;
import static com.lanveren.prevention.UnwiredSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G: personal notices; a company admin agrees to or rejects a new member's application from its notice. */
@RunWith(RobolectricTestRunner.class)
public class PersonalNoticeTest {
    /**
     * The stub backend's store, fetched after login; the app's requests read and write these rows,
     * so assertions on it see the server-side effect of each tap.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Logging in comes before the store is fetched, so every test starts as the same signed-in
        // account.
        TestSupport.login("13800000001", "test1234");
        store = TestSupport.backend().store();
    }

    /** A new applicant to the admin's company and the notice the server sends the admin about it. */
    private Account applicant(String name) {
        Account a = new Account();
        a.id = "applicant-" + name;
        // Account and phone share one number built from the name's hash. Math.abs of a remainder
        // by 10000 lies in 0..9999, so at most four digits follow "1390000". They are not
        // zero-padded, and two names with equal remainders would get the same number.
        a.account = a.phone = "1390000" + Math.abs(name.hashCode() % 10000);
        // userType starts at 2; the tests expect 1 after agreeing and 3 after rejecting.
        a.userType = 2;
        a.companyId = "1";
        a.userName = name;
        store.accounts().add(a);
        // usId ties the notice to the applicant and is what informOf matches on. source 2 is the
        // extra that openNotice expects, seeStatus 0 turns to 1 once the detail is opened, and
        // bak1 0 turns to 1 on agree or 2 on reject. The note joins the name and "(员工)"; the list
        // row and detail must show the name, and the intent must carry 员工 as its type.
        store.insert("informs", JsonParser.parseString("{userId:'1', usId:'" + a.id + "', note:'" + name
                + "(员工)', source:2, seeStatus:0, bak1:0, createTime:'2099-01-01 09:00:00'}").getAsJsonObject());
        return a;
    }

    /**
     * Finds the applicant's row by its noticeName text, checks it is labelled 新增人员, taps it, and
     * follows the started intent into the detail screen. It waits until the detail's contentTv
     * shows the name and returns the screen so callers can press its buttons.
     */
    private GeRenNoticeInfoActivity openNotice(String name) throws Exception {
        GeRenNoticeActivity list = open(GeRenNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GeRenNoticeActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitRows(rows);
        View row = row(rows, rowWith(rows, R.id.noticeName, name));
        assertEquals("新增人员", text(row, R.id.typeName));
        click(row.findViewById(R.id.item));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lookInfo2).getVisibility());
        // next returns the intent the list started; its source and type extras are what the detail
        // screen is handed.
        Intent intent = next(list, GeRenNoticeInfoActivity.class);
        assertEquals(2, intent.getIntExtra("source", 0));
        assertEquals("员工", intent.getStringExtra("type"));
        GeRenNoticeInfoActivity info = open(GeRenNoticeInfoActivity.class, intent);
        // contentTv is filled asynchronously, so the title is only checked after the name has
        // arrived.
        waitUntil(() -> name.equals(text(info, R.id.contentTv)));
        assertEquals("新增人员详情", text(info, R.id.tv_tool_title));
        return info;
    }

    private JsonObject informOf(Account a) {
        // Takes the first informs row whose usId equals the applicant's id. Rows without usId,
        // such as the ten the paging test seeds, are skipped by the has check, and get(0) throws
        // if none match.
        return store.where("informs", n -> n.has("usId") && a.id.equals(n.get("usId").getAsString())).get(0);
    }

    @Test
    public void agreeingApprovesTheApplicantAndMarksTheNotice() throws Exception {
        Account a = applicant("钱新人");
        assertEquals(0, informOf(a).get("seeStatus").getAsInt());
        GeRenNoticeInfoActivity info = openNotice("钱新人");
        // Opening the detail alone moves seeStatus from 0 to 1.
        assertEquals(1, informOf(a).get("seeStatus").getAsInt());
        // bottomLl holds the agree and reject buttons; it shows for an unanswered new-member
        // notice, while the training notice in the third test keeps it GONE.
        assertEquals(View.VISIBLE, info.findViewById(R.id.bottomLl).getVisibility());

        // Agreeing closes the screen once answered, after which the applicant's userType is 1 and
        // bak1 is 1.
        click(info, R.id.tvTongYi);
        waitUntil(info::isFinishing);
        assertEquals(1, a.userType);
        assertEquals(1, informOf(a).get("bak1").getAsInt());

        // Reopened, the answered notice shows 已同意 on a disabled agree button and hides reject.
        GeRenNoticeInfoActivity again = openNotice("钱新人");
        assertEquals("已同意", text(again, R.id.tvTongYi));
        assertFalse(again.findViewById(R.id.tvTongYi).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.tvJuJue).getVisibility());
    }

    @Test
    public void rejectingRefusesTheApplicationOnceAndOnlyOnce() throws Exception {
        Account a = applicant("孙新人");
        GeRenNoticeInfoActivity info = openNotice("孙新人");
        click(info, R.id.tvJuJue);
        waitUntil(info::isFinishing);
        // Rejecting sets userType to 3 and bak1 to 2.
        assertEquals(3, a.userType);
        assertEquals(2, informOf(a).get("bak1").getAsInt());

        // A second answer to the same application (an older screen still open) is refused by the server.
        GeRenNoticeInfoActivity stale = openNotice("孙新人");
        // The second reject, from a screen opened after the first answer, gets the toast 该申请已处理;
        // the screen stays open and userType remains 3.
        click(stale, R.id.tvJuJue);
        waitUntil(() -> "该申请已处理".equals(toast()));
        assertTrue(!stale.isFinishing() && a.userType == 3);
    }

    @Test
    public void otherNoticesShowTheirTextWithoutAnswerButtons() throws Exception {
        GeRenNoticeActivity list = open(GeRenNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GeRenNoticeActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitRows(rows);
        View row = row(rows, rowWith(rows, R.id.noticeName, "您有新的培训课程：三级安全教育"));
        assertEquals("培训系统", text(row, R.id.typeName));
        click(row.findViewById(R.id.item));
        GeRenNoticeInfoActivity info = open(GeRenNoticeInfoActivity.class, next(list, GeRenNoticeInfoActivity.class));
        waitUntil(() -> "您有新的培训课程：三级安全教育".equals(text(info, R.id.contentTv)));
        assertEquals("培训系统详情", text(info, R.id.tv_tool_title));
        assertEquals(View.GONE, info.findViewById(R.id.bottomLl).getVisibility());
    }

    @Test
    public void afterFailedRequestsTheNextPagesStillLoad() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        // Ten extra notices make sure a second page exists: the first page shows 10 rows, and a
        // later load-more must add more.
        for (int i = 0; i < 10; i++) {
            added.add(store.insert("informs", JsonParser.parseString("{userId:'1', note:'测试通知" + i + "', source:1, seeStatus:1, bak1:0,"
                    + " createTime:'2025-01-01 09:00:00'}").getAsJsonObject()));
        }
        try {
            // The first list load fails, so the screen shows a toast and settles at
            // RefreshState.None; the manual autoRefresh then has to load page one.
            TestSupport.backend().failNext("api/scyf/getInform/4");
            GeRenNoticeActivity list = open(GeRenNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GeRenNoticeActivity.class));
            SmartRefreshLayout layout = list.findViewById(R.id.refresh_layout);
            RecyclerView notices = list.findViewById(R.id.recyclerView);
            waitUntil(() -> toast() != null && layout.getState() == RefreshState.None);
            layout.autoRefresh();
            waitRows(notices);
            assertEquals(10, rows(notices).size());

            // This failure hits the first load-more. The rows stay at 10, and the following
            // load-more must still fetch the next page.
            TestSupport.backend().failNext("api/scyf/getInform/4");
            loadMore(layout);
            waitUntil(() -> layout.getState() == RefreshState.None);
            assertEquals(10, rows(notices).size());
            loadMore(layout);
            waitUntil(() -> rows(notices).size() > 10);
        } finally {
            // The finally block removes the ten rows even when an assertion fails, so other tests
            // see the original notices.
            store.list("informs").removeAll(added);
        }
    }
}
