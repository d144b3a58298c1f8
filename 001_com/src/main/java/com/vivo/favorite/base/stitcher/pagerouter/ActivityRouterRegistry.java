package com.vivo.favorite.base.stitcher.pagerouter;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Routes page requests ({@link ActivityPage} subclasses) to the module that opens them. A module
 * registers its page consumer in its component's onCreateDelay; the first consumer of a page type
 * wins.
 */
public final class ActivityRouterRegistry {
    final HashMap<Class<?>, Method> pageListeners = new HashMap<>();
    final HashMap<Class<?>, Object> pageListenerRefs = new HashMap<>();

    public synchronized void register(Object pageConsumer) {
        HashMap<Class<?>, Method> listeners = new HashMap<>();
        HashMap<Class<?>, Object> refs = new HashMap<>();
        PageResolveHelper.resolvePageConsumer(pageConsumer, listeners, refs);
        for (Class<?> page : listeners.keySet()) {
            if (!pageListeners.containsKey(page)) {
                pageListeners.put(page, listeners.get(page));
                pageListenerRefs.put(page, refs.get(page));
            }
        }
    }

    public synchronized void unregister(Object pageConsumer) {
        pageListeners.keySet().removeIf(page -> pageListenerRefs.get(page) == pageConsumer);
        pageListenerRefs.values().removeIf(ref -> ref == pageConsumer);
    }

    /**
     * Hands the page to its consumer. False when no module consumes this page type or the
     * consumer failed.
     */
    public boolean route(ActivityPage page) {
        Method method;
        Object ref;
        synchronized (this) {
            method = pageListeners.get(page.getClass());
            ref = pageListenerRefs.get(page.getClass());
        }
        if (method == null || ref == null) {
            return false;
        }
        try {
            method.invoke(ref, page);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
