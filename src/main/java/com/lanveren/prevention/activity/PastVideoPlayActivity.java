/*
 * Plays one course passed as a serialized VideoBean "bean" extra in the Aliyun player view and
 * lists the other courses of its training plan. initView stores the course and calls initPlayer
 * then play. initData loads the plan's course list when cpnplainId is set, and tapping a row calls
 * play again, replacing bean. The test button opens TestActivity with the plan id and name, and
 * the player view follows the activity's resume, stop and destroy.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.wonderkiln.camerakit.CameraView;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.CustomResult;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.bean.VideoList;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.Tools;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.gson.GsonUtils;

/**
 * 视频学习：播放课程，列出同一培训计划的课程，学完后进入考试
 */
public class PastVideoPlayActivity extends BaseActivity {
    @BindView(R.id.camera)
    CameraView cameraView;
    @BindView(R.id.aliPlayerContainer)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The course now playing; play replaces it, so the test button uses whichever course was
     * chosen last.
     */
    private VideoBean bean;
    /**
     * Starts as the course name and becomes the plan name once getPlanMv succeeds; passed to
     * TestActivity as the test title.
     */
    private String planName;
    ZZ_RecycleAdapter<VideoBean> adapter;

    @Override
    protected int inflateView() {
        return R.layout.activity_past_video_play;
    }

    @Override
    protected void initView() {
        bean = (VideoBean) getIntent().getSerializableExtra("bean");
        // Precondition: the "bean" extra must be present, since its fields are read straight away.
        planName = bean.kcName;
        initPlayer();
        play(bean);
    }

    /**
     * The camera, the player and the course list, as both players set them up.
     */
    void initPlayer() {
        // 人脸核验关闭时不用摄像头
        cameraView.setVisibility(AppContext.isOpenFaceReg ? View.VISIBLE : View.GONE);
        // Keeps the screen on while playing; the player auto-plays, does not loop and fits the
        // video inside the view keeping its aspect.
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setCirclePlay(false);
        mAliyunVodPlayerView.setControlBarCanShow(true);
        mAliyunVodPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        mAliyunVodPlayerView.setAutoPlay(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZZ_RecycleAdapter<VideoBean>(this, R.layout.item_video) {
            @Override
            public void convert(ViewHolder holder, final VideoBean video) {
                holder.setText(R.id.videoName, video.kcName);
                holder.setText(R.id.videoTime, "时长  " + Tools.getTime(video.kcLong));
                ImageView videoImg = holder.getImage(R.id.videoImg);
                GlideUtil.loadUrlImage(PastVideoPlayActivity.this, video.videoImg, videoImg);
                // Each row plays its course in place without reloading the list.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        play(video);
                    }
                });
            }
        };
        adapter.setEmptyAlert("暂无课程");
        recyclerView.setAdapter(adapter);
    }

    /**
     * A url with "/" is a file played directly; otherwise it is a vid that needs a play auth first.
     */
    void play(VideoBean video) {
        // Stored first so later test clicks refer to this course.
        bean = video;
        titleName.setText(video.kcName);
        timeTv.setText("时长  " + Tools.getTime(video.kcLong));
        mAliyunVodPlayerView.setCoverUri(video.videoImg);
        if (video.url.contains("/")) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(video.url);
            mAliyunVodPlayerView.setLocalSource(urlSource);
            // learnNow is multiplied by 1000 for seekTo, so a stored 90 seeks to 90000.
            mAliyunVodPlayerView.seekTo(video.learnNow * 1000);
        } else {
            playByVid(video);
        }
    }

    private void playByVid(final VideoBean video) {
        // Exchanges the vid for play-auth JSON; with video meta present, the vid and auth go to
        // the player, which resumes at learnNow.
        APIClient.getInstance().getApiService()
                .getVideoAuth(video.url)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(PastVideoPlayActivity.this, e.message);
                    }

                    @Override
                    public void onNext(String aliresponse) {
                        CustomResult result = GsonUtils.fromJson(aliresponse, CustomResult.class);
                        // A reply without video meta is dropped silently: nothing plays and no
                        // toast shows.
                        if (result != null && result.getVideoMeta() != null) {
                            VidAuth vidAuth = new VidAuth();
                            vidAuth.setVid(result.getVideoMeta().getVideoId());
                            vidAuth.setPlayAuth(result.getPlayAuth());
                            mAliyunVodPlayerView.setAuthInfo(vidAuth);
                            mAliyunVodPlayerView.seekTo(video.learnNow * 1000);
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // A course outside any plan skips the list request, leaving the list unloaded.
        if (!TextUtils.isEmpty(bean.cpnplainId)) {
            getPlanMv();
        }
    }

    /**
     * 同一培训计划的课程
     */
    public void getPlanMv() {
        // Sends the plan id with the fixed string arguments "1" and "50"; on success the plan name
        // replaces planName and the list is rebuilt from trainKechengs.
        APIClient.getInstance().getApiService().getPlanMv(bean.cpnplainId, "1", "50")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<VideoList>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<VideoList>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        adapter.reset();
                        UIHelper.toastMessage(PastVideoPlayActivity.this, e.message);
                    }

                    @Override
                    public void onNext(VideoList plan) {
                        planName = plan.tpPlainName;
                        adapter.resetData(plan.trainKechengs);
                    }
                });
    }

    @OnClick({R.id.goToTest})
    public void onClick(View view) {
        // A course without a plan has no test; the toast says this video has no test.
        if (TextUtils.isEmpty(bean.cpnplainId)) {
            UIHelper.toastMessage(this, "该视频没有考试");
            return;
        }
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("planId", bean.cpnplainId);
        intent.putExtra("planName", planName);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player view receives resume, stop and destroy alongside the activity's own
        // lifecycle.
        mAliyunVodPlayerView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAliyunVodPlayerView.onStop();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still intact.
        mAliyunVodPlayerView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void trackingScreen() {

    }
}
