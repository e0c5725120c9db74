/*
 * Hosts StudyPlayFragment in PlayHost, an activity that implements the fragment's callback
 * interface and records the last progress and completion positions it receives. play() builds a
 * VideoBean whose url holds the vid and passes it in the "bean" argument before hosting. With a
 * known vid the player gets media info and starts playing, and advancing the main looper's clock
 * drives the progress and completion callbacks. An unknown vid produces a toast and no media info.
 */
package com.lanveren.prevention.study;

import android.os.Bundle;
import android.os.Looper;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.UnwiredSteps;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.fragment.StudyPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.host;
import static com.lanveren.prevention.UnwiredSteps.toast;
import static com.lanveren.prevention.UnwiredSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4: the video detail fragment plays a course by its vid once the server has granted a play auth. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlayTest {

    /** What the fragment needs from its activity: it reports progress and the end of the video. */
    public static class PlayHost extends UnwiredSteps.Host implements StudyPlayFragment.IOnMessageClick {
        /**
         * -1 means the callback has not been called yet, and each call overwrites the previous
         * value.
         */
        int progress = -1;
        int completedAt = -1;

        @Override
        public void onCompletion(int position) {
            completedAt = position;
        }

        @Override
        public void onProgress(int position, MediaInfo currentMediaInfo) {
            progress = position;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
    }

    private static StudyPlayFragment play(String vid) {
        // Only url varies between tests: it carries the vid that the fragment asks the server to
        // authorise.
        VideoBean video = new VideoBean();
        video.id = "11";
        video.url = vid;
        video.kcName = "触电急救";
        Bundle args = new Bundle();
        args.putSerializable("bean", video);
        StudyPlayFragment fragment = new StudyPlayFragment();
        fragment.setArguments(args);
        // Hosting in PlayHost is what lets the test cast getActivity() to PlayHost below.
        return host(PlayHost.class, fragment);
    }

    @Test
    public void courseIsAuthorisedPlayedAndReportedToTheHost() throws Exception {
        StudyPlayFragment fragment = play("vid-1001");
        AliyunVodPlayerView player = view(fragment, R.id.aliPlayerContainer);
        waitUntil(() -> player.getCurrentMediaInfo() != null);
        assertTrue(player.isPlaying());

        PlayHost host = (PlayHost) fragment.getActivity();
        // idleFor advances the looper clock, so after 3 seconds of simulated playback the reported
        // position is expected to be at least 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(host.progress >= 2000);
        // Another 60 seconds of simulated time is enough for the video to end, at which point the
        // host receives the player's DURATION_MS as the completion position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(AliyunVodPlayerView.DURATION_MS, host.completedAt);
    }

    @Test
    public void unknownVideoIsReportedAndNothingPlays() throws Exception {
        StudyPlayFragment fragment = play("vid-none");
        // The toast arrives after the auth request fails, so the test polls for it.
        waitUntil(() -> "视频不存在".equals(toast()));
        AliyunVodPlayerView player = view(fragment, R.id.aliPlayerContainer);
        assertNull(player.getCurrentMediaInfo());
    }
}
