/*
 * Shows a paged list of score records fetched through the API service's getPlainRecord call, ten
 * rows per page. initView builds the adapter that renders each ScoreBean as a name, a year and
 * month, and a score badge. initListener wires the refresh layout and starts the first load.
 * getPlainRecord then requests page pageIndex and feeds the reply back into the adapter and the
 * refresh layout. pageIndex is the state these steps share: refresh sets it to 1, load-more raises
 * it, and the response handlers read it to decide whether rows are replaced or appended.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.ScoreBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.List;

/**考核记录
 */
public class TestRecordActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    ZZ_RecycleAdapter<ScoreBean> adapter ;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * Page last requested, counted from 1; the response handlers treat 1 as a refresh and anything
     * higher as a load-more.
     */
    int pageIndex = 1;
    /**
     * Rows asked for per page; a reply shorter than this is taken as the final page.
     */
    int pageSize = 10;

    @Override
    protected int inflateView() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("考核记录");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ZZ_RecycleAdapter<ScoreBean>(this, R.layout.item_record) {
            @Override
            public void convert(ViewHolder holder, ScoreBean bean) {
                holder.setText(R.id.planName,bean.tpPlainName);
                holder.setText(R.id.planTime,bean.inyear+"年"+bean.inmonth+"月");
                // A null or empty score is written back into the bean as "0", so it displays as 0
                // and takes the low-score background.
                if (bean.score==null||TextUtils.isEmpty(bean.score)){
                    bean.score="0";
                }
                Integer score = Integer.valueOf(bean.score);
                TextView textView = holder.getTextView(R.id.planScore);
                textView.setText(""+score);
                // Only scores strictly above 60 get the first background; a score of exactly 60
                // falls to the else branch.
                if (score>60){
                    textView.setBackgroundResource(R.drawable.zz_shape_voil_blue_bg);
                }else {
                    textView.setBackgroundResource(R.drawable.zz_shape_voil_rred_bg);
                }
            }
        };
        // Tapping the adapter's retry action starts a refresh, which reloads from page 1 through
        // onRefresh.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered before the autoRefresh call below so that the first automatic refresh reaches
        // onRefresh.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced before the request and taken back if the request
                // fails.
                pageIndex ++;
                getPlainRecord();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, which makes onNext replace the rows instead
                // of appending them.
                pageIndex =1;
                getPlainRecord();
            }
        });
        // Starts the initial load of page 1 as soon as the listener is in place.
        refresh_layout.autoRefresh();
    }

    @Override
    protected void trackingScreen() {
    }

    @Override
    protected void initData() {

    }
    public void getPlainRecord(){
        // Page and size are sent as decimal strings, e.g. "2" and "10" for the second page.
        APIClient.getInstance().getApiService().getPlainRecord(""+pageIndex,""+pageSize)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<ScoreBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable ex) {
                        UIHelper.toastMessage(TestRecordActivity.this,ex.message);
                        // A page above 1 means the failure came from a load-more rather than a
                        // refresh.
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            // A failed refresh turns load-more off until the next refresh succeeds.
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                    }

                    @Override
                    public void onNext(List<ScoreBean> list) {
                        // Page 1 answers a refresh: rows are replaced, and load-more is re-enabled
                        // in case an earlier failed refresh had turned it off.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(list);
                            // For example, 7 rows on page 1 is fewer than 10, so the footer shows
                            // no more data straight away.
                            if (list.size() <  pageSize) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(list);
                            if (list.size() <  pageSize) {
                                // SmartRefreshLayout's finishLoadMore(delay, success, noMoreData)
                                // ends the load after 10 ms, marks it successful and stops further
                                // loading; for example, page 3 returning 4 rows.
                                refresh_layout.finishLoadMore( 10, true, true);
                            } else
                                refresh_layout.finishLoadMore();
                        }
                    }
                });

    }
}
