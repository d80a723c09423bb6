/*
 * Downloads an APK from the URL passed in the start intent, shows its progress in an ongoing
 * notification, and then opens the package installer on the file. onStartCommand sets apkPath and
 * calls startDownload. startDownload posts the first notification and starts two threads: one runs
 * the Downloader, and the other polls its progress and sends messages to the handler. The handler
 * updates the notification and, at 100, launches the installer and stops the service. onDestroy
 * stops the poller, cancels the downloader and removes the notification.
 */
package cn.telleto.android.digitize.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.FileManagerTool;
import welderex.hub.AppSettings;
import welderex.hub.Logger;
import welderex.hub.StringUtils;
import welderex.hub.DownloadListener;
import welderex.hub.Downloader;

import java.io.File;

public class DictService extends Service implements DownloadListener {
    private static final String TAG = "DictService";
    /**
     * Obtained in onCreate and set to null in onDestroy; startDownload and the handler both post
     * through it.
     */
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private Downloader downloader = null;

    private static final int NOTIFICATION_ID = 17;
    /**
     * Set true by startDownload and cleared in onDestroy; the polling loop checks it, so it ends
     * once the service is destroyed.
     */
    private boolean downloading = false;
    /**
     * Set in onStartCommand before startDownload, so the download thread, the failure callback and
     * the handler all refer to the same file: the base dir plus the fixed name that the download
     * is written under.
     */
    private String apkPath = null;

    /**
     * Intent extra key for the download URL; a missing or empty value makes onStartCommand skip
     * the download.
     */
    public static final String EXTRA_APK_URL = "extra_apk_url";


    /**
     * Runs on the caller's thread only to build the notification; the network work and the
     * progress polling both run on their own threads.
     */
    private void startDownload(final String url){
        Logger.debug(TAG, "downLoad_Dict()");

        downloading = true;
        notification = new Notification(R.drawable.app_icon_new, getString(R
                .string.notification_download_start), System.currentTimeMillis());
        notification.icon = R.drawable.app_icon_new;
        // FLAG_NO_CLEAR keeps the user's clear-all from removing the progress notification;
        // onDestroy cancels it by NOTIFICATION_ID.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        RemoteViews rv = new RemoteViews(getApplication().getPackageName(),
                R.layout.dict_download_view);
        notification.contentView = rv;
        // Starts the text at 0 percent, formatted into the progress string resource.
        notification.contentView.setTextViewText(R.id.progressTextView,
                getString(R.string.download_progress_text, 0));
        notificationManager.notify(NOTIFICATION_ID,notification);

        // 开始下载
        downloader = new Downloader();
        // The downloader already exists when both threads start, so each sees the same instance.
        // This thread first deletes any earlier file at apkPath, then downloads to the same dir
        // and name, and reports back through this service's DownloadListener callbacks.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileManagerTool.deletePath(apkPath);
                downloader.download(DictService.this, url,
                        FileManagerTool.getBaseDir(), "hdlg_ryfyrm" + ".apk");
            }
        });
        thread.start();

        // 轮询下载进度并通知handler
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // A message is sent only when progress has grown by more than 2 points since the
                // last sent value, or has reached 100. Example: last sent 10, progress 12 sends
                // nothing; progress 13 sends 13, and lastProgress becomes 13.
                int lastProgress = 0;
                int percentAge = 0;
                do {
                    percentAge = downloader.getProgress();
                    try {
                        // Reads progress about every 200 ms; an interrupt is only logged, and the
                        // loop goes on.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Logger.error(TAG, e);
                    }

                    if (lastProgress + 2 < percentAge || percentAge == 100) {
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = percentAge;
                        // The handler was created with the service on its main thread, so the
                        // notification update runs there and not on this polling thread.
                        handler.sendMessage(message);
                        lastProgress = percentAge;
                    }

                } while (percentAge < 100 && downloading);

            }
        });
        thread.start();
    }


    @Override
    public void onDownloadFailed() {
        // Removes the partial file and stops the service; onDestroy then cancels the downloader
        // and the notification.
        FileManagerTool.deletePath(apkPath);
        stopSelf();
    }

    /**
     * Left empty: completion is handled by the poller seeing progress 100.
     */
    @Override
    public void onDownloadFinished() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Logger.debug(TAG, "onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy()");

        // Lets the polling loop exit after its current pass.
        downloading = false;

        AppSettings appSettings = AppSettings.getInstance();
        // When AppSettings reports the stop flag, the flag is reset and the downloaded file is
        // deleted.
        if (appSettings.isDictStopFlag()) {
            appSettings.setDictStopFlag(false);
            FileManagerTool.deletePath(apkPath);
        }

        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }

        // After these fields are set to null, a progress message still queued would throw inside
        // handleMessage and be logged by its catch.
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager = null;
        notification = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand()");

        // A null intent or an empty URL leaves the service running without starting a download.
        String url = intent != null ? intent.getStringExtra(EXTRA_APK_URL) : null;
        if(StringUtils.isEmpty(url)==false) {
            apkPath = FileManagerTool.getBaseDir() + "hdlg_ryfyrm" + ".apk";
            startDownload(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Code 0 is the only code the poller sends; arg1 holds the percentage.
            if (msg.what == 0) {
                try {
                    // 显示进度值
                    notification.contentView.setTextViewText(R.id.progressTextView,
                            getString(R.string.download_progress_text, msg.arg1));
                    notificationManager.notify(NOTIFICATION_ID, notification);

                    // At 100, opens the file through a file Uri with the APK MIME type.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // Service context. stopSelf then leads to onDestroy, which removes the
                    // notification.
                    if (msg.arg1 == 100) {
                        Intent intentn = new Intent(Intent.ACTION_VIEW);
                        intentn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentn.setDataAndType(Uri.fromFile(new File(apkPath)),
                                "application/vnd.android.package-archive");
                        startActivity(intentn);

                        stopSelf();
                    }
                } catch (Exception e) {
                    // Any failure while updating or launching is logged and not rethrown.
                    Logger.error(TAG,e);
                }
            }
        }

    };
}
