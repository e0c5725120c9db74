/*
 * Shows a paged list of tasks for the current type, ten per page, with pull-to-refresh and
 * load-more. initListener registers the refresh listener and starts an automatic refresh; refresh
 * resets pageIndex to 1, and load-more increments it before getTaskAList runs. The observer reads
 * pageIndex when the response arrives: page 1 replaces the adapter's rows and later pages append
 * to them. refreshUI lets other code restart the list from page 1.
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
import com.lanveren.prevention.activity.GovernanceInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.TaskBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class TaskDoFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView                     recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout               refresh_layout;
    /**
     * Rows are built in convert; a tap opens GovernanceInfoActivity with the task id.
     */
    ZZ_RecycleAdapter<TaskBean>      adapter;
    /**
     * Sent as the first request argument; other code can change it and then call refreshUI so that
     * the next load uses the new value.
     */
    public  String                   type = "0";
    /**
     * 1-based page number sent with each request and read again by the observer to choose between
     * replacing and appending rows.
     */
    int                              pageIndex = 1;

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ZZ_RecycleAdapter<TaskBean>(getActivity(), R.layout.item_risk) {
            @Override
            public void convert(ViewHolder holder, final TaskBean task) {
                holder.setText(R.id.riskName, task.plainName);
                holder.setText(R.id.industry, task.plainName);
                holder.setText(R.id.reportTime, task.createTime);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent taskIntent = new Intent(getActivity(),GovernanceInfoActivity.class);
                        taskIntent.putExtra("id",task.id);
                        startActivity(taskIntent);
                    }
                });
            }
        };
        // The adapter's retry action triggers autoRefresh, which goes through onRefresh and so
        // reloads from page 1.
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
    protected void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is bumped before the request; onError steps a failed page back.
                pageIndex += 1;
                getTaskAList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageIndex = 1;
                getTaskAList();
            }
        });
        // The first load starts here, after the listener is registered, so that autoRefresh
        // reaches onRefresh.
        refresh_layout.autoRefresh();
    }

    public void getTaskAList() {
        // The page size is fixed at "10", and onNext compares list sizes against the same 10 to
        // detect the last page.
        APIClient.getInstance().getApiService()
                .getEndTaskAList(type,pageIndex + "", "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<TaskBean>>())
                .compose(this.<List<TaskBean>>bindToLifecycle())
                .subscribe(new BaseObserver<List<TaskBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable ex) {
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            // After a failed first page load-more stays off until a later refresh
                            // succeeds.
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                        UIHelper.toastMessage(getActivity(), ex.message);
                    }

                    @Override
                    public void onNext(List<TaskBean> list) {
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(list);
                            // Example: a first page of 7 rows is below 10, so the footer shows no
                            // more data; exactly 10 rows leaves load-more open even if page 2
                            // turns out to be empty.
                            if (list.size() < 10) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(list);
                            if (list.size() < 10) {
                                // A short later page ends load-more as successful and marks no
                                // more data after a 10 ms delay; for example, page 3 with 4 rows
                                // stops paging, while a full page leaves load-more open for the
                                // next one.
                                refresh_layout.finishLoadMore(10, true, true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    public void refreshUI() {
        pageIndex = 1;
        // autoRefresh runs onRefresh, which fetches page 1 again with the current type.
        refresh_layout.autoRefresh();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }
}
