/*
 * Plays the VideoBean passed in the "bean" argument in an Aliyun player view. An url containing
 * "/" is played directly under a fixed file-server prefix. Any other url is treated as a vid: its
 * play auth is fetched, parsed from JSON and played through VidAuth. Both paths start from
 * learnNow seconds. Progress and completion events go to the host, which onAttach requires to
 * implement IOnMessageClick, and the lifecycle callbacks are forwarded to the player view.
 */
package com.lanveren.prevention.fragment;

import android.content.Context;
import android.util.Log;

import butterknife.BindView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.CustomResult;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.bean.VideoMetaBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;
import io.galvafen.library.util.FileUtils;
import io.galvafen.library.util.gson.GsonUtils;

/**
 * 学习视频--视频详情
 */
public class StudyPlayFragment extends BaseFragment {

    /**
     * Set as a side effect of isVid to the bean's url.
     */
    private String url = "";
    private VideoBean video;
    @BindView(R.id.aliPlayerContainer)
    AliyunVodPlayerView mAliyunVodPlayerView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_study_play;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // The arguments bundle must be present; a missing bundle throws here.
        video = (VideoBean) getArguments().getSerializable("bean");
        initAliPlayer();
        // A null bean leaves the player set up but with nothing to play.
        if (video != null) {
            mAliyunVodPlayerView.setCoverUri("http://files.example/" + video.videoImg);
            if (!isVid()) {
                playVideoByUrl(video);
            } else {
                playKechengVideo(video);
            }
            mAliyunVodPlayerView.mControlView.show();
        }
    }

    private void initAliPlayer() {
        //手动管理屏幕常亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //设置播放缓存路径
        mAliyunVodPlayerView.setPlayingCache(false, FileUtils.getSDRoot() + "/liudi/", 60 * 60, 300);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setCirclePlay(false);
        mAliyunVodPlayerView.setControlBarCanShow(true);
        mAliyunVodPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

        // Progress is forwarded only while media info is available; listener is assigned in
        // onAttach.
        mAliyunVodPlayerView.setOnProgressListener(progress -> {
            if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getCurrentMediaInfo() != null) {
                listener.onProgress(progress, mAliyunVodPlayerView.getCurrentMediaInfo());
            }
        });
        mAliyunVodPlayerView.setOnCompletionListener(() -> {
            Log.e("StudyPlayFragment", "---------setOnCompletionListener----------");
            // On completion, the player's current position is reported, not a fraction.
            listener.onCompletion(mAliyunVodPlayerView.getCurrentPosition());
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            // Autoplay is turned on at resume and off at stop, so coming back to the screen
            // resumes playback.
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
        }
    }

    private IOnMessageClick listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host activity that does not implement IOnMessageClick fails here with a clearer
            // message.
            listener = (IOnMessageClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity必须实现IOnMessageClick接口");
        }
    }


    /**
     * 判断是否有Vid
     * 通过url是否有“/”来判断
     *
     * @return 是否有Vid
     */
    private boolean isVid() {
        // Returns true when there is no "/": "abc123" is taken as a vid, while "video/a.mp4" is
        // played as a URL. A null url throws.
        url = video.url;
        return !url.contains("/");
    }


    /**
     * 根据url播放视频
     *
     * @param video videoBean
     */
    private void playVideoByUrl(VideoBean video) {
        this.video = video;
        String url = "http://files.example/" + video.url;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        PlayerConfig mPlayerConfig = mAliyunVodPlayerView.getPlayerConfig();
        // The delay choice reads the PlayParameter.PLAY_PARAM_URL constant, not the url built
        // above: 100 ms when it starts with "artp", 5000 otherwise.
        mPlayerConfig.mMaxDelayTime = PlayParameter.PLAY_PARAM_URL.startsWith("artp") ? 100 : 5000;
        mAliyunVodPlayerView.setPlayerConfig(mPlayerConfig);
        mAliyunVodPlayerView.setLocalSource(urlSource);
        // An active player is restarted; otherwise playback seeks to the saved point in
        // milliseconds, so learnNow 90 gives 90000.
        if (mAliyunVodPlayerView.isPlaying()) {
            mAliyunVodPlayerView.rePlay();
        } else {
            mAliyunVodPlayerView.seekTo(video.learnNow * 1000);
        }

    }

    /**
     * 通过vid播放视频
     *
     * @param vid       视频id
     * @param playAuth  播放验证
     */
    private void playVideoByVid(String vid, String playAuth) {

        // Starts playback the same way as the URL path once the auth info is set.
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setPlayAuth(playAuth);
        mAliyunVodPlayerView.setAuthInfo(vidAuth);
        if (mAliyunVodPlayerView.isPlaying()) {
            mAliyunVodPlayerView.rePlay();
        } else {
            mAliyunVodPlayerView.seekTo(video.learnNow * 1000);
        }
    }

    public void playKechengVideo(VideoBean video) {
        this.video = video;
        String url = video.url;

        // The request is bound to the fragment lifecycle, so a response that arrives after
        // teardown is not delivered.
        APIClient.getInstance().getApiService()
                .getVideoAuth(url)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(StudyPlayFragment.this.getActivity(), e.message);
                    }


                    @Override
                    public void onNext(String aliresponse) {
                        // Nothing plays if parsing yields null or the result has no video meta;
                        // the raw response is logged in every case.
                        CustomResult result = GsonUtils.fromJson(aliresponse, CustomResult.class);
                        if (result != null) {
                            VideoMetaBean videoMeta = result.getVideoMeta();
                            if (videoMeta != null) {
                                videoMeta.getDuration();
                                String videoId = videoMeta.getVideoId();
                                String playAuth = result.getPlayAuth();
                                playVideoByVid(videoId, playAuth);
                            }

                        }

                        Log.e("playKechengVideo", aliresponse);
                    }
                });

    }

    /**
     * Must be implemented by the host activity; onAttach enforces this.
     */
    public interface IOnMessageClick {
        void onCompletion(int progress);

        void onProgress(int progress, MediaInfo currentMediaInfo);
    }
}
