/*
 * Two callbacks: one for a failed download, one for a finished one.
 */
package welderex.hub;

public interface DownloadListener {
    void onDownloadFailed();

    void onDownloadFinished();
}
