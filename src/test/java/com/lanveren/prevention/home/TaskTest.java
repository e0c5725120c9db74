/*
 * Walks risk and hazard plans through the steps a pending task takes, against the stub backend
 * store: step 1 is the site check, 2 rectification, 3 acceptance and 4 done. plan inserts a row
 * shaped for a step; openPending reaches it by tapping the first row of a pending list on tile 0
 * and checks the "from" extra; openDirect opens TaskItemInfoActivity from a PlanBean holding only
 * the id; step reads the stored step back after a save. Tests cover how steps advance, the toast
 * each missing input raises, retries after a failed or refused save, paging after failed loads,
 * the read-only done screen and pages coming back into their pager.
 */
package com.lanveren.prevention.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.activity.ShowFragmentActivity;
import com.lanveren.prevention.activity.TaskItemDoneInfoActivity;
import com.lanveren.prevention.activity.TaskItemInfoActivity;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.fragment.NewTaskDoFragment;
import com.lanveren.prevention.fragment.NewTaskDoFragment2;
import com.lanveren.prevention.fragment.NewTaskUnDoFragment;
import com.lanveren.prevention.fragment.NewTaskUnDoFragment2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import java.util.ArrayList;
import java.util.List;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** B1 / B2: pending risk and hazard tasks handled step by step, finished ones viewed. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * The stub backend's store, used both to insert plans and to read back what a save wrote.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
        store = TestSupport.backend().store();
    }

    /**
     * Builds a plan for user 1 at the given step. fxoryh "0" gives planType 0; any other value
     * gives 2. Only fields earlier steps would fill are set: step 1 leaves discoverState and
     * scyfDescribe empty, steps 2 and 3 set discoverState "2" and a description, and only step 3
     * fills changedDesc and checkMoney. So plan("1", 2, place) gives planType 2, discoverState "2"
     * and an empty checkMoney.
     */
    private JsonObject plan(String fxoryh, int step, String place) {
        String found = step == 1 ? "" : "2";
        return Screens.insert("plans", "{taskId:'1', fxoryh:'" + fxoryh + "', planType:" + ("0".equals(fxoryh) ? 0 : 2)
                + ", step:" + step + ", userId:'1', userName:'张安全', biglocation:'" + place + "', lookDes:'检查护栏',"
                + " controlGepdit:'每日巡检', grate:'2', planviewId:'90', createtime:'2025-07-01 08:00:00',"
                + " discoverState:'" + found + "', scyfDescribe:'" + (step == 1 ? "" : "护栏松动") + "', changedDesc:'"
                + (step == 3 ? "已加固" : "") + "', checkMoney:'" + (step == 3 ? "200" : "") + "', listImage:[]}");
    }

    /** Opens the task as its pending list does, with the list's PlanBean and "from". */
    private TaskItemInfoActivity openPending(Class<? extends Fragment> listType, int from, String place) throws Exception {
        // Tile 0 holds the pending lists; row 0 must be the plan just inserted, matched by its
        // place in infoName.
        ShowFragmentActivity home = Screens.tile(0);
        RecyclerView list = Screens.view(Screens.fragment(home, listType), R.id.recyclerView);
        Screens.waitRows(list);
        assertEquals(place, Screens.text(Screens.row(list, 0), R.id.infoName));
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        Intent intent = Screens.next(home, TaskItemInfoActivity.class);
        // The default of -1 makes a missing "from" extra fail the check instead of passing as 0.
        assertEquals(from, intent.getIntExtra("from", -1));
        TaskItemInfoActivity task = Screens.open(TaskItemInfoActivity.class, intent);
        // The detail loads after the activity is built, so the wait ends once catA shows the
        // place.
        waitUntil(() -> place.equals(Screens.text(task, R.id.catA)));
        return task;
    }

    private static void type(TaskItemInfoActivity task, int id, String text) {
        ((EditText) task.findViewById(id)).setText(text);
    }

    /**
     * Looks the plan up again in the store by its id and returns its step as an int.
     */
    private int step(JsonObject plan) {
        return store.find("plans", plan.get("id").getAsString()).get("step").getAsInt();
    }

    /**
     * A missing key gives null from get and then a NullPointerException, which fails the test.
     */
    private static String field(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    @Test
    public void siteCheckWithPhotoSendsRiskToRectification() throws Exception {
        // A risk (fxoryh "0") at step 1 is listed in NewTaskUnDoFragment and opens with from 0.
        JsonObject plan = plan("0", 1, "测试仓库A");
        TaskItemInfoActivity task = openPending(NewTaskUnDoFragment.class, 0, "测试仓库A");
        assertEquals("风险详情", Screens.text(task, R.id.tv_tool_title));

        // byDay is the choice that, as the validation test shows, demands a description and a
        // photo, so both are supplied here along with the location.
        Screens.click(task.findViewById(R.id.byDay));
        type(task, R.id.taskLocation, "仓库东门");
        type(task, R.id.yinHuanMiaoShu, "灭火器压力不足");
        // Screens.pick taps the grid's last tile and answers the picker with a small PNG from the
        // cache.
        Screens.pick(task, task.findViewById(R.id.add_pic), Screens.picture(task, "site.png"));
        Screens.click(task.findViewById(R.id.tv_save));
        // The store is read only once the activity is finishing, after the save went through.
        waitUntil(task::isFinishing);

        JsonObject stored = store.find("plans", plan.get("id").getAsString());
        // A found risk moves from step 1 to 2, and the uploaded photo is stored with imgType 1
        // under the backend's files path.
        assertEquals(2, step(plan));
        assertEquals("仓库东门", field(stored, "location"));
        assertEquals("灭火器压力不足", field(stored, "scyfDescribe"));
        JsonObject image = stored.getAsJsonArray("listImage").get(0).getAsJsonObject();
        assertEquals(1, image.get("imgType").getAsInt());
        assertTrue(image.get("imageUrl").getAsString().startsWith(TestSupport.backend().baseUrl() + "/files/"));
    }

    @Test
    public void rectifiedAndAcceptedHazardEndsInTheDoneList() throws Exception {
        // A hazard at step 2 is listed in NewTaskUnDoFragment2 and opens with from 1.
        JsonObject plan = plan("1", 2, "测试车间B");
        TaskItemInfoActivity rectify = openPending(NewTaskUnDoFragment2.class, 1, "测试车间B");
        assertEquals("隐患详情", Screens.text(rectify, R.id.tv_tool_title));
        // Rectification needs both a description and a money figure; saving them moves the plan to
        // step 3.
        type(rectify, R.id.checkDescrible, "护栏已重新焊接");
        type(rectify, R.id.checkMoney, "300");
        Screens.click(rectify.findViewById(R.id.tv_save));
        waitUntil(rectify::isFinishing);
        assertEquals(3, step(plan));

        // The same row on tile 0 now opens as acceptance and shows the rectification text just
        // saved.
        TaskItemInfoActivity accept = openPending(NewTaskUnDoFragment2.class, 1, "测试车间B");
        assertEquals("护栏已重新焊接", Screens.text(accept, R.id.checkDescrible));
        // isCheck marks acceptance as passed; with a conclusion the plan reaches step 4 and
        // appears on tile 1's done hazard list as accepted.
        Screens.click(accept.findViewById(R.id.isCheck));
        type(accept, R.id.checkInfo, "验收合格");
        Screens.click(accept.findViewById(R.id.tv_save));
        waitUntil(accept::isFinishing);
        assertEquals(4, step(plan));

        ShowFragmentActivity done = Screens.tile(1);
        RecyclerView list = Screens.view(Screens.fragment(done, NewTaskDoFragment2.class), R.id.recyclerView);
        Screens.waitRows(list);
        assertEquals("测试车间B", Screens.text(Screens.row(list, 0), R.id.infoName));
        assertEquals("已验收", Screens.text(Screens.row(list, 0), R.id.state));
    }

    @Test
    public void finishedTaskOpensReadOnlyWithItsResults() throws Exception {
        // A finished hazard (step 4, isCheck 1, one stored image) is inserted directly rather than
        // walked through the steps.
        Screens.insert("plans", "{taskId:'3', fxoryh:'1', planType:2, step:4, userId:'1', userName:'张安全',"
                + " biglocation:'测试配电间C', lookDes:'检查接地', controlGepdit:'隐患排查', grate:'1', planviewId:'91',"
                + " createtime:'2025-07-02 08:00:00', discoverState:'2', scyfDescribe:'接地线断开', location:'配电间北侧',"
                + " changedDesc:'重新接地', checkMoney:'80', isCheck:1, checkDesc:'复测合格',"
                + " listImage:[{imageUrl:'hazard1.png', imgType:1}]}");
        ShowFragmentActivity done = Screens.tile(1);
        RecyclerView list = Screens.view(Screens.fragment(done, NewTaskDoFragment2.class), R.id.recyclerView);
        Screens.waitRows(list);
        Screens.click(Screens.row(list, 0).findViewById(R.id.item));
        TaskItemDoneInfoActivity info = Screens.open(TaskItemDoneInfoActivity.class, Screens.next(done, TaskItemDoneInfoActivity.class));
        waitUntil(() -> "测试配电间C".equals(Screens.text(info, R.id.catA)));

        assertEquals("隐患详情", Screens.text(info, R.id.tv_tool_title));
        assertEquals("配电间北侧", Screens.text(info, R.id.taskLocation));
        assertEquals("接地线断开", Screens.text(info, R.id.yinHuanMiaoShu));
        assertEquals("重新接地", Screens.text(info, R.id.checkDescrible));
        assertEquals("复测合格", Screens.text(info, R.id.checkInfo));
        assertTrue(((RadioButton) info.findViewById(R.id.isCheck)).isChecked());
        // The done screen is read-only: checkInfo is disabled, and the picture grid counts only
        // the one stored image with no add tile.
        assertTrue(!info.findViewById(R.id.checkInfo).isEnabled());
        RecyclerView pictures = info.findViewById(R.id.add_pic);
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    /**
     * Opens the task screen as a list would, but the bean carries only the id, so every other
     * field must come from the backend load the wait observes.
     */
    private TaskItemInfoActivity openDirect(JsonObject stored, int from) throws Exception {
        PlanBean bean = new PlanBean();
        bean.id = stored.get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskItemInfoActivity.class)
                .putExtra("PlanBean", bean).putExtra("from", from);
        TaskItemInfoActivity task = Screens.open(TaskItemInfoActivity.class, intent);
        waitUntil(() -> field(stored, "biglocation").equals(Screens.text(task, R.id.catA)));
        return task;
    }

    /**
     * Save checks its inputs in order: first the found/not-found choice, then the description,
     * then a photo once byDay is chosen. Each rejected save raises its own toast and leaves the
     * step at 1.
     */
    @Test
    public void siteCheckRequiresAChoiceAndAPhotoWhenTheHazardExists() throws Exception {
        JsonObject plan = plan("1", 1, "测试装卸区D");
        TaskItemInfoActivity task = openDirect(plan, 1);

        Screens.click(task.findViewById(R.id.tv_save));
        assertEquals("请选择该风险/隐患是否存在", ShadowToast.getTextOfLatestToast());
        Screens.click(task.findViewById(R.id.byDay));
        type(task, R.id.taskLocation, "装卸平台");
        Screens.click(task.findViewById(R.id.tv_save));
        assertEquals("请输入风险/隐患描述!", ShadowToast.getTextOfLatestToast());
        type(task, R.id.yinHuanMiaoShu, "静电夹损坏");
        Screens.click(task.findViewById(R.id.tv_save));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, step(plan));

        // Switching to byWeek drops the description and photo demands and takes the hazard
        // straight to step 4 with discoverState "1".
        Screens.click(task.findViewById(R.id.byWeek));
        Screens.click(task.findViewById(R.id.tv_save));
        waitUntil(task::isFinishing);
        assertEquals(4, step(plan));
        assertEquals("1", field(store.find("plans", plan.get("id").getAsString()), "discoverState"));
    }

    @Test
    public void rectificationNeedsItsTextAndFailedAcceptanceGoesBack() throws Exception {
        // Rectification refuses to save without its description, then without its money, and the
        // step stays at 2.
        JsonObject toRectify = plan("1", 2, "测试罐区E");
        TaskItemInfoActivity rectify = openDirect(toRectify, 1);
        Screens.click(rectify.findViewById(R.id.tv_save));
        assertEquals("请输入整改描述", ShadowToast.getTextOfLatestToast());
        type(rectify, R.id.checkDescrible, "已更换阀门");
        Screens.click(rectify.findViewById(R.id.tv_save));
        assertEquals("请输入治理资金", ShadowToast.getTextOfLatestToast());
        assertEquals(2, step(toRectify));

        // Acceptance asks first for a pass or fail choice, then for a conclusion; a failed
        // acceptance (unCheck) sends a step-3 plan back to step 2.
        JsonObject toAccept = plan("1", 3, "测试罐区F");
        TaskItemInfoActivity accept = openDirect(toAccept, 1);
        Screens.click(accept.findViewById(R.id.tv_save));
        assertEquals("请选择验收是否通过", ShadowToast.getTextOfLatestToast());
        Screens.click(accept.findViewById(R.id.unCheck));
        Screens.click(accept.findViewById(R.id.tv_save));
        assertEquals("请输入验收结论", ShadowToast.getTextOfLatestToast());
        type(accept, R.id.checkInfo, "仍有渗漏");
        Screens.click(accept.findViewById(R.id.tv_save));
        waitUntil(accept::isFinishing);
        assertEquals(2, step(toAccept));
    }

    @Test
    public void aRefusedOrFailedSiteCheckLeavesSaveOpenForAnotherTry() throws Exception {
        JsonObject plan = plan("0", 1, "测试库房H");
        TaskItemInfoActivity task = openDirect(plan, 0);
        Screens.click(task.findViewById(R.id.byWeek));
        type(task, R.id.taskLocation, "库房西侧");
        View save = task.findViewById(R.id.tv_save);

        // The first save meets a backend failure; save must become enabled again rather than the
        // screen closing.
        TestSupport.backend().failNext("api/scyf/update_pv_state/4");
        Screens.click(save);
        waitUntil(save::isEnabled);
        // Setting step 2 on the inserted object makes the next save be refused with a toast while
        // save re-enables; the test relies on that object being what the store serves.
        plan.addProperty("step", 2);
        Screens.click(save);
        waitUntil(save::isEnabled);
        assertEquals("该任务当前不在现场核查阶段", ShadowToast.getTextOfLatestToast());

        // Back at step 1 the save goes through, and byWeek takes the plan to step 4.
        plan.addProperty("step", 1);
        Screens.click(save);
        waitUntil(task::isFinishing);
        assertEquals(4, step(plan));
    }

    @Test
    public void hazardListAsksAFailedPageAgainAndPagesOnAfterAFailedRefresh() throws Exception {
        // Ten extra step-2 hazards, so the hazard list has a first page of 10 and a further page
        // to load.
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            added.add(plan("1", 2, "测试分页区" + i));
        }
        try {
            ShowFragmentActivity home = Screens.tile(0);
            Fragment hazards = Screens.fragment(home, NewTaskUnDoFragment2.class);
            RecyclerView list = Screens.view(hazards, R.id.recyclerView);
            SmartRefreshLayout refresh = Screens.view(hazards, R.id.mRefreshlayout);
            // Both tile-0 lists are loaded before any failure is set up, so the failures below
            // meet only the later requests.
            RecyclerView risks = Screens.view(Screens.fragment(home, NewTaskUnDoFragment.class), R.id.recyclerView);
            Screens.waitRows(list);
            waitUntil(() -> !Screens.rows(risks).isEmpty());

            // A failed load-more must bring the layout back to None and keep the 10 rows.
            TestSupport.backend().failNext("api/scyf/getTask/4");
            UnwiredSteps.loadMore(refresh);
            waitUntil(() -> refresh.getState() == RefreshState.None);
            assertEquals(10, Screens.rows(list).size());

            // A failed refresh followed by a good one must still let the next load-more fetch rows
            // beyond the first 10.
            TestSupport.backend().failNext("api/scyf/getTask/4");
            refresh.autoRefresh();
            waitUntil(() -> refresh.getState() == RefreshState.None);
            refresh.autoRefresh();
            waitUntil(() -> refresh.getState() == RefreshState.None);
            UnwiredSteps.loadMore(refresh);
            waitUntil(() -> Screens.rows(list).size() > 10);
        } finally {
            store.list("plans").removeAll(added);
        }
    }

    @Test
    public void taskPagesComeBackIntoTheirPagerAfterTheScreenSwitchesAwayAndBack() throws Exception {
        // Positions 0 and 1 hold the pending and done pages. Replacing the container with an empty
        // fragment on the back stack and popping it gives the tab fragment a new view, and the
        // page found afterwards must sit directly in that view's mailViewPager.
        for (int position = 0; position < 2; position++) {
            ShowFragmentActivity screen = Screens.tile(position);
            FragmentManager manager = screen.getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.fragment_container, new Fragment()).addToBackStack(null).commit();
            manager.executePendingTransactions();
            manager.popBackStackImmediate();
            Fragment tabs = manager.findFragmentById(R.id.fragment_container);
            Class<? extends Fragment> page = position == 0 ? NewTaskUnDoFragment.class : NewTaskDoFragment.class;
            Fragment risks = Screens.fragment(screen, page);
            assertSame(tabs.getView().findViewById(R.id.mailViewPager), risks.getView().getParent());
        }
    }
}
