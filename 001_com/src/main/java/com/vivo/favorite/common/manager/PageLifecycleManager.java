package com.vivo.favorite.common.manager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pages (activities or fragments) alive right now, in the order they were created. A page
 * adds itself when it is created and removes itself when it is destroyed; pages that went away
 * without removing themselves are dropped as they are found.
 */
public final class PageLifecycleManager {
    private static final PageLifecycleManager INSTANCE = new PageLifecycleManager();

    private final List<WeakReference<Object>> pages = new ArrayList<>();

    private PageLifecycleManager() {
    }

    public static PageLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object page) {
        if (page != null && !contains(page)) {
            pages.add(new WeakReference<>(page));
        }
    }

    public synchronized void remove(Object page) {
        Iterator<WeakReference<Object>> iterator = pages.iterator();
        while (iterator.hasNext()) {
            Object alive = iterator.next().get();
            if (alive == null || alive == page) {
                iterator.remove();
            }
        }
    }

    public synchronized boolean contains(Object page) {
        for (WeakReference<Object> reference : pages) {
            if (reference.get() == page) {
                return true;
            }
        }
        return false;
    }
}
