/*
 * Robolectric tests that drive the danger-point screens under home tile 4 against the in-process
 * test backend. setUp logs in and seeds one rejected point (state 2). openPending walks from the
 * pending tab's list into DangerPoitInfoActivity, checking the intent extras and that the detail
 * loaded in editable mode, and two tests start from it. The tests then read the backend store to
 * check a submit, the order of the validation toasts, a submit refused after a failed detail load,
 * a load-more retry after a failed page, and that the tab fragments go away with their parent. The
 * `home` field is set by openPending or by the test itself and reused afterwards to reach
 * DangerFragment.
 */
package com.lanveren.prevention.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.activity.DangerPoitInfoActivity;
import com.lanveren.prevention.activity.ShowFragmentActivity;
import com.lanveren.prevention.fragment.DangerFragment;
import com.lanveren.prevention.fragment.DangerPointFragment;
import com.lanveren.prevention.fragment.DangerPointUnFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B4: the user's own rejected danger point is corrected and submitted, and then counts as confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DangerPointTest {
    /**
     * Record returned by Screens.insert; its "id" is used to look the same record up in the
     * backend store, so assertions see what the app's requests changed.
     */
    private JsonObject point;
    /**
     * Kept as a field so correctedRejectedPointIsConfirmed can still inspect DangerFragment's
     * pager after openPending has returned.
     */
    private ShowFragmentActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
        // createUserId '1' with state 2 is what puts this point in the pending tab with the reject
        // marker and makes it open with isMine 1 and state 2, as openPending asserts; wxmeasures
        // is empty, so a submit must first ask for measures.
        point = Screens.insert("dangerPoints", "{createType:1, createUserId:'1', applyUserId:'', applyTime:'2025-07-01',"
                + " state:2, companyId:'1', del:0, forbidden:'0', longitude:'121.47', latitude:'31.23', dangerAddr:'测试西门弯道',"
                + " dangerPointCode:'DP-T1', dangerRoadCode:'R-T1', wxdescribe:'弯道无反光镜', wxmeasures:'', createTime:'2025-07-01 09:00:00'}");
    }

    /**
     * Returns the detail screen of the seeded point, with its data loaded and the measures field
     * enabled; it also sets `home`.
     */
    private DangerPoitInfoActivity openPending() throws Exception {
        home = Screens.tile(4);
        RecyclerView list = Screens.view(Screens.fragment(home, DangerPointUnFragment.class), R.id.recyclerView);
        // waitRows waits for rows from the backend, and row 0 is expected to be the point seeded
        // in setUp.
        Screens.waitRows(list);
        assertEquals("测试西门弯道", Screens.text(Screens.row(list, 0), R.id.type));
        assertEquals("拒", Screens.text(Screens.row(list, 0), R.id.cuiTv));
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        // The detail activity is not started automatically; the test takes the intent the home
        // activity started, checks its extras, and launches it itself with Screens.open.
        Intent intent = Screens.next(home, DangerPoitInfoActivity.class);
        assertEquals(1, intent.getIntExtra("isMine", 0));
        assertEquals(2, intent.getIntExtra("state", 0));
        DangerPoitInfoActivity info = Screens.open(DangerPoitInfoActivity.class, intent);
        // Polls until the road code field shows the seeded dangerRoadCode, which means the detail
        // request has completed; only then is the enabled-state check meaningful.
        waitUntil(() -> "R-T1".equals(Screens.text(info, R.id.loadCode)));
        assertTrue(info.findViewById(R.id.wxmeasuresEt).isEnabled());
        return info;
    }

    @Test
    public void correctedRejectedPointIsConfirmed() throws Exception {
        DangerPoitInfoActivity info = openPending();
        assertEquals("提交", Screens.text(info, R.id.tv_tool_right));
        assertEquals("测试西门弯道", Screens.text(info, R.id.currentAddress));
        ((EditText) info.findViewById(R.id.wxmeasuresEt)).setText("加装凸面镜");
        Screens.click(info.findViewById(R.id.tv_tool_right));
        // Finishing the activity is the signal that the submit request completed.
        waitUntil(info::isFinishing);

        // The stored record should have moved from state 2 to 1 and kept the typed measures.
        JsonObject stored = TestSupport.backend().store().find("dangerPoints", point.get("id").getAsString());
        assertEquals(1, stored.get("state").getAsInt());
        assertEquals("加装凸面镜", stored.get("wxmeasures").getAsString());
        // After the submit, DangerFragment's pager is expected on page 1, the tab where confirmed
        // points are listed.
        ViewPager tabs = Screens.view(Screens.fragment(home, DangerFragment.class), R.id.mailViewPager);
        assertEquals(1, tabs.getCurrentItem());
    }

    /**
     * Row 0 of the confirmed list is whatever confirmed point the backend holds, not the rejected
     * one from setUp; each listed field must be disabled in that view.
     */
    @Test
    public void confirmedPointCannotBeEdited() throws Exception {
        home = Screens.tile(4);
        RecyclerView list = Screens.view(Screens.fragment(home, DangerPointFragment.class), R.id.recyclerView);
        Screens.waitRows(list);
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        DangerPoitInfoActivity info = Screens.open(DangerPoitInfoActivity.class, Screens.next(home, DangerPoitInfoActivity.class));
        for (int field : new int[]{R.id.wrap_content, R.id.loadCode, R.id.loadZCode, R.id.jinDu, R.id.WeiDu, R.id.wxmeasuresEt}) {
            assertFalse(info.findViewById(field).isEnabled());
        }
    }

    /**
     * Each click yields one toast for the first empty required field, in the order road code,
     * description, measures; fixing one field exposes the next, and the stored state stays 2
     * throughout.
     */
    @Test
    public void roadCodeDescriptionAndMeasuresAreRequired() throws Exception {
        DangerPoitInfoActivity info = openPending();
        ((EditText) info.findViewById(R.id.loadCode)).setText("");
        Screens.click(info.findViewById(R.id.tv_tool_right));
        assertEquals("请输入道路编号", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.loadCode)).setText("R-T1");
        ((EditText) info.findViewById(R.id.wrap_content)).setText("");
        Screens.click(info.findViewById(R.id.tv_tool_right));
        assertEquals("请输入危险描述", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.wrap_content)).setText("弯道无反光镜");
        Screens.click(info.findViewById(R.id.tv_tool_right));
        assertEquals("请输入预防措施", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestSupport.backend().store().find("dangerPoints", point.get("id").getAsString()).get("state").getAsInt());
    }

    @Test
    public void submitWithoutLoadedDetailIsRefusedByTheServer() throws Exception {
        // failNext makes the next request to this detail path fail, so the screen opens without
        // loaded detail.
        TestSupport.backend().failNext("api/scyf/getAllDangeryesFindId/4");
        // Opened directly with the same extras openPending asserts (id, isMine 1, state 2),
        // skipping the list.
        DangerPoitInfoActivity info = Screens.open(DangerPoitInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DangerPoitInfoActivity.class).putExtra("id", point.get("id").getAsString()).putExtra("isMine", 1).putExtra("state", 2));
        // Waits for the toast caused by the failed load before typing, so the later toast check
        // sees the submit's toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Every field is filled, yet the submit is refused with the location toast and the stored
        // state remains 2.
        for (int field : new int[]{R.id.wrap_content, R.id.loadCode, R.id.loadZCode, R.id.jinDu, R.id.WeiDu, R.id.wxmeasuresEt}) {
            ((EditText) info.findViewById(field)).setText("测试");
        }
        Screens.click(info.findViewById(R.id.tv_tool_right));
        waitUntil(() -> "请填写危险点位置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, TestSupport.backend().store().find("dangerPoints", point.get("id").getAsString()).get("state").getAsInt());
    }

    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        // Ten extra confirmed points (state 1) from another user fill the first page, so the list
        // shows exactly 10 rows and load-more is needed for more; the finally block removes them
        // from the store.
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            added.add(Screens.insert("dangerPoints", "{createType:1, createUserId:'3', state:1, companyId:'1', del:0, dangerAddr:'测试路口" + i + "'}"));
        }
        try {
            home = Screens.tile(4);
            DangerPointFragment confirmed = Screens.fragment(home, DangerPointFragment.class);
            RecyclerView list = Screens.view(confirmed, R.id.recyclerView);
            SmartRefreshLayout layout = Screens.view(confirmed, R.id.mRefreshlayout);
            Screens.waitRows(list);
            assertEquals(10, Screens.rows(list).size());
            // Fails the next list request so the first load-more errors; the layout must go back
            // to RefreshState.None with the row count still 10.
            TestSupport.backend().failNext("api/scyf/getmineDangeryes/4");
            UnwiredSteps.loadMore(layout);
            waitUntil(() -> layout.getState() == RefreshState.None);
            assertEquals(10, Screens.rows(list).size());
            // A second load-more must fetch the page again and append rows, proving the failed
            // page was not skipped.
            UnwiredSteps.loadMore(layout);
            waitUntil(() -> Screens.rows(list).size() > 10);
        } finally {
            TestSupport.backend().store().list("dangerPoints").removeAll(added);
        }
    }

    @Test
    public void tabPagesGoWithTheTab() throws Exception {
        home = Screens.tile(4);
        DangerPointFragment confirmed = Screens.fragment(home, DangerPointFragment.class);
        // Removing the parent DangerFragment with commitNow must also detach the confirmed-tab
        // fragment, so the tab fragments belong to DangerFragment.
        home.getSupportFragmentManager().beginTransaction().remove(Screens.fragment(home, DangerFragment.class)).commitNow();
        assertFalse(confirmed.isAdded());
    }
}
