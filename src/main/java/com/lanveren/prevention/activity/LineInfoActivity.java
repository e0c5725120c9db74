/*
 * Shows the pages of LinePlanBean entries that belong to one line, whose id and two end names come
 * from the Intent. SmartRefreshLayout drives paging: a refresh sets pageIndex to 1 and a load more
 * raises it, then getlineSonlist asks for that page of ten. Its callbacks use pageIndex to decide
 * whether to replace or append rows and when to stop loading more. Tapping a row opens
 * LineInfoDatailActivity with that entry and the line id. The first load is started by autoRefresh
 * in initListener and needs the adapter built in initView.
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
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.LinePlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class LineInfoActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;

    @BindView(R.id.fromWhere)
    TextView fromWhere;
    @BindView(R.id.ariveWhere)
    TextView ariveWhere;

    /**
     * Built in initView; its empty view carries the "no data" text and a retry action.
     */
    ZZ_RecycleAdapter<LinePlanBean> adapter;


    @Override
    protected int inflateView() {
        return R.layout.activity_line_info;
    }

    @Override
    protected void initData() {



    }

    private String lineName1 = "";
    private String lineName2 = "";
    /**
     * Line id from the Intent, used both as the request key and as the "lineId" passed to the
     * detail screen.
     */
    private String id="";
    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        id = getIntent().getStringExtra("id");
        lineName1 = getIntent().getStringExtra("lineName1");
        lineName2 = getIntent().getStringExtra("lineName2");
        tvToolTitle.setText("线路详情");
        fromWhere.setText(lineName1);
        ariveWhere.setText(lineName2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each row shows the entry's line name and remarks, and the whole row opens the details
        // for that entry.
        adapter = new ZZ_RecycleAdapter<LinePlanBean>(this, R.layout.item_line_info_xx) {
            @Override
            public void convert(ViewHolder helper, final LinePlanBean mt) {



                helper.setText(R.id.type, mt.lineMangerLineName);
                helper.setText(R.id.riskName,  mt.remarks);
                View item = helper.getView(R.id.item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LineInfoActivity.this,LineInfoDatailActivity.class);
                        intent.putExtra("linePlanBean",mt);
                        intent.putExtra("lineId",id);
                        startActivity(intent);
                    }
                });



            }



        };
        // Retry goes through autoRefresh, which calls onRefresh and so always restarts at page 1.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshlayout.autoRefresh();
            }

        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }
    /**
     * One-based page number shared by the listener and the callbacks, which read it when the reply
     * arrives to choose between replace and append.
     */
    public int pageIndex = 1;
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // A failed page is rolled back in onError, so the next load more asks for it again.
                pageIndex++;
                getlineSonlist();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageIndex = 1;
                getlineSonlist();
            }
        });
        // Starts the first load; without it the list stays empty until the user pulls.
        refreshlayout.autoRefresh();


    }

    @Override
    protected void trackingScreen() {

    }

    public void getlineSonlist() {


        APIClient.getInstance().getApiService()
                .getlineSonlist(id,pageIndex+"","10")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<LinePlanBean>>())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<List<LinePlanBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(LineInfoActivity.this, responseThrowable.message);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // On error both the refresh and load-more states are ended. A failed later
                        // page keeps the rows shown; the next load more asks for it again.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        } else {
                            // A failed first page empties the list and its page number stays 1.
                            adapter.reset();
                        }

                    }

                    @Override
                    public void onNext(List<LinePlanBean> lists) {
                        // Example: page 1 with 7 rows replaces the list and switches off load
                        // more. Page 1 with exactly 10 rows leaves it on, and an empty page 2 then
                        // ends it.
                        if(pageIndex==1){
                            refreshlayout.finishRefresh();
                            adapter.resetData(lists);
                            if (lists.size() < 10) refreshlayout.finishLoadMoreWithNoMoreData();

                        }else{
                            adapter.addData(lists);
                            if(lists.size()<10){
                                // Ends loading with success and no more data, so further pulls do
                                // not ask for another page.
                                refreshlayout.finishLoadMore(10,true,true);
                            }else{
                                refreshlayout.finishLoadMore();
                            }
                        }

                    }
                });

    }
}
