/*
 * Forwards to DownloadRecords by package name and type. get wraps a found record in a
 * DownloadTask, or returns null when none is stored. getDownloadedSize gives 0 when there is no
 * record.
 */
package welderex.hub;

/**
 * The download records of {@link DownloadRecords}, seen as download tasks.
 */
public class DownloadRecordUtil {

    public static DownloadTask get(String packageName, int packageType) {
        DownloadRecord record = DownloadRecords.find(packageName, packageType);
        return record == null ? null : new DownloadTask(record);
    }

    public static void remove(String packageName, int packageType) {
        DownloadRecords.remove(packageName, packageType);
    }

    public static long getDownloadedSize(String packageName, int packageType) {
        return DownloadRecords.downloadedBytes(packageName, packageType);
    }
}
