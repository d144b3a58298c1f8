/* Stand-in for the network SDK's okhttp3 OkHttpClient: makes Calls for Requests. All clients share
   one served okhttp3.OkHttpClient, so they share its connection pool and dispatcher. */
package com.vivo.network.okhttp3;

public class OkHttpClient {
    private static final okhttp3.OkHttpClient SHARED = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(SHARED.newCall(request.delegate), request);
    }
}
