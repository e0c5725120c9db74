/*
 * Lists major risk notices ten at a time, with pull-to-refresh and load-more paging driven by
 * pageIndex. onRefresh resets pageIndex to 1 and onLoadMore increments it, and both then call
 * getgonggaolanlist, which requests that page with a page size of "10". onNext replaces the list
 * for page 1 and appends to it for later pages. A page shorter than 10 rows marks the end, so the
 * footer stops asking for more. Tapping a row opens RiskNoticeInfoActivity with the notice id in
 * the extra "id".
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.RiskNoticeInfoActivity;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.MajorRiskBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MajorRiskFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * A 1-based page number shared by both listeners and the response handlers; it never drops
     * below 1 because onError only decrements it when it is above 1.
     */
    public int pageIndex=1;
    ZZ_RecycleAdapter<MajorRiskBean> adapter;
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ZZ_RecycleAdapter<MajorRiskBean>(getActivity(),R.layout.item_major_risk) {
            @Override
            public void convert(ViewHolder holder, final MajorRiskBean risk) {
                ImageView riskImg = holder.getImage(R.id.riskImg);
                // The notice image comes from plainLogs, and img_default is the fallback image.
                GlideUtil.loadUrlImage(getActivity(),risk.plainLogs,riskImg,R.mipmap.img_default);
                holder.setText(R.id.type,risk.region);
                holder.setText(R.id.timeTv,risk.updateTime);

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),RiskNoticeInfoActivity.class);
                        intent.putExtra("id",risk.id);
                        startActivity(intent);
                    }
                });
            }

        };

        // Retry starts a refresh, which resets paging to page 1.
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
    protected void initData() {

    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A failed page is rolled back in onError, so the next load-more asks for it again.
                pageIndex++;
                getgonggaolanlist();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex=1;
                getgonggaolanlist();
            }
        });
        // Fires onRefresh, so the first load is always page 1.
        refreshlayout.autoRefresh();
    }

    public void getgonggaolanlist(){
        // The page number is sent as a string, so page 3 is sent as "3", with "10" as the page
        // size.
        APIClient.getInstance().getApiService().getgonggaolanlist(""+pageIndex,"10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<MajorRiskBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<MajorRiskBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(getActivity(),responseThrowable.message);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // A failed later page keeps the rows shown; only a failed refresh clears the list.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        } else {
                            adapter.reset();
                        }
                    }
                    @Override
                    public void onNext(List<MajorRiskBean> list) {
                        // Page 1 replaces any existing rows, so a refresh never duplicates items.
                        if (pageIndex==1) {
                            refreshlayout.finishRefresh();
                            adapter.resetData(list);
                            // For example, 7 rows ends paging. Exactly 10 rows allows one more
                            // load-more; if that page is empty, its 0 rows then end paging.
                            if (list.size()<10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        }else {
                            // Later pages are appended below the rows already shown.
                            adapter.addData(list);
                            if (list.size()<10) {
                                // SmartRefreshLayout's finishLoadMore(delayed, success,
                                // noMoreData) closes the footer after 10 ms as a success and marks
                                // that no more data remains.
                                refreshlayout.finishLoadMore(10,true,true);
                            }else {
                                refreshlayout.finishLoadMore();
                            }
                        }
                    }
                });

    }

}
