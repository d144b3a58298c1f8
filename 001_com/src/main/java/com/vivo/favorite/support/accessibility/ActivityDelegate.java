package com.vivo.favorite.support.accessibility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.LogUtils;
import app.util.ReflectUtils;

import vivo.contentcatcher.IActivityObserver;

/**
 * Activity监听的注册、反注册
 *
 */
public class ActivityDelegate {

    private static final String TAG = "ActivityDelegate";
    private Class<?> managerClass;
    private Object managerObject;
    private Method registerObserverMethod;
    private Method unregisterObserverMethod;
    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile ActivityDelegate instance = null;

    /**
     * The activity manager is resolved by reflection. On failure the fields stay null and both
     * register calls log and return. managerClass is assigned first, so a non-null managerObject
     * implies a non-null managerClass; that is why unregisterObserver checks only managerObject.
     */
    private ActivityDelegate() {
        try {
            Class<?> activityManagerNative = ReflectUtils.loadClass("android.app.ActivityManagerNative");
            managerClass = ReflectUtils.loadClass("android.app.IActivityManager");
            managerObject = ReflectUtils.invokeStaticTyped(activityManagerNative, managerClass, "getDefault", null);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.error(TAG, "[ActivityDelegate]", e);
        }
    }

    public static ActivityDelegate getInstance() {
        if (instance == null) {
            synchronized (ActivityDelegate.class) {
                if (instance == null) {
                    instance = new ActivityDelegate();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听回调
     */
    public void registerObserver(IActivityObserver mActivityObserver) {
        try {
            if (managerObject == null || managerClass == null) {
                LogUtils.error(TAG, "ActivityManagerService is null, registerActivityObserver failed");
                return;
            }
            // The Method is looked up once and cached. Concurrent first calls may both look it up
            // and store the same method.
            if (registerObserverMethod == null) {
                registerObserverMethod = managerClass.getMethod("registerActivityObserver", IActivityObserver.class);
                registerObserverMethod.setAccessible(true);
            }
            registerObserverMethod.invoke(managerObject, mActivityObserver);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // A failed registration is only logged, so the caller cannot tell that it failed.
            LogUtils.error(TAG, "[registerActivityObserver] Exception ", e);
        }
    }

    /**
     * 反注册监听
     */
    public void unregisterObserver(IActivityObserver mActivityObserver) {
        try {
            if (managerObject == null) {
                LogUtils.error(TAG, "ActivityManagerService is null, unregisterActivityObserver failed");
                return;
            }
            if (unregisterObserverMethod == null) {
                unregisterObserverMethod = managerClass.getMethod("unregisterActivityObserver", IActivityObserver.class);
                unregisterObserverMethod.setAccessible(true);
            }
            unregisterObserverMethod.invoke(managerObject, mActivityObserver);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.error(TAG, "[unregisterActivityObserver] Exception", e);
        }
    }

}
