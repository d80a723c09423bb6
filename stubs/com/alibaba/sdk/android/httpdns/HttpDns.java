// Stand-in for Alibaba Cloud HTTPDNS's com.alibaba.sdk.android.httpdns.HttpDns (the SDK is not
// served): one service per account id.
package com.alibaba.sdk.android.httpdns;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {

    private static final Map<String, HttpDnsService> services = new HashMap<String, HttpDnsService>();

    public static synchronized HttpDnsService getService(String accountId) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new HttpDnsService();
            services.put(accountId, service);
        }
        return service;
    }
}
