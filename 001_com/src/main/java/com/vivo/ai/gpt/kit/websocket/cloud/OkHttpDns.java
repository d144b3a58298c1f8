/*
 * Resolves a host for OkHttp by expanding it with HostSplitter.getHostNames and resolving each
 * returned name through InetAddress, merging the results in order. If the expansion gives no names
 * or no addresses, or a name throws UnknownHostException, it falls back to OkHttp's system
 * resolver for the original host. Only a failure on a name is logged. One shared instance comes
 * from a lazy holder.
 */
package com.vivo.ai.gpt.kit.websocket.cloud;

import android.content.Context;
import android.util.Log;

import dns.HostSplitter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;
import text.TextBuilder;

public class OkHttpDns implements Dns {

    private static final String TAG = "OkHttpDns";

    /**
     * DNS解析服务
     */
    public static final class Holder {
        /**
         * Built the first time Holder is accessed, so class initialization makes creation lazy and
         * one-time without locks.
         */
        private static final OkHttpDns INSTANCE = new OkHttpDns();

        private Holder() {}
    }

    /**
     * Returns the one shared instance, whatever context is passed.
     */
    public static OkHttpDns getInstance(Context context) {
        return Holder.INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        String[] hostNames = HostSplitter.getHostNames(host);
        try {
            if (hostNames.length > 0) {
                List<InetAddress> addresses = new ArrayList<>();
                for (String hostName : hostNames) {
                    // Results are appended in name order and duplicates are kept. For example, two
                    // names resolving to 2 and 1 addresses give a list of 3, with the first name's
                    // pair first.
                    addresses.addAll(Arrays.asList(InetAddress.getAllByName(hostName)));
                }
                if (!addresses.isEmpty()) {
                    return addresses;
                }
            }
        } catch (UnknownHostException e) {
            // One failing name discards the addresses already gathered for the earlier names, and
            // the system lookup below runs instead.
            Log.e(TAG, TextBuilder.create("OkHttpDns UnknownHostException:").append(e.getMessage()).toString());
        }
        // If this lookup also fails, its UnknownHostException propagates to OkHttp.
        return Dns.SYSTEM.lookup(host);
    }
}
