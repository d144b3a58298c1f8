/*
 * Stand-in for the effects renderer's reflection helper under the name its callers give it here
 * (the renderer keeps no copy in this tree); hands on to ReflectionUtils.
 */
package com.vivo.fastrenderengine.utils;

public final class CalendarUtils {
    private CalendarUtils() {
    }

    public static Object invokeMethod(Object target, String name, Object... args) {
        return ReflectionUtils.invokeMethodWithArgs(target, name, args);
    }

    public static Object invokeStaticMethod(Class<?> type, String name, Object... args) {
        return ReflectionUtils.invokeMethodWithArgs(type, name, args);
    }
}
