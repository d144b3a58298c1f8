// Stand-in for the HTTP-DNS SDK's com.vivo.httpdns.HttpDnsService: resolves host names with the
// platform resolver (java.net.InetAddress) instead of the vendor's DNS-over-HTTP servers, and
// reports each lookup to the collector.
package com.vivo.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HttpDnsService {
    private static volatile BaseCollector collector;
    private static volatile Context appContext;

    private HttpDnsService() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        BaseCollector c = collector;
        if (c != null && appContext != null) {
            c.init(appContext);
        }
    }

    public static void setCollector(BaseCollector c) {
        collector = c;
        if (c != null && appContext != null) {
            c.init(appContext);
        }
    }

    /** The host's addresses, or null when it cannot be resolved. */
    public static String[] getIpsByHostSync(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        try {
            InetAddress[] all = InetAddress.getAllByName(host);
            String[] ips = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                ips[i] = all[i].getHostAddress();
            }
            report("resolve " + host + " -> " + ips.length);
            return ips;
        } catch (UnknownHostException e) {
            report("resolve " + host + " failed");
            return null;
        }
    }

    private static void report(String event) {
        BaseCollector c = collector;
        if (c != null) {
            c.onEvent(event);
        }
    }
}
