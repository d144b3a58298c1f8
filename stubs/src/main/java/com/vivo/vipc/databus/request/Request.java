// Stand-in for the inter-app data bus SDK's Request: a call to another app's schema. The call is
// handed to the target package's provider (authority "<package>.vipc") through
// ContentResolver.call, with the schema as method, the body as argument and the action and
// storage as extras; the provider's bundle ("code", "message", "data") becomes the Response.
package com.vivo.vipc.databus.request;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Subscriber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Request {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "databus-call");
        t.setDaemon(true);
        return t;
    });

    private final String packageName;
    private final String schema;
    private String body;
    private int action;
    private String storage;

    private Request(String packageName, String schema) {
        this.packageName = packageName;
        this.schema = schema;
    }

    public static Request obtain(String packageName, String schema) {
        return new Request(packageName, schema);
    }

    public Request body(String body) {
        this.body = body;
        return this;
    }

    public Request action(int action) {
        this.action = action;
        return this;
    }

    public Request storage(String storage) {
        this.storage = storage;
        return this;
    }

    /** Runs the call on the calling thread. */
    public Response call() {
        Context context = BusConfig.getContext();
        if (context == null) {
            return new Response(Response.CODE_NO_CONTEXT, "BusConfig not initialized", null);
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            Bundle extras = new Bundle();
            extras.putInt("action", action);
            extras.putString("storage", storage);
            Uri uri = Uri.parse("content://" + packageName + ".vipc");
            Bundle result = resolver.call(uri, schema, body, extras);
            if (result == null) {
                return new Response(Response.CODE_FAILED, "no answer from " + packageName, null);
            }
            return new Response(result.getInt("code", Response.CODE_FAILED),
                    result.getString("message"), result.getString("data"));
        } catch (IllegalArgumentException e) {
            return new Response(Response.CODE_NO_PROVIDER, "no provider for " + packageName, null);
        } catch (RuntimeException e) {
            return new Response(Response.CODE_FAILED, String.valueOf(e.getMessage()), null);
        }
    }

    /** Runs the call on the bus's worker thread once a subscriber is attached. */
    public AsyncCall asyncCall() {
        return new AsyncCall(this);
    }

    public static class AsyncCall {
        private final Request request;

        AsyncCall(Request request) {
            this.request = request;
        }

        public void onSubscribe(final Subscriber subscriber) {
            EXECUTOR.execute(() -> {
                Response response = request.call();
                if (subscriber != null) {
                    subscriber.onResponse(response);
                }
            });
        }
    }
}
