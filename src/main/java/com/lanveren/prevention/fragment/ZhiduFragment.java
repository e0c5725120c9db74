/*
 * Shows a paged list of ZhiduBean rows fetched with getzhidu, 10 per page. Refresh sets pageIndex
 * to 1 and load-more raises it, and both then call getZhiduList; the first page is loaded by the
 * autoRefresh at the end of initListener. In onNext, page 1 replaces the adapter's data and later
 * pages are appended. A page shorter than 10 rows marks that there is no more data. Tapping a row
 * opens ZhiDuInfoActivity with the bean's id.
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
import com.lanveren.prevention.activity.ZhiDuInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.ZhiduBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.StringUtil;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ZhiduFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;

    ZZ_RecycleAdapter<ZhiduBean> adapter;

    /**
     * One-based page number. onError never lowers it, so after a failed page 3 the next load-more
     * requests page 4.
     */
    public int pageIndex = 1;
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new ZZ_RecycleAdapter<ZhiduBean>(getActivity(), R.layout.item_zhidu) {
            @Override
            public void convert(ViewHolder holder, final ZhiduBean bean) {
                holder.setText(R.id.type, bean.name);
                // riskName is set only when fileUrl is non-null, using the text that
                // StringUtil.deleteHtml returns; otherwise setText is skipped for that view.
                if (bean.fileUrl != null) {
                    holder.setText(R.id.riskName, StringUtil.deleteHtml(bean.fileUrl));
                }
                holder.setText(R.id.timeTv, bean.uploadTime);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ZhiDuInfoActivity.class);
                        intent.putExtra("id", bean.id);
                        startActivity(intent);
                    }
                });
            }

        };
        // Retry calls autoRefresh, which goes through onRefresh and restarts at page 1.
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
                getZhiduList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getZhiduList();
            }
        });
        // Starts the first load: onRefresh sets pageIndex to 1 and calls getZhiduList.
        refreshlayout.autoRefresh();
    }


    public void getZhiduList() {
        // The page number and page size are sent as strings; the subscription is bound to the
        // fragment's lifecycle.
        APIClient.getInstance().getApiService().getzhidu(pageIndex + "", 10 + "")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<ZhiduBean>>())
                .compose(this.<List<ZhiduBean>>bindToLifecycle())
                .subscribe(new BaseObserver<List<ZhiduBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(getActivity(), e.message);
                        // Both finish calls run whichever page failed, so the header and footer
                        // spinners both stop. The adapter is reset even when only a later page
                        // failed.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        adapter.reset();
                    }

                    @Override
                    public void onNext(List<ZhiduBean> results) {
                        // For example, a refresh that returns 3 rows replaces the list and, since
                        // 3 < 10, the footer switches to no more data. 10 rows leave load-more
                        // available.
                        if (pageIndex == 1) {
                            refreshlayout.finishRefresh();
                            adapter.resetData(results);
                            if (results.size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(results);
                            if (results.size() < 10) {
                                // Appends the rows, then finishes load-more after a 10 ms delay,
                                // marked successful with no more data, so further load-more stops.
                                refreshlayout.finishLoadMore(10, true, true);
                            } else {
                                refreshlayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        // Reuses the task list layout, which must contain the recyclerView and mRefreshlayout ids
        // bound above.
        return R.layout.fragment_task_undo;
    }
}
