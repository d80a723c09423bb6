package welderex.hub;

/**
 * Whether a package download of the CikuDownloadManager queue is under way.
 */
public class DownloadState {
    /**
     * Volatile, so a write from one thread is seen by others without a lock.
     */
    public static volatile boolean isDownloading = false;
}
