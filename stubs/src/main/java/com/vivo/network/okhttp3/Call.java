/* Stand-in for the network SDK's okhttp3 Call: one request, run now (execute) or on OkHttp's
   dispatcher (enqueue). It hands the work on to a served okhttp3.Call. */
package com.vivo.network.okhttp3;

import java.io.IOException;

public final class Call {
    private final okhttp3.Call delegate;
    private final Request request;

    Call(okhttp3.Call delegate, Request request) {
        this.delegate = delegate;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return new Response(delegate.execute());
    }

    public void enqueue(final Callback callback) {
        delegate.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try (Response wrapped = new Response(response)) {
                    callback.onResponse(Call.this, wrapped);
                }
            }
        });
    }

    public void cancel() {
        delegate.cancel();
    }

    public boolean isCanceled() {
        return delegate.isCanceled();
    }
}
