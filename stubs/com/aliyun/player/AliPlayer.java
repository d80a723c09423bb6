// Stand-in for the Aliyun player SDK's com.aliyun.player.AliPlayer (the SDK and its native player are
// not available): it plays nothing. prepare() reports, through the listeners set, that the player
// went to the error state and why; the other controls have nothing to act on.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

/**
 * Only the error and state listeners are kept; the prepared, completion, rendering, info and other
 * listeners are dropped. The scale mode, loop, autoplay, mute and config values are only stored
 * and read back here, where the real player applies them to playback.
 */
public class AliPlayer implements IPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private boolean loop;
    private boolean autoPlay;
    private boolean mute;
    private OnErrorListener onErrorListener;
    private OnStateChangedListener onStateChangedListener;

    AliPlayer() {
    }

    public void setDataSource(VidAuth source) {
    }

    public void setDataSource(UrlSource source) {
    }

    public void prepare() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(error);
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(new ErrorInfo(-1, "The Aliyun player is not available", null));
                }
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        onErrorListener = null;
        onStateChangedListener = null;
    }

    public void seekTo(long position, SeekMode mode) {
    }

    public long getDuration() {
        // Always 0 here, where the real player gives the media's duration in milliseconds once it
        // is prepared.
        return 0;
    }

    public MediaInfo getMediaInfo() {
        // Always null here, where the real player gives the prepared media's info and tracks.
        return null;
    }

    public TrackInfo currentTrack(TrackInfo.Type type) {
        return null;
    }

    public void selectTrack(int index) {
    }

    public void setSurface(Surface surface) {
    }

    public void surfaceChanged() {
    }

    public void snapshot() {
    }

    public void setSpeed(float speed) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener l) {
    }

    public void setOnSnapShotListener(OnSnapShotListener l) {
    }
}
