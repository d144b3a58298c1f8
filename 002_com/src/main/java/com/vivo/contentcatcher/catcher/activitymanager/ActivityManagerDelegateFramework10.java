/*
 * Sends content-analysis requests through one reflective analyzeActivity(ComponentName, Bundle)
 * call on the activity manager. Requests differ only by a method name written into the bundle. The
 * service is resolved in the constructor the same way as in ActivityManagerDelegate, and the
 * method handle is looked up once and cached. ActivityManagerDelegate builds this object and
 * forwards to it when ViewAnalyzerFactory.versionCode is positive.
 */
package com.vivo.contentcatcher.catcher.activitymanager;

import android.content.ComponentName;
import android.os.Bundle;

import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vivo.contentcatcher.ViewAnalyzerFactory;

public class ActivityManagerDelegateFramework10 {
    private static final String TAG = "ActivityManagerDelegateFramework10";
    private static final String SERVICE_MANAGER_NATIVE_CLASS = "android.app.ActivityManagerNative";
    private static final String FRAMEWORK_10_SERVICE_CLASS = "android.app.IActivityManager";

    /**
     * If the constructor's lookup fails, these stay null and analyzeActivity only logs.
     */
    private Class<?> serviceClass;
    private Object serviceObject;
    private Method analyzeMethod;

    /**
     * Package-private, so only code in this package, such as ActivityManagerDelegate, can create
     * it.
     */
    ActivityManagerDelegateFramework10() {
        try {
            Class<?> activityManagerClass = Reflect.forName(SERVICE_MANAGER_NATIVE_CLASS);
            serviceClass = Reflect.forName(FRAMEWORK_10_SERVICE_CLASS);
            serviceObject = Reflect.invokeStaticMethodTyped(activityManagerClass, serviceClass,
                    "getDefault", null);
        } catch (ClassNotFoundException | NoSuchMethodException
                | InvocationTargetException | IllegalAccessException e) {
            ContentLog.logInfoWithThrowable(TAG, "[ActivityManagerDelegateFramework10]", e);
        }
    }

    /**
     * grabType is not forwarded, because this path carries no grab type.
     */
    public boolean requestCopyNode(ComponentName componentName, Bundle bundle, int grabType) {
        return analyzeActivity(componentName, bundle, "copyNode");
    }

    /**
     * Same route as requestCopyNode with a different method name; grabType is dropped here as
     * well.
     */
    public boolean requestImageAndWebview(ComponentName componentName, Bundle bundle, int grabType) {
        return analyzeActivity(componentName, bundle, "processImageAndWebview");
    }

    /**
     * Analyze activity through
     * android.app.IActivityManager.analyzeActivity(ComponentName, Bundle)
     *
     * @param componentName component name
     * @param bundle request bundle, also carries the process method name; nothing is sent when null
     * @param processMethodName process method name put into the bundle
     * @return false
     */
    private boolean analyzeActivity(ComponentName componentName, Bundle bundle, String processMethodName) {
        try {
            if (serviceObject != null) {
                // Looked up on first use and reused, so every later request invokes the same
                // cached handle.
                if (analyzeMethod == null) {
                    analyzeMethod = serviceClass.getMethod("analyzeActivity",
                            ComponentName.class, Bundle.class);
                }
                // The analyzer id and the method name are written into the caller's own bundle, so
                // the caller sees both keys after the call.
                if (bundle != null) {
                    bundle.putInt("analyzerId", ViewAnalyzerFactory.CONTENT_CATCHER_ID);
                    bundle.putString("method", processMethodName);
                    analyzeMethod.invoke(serviceObject, componentName, bundle);
                    ContentLog.logInfo(TAG, "analyzeActivityText componentName:" + componentName);
                }
            } else {
                ContentLog.logVerbose(TAG, "mActivityManagerService is null,analyzeActivityText failed componentName:" + componentName);
            }
        } catch (NoSuchMethodException | InvocationTargetException
                | IllegalAccessException e) {
            ContentLog.logInfoWithThrowable(TAG, "", e);
        }
        return false;
    }
}
