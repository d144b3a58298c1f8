package bus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pages that are open to app events. A page is held weakly, so one that is gone drops out by
 * itself; registering a page twice keeps it once.
 */
public final class EventHub {
    private static final EventHub DEFAULT = new EventHub();

    private final List<WeakReference<Object>> subscribers = new ArrayList<>();

    private EventHub() {
    }

    public static EventHub getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        Iterator<WeakReference<Object>> iterator = subscribers.iterator();
        while (iterator.hasNext()) {
            Object registered = iterator.next().get();
            if (registered == null) {
                iterator.remove();
            } else if (registered == subscriber) {
                return;
            }
        }
        subscribers.add(new WeakReference<>(subscriber));
    }
}
