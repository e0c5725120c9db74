/*
 * Shows a video's description. The VideoBean passed under "bean" supplies the id, and initData
 * fetches the full record through getTrainMV. The bak text of the reply fills contentTv. The back
 * button and the system back both just close the screen.
 */
package com.lanveren.prevention.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.contentTv)
    TextView contentTv;

    /**
     * Read in initView; getTrainMV dereferences it, so the intent must carry "bean" before the
     * request runs.
     */
    private VideoBean video;

    @Override
    protected int inflateView() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        video = (VideoBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initData() {
        getTrainMV();
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.backPress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backPress:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only calls the superclass, so back keeps its default behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Only calls the superclass; playback state is not touched here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Requests the video by video.id. bindToLifecycle disposes the call with the activity, so onNext
     * never touches views after the screen is gone.
     */
    public void getTrainMV() {
        // Failures pass through ErrorTransformer and reach onError as a toast; nothing else on
        // screen changes.
        APIClient.getInstance().getApiService().getTrainsafeMV(video.id).compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<VideoBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<VideoBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(VideoPlayActivity.this, e.message);
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {

                        // Only contentTv is filled from the reply.
                        contentTv.setText(videoBean.bak);

                    }
                });
    }
}
