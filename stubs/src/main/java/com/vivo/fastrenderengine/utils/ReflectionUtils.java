/*
 * Stand-in for the effects renderer's reflection helper (the renderer keeps no copy in this
 * tree): finds and calls methods and reads fields by name, answering null when the object has
 * none (the device-only methods the effects try are missing on plain Android).
 */
package com.vivo.fastrenderengine.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    public static Method getMethod(Object target, String name, Class<?>[] parameterTypes) {
        if (target == null) {
            return null;
        }
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            } catch (Throwable t) {
                break;
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        Method method = getMethod(target, name, parameterTypes);
        if (method == null) {
            Log.d(TAG, "no method " + name + " on " + target);
            return null;
        }
        try {
            return method.invoke(target instanceof Class ? null : target, args);
        } catch (Throwable t) {
            Log.w(TAG, "invoke " + name + " failed", t);
            return null;
        }
    }

    /** Calls the first method of that name taking as many arguments as given. */
    public static Object invokeMethodWithArgs(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        int count = args == null ? 0 : args.length;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target instanceof Class ? null : target, args);
                    } catch (Throwable t) {
                        Log.w(TAG, "invoke " + name + " failed", t);
                        return null;
                    }
                }
            }
        }
        Log.d(TAG, "no method " + name + " on " + target);
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }
}
