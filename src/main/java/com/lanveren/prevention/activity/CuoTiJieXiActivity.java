/*
 * Shows a swipeable review of questions fetched from the API service's getErroQuestion call, one
 * question per pager page with its options, correct answer, the user's answer and the explanation.
 * initData starts the first request. Each response either replaces mdataList and builds a fresh
 * MyPagerAdapter (page 1) or appends to it and notifies the adapter (later pages). Swiping onto
 * the last loaded item requests the next page while pageIndex is below AppContext.pageCount, so
 * pageIndex, mdataList and myPagerAdapter are shared by the page listener, the request callbacks
 * and the adapter. On failure the pager is swapped for emptyLl, whose tv_alert text then serves as
 * a retry button.
 */
package com.lanveren.prevention.activity;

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
import com.lanveren.prevention.bean.CuoTiJiBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.view.CustomViewPager;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CuoTiJieXiActivity extends BaseActivity {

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
    @BindView(R.id.emptyLl)
    LinearLayout emptyLl;
    @BindView(R.id.tv_alert)
    TextView tv_alert;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Backing list for MyPagerAdapter, which reads this field on every call. Page 1 replaces the
     * reference with the response list, and later pages append to whatever list it currently
     * points at.
     */
    public List<CuoTiJiBean> mdataList = new ArrayList<>();
    private String planName = "";
    /**
     * 1-based page number sent with each request. The value 1 also tells onNext to start over
     * rather than append.
     */
    int pageIndex = 1;

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        planName = getIntent().getStringExtra("planName");
        if (planName != null) {
            tvToolTitle.setText(planName);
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
                // The counter is 1-based, so position 0 shows 1, next to num2's "/total".
                num1.setText((position + 1) + "");
                // Example with AppContext.pageCount = 3 and one 10-item page loaded: selecting
                // position 9 makes position + 1 equal the size 10, so pageIndex becomes 2 and the
                // next ten are fetched. Once pageIndex reaches 3, no further requests go out.
                if (pageIndex < AppContext.pageCount) {
                    if (position + 1 == mdataList.size()) {
                        // Not rolled back if the request fails, so the retry tap after an error
                        // asks for this same page again.
                        pageIndex++;
                        getQuestions();
                    }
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
     * Requests page pageIndex with a page size of "10", both sent as strings. A loading dialog
     * stays up until either callback hides it, and the subscription is bound to the activity
     * lifecycle through bindToLifecycle. Callers set pageIndex first; this method never changes
     * it.
     */
    public void getQuestions() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService()
                .getErroQuestion(pageIndex + "", "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<CuoTiJiBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Any failure, on the first page or a later one, hides the pager. Setting
                        // this exact text is what lets onViewClicked treat a tap on tv_alert as a
                        // retry.
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(CuoTiJieXiActivity.this, throwable.message);
                        emptyLl.setVisibility(View.VISIBLE);
                        tv_alert.setText("点击重试");
                        mViewPager.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<CuoTiJiBean> resultModel) {
                        UIHelper.hideLoading();
                        // On the first page the response list is adopted as mdataList. The total
                        // in num2 comes from AppContext.pageTotal, not from this response's size.
                        if (pageIndex == 1) {
                            mdataList = resultModel;
                            num2.setText("/" + AppContext.pageTotal);
                            // An empty first page shows emptyLl with a text other than the retry
                            // text, so tapping it starts no request.
                            if (mdataList.size() == 0) {
                                emptyLl.setVisibility(View.VISIBLE);
                                tv_alert.setText("暂无数据");
                                mViewPager.setVisibility(View.GONE);
                            } else {
                                num1.setText("1");
                                emptyLl.setVisibility(View.GONE);
                                mViewPager.setVisibility(View.VISIBLE);
                                // Later pages depend on this adapter: they are only requested from
                                // onPageSelected, which runs after it has been set, and the append
                                // branch notifies it.
                                myPagerAdapter = new MyPagerAdapter();
                                mViewPager.setAdapter(myPagerAdapter);
                            }
                        } else {
                            // Appends in place. For example, with 10 items loaded and a new page
                            // of 10, getCount goes from 10 to 20 once notifyDataSetChanged runs.
                            mdataList.addAll(resultModel);
                            myPagerAdapter.notifyDataSetChanged();
                            // A later page that loads on retry brings the pager back.
                            emptyLl.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Turns an answer string into option letters by checking which of the digits 1 to 7 it
     * contains, always in A-to-G order whatever the input order or repeats. Both "31" and "13"
     * give "A C ", and "7" gives "G" with no trailing space. A string containing none of these
     * digits gives "".
     */
    private String getAns(String answer) {
        String str = "";
        if (answer.contains("1")) {
            str = "A ";
        }
        if (answer.contains("2")) {
            str = str + "B ";
        }
        if (answer.contains("3")) {
            str = str + "C ";
        }
        if (answer.contains("4")) {
            str = str + "D ";
        }
        if (answer.contains("5")) {
            str = str + "E ";
        }
        if (answer.contains("6")) {
            str = str + "F ";
        }

        if (answer.contains("7")) {
            str = str + "G";
        }
        return str;
    }

    /**
     * Inflates a new item view for each position with no view reuse, and destroyItem removes it
     * again. isViewFromObject works because instantiateItem returns the view itself as the page
     * key.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mdataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View convertView = View.inflate(CuoTiJieXiActivity.this, R.layout.viewpger_cuoti_item, null);
            TextView question = (TextView) convertView.findViewById(R.id.question);
            CheckedTextView answer1 = (CheckedTextView) convertView.findViewById(R.id.answer1);
            CheckedTextView answer2 = (CheckedTextView) convertView.findViewById(R.id.answer2);
            CheckedTextView answer3 = (CheckedTextView) convertView.findViewById(R.id.answer3);
            CheckedTextView answer4 = (CheckedTextView) convertView.findViewById(R.id.answer4);
            CheckedTextView answer5 = (CheckedTextView) convertView.findViewById(R.id.answer5);
            CheckedTextView answer6 = (CheckedTextView) convertView.findViewById(R.id.answer6);
            CheckedTextView answer7 = (CheckedTextView) convertView.findViewById(R.id.answer7);
            LinearLayout option1 = (LinearLayout) convertView.findViewById(R.id.option1);
            LinearLayout option2 = (LinearLayout) convertView.findViewById(R.id.option2);
            LinearLayout option3 = (LinearLayout) convertView.findViewById(R.id.option3);
            LinearLayout option4 = (LinearLayout) convertView.findViewById(R.id.option4);
            LinearLayout option5 = (LinearLayout) convertView.findViewById(R.id.option5);
            LinearLayout option6 = (LinearLayout) convertView.findViewById(R.id.option6);
            LinearLayout option7 = (LinearLayout) convertView.findViewById(R.id.option7);
            TextView rightAnswer = (TextView) convertView.findViewById(R.id.rightAnswer);
            TextView wrongAnswer = (TextView) convertView.findViewById(R.id.wrongAnswer);
            TextView jiexiTv = (TextView) convertView.findViewById(R.id.jiexiTv);

            // When the bean has a non-empty parent questions.title, that title is printed on the
            // line above this item's own title, after the 1-based number.
            CuoTiJiBean testModel = mdataList.get(position);
            if (testModel.questions != null && !TextUtils.isEmpty(testModel.questions.title)) {
                question.setText(position + 1 + "．" + testModel.questions.title + "\n" + testModel.title);
            } else {
                question.setText(position + 1 + "．" + testModel.title);
            }
            // Each of the seven option rows is shown only when its text is non-empty. A two-option
            // question, for example, hides rows 3 to 7.
            if (testModel.option1 != null && !TextUtils.isEmpty(testModel.option1)) {
                option1.setVisibility(View.VISIBLE);
                answer1.setText(testModel.option1);
            } else {
                option1.setVisibility(View.GONE);
            }
            if (testModel.option2 != null && !TextUtils.isEmpty(testModel.option2)) {
                option2.setVisibility(View.VISIBLE);
                answer2.setText(testModel.option2);
            } else {
                option2.setVisibility(View.GONE);
            }
            if (testModel.option3 != null && !TextUtils.isEmpty(testModel.option3)) {
                option3.setVisibility(View.VISIBLE);
                answer3.setText(testModel.option3);
            } else {
                option3.setVisibility(View.GONE);
            }
            if (testModel.option4 != null && !TextUtils.isEmpty(testModel.option4)) {
                option4.setVisibility(View.VISIBLE);
                answer4.setText(testModel.option4);
            } else {
                option4.setVisibility(View.GONE);
            }
            if (testModel.option5 != null && !TextUtils.isEmpty(testModel.option5)) {
                option5.setVisibility(View.VISIBLE);
                answer5.setText(testModel.option5);
            } else {
                option5.setVisibility(View.GONE);
            }
            if (testModel.option6 != null && !TextUtils.isEmpty(testModel.option6)) {
                option6.setVisibility(View.VISIBLE);
                answer6.setText(testModel.option6);
            } else {
                option6.setVisibility(View.GONE);
            }
            if (testModel.option7 != null && !TextUtils.isEmpty(testModel.option7)) {
                option7.setVisibility(View.VISIBLE);
                answer7.setText(testModel.option7);
            } else {
                option7.setVisibility(View.GONE);
            }
            // rightAnswer shows the correct letters and wrongAnswer the user's letters, both
            // through getAns. A null value leaves the label blank instead of calling getAns.
            if (testModel.answer == null) {
                rightAnswer.setText("");
            } else {
                rightAnswer.setText(getAns(testModel.answer));
            }
            if (testModel.userAnswer == null) {
                wrongAnswer.setText("");
            } else {
                wrongAnswer.setText(getAns(testModel.userAnswer));
            }
            if (testModel.resolving != null) {
                jiexiTv.setText("解析：" + testModel.resolving);
            } else {
                jiexiTv.setText("解析：暂无");
            }
            // A PagerAdapter must attach the page view to the container itself. Returning it
            // unattached would leave the page blank.
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Only tv_alert has a case here. A tap on tv_tool_right reaches this method but matches
     * nothing. The text check keeps the empty-data message from starting a request, so a retry
     * happens only after onError.
     */
    @OnClick({R.id.tv_tool_right, R.id.tv_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_alert:
                if ("点击重试".equals(tv_alert.getText().toString())) {
                    getQuestions();
                }
                break;
        }
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected int inflateView() {
        return R.layout.activity_cuoti_jiexi;
    }
}
