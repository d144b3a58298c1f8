package config;

import android.content.Context;

/**
 * Settings of the account SDK's server calls, set up once with the app's context.
 */
public final class ApiConfig {
    private static volatile Context sContext;

    private ApiConfig() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
