/*
 * Keeps the service running until five minutes pass with no start command, then stops it. Each
 * onStartCommand calls resetWatchdog. The first call starts a thread that checks every 500 ms how
 * long it has been since lastActivityTime and calls stopSelf once that reaches TIMEOUT_MS; later
 * calls only refresh the timestamp. START_NOT_STICKY means the system does not recreate the
 * service after killing it.
 */
package cn.telleto.android.digitize.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import welderex.hub.Logger;

public class DigitizeSdkService extends Service {
    private static final String TAG = DigitizeSdkService.class.getSimpleName();
    private long lastActivityTime = 0;
    /**
     * 1000 * 60 * 5 = 300000 ms, that is, five minutes.
     */
    private static final long TIMEOUT_MS = 1000 * 60 * 5;
    private Thread watchdogThread = null;

    private void resetWatchdog() {
        if (watchdogThread == null) {
            watchdogThread = new Thread() {
                @Override
                public void run() {
                    while (true) {
                        long curTime = System.currentTimeMillis();
                        long xxxTime = curTime - lastActivityTime;
                        Logger.debug(TAG, "内部线程已运行时间：" + xxxTime + "ms");
                        if (xxxTime >= TIMEOUT_MS) {
                            // 超时，关闭后台服务
                            stopSelf();
                            break;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {

                        }
                    }
                }
            };

            // The timestamp is set before the thread starts. Left at its initial 0, the first
            // check would see an elapsed time of the whole epoch and stop the service at once.
            lastActivityTime = System.currentTimeMillis();
            watchdogThread.start();
        } else {
            lastActivityTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy()");

        // Only drops the reference; the loop itself ends only when it calls stopSelf and breaks.
        watchdogThread = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand()");

        resetWatchdog();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
