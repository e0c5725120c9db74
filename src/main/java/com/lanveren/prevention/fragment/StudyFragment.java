/*
 * Shows three grids of video courses, each filled by its own request on pull-to-refresh, and can
 * gate playback behind a face check. onRefresh fires getTrainsafeMVs, getPlanInterface and
 * getPlanInterfaceByNowBefore, which fill adapter, adapter1 and adapter2, and each calls
 * finishRefresh when it answers. Tapping a video goes through startPastVideoPlayActivity. With
 * face recognition on, it sends the user to RegisterAndRecognizeActivity with request code 66 or
 * 77, and onActivityResult opens the matching player once that activity reports success. The more
 * links open the review list screens.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arcsoft.arcfacedemo.activity.RegisterAndRecognizeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.MorePastReviewActivity;
import com.lanveren.prevention.activity.PastReviewActivity;
import com.lanveren.prevention.activity.PastVideoPlayActivity;
import com.lanveren.prevention.activity.VideoPlayActivity;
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
import io.galvafen.library.ui.extend.BaseFragment;
import io.galvafen.library.util.StringUtils;

import java.util.List;

public class StudyFragment extends BaseFragment {
    @BindView(R.id.childGrid)
    ZZGridView childGrid;
    @BindView(R.id.childGrid1)
    ZZGridView childGrid1;
    @BindView(R.id.childGrid2)
    ZZGridView childGrid2;
    @BindView(R.id.moreOne)
    TextView moreOne;
    @BindView(R.id.moreTwo)
    TextView moreTwo;
    @BindView(R.id.typeName)
    TextView typeName;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refresh_layout;
    /**
     * adapter feeds childGrid, and its videos open in VideoPlayActivity. adapter1 and adapter2
     * feed childGrid1 and childGrid2, and their videos open in PastVideoPlayActivity.
     */
    AAComAdapter<VideoBean> adapter, adapter1, adapter2;

    public String type = "0";
    int pageIndex = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initView() {

        // The three adapters bind the same item_video layout with name, duration from
        // Tools.getTime(kcLong) and thumbnail. They differ only in the player class and request
        // code passed on tap.
        adapter = new AAComAdapter<VideoBean>(getActivity(), R.layout.item_video) {
            @Override
            public void convert(AAViewHolder holder, final VideoBean video) {
                holder.setText(R.id.videoName, video.kcName);
                holder.setText(R.id.videoTime, "时长  " + Tools.getTime(video.kcLong));
                ImageView videoImg = holder.getImage(R.id.videoImg);
                GlideUtil.loadUrlImage(getActivity(), video.videoImg, videoImg);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 66 is the one onActivityResult maps back to
                        // VideoPlayActivity.
                        startPastVideoPlayActivity(VideoPlayActivity.class, 66, video);
                    }
                });

            }
        };
        adapter1 = new AAComAdapter<VideoBean>(getActivity(), R.layout.item_video) {
            @Override
            public void convert(AAViewHolder holder, final VideoBean video) {
                holder.setText(R.id.videoName, video.kcName);
                holder.setText(R.id.videoTime, "时长  " + Tools.getTime(video.kcLong));
                ImageView videoImg = holder.getImage(R.id.videoImg);
                GlideUtil.loadUrlImage(getActivity(), video.videoImg, videoImg);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 77 maps back to PastVideoPlayActivity in onActivityResult.
                        startPastVideoPlayActivity(PastVideoPlayActivity.class, 77, video);
                    }
                });

            }
        };
        adapter2 = new AAComAdapter<VideoBean>(getActivity(), R.layout.item_video) {
            @Override
            public void convert(AAViewHolder holder, final VideoBean video) {
                holder.setText(R.id.videoName, video.kcName);
                holder.setText(R.id.videoTime, "时长  " + Tools.getTime(video.kcLong));
                ImageView videoImg = holder.getImage(R.id.videoImg);
                GlideUtil.loadUrlImage(getActivity(), video.videoImg, videoImg);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startPastVideoPlayActivity(PastVideoPlayActivity.class, 77, video);
                    }
                });

            }
        };
        childGrid.setAdapter(adapter);
        childGrid1.setAdapter(adapter1);
        childGrid2.setAdapter(adapter2);

    }

    /**
     * targetActivity is used only when AppContext.isOpenFaceReg is false. Otherwise requestCode
     * carries the choice of player through the face activity, which must return a "bean" extra for
     * onActivityResult to forward. Without a stored head image the user gets a toast and nothing
     * opens.
     */
    private void startPastVideoPlayActivity(Class targetActivity, int requestCode, VideoBean bean) {
        if (AppContext.isOpenFaceReg) {
            if (hasHeaderImg()) {
                //跳转到录入人像的Activity
                Intent intent = new Intent(getActivity(), RegisterAndRecognizeActivity.class);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, requestCode);
            } else {
                UIHelper.toastMessage(getActivity(), "还没有录入人像，请先完善用户头像信息！");
            }
        } else {
            Intent intent = new Intent(getActivity(), targetActivity);
            intent.putExtra("bean", bean);
            startActivity(intent);
        }
    }

    /**
     * 判断用户是否上传了头像
     */
    private boolean hasHeaderImg() {
        // Assumes getLoginUser() and its map are not null; an empty or missing headImg counts as no
        // portrait.
        return StringUtils.isNotEmpty(AppContext.getInstance().getLoginUser().map.headImg);
    }


    @Override
    protected void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // All three requests start at once, and finishRefresh is also called right away,
                // so the refresh header closes without waiting. Each response's own finishRefresh
                // call comes later.
                pageIndex = 1;
                getTrainsafeMVs();
                getPlanInterface();
                getPlanInterfaceByNowBefore();
                refresh_layout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // autoRefresh triggers onRefresh for the first load. Load-more is then switched off, since
        // onLoadMore does nothing and the three grids are fixed-size previews.
        refresh_layout.autoRefresh();
        refresh_layout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {

    }

    /**
     * moreOne and moreTwo open the same PastReviewActivity, told apart by the "from" extra 1 or 2.
     * moreAn opens MorePastReviewActivity.
     */
    @OnClick({R.id.moreOne, R.id.moreTwo, R.id.moreAn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.moreOne:
                Intent intent = new Intent(getActivity(), PastReviewActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.moreTwo:
                Intent intent1 = new Intent(getActivity(), PastReviewActivity.class);
                intent1.putExtra("from", 2);
                startActivity(intent1);
                break;
            case R.id.moreAn:
                Intent intent2 = new Intent(getActivity(), MorePastReviewActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Fills adapter1 with at most four videos: 7 returned shows the first 4, while 3 returned
     * shows all 3. A null list leaves the grid as it was, and an error resets adapter1.
     */
    public void getPlanInterface() {
        APIClient.getInstance().getApiService().getPlanInterfaceMV()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<Object>())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        refresh_layout.finishRefresh();
                        adapter1.reset();
                        UIHelper.toastMessage(getActivity(), e.message);

                    }

                    @Override
                    public void onNext(List<VideoBean> list) {
                        refresh_layout.finishRefresh();
                        if (list == null) {
                            return;
                        }
                        if (list.size() > 4) {
                            // subList is a view backed by the response list, not a copy.
                            adapter1.resetData(list.subList(0, 4));
                        } else {
                            adapter1.resetData(list);
                        }

                    }
                });
    }

    public void getPlanInterfaceByNowBefore() {
        // Asks for page 1 of size 4 of the earlier plan videos for adapter2. This grid is limited
        // to four by the request, while getPlanInterface trims on the client.
        APIClient.getInstance().getApiService().getPlanInterfaceByNowBeforeMV("1", "4")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<Object>())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        refresh_layout.finishRefresh();
                        adapter2.reset();
                        UIHelper.toastMessage(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(List<VideoBean> list) {
                        refresh_layout.finishRefresh();
                        if (list != null) {
                            adapter2.resetData(list);
                        }


                    }
                });
    }

    public void getTrainsafeMVs() {
        // Asks for page 1 with six training videos for adapter. A null list is ignored and an
        // error resets the grid.
        APIClient.getInstance().getApiService().getTrainsafeMVs("1", "6")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<Object>())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new BaseObserver<List<VideoBean>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        refresh_layout.finishRefresh();
                        adapter.reset();
                        UIHelper.toastMessage(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(List<VideoBean> list) {
                        refresh_layout.finishRefresh();
                        if (list != null) {
                            adapter.resetData(list);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 99 means the face check passed; open the matching player
        if (resultCode == 99) {
            // Records the passed check in the app-wide AppContext.isValidate flag before opening
            // the player.
            AppContext.isValidate = true;
            if (requestCode == 66) {
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                // Forwards the "bean" extra returned by the face activity, so data must be
                // non-null when resultCode is 99. Request codes other than 66 and 77 open nothing.
                intent.putExtra("bean", data.getSerializableExtra("bean"));
                startActivity(intent);
            } else if (requestCode == 77) {
                Intent intent = new Intent(getActivity(), PastVideoPlayActivity.class);
                intent.putExtra("bean", data.getSerializableExtra("bean"));
                startActivity(intent);
            }

        }
    }
}
