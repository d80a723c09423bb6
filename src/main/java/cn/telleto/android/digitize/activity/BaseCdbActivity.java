/*
 * Abstract base for screens that need the word database loaded. Every onResume posts a task that
 * starts a CdbLoadThread unless one is already running, and the thread's listener forwards
 * success, error and stop to abstract hooks that subclasses implement. While loading is in
 * progress, each progress report refreshes the audio player's authorization. The cdbLoadThread
 * field is the only guard against starting a second loader, so the success, error and stop
 * callbacks all clear it.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.CdbLoadThread;
import welderex.hub.Logger;

/**
 * 加载词库的基类
 */
public abstract class BaseCdbActivity extends BaseWordActivity {
    private static final String TAG = "BaseCdbActivity";
    /**
     * Non-null only while a load is in progress; startCdbLoad checks it so repeated resumes do not
     * start duplicate loaders.
     */
    private CdbLoadThread cdbLoadThread;//加载词库线程

    /**
     * 开启词库加载线程
     */
    @Override
    protected void onResume() {
        super.onResume();
        scheduleCdbLoad();
    }

    public void scheduleCdbLoad() {
        // Posting with zero delay on a Handler bound to the calling thread's looper defers the
        // start until the current resume work has finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCdbLoad();
            }
        }, 0);
    }

    // 开启词库加载线程
    private void startCdbLoad() {
        if (cdbLoadThread == null) {
            Logger.d(TAG, "加载词库包线程启动");
            cdbLoadThread = new CdbLoadThread();
            cdbLoadThread.setListener(new CdbLoadThread.Listener() {
                @Override
                public void onSuccess() {
                    //加载成功
                    cdbLoadThread = null;
                    onCdbLoadSuccess();
                    cdbLoadThread = null;
                    Logger.d(TAG, "加载词库包线程结束");
                }

                @Override
                public void onLoading() {
                    //loading
                    Logger.d(TAG, "加载词库包线程正在努力做事...");
                    // Each progress report re-applies the current authorization to the audio
                    // player.
                    applyAudioAuthorization();
                }

                @Override
                public void onError() {
                    //加载失败
                    cdbLoadThread = null;
                    onCdbLoadError();
                    Logger.d(TAG, "加载词库包线程异常");
                }

                @Override
                public void onStopped() {
                    //加载停止
                    cdbLoadThread = null;
                    onCdbLoadStopped();
                }
            });
            cdbLoadThread.start();
            Logger.d(TAG, "cdbLoadThread start");
        }
    }

    /**
     * 词库加载成功后执行的逻辑，由子类自己实现
     */
    public abstract void onCdbLoadSuccess();

    /**
     * 词库线程停止由子类完成
     */
    public abstract void onCdbLoadStopped();

    /**
     * 词库加载失败后执行的逻辑由子类自己实现
     */
    public abstract void onCdbLoadError();

    /**
     * 根据鉴权结果设置audioPlayer
     */
    public void applyAudioAuthorization() {
        // The null check covers calls made after onDestroy has cleared the player.
        if (audioPlayer != null) {
            audioPlayer.setAuthorization(isAuthorized());
        }
    }

    @Override
    protected void onDestroy() {
        // dismissLoading checks for null and is called again by the base onDestroy, so calling it
        // twice is harmless.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 词库加载错误弹窗
     */
    private void showCdbError() {
        // Shows a non-cancelable error dialog; its confirm button dismisses the dialog and then
        // runs the onCdbLoadError hook.
        final Dialog errorDialog = new Dialog(this, R.style.MyDialog);
        final View dialog = View.inflate(this, R.layout.dialog_cdb_error, null);
        TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content_text);
        TextView titleText = (TextView) dialog.findViewById(R.id.dialog_title_text);
        errorDialog.setContentView(dialog);
        errorDialog.setCancelable(false);
        titleText.setText(R.string.cdb_load_error_title);
        dialogContent.setText(R.string.cdb_load_error_content);
        dialog.findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorDialog != null && errorDialog.isShowing())
                    errorDialog.dismiss();
                onCdbLoadError();
            }
        });
        errorDialog.show();
    }

}
