/*
 * Stand-in for the effects renderer's reflection helper under the name ReflectUtils (the
 * renderer keeps no copy in this tree); hands on to ReflectionUtils.
 */
package com.vivo.fastrenderengine.utils;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        return ReflectionUtils.invokeMethod(target, name, parameterTypes, args);
    }
}
