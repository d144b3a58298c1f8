/*
 * Thin wrappers over java.lang.reflect that look up methods, constructors and fields by name, call
 * setAccessible(true), then invoke, read or write them. getDeclaredMethod and getDeclaredField see
 * only members declared by that exact class, so a member inherited by instance's runtime class is
 * not found. Most helpers pass reflection exceptions to the caller; getFieldValue, findMethod and
 * invokeMethodSafe log them and return null.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflectUtils {
	
	private static String TAG = "ReflectUtils";

    /**
     * Builds a proxy for the interface named by callbackClassName that sends every call to
     * handler, then passes it to instance's one-parameter method whose parameter type is exactly
     * that interface. The interface must be visible from ReflectUtils's class loader, or
     * newProxyInstance throws IllegalArgumentException.
     */
    public static Object invokeWithProxy(Object instance, String methodName, String callbackClassName,
            InvocationHandler handler) throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Class<?> clsSender = instance.getClass();
        Class<?> type = loadClass(callbackClassName);
        Object messageSender = Proxy.newProxyInstance(ReflectUtils.class.getClassLoader(), new Class[] { type }, handler);

        Method mSend = clsSender.getDeclaredMethod(methodName, type);
        mSend.setAccessible(true);

        return mSend.invoke(instance, messageSender);
    }

    public static Object invokeNoArg(Object instance, String methodName) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method m = instance.getClass().getDeclaredMethod(methodName);
        m.setAccessible(true);
        return m.invoke(instance);
    }

    /**
     * Only an explicit null args array takes the no-argument branch and ignores pTypes; calling
     * with no varargs passes an empty array and looks methodName up with pTypes.
     */
    public static Object invokeMethod(Object instance, String methodName, Class<?>[] pTypes, Object... args)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> clazz = instance.getClass();
        if (args != null) {
            Method m = clazz.getDeclaredMethod(methodName, pTypes);
            m.setAccessible(true);
            return m.invoke(instance, args);
        } else {
            return invokeNoArg(instance, methodName);
        }
    }

    /**
     * With args the method is found on className and invoked on instance, which may be null for a
     * static method; with null args the lookup uses instance's runtime class instead.
     */
    public static Object invokeMethodByClassName(String className, Object instance, String methodName, Class<?>[] pTypes,
            Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
        Class<?> clazz = loadClass(className);
        if (args != null) {
            Method m = clazz.getDeclaredMethod(methodName, pTypes);
            m.setAccessible(true);
            return m.invoke(instance, args);
        } else {
            return invokeNoArg(instance, methodName);
        }
    }

    /**
     * type only fixes T; the cast is unchecked, so a wrong return type shows up as
     * ClassCastException where the caller assigns the result.
     */
    public static <T> T invokeStaticTyped(Class<?> clazz, Class<T> type, String methodName, Class<?>[] pTypes, Object... args)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method m = clazz.getDeclaredMethod(methodName, pTypes);
        m.setAccessible(true);
        return (T) m.invoke(null, args);
    }

    public static Object invokeStaticNoArg(Class<?> clazz, String methodName) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method m = clazz.getDeclaredMethod(methodName);
        m.setAccessible(true);
        return m.invoke(null);
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] pTypes, Object... args)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method m = clazz.getDeclaredMethod(methodName, pTypes);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        // Class.forName initializes the class and resolves it through ReflectUtils's own class
        // loader.
        return Class.forName(className);
    }
    
    /**
     * getField also finds inherited public fields; the declared field of cls is tried only after
     * it. Pass null as object for a static field. null is returned both on failure and when the
     * field holds null.
     */
    public static Object getFieldValue(Class cls, Object object, String fieldName) {
    	try {
			Field field = null;
			try {
				field = cls.getField(fieldName);
			} catch (NoSuchFieldException e) {
				// Not public; the declared fields are tried below.
			}
			if (field == null) {
				field = cls.getDeclaredField(fieldName);
			}
			field.setAccessible(true);
			return field.get(object);
		} catch (NoSuchFieldException e) {
			FavoriteLog.error(TAG, e.toString());
		} catch (IllegalAccessException e) {
			FavoriteLog.error(TAG, e.toString());
		} catch (IllegalArgumentException e) {
			FavoriteLog.error(TAG, e.toString());
		}
    	return null;
    }
    
    /**
     * Public methods, inherited ones included, are tried before those declared on cls; a miss on
     * the first lookup is logged even when the second succeeds.
     */
    @SuppressWarnings("rawtypes")
	public static Method findMethod(Class cls, String name, Class[] paramsituration) {
    	try {
			return cls.getMethod(name, paramsituration);
		} catch (NoSuchMethodException e) {
			FavoriteLog.error(TAG, e.toString());
		}
    	try {
    		return cls.getDeclaredMethod(name, paramsituration);
    	} catch (NoSuchMethodException e){
    		FavoriteLog.error(TAG, e.toString());
    	}
    	
    	return null;
    }
    
    public static Object getStaticFieldValue(Class<?> cls, String fieldName) throws NoSuchFieldException,
    SecurityException, IllegalArgumentException, IllegalAccessException {
    	Field field = cls.getDeclaredField(fieldName);
    	field.setAccessible(true);
    	return field.get(null);
    }
    
    /**
     * null means the call failed, returned null or was void; the exception is only logged.
     */
    public static Object invokeMethodSafe(Object instance, Method m, Object... args) {
        try {
            m.setAccessible(true);
            return m.invoke(instance, args);
        } catch (Exception e) {
            FavoriteLog.error(TAG, e.toString());
        }
        return null;
    }
    
    /**
     * getConstructor finds only public constructors whose parameter types match cl2 exactly.
     */
    public static Object newInstance2(String cls, Class<?>[] cl2, Object... args)
            throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException, SecurityException, ClassNotFoundException {
        Class<?> clazz = loadClass(cls);
        return clazz.getConstructor(cl2).newInstance(args);
    }

    public static void setFieldValue(Object instance, String fieldName, Object value) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {
        Field f = instance.getClass().getDeclaredField(fieldName);
        f.setAccessible(true);
        f.set(instance, value);
    }

    public static void setStaticFieldValue(Class<?> clazz, String fieldName, Object value) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {
        Field f = clazz.getDeclaredField(fieldName);
        f.setAccessible(true);
        f.set(null, value);
    }
}
