/*
 * Hosts StudyNewFragment after logging in with a seeded account, then reaches its child pages
 * through fragment() and their views through view(). One test follows a training plan into
 * PastVideoPlay1Activity, started for a result, then switches courses and checks the quiz intent
 * built from the plan. Another opens a safety video from the grid, and one more removes the tab
 * and checks that its pages leave with it. The last test reuses StudyVideoTest's fill and
 * pagesOnAfterFailures to check paging after failed requests.
 */
package com.lanveren.prevention.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.PastVideoPlay1Activity;
import com.lanveren.prevention.activity.PastVideoPlayActivity;
import com.lanveren.prevention.activity.TestActivity;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.bean.VideoList;
import com.lanveren.prevention.fragment.StudyNewFragment;
import com.lanveren.prevention.fragment.StudyTrainFragment;
import com.lanveren.prevention.fragment.StudyVideoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.fragment;
import static com.lanveren.prevention.UnwiredSteps.host;
import static com.lanveren.prevention.UnwiredSteps.next;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.row;
import static com.lanveren.prevention.UnwiredSteps.rowWith;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.view;
import static com.lanveren.prevention.UnwiredSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** C4: the new study tab: training plans -> a plan's courses played in PastVideoPlay1Activity -> its quiz; safety videos. */
@RunWith(RobolectricTestRunner.class)
public class StudyNewTabTest {
    /**
     * A new tab is hosted before every test.
     */
    private StudyNewFragment study;

    @Before
    public void setUp() throws Exception {
        // The login comes before hosting the tab, so the tab is created with this account signed
        // in.
        TestSupport.login("13800000001", "test1234");
        study = host(new StudyNewFragment());
    }

    @Test
    public void planOpensItsCoursesWhichPlayAndLeadToThePlansQuiz() throws Exception {
        // The training page is a child fragment, found in the host activity's fragment manager.
        RecyclerView plans = view(fragment(study.getActivity(), StudyTrainFragment.class), R.id.recyclerView);
        waitRows(plans);
        // rowWith finds the adapter position whose pastName shows the given plan, and row returns
        // that position's item view.
        View plan = row(plans, rowWith(plans, R.id.pastName, "2025年度三级安全教育"));
        assertEquals("必修课程", text(plan, R.id.dis_catalog));
        assertEquals("时长：25分钟", text(plan, R.id.pastTime));
        click(plan.findViewById(R.id.pastBtn));
        // The plan opens its player for a result, and that same request intent is answered at the
        // end of the test.
        ShadowActivity.IntentForResult request = shadowOf(study.getActivity()).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(PastVideoPlay1Activity.class.getName(), request.intent.getComponent().getClassName());
        // The plan travels as a VideoList in "bean". Its tcpId "1" reappears below as the quiz's
        // planId.
        assertEquals("1", ((VideoList) request.intent.getSerializableExtra("bean")).tcpId);

        PastVideoPlay1Activity player = open(PastVideoPlay1Activity.class, request.intent);
        assertEquals("安全生产法律法规", text(player, R.id.titleName));
        AliyunVodPlayerView video = player.findViewById(R.id.aliPlayerContainer);
        // Media info appears only once the play auth has been granted and the video loaded.
        waitUntil(() -> video.getCurrentMediaInfo() != null);
        RecyclerView courses = player.findViewById(R.id.recyclerView);
        // Plan 1 holds two courses, so the list has exactly two rows.
        assertEquals(2, courses.getAdapter().getItemCount());
        click(row(courses, rowWith(courses, R.id.videoName, "岗位危险源辨识")).findViewById(R.id.item));
        assertEquals("岗位危险源辨识", text(player, R.id.titleName));

        // This overload clicks the view with that id inside the player activity.
        click(player, R.id.goToTest);
        Intent quiz = next(player, TestActivity.class);
        assertEquals("1", quiz.getStringExtra("planId"));
        assertEquals("2025年度三级安全教育", quiz.getStringExtra("planName"));

        // A cancelled result is handed back for the player request, and the plan list must still
        // have its rows afterwards.
        shadowOf(study.getActivity()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        waitRows(plans);
    }

    @Test
    public void safetyVideoTabOpensTheVideoPlayer() throws Exception {
        GridView videos = view(fragment(study.getActivity(), StudyVideoFragment.class), R.id.childGrid);
        // The wait covers both a non-zero count and a non-null first item before a cell is built.
        waitUntil(() -> videos.getAdapter().getCount() > 0 && videos.getAdapter().getItem(0) != null);
        // getView with no recycled view builds a standalone cell, so its text and click listener
        // can be used without laying out the grid.
        View first = videos.getAdapter().getView(0, null, videos);
        String name = text(first, R.id.videoName);
        click(first.findViewById(R.id.item));
        Intent intent = next(study.getActivity(), PastVideoPlayActivity.class);
        assertEquals(name, ((VideoBean) intent.getSerializableExtra("bean")).kcName);
    }

    /** Leaving the tab takes its pages along: none stays behind in the activity. */
    @Test
    public void pagesGoWithTheTab() throws Exception {
        FragmentActivity host = study.getActivity();
        // Idling first lets pending transactions that add the pages run before the tab is removed.
        shadowOf(Looper.getMainLooper()).idle();
        // commitNow removes the tab synchronously, so the loop below sees the fragment manager's
        // state after removal.
        host.getSupportFragmentManager().beginTransaction().remove(study).commitNow();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            assertFalse(f.toString(), f instanceof StudyTrainFragment || f instanceof StudyVideoFragment);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void safetyVideosPageOnAfterFailedRequests() throws Exception {
        // With 13 safety videos stored, the first page shows 12 and one video is left for the
        // second page.
        List<JsonObject> added = StudyVideoTest.fill("safeVideos", 13, v -> true);
        try {
            StudyVideoFragment videos = fragment(study.getActivity(), StudyVideoFragment.class);
            SmartRefreshLayout refresh = view(videos, R.id.mRefreshlayout);
            // The initial load must end before autoRefresh starts another one.
            waitUntil(() -> refresh.getState() == RefreshState.None);
            refresh.autoRefresh();
            GridView grid = view(videos, R.id.childGrid);
            // 12 is the expected size of the first page for this endpoint.
            StudyVideoTest.pagesOnAfterFailures(refresh, () -> grid.getAdapter().getCount(), "api/scyf/getTrainsafeMVs/4", 12);
        } finally {
            // Only the copies fill added are removed, leaving the seeded videos for other tests.
            TestSupport.backend().store().list("safeVideos").removeAll(added);
        }
    }
}
