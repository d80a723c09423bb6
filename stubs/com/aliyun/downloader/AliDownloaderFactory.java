// Stand-in for the Aliyun player SDK's com.aliyun.downloader.AliDownloaderFactory (the SDK is not
// served).
package com.aliyun.downloader;

import android.content.Context;

public class AliDownloaderFactory {

    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }

    /** Deletes a finished download; the stand-in downloader never finishes one, so there is none. */
    public static int deleteFile(String saveDir, String vid, String format, int index) {
        return 0;
    }
}
