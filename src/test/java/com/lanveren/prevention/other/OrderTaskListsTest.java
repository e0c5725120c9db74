package com.lanveren.prevention.other;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.fragment.OrderAllFragment;
import com.lanveren.prevention.fragment.OrderDoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.galvafen.library.ui.extend.BaseBusEvent;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.host;
import static com.lanveren.prevention.UnwiredSteps.rows;
import static com.lanveren.prevention.UnwiredSteps.view;
import static com.lanveren.prevention.UnwiredSteps.waitRows;
import static org.junit.Assert.assertEquals;

/** G: OrderAllFragment / OrderDoFragment list the caller's finished risk plans (getEndTask "0") and reload on "refreshUndoUI". */
@RunWith(RobolectricTestRunner.class)
public class OrderTaskListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
    }

    private static long finishedRiskPlans() {
        return TestSupport.backend().store().where("plans", p -> "1".equals(p.get("userId").getAsString())
                && "0".equals(p.get("fxoryh").getAsString()) && p.get("step").getAsInt() == 4).size();
    }

    @Test
    public void bothListsShowTheFinishedRiskPlansAndReloadOnRequest() throws Exception {
        for (RecyclerView list : new RecyclerView[]{
                view(host(new OrderAllFragment()), R.id.recyclerView), view(host(new OrderDoFragment()), R.id.recyclerView)}) {
            waitRows(list);
            assertEquals(Math.min(10, finishedRiskPlans()), rows(list).size());
        }

        RecyclerView all = view(host(new OrderAllFragment()), R.id.recyclerView);
        waitRows(all);
        JsonObject plan = TestSupport.backend().store().insert("plans", JsonParser.parseString("{taskId:'2', fxoryh:'0',"
                + " planType:0, step:4, userId:'1', catA:'噪声', discoverState:'1', listImage:[]}").getAsJsonObject());
        long expected = Math.min(10, finishedRiskPlans());
        EventBus.getDefault().post(new BaseBusEvent("refreshUndoUI"));
        waitUntil(() -> rows(all).size() == expected && rows(all).get(0) != null);
        TestSupport.backend().store().list("plans").remove(plan);
    }
}
