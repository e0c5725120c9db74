/*
 * Exercises the exam screens against the stub BackendServer, logged in as the same account before
 * each test. Tests build real activities and fragments with Robolectric and wait with
 * TestSupport.waitUntil for asynchronous loads. They then check both the screen and the backend
 * store, filtered to this user by mine. The view helpers idle the main looper before reading,
 * because list and grid children exist only after pending layout runs. turnTo reuses
 * TrainingQuizTest.page to find a pager page by its question number. Tests that add rows remove
 * them in finally, so later tests see the original data.
 */
package com.lanveren.prevention.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.CuoTiJiActivity;
import com.lanveren.prevention.activity.CuoTiJieXiActivity;
import com.lanveren.prevention.activity.NewTestActivity;
import com.lanveren.prevention.activity.TestRecordActivity2;
import com.lanveren.prevention.activity.TestTypeActivity;
import com.lanveren.prevention.bean.CuoTiJiBean;
import com.lanveren.prevention.bean.TestSub;
import com.lanveren.prevention.bean.TestType;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.fragment.CuoTiFragment;
import com.lanveren.prevention.fragment.TestFragment;
import com.lanveren.prevention.study.StudyVideoTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    /**
     * Kept from setUp so tests can read the store and make the next request to an endpoint fail.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        TestSupport.login("13800000001", "test1234");
    }

    /**
     * Idles the main looper first so the grid has laid out its children. getChildAt counts only
     * attached views, so position is an index among visible cells, not an adapter position.
     */
    private static View cell(AdapterView<?> grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position);
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row is bound, so the looper is idled
     * first. A row that is still off screen makes this throw a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows question position (0-based) as a user swiping there would, and returns its page. */
    private static View turnTo(ViewPager pager, int position) {
        // Passing false switches pages without animation, so the page is in place once page idles
        // the looper.
        pager.setCurrentItem(position, false);
        return TrainingQuizTest.page(pager, position);
    }

    /**
     * Returns once the total counter reads "/" plus the question count. Waiting for that exact
     * count keeps the test from reading pages before the adapter holds the whole paper.
     */
    private static NewTestActivity startPaper(Intent intent, int questions) throws Exception {
        NewTestActivity exam = Robolectric.buildActivity(NewTestActivity.class, intent).setup().get();
        TextView total = exam.findViewById(R.id.num2);
        TestSupport.waitUntil(() -> ("/" + questions).equals(total.getText().toString()));
        return exam;
    }

    /** Submits from the answer card and returns the message of the result dialog. */
    private static String submitFromAnswerCard(NewTestActivity exam) throws Exception {
        // The toolbar's right button opens the answer card dialog, and the card's OK button
        // submits the paper.
        exam.findViewById(R.id.tv_tool_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.tv_ok).performClick();
        // Waits for a dialog newer than the card that contains the alert message view, which is
        // the result dialog shown after the backend has graded the paper.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString();
    }

    /**
     * Rows of the named store list whose userId equals this account's id. For example,
     * mine("examRecords") returns only this user's exam records, so rows of other accounts never
     * affect the counts.
     */
    private List<JsonObject> mine(String kind) {
        String me = server.store().account("13800000001").id;
        return server.store().where(kind, o -> me.equals(o.get("userId").getAsString()));
    }

    /** D1 + D2 + D4: exam tab -> subject -> paper; the backend grades it, keeps the record and the wrong answer. */
    @Test
    public void takeAFormalExamThenReviewTheWrongAnswerAndTheRecord() throws Exception {
        // TestFragment is hosted in a bare AppCompatActivity so its grids can be read directly.
        // Cells are read only after two conditions hold: the formal grid is visible and the second
        // grid's adapter holds one entry.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestFragment()).commitNow();
        AdapterView<?> formal = host.findViewById(R.id.childGrid);
        TestSupport.waitUntil(() -> formal.getVisibility() == View.VISIBLE
                && host.<AdapterView<?>>findViewById(R.id.childGrid1).getAdapter().getCount() == 1);
        assertEquals("安全生产知识考试", ((TextView) cell(formal, 0).findViewById(R.id.typeName)).getText().toString());
        cell(formal, 0).performClick();
        // Robolectric records started intents without launching them. The intent is therefore
        // checked here, with TestType id "1", and then used to build TestTypeActivity by hand.
        Intent subjects = shadowOf(host).getNextStartedActivity();
        assertEquals("1", ((TestType) subjects.getSerializableExtra("bean")).id);

        TestTypeActivity type = Robolectric.buildActivity(TestTypeActivity.class, subjects).setup().get();
        RecyclerView papers = type.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> papers.getAdapter().getItemCount() == 1);
        row(papers, 0).performClick();
        Intent paper = shadowOf(type).getNextStartedActivity();
        assertEquals(NewTestActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("2025年上半年安全考试", ((TestSub) paper.getSerializableExtra("planName")).name);

        // single, the two parts of the composite question, judgement, multiple choice
        NewTestActivity exam = startPaper(paper, 5);
        ViewPager pager = exam.findViewById(R.id.mViewPager);
        // The picks below are what the asserted score of 70 is computed from, so changing any of
        // them changes that score.
        turnTo(pager, 0).findViewById(R.id.answer1).performClick();
        View part = turnTo(pager, 1);
        assertEquals("一题多问——单选题", ((TextView) part.findViewById(R.id.questionType)).getText().toString());
        part.findViewById(R.id.answer2).performClick();
        turnTo(pager, 2).findViewById(R.id.answer1).performClick();
        turnTo(pager, 3).findViewById(R.id.answer1).performClick();
        View multiple = turnTo(pager, 4);
        // answer3 is clicked twice, so the final multiple-choice selection depends on how the
        // screen treats a second click on a chosen option.
        for (int id : new int[]{R.id.answer4, R.id.answer3, R.id.answer1, R.id.answer2, R.id.answer3}) {
            multiple.findViewById(id).performClick();
        }
        // Counted before submitting so the check after it proves exactly one new record was
        // stored.
        int records = mine("examRecords").size();

        assertEquals("交卷成功，得分70分", submitFromAnswerCard(exam));
        assertEquals(records + 1, mine("examRecords").size());
        // get(0) is expected to be the record just created, so these assertions rely on the store
        // listing it first among this user's records.
        JsonObject record = mine("examRecords").get(0);
        assertEquals("70", record.get("examScore").getAsString());
        assertEquals("安全生产知识考试", record.get("sysName").getAsString());

        List<JsonObject> wrong = mine("wrongAnswers");
        // Opened with no extras, the review's total counter must equal this user's stored wrong
        // answers. Its first page must be the first part of the composite question, which was
        // answered B on page 1 while A is right.
        CuoTiJieXiActivity review = Robolectric.buildActivity(CuoTiJieXiActivity.class).setup().get();
        ViewPager reviewPager = review.findViewById(R.id.mViewPager);
        TestSupport.waitUntil(() -> reviewPager.getAdapter() != null);
        assertEquals("/" + wrong.size(), ((TextView) review.findViewById(R.id.num2)).getText().toString());
        View first = TrainingQuizTest.page(reviewPager, 0);
        assertEquals("1．某车间发生液体泄漏，请回答下列问题。\n首先应当（ ）。", ((TextView) first.findViewById(R.id.question)).getText().toString());
        assertEquals("A ", ((TextView) first.findViewById(R.id.rightAnswer)).getText().toString());
        assertEquals("B ", ((TextView) first.findViewById(R.id.wrongAnswer)).getText().toString());
        assertEquals("解析：先控制泄漏源。", ((TextView) first.findViewById(R.id.jiexiTv)).getText().toString());

        TestRecordActivity2 history = Robolectric.buildActivity(TestRecordActivity2.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The record list loads at most ten rows at first. For example, 12 earlier records plus
        // the new one give min(10, 13) = 10 rows.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == Math.min(10, records + 1));
        assertEquals("2025年上半年安全考试", ((TextView) row(list, 0).findViewById(R.id.planName)).getText().toString());
        assertEquals("70", ((TextView) row(list, 0).findViewById(R.id.planScore)).getText().toString());
    }

    /** A blank question is sent as "0", graded wrong and kept with no answer of the user. */
    @Test
    public void blankQuestionIsGradedWrong() throws Exception {
        // A practice paper built by hand. Here id, subId and sysId 2 select a two-question paper,
        // and only its first question is answered.
        TestSub practice = new TestSub();
        practice.id = "2";
        practice.subId = "2";
        practice.name = "消防知识练习";
        NewTestActivity exam = startPaper(new Intent().putExtra("planName", practice).putExtra("sysId", "2"), 2);
        ViewPager pager = exam.findViewById(R.id.mViewPager);
        turnTo(pager, 0).findViewById(R.id.answer2).performClick();

        // A score of 50 means one of the two questions counts as right. The blank question must be
        // stored as a wrong answer with an empty userAnswer, and no wrong answer may refer to
        // questionId 7.
        assertEquals("交卷成功，得分50分", submitFromAnswerCard(exam));
        JsonObject wrong = mine("wrongAnswers").get(0);
        assertEquals("电器着火可以直接用水扑救。", wrong.get("title").getAsString());
        assertEquals("", wrong.get("userAnswer").getAsString());
        assertTrue(mine("wrongAnswers").stream().noneMatch(w -> "7".equals(w.get("questionId").getAsString())));
    }

    /** The wrong-answer list (CuoTiJiActivity) opens the review under its plan name; CuoTiFragment shows one wrong answer. */
    @Test
    public void wrongAnswerListAndPage() throws Exception {
        CuoTiJiActivity list = Robolectric.buildActivity(CuoTiJiActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for the first row to be bound as well as counted, since row needs its view holder.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        row(rows, 0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CuoTiJieXiActivity.class.getName(), next.getComponent().getClassName());
        CuoTiJieXiActivity review = Robolectric.buildActivity(CuoTiJieXiActivity.class, next).setup().get();
        // The review's toolbar title must be the plan name shown on the tapped row.
        assertEquals("11月份考试", ((TextView) review.findViewById(R.id.tv_tool_title)).getText().toString());

        // Fetched straight from the API so the fragment is given a real wrong-answer bean rather
        // than one built by hand.
        CuoTiJiBean wrong = APIClient.getInstance().getApiService().getErroQuestion("1", "10").blockingFirst().result.get(0);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CuoTiFragment page = new CuoTiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Position 2 is shown as question number 3. The question text must therefore start with
        // that number and the full-width point and end with the bean's title, and option7 must be
        // hidden for this bean.
        page.updateUI(wrong, 2);
        String question = ((TextView) host.findViewById(R.id.question)).getText().toString();
        assertTrue(question, question.startsWith("3．") && question.endsWith(wrong.title));
        assertEquals(wrong.option1, ((TextView) host.findViewById(R.id.answer1)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.option7).getVisibility());
    }

    /** The wrong-answer list and the exam records: a failed refresh or load-more leaves the rows, and the next try loads the page. */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void wrongAnswerListAndRecordsPageOnAfterFailedRequests() throws Exception {
        String me = server.store().account("13800000001").id;
        // Eleven added rows go beyond one page of ten. The wrong-answer list pages through the
        // notices endpoint, as the path passed below shows, so notices are filled for it. The tall
        // screen from @Config lets every loaded row lay out.
        List<JsonObject> notices = StudyVideoTest.fill("notices", 11, n -> true);
        List<JsonObject> records = StudyVideoTest.fill("examRecords", 11, r -> me.equals(r.get("userId").getAsString()));
        try {
            CuoTiJiActivity list = Robolectric.buildActivity(CuoTiJiActivity.class).setup().get();
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            // Each call gets the refresh layout, a row counter, the endpoint whose requests are
            // made to fail, and the page size 10.
            StudyVideoTest.pagesOnAfterFailures(list.findViewById(R.id.refresh_layout), () -> rows.getAdapter().getItemCount(),
                    "api/scyf/Notices/4", 10);

            TestRecordActivity2 history = Robolectric.buildActivity(TestRecordActivity2.class).setup().get();
            RecyclerView exams = history.findViewById(R.id.recyclerView);
            StudyVideoTest.pagesOnAfterFailures(history.findViewById(R.id.refresh_layout), () -> exams.getAdapter().getItemCount(),
                    "mobile/ks/accept/getAllJoinSub/4", 10);
        } finally {
            // Removing exactly the added rows restores the shared store even when an assertion
            // above failed.
            server.store().list("notices").removeAll(notices);
            server.store().list("examRecords").removeAll(records);
        }
    }

    /** A later page of the review fails; a tap on 点击重试 loads it and shows the questions again. */
    @Test
    public void reviewShowsAgainWhenALaterPageLoadsOnRetry() throws Exception {
        String me = server.store().account("13800000001").id;
        List<JsonObject> added = StudyVideoTest.fill("wrongAnswers", 11, w -> me.equals(w.get("userId").getAsString()));
        try {
            CuoTiJieXiActivity review = Robolectric.buildActivity(CuoTiJieXiActivity.class).setup().get();
            ViewPager pager = review.findViewById(R.id.mViewPager);
            TestSupport.waitUntil(() -> pager.getAdapter() != null);
            // failNext makes only the next request to the wrong-answer endpoint fail. Moving to
            // position 9, the last of the first ten, is where the test expects the next page to be
            // requested.
            server.failNext("mobile/ks/accept/getErroQuestion/4");
            pager.setCurrentItem(9, false);
            View retry = review.findViewById(R.id.tv_alert);
            // The failed load must hide the pager and show the retry text. After the retry, the
            // list must hold all 11 answers, the pager must be visible again and the empty view
            // hidden.
            TestSupport.waitUntil(() -> pager.getVisibility() == View.GONE && retry.isShown());
            retry.performClick();
            TestSupport.waitUntil(() -> review.mdataList.size() == 11);
            assertEquals(View.VISIBLE, pager.getVisibility());
            assertEquals(View.GONE, review.findViewById(R.id.emptyLl).getVisibility());
        } finally {
            server.store().list("wrongAnswers").removeAll(added);
        }
    }
}
