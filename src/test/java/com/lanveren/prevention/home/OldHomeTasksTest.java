/*
 * Drives the older home tab under Robolectric: each test logs in, hosts a fresh HomeFragment and
 * works through the pending (TaskUnDoFragment) and done (TaskDoFragment) task lists it shows.
 * openTask holds the shared path: find the list fragment in home's activity, wait for rows, tap
 * the row whose riskName matches, take the GovernanceInfoActivity intent that tap queued, build
 * the screen from it and wait for its plan rows. The other tests check the type popup, the bell
 * icon, and how the pending list recovers from a failed first load and a failed page.
 */
package com.lanveren.prevention.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.activity.GovernanceInfoActivity;
import com.lanveren.prevention.activity.NoticeActivity;
import com.lanveren.prevention.fragment.HomeFragment;
import com.lanveren.prevention.fragment.TaskDoFragment;
import com.lanveren.prevention.fragment.TaskUnDoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.fragment;
import static com.lanveren.prevention.UnwiredSteps.host;
import static com.lanveren.prevention.UnwiredSteps.next;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.row;
import static com.lanveren.prevention.UnwiredSteps.rows;
import static com.lanveren.prevention.UnwiredSteps.rowWith;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.view;
import static com.lanveren.prevention.UnwiredSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B14: the old home tab's pending / done task lists; a task opens its plans in GovernanceInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTasksTest {
    /**
     * Hosted anew before each test; list fragments and started intents are looked up through its
     * activity.
     */
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // Login comes before the fragment is hosted, so anything it loads on creation is loaded
        // for this user.
        TestSupport.login("13800000001", "test1234");
        home = host(new HomeFragment());
    }

    /** Taps the task row of the list fragment and returns the plan screen it opens. */
    private GovernanceInfoActivity openTask(Class<? extends Fragment> listType, String task) throws Exception {
        // The list fragment is found by class among the fragments home's activity shows.
        RecyclerView tasks = view(fragment(home.getActivity(), listType), R.id.recyclerView);
        // Rows are awaited first, so rowWith never searches an empty or still-loading list.
        waitRows(tasks);
        // rowWith gives the position of the row whose riskName text equals task; the tap goes to
        // that row's item view.
        click(row(tasks, rowWith(tasks, R.id.riskName, task)).findViewById(R.id.item));
        // next fails unless the tap queued a GovernanceInfoActivity; building the screen from that
        // intent gives it the extras the app passed.
        Intent intent = next(home.getActivity(), GovernanceInfoActivity.class);
        GovernanceInfoActivity plans = open(GovernanceInfoActivity.class, intent);
        // Returns only once the plan list has rows, so callers can read rows at once.
        waitRows(plans.findViewById(R.id.recyclerView));
        return plans;
    }

    @Test
    public void pendingAndDoneTasksOpenTheirPlans() throws Exception {
        // A pending task: its plan row shows content, and the discover-state label is expected
        // hidden.
        GovernanceInfoActivity pending = openTask(TaskUnDoFragment.class, "6月风险管控计划");
        RecyclerView plans = pending.findViewById(R.id.recyclerView);
        View fire = row(plans, rowWith(plans, R.id.infoName, "火灾"));
        assertEquals("灭火器", text(fire, R.id.infoContent));
        assertEquals(View.GONE, fire.findViewById(R.id.discoverStateTv).getVisibility());

        // A done task: its plan row shows the stored discover-state text in that label instead.
        GovernanceInfoActivity done = openTask(TaskDoFragment.class, "5月风险管控计划");
        RecyclerView donePlans = done.findViewById(R.id.recyclerView);
        assertEquals("不存在", text(row(donePlans, rowWith(donePlans, R.id.infoName, "触电")), R.id.discoverStateTv));
    }

    @Test
    public void typePopupSwitchesBothListsAndTheBellOpensNotices() throws Exception {
        click(home.getView().findViewById(R.id.riskOr));
        // The tap on riskOr opens a popup; the application shadow hands back the latest popup
        // window so its list can be reached.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.pop_list);
        // The adapter builds the view for position 1 and its item is clicked, which picks the
        // second entry without laying the popup out. One pick is expected to change the label and
        // set type "1" on both list fragments.
        choices.getAdapter().getView(1, null, choices).findViewById(R.id.item).performClick();
        assertEquals("隐患", text(home.getView(), R.id.riskOr));
        assertEquals("1", fragment(home.getActivity(), TaskUnDoFragment.class).type);
        assertEquals("1", fragment(home.getActivity(), TaskDoFragment.class).type);

        click(home.getView().findViewById(R.id.messageImg));
        // next fails the test unless the bell queued NoticeActivity.
        next(home.getActivity(), NoticeActivity.class);
    }

    @Test
    public void aFailedListIsRetriedAndAFailedPageIsAskedAgain() throws Exception {
        // The first hosted home's list is allowed to settle before the store is changed.
        waitRows(view(fragment(home.getActivity(), TaskUnDoFragment.class), R.id.recyclerView));
        List<JsonObject> added = new ArrayList<>();
        // Ten extra pending task sets for user 1 and company 1; later checks expect a first page
        // of 10 rows and a further page that adds more.
        for (int i = 0; i < 10; i++) {
            added.add(Screens.insert("taskSets", "{kind:'A', userId:'1', cpnId:'1', plainName:'分页计划" + i + "'}"));
        }
        try {
            // The next request to the pending-task endpoint is set to fail, and a second
            // HomeFragment is hosted so its first load meets that failure.
            TestSupport.backend().failNext("api/scyf/getTaskA/4");
            TaskUnDoFragment pending = fragment(host(new HomeFragment()).getActivity(), TaskUnDoFragment.class);
            RecyclerView tasks = view(pending, R.id.recyclerView);
            SmartRefreshLayout refresh = view(pending, R.id.mRefreshlayout);
            // After the failed load the list is still not empty: row 0 is a retry row whose
            // btn_action is visible, and tapping it loads the full first page.
            waitUntil(() -> !rows(tasks).isEmpty());
            View retry = row(tasks, 0).findViewById(R.id.btn_action);
            assertEquals(View.VISIBLE, retry.getVisibility());
            click(retry);
            waitRows(tasks);
            assertEquals(10, rows(tasks).size());

            // A failed load-more must bring the refresh layout back to None and leave the 10 rows
            // alone; the next load-more then adds rows, so the failed page is asked for again.
            TestSupport.backend().failNext("api/scyf/getTaskA/4");
            UnwiredSteps.loadMore(refresh);
            waitUntil(() -> refresh.getState() == RefreshState.None);
            assertEquals(10, rows(tasks).size());
            UnwiredSteps.loadMore(refresh);
            waitUntil(() -> rows(tasks).size() > 10);
        } finally {
            // Removes exactly the objects insert returned, whatever the test body threw.
            TestSupport.backend().store().list("taskSets").removeAll(added);
        }
    }
}
