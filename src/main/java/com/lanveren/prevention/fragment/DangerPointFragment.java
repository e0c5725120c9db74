/*
 * Lists confirmed risk points ten at a time with pull-to-refresh and load-more, and opens
 * DangerPoitInfoActivity for a tapped row. initListener ties the refresh layout's callbacks to
 * pageIndex and calls autoRefresh, which starts the first load. getmineDangeryes fetches the page
 * named by pageIndex, and its observer either replaces the list (page 1) or appends to it, then
 * closes the refresh or load-more state. Errors show a toast and step pageIndex back.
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
import com.lanveren.prevention.activity.DangerPoitInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.RiskPoint;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.List;

/**
 * 已经确认的风险点
 */

public class DangerPointFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * This is a 1-based page number shared by the listener and the request. The observer reads it
     * when the reply arrives to choose between replacing and appending rows.
     */
    public int pageIndex = 1;
    ZZ_RecycleAdapter<RiskPoint> adapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }

    @Override
    protected void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new ZZ_RecycleAdapter<RiskPoint>(getActivity(), R.layout.item_danger_point) {
            @Override
            public void convert(ViewHolder holder, final RiskPoint mt) {
                // Each row shows the address, description and upload time; tapping it passes only
                // the point's id to the detail screen.
                holder.setText(R.id.type, mt.dangerAddr);
                holder.setText(R.id.riskName, mt.wxdescribe);
                holder.setText(R.id.timeTv, "上传时间：" + mt.createTime);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DangerPoitInfoActivity.class);
                        intent.putExtra("id", mt.id);
                        startActivity(intent);
                    }
                });
            }
        };

        // Retry reruns a full refresh. autoRefresh goes through onRefresh, which resets pageIndex
        // to 1.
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
                // The page is advanced first so the request asks for the next page; onError steps
                // back if it fails.
                pageIndex++;
                getmineDangeryes();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getmineDangeryes();
            }
        });

        // Starts the first load through onRefresh once the listener is in place.
        refreshlayout.autoRefresh();
    }

    public void getmineDangeryes() {
        // Page number and page size go to the service as strings. bindToLifecycle ties the
        // subscription to the fragment's lifecycle.
        APIClient.getInstance().getApiService().getmineDangeryes(""+pageIndex, "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<RiskPoint>>())
                .compose(this.<List<RiskPoint>>bindToLifecycle())
                .subscribe(new BaseObserver<List<RiskPoint>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(getActivity(), throwable.message);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // A failed later page keeps the rows shown; the next load-more asks for it again.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        } else {
                            // A failed first page has no earlier rows worth keeping, so the
                            // adapter is reset.
                            adapter.reset();
                        }
                    }

                    @Override
                    public void onNext(List<RiskPoint> list) {
                        if (pageIndex == 1) {
                            refreshlayout.finishRefresh();
                            adapter.resetData(list);
                            // A short first page means there is nothing more, so load-more ends at
                            // once. For example, 7 rows ends paging after page 1.
                            if (list.size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            adapter.addData(list);
                            if (list.size() < 10) {
                                // The arguments are a 10 ms delay, success, and no more data. For
                                // example, page 3 returning 4 rows appends them and shows the
                                // end-of-list state.
                                refreshlayout.finishLoadMore(10, true, true);
                            } else {
                                // A full page of 10 leaves load-more open for the next page.
                                refreshlayout.finishLoadMore();
                            }
                        }


                    }
                });

    }

}
