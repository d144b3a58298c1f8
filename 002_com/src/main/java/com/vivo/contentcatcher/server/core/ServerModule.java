package com.vivo.contentcatcher.server.core;

import android.content.Context;

/**
 * A feature that runs inside a server service: the service attaches it when it starts and
 * detaches it when it stops.
 */
public abstract class ServerModule {
    private Context context;
    private boolean attached;

    public void attach(Context context) {
        this.context = context;
        attached = true;
    }

    public void detach() {
        attached = false;
    }

    public Context getContext() {
        return context;
    }

    public boolean isAttached() {
        return attached;
    }
}
