package aie;

import android.text.TextUtils;

/**
 * What the memory page asks of the AI engine while it is shown.
 */
public final class AieManager {
    private static final AieManager INSTANCE = new AieManager();

    private AieManager() {
    }

    public static AieManager getInstance() {
        return INSTANCE;
    }

    /** The id of the engine's running memory session, or null when the engine runs none. */
    public String isRunning() {
        boolean[] status = {true};
        String sessionId = AieSessionClient.getInstance().getSessionId(status);
        return status[0] || TextUtils.isEmpty(sessionId) ? null : sessionId;
    }
}
