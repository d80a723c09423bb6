// Stand-in for the Aliyun player SDK's com.aliyun.downloader.DownloaderConfig (the SDK is not served).
package com.aliyun.downloader;

public class DownloaderConfig {

    public int mConnectTimeoutS;
    public long mNetworkTimeoutMs;
}
