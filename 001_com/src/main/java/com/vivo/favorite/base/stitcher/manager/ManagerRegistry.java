/*
 * Maps string keys to manager objects; both methods lock the registry.
 */
package com.vivo.favorite.base.stitcher.manager;

import java.util.HashMap;

public final class ManagerRegistry {
    final HashMap<String, Object> routerMap = new HashMap<>();


    /**
     * Duplicate keys are ignored silently, so the first object registered for a key stays.
     */
    public synchronized void register(String disp, Object proxy) {
        if(routerMap.containsKey(disp)) {
            return;
        }
        routerMap.put(disp, proxy);
    }

    public <T> T search(String key) {
        synchronized (this) {
            if(!routerMap.containsKey(key)) return null;
            return(T)routerMap.get(key);
        }
    }
}
