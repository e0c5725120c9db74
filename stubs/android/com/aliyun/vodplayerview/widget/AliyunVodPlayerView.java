// Stand-in for the AliPlayer vodplayerview module (not served): the video player view, without a
// decoder or renderer. It keeps the source it is given and "plays" it as media of a fixed nominal
// length (DURATION_MS): while playing it moves the position on every second of main-Looper time,
// reports it to the progress listener and in the control bar, and at the end reports completion
// (or starts again from the beginning with circle play).
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.view.control.ControlView;

import java.util.Locale;

public class AliyunVodPlayerView extends FrameLayout {

    public static final int DURATION_MS = 60 * 1000;
    private static final int TICK_MS = 1000;

    public enum Theme {
        Blue
    }

    public interface OnProgressListener {
        /** The play position in milliseconds. */
        void onProgress(int position);
    }

    public ControlView mControlView;

    private PlayerConfig playerConfig = new PlayerConfig();
    private Object source;
    private String coverUri;
    private Theme theme;
    private IPlayer.ScaleMode scaleMode;
    private boolean autoPlay;
    private boolean circlePlay;
    private boolean playing;
    private boolean completed;
    private int position;
    private OnProgressListener onProgressListener;
    private IPlayer.OnCompletionListener onCompletionListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(DURATION_MS, position + TICK_MS);
            updateControl();
            if (onProgressListener != null) {
                onProgressListener.onProgress(position);
            }
            if (position < DURATION_MS) {
                postDelayed(this, TICK_MS);
            } else if (circlePlay) {
                position = 0;
                postDelayed(this, TICK_MS);
            } else {
                playing = false;
                completed = true;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateControl();
    }

    public void setCoverUri(String uri) {
        // In this stub the cover is only stored and never drawn, unlike the AliPlayer view, which
        // shows the cover image before playback.
        coverUri = uri;
    }

    /** There is no decoder, so nothing is cached; the settings are accepted without effect. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setTheme(Theme theme) {
        // In this stub the theme is stored without effect, unlike the AliPlayer view, which
        // restyles its controls to match.
        this.theme = theme;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setControlBarCanShow(boolean canShow) {
        mControlView.setVisibility(canShow ? VISIBLE : GONE);
    }

    public void setVideoScalingMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig config) {
        // In this stub the config is only kept for getPlayerConfig and applied to no player,
        // unlike AliPlayer, where it sets the player's settings.
        playerConfig = config;
    }

    public void setLocalSource(UrlSource urlSource) {
        prepare(urlSource);
    }

    public void setAuthInfo(VidAuth vidAuth) {
        prepare(vidAuth);
    }

    public MediaInfo getCurrentMediaInfo() {
        return source == null ? null : new MediaInfo(DURATION_MS);
    }

    public int getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void seekTo(int position) {
        this.position = Math.max(0, Math.min(DURATION_MS, position));
        completed = false;
        updateControl();
    }

    public void rePlay() {
        seekTo(0);
        play();
    }

    public void onResume() {
        if (autoPlay && !completed) {
            play();
        }
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        pause();
        source = null;
    }

    private void prepare(Object newSource) {
        pause();
        source = newSource;
        position = 0;
        completed = false;
        updateControl();
        if (autoPlay) {
            play();
        }
    }

    private void play() {
        if (source == null || playing) {
            return;
        }
        playing = true;
        postDelayed(tick, TICK_MS);
    }

    private void pause() {
        playing = false;
        removeCallbacks(tick);
    }

    private void updateControl() {
        mControlView.setText(String.format(Locale.US, "%02d:%02d / %02d:%02d",
                position / 60000, position / 1000 % 60, DURATION_MS / 60000, DURATION_MS / 1000 % 60));
    }
}
