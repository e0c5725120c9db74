/*
 * Loads the control and governance plan rows for the record whose id arrives in the starting
 * Intent, and shows them in a pull-to-refresh RecyclerView. initListener sets the refresh listener
 * and then calls autoRefresh. The first load, every pull and every retry tap therefore all go
 * through getPlanDetail. Its result replaces the adapter's data in one go, after which load-more
 * is closed as having no more data. Tapping a row opens GovernanceItemInfoActivity with that row's
 * PlanBean.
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
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.List;

public class GovernanceInfoActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView toolBarRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    private String id;
    ZZ_RecycleAdapter<PlanBean> adapter;
    private int clickPosition;


    @Override
    protected int inflateView() {
        return R.layout.activity_task_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("管控治理任务");
        // getStringExtra returns null when the caller put no "id" extra, and getPlanDetail then
        // sends that null as it is.
        id = getIntent().getStringExtra("id");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // convert fills one row: the three category texts and grate go straight into their
        // TextViews, and discoverState decides the label on discoverStateTv.
        adapter = new ZZ_RecycleAdapter<PlanBean>(this,R.layout.item_task_info){
            @Override
            public void convert(ZZ_RecycleAdapter.ViewHolder holder, PlanBean bean) {
                holder.setText(R.id.infoName,bean.catA);
                holder.setText(R.id.riskType,bean.catB);
                holder.setText(R.id.infoContent,bean.catC);
                holder.setText(R.id.state,bean.grate);
                // Code "1" shows the not-present label and "2" the present label; any other value
                // hides the label with GONE so it takes no space. discoverState must not be null,
                // since a switch on a null String throws NullPointerException.
                switch (bean.discoverState){
                    case "1":
                        holder.setVisiable(R.id.discoverStateTv,View.VISIBLE);
                        holder.setText(R.id.discoverStateTv,"不存在");
                        break;
                    case "2":
                        holder.setVisiable(R.id.discoverStateTv,View.VISIBLE);
                        holder.setText(R.id.discoverStateTv,"存在");
                        break;
                    default:
                        holder.setVisiable(R.id.discoverStateTv,View.GONE);
                        break;
                }

               // The position is captured when the row is bound, and copied into clickPosition
               // only when the row is tapped.
               final int position = holder.getPosition();
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPosition=position;
                        Intent intent=new Intent(GovernanceInfoActivity.this, GovernanceItemInfoActivity.class);
                        // The receiving screen reads the bean back under the same "PlanBean" key
                        // with getSerializableExtra.
                        intent.putExtra("PlanBean",bean);
                        startActivity(intent);
                    }
                });

            }
        };

        // The retry action reruns the same load as a pull, because autoRefresh ends in onRefresh
        // and so in getPlanDetail.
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
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });		refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getPlanDetail();
            }
            // Load-more does nothing here; onNext closes it with finishLoadMoreWithNoMoreData
            // because the whole list comes in one response.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }
        });
        // The listener must already be set at this point, otherwise the automatic refresh would
        // reach no onRefresh and nothing would load.
        refresh_layout.autoRefresh();

    }

    @Override
    protected void initData() {

    }




    public void getPlanDetail() {
        // Applies the scheduler, error and lifecycle transformers in that order, then subscribes
        // with a BaseObserver whose two overrides below both end the refresh.
        APIClient.getInstance().getApiService()
                .getPlanDetailB(id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<PlanBean>>(this) {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(GovernanceInfoActivity.this, e.message);
                        // On failure the spinner is stopped too, load-more is switched off and the
                        // adapter is reset; a tap on the retry action set up in initView starts a
                        // new refresh.
                        refresh_layout.finishRefresh();
                        refresh_layout.setEnableLoadMore(false);
                        adapter.reset();
                    }

                    @Override
                    public void onNext(List<PlanBean> plans) {
                        refresh_layout.finishRefresh();
                        // Each successful load hands the full list to resetData; this screen
                        // appends nothing itself, and paging is closed right after.
                        adapter.resetData(plans);
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                });
    }

    @Override
    protected void trackingScreen() {

    }

}
