/*
 * Runs a multiple-choice exam for the plan whose id arrives in the launching intent. initData
 * fetches the question list, and a ViewPager shows one question per page. A tap on an option
 * stores its number, 1 to 4, in that question's myAnswer; for the first pick on a page, a delayed
 * handler message turns to the next page. Submitting counts matches against each question's answer
 * and posts the score. A result dialog then offers to reset every answer and start over, or to
 * close the screen. The adapter, the handler and the scoring loop all read the shared mdataList.
 */
package com.lanveren.prevention.activity;

import android.os.Handler;
import android.os.Message;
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

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.QuestionBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.ZZAlertDialog;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;
    @BindView(R.id.mViewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.num1)
    TextView num1;
    @BindView(R.id.num2)
    TextView num2;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.emptyLl)
    LinearLayout emptyLl;
    @BindView(R.id.tv_alert)
    TextView tv_alert;
    private MyPagerAdapter myPagerAdapter;

    /**
     * Replaced as a whole when questions arrive. The adapter and the handler read this field on
     * each call, so they see the list last assigned.
     */
    public List<QuestionBean> mdataList = new ArrayList<>();
    private String planId;
    private String planName = "";

    /**
     * msg.what carries the position of the page just answered, and the handler moves to the page
     * after it with animation. On the last page, e.g. position 9 of 10, next is 10, which is not
     * below the size, so nothing moves.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int next = msg.what +1;
            if (next < mdataList.size()){
                mViewPager.setCurrentItem(next,true);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int inflateView() {
        return R.layout.activity_test;
    }


    @Override
    protected void initView() {
        setSupportActionBar(toolbar);

        // planId is passed unchanged to both the question request and the score post. A missing
        // planName leaves the title as the bare exam label.
        planId = getIntent().getStringExtra("planId");
        planName = getIntent().getStringExtra("planName");
        if (planName != null) {
            tvToolTitle.setText(planName + "考试");
        } else {
            tvToolTitle.setText("考试");
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so page 0 shows 1 next to the total set in num2.
                num1.setText("" + (position + 1));

                // The submit view shows only on the final page, e.g. position 4 when there are 5
                // questions, and is hidden again when the user swipes back.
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

    public void getQuestions() {
        // The loading indicator shown here is hidden in both onError and onNext. Calling this
        // method again is also the retry path from the alert text.
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().getQuestions(planId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<QuestionBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(TestActivity.this, error.message);
                        // The retry label set here is what makes a later tap on the alert text
                        // refetch the questions.
                        emptyLl.setVisibility(View.VISIBLE);
                        tv_alert.setText("点击重试");
                        mViewPager.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<QuestionBean> list) {
                        UIHelper.hideLoading();
                        mdataList = list;
                        // num2 holds the total with a leading slash, e.g. /10, so together with
                        // num1 it reads 1/10.
                        num2.setText("/" + mdataList.size());
                        if (mdataList.size() == 0) {
                            emptyLl.setVisibility(View.VISIBLE);
                            tv_alert.setText("暂无数据");
                            mViewPager.setVisibility(View.GONE);
                        } else {
                            num1.setText("1");
                            emptyLl.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.VISIBLE);

                            // A new adapter is built on each successful load and kept in
                            // myPagerAdapter so answerAgain can reattach it.
                            myPagerAdapter = new MyPagerAdapter();
                            mViewPager.setAdapter(myPagerAdapter);
                        }
                    }
                });
    }

    @OnClick({R.id.tv_ok, R.id.tv_alert,R.id.tv_tool_right})
    public void onViewClicked(View view) {
        // Taps on the right toolbar text also reach this method but match no case, so they do
        // nothing.
        switch (view.getId()) {
            case R.id.tv_ok://提 交
                // The counters are reset on every submit, so that a second attempt after
                // answerAgain starts from zero.
                rightNum = 0;
                noAnswer = "";
                noAnswerPosition = 0;
                // A question counts as right when myAnswer equals answer; an unanswered question
                // holds 0 and matches only an answer of 0. noAnswerPosition counts every question,
                // giving 1-based numbers: with 5 questions where 2 and 5 are unanswered, noAnswer
                // ends as 2、5.
                for (QuestionBean questionBean : mdataList) {
                    if (questionBean.answer == questionBean.myAnswer) {
                        rightNum++;
                    }
                    noAnswerPosition++;
                    if (questionBean.myAnswer == 0){
                        if (TextUtils.isEmpty(noAnswer)) {
                            noAnswer = noAnswer + noAnswerPosition;
                        } else {
                            noAnswer = noAnswer + "、" + noAnswerPosition;
                        }
                    }
                }

                // The unanswered warning is only a toast; the score is still computed and posted
                // right after it.
                if (!TextUtils.isEmpty(noAnswer)) {
                    UIHelper.toastMessage(this, "你还有第" + noAnswer + "题未答");
                }

                // Integer arithmetic with the multiply done first: 7 right of 9 gives 700/9 = 77,
                // truncated. rate uses the same formula, so it always equals score.
                score = rightNum*100/mdataList.size();
                rate = rightNum*100/mdataList.size();
                // Loading is shown before the post and hidden in either callback of postScore.
                UIHelper.showLoading(this);
                postScore();
                break;
            case R.id.tv_alert://点击重试
                // Matching on the shown text separates the error state from the no-data state,
                // where a tap is ignored.
                if ("点击重试".equals(tv_alert.getText().toString())){
                    getQuestions();
                }
                break;
        }
    }

    /**
     * Sends the score field as a string, so the score must be computed before this call. The
     * result dialog also reads score and rate from the fields.
     */
    public void postScore(){
        APIClient.getInstance().getApiService().postScore(planId,""+score)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(TestActivity.this, error.message);
                    }

                    @Override
                    public void onNext(EmptyBean emptyBean) {
                        UIHelper.hideLoading();
                        //弹窗提醒
                        final ZZAlertDialog zzAlertDialog = new ZZAlertDialog(TestActivity.this);
                        zzAlertDialog.setTitle("考试成绩");
                        zzAlertDialog.setMessage(score+"");
                        zzAlertDialog.setRightRate(rate+"");
                        // The negative button restarts the exam in place; the positive one just
                        // closes this screen.
                        zzAlertDialog.setNegativeButton("再次答题", new View.OnClickListener() { //继续答题
                            @Override
                            public void onClick(View view) {
                                zzAlertDialog.dismiss();
                                answerAgain();
                            }
                        });
                        zzAlertDialog.setPositiveButton("学习课程", new View.OnClickListener() {//课本
                            @Override
                            public void onClick(View view) {
                                zzAlertDialog.dismiss();
                                finish();
                            }
                        });
                        zzAlertDialog.show();
                    }
                });
    }

    /**
     * Clearing every myAnswer to 0 unchecks the options when pages are rebuilt. It also re-arms
     * the first-pick auto-advance on each page.
     */
    private void answerAgain(){
        for (QuestionBean questionBean : mdataList) {
            questionBean.myAnswer = 0;
        }
        mViewPager.setCurrentItem(0,false);
        // Setting the adapter again rebuilds the pages the pager keeps, so none shows an old
        // choice.
        mViewPager.setAdapter(myPagerAdapter);
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * score and rate are written only by the submit handler and read by postScore and its dialog.
     * rightNum, noAnswer and noAnswerPosition are scratch counters for that handler.
     */
    public int score;
    private int rate;
    public int rightNum = 0;
    public String noAnswer = "";//未答题位置
    public int noAnswerPosition = 0;

    /**
     * Builds one page view per question on demand. The page view itself serves as the key object,
     * which isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mdataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = View.inflate(TestActivity.this, R.layout.viewpger_item, null);
            TextView question = (TextView) view.findViewById(R.id.question);
            final CheckedTextView answer1 = (CheckedTextView) view.findViewById(R.id.answer1);
            final CheckedTextView answer2 = (CheckedTextView) view.findViewById(R.id.answer2);
            final CheckedTextView answer3 = (CheckedTextView) view.findViewById(R.id.answer3);
            final CheckedTextView answer4 = (CheckedTextView) view.findViewById(R.id.answer4);

            // The bean is captured as final by the listeners below, so each page writes its choice
            // into its own question object.
            final QuestionBean questionBean = mdataList.get(position);
            question.setText((position + 1) + "．" + questionBean.questionTitle);
            answer1.setText(questionBean.option1);
            answer2.setText(questionBean.option2);
            answer3.setText(questionBean.option3);
            answer4.setText(questionBean.option4);

            // Restores the stored choice when a page is rebuilt after being destroyed during
            // swiping. A myAnswer of 0 leaves all four options unchecked.
            switch (questionBean.myAnswer) {
                case 1:
                    answer1.setChecked(true);
                    break;
                case 2:
                    answer2.setChecked(true);
                    break;
                case 3:
                    answer3.setChecked(true);
                    break;
                case 4:
                    answer4.setChecked(true);
                    break;
            }

            // Each of the four listeners checks its own option and unchecks the rest by hand,
            // giving radio-button behaviour across CheckedTextViews.
            answer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer1.setChecked(true);
                    answer2.setChecked(false);
                    answer3.setChecked(false);
                    answer4.setChecked(false);

                    // Only the first answer on a page schedules the advance, 360 ms later.
                    // Changing an answer afterwards stays on the page. myAnswer is set after this
                    // check, and that order is what lets the check work.
                    if (questionBean.myAnswer == 0) {//未选答案 切换
                        Message message = new Message();
                        message.what = position;
                        handler.sendMessageDelayed(message,360);
                    }

                    questionBean.myAnswer = 1;
                }
            });

            answer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer1.setChecked(false);
                    answer2.setChecked(true);
                    answer3.setChecked(false);
                    answer4.setChecked(false);

                    if (questionBean.myAnswer == 0) {//未选答案 切换
                        Message message = new Message();
                        message.what = position;
                        handler.sendMessageDelayed(message,360);
                    }

                    questionBean.myAnswer = 2;
                }
            });

            answer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer1.setChecked(false);
                    answer2.setChecked(false);
                    answer3.setChecked(true);
                    answer4.setChecked(false);

                    if (questionBean.myAnswer == 0) {//未选答案 切换
                        Message message = new Message();
                        message.what = position;
                        handler.sendMessageDelayed(message,360);
                    }

                    questionBean.myAnswer = 3;
                }
            });

            answer4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer1.setChecked(false);
                    answer2.setChecked(false);
                    answer3.setChecked(false);
                    answer4.setChecked(true);

                    if (questionBean.myAnswer == 0) {//未选答案 切换
                        Message message = new Message();
                        message.what = position;
                        handler.sendMessageDelayed(message,360);
                    }

                    questionBean.myAnswer = 4;
                }
            });

            // The view must be added to the container here; destroyItem removes the same view when
            // the pager drops the page.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
