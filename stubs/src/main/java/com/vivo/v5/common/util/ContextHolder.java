// Stand-in for the V5 web kernel's ContextHolder: keeps the application context the kernel uses.
package com.vivo.v5.common.util;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context sContext;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
