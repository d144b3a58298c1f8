// Stands for the host program's application API that the content-catcher plug-in is written
// against. The host (not in this build) creates the plug-in's ApplicationProxy subclass, gives it
// the application context and calls onCreate(); a start command or test does the same.
package com.vivo.contentcatcher.common;

import android.content.Context;

public abstract class ApplicationProxy {
    private Context context;

    /** Called by the host before onCreate(), with the application context the plug-in runs in. */
    public void attachContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onCreate() {
    }
}
