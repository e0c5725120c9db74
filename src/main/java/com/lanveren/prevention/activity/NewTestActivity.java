/*
 * Runs one quiz session: it loads a subject's questions from the API, shows them one per page in a
 * ViewPager, records the user's choices on the shared question objects, and submits them all as
 * one encoded string. getQuestions flattens the four question groups of the server response into
 * mdataList, which is the single source for the pager, the answer card dialog and the submission.
 * The adapter's click handlers write each choice into CommonQu.myAnswer as comma-terminated option
 * digits. The submit button and the answer card's OK callback both build allAnswer from that list
 * and then call postScore, which shows the score dialog and closes the screen.
 */
package com.lanveren.prevention.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.AskMoreQu;
import com.lanveren.prevention.bean.CommonQu;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.MoreTypeQuestion;
import com.lanveren.prevention.bean.TestSub;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.AAMyAlertDialog;
import com.lanveren.prevention.dialog.AnswerCardFragment;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.common.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for taking one test. It also receives the answer card's page-jump and submit callbacks
 * through AnswerCardFragment.OnPositionClickListener.
 */
public class NewTestActivity extends BaseActivity implements AnswerCardFragment.OnPositionClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;
    @BindView(R.id.mViewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_alert)
    TextView tv_alert;
    @BindView(R.id.emptyLl)
    LinearLayout emptyLl;
    @BindView(R.id.num1)
    TextView num1;
    @BindView(R.id.num2)
    TextView num2;
    /**
     * Test taken from the "planName" intent extra; its name is the toolbar title, and its subId
     * and id identify the test when loading and submitting.
     */
    private TestSub plan;
    /**
     * Every question in page order; page position N shows mdataList.get(N). The adapter's
     * listeners change myAnswer on these same objects, so the answer card and the submission see
     * the current choices.
     */
    public List<CommonQu> mdataList = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    /**
     * Scratch value for one question's answer while allAnswer is being built.
     */
    private String oneAnswer = "";
    private String sysId = "";
    /**
     * Answer card currently shown, kept so that it can be dismissed before a new one is opened.
     */
    private AnswerCardFragment answerCardFragment;

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // Both extras must be present in the launching intent, since plan is dereferenced on the
        // next lines and sysId goes unchanged into the submission request.
        plan = (TestSub) getIntent().getSerializableExtra("planName");
        sysId = getIntent().getStringExtra("sysId");
        // Caps the title width at 12 ems so that a long test name does not push the right-hand
        // toolbar button away.
        tvToolTitle.setMaxEms(12);
        tvToolTitle.setText(plan.name);
        tv_tool_right.setText("答题卡");
        tv_tool_right.setTextColor(getResources().getColor(R.color.theme_blue));
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps the "current / total" counter in step with the pager and shows the submit button
        // on the last page only.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 shows as "1".
                num1.setText((position+1)+"");
                // The size check keeps the button hidden when the list is empty. Example: with 10
                // questions the button shows only at position 9.
                if (mdataList.size() > 0 && position == mdataList.size() - 1) {
                    tv_ok.setVisibility(View.VISIBLE);
                } else {
                    tv_ok.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        getQuestions();
    }


    /**
     * Requests all questions for plan.subId, with a loading indicator, on the schedulers set by
     * SchedulersTransformer, bound to this activity's lifecycle. On success it fills mdataList and
     * attaches a new adapter. On failure it shows the empty area with a retry prompt that
     * onViewClicked recognises by its text. Results are appended to mdataList as they arrive.
     */
    public void getQuestions() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService()
                .getAllQuestion(plan.subId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<MoreTypeQuestion>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(NewTestActivity.this, AppContext.messsage);
                        // The retry text set here is the exact string onViewClicked compares
                        // before calling getQuestions again, so both places must change together.
                        emptyLl.setVisibility(View.VISIBLE);
                        tv_alert.setText("点击重试");
                        mViewPager.setVisibility(View.GONE);
                    }


                    @Override
                    public void onNext(MoreTypeQuestion moreTypeQuestion) {
                        UIHelper.hideLoading();
                        //1.单选2. 多选3 判断
                        if (moreTypeQuestion.singleQu != null) {
                            mdataList.addAll(moreTypeQuestion.singleQu);
                        }
                        // Each multi-part group is flattened into its sub-questions, placed after
                        // the single-choice questions and before the judgment and multiple-choice
                        // ones. That makes the page order singleQu, askMoreQu parts, judgeQu,
                        // moreQu.
                        if (moreTypeQuestion.askMoreQu != null) {
                            for (AskMoreQu askMoreQu : moreTypeQuestion.askMoreQu) {
                                if (askMoreQu.questionsList != null) {
                                    for (CommonQu commonQu : askMoreQu.questionsList) {
                                        // The shared stem is copied onto every sub-question, so
                                        // the adapter can show it above each one and label the
                                        // type as a multi-part question.
                                        commonQu.pTitle = askMoreQu.title;
                                        mdataList.add(commonQu);

                                    }
                                }

                            }
                        }
                        if (moreTypeQuestion.judgeQu != null) {
                            mdataList.addAll(moreTypeQuestion.judgeQu);

                        }
                        if (moreTypeQuestion.moreQu != null) {
                            mdataList.addAll(moreTypeQuestion.moreQu);
                        }
                        // Total shown next to the current page number. Example: 12 questions
                        // display as "/12".
                        num2.setText("/"+mdataList.size());
                        // With no questions the pager is hidden and the counter reads "0", so
                        // there is no page to answer or submit from.
                        if (mdataList.size() == 0) {
                            emptyLl.setVisibility(View.VISIBLE);
                            num1.setText("0");
                            tv_alert.setText("暂无数据");
                            mViewPager.setVisibility(View.GONE);
                        } else {
                            // The first page is shown as soon as the adapter is set, so the
                            // counter is set to "1" here directly.
                            num1.setText("1");
                            emptyLl.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.VISIBLE);
                            // A new adapter is created after the list is filled, so getCount
                            // reports the full size when the pager first lays out its pages.
                            myPagerAdapter = new MyPagerAdapter();
                            mViewPager.setAdapter(myPagerAdapter);
                        }

                    }
                });
    }
    @Override
    public void onPositionClickListener(int position) {
        mViewPager.setCurrentItem(position);
    }
    /**
     * Builds allAnswer the same way as the tv_ok branch of onViewClicked, then starts the
     * submission. Any change to the encoding has to be made in both places.
     */
    @Override
    public void onOKClickListener() {
        oneAnswer = "";
        allAnswer = "";
        // Each question becomes "id#!#answer#!#score#!#correctAnswer#;#". An unanswered question
        // sends "0". Otherwise the trailing comma of myAnswer is dropped. Example: id 5, myAnswer
        // "1,3,", score 2, answer "1,3" gives "5#!#1,3#!#2#!#1,3#;#".
        for (CommonQu commonQu : mdataList) {
            if (TextUtils.isEmpty(commonQu.myAnswer)) {
                oneAnswer = "0";
            } else {
                // Removes the last character, which the click handlers always write as a comma.
                // Example: "2," becomes "2".
                oneAnswer = commonQu.myAnswer.substring(0, commonQu.myAnswer.length() - 1);
            }
            //拼接
            allAnswer += commonQu.id + "#!#" + oneAnswer + "#!#" + commonQu.score + "#!#" + commonQu.answer + "#;#";

        }
        // Cuts the final three-character "#;#" separator, so records are only separated, not
        // terminated. The guard skips this when the list is empty.
        if (!TextUtils.isEmpty(allAnswer)) {
            allAnswer = allAnswer.substring(0, allAnswer.length() - 3);
        }

        // The loading indicator is hidden again by either callback in postScore.
        UIHelper.showLoading(this);
        postScore();
    }

    /**
     * Handles the submit button, the toolbar's answer card button and the empty-state text.
     */
    @OnClick({R.id.tv_tool_right, R.id.tv_ok, R.id.tv_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Same encoding as onOKClickListener. tv_ok is visible only on the last page, so this
            // path runs once the user has paged to the end.
            case R.id.tv_ok:
                oneAnswer = "";
                allAnswer = "";
                for (CommonQu commonQu : mdataList) {
                    if (TextUtils.isEmpty(commonQu.myAnswer)) {
                        oneAnswer = "0";
                    } else {
                        oneAnswer = commonQu.myAnswer.substring(0, commonQu.myAnswer.length() - 1);
                    }
                    //拼接
                    allAnswer += commonQu.id + "#!#" + oneAnswer + "#!#" + commonQu.score + "#!#" + commonQu.answer + "#;#";

                }
                if (!TextUtils.isEmpty(allAnswer)) {
                    allAnswer = allAnswer.substring(0, allAnswer.length() - 3);
                }

                UIHelper.showLoading(this);
                postScore();
                break;
            case R.id.tv_tool_right:
                // The answer card opens only when there are questions to show.
                if (mdataList!=null&&mdataList.size()>0){
                    // Dismisses any card already open so that only one is on screen.
                    if (answerCardFragment != null) {
                        answerCardFragment.dismiss();
                    }

                    answerCardFragment = new AnswerCardFragment();
                    Bundle bundle = new Bundle();
                    // mdataList is created as an ArrayList, which is Serializable, so the cast
                    // holds while the field keeps that type.
                    bundle.putSerializable("mdataList", (Serializable) mdataList);

                    answerCardFragment.setArguments(bundle);

                    answerCardFragment.show(getSupportFragmentManager(), "answerCardFragment");
                }

                break;
            case R.id.tv_alert:
                // The same text view also shows the no-data message. Only the retry text set in
                // onError triggers a reload, so tapping the no-data message does nothing.
                if ("点击重试".equals(tv_alert.getText().toString())) {
                    getQuestions();
                }


                break;
        }
    }

    /**
     * Encoded answers for the whole test. It must be filled in before postScore is called, because
     * postScore sends it as it stands.
     */
    public String allAnswer = "";

    /**
     * Sends allAnswer with the test's subId and id and the sysId extra. On success it shows the
     * message from AppContext.messsage in a result dialog whose button closes both the dialog and
     * this screen. On error the loading indicator is hidden and the error message is shown as a
     * toast, so the screen stays open and submitting again resends the same string.
     */
    public void postScore() {
        APIClient.getInstance().getApiService()
                .getResulet(allAnswer, plan.subId, plan.id, sysId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(NewTestActivity.this, e.message);

                    }

                    @Override
                    public void onNext(EmptyBean emptyBean) {
                        UIHelper.hideLoading();

                        // Score dialog. The activity finishes only when the user taps its button,
                        // so the result stays on screen until it has been read.
                        final AAMyAlertDialog alertDialog = new AAMyAlertDialog(NewTestActivity.this);
                        alertDialog.setTitle("考试成绩");
                        alertDialog.setMessage(AppContext.messsage);
                        alertDialog.setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();

                                // Closing the screen after the result has been shown ends the
                                // test. A new attempt needs a new launch of this activity.
                                finish();
                            }
                        });

                        alertDialog.show();


                    }
                });

    }


    /**
     * Clears every stored choice and jumps to the first page without animation. Pages already
     * built keep their checked state until the adapter creates them again.
     */
    private void answerAgain() {
        for (CommonQu commonQu : mdataList) {
            commonQu.myAnswer = "";
        }
        mViewPager.setCurrentItem(0, false);
    }


    /**
     * Layout resource id for this screen, returned to the base activity.
     */
    @Override
    protected int inflateView() {
        return R.layout.activity_test;
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Pager adapter over mdataList. Each page view is built from scratch in instantiateItem and
     * removed in destroyItem, so the checked state on screen is always rebuilt from
     * CommonQu.myAnswer.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mdataList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new view is inflated for every page. Nothing is recycled, so all state must come
            // from the question object.
            View view = View.inflate(NewTestActivity.this, R.layout.viewpger_test_item, null);
            TextView question = (TextView) view.findViewById(R.id.question);
            final CheckedTextView answer1 = (CheckedTextView) view.findViewById(R.id.answer1);
            final CheckedTextView answer2 = (CheckedTextView) view.findViewById(R.id.answer2);
            final CheckedTextView answer3 = (CheckedTextView) view.findViewById(R.id.answer3);
            final CheckedTextView answer4 = (CheckedTextView) view.findViewById(R.id.answer4);
            final CheckedTextView answer5 = (CheckedTextView) view.findViewById(R.id.answer5);
            final CheckedTextView answer6 = (CheckedTextView) view.findViewById(R.id.answer6);
            final CheckedTextView answer7 = (CheckedTextView) view.findViewById(R.id.answer7);

            LinearLayout option1 = (LinearLayout) view.findViewById(R.id.option1);
            LinearLayout option2 = (LinearLayout) view.findViewById(R.id.option2);
            LinearLayout option3 = (LinearLayout) view.findViewById(R.id.option3);
            LinearLayout option4 = (LinearLayout) view.findViewById(R.id.option4);
            LinearLayout option5 = (LinearLayout) view.findViewById(R.id.option5);
            LinearLayout option6 = (LinearLayout) view.findViewById(R.id.option6);
            LinearLayout option7 = (LinearLayout) view.findViewById(R.id.option7);
            TextView questionType = (TextView) view.findViewById(R.id.questionType);
            TextView pTitle = (TextView) view.findViewById(R.id.pTitle);
            // The listeners below capture this final reference, so taps write straight into the
            // list entry, not into a copy.
            final CommonQu commonQu = mdataList.get(position);
            question.setText((position + 1) + "．" + commonQu.title);
            String typeTitle = "";
            // Only the flattened sub-questions carry pTitle. For them the stem is shown and the
            // type label gets the multi-part prefix.
            if (TextUtils.isEmpty(commonQu.pTitle)) {
                pTitle.setVisibility(View.GONE);
            } else {
                pTitle.setVisibility(View.VISIBLE);
                pTitle.setText(commonQu.pTitle);
                typeTitle = "一题多问——";
            }

            // Types 1, 2 and 3 are single choice, multiple choice and judgment. Any other value
            // leaves the label with the layout's text. The same codes decide how the option clicks
            // behave.
            switch (commonQu.questionType) {
                case 1:
                    questionType.setText(typeTitle + "单选题");
                    break;

                case 2:
                    questionType.setText(typeTitle + "多选题");


                    break;

                case 3:
                    questionType.setText(typeTitle + "判断题");
                    break;
            }

            // Options are shown only when they have text. Example: a judgment question with only
            // option1 and option2 filled hides rows 3 to 7.
            if (commonQu.option1 != null && !TextUtils.isEmpty(commonQu.option1)) {
                option1.setVisibility(View.VISIBLE);
                answer1.setText(commonQu.option1);
            } else {
                option1.setVisibility(View.GONE);
            }
            if (commonQu.option2 != null && !TextUtils.isEmpty(commonQu.option2)) {
                option2.setVisibility(View.VISIBLE);
                answer2.setText(commonQu.option2);
            } else {
                option2.setVisibility(View.GONE);
            }
            if (commonQu.option3 != null && !TextUtils.isEmpty(commonQu.option3)) {
                option3.setVisibility(View.VISIBLE);
                answer3.setText(commonQu.option3);
            } else {
                option3.setVisibility(View.GONE);
            }
            if (commonQu.option4 != null && !TextUtils.isEmpty(commonQu.option4)) {
                option4.setVisibility(View.VISIBLE);
                answer4.setText(commonQu.option4);
            } else {
                option4.setVisibility(View.GONE);
            }
            if (commonQu.option5 != null && !TextUtils.isEmpty(commonQu.option5)) {
                option5.setVisibility(View.VISIBLE);
                answer5.setText(commonQu.option5);
            } else {
                option5.setVisibility(View.GONE);
            }
            if (commonQu.option6 != null && !TextUtils.isEmpty(commonQu.option6)) {
                option6.setVisibility(View.VISIBLE);
                answer6.setText(commonQu.option6);
            } else {
                option6.setVisibility(View.GONE);
            }

            if (commonQu.option7 != null && !TextUtils.isEmpty(commonQu.option7)) {
                option7.setVisibility(View.VISIBLE);
                answer7.setText(commonQu.option7);
            } else {
                option7.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(commonQu.myAnswer)) {//已作答，恢复选中状态
                if (commonQu.myAnswer.contains("1")) {
                    answer1.setChecked(true);
                }

                if (commonQu.myAnswer.contains("2")) {
                    answer2.setChecked(true);
                }

                if (commonQu.myAnswer.contains("3")) {
                    answer3.setChecked(true);
                }

                if (commonQu.myAnswer.contains("4")) {
                    answer4.setChecked(true);
                }

                if (commonQu.myAnswer.contains("5")) {
                    answer5.setChecked(true);
                }

                if (commonQu.myAnswer.contains("6")) {
                    answer6.setChecked(true);
                }
                if (commonQu.myAnswer.contains("7")) {
                    answer7.setChecked(true);
                }

            } else {
                // Sets every option unchecked when there is no answer yet.
                answer1.setChecked(false);
                answer2.setChecked(false);
                answer3.setChecked(false);
                answer4.setChecked(false);
                answer5.setChecked(false);
                answer6.setChecked(false);
                answer7.setChecked(false);
            }

            // Click behaviour per question type: single choice checks this option only and
            // replaces myAnswer; multiple choice toggles this option's digit in myAnswer; judgment
            // works like single choice but only between the first two options.
            answer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commonQu.questionType) {
                        case 1:
                            answer1.setChecked(true);
                            answer2.setChecked(false);
                            answer3.setChecked(false);
                            answer4.setChecked(false);
                            answer5.setChecked(false);
                            answer6.setChecked(false);
                            answer7.setChecked(false);
                            commonQu.myAnswer = "1,";
                            break;

                        case 2:
                            // Option digits are single characters from 1 to 7, so contains is an
                            // exact test here. Digits are added in click order. Example: "1,3,"
                            // then tapping 2 gives "1,3,2,", submitted as "1,3,2".
                            if (commonQu.myAnswer.contains("1")) {
                                answer1.setChecked(false);
                                commonQu.myAnswer = commonQu.myAnswer.replace("1,", "");
                            } else {
                                answer1.setChecked(true);
                                // This appends to myAnswer, so myAnswer must not be null here. It
                                // is only reset to "" by answerAgain; otherwise it keeps whatever
                                // the server sent.
                                commonQu.myAnswer += "1,";
                            }

                            break;

                        // Judgment questions use only the first two options, so only those two
                        // boxes are updated.
                        case 3:

                            answer1.setChecked(true);
                            answer2.setChecked(false);
                            commonQu.myAnswer = "1,";
                            break;
                    }
                }
            });
            // Same per-type handling as option 1, for digit 2.
            answer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commonQu.questionType) {
                        case 1:
                            answer1.setChecked(false);
                            answer2.setChecked(true);
                            answer3.setChecked(false);
                            answer4.setChecked(false);
                            answer5.setChecked(false);
                            answer6.setChecked(false);
                            answer7.setChecked(false);
                            commonQu.myAnswer = "2,";
                            break;

                        case 2:
                            if (commonQu.myAnswer.contains("2")) {
                                answer2.setChecked(false);
                                commonQu.myAnswer = commonQu.myAnswer.replace("2,", "");
                            } else {
                                answer2.setChecked(true);
                                commonQu.myAnswer += "2,";
                            }

                            break;

                        // Option 2 is the second judgment choice. It unchecks option 1 and stores
                        // "2,".
                        case 3:
                            answer1.setChecked(false);
                            answer2.setChecked(true);
                            commonQu.myAnswer = "2,";
                            break;
                    }
                }
            });
            answer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commonQu.questionType) {
                        case 1:
                            answer1.setChecked(false);
                            answer2.setChecked(false);
                            answer3.setChecked(true);
                            answer4.setChecked(false);
                            answer5.setChecked(false);
                            answer6.setChecked(false);
                            answer7.setChecked(false);
                            commonQu.myAnswer = "3,";
                            break;

                        case 2:
                            if (commonQu.myAnswer.contains("3")) {
                                answer3.setChecked(false);
                                commonQu.myAnswer = commonQu.myAnswer.replace("3,", "");
                            } else {
                                answer3.setChecked(true);
                                commonQu.myAnswer += "3,";
                            }

                            break;

                        // Judgment questions have no third choice, so a tap does not change the
                        // answer or the boxes. Options 4 to 7 behave the same way.
                        case 3:

                            break;
                    }
                }
            });
            answer4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commonQu.questionType) {
                        case 1:
                            answer1.setChecked(false);
                            answer2.setChecked(false);
                            answer3.setChecked(false);
                            answer4.setChecked(true);
                            answer5.setChecked(false);
                            answer6.setChecked(false);
                            answer7.setChecked(false);
                            commonQu.myAnswer = "4,";
                            break;

                        case 2:
                            if (commonQu.myAnswer.contains("4")) {
                                answer4.setChecked(false);
                                commonQu.myAnswer = commonQu.myAnswer.replace("4,", "");
                            } else {
                                answer4.setChecked(true);
                                commonQu.myAnswer += "4,";
                            }

                            break;

                        case 3:

                            break;
                    }
                }
            });
            answer5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commonQu.questionType) {
                        case 1:
                            answer1.setChecked(false);
                            answer2.setChecked(false);
                            answer3.setChecked(false);
                            answer4.setChecked(false);
                            answer5.setChecked(true);
                            answer6.setChecked(false);
                            answer7.setChecked(false);
                            commonQu.myAnswer = "5,";
                            break;

                        case 2:
                            if (commonQu.myAnswer.contains("5")) {
                                answer5.setChecked(false);
                                commonQu.myAnswer = commonQu.myAnswer.replace("5,", "");
                            } else {
                                answer5.setChecked(true);
                                commonQu.myAnswer += "5,";
                            }
                            break;

                        case 3:

                            break;
                    }
                }
            });
            answer6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commonQu.questionType) {
                        case 1:
                            answer1.setChecked(false);
                            answer2.setChecked(false);
                            answer3.setChecked(false);
                            answer4.setChecked(false);
                            answer5.setChecked(false);
                            answer6.setChecked(true);
                            answer7.setChecked(false);
                            commonQu.myAnswer = "6,";
                            break;

                        case 2:
                            if (commonQu.myAnswer.contains("6")) {
                                answer6.setChecked(false);
                                commonQu.myAnswer = commonQu.myAnswer.replace("6,", "");
                            } else {
                                answer6.setChecked(true);
                                commonQu.myAnswer += "6,";
                            }
                            break;

                        case 3:

                            break;
                    }
                }
            });

            answer7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commonQu.questionType) {
                        case 1:
                            answer1.setChecked(false);
                            answer2.setChecked(false);
                            answer3.setChecked(false);
                            answer4.setChecked(false);
                            answer5.setChecked(false);
                            answer6.setChecked(false);
                            answer7.setChecked(true);
                            commonQu.myAnswer = "7,";
                            break;

                        case 2:
                            if (commonQu.myAnswer.contains("7")) {
                                answer7.setChecked(false);
                                commonQu.myAnswer = commonQu.myAnswer.replace("7,", "");
                            } else {
                                answer7.setChecked(true);
                                commonQu.myAnswer += "7,";
                            }
                            break;

                        case 3:
                            break;
                    }
                }
            });

            // The view is added to the container and also returned as the page key, which
            // isViewFromObject checks by identity.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the view returned by instantiateItem, so removing it frees the page. If it
            // is shown again, it is rebuilt from the question's myAnswer.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are keyed by their own view, so an identity check matches a page to its key.
            return view == o;
        }
    }
}
