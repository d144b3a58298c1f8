package com.vivo.contentcatcher.sdk.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reflection helpers for framework members the SDK does not expose. Fields and methods are looked
 * up on the class and its superclasses, and made accessible.
 */
public class Reflect {

    public static Class<?> forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name + " in " + clazz);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        Method method = clazz.getMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    public static Object getField(Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        return findField(target.getClass(), name).get(target);
    }

    public static Object getStaticField(Class<?> clazz, String name) throws NoSuchFieldException, IllegalAccessException {
        return findField(clazz, name).get(null);
    }

    public static void setStaticField(Class<?> clazz, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        findField(clazz, name).set(null, value);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return findMethod(target.getClass(), name, parameterTypes).invoke(target, args);
    }

    public static Object invokeNoArgMethod(Object target, String name)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return findMethod(target.getClass(), name).invoke(target);
    }

    public static Object invokeStaticNoArgMethod(Class<?> clazz, String name)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return findMethod(clazz, name).invoke(null);
    }

    /**
     * Calls a static method and casts its result to the given type. The parameter types are taken
     * from the arguments; null or no arguments call the no-argument method.
     */
    public static <T> T invokeStaticMethodTyped(Class<?> clazz, Class<T> resultType, String name, Object... args)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Object[] callArgs = args == null ? new Object[0] : args;
        Class<?>[] types = new Class<?>[callArgs.length];
        for (int i = 0; i < callArgs.length; i++) {
            types[i] = callArgs[i] == null ? Object.class : callArgs[i].getClass();
        }
        return resultType.cast(findMethod(clazz, name, types).invoke(null, callArgs));
    }

    public static Object newInstanceByName(String className, Class<?>[] parameterTypes, Object... args)
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    /**
     * Implements the named listener interface with the handler and passes it to the target's
     * one-argument register method.
     */
    public static Object registerListener(Object target, String methodName, String listenerClassName, InvocationHandler handler)
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> listenerClass = Class.forName(listenerClassName, false, target.getClass().getClassLoader());
        Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, handler);
        findMethod(target.getClass(), methodName, listenerClass).invoke(target, listener);
        return listener;
    }
}
