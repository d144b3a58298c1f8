/* Stand-in for the network SDK's okhttp3 Response: the answer to a Call. It hands on to the served
   okhttp3.Response; the body is OkHttp's own ResponseBody. */
package com.vivo.network.okhttp3;

import java.io.Closeable;

import okhttp3.ResponseBody;

public final class Response implements Closeable {
    private final okhttp3.Response delegate;

    Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    public int code() {
        return delegate.code();
    }

    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    /** The SDK's short name for isSuccessful: a code from 200 to 299. */
    public boolean X() {
        return delegate.isSuccessful();
    }

    public String message() {
        return delegate.message();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    public ResponseBody body() {
        return delegate.body();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
