// Stand-in for Alibaba Cloud HTTPDNS's com.alibaba.sdk.android.httpdns.HttpDnsService (the SDK is not
// served): there is no HTTPDNS server here, so it answers from this machine's own resolution
// (InetAddress), the same the app would get without HTTPDNS.
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpDnsService {

    HttpDnsService() {
    }

    /** Signs requests to the HTTPDNS server; there is none here. */
    public void setAuthCurrentTime(long time) {
    }

    public HTTPDNSResult getHttpDnsResultForHostSync(String host, RequestIpType type) {
        List<String> ips = new ArrayList<String>();
        List<String> ipv6s = new ArrayList<String>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address && type == RequestIpType.v4) {
                    ips.add(address.getHostAddress());
                } else if (address instanceof Inet6Address && type == RequestIpType.v6) {
                    ipv6s.add(address.getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            HttpDnsLog.d("resolve " + host + " failed: " + e.getMessage());
        }
        HTTPDNSResult result = new HTTPDNSResult(host, ips.toArray(new String[0]), ipv6s.toArray(new String[0]));
        HttpDnsLog.d("resolve " + host + " " + type + " ips=" + Arrays.toString(result.getIps())
                + " ipv6s=" + Arrays.toString(result.getIpv6s()));
        return result;
    }
}
