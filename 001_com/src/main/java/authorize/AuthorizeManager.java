package authorize;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens waiting for the save authorization and tells the valid ones whether the user
 * agreed or refused.
 */
public class AuthorizeManager {
    private static volatile AuthorizeManager sInstance;
    private final List<AuthorizeCallback> mCallbacks = new ArrayList<>();

    private AuthorizeManager() {
    }

    public static AuthorizeManager getInstance() {
        if (sInstance == null) {
            synchronized (AuthorizeManager.class) {
                if (sInstance == null) {
                    sInstance = new AuthorizeManager();
                }
            }
        }
        return sInstance;
    }

    public void register(AuthorizeCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void unregister(AuthorizeCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    public void notifyResult(boolean agreed) {
        List<AuthorizeCallback> copy;
        synchronized (mCallbacks) {
            copy = new ArrayList<>(mCallbacks);
        }
        for (AuthorizeCallback callback : copy) {
            if (!callback.isValid()) {
                continue;
            }
            if (agreed) {
                callback.agreeRequest();
            } else {
                callback.refuseRequest();
            }
        }
    }
}
