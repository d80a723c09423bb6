package welderex.hub;

/**
 * Told when a download task has ended (finished, failed or not installed).
 */
public interface DownloadCallback {
    /**
     * Receives the task itself, so its ciku and paths can be read.
     */
    void onTaskEnded(DownloadTask task);
}
