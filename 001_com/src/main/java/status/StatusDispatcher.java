package status;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of StatusListeners. Fragments register in onViewCreated and unregister in
 * onDestroyView; dispatch tells every valid listener of a status change.
 */
public class StatusDispatcher {
    private static volatile StatusDispatcher sInstance;
    private final List<StatusListener> mListeners = new ArrayList<>();

    private StatusDispatcher() {
    }

    public static StatusDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (StatusDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new StatusDispatcher();
                }
            }
        }
        return sInstance;
    }

    public void register(StatusListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregister(StatusListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void dispatch(boolean isEnter) {
        List<StatusListener> copy;
        synchronized (mListeners) {
            copy = new ArrayList<>(mListeners);
        }
        for (StatusListener listener : copy) {
            if (listener.isValid()) {
                listener.changeStatus(isEnter);
            }
        }
    }
}
