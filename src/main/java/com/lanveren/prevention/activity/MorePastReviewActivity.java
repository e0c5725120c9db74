/*
 * Lists safety videos fetched page by page from the server in a grid with pull-to-refresh and
 * load-more. The refresh layout's callbacks set the shared page counter and call getTrainsafeMVs,
 * whose observer either replaces the adapter data (page 1) or appends to it, and then closes the
 * matching indicator. page is the only state carried between requests, so each callback must leave
 * it matching the last page actually shown. Tapping a video goes through
 * startPastVideoPlayActivity, which sends the user to face recognition first when
 * AppContext.isOpenFaceReg is set.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.arcsoft.arcfacedemo.activity.RegisterAndRecognizeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.Tools;
import com.lanveren.prevention.view.ZZGridView;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;

import java.util.List;

public class MorePastReviewActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.childGrid)
    ZZGridView zzGridView;
    /**
     * page is 1-based; pageSize is also the threshold for spotting the last page, where a short
     * page means no more data.
     */
    int page = 1, pageSize = 10;
    AAComAdapter<VideoBean> adapter;
    /**
     * When from is 1, load-more is turned off right after the first refresh is started.
     */
    private int from;

    @Override
    protected int inflateView() {
        return R.layout.activity_more_past_review;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("安全小视频");

        adapter = new AAComAdapter<VideoBean>(this, R.layout.item_video) {
            @Override
            public void convert(AAViewHolder holder, VideoBean video) {

                holder.setText(R.id.videoName, video.kcName);
                holder.setText(R.id.videoTime, "时长  " + Tools.getTime(video.kcLong));

                ImageView image = holder.getImage(R.id.videoImg);
                GlideUtil.loadUrlImage(MorePastReviewActivity.this, video.videoImg, image);

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 0x42 is the request code, used only on the face-recognition path; the
                        // plain player path starts without a result.
                        startPastVideoPlayActivity(PastVideoPlayActivity.class, 0x42, video);
                    }
                });
            }
        };

        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        zzGridView.setAdapter(adapter);
    }

    @Override
    protected void trackingScreen() {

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
                // page is raised before the request, and lowered again if the request fails.
                page++;
                getTrainsafeMVs();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh always restarts at page 1, so the next onNext replaces the list rather
                // than appending, even after several load-mores.
                page = 1;
                getTrainsafeMVs();
            }
        });
        // autoRefresh fires onRefresh, whose request callbacks use adapter, so initView must have
        // built adapter before this point.
        refresh_layout.autoRefresh();
        if (from == 1) {
            refresh_layout.setEnableLoadMore(false);
        }
    }

    public void getTrainsafeMVs() {
        // Page numbers travel as strings, and page is read both when the request is built and
        // again in the callbacks. bindToLifecycle ties the subscription to the activity so that
        // callbacks stop with it.
        APIClient.getInstance().getApiService().getTrainsafeMVs(page + "", pageSize + "")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<VideoBean>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // Example: page 3 fails, page drops back to 2, and the next load-more
                        // raises it to 3 again.
                        if (page > 1) {
                            // A failed later page keeps the videos shown; the next load-more
                            // asks for it again.
                            page -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            // A failed refresh resets the adapter so it can show its empty or
                            // retry state.
                            adapter.reset();
                        }
                        UIHelper.toastMessage(MorePastReviewActivity.this, responseThrowable.message);
                    }

                    @Override
                    public void onNext(List<VideoBean> videoBeans) {
                        // page 1 covers both the first open and every pull-to-refresh.
                        if (page == 1) {
                            refresh_layout.finishRefresh();
                            adapter.resetData(videoBeans);
                            // Example with pageSize 10: a first page of 7 items ends paging at
                            // once, while exactly 10 leaves load-more on; an empty later page then
                            // ends it.
                            if (videoBeans.size() < pageSize) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(videoBeans);
                            if (videoBeans.size() < pageSize) {
                                // The arguments are a 10 ms delay, success, and no more data, so
                                // the layout stops offering further pages.
                                refresh_layout.finishLoadMore(10, true, true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    private void startPastVideoPlayActivity(Class cls, int code, VideoBean video) {
        // With face recognition on, the user needs a head image on record; without one, a toast
        // asks for it and nothing opens.
        if (AppContext.isOpenFaceReg) {
            if (hasHeaderImg()) {
                // On this path cls is ignored; RegisterAndRecognizeActivity gets the same "bean"
                // extra and is started for a result with code.
                Intent intent = new Intent(this, RegisterAndRecognizeActivity.class);
                intent.putExtra("bean", video);
                startActivityForResult(intent, code);
            } else {
                UIHelper.toastMessage(MorePastReviewActivity.this, "还没有录入人像，请先完善用户头像信息！");
            }
        } else {
            Intent intent = new Intent(this, cls);
            intent.putExtra("bean", video);
            startActivity(intent);
        }
    }

    private boolean hasHeaderImg() {
        // Treats a null or empty headImg as no head image; this assumes getLoginUser() and its map
        // are non-null.
        return StringUtils.isNotEmpty(AppContext.getInstance().getLoginUser().map.headImg);
    }
}
