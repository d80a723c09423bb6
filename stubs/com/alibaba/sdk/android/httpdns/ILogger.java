// Stand-in for Alibaba Cloud HTTPDNS's com.alibaba.sdk.android.httpdns.ILogger (the SDK is not served).
package com.alibaba.sdk.android.httpdns;

public interface ILogger {

    void log(String msg);
}
