package providercall;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers that parts of the app register, by action name, for the data provider's
 * {@link CallActions#HANDLE_METHOD} calls. The call's arg names the action.
 */
public final class CallHandler {

    /** Answers one provider call. */
    public interface Action {
        Bundle handle(String method, String arg, Bundle extras);
    }

    private static final Map<String, Action> ACTIONS = new ConcurrentHashMap<>();

    private CallHandler() {
    }

    public static void register(String action, Action handler) {
        if (action != null && handler != null) {
            ACTIONS.put(action, handler);
        }
    }

    public static void unregister(String action) {
        if (action != null) {
            ACTIONS.remove(action);
        }
    }

    /** The answer of the handler registered for arg, or null when there is none. */
    public static Bundle handle(String method, String arg, Bundle extras) {
        if (arg == null) {
            return null;
        }
        Action handler = ACTIONS.get(arg);
        return handler == null ? null : handler.handle(method, arg, extras);
    }
}
