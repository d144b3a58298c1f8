/*
 * Resolves host names for OkHttp through DnsResolver and turns each returned IP string into
 * InetAddress objects. If the resolver returns nothing, parsing fails or no address results, the
 * system DNS resolves the name instead. A single instance is created lazily inside the Holder
 * class and returned by getInstance.
 */
package com.vivo.ai.gpt.kit.websocket;

import android.content.Context;
import android.util.Log;

import dns.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import text.StringBuilders;

public class OkHttpDns implements Dns {

    private static final String TAG = "OkHttpDns";

    public static OkHttpDns getInstance(Context context) {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        private static final OkHttpDns INSTANCE = new OkHttpDns();

        private Holder() {}
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String[] ips = DnsResolver.resolve(hostname);
        for (String ip : ips) {
            Log.e(TAG, "OkHttpDns UnknownHostException:" + ip);
        }
        if (ips.length > 0) {
            try {
                List<InetAddress> addresses = new ArrayList<>();
                for (String ip : ips) {
                    // getAllByName on an IP literal parses the text into an address without a
                    // network lookup.
                    addresses.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
                }
                if (!addresses.isEmpty()) {
                    return addresses;
                }
            } catch (UnknownHostException e) {
                // One unparsable entry drops every address gathered so far, and the lookup goes to
                // the system DNS below.
                Log.e(TAG, StringBuilders.of("OkHttpDns UnknownHostException:").append(e.getMessage()).toString());
            }
        }
        //未解析到可用IP时回退到系统DNS
        return Dns.SYSTEM.lookup(hostname);
    }

}
