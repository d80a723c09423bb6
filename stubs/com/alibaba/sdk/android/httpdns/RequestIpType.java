// Stand-in for Alibaba Cloud HTTPDNS's com.alibaba.sdk.android.httpdns.RequestIpType (the SDK is not
// served).
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    v4,
    v6
}
