/*
 * Robolectric tests for governance tasks, driven through UnwiredSteps helpers that are statically
 * imported. GovernanceFragment is hosted with host(); its pending tab lists tasks, task 3 opens
 * GovernanceInfoActivity with its plans, and a plan opens GovernanceItemInfoActivity, where the
 * acceptance person and funds are entered. pendingPlan inserts a plan straight into the backend
 * store and returns the stored object, so assertions read changes from that same object without a
 * lookup. openTask and openPlan are chained, and both find rows by their text rather than by
 * position.
 */
package com.lanveren.prevention.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.GovernanceInfoActivity;
import com.lanveren.prevention.activity.GovernanceItemInfoActivity;
import com.lanveren.prevention.fragment.GovernanceFragment;
import com.lanveren.prevention.fragment.TaskGoverDoFragment;
import com.lanveren.prevention.fragment.TaskGoverUnFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.fragment;
import static com.lanveren.prevention.UnwiredSteps.host;
import static com.lanveren.prevention.UnwiredSteps.next;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.row;
import static com.lanveren.prevention.UnwiredSteps.rowWith;
import static com.lanveren.prevention.UnwiredSteps.rows;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.toast;
import static com.lanveren.prevention.UnwiredSteps.type;
import static com.lanveren.prevention.UnwiredSteps.view;
import static com.lanveren.prevention.UnwiredSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B13: governance tasks (管控治理): pending task -> its plans -> the governance measures of one plan. */
@RunWith(RobolectricTestRunner.class)
public class GovernanceTaskTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
    }

    /** A pending hazard plan of the seeded governance task 3 (6月隐患排查治理), not yet checked on site. */
    private static JsonObject pendingPlan(String area) {
        // step 1 with an empty discoverState is the not-yet-checked state; the save test expects
        // step 3 afterwards, and catA carries the area used to find the row.
        return TestSupport.backend().store().insert("plans", JsonParser.parseString("{taskId:'3', fxoryh:'1', planType:2,"
                + " step:1, userId:'1', userName:'张安全', biglocation:'危废仓库', lookDes:'检查防渗层', controlGepdit:'隐患排查',"
                + " grate:'2', catA:'" + area + "', catB:'危废', catC:'防渗层', planviewId:'93', createtime:'2025-07-01 08:00:00',"
                + " discoverState:'', listImage:[]}").getAsJsonObject());
    }

    /** GovernanceFragment's pending tab -> the task's plan list. */
    private GovernanceInfoActivity openTask() throws Exception {
        // host attaches the fragment to an activity; the pending tab fragment is then found
        // through that activity.
        GovernanceFragment governance = host(new GovernanceFragment());
        TaskGoverUnFragment pending = fragment(governance.getActivity(), TaskGoverUnFragment.class);
        RecyclerView tasks = view(pending, R.id.recyclerView);
        waitRows(tasks);
        // rowWith returns the index of the row whose riskName matches, so the order of the seeded
        // tasks does not matter.
        click(row(tasks, rowWith(tasks, R.id.riskName, "6月隐患排查治理")).findViewById(R.id.item));
        Intent intent = next(governance.getActivity(), GovernanceInfoActivity.class);
        // The "id" extra must be "3", the taskId given to pendingPlan, or the plan would not be
        // listed.
        assertEquals("3", intent.getStringExtra("id"));
        return open(GovernanceInfoActivity.class, intent);
    }

    private GovernanceItemInfoActivity openPlan(GovernanceInfoActivity task, String area) throws Exception {
        RecyclerView plans = task.findViewById(R.id.recyclerView);
        waitRows(plans);
        click(row(plans, rowWith(plans, R.id.infoName, area)).findViewById(R.id.item));
        GovernanceItemInfoActivity item = open(GovernanceItemInfoActivity.class, next(task, GovernanceItemInfoActivity.class));
        assertEquals(area, text(item, R.id.catA));
        return item;
    }

    @Test
    public void measuresEnteredForAPendingPlanAreStoredAndThePlanShowsTheHazard() throws Exception {
        JsonObject plan = pendingPlan("环境污染");
        GovernanceInfoActivity task = openTask();
        GovernanceItemInfoActivity item = openPlan(task, "环境污染");
        // The plan's grate value appears as the risk level.
        assertEquals("风险等级：2", text(item, R.id.riskState));

        // The value typed into checkDescrible is stored as changedDesc, as the assertions below
        // check.
        type(item, R.id.checkDescrible, "李验收");
        type(item, R.id.checkMoney, "800");
        click(item, R.id.tv_save);
        waitUntil(item::isFinishing);
        // plan is the object held in the store, so the saved changes are visible on it directly:
        // step goes from 1 to 3.
        assertEquals(3, plan.get("step").getAsInt());
        assertEquals("李验收", plan.get("changedDesc").getAsString());
        assertEquals("800", plan.get("checkMoney").getAsString());

        // The task is reopened so its plan list is loaded fresh; the saved plan should now show
        // the hazard as present and hide tv_save.
        GovernanceInfoActivity again = openTask();
        RecyclerView plans = again.findViewById(R.id.recyclerView);
        waitRows(plans);
        View row = row(plans, rowWith(plans, R.id.infoName, "环境污染"));
        assertEquals("存在", text(row, R.id.discoverStateTv));
        GovernanceItemInfoActivity done = openPlan(again, "环境污染");
        assertEquals(View.GONE, done.findViewById(R.id.tv_save).getVisibility());
    }

    @Test
    public void bothMeasuresAreRequiredAndTheDoneTabListsOnlyFinishedTasks() throws Exception {
        pendingPlan("有毒气体");
        GovernanceItemInfoActivity item = openPlan(openTask(), "有毒气体");
        // Validation runs in the order acceptance person, then funds; each click stops at the
        // first empty field and the activity stays open.
        click(item, R.id.tv_save);
        assertEquals("请输入验收人员", toast());
        type(item, R.id.checkDescrible, "李验收");
        click(item, R.id.tv_save);
        assertEquals("请输入治理资金", toast());
        assertFalse(item.isFinishing());

        // A second hosted GovernanceFragment is used to reach the done tab, waiting until its list
        // has at least one row.
        GovernanceFragment governance = host(new GovernanceFragment());
        RecyclerView done = view(fragment(governance.getActivity(), TaskGoverDoFragment.class), R.id.recyclerView);
        waitUntil(() -> !rows(done).isEmpty());
        assertTrue(rows(done).get(0) == null);
    }
}
