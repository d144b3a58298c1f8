/*
 * Maps an interface class to one object, and both methods synchronize on the registry.
 */
package com.vivo.favorite.base.stitcher.datarouter;

import java.util.HashMap;

public final class ComponentRouterRegistry {
    final HashMap<Class, Object> routerMap = new HashMap<>();


    /**
     * The first registration wins: a later call for the same class returns the existing object and
     * drops proxy.
     */
    public synchronized<T extends ComponentOutput> T register(Class<T> disp, ComponentOutput proxy) {
        if(routerMap.containsKey(disp)) {
            return(T)routerMap.get(disp);
        }
        routerMap.put(disp, proxy);
        return (T)proxy;
    }

    public <T> T search(Class<T> disp) {
        synchronized (this) {
            if(!routerMap.containsKey(disp)) return null;
            return(T)routerMap.get(disp);
        }
    }
}
