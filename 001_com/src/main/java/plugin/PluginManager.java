package plugin;

import android.content.Context;

/**
 * Keeps the account SDK's plug-in state for the app's context.
 */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    private volatile Context context;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
