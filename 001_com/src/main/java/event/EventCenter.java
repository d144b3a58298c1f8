package event;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that listen for status events (registered in onCreate, removed in onDestroy)
 * and hands each posted event to the valid ones.
 */
public class EventCenter {
    private static volatile EventCenter sInstance;
    private final List<EventObserver> mObservers = new ArrayList<>();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        if (sInstance == null) {
            synchronized (EventCenter.class) {
                if (sInstance == null) {
                    sInstance = new EventCenter();
                }
            }
        }
        return sInstance;
    }

    public void register(EventObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregister(EventObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void post(boolean isSuccess) {
        List<EventObserver> copy;
        synchronized (mObservers) {
            copy = new ArrayList<>(mObservers);
        }
        for (EventObserver observer : copy) {
            if (observer.isValid()) {
                observer.changeStatus(isSuccess);
            }
        }
    }
}
