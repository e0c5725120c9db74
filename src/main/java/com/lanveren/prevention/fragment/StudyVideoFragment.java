/*
 * Shows a paged grid of study videos with pull-to-refresh and load-more, fetching twelve per page
 * from the API service. The refresh layout's listener sets the shared page counter and calls
 * getTrainsafeMVs. Its observer then replaces or appends the adapter's data and tells the layout
 * whether more pages remain. Tapping a video either opens the player directly or, when face
 * recognition is switched on in AppContext, requires the logged-in user to have a head image and
 * then starts the recognition screen for a result.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;

import com.arcsoft.arcfacedemo.activity.RegisterAndRecognizeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.PastVideoPlayActivity;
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

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;
import io.galvafen.library.util.StringUtils;

import java.util.List;

public class StudyVideoFragment extends BaseFragment {
    @BindView(R.id.childGrid)
    GridView zzGridView;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;

    AAComAdapter<VideoBean> adapter;
    /**
     * One-based page number shared by the refresh listener and the response callbacks, which
     * compare it to 1 to choose between replacing and appending.
     */
    int page = 1;
    /**
     * Rows requested per page; a response shorter than this is taken as the last page.
     */
    int pageSize = 12;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_study_video;
    }

    @Override
    protected void initView() {
        //列表视图适配器
        adapter = new AAComAdapter<VideoBean>(getActivity(), R.layout.item_video) {
            @Override
            public void convert(AAViewHolder holder, VideoBean item) {
                holder.setText(R.id.videoName, item.kcName);

                holder.setText(R.id.videoTime, "时长  " + Tools.getTime(item.kcLong));
                ImageView imageView = holder.getImage(R.id.videoImg);
                GlideUtil.loadUrlImage(getActivity(), item.videoImg, imageView);

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request code 66 is used only on the face-recognition path, the one
                        // path started for a result.
                        startPastVideoPlayActivity(PastVideoPlayActivity.class, 66, item);

                    }
                });
            }
        };
        //绑定重试按钮，即列表为空时出现的按钮
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying goes through the layout's own refresh, so onRefresh resets the page to
                // 1 rather than this handler.
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        zzGridView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        //下拉刷新上拉加载
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and rolled back on error, so a failed
                // load-more asks for that page again on the next attempt.
                page++;
                getTrainsafeMVs();
            }

            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getTrainsafeMVs();
            }

        });
        // Fires onRefresh once on setup, so the first page loads without the user pulling; its
        // callbacks use the adapter built in initView.
        refresh_layout.autoRefresh();
    }

    /**
     * 获取列表数据
     */
    public void getTrainsafeMVs() {
        // Page and size are sent as strings, while the callbacks read page when the response
        // arrives, so they see its value at that moment.
        APIClient.getInstance().getApiService().getTrainsafeMVs(page+"", pageSize+"")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // page above 1 means a load-more failed; page 1 means a refresh failed,
                        // and only that case resets the adapter.
                        if (page > 1) {
                            // A failed later page keeps the videos shown; the next load-more
                            // asks for it again.
                            page -= 1;
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishRefresh();
                            adapter.reset();
                        }
                        UIHelper.toastMessage(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(final List<VideoBean> data) {
                        // Example: a refresh returning 7 videos replaces the list and, since 7 <
                        // 12, turns off load-more. Exactly 12 leaves load-more on even if no 13th
                        // video exists; the next page then comes back short or empty and ends
                        // paging.
                        if (page == 1) {
                            refresh_layout.finishRefresh();
                            adapter.resetData(data);
                            if (data.size() < pageSize) {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            adapter.addData(data);
                            if (data.size() < pageSize) {
                                // The arguments are a 10 ms delay, success and no-more-data, so a
                                // short later page, for example 5 of 12, ends the paging.
                                refresh_layout.finishLoadMore(10, true, true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                        }
                    }

                });
    }

    private void startPastVideoPlayActivity(Class targetActivity, int requestCode, VideoBean video) {
        // With face recognition on, targetActivity is not used and the video bean goes to the
        // recognition screen instead.
        if (AppContext.isOpenFaceReg) {
            if (hasHeaderImg()) {
                Intent intent = new Intent(getActivity(), RegisterAndRecognizeActivity.class);
                intent.putExtra("bean", video);
                startActivityForResult(intent, requestCode);
            } else {
                UIHelper.toastMessage(getActivity(), "还没有录入人像，请先完善用户头像信息！");
            }
        } else {
            Intent intent = new Intent(getActivity(), targetActivity);
            intent.putExtra("bean", video);
            startActivity(intent);
        }
    }

    private boolean hasHeaderImg() {
        // True only when the logged-in user's head image path is non-empty.
        return StringUtils.isNotEmpty(AppContext.getInstance().getLoginUser().map.headImg);
    }

    @Override
    protected void initData() {
    }

}
