/*
 * Checks two fragments that list user '1''s risk plans from the stub store: OrderAllFragment shows
 * those at step 4, and OrderDoFragment the rest. riskPlans counts the expected rows with the same
 * filter, and insertPlan adds rows. pageOnAfterFailures drives one fragment through failed and
 * retried load-more and refresh calls. A first page holds at most ten rows, which is why expected
 * counts are capped with Math.min(10, ...).
 */
package com.lanveren.prevention.other;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.fragment.OrderAllFragment;
import com.lanveren.prevention.fragment.OrderDoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.galvafen.library.ui.extend.BaseBusEvent;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.host;
import static com.lanveren.prevention.UnwiredSteps.rows;
import static com.lanveren.prevention.UnwiredSteps.view;
import static com.lanveren.prevention.UnwiredSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * G: OrderAllFragment lists the caller's finished risk plans (getEndTask "0"), OrderDoFragment their pending ones
 * (getTask "0"); both reload on "refreshUndoUI" and page on after a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTaskListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
    }

    /**
     * Counts plans with userId '1' and fxoryh "0", split by comparing (step == 4) with finished.
     * finished=true counts only step 4; false counts every other step, such as 1 from
     * insertPlan(1).
     */
    private static long riskPlans(boolean finished) {
        return TestSupport.backend().store().where("plans", p -> "1".equals(p.get("userId").getAsString())
                && "0".equals(p.get("fxoryh").getAsString()) && (p.get("step").getAsInt() == 4) == finished).size();
    }

    /**
     * Adds a plan that riskPlans counts: step 4 puts it in the finished list, and any other step
     * in the pending one.
     */
    private static JsonObject insertPlan(int step) {
        return TestSupport.backend().store().insert("plans", JsonParser.parseString("{taskId:'2', fxoryh:'0',"
                + " planType:0, step:" + step + ", userId:'1', catA:'噪声', discoverState:'1', listImage:[]}").getAsJsonObject());
    }

    @Test
    public void theListsShowFinishedAndPendingRiskPlansAndReloadOnRequest() throws Exception {
        RecyclerView finished = view(host(new OrderAllFragment()), R.id.recyclerView);
        waitRows(finished);
        // Only the first page is loaded, so the list shows the store's count capped at ten.
        assertEquals(Math.min(10, riskPlans(true)), rows(finished).size());
        RecyclerView pending = view(host(new OrderDoFragment()), R.id.recyclerView);
        waitRows(pending);
        assertEquals(Math.min(10, riskPlans(false)), rows(pending).size());
        for (Object plan : rows(pending)) {
            assertTrue(((PlanBean) plan).step < 4);
        }

        // A fresh OrderAllFragment loads before the new plan is inserted. Posting refreshUndoUI on
        // the default EventBus must make it reload and reach the recounted, capped total.
        RecyclerView all = view(host(new OrderAllFragment()), R.id.recyclerView);
        waitRows(all);
        JsonObject plan = insertPlan(4);
        long expected = Math.min(10, riskPlans(true));
        EventBus.getDefault().post(new BaseBusEvent("refreshUndoUI"));
        waitUntil(() -> rows(all).size() == expected && rows(all).get(0) != null);
        // Removes the inserted plan so later counts match the seeded data again.
        TestSupport.backend().store().list("plans").remove(plan);
    }

    @Test
    public void bothListsPageOnAfterAFailedRequest() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        // Twelve plans of each kind guarantee more than ten rows in both lists, so each has a
        // second page to load.
        for (int i = 0; i < 12; i++) {
            added.add(insertPlan(1));
            added.add(insertPlan(4));
        }
        try {
            // Each total is counted after the inserts, and one successful load-more is expected to
            // reach it exactly.
            pageOnAfterFailures(new OrderAllFragment(), "api/scyf/getEndTaskList/4", riskPlans(true));
            pageOnAfterFailures(new OrderDoFragment(), "api/scyf/getTask/4", riskPlans(false));
        } finally {
            TestSupport.backend().store().list("plans").removeAll(added);
        }
    }

    /** A failed second page keeps the rows and is asked for again; after a failed refresh, a good one lets load-more on again. */
    private static void pageOnAfterFailures(Fragment fragment, String path, long total) throws Exception {
        host(fragment);
        RecyclerView list = view(fragment, R.id.recyclerView);
        SmartRefreshLayout layout = view(fragment, R.id.mRefreshlayout);
        waitRows(list);
        // The first failure hits load-more: the state returns to None with the first ten rows
        // kept, and the next load-more must reach the total.
        TestSupport.backend().failNext(path);
        UnwiredSteps.loadMore(layout);
        waitUntil(() -> layout.getState() == RefreshState.None);
        assertEquals(10, rows(list).size());
        UnwiredSteps.loadMore(layout);
        waitUntil(() -> rows(list).size() == total);

        // The second failure hits a refresh. The next refresh must succeed, reset the list to ten
        // rows, and let load-more work again up to the total.
        TestSupport.backend().failNext(path);
        layout.autoRefresh();
        waitUntil(() -> layout.getState() == RefreshState.None);
        layout.autoRefresh();
        waitUntil(() -> layout.getState() == RefreshState.None && rows(list).size() == 10);
        UnwiredSteps.loadMore(layout);
        waitUntil(() -> rows(list).size() == total);
    }
}
