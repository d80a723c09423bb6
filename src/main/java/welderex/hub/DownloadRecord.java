package welderex.hub;

/**
 * What is kept of an unfinished package download so that it can go on later. State 1: the bytes
 * so far are those of the temp file; state 0: they are counted in downloadedSize.
 */
public class DownloadRecord {
    public String packageName;
    public int packageType;
    public String url;
    public String tempPath;
    public long totalSize;
    public long downloadedSize;
    /**
     * Copied into DownloadTask.downloadType when a task is built from a record.
     */
    public int state;
}
