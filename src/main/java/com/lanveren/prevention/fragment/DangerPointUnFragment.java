/*
 * Lists the user's risk points that still await confirmation or were refused, ten per page, with
 * pull-to-refresh and load-more. It follows the same flow as the confirmed list: initListener ties
 * refresh to page 1 and load-more to the next page, getmineDangerno fetches the page named by
 * pageIndex, and the observer replaces or appends rows. Each row carries a badge for its state.
 * The refreshDangerUI bus message reloads the list from page 1.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import io.galvafen.library.ui.extend.BaseBusEvent;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待确认的风险点
 */

public class DangerPointUnFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)SmartRefreshLayout refreshlayout;
    /**
     * Current 1-based page. getmineDangerno reads it to build the request, and the observer reads
     * it to choose between replacing and appending.
     */
    public int pageIndex = 1;
    ZZ_RecycleAdapter<RiskPoint> adapter;
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_undo;
    }

    @Override
    protected void initView() {

        LinearLayoutManager manager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // 状态 0：待确认，2：已拒绝
        adapter =new ZZ_RecycleAdapter<RiskPoint>(getActivity(),R.layout.item_danger_point_un) {
            @Override
            public void convert(ViewHolder holder, final RiskPoint mt) {
                holder.setText(R.id.type,mt.dangerAddr);
                holder.setText(R.id.riskName,mt.wxdescribe);
                holder.setText(R.id.timeTv,"上传时间："+mt.createTime);
                // The badge colour and letter come from the state: 0 gives a yellow 待 and 2 gives
                // a red 拒. Any other value leaves the text view unchanged.
                TextView textView = holder.getTextView(R.id.cuiTv);
                if (mt.state == 0) {
                    textView.setBackgroundResource(R.drawable.zz_shape_voil_yellow_bg);
                    textView.setText("待");
                    textView.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_yellow2));
                }else if(mt.state == 2){
                    textView.setBackgroundResource(R.drawable.zz_shape_voil_red_bg);
                    textView.setText("拒");
                    textView.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_red1));
                }

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen gets isMine and state as well as the id, while the
                        // confirmed list sends only the id.
                        Intent intent =new Intent(getActivity(), DangerPoitInfoActivity.class);
                        intent.putExtra("id", mt.id);
                        intent.putExtra("isMine", mt.ismine);
                        intent.putExtra("state", mt.state);
                        startActivity(intent);
                    }
                });
            }
        };

        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns a full refresh; autoRefresh goes through onRefresh, which sets pageIndex
                // back to 1.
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
                // The page is incremented before the call so the request names the next page;
                // onError undoes this on failure.
                pageIndex++;
                getmineDangerno();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getmineDangerno();
            }
        });

        // Triggers the first page load once the listener is attached.
        refreshlayout.autoRefresh();
    }


    public void getmineDangerno(){
        // Requests page pageIndex with a page size of 10, both as strings. bindToLifecycle ties
        // the subscription to the fragment.
        APIClient.getInstance().getApiService().getmineDangerno(""+pageIndex, "10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<RiskPoint>>())
                .compose(this.<List<RiskPoint>>bindToLifecycle())
                .subscribe(new BaseObserver<List<RiskPoint>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(getActivity(),throwable.message);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // A failed later page keeps the rows shown; the next load-more asks for it again.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        } else {
                            // A failed first page leaves no older rows to keep, so the adapter is
                            // reset.
                            adapter.reset();
                        }
                    }

                    @Override
                    public void onNext(List<RiskPoint> list) {
                        if(pageIndex==1){
                            refreshlayout.finishRefresh();
                            adapter.resetData(list);
                            // Fewer than 10 rows on the first page means the server has no more,
                            // so load-more ends immediately. For example, 3 rows gives a
                            // single-page list.
                            if(list.size()<10){
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }

                        }else{
                            adapter.addData( list);
                            if(list.size()<10){
                                // Finishes after 10 ms as a success with no more data. For
                                // example, page 2 returning 6 rows appends them and stops further
                                // loads.
                                refreshlayout.finishLoadMore(10,true,true);
                            }else {
                                refreshlayout.finishLoadMore();
                            }
                        }


                    }
                });


    }

    @Override
    public void onBusEvent(BaseBusEvent event) {
        super.onBusEvent(event);
        switch (event.msg) {
            case "refreshDangerUI":
                // Reloads from page 1 through onRefresh. DangerFragment switches to this tab on
                // the same message.
                refreshlayout.autoRefresh();
                break;
        }

    }
}
