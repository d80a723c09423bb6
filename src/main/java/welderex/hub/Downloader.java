/*
 * Streams one HTTP resource to a file in 8 KB chunks on the calling thread. Other threads can read
 * the percentage through getProgress, or set the flag through cancel to stop the copy. download
 * reports the outcome by its return value and, when a listener is given, through its finished or
 * failed callback. A cancelled or failed transfer deletes the partial file.
 */
package welderex.hub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a folder, reporting the percentage done; the listener hears the end.
 */
public class Downloader {
    private static final String TAG = "Downloader";

    /**
     * Volatile so a thread polling getProgress sees each update. download resets it to 0 at the
     * start.
     */
    private volatile int progress = 0;
    /**
     * The copy loop checks it before each read, so a cancel takes effect after the current chunk
     * is written.
     */
    private volatile boolean cancelled = false;

    public boolean download(DownloadListener listener, String url, String dir, String fileName) {
        progress = 0;
        File target = new File(dir, fileName);
        HttpURLConnection connection = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An address that does not open an HTTP connection fails this cast, and the catch
            // below treats that as a failed download.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status outside 200 to 299 fails here. For example, 404 / 100 = 4, which is not
            // 2.
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server gives no length, and progress then stays at 0 until it
            // jumps to 100.
            long total = connection.getContentLength();
            long done = 0;
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while (!cancelled && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // With total 2000 and done 1000 this gives 50. It is held at 99 so that
                        // 100 appears only after the streams are closed and no cancel came.
                        progress = (int) Math.min(99, done * 100 / total);
                    }
                }
            } finally {
                // Both streams are closed before the cancel check deletes the file or the
                // callbacks run.
                out.close();
                in.close();
            }
            if (cancelled) {
                target.delete();
                if (listener != null) {
                    listener.onDownloadFailed();
                }
                return false;
            }
            progress = 100;
            if (listener != null) {
                listener.onDownloadFinished();
            }
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            target.delete();
            if (listener != null) {
                listener.onDownloadFailed();
            }
            return false;
        } finally {
            // Disconnects on success, cancel and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    public void cancel() {
        cancelled = true;
    }
}
