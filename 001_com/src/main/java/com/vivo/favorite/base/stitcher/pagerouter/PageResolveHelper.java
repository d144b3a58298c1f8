/*
 * Finds a page's handler methods by reflection and records each one under its parameter type.
 */
package com.vivo.favorite.base.stitcher.pagerouter;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class PageResolveHelper {
    public static void resolvePageConsumer(Object page, HashMap<Class<?>, Method> pageListeners, HashMap<Class<?>, Object> pageListenerRefs) {
        Class<?> pageClass = page.getClass();

        // getMethods covers only public methods, inherited ones included.
        for(Method method: pageClass.getMethods()) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            if(parameterTypes.length != 1) continue;
            // Only a direct ActivityPage subclass passes, so a grandchild type is skipped, and a
            // repeated type keeps the last method.
            if(parameterTypes[0].getSuperclass() != ActivityPage.class) continue;
            pageListeners.put(parameterTypes[0], method);
            pageListenerRefs.put(parameterTypes[0], page);
        }
    }
}
