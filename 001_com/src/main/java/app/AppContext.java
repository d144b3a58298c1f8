package app;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The application start sets it
 * (StitcherHelper.init) before any component runs; get, getInstance, getContext and getAppContext
 * all give the same context.
 */
public final class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context sContext;

    private AppContext() {
    }

    /** Keeps the application context of the given context. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context get() {
        return sContext;
    }

    public static Context getInstance() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
