/*
 * Lists training plans in a RecyclerView under a SmartRefreshLayout. Every refresh calls
 * getPlanInterface, which replaces all rows with the response. Refreshes run at start, from the
 * empty-view retry action, and after returning from the player screen. Tapping a row's button
 * opens PastVideoPlay1Activity with that plan, but only while the layout is idle.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.PastVideoPlay1Activity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.VideoList;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

/**
 * Lists training plans. The whole list comes back in one request, so page is counted but not
 * sent.
 */
public class StudyTrainFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    ZZ_RecycleAdapter<VideoList> adapter;
    int page = 1;
    int pageSize = 10;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_study_train;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more is disabled straight after this listener is set, so this branch is not
                // reached in this fragment.
                page++;
                getPlanInterface();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;

                getPlanInterface();
            }

        });
        // This triggers onRefresh, which performs the first load.
        refresh_layout.autoRefresh();
        refresh_layout.setEnableLoadMore(false);
    }

    @Override
    protected void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        (adapter = new ZZ_RecycleAdapter<VideoList>(getActivity(), R.layout.item_study_train) {
            @Override
            public void convert(ZZ_RecycleAdapter.ViewHolder holder, final VideoList plan) {
                // A row shows the group header only when the plan has a group; otherwise it is
                // hidden, so a recycled row does not keep a stale header.
                if (!TextUtils.isEmpty(plan.group)) {
                    holder.getTextView(R.id.dis_catalog).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.dis_catalog).setText(plan.group);
                } else {
                    holder.getTextView(R.id.dis_catalog).setVisibility(View.GONE);
                }
                holder.setText(R.id.pastName, plan.tpPlainName);
                holder.setText(R.id.pastTime, "时长：" + plan.kcLongStr);
                holder.getView(R.id.pastBtn).setOnClickListener(v -> {
                    // Taps are ignored during any refresh or load, meaning any state other than
                    // None.
                    if (refresh_layout.getState().equals(RefreshState.None)) {
                        Intent intent = new Intent(StudyTrainFragment.this.getActivity(), PastVideoPlay1Activity.class);
                        intent.putExtra("bean", plan);
                        StudyTrainFragment.this.startActivityForResult(intent, 11);
                    }
                });
            }
        }).getAction("点击重试").setOnClickListener(v -> refresh_layout.autoRefresh());
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list refreshes 500 ms after any return, whatever the request or result code.
        refresh_layout.autoRefresh(500);
    }

    public void getPlanInterface() {
        APIClient.getInstance()
                .getApiService()
                .getPlanInterfaceNew()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoList>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The refresh is finished on both paths so the spinner always stops.
                        refresh_layout.finishRefresh();
                        UIHelper.toastMessage(StudyTrainFragment.this.getActivity(), e.message);
                    }


                    @Override
                    public void onNext(List<VideoList> plans) {
                        refresh_layout.finishRefresh();
                        adapter.resetData(plans);
                        // A response with fewer than pageSize items, for example 7, marks the list
                        // as complete.
                        if (plans.size() < pageSize) {
                            refresh_layout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }
}
