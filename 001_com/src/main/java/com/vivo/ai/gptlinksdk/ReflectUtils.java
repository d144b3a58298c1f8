/*
 * Wraps Java reflection so callers can load classes by name, read and write fields, invoke
 * instance or static methods and build instances. The only shared state is fieldCache, used by
 * findField under its own monitor, which remembers found fields and failed lookups alike. Lookups
 * come in two kinds: getMethod, getField and getConstructor see public members, inherited ones
 * included, while getDeclaredMethod and getDeclaredField see any visibility but only the one
 * class. Some helpers catch every exception, log it through LogUtils and return null or false; the
 * rest let reflection exceptions reach the caller.
 */
package com.vivo.ai.gptlinksdk;

import android.annotation.SuppressLint;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * 反射工具类
 */
@SuppressWarnings(value = {"unchecked", "deprecation"})
public class ReflectUtils {
    // Blocks instantiation, since every member is static.
    private ReflectUtils() {
    }
    // LogUtils adds its own prefix, so these logs appear under the tag
    // VivoGPTLink-BaseReflectUtils.
    private final static String TAG = "BaseReflectUtils";
    /**
     * 字段缓存，key为 类名#字段名，找不到的字段缓存为null
     */
    private static final HashMap<String, Field> fieldCache = new HashMap<String, Field>();

