/*
 * Lazily creates one shared CatcherContext under double-checked locking; it holds the application
 * Context, which is null until setAppContext runs, and an enabled flag that starts false.
 */
package com.vivo.contentcatcher.catcher;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Catcher context
 */
public class CatcherContext {

    @SuppressLint("StaticFieldLeak")
    private static volatile CatcherContext instance = null;

    private Context appContext;

    private boolean enabled = false;

    private CatcherContext() {
    }

    public static CatcherContext getInstance() {
        if (instance == null) {
            synchronized (CatcherContext.class) {
                if (instance == null) {
                    instance = new CatcherContext();
                }
            }
        }

        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        // Keeps the application Context, not the given one, so the static instance holds no
        // Activity; a null argument throws NullPointerException.
        this.appContext = appContext.getApplicationContext();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
