// Stand-in for Alibaba Cloud HttpDNS (a DNS service, not rebuilt here): see HttpDnsService.
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
