/*
 * Tests the quiz that follows a training plan. startQuiz opens it for plan 1 and waits until two
 * questions are loaded. rightAnswer looks up each shown question in the backend's planQuestions so
 * a test can pick a right or wrong option. Submitted scores are read back from the store's scores
 * list. The page helper, also used by ExamTest, finds a ViewPager page by the number that starts
 * its question text.
 */
package com.lanveren.prevention.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.TestActivity;
import com.lanveren.prevention.activity.TestRecordActivity;
import com.lanveren.prevention.study.StudyVideoTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingQuizTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        TestSupport.login("13800000001", "test1234");
    }

    /**
     * A pager child's index need not equal its position, so the page is found by question text.
     * For example, position 0 looks for text starting with "1" and the full-width point. Idling
     * first lets pending page creation finish.
     */
    static View page(ViewPager pager, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView question = pager.getChildAt(i).findViewById(R.id.question);
            if (question.getText().toString().startsWith((position + 1) + "．")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("page " + position + " is not shown");
    }

    /** The stored right answer (1-4) of the plan question shown on the page. */
    private int rightAnswer(View page) {
        // Matches the shown text ending in the full-width point plus a stored questionTitle. The
        // stored answer is 1-based, so callers subtract 1 to index ANSWERS.
        String text = ((TextView) page.findViewById(R.id.question)).getText().toString();
        for (JsonObject q : server.store().list("planQuestions")) {
            if (text.endsWith("．" + q.get("questionTitle").getAsString())) {
                return q.get("answer").getAsInt();
            }
        }
        throw new AssertionError("unknown question " + text);
    }

    private static final int[] ANSWERS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};

    private TestActivity startQuiz() throws Exception {
        // The wait on "/2" means both questions have been loaded before any page is read.
        TestActivity quiz = Robolectric.buildActivity(TestActivity.class, new Intent()
                .putExtra("planId", "1").putExtra("planName", "2025年度三级安全教育")).setup().get();
        TextView total = quiz.findViewById(R.id.num2);
        TestSupport.waitUntil(() -> "/2".equals(total.getText().toString()));
        return quiz;
    }

    /** C3 + D3: the quiz after a plan video is graded on the phone, posted, and listed in the assessment records. */
    @Test
    public void answerEveryQuestionRightThenSeeTheScoreInTheRecords() throws Exception {
        TestActivity quiz = startQuiz();
        assertEquals("2025年度三级安全教育考试", ((TextView) quiz.findViewById(R.id.tv_tool_title)).getText().toString());
        ViewPager pager = quiz.findViewById(R.id.mViewPager);
        for (int i = 0; i < 2; i++) {
            View page = page(pager, i);
            page.findViewById(ANSWERS[rightAnswer(page) - 1]).performClick();
            // Idling 400 ms gives any delayed page change after a pick time to run. After both
            // picks the pager must be on page 1, the last one, with the submit button shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertEquals(1, pager.getCurrentItem());
        View submit = quiz.findViewById(R.id.tv_ok);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // scores is the live store list, so its size is re-read inside waitUntil after submitting,
        // and get(0) is taken as the new entry.
        List<JsonObject> scores = server.store().list("scores");
        int before = scores.size();
        submit.performClick();
        TestSupport.waitUntil(() -> scores.size() == before + 1 && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("得分：100", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        assertEquals("正确率：100%", ((TextView) dialog.findViewById(R.id.tv_alert_rate)).getText().toString());
        assertEquals("100", scores.get(0).get("score").getAsString());
        assertEquals("1", scores.get(0).get("tcpId").getAsString());
        // 再次答题 starts over with no choice shown on any page
        dialog.findViewById(R.id.tv_alert_negative).performClick();
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 2; i++) {
            for (int id : ANSWERS) {
                assertFalse(((Checkable) page(pager, i).findViewById(id)).isChecked());
            }
        }

        TestRecordActivity records = Robolectric.buildActivity(TestRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        View top = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2025年度三级安全教育", ((TextView) top.findViewById(R.id.planName)).getText().toString());
        assertEquals("100", ((TextView) top.findViewById(R.id.planScore)).getText().toString());
    }

    /** Blank questions are named in a toast and count as wrong; a wrong pick scores nothing. */
    @Test
    public void blankAndWrongAnswersCountAsWrong() throws Exception {
        TestActivity quiz = startQuiz();
        ViewPager pager = quiz.findViewById(R.id.mViewPager);
        View first = page(pager, 0);
        // rightAnswer % 4 maps answers 1 to 4 onto the next option, so the pick is always wrong.
        // For example, right answer 4 gives index 0, which is answer1, and right answer 1 gives
        // index 1, which is answer2.
        first.findViewById(ANSWERS[rightAnswer(first) % 4]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        List<JsonObject> scores = server.store().list("scores");
        int before = scores.size();
        // Submitting with question 2 blank shows a toast naming it but still posts the score. The
        // score is 0 because the only answer given was wrong.
        quiz.findViewById(R.id.tv_ok).performClick();
        assertEquals("你还有第2题未答", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(() -> scores.size() == before + 1);
        assertEquals("0", scores.get(0).get("score").getAsString());
    }

    /** A failed refresh or load-more of the assessment records leaves the rows, and the next try loads the page. */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void recordsPageOnAfterFailedRequests() throws Exception {
        String me = server.store().account("13800000001").id;
        // Eleven scores for this user force a second page of ten. They are removed in finally so
        // other tests keep the original count.
        List<JsonObject> added = StudyVideoTest.fill("scores", 11, s -> me.equals(s.get("userId").getAsString()));
        try {
            TestRecordActivity records = Robolectric.buildActivity(TestRecordActivity.class).setup().get();
            RecyclerView list = records.findViewById(R.id.recyclerView);
            StudyVideoTest.pagesOnAfterFailures(records.findViewById(R.id.refresh_layout), () -> list.getAdapter().getItemCount(),
                    "api/scyf/getPlainRecord/4", 10);
        } finally {
            server.store().list("scores").removeAll(added);
        }
    }
}
