// Stand-in for Alibaba Cloud HttpDNS (a DNS service, not rebuilt here): it hands on to the
// system resolver (InetAddress) and answers IPv4 addresses; null when the host does not resolve
// or the degradation filter says to use the system DNS instead.
package com.alibaba.sdk.android.httpdns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsService {
    private DegradationFilter filter;

    // Every lookup asks the resolver afresh, so there is nothing to pre-resolve, expire or refresh.
    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
    }

    public void setDegradationFilter(DegradationFilter filter) {
        this.filter = filter;
    }

    /**
     * This blocks on the system resolver, unlike HttpDNS, whose async lookups return at once
     * without waiting for the network.
     */
    public String[] getIpsByHostAsync(String host) {
        if (filter != null && filter.shouldDegradeHttpDNS(host)) {
            return null;
        }
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return ips.isEmpty() ? null : ips.toArray(new String[0]);
    }

    public String getIpByHostAsync(String host) {
        String[] ips = getIpsByHostAsync(host);
        return ips == null ? null : ips[0];
    }
}
