/*
 * Each task runs at most one worker thread, created by start and dropped by stop. The worker
 * counts itself stopped once the flag is set or the thread field no longer points to it. It
 * resumes from the temp file's length with a Range request, saves a record, streams the data and
 * renames the file. Every outcome goes out as a numeric status through send.
 */
package welderex.hub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;

/**
 * Download of one package of the CikuDownloadManager queue, into its temp file and, once complete,
 * under its own name; a lesson package is installed after that. A stopped download keeps its temp
 * file and download record, and goes on from there when started again. Every change of state is
 * sent through CikuDownloadManager.sendStatusBroadcast.
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";

    // the download record
    public int downloadType;
    public String packageName;
    public String tempPath;
    public long totalSize;
    public String url;

    private OffLineCiku ciku;
    private DownloadCallback callback;
    /**
     * Volatile because the worker reads both fields without holding the task lock.
     */
    private volatile boolean stopped = false;
    private volatile Thread thread;

    public DownloadTask(OffLineCiku ciku) {
        this.ciku = ciku;
        this.packageName = ciku.package_name;
        this.url = !StringUtils2.isEmpty(ciku.dsdUrl) ? ciku.dsdUrl : ciku.durl;
        // saveRecord stores this value as the record state; state 1 makes
        // DownloadRecords.downloadedBytes measure the temp file.
        this.downloadType = 1;
    }

    /**
     * A task built here has no ciku, so start returns without downloading.
     */
    DownloadTask(DownloadRecord record) {
        this.packageName = record.packageName;
        this.tempPath = record.tempPath;
        this.totalSize = record.totalSize;
        this.url = record.url;
        this.downloadType = record.state;
    }

    public OffLineCiku getCiku() {
        return ciku;
    }

    public void notifyCallback(DownloadCallback callback) {
        if (callback != null) {
            callback.onTaskEnded(this);
        }
    }

    public synchronized void start() {
        if (ciku == null || thread != null) {
            return;
        }
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runDownload();
                } finally {
                    synchronized (DownloadTask.this) {
                        // Clears the field only if it still points to this worker. After stop and
                        // then start, a newer thread may already be stored, and the old worker's
                        // exit must not erase it.
                        if (thread == Thread.currentThread()) {
                            thread = null;
                        }
                    }
                }
            }
        }, TAG);
        thread.start();
    }

    /**
     * Stops the download; the temp file and record stay for a later start.
     */
    public synchronized void stop(boolean isBackground) {
        stopped = true;
        // Dropping the reference keeps the old worker stopped even if start runs again and resets
        // the flag, because isStopped also compares the current thread.
        thread = null;
    }

    private boolean isStopped() {
        return stopped || thread != Thread.currentThread();
    }

    private void send(int stat, int progress, String file) {
        CikuDownloadManager.getInstance().sendStatusBroadcast(stat, progress, 0, file, callback, ciku, this);
    }

    private void runDownload() {
        String finalPath = FileManagerTool.getStoragePath(ciku.package_name, ciku.extension, false);
        if (StringUtils2.isEmpty(tempPath)) {
            // A temp path from the record is used first, then the ciku's own, then a fresh storage
            // path.
            tempPath = StringUtils2.isEmpty(ciku.tempPath)
                    ? FileManagerTool.getStoragePath(ciku.package_name, ciku.extension, true) : ciku.tempPath;
        }
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(finalPath) || StringUtils2.isEmpty(tempPath)) {
            send(6, 0, null);
            return;
        }
        ciku.tempPath = tempPath;
        File temp = new File(tempPath);
        File parent = temp.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bytes already on disk set the starting point. Example: 300 of a known 1200 reports 25.
        long done = temp.exists() ? temp.length() : 0L;
        send(0, totalSize > 0 ? (int) (done * 100L / totalSize) : 0, null);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerHostProvider.route(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 reply carries the whole file, so counting restarts at 0 and the temp file
                // is overwritten, not appended. Any code other than 200 or 206 fails as an
                // IOException.
                done = 0L;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLength();
            // getContentLength gives -1 for an unknown or over-int size. That leaves totalSize at
            // 0, which turns off percent progress and the space and length checks. Example: 1000
            // bytes resumed plus 3000 sent gives 4000.
            totalSize = length > 0 ? done + length : 0L;
            saveRecord();
            // Only the bytes still to come must fit. Status 5 ends the run and keeps the temp file
            // and the record.
            if (totalSize > 0 && FileManagerTool.getAvailableStorage() < totalSize - done) {
                send(5, 0, null);
                return;
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, done > 0);
            int lastProgress = -1;
            try {
                byte[] buffer = new byte[8192];
                int len;
                while (!isStopped() && (len = in.read(buffer)) != -1) {
                    // stop takes the same lock, so once stop returns, the old worker writes no
                    // further bytes.
                    synchronized (this) {
                        if (isStopped()) {
                            break;
                        }
                        out.write(buffer, 0, len);
                    }
                    done += len;
                    int progress = totalSize > 0 ? (int) (done * 100L / totalSize) : 0;
                    // A report goes out only when the whole percent changes, so one run sends at
                    // most 101 progress reports.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        send(2, progress, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            Logger.exception(TAG, e);
            if (!isStopped()) {
                send(4, 0, null);
            }
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (isStopped()) {
            send(7, 0, null);
            return;
        }
        // With a known total, a file of any other length is status 4; with no total, any length is
        // accepted.
        if (totalSize > 0 && done != totalSize) {
            send(4, 0, null);
            return;
        }
        File target = new File(finalPath);
        if (target.exists()) {
            // File.renameTo does not reliably replace an existing file, so any earlier copy is
            // removed first.
            target.delete();
        }
        if (!temp.renameTo(target)) {
            send(6, 0, null);
            return;
        }
        // Once the file is in place, the record and the temp path are dropped, so a new download
        // starts from zero.
        DownloadRecords.remove(ciku.package_name, ciku.package_type);
        ciku.tempPath = null;
        ciku.packagePath = finalPath;
        if (ciku.type == OffLineCiku.TYPE_LESSON) {
            // A lesson package sends 9 before install. If installLesson returns false, it sends 10
            // and skips the final status 1.
            send(9, 100, finalPath);
            if (!CikuDownloadManager.installLesson(ciku.id, finalPath)) {
                send(10, 0, finalPath);
                return;
            }
        }
        send(1, 100, finalPath);
    }

    /**
     * Called once per run, after the response code is accepted, so the record holds the URL, temp
     * path and total as known at that point.
     */
    private void saveRecord() {
        DownloadRecord record = new DownloadRecord();
        record.packageName = ciku.package_name;
        record.packageType = ciku.package_type;
        record.url = url;
        record.tempPath = tempPath;
        record.totalSize = totalSize;
        record.state = downloadType;
        DownloadRecords.save(record);
    }
}