    // Searches clazz and its superclasses below Object, makes the field accessible and caches it
    // under a key such as com.example.Foo#bar. The whole lookup runs while holding the fieldCache
    // monitor, and the inner synchronized blocks re-enter that same lock.
    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        final String code = clazz.getName() + "#" + name;
        Field field = null;
        synchronized (fieldCache) {
            // containsKey, not get, tells a cached miss (key present, value null) apart from a
            // name never looked up.
            if (fieldCache.containsKey(code)) {
                field = fieldCache.get(code);
                if (field == null) {
                    throw new NoSuchFieldException(code);
                }
                return field;
            }
            try {
                field = findFieldRecursiveImpl(clazz, name);
                // Accessibility is set once here, so fields served from the cache come back
                // already accessible.
                field.setAccessible(true);
                synchronized (fieldCache) {
                    fieldCache.put(code, field);
                }
                return field;
            } catch (NoSuchFieldException e) {
                synchronized (fieldCache) {
                    fieldCache.put(code, null);
                }
                throw e;
            }
        }
    }
    // Tries the declared fields of clazz, then recurses into the superclass. For C extends B
    // extends Object it checks C, then B, then rethrows B's exception, so fields of Object itself
    // are never searched.
    private static Field findFieldRecursiveImpl(Class<?> clazz, String name) throws NoSuchFieldException {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            Class<?> parent = clazz.getSuperclass();
            if (parent == null || parent.equals(Object.class)) {
                throw e;
            }
            return findFieldRecursiveImpl(parent, name);
        }
    }
    // Class.forName with one argument loads and initializes the class through this class's loader.
    public static Class<?> getClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
    // Returns the first method declared with this signature, of any visibility, walking up from
    // clazz. Returns null once the walk reaches Object. Any exception, not only
    // NoSuchMethodException, moves the search to the superclass.
    @SuppressWarnings("rawtypes")
    public static Method getDeclaredMethodByClass(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Class cls1 = clazz;
        Class cls2 = clazz;
        while (true) {
            // The check runs before the lookup, so methods declared on Object are never returned
            // and passing Object.class gives null at once.
            if (cls2 == Object.class)
                return null;
            try {
                Method method = cls2.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                cls2 = cls1.getSuperclass();
                cls1 = cls2;
            }
        }
    }

    // Reads a public field, declared on the runtime class of obj or inherited, through
    // Class.getField. A missing name throws NoSuchFieldException to the caller, and obj must be
    // non-null.
    public static Object getField(Object obj, String name) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        Field declaredField = null;
        Class<?> cls = obj.getClass();
        declaredField = cls.getField(name);
        if (declaredField == null)
            declaredField = cls.getDeclaredField(name);
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }

    // Like getField, but the lookup runs on the given clazz, and instance may be null for a static
    // field. Any failure is logged and gives null, which callers cannot tell apart from a field
    // that holds null.
    public static Object getFieldValue(Class<?> clazz,Object instance, String name) {
        Object result = null;
        try {
            Field declaredField = null;
            Class<?> cls = clazz;
            declaredField = cls.getField(name);
            if (declaredField == null)
                declaredField = cls.getDeclaredField(name);
            declaredField.setAccessible(true);
            result = declaredField.get(instance);
        } catch (Exception e) {
            LogUtils.e("ReflectUtils", e.toString());
        }
        return result;
    }

    // Finds a public method, inherited ones included, by exact parameter types and invokes it on
    // obj. A missing method and a failed call both log and return null. On success the result is
    // logged at debug level, which is always printed because enableDebug returns true.
    @SuppressLint("SecDev_Quality_DR_34")
    public static Object invokeMethodForResult(Object obj, String methodName,
                                               Class<?>[] parameterTypes, Object[] args){
        Class<?> cls = obj.getClass();
        Method methodForResult = null;
        Object result = null;
        try {
            methodForResult = cls.getMethod(methodName,parameterTypes);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG,"invokeMethodForResult() error");
            return result;
        }
        try {
            result = methodForResult.invoke(obj,args);
        } catch (Exception e) {
            LogUtils.e(TAG,"invokeMethodForResult() error"+e);
            return result;
        }
        LogUtils.d(TAG,"result="+result);
        return result;
    }
    // Loads className, finds the method at any visibility through getDeclaredMethodByClass and
    // invokes it with a null receiver. Any failure, including ClassNotFoundException or an
    // exception thrown by the target, returns null with nothing logged.
    @SuppressWarnings({ "rawtypes" })
    public static Object invokeStaticMethod(String className, String methodName,
                                            Class<?>[] paramTypes, Object[] params)  {

        Class cls;
        try {
            cls = Class.forName(className);
            Method method = getDeclaredMethodByClass(cls,methodName,paramTypes);
            if(method == null){
                return null;
            }
            method.setAccessible(true);
            return method.invoke(null,params);
        } catch (Exception e) {
            return null;
        }
    }

    // Writes only a field declared on the runtime class of instance. An inherited field gives
    // NoSuchFieldException, which is logged and returns false.
    public static boolean setObjectField(Object instance, String name, Object value){
        try {
            Field declaredField = instance.getClass().getDeclaredField(name);
            declaredField.setAccessible(true);
            declaredField.set(instance,value);
            return true;
        } catch (Exception e){
            LogUtils.e(TAG,"setObjectField error : "+e.getMessage());
        }
        return false;
    }

    // Sets a static field declared directly on clazz. Field.set ignores the null receiver for
    // static fields, and exceptions reach the caller.
    public static void setStaticObjectField(Class<?> clazz, String fieldName, Object value)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field declaredField = clazz.getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        declaredField.set(null, value);
    }


    
    // Public no-argument method, inherited ones included. An exception thrown by the target
    // arrives wrapped in InvocationTargetException.
    public static Object callObjectMethod(Object instance, String name) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method = instance.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(instance);
    }

    // Unlike the no-argument overload, this finds methods of any visibility, but only those
    // declared on the runtime class itself, not inherited ones.
    public static Object callObjectMethod(Object instance, String name, Class<?>[] paramTypes, Object... params)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method method = instance.getClass().getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        return method.invoke(instance, params);
    }

    // Public no-argument method invoked with a null receiver, so it works only for static methods;
    // an instance method fails with NullPointerException.
    public static Object callMethod(Class<?> clazz, String name) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return clazz.getMethod(name).invoke(null);
    }

    // A null clazz returns null. InstantiationException and IllegalAccessException are logged and
    // give null, but an exception thrown by the constructor itself is not caught here.
    @SuppressWarnings("rawtypes")
    public static  <T> T newInstance(Class<T> clazz) {
        T newInstance = null;
        if(clazz == null){
            return null;
        }
        try {
            newInstance = (T) clazz.newInstance();
        } catch (InstantiationException e) {
            LogUtils.e(TAG,"newInstance error : "+e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG,"newInstance error : "+e.getMessage());
        }
        return newInstance;
    }

    // Only public constructors are found, and paramTypes must match exactly, for example
    // {String.class} for new Foo(String).
    public static  <T> T newInstance(Class<T> clazz, Class<?>[] paramTypes,Object... params
            ) throws InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {
        Object instance = null;
        Constructor<T> constructor = clazz.getConstructor(paramTypes);
        instance = constructor.newInstance(params);
        return (T) instance;
    }

    // Same lookup as the declared-method overload above. clazz only fixes T for the unchecked
    // cast, so a wrong type fails later with ClassCastException where the caller assigns the
    // result.
    public static  <T> T callObjectMethod(Object instance, Class<T> clazz, String name, Class<?>[] paramTypes
                ,Object... params) throws NoSuchMethodException, SecurityException,
                IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method = instance.getClass().getDeclaredMethod(name,paramTypes);
        method.setAccessible(true);
        return (T) method.invoke(instance,params);
    }
    // Loads the callback interface by name, wraps ih in a dynamic proxy that implements it, and
    // invokes the one-parameter method name declared on the class of instance. Both Class.forName
    // and the proxy use this class's loader, so classCallBack must be visible to it.
    @SuppressWarnings("rawtypes")
    public static  Object callCallbackMethod(Object instance, String name, String classCallBack, InvocationHandler ih) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Object result = null;
        Class cls = instance.getClass();
        Class[] callbackTypes = new Class[1];
        callbackTypes[0] = getClass(classCallBack);
        // 用代理实现回调接口，作为唯一参数传给目标方法
        Object callbackProxy = Proxy.newProxyInstance(ReflectUtils.class.getClassLoader(), callbackTypes, ih);
        Method method = cls.getDeclaredMethod(name,callbackTypes);
        method.setAccessible(true);
        result = method.invoke(instance,new Object[] { callbackProxy });
        return result;
    }

    // Static method of any visibility declared on clazz itself, not an inherited one.
    public static  Object callStaticObjectMethod(Class<?> clazz,
                                                        String name, Class<?>[] paramTypes, Object... params) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException{
        Method method = clazz.getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        return method.invoke(null,params);
    }
    // No-argument form of the overload above.
    public static  Object callStaticObjectMethod(Class<?> clazz,
                                                        String name) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException{
        Method method = clazz.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(null);
    }
    // returnClass only drives the unchecked cast to T.
    public static  <T> T callStaticObjectMethod(Class<?> clazz,
                                                       Class<T> returnClass,
                                                       String name, Class<?>[] paramTypes, Object... params) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException{
        Method method = clazz.getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        return (T) method.invoke(null,params);
    }

    // Static field declared on clazz at any visibility; clazz2 only fixes T for the cast.
    public static <T> T getStaticObjectField(Class<?> clazz,
                                             String name, Class<T> clazz2) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException{
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }
    public static  Object getStaticObjectField(Class<?> clazz,
                                                      String name) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException{
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    // Resolves the name through getClass and hands off to the public-constructor overload, whose
    // exceptions pass through.
    @SuppressWarnings("rawtypes")
    public static  Object newInstance(String className,Class<?>[] paramTypes,
                                           Object... params) throws InstantiationException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException,
            ClassNotFoundException {
        Class cls = null;
        cls = getClass(className);
        return newInstance(cls,paramTypes,params);
    }

    // Unlike newInstance(Class), failures here are thrown to the caller instead of logged.
    @SuppressWarnings("rawtypes")
    public static  Object newInstance(String className)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Class cls = getClass(className);
        return cls.newInstance();
    }
    // Reads a field of any visibility declared on the runtime class of instance, not an inherited
    // one; clazz only fixes T.
    public static  <T> T getObjectField(Object instance, String name, Class<T> clazz) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field method = instance.getClass().getDeclaredField(name);
        method.setAccessible(true);
        return (T) method.get(instance);
    }
    // Untyped form of the overload above, with the same lookup rules.
    public static Object getObjectField(Object instance,String name) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException{
        Field method = instance.getClass().getDeclaredField(name);
        method.setAccessible(true);
        return method.get(instance);
    }

}
