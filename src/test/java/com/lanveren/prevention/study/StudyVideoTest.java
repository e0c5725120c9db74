/*
 * Exercises the older study screens (the study tab, plan and safety-video lists, month lists and
 * the players), mostly by building activities with Robolectric, clicking grid cells or list rows,
 * and checking the next started intent and its "bean". cell and row idle the main looper before
 * returning a child view. fill and pagesOnAfterFailures are public static, so StudyNewTabTest uses
 * them too. fill adds copies of stored rows, and pagesOnAfterFailures checks that load-more and
 * refresh recover after a failed request. safetyVideos fetches the safety list directly through
 * APIClient for tests that need a real bean.
 */
package com.lanveren.prevention.study;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.activity.MonthVideoActivity;
import com.lanveren.prevention.activity.MorePastReviewActivity;
import com.lanveren.prevention.activity.PastReviewActivity;
import com.lanveren.prevention.activity.PastVideoPlayActivity;
import com.lanveren.prevention.activity.TestActivity;
import com.lanveren.prevention.activity.VideoPlayActivity;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.bean.VideoList;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.fragment.StudyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyVideoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
    }

    /**
     * The looper is idled first so that pending adapter changes are laid out. getChildAt counts
     * shown children, so the index matches the adapter position while the grid is scrolled to its
     * top.
     */
    static View cell(AdapterView<?> grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position);
    }

    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so that pending layout has bound the row for this adapter
        // position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** C1: the training tab lists the current plan's videos; one opens in the player, then its plan's quiz. */
    @Test
    public void watchPlanVideoThenGoToItsQuiz() throws Exception {
        // A bare AppCompatActivity hosts the fragment, which is added to the content view and
        // committed at once.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudyFragment()).commitNow();
        AdapterView<?> current = host.findViewById(R.id.childGrid1);
        // Both the current-plan grid and the safety grid must have their two items before the
        // cells are read.
        TestSupport.waitUntil(() -> current.getAdapter().getCount() == 2 && host.<AdapterView<?>>findViewById(R.id.childGrid).getAdapter().getCount() == 2);
        assertEquals("岗位危险源辨识", ((TextView) cell(current, 1).findViewById(R.id.videoName)).getText().toString());
        // each grid stands under its own heading and 更多
        int[][] sections = {{R.id.childGrid, R.id.moreAn}, {R.id.childGrid1, R.id.moreOne}, {R.id.childGrid2, R.id.moreTwo}};
        for (int[] section : sections) {
            View grid = host.findViewById(section[0]);
            ViewGroup page = (ViewGroup) grid.getParent();
            // indexOfChild(grid) - 1 is the sibling just above the grid, which holds the heading
            // and its link.
            assertNotNull(page.getChildAt(page.indexOfChild(grid) - 1).findViewById(section[1]));
        }

        // the safety-video grid opens the same player as after its face check
        cell(host.findViewById(R.id.childGrid), 0).performClick();
        // A safety-video cell starts VideoPlayActivity, while a plan video starts
        // PastVideoPlayActivity.
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        cell(current, 1).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(PastVideoPlayActivity.class.getName(), play.getComponent().getClassName());

        PastVideoPlayActivity player = Robolectric.buildActivity(PastVideoPlayActivity.class, play).setup().get();
        TextView title = player.findViewById(R.id.titleName);
        assertEquals("岗位危险源辨识", title.getText().toString());
        // The length is shown as minutes and seconds after a label and two spaces.
        assertEquals("时长  15:00", ((TextView) player.findViewById(R.id.timeTv)).getText().toString());
        AliyunVodPlayerView video = player.findViewById(R.id.aliPlayerContainer);
        TestSupport.waitUntil(video::isPlaying);
        RecyclerView courses = player.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> courses.getAdapter().getItemCount() == 2);

        // Clicking the first course row switches the title to that course.
        row(courses, 0).performClick();
        assertEquals("安全生产法律法规", title.getText().toString());
        player.findViewById(R.id.goToTest).performClick();
        Intent quiz = shadowOf(player).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz gets the plan's id and name as string extras.
        assertEquals("1", quiz.getStringExtra("planId"));
        assertEquals("2025年度三级安全教育", quiz.getStringExtra("planName"));
    }

    /** A safety video belongs to no plan: it plays, but there is no quiz to open. */
    @Test
    public void safetyVideoHasNoQuiz() throws Exception {
        VideoBean safety = safetyVideos().get(0);
        PastVideoPlayActivity player = Robolectric.buildActivity(PastVideoPlayActivity.class,
                new Intent().putExtra("bean", safety)).setup().get();
        // A safety video has no course list, so the adapter is empty.
        assertEquals(0, ((RecyclerView) player.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        player.findViewById(R.id.goToTest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该视频没有考试", ShadowToast.getTextOfLatestToast());
        // No activity is started, only the toast is shown.
        assertEquals(null, shadowOf(player).getNextStartedActivity());
    }

    /** A course's url without "/" is a vid: the player asks for its play auth and plays nothing the server does not know. */
    @Test
    public void unknownVidIsReportedAndNothingPlays() throws Exception {
        VideoBean course = safetyVideos().get(0);
        // A url without "/" is treated as a vid, and this one is unknown to the backend.
        course.url = "vid-none";
        PastVideoPlayActivity player = Robolectric.buildActivity(PastVideoPlayActivity.class,
                new Intent().putExtra("bean", course)).setup().get();
        TestSupport.waitUntil(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((AliyunVodPlayerView) player.findViewById(R.id.aliPlayerContainer)).getCurrentMediaInfo());
    }

    /** C1 safety-video player: VideoPlayActivity reads its "bean" and shows the video's description. */
    @Test
    public void videoPlayShowsTheDescriptionOfItsBean() throws Exception {
        VideoBean safety = safetyVideos().get(0);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("bean", safety)).setup().get();
        TextView content = activity.findViewById(R.id.contentTv);
        TestSupport.waitUntil(() -> content.getText().length() > 0);
        assertEquals("触电事故的现场急救步骤。", content.getText().toString());
    }

    /** C2: "more" of the current-month section lists the plans with their videos; a video opens the player. */
    @Test
    public void currentMonthListOpensThePlayer() throws Exception {
        // The "from" extra picks the section: 1 lists the current month's plans and 2 lists the
        // past plans, as the titles below show.
        PastReviewActivity activity = Robolectric.buildActivity(PastReviewActivity.class,
                new Intent().putExtra("from", 1)).setup().get();
        assertEquals("当月视频", ((TextView) activity.findViewById(R.id.tv_tool_title)).getText().toString());
        RecyclerView plans = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> plans.getAdapter().getItemCount() == 1);
        View plan = row(plans, 0);
        assertEquals("2025年度三级安全教育", ((TextView) plan.findViewById(R.id.pastName)).getText().toString());
        cell(plan.findViewById(R.id.childGrid), 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PastVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("安全生产法律法规", ((VideoBean) play.getSerializableExtra("bean")).kcName);
    }

    /** C2: past plans, the safety-video list and one month's videos each lead to the player. */
    @Test
    public void pastSafetyAndMonthListsLeadToThePlayer() throws Exception {
        PastReviewActivity past = Robolectric.buildActivity(PastReviewActivity.class,
                new Intent().putExtra("from", 2)).setup().get();
        assertEquals("往期回顾", ((TextView) past.findViewById(R.id.tv_tool_title)).getText().toString());
        RecyclerView plans = past.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> plans.getAdapter().getItemCount() == 1);
        assertEquals("2024年度消防安全培训", ((TextView) row(plans, 0).findViewById(R.id.pastName)).getText().toString());

        MorePastReviewActivity all = Robolectric.buildActivity(MorePastReviewActivity.class).setup().get();
        AdapterView<?> safety = all.findViewById(R.id.childGrid);
        TestSupport.waitUntil(() -> safety.getAdapter().getCount() == 2);
        cell(safety, 0).performClick();
        // A safety cell passes its VideoBean straight to the player in "bean".
        assertEquals("触电急救", ((VideoBean) shadowOf(all).getNextStartedActivity().getSerializableExtra("bean")).kcName);

        // The plan list is fetched directly, and its first plan is handed to MonthVideoActivity as
        // "monthVideo".
        VideoList month = APIClient.getInstance().getApiService().getPlanInterface().blockingFirst().result.get(0);
        MonthVideoActivity monthly = Robolectric.buildActivity(MonthVideoActivity.class,
                new Intent().putExtra("monthVideo", month)).setup().get();
        assertEquals("2025年度三级安全教育", ((TextView) monthly.findViewById(R.id.tv_tool_title)).getText().toString());
        cell(monthly.findViewById(R.id.grideView), 1).performClick();
        Intent play = shadowOf(monthly).getNextStartedActivity();
        assertEquals(PastVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("岗位危险源辨识", ((VideoBean) play.getSerializableExtra("bean")).kcName);
    }

    /** Past plans and safety videos: a failed refresh or load-more leaves the shown rows, and the next try loads the page. */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void pastAndSafetyListsPageOnAfterFailedRequests() throws Exception {
        // Past plans are the rows with tcpId "2". With 11 rows of each kind and pages of 10,
        // exactly one row is left for the second page.
        List<JsonObject> plans = fill("trainPlans", 11, p -> "2".equals(p.get("tcpId").getAsString()));
        List<JsonObject> videos = fill("safeVideos", 11, v -> true);
        try {
            PastReviewActivity past = Robolectric.buildActivity(PastReviewActivity.class,
                    new Intent().putExtra("from", 2)).setup().get();
            RecyclerView rows = past.findViewById(R.id.recyclerView);
            pagesOnAfterFailures(past.findViewById(R.id.mRefreshlayout), () -> rows.getAdapter().getItemCount(),
                    "api/scyf/getPlanInterfaceByNowBefore/4", 10);

            MorePastReviewActivity all = Robolectric.buildActivity(MorePastReviewActivity.class).setup().get();
            AdapterView<?> grid = all.findViewById(R.id.childGrid);
            pagesOnAfterFailures(all.findViewById(R.id.mRefreshlayout), () -> grid.getAdapter().getCount(),
                    "api/scyf/getTrainsafeMVs/4", 10);
        } finally {
            TestSupport.backend().store().list("trainPlans").removeAll(plans);
            TestSupport.backend().store().list("safeVideos").removeAll(videos);
        }
    }

    /** Stores copies (new ids) of the first row of kind that like accepts until total such rows are stored; the test removes them. */
    public static List<JsonObject> fill(String kind, int total, Predicate<JsonObject> like) {
        Store store = TestSupport.backend().store();
        List<JsonObject> rows = store.where(kind, like);
        List<JsonObject> added = new ArrayList<>();
        // The loop counts existing matches plus copies already added. For example, 2 matches and a
        // total of 11 give 9 copies, and a total already reached gives none. Each copy is a
        // deepCopy of the first match, so it needs at least one match to start from.
        while (rows.size() + added.size() < total) {
            added.add(store.insert(kind, rows.get(0).deepCopy()));
        }
        return added;
    }

    /**
     * With a full first page of first rows coming and one more row on the second page of path: a failed load-more
     * keeps the rows and ends, and the next one adds the row; after a failed refresh and a good one, load-more
     * adds it again.
     */
    public static void pagesOnAfterFailures(SmartRefreshLayout refresh, Callable<Integer> rows, String path, int first) throws Exception {
        // The first page must be shown and the layout idle before the first failure is set up.
        TestSupport.waitUntil(() -> rows.call() == first && refresh.getState() == RefreshState.None);
        // failNext makes only the next request to this path fail.
        TestSupport.backend().failNext(path);
        UnwiredSteps.loadMore(refresh);
        // Loading is set as soon as load-more is called, before the failed answer arrives.
        assertEquals(RefreshState.Loading, refresh.getState());
        TestSupport.waitUntil(() -> refresh.getState() == RefreshState.None);
        // A failed load-more keeps the rows already shown.
        assertEquals(first, (int) rows.call());
        UnwiredSteps.loadMore(refresh);
        // The retry adds the one row on the second page.
        TestSupport.waitUntil(() -> rows.call() == first + 1);
        // the last page ends its load-more a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first refresh fails and the second succeeds, and each is awaited until the layout is
        // idle again.
        for (boolean fail : new boolean[]{true, false}) {
            if (fail) {
                TestSupport.backend().failNext(path);
            }
            refresh.autoRefresh();
            TestSupport.waitUntil(() -> refresh.getState() == RefreshState.None);
        }
        // After the good refresh only the first page is shown again, and a further load-more can
        // add the extra row once more, so paging restarts from the first page.
        assertEquals(first, (int) rows.call());
        UnwiredSteps.loadMore(refresh);
        TestSupport.waitUntil(() -> rows.call() == first + 1);
    }

    static List<VideoBean> safetyVideos() {
        // blockingFirst waits for the first answer, whose result holds the safety videos for the
        // arguments "1" and "10".
        List<VideoBean> list = APIClient.getInstance().getApiService().getTrainsafeMVs("1", "10").blockingFirst().result;
        assertNotNull(list);
        return list;
    }
}
