package com.vivo.ic.multiwebview.util;

import java.lang.reflect.Method;

/**
 * Reflection helper of the web view layer: finds a method (also a protected or hidden one) on a
 * class or its supers and calls it. A failed lookup or call is recorded, not thrown.
 */
public final class Reflector {

    private Reflector() {
    }

    public static final class MethodInvoker {
        private final Class<?> clazz;
        private Method method;
        private boolean failed;

        private MethodInvoker(Class<?> clazz) {
            this.clazz = clazz;
            this.failed = clazz == null;
        }

        public static MethodInvoker ofClass(Class<?> clazz) {
            return new MethodInvoker(clazz);
        }

        public static MethodInvoker ofClassName(String className) {
            try {
                return new MethodInvoker(Class.forName(className));
            } catch (ClassNotFoundException | LinkageError e) {
                return new MethodInvoker(null);
            }
        }

        public static MethodInvoker forObject(Object target) {
            return new MethodInvoker(target == null ? null : target.getClass());
        }

        public static MethodInvoker on(Object target) {
            return forObject(target);
        }

        public MethodInvoker method(String name, Class<?>... parameterTypes) {
            method = null;
            for (Class<?> c = clazz; c != null && method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(name, parameterTypes);
                    method.setAccessible(true);
                } catch (NoSuchMethodException | SecurityException e) {
                    method = null;
                }
            }
            failed = method == null;
            return this;
        }

        public MethodInvoker forMethod(String name, Class<?>... parameterTypes) {
            return method(name, parameterTypes);
        }

        public Object call(Object target, Object... args) {
            if (method == null) {
                failed = true;
                return null;
            }
            try {
                failed = false;
                return method.invoke(target, args);
            } catch (Exception | LinkageError e) {
                failed = true;
                return null;
            }
        }

        public Object invoke(Object target, Object... args) {
            return call(target, args);
        }

        public boolean isFailed() {
            return failed;
        }

        public boolean hasError() {
            return failed;
        }
    }
}
