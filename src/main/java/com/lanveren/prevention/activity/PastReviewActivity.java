/*
 * A screen that lists video plans, each row holding a nested grid of videos; tapping a video opens
 * PastVideoPlayActivity with that VideoBean. The intent extra "from" picks the mode. A value of 1,
 * which is also the default, loads the whole list in one getPlanInterface call with load-more
 * turned off. Any other value pages through getPlanInterfaceByNowBefore. A pull to refresh resets
 * page to 1, and a load-more advances it. Each response either replaces or extends the adapter's
 * data and closes the refresh layout's indicator.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.bean.VideoList;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.Tools;
import com.lanveren.prevention.view.ZZGridView;

import io.galvafen.library.common.UIHelper;

import java.util.List;

public class PastReviewActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    /**
     * Read once in initView; 1 when the extra is absent, and every other value means the paged
     * history mode.
     */
    private int from;

    ZZ_RecycleAdapter<VideoList> adapter;
    /**
     * A 1-based page number shared between the refresh listener and the request callbacks;
     * pageSize is sent with each request and is also the threshold for deciding that no more pages
     * exist.
     */
    int page =1;
    int pageSize =10;
    @Override
    protected int inflateView() {
        return R.layout.activity_past_review;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        from = getIntent().getIntExtra("from",1);
        if(from==1){
            tvToolTitle.setText("当月视频");
        }else {
            tvToolTitle.setText("往期回顾");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Binds one plan row: its name, plus a grid of that plan's videos.
        adapter = new ZZ_RecycleAdapter<VideoList>(this,
                R.layout.item_past_review){

            @Override
            public void convert(ViewHolder holder, VideoList bean) {
                holder.setText(R.id.pastName,bean.tpPlainName);
                ZZGridView childGrid = holder.getView(R.id.childGrid);
                // A new inner adapter is built on every bind, so a recycled row never shows the
                // videos of the plan it held before.
                AAComAdapter<VideoBean>  videoAdapter  = new AAComAdapter<VideoBean>(PastReviewActivity.this,R.layout.item_video) {
                    @Override
                    public void convert(AAViewHolder helper, final VideoBean video) {
                        helper.setText(R.id.videoName, video.kcName);
                        // The duration text is the label followed by Tools.getTime applied to
                        // kcLong.
                        helper.setText(R.id.videoTime, "时长  " + Tools.getTime(video.kcLong));
                        ImageView videoImg = helper.getImage(R.id.videoImg);
                        GlideUtil.loadUrlImage(PastReviewActivity.this, video.videoImg,
                                videoImg);
                        helper.getView(R.id.item)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(PastReviewActivity.this,PastVideoPlayActivity.class);
                                        intent.putExtra("bean",video);
                                        startActivity(intent);
                                    }
                                });
                    }
                };
                childGrid.setAdapter(videoAdapter);
                // trainKechengs must be non-null here; an empty list hides the grid instead of
                // leaving an empty area.
                if(bean.trainKechengs.size()==0){
                    childGrid.setVisibility(View.GONE);
                }else{
                    childGrid.setVisibility(View.VISIBLE);
                    videoAdapter.resetData(bean.trainKechengs);
                }
            }
        };
        // The retry action in the adapter's error view starts a refresh, which goes through
        // onRefresh and so restarts at page 1.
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
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is bumped before the request is made, and the failure path rolls it
                // back.
                page ++;
                getPlanInterfaceByNowBefore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always starts over, and the request it makes depends on the mode.
                page = 1;
                if(from==1){
                    getPlanInterface();
                }else {
                    getPlanInterfaceByNowBefore();
                }

            }
        });

        // The first load comes from this automatic refresh, so initData has nothing left to fetch.
        refresh_layout.autoRefresh();
        if(from==1){
            // Mode 1 has only one request with no paging, so load-more is turned off.
            refresh_layout.setEnableLoadMore(false);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends page and pageSize as strings. The chain applies the scheduler and error transformers
     * and binds to the activity lifecycle before the callbacks run.
     */
    public void getPlanInterfaceByNowBefore() {
        APIClient.getInstance().getApiService()
                .getPlanInterfaceByNowBefore("" + page,"" + pageSize)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoList>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // A page above 1 can only come from load-more, so that indicator is the
                        // one closed; otherwise the refresh indicator is closed.
                        if (page > 1) {
                            // A failed later page is asked for again by the next load-more.
                            page -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                        }
                        UIHelper.toastMessage(PastReviewActivity.this,responseThrowable.message);
                    }

                    @Override
                    public void onNext(List<VideoList> plans) {
                        // Page 1 replaces the list. A short page, for example 7 items when
                        // pageSize is 10, marks the end so load-more stops.
                        if (page == 1) {
                            refresh_layout.finishRefresh();
                            adapter.resetData(plans);
                            if (plans.size() < pageSize) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(plans);
                            if(plans.size()<pageSize){
                                // This SmartRefreshLayout call closes load-more after a 10 ms
                                // delay, reports success and sets the no-more-data state.
                                refresh_layout.finishLoadMore(10,true,true);
                            }else {
                                refresh_layout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Sends no paging parameters, so the whole current list arrives in one response.
     */
    public void getPlanInterface() {
        APIClient.getInstance().getApiService()
                .getPlanInterface()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoList>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        refresh_layout.finishRefresh();
                        UIHelper.toastMessage(PastReviewActivity.this,throwable.message);
                    }

                    @Override
                    public void onNext(List<VideoList> plans) {
                        refresh_layout.finishRefresh();
                        adapter.resetData(plans);
                        // The same short-page check runs here, although load-more is already off
                        // in this mode.
                        if (plans.size() < pageSize) {
                            refresh_layout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });

    }
}
