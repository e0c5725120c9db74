/*
 * Shows a paged list of TaskBean rows fetched with getTaskAList, using the current type and a page
 * size of 10. initListener wires the refresh layout so a pull-to-refresh sets pageIndex to 1 and a
 * load-more raises it, and both then call getTaskAList; it then starts the first load with
 * autoRefresh. Each response is routed by pageIndex: page 1 replaces the adapter's data and later
 * pages are appended. Any page shorter than 10 rows ends paging with no more data. refreshUI lets
 * outside code force a reload from the first page.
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

// 待办
public class TaskUnDoFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * Passed unchanged as the first argument of every getTaskAList request; the default is "0".
     */
    public String type = "0";

    /**
     * Both onNext and onError use this adapter, so it has to be built in initView before any
     * request result comes back.
     */
    ZZ_RecycleAdapter<TaskBean> adapter;

    /**
     * One-based page number: a refresh sets it back to 1, and each load-more adds 1 before the
     * request is made; a failed later page takes the 1 off again.
     */
    public int pageIndex = 1;

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // Each row is bound from a TaskBean, and a tap opens GovernanceInfoActivity with the bean
        // id passed as the "id" extra.
        adapter = new ZZ_RecycleAdapter<TaskBean>(getActivity(), R.layout.item_risk) {
            @Override
            public void convert(ViewHolder holder, final TaskBean bean) {
                holder.setText(R.id.riskName, bean.plainName);
                holder.setText(R.id.industry, bean.plainName);
                holder.setText(R.id.reportTime, bean.createTime);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), GovernanceInfoActivity.class);
                        intent.putExtra("id", bean.id);
                        startActivity(intent);
                    }
                });
            }
        };
        // The retry action on the adapter only calls autoRefresh, which runs onRefresh and so
        // always restarts from page 1 rather than repeating the failed page.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshlayout.autoRefresh();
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
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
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
        // Starts the first load: autoRefresh fires onRefresh, which sets pageIndex to 1 and
        // requests page 1.
        refreshlayout.autoRefresh();
    }


    public void getTaskAList() {
        // The page number and page size go out as strings. bindToLifecycle ties the subscription
        // to this fragment's lifecycle, so callbacks stop once that lifecycle ends.
        APIClient.getInstance().getApiService().getTaskAList(type, pageIndex + "", 10 + "").compose(new SchedulersTransformer()).compose(new ErrorTransformer<List<TaskBean>>()).compose(this.<List<TaskBean>>bindToLifecycle())
                .subscribe(new BaseObserver<List<TaskBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(getActivity(), e.message);
                        if (pageIndex > 1) {
                            // A failed later page keeps the rows shown; the next load-more asks
                            // for it again.
                            pageIndex -= 1;
                            // Only closes the footer spinner; the rows already shown and the
                            // load-more state stay as they were.
                            refreshlayout.finishLoadMore();
                        } else {
                            refreshlayout.finishRefresh();
                            // After a failed first page, load-more stays disabled until a refresh
                            // succeeds.
                            refreshlayout.setEnableLoadMore(false);
                            // On a failed first page the adapter is reset; its retry action from
                            // initView then re-runs the refresh.
                            adapter.reset();
                        }
                    }

                    @Override
                    public void onNext(List<TaskBean> result) {
                        // pageIndex is read when the response arrives, not when the request was
                        // sent. For example, after a refresh that returns 7 rows, the list is
                        // replaced and, because 7 < 10, the footer is set to no more data; a full
                        // page of 10 leaves load-more open.
                        if (pageIndex == 1) {
                            refreshlayout.finishRefresh();
                            // Re-enabled here because a failed first page in onError turns
                            // load-more off.
                            refreshlayout.setEnableLoadMore(true);
                            adapter.resetData(result);
                            if (result.size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(result);
                            if (result.size() < 10) {
                                // In SmartRefreshLayout this finishes after a 10 ms delay, marked
                                // successful, with no more data. For example, a third page of 4
                                // rows is appended and then further load-more is stopped.
                                refreshlayout.finishLoadMore(10, true, true);
                            } else {
                                refreshlayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Resetting pageIndex here is repeated by onRefresh, which sets it to 1 again before the
     * request.
     */
    public void refreshUI() {
        pageIndex = 1;
        refreshlayout.autoRefresh();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }


}
