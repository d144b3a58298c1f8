package com.vivo.favorite.base.stitcher.pagerouter;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class PageResolveHelper {
    public static void resolvePageConsumer(Object page, HashMap<Class<?>, Method> pageListeners, HashMap<Class<?>, Object> pageListenerRefs) {
        Class<?> clasz = page.getClass();

        // getMethods returns only public methods, inherited ones included.
        for(Method method: clasz.getMethods()) {
            Class<?>[] clasz_array = method.getParameterTypes();
            if(clasz_array.length != 1) continue;
            // Only direct subclasses of ActivityPage match. A later method taking the same type
            // overwrites the earlier entry.
            if(clasz_array[0].getSuperclass() != ActivityPage.class) continue;
            pageListeners.put(clasz_array[0], method);
            pageListenerRefs.put(clasz_array[0], page);
        }
    }
}
