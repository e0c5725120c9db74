/*
 * Shows a pull-to-refresh, page-by-page list filled by getNotices. Each row holds a grid of fixed
 * labels and, when tapped, opens CuoTiJieXiActivity. pageIndex and pageSize are shared between the
 * refresh listener and getNotices. The listener sets the page before each request, and the
 * response handlers use pageIndex to decide whether rows are replaced or appended. deleteHtml is a
 * standalone static helper that removes tag-like text from a string.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.MessageBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.view.ZZGridView;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CuoTiJiActivity extends BaseActivity {

    ZZ_RecycleAdapter<MessageBean> adapter;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 1-based page number; refresh resets it to 1 and load more adds 1 before the request, and
     * takes it back if the request fails.
     */
    int pageIndex = 1;
    /**
     * Rows asked for per request. It also serves as the threshold that marks the last page.
     */
    int pageSize = 10;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Override
    protected int inflateView() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("错题列表");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Fixed labels shown in every row's grid. The list is final so the anonymous adapter can
        // read it.
        final ArrayList<String>  arrayList=new ArrayList<>();
        arrayList.add("1");
        arrayList.add("3");
        arrayList.add("5");
        arrayList.add("7");
        recyclerView.setLayoutManager(manager);

        adapter = new ZZ_RecycleAdapter<MessageBean>(this, R.layout.item_wrong) {
            @Override
            public void convert(ViewHolder holder, MessageBean message) {
                ZZGridView  grideView= holder.getView(R.id.grideView);
                // A new grid adapter is built on each bind and filled with the same four labels.
                // The local name hides the outer adapter field inside convert.
                AAComAdapter adapter=new AAComAdapter<String>(CuoTiJiActivity.this,R.layout.item_answer_wrong) {
                    @Override
                    public void convert(AAViewHolder holder, String item) {
                        holder.setText(R.id.tihao,item);
                    }
                };
                grideView.setAdapter(adapter);
                adapter.resetData(arrayList);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent=new Intent(CuoTiJiActivity.this,CuoTiJieXiActivity.class);
                        // Every row opens the detail screen with the same fixed planName extra,
                        // whatever message it shows.
                        intent.putExtra("planName","11月份考试");
                        startActivity(intent);
                    }
                });

            }
        };
        // The retry action restarts the pull-to-refresh, which resets to page 1.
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
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is moved forward before the request, so getNotices asks for the next
                // page. For example, after page 2 it asks for page 3.
                pageIndex++;
                getNotices();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getNotices();

            }
        });
        refresh_layout.autoRefresh();
    }

    public void getNotices() {

        // Page number and size are sent as strings, e.g. "1" and "10".
        APIClient.getInstance().getApiService().getNotices(pageIndex+"", pageSize+"")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<List<MessageBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(CuoTiJiActivity.this,responseThrowable.message);
                        // A value above 1 means a load more failed. Example: page 3 fails, the
                        // index drops back to 2, and the next load more asks for 3 again.
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            // A failed refresh turns load more off until the next refresh succeeds.
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                    }

                    @Override
                    public void onNext(List<MessageBean> mInfo) {
                        // Page 1 can only come from a refresh, so this branch replaces the rows.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            // Load more is turned back on here because a failed refresh may have
                            // turned it off.
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(mInfo);
                            // A page shorter than pageSize is the last one. Example: 7 items on
                            // page 1 means no more data.
                            if (mInfo.size() < pageSize) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {

                            // Later pages are appended after the rows already shown.
                            adapter.addData(mInfo);
                            if (mInfo.size() < pageSize) {
                                // SmartRefreshLayout's finishLoadMore(delay, success, noMoreData)
                                // ends after 10 ms, successfully, and marks that no more data
                                // exists. Example: page 2 returns 4 of 10 items.
                                refresh_layout.finishLoadMore(10, true, true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }


                        }
                    }
                });
    }
    public static String deleteHtml(String sHtml) {

        try {

            // Matches a '<', one or more characters that are not '>', then '>'. For example,
            // "<p>Hi</p>" becomes "Hi", while a lone "a < b" with no closing bracket is kept.
            String regEx = "<[^>]+>";

            Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);

            return p.matcher(sHtml).replaceAll("");

        } catch (Exception e) {

            // Any exception, such as a null input making matcher throw, yields an empty string
            // instead of propagating.
            return "";

        }

    }
}
