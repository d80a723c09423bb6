// Stand-in for Alibaba Cloud HTTPDNS's com.alibaba.sdk.android.httpdns.CacheTtlChanger (the SDK is not
// served).
package com.alibaba.sdk.android.httpdns;

public interface CacheTtlChanger {

    int changeCacheTtl(String host, RequestIpType type, int ttl);
}
