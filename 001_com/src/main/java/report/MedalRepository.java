package report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.AppContext;

/**
 * Tells whether the AI engine that produces recommended memories is on this device, for the
 * request that needs it.
 */
public final class MedalRepository {
    private static final String AIE_PACKAGE = "com.vivo.aiengine";

    private final Runnable request;

    private MedalRepository(Runnable request) {
        this.request = request;
    }

    public static MedalRepository of(Runnable request) {
        return new MedalRepository(request);
    }

    /** True when the engine's app is installed and enabled. */
    public boolean isAvailable() {
        Context context = AppContext.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(AIE_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
