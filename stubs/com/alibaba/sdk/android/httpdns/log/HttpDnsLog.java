// Stand-in for Alibaba Cloud HTTPDNS's com.alibaba.sdk.android.httpdns.log.HttpDnsLog (the SDK is not
// served).
package com.alibaba.sdk.android.httpdns.log;

import com.alibaba.sdk.android.httpdns.ILogger;

public class HttpDnsLog {

    private static boolean enabled;
    private static ILogger logger;

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void setLogger(ILogger l) {
        logger = l;
    }

    public static void d(String msg) {
        ILogger l = logger;
        if (enabled && l != null) {
            l.log(msg);
        }
    }
}
