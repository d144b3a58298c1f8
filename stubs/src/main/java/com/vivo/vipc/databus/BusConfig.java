// Stand-in for the inter-app data bus SDK's BusConfig: holds the application context that the
// bus uses to reach other apps' providers.
package com.vivo.vipc.databus;

import android.content.Context;

public final class BusConfig {
    private static volatile Context sContext;

    private BusConfig() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
