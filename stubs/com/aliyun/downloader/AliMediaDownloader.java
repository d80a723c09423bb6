// Stand-in for the Aliyun player SDK's com.aliyun.downloader.AliMediaDownloader (the SDK and its native
// downloader are not available): it downloads nothing. prepare() reports, through the error listener
// set, that the downloader is not available.
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;

/**
 * Only the error listener is kept here. The prepared, progress and completion listeners are
 * dropped, so nothing ever reaches them. In the real downloader, a successful prepare() leads to
 * onPrepared with the media's tracks.
 */
public class AliMediaDownloader {

    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnErrorListener onErrorListener;

    AliMediaDownloader() {
    }

    public void setSaveDir(String dir) {
    }

    public void setDownloaderConfig(DownloaderConfig config) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
    }

    public void setOnProgressListener(OnProgressListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void prepare(VidAuth vidAuth) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(new ErrorInfo(-1, "The Aliyun downloader is not available", null));
                }
            }
        });
    }

    public void selectItem(int index) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        onErrorListener = null;
    }

    public void deleteFile() {
    }

    /** The file of a finished download; none here. */
    public String getFilePath() {
        return null;
    }
}
