/*
 * Shows a pull-to-refresh, paged list of PlanBean rows fetched through getTask, ten per page.
 * Refresh and load-more both go through getTaskAList, and they differ only in how they set the
 * shared pageIndex before the call. The response callbacks read pageIndex again to choose between
 * replacing rows and appending them. They also use it to decide whether a failure rolls the page
 * back or puts the adapter into its retry state.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseBusEvent;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

/**
 * 进行中
 */
public class OrderDoFragment extends BaseFragment {
    /**
     * ButterKnife binds this to the view with id recyclerView, and it is null before binding.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    public String type = "0";
    ZZ_RecycleAdapter<PlanBean> adapter;
    /**
     * Page to request next, starting at 1. onLoadMore raises it before the call and onError lowers
     * it again. Example: load-more from page 4 to 5 fails, so the field returns to 4.
     */
    int pageIndex = 1;

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Rows are inflated from R.layout.item_order.
        adapter = new ZZ_RecycleAdapter<PlanBean>(getActivity(), R.layout.item_order) {
            @Override
            public void convert(ViewHolder holder, PlanBean plan) {
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        };
        // The retry action found by its 点击重试 (tap to retry) label triggers autoRefresh, which
        // leads to onRefresh and page 1.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // getTaskAList takes no page argument, so each callback must set pageIndex first.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getTaskAList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getTaskAList();
            }
        });
        // Triggers onRefresh for the first load. adapter must already exist because the response
        // callbacks use it.
        refresh_layout.autoRefresh();
    }

    @Override
    protected void initData() {

    }

    public void getTaskAList() {
        // The "10" sent here is the same number onNext uses to spot the last page, so they must
        // stay equal. bindToLifecycle ties the subscription to the fragment's lifecycle, and
        // ErrorTransformer routes failures to onError.
        APIClient.getInstance().getApiService().getTask("0", pageIndex + "", "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<PlanBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<PlanBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            // A failed first page stops the spinner, turns off load-more until a
                            // refresh succeeds and puts the adapter into its retry state.
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(false);
                            adapter.reset();
                        }
                        // The message is shown whichever branch ran.
                        UIHelper.toastMessage(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(List<PlanBean> list) {
                        // Page 1 means a refresh, so the rows are replaced and load-more is on
                        // again. A page with fewer than 10 items is the last one, so load-more is
                        // closed with no more data.
                        if (pageIndex == 1) {
                            refresh_layout.finishRefresh();
                            refresh_layout.setEnableLoadMore(true);
                            adapter.resetData(list);
                            // Example: 10 items on page 1 leave load-more open, while 9 close it
                            // with no more data.
                            if (list.size() < 10)
                                refresh_layout.finishLoadMoreWithNoMoreData();
                        } else {
                            adapter.addData(list);
                            // finishLoadMore(10, true, true) ends loading after a 10 ms delay,
                            // marks it successful and shows that no more data follows.
                            if (list.size() < 10)
                                refresh_layout.finishLoadMore(10, true, true);
                            else
                                refresh_layout.finishLoadMore();
                        }

                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_order;
    }

    /**
     * Reloads from page 1 when refreshUndoUI arrives and ignores other messages. A null msg would
     * throw in the String switch.
     */
    @Override
    public void onBusEvent(BaseBusEvent event) {
        super.onBusEvent(event);
        String msg = event.msg;
        switch (msg) {
            case "refreshUndoUI":
                refresh_layout.autoRefresh();
                break;
        }
    }
}
