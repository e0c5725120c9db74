/*
 * Shows a paged list of assessments ten at a time, with pull-to-refresh and load-more sharing
 * pageIndex and one request method. getkaohelist replaces the rows on page 1 and appends on later
 * pages. A page with fewer than ten rows ends paging. Tapping a row opens AssessmentInfoActivity
 * for that assessment.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.AssessmentInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.SafeKaoheBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SafeFragment extends BaseFragment {
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ZZ_RecycleAdapter<SafeKaoheBean> adapter;
    /**
     * Page requested next, starting at 1. Refresh resets it and load-more increments it before
     * getkaohelist reads it.
     */
    public int pageIndex = 1;
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }


    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ZZ_RecycleAdapter<SafeKaoheBean>(getActivity(), R.layout.item_safe) {
            @Override
            public void convert(ZZ_RecycleAdapter.ViewHolder holder, final SafeKaoheBean kaohe) {
                holder.setText(R.id.type, kaohe.name);
                holder.setText(R.id.riskName, kaohe.scopeassessment);
                holder.setText(R.id.timeTv, "考试时间：" + kaohe.assessmentTime);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AssessmentInfoActivity.class);
                        // AssessmentInfoActivity receives the row's id and its assessmentTime as
                        // extras.
                        intent.putExtra("id", kaohe.id);
                        intent.putExtra("assessmentTime", kaohe.assessmentTime);
                        startActivity(intent);
                    }
                });
            }
        };
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshlayout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getkaohelist();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getkaohelist();

            }
        });
        // Starts the first load through onRefresh, so pageIndex is 1 for it.
        refreshlayout.autoRefresh();
    }

    @Override
    protected void initData() {

    }

    public void getkaohelist() {
        // The page size is fixed at "10" here and matches the size < 10 checks in onNext. Changing
        // one without the others breaks the end-of-list test.
        APIClient.getInstance().getApiService().getkaohelist(pageIndex + "", "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<Object>())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new BaseObserver<List<SafeKaoheBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(getActivity(), e.message);
                        // Both finish calls run on every error so whichever animation is running
                        // stops. On page 1 the adapter is reset instead, leaving its retry action
                        // as the way back.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // A failed later page keeps the rows shown; the next load-more asks for it again.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        } else {
                            adapter.reset();
                        }

                    }


                    @Override
                    public void onNext(List<SafeKaoheBean> list) {

                        // For example, a first page of 4 rows replaces the list and closes
                        // load-more with no more data.
                        if (pageIndex == 1) {
                            refreshlayout.finishRefresh();
                            adapter.resetData(list);
                            if (list.size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Later pages append. A short page ends paging after a 10 ms delay,
                            // while a full page of 10 leaves load-more on.
                            adapter.addData(list);
                            if (list.size() < 10) {
                                refreshlayout.finishLoadMore(10, true, true);
                            } else {
                                refreshlayout.finishLoadMore();

                            }
                        }

                    }
                });
    }


}
