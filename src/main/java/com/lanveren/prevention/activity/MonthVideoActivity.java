/*
 * Shows a grid of one month's videos that arrive whole in the launching Intent, with no network
 * request. initView reads the VideoList extra, titles the toolbar with its name and feeds its
 * trainKechengs list to an AAComAdapter that draws each VideoBean and opens PastVideoPlayActivity
 * with it on tap. initListener wires the back arrow and a SmartRefreshLayout whose refresh and
 * load-more handlers only close their indicators, since all the data is already in memory.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.bean.VideoList;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.Tools;

import java.util.ArrayList;

public class MonthVideoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.grideView)
    GridView grideView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    AAComAdapter<VideoBean> adapter;
    private VideoList monthVideo;
    private ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected int inflateView() {
        return R.layout.activity_month;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // The Intent must carry a VideoList under "monthVideo"; if it is absent,
        // getSerializableExtra returns null and the next line throws.
        monthVideo = (VideoList) getIntent().getSerializableExtra("monthVideo");
        tvToolTitle.setText(monthVideo.tpPlainName);

        adapter = new AAComAdapter<VideoBean>(this, R.layout.item_video) {
            @Override
            public void convert(AAViewHolder holder, VideoBean video) {

                holder.setText(R.id.videoName, video.kcName);
                // Duration is formatted by Tools.getTime from kcLong; the label prefix is added
                // here, not in the helper.
                holder.setText(R.id.videoTime, "时长  " + Tools.getTime(video.kcLong));

                ImageView image = holder.getImage(R.id.videoImg);
                GlideUtil.loadUrlImage(MonthVideoActivity.this, video.videoImg, image);

                // The tap listener is set again each time convert runs, so it carries the
                // VideoBean of the current binding.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MonthVideoActivity.this, PastVideoPlayActivity.class);
                        // The whole VideoBean goes to the player as the "bean" extra, which needs
                        // VideoBean to be Serializable or Parcelable.
                        intent.putExtra("bean", video);
                        startActivity(intent);
                    }
                });
            }
        };

        // The "点击重试" (tap to retry) action only re-runs the refresh, which here closes the
        // indicator without reloading the list.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        grideView.setAdapter(adapter);
        // 赋值
        adapter.resetData(monthVideo.trainKechengs);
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
                // This handler has no next page to load, so load-more ends at once in its
                // no-more-data state.
                refreshlayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh reloads nothing: it ends the spinner and also marks load-more finished,
                // so pulling up shows the end of the list.
                refresh_layout.finishRefresh();
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        });
        // Starts the refresh animation on open; with the handler above this just settles the
        // layout in its finished state.
        refresh_layout.autoRefresh();
    }
}
