/*
 * Process and activity-manager helpers built on reflection into hidden framework classes. The
 * three isFavorite checks read the current process name, compare it with a fixed name and store it
 * in a static field that getCachedProcessName returns. That getter therefore yields null until one
 * of those checks has run. getTopActivity asks the task-manager service on Android S or later, or
 * the activity-manager service before that, for the focused task or stack and reads its
 * topActivity field. Both service handles are looked up lazily and cached in volatile statics.
 */
package app.util;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @Desc 线程工具
 */
public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    private static String processName;
    private static volatile Object activityManagerService;
    private static volatile Object activityTaskManagerService;

    /**
     * Loads ActivityThread without initializing it and calls its static currentProcessName through
     * an accessible handle. Any failure, or a result that isn't a String, gives null. This path
     * also logs the name and leaves the cached field untouched.
     */
    public static String getProcessName() {
        String pn = null;
        try {
            Class<?> forName = Class.forName("android.app.ActivityThread", false, ThreadUtils.class.getClassLoader());
            Method currentProcessName = forName.getDeclaredMethod("currentProcessName");
            currentProcessName.setAccessible(true);

            Object result = currentProcessName.invoke(null);
            if (result instanceof String) {
                pn = (String) result;
            }
        } catch ( Exception e ) {
            FavoriteLog.error(TAG, "PROCESS_NO_ALIVE " + e);
        }

        FavoriteLog.debug(TAG, "processName = " + pn);

        return pn;
    }

    /**
     * Doesn't update the cached name; only the isFavorite checks do.
     */
    public static String getCurrentProcessName() {
        return reflectCurrentProcessName();
    }

    public static String getCachedProcessName() {
        return processName;
    }

    public static ComponentName getTopActivity(Context context) {
        ComponentName componentName = null;
        // Each missing step, whether the service, the method, the task info or the field, leaves
        // componentName as null.
        if (CommonUtils.isAndroidSOrLater()) {
            FavoriteLog.debug(TAG, "getIActivityTaskManager");
            Object iActivityTaskManager = getActivityTaskManagerService(context);
            if (iActivityTaskManager != null) {
                Method getFocusedRootTaskInfo = ReflectUtils.findMethod(iActivityTaskManager.getClass(),
                        "getFocusedRootTaskInfo", null);
                if (getFocusedRootTaskInfo != null) {
                    Object taskInfo = ReflectUtils.invokeMethodSafe(
                            iActivityTaskManager,
                            getFocusedRootTaskInfo);
                    if (taskInfo != null) {
                        try {
                            componentName = (ComponentName) ReflectUtils.getFieldValue(
                                    taskInfo.getClass(),
                                    taskInfo,
                                    "topActivity");
                        } catch (Exception e) {
                            FavoriteLog.error(TAG, "Exception: " + e.getMessage());
                        }
                    }
                    FavoriteLog.debug(TAG, "getFocusedStackInfo success!");
                }
            }
        } else {
            FavoriteLog.debug(TAG, "getIActivityManager");
            Object iActivityManager = getActivityManagerService(context);
            if (iActivityManager != null) {
                Method getFocusedStackInfo = ReflectUtils.findMethod(iActivityManager.getClass(), "getFocusedStackInfo", null);
                if (getFocusedStackInfo != null) {
                    Object stackInfo = ReflectUtils.invokeMethodSafe(
                            iActivityManager,
                            getFocusedStackInfo);
                    if (stackInfo != null) {
                        try {
                            componentName = (ComponentName) ReflectUtils
                                    .getFieldValue(stackInfo.getClass(), stackInfo, "topActivity");
                        } catch (Exception e) {
                            FavoriteLog.error(TAG, "Exception: " + e.getMessage());
                        }
                    }
                    FavoriteLog.debug(TAG, "getFocusedStackInfo success!");
                }
            }
        }
        return componentName;
    }

    /**
     * On O and later, the handle comes from the static getService found on the ActivityManager
     * class; earlier versions use ActivityManagerNative.getDefault. A null handle isn't cached, so
     * later calls retry the lookup.
     */
    public static Object getActivityManagerService(Context context) {
        if (activityManagerService == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Method getService = ReflectUtils.findMethod(
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getClass(),
                        "getService",
                        null);
                if (getService != null) {
                    activityManagerService = ReflectUtils.invokeMethodSafe(null, getService, null);
                }
            } else {
                Class<?> forName = null;
                try {
                    forName = ReflectUtils.loadClass("android.app.ActivityManagerNative");
                } catch (ClassNotFoundException e) {
                    FavoriteLog.error(TAG, e.toString());
                }
                if (forName != null) {
                    Method getDefault = ReflectUtils.findMethod(forName, "getDefault", null);
                    if (getDefault != null) {
                        activityManagerService = ReflectUtils.invokeMethodSafe(null, getDefault, null);
                    }
                }
            }
        }
        return activityManagerService;
    }

    /**
     * Same lazy, retrying lookup for the task-manager service, through the getService method found
     * on ActivityTaskManager's class.
     */
    public static Object getActivityTaskManagerService(Context context) {
        if (activityTaskManagerService == null) {
            Method getService = ReflectUtils.findMethod(((ActivityTaskManager) context
                            .getSystemService(Context.ACTIVITY_TASK_SERVICE))
                            .getClass(), "getService", null);
            if (getService != null) {
                activityTaskManagerService = ReflectUtils.invokeMethodSafe(null, getService, null);
                FavoriteLog.debug(TAG, "getIActivityTaskManager:  success! " + activityTaskManagerService);
            }
        }
        return activityTaskManagerService;
    }

    /**
     * A plain reflective call without setAccessible; any failure, including a non-String result,
     * returns null.
     */
    private static String reflectCurrentProcessName() {
        try {
            Method getProcessName = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName");
            return (String) getProcessName.invoke(null);
        } catch (Exception e) {
            FavoriteLog.error(TAG, e.toString());
            return null;
        }
    }

    /**
     * Each of these checks refreshes processName, so getCachedProcessName reflects the most recent
     * check.
     */
    public static boolean isFavoriteUiProcess() {
        processName = ThreadUtils.getCurrentProcessName();
        return "com.vivo.favorite:ui".equals(processName);
    }

    public static boolean isFavoriteProcess() {
        processName = ThreadUtils.getCurrentProcessName();
        return "com.vivo.favorite".equals(processName);
    }

    public static boolean isFavoriteNailProcess() {
        processName = ThreadUtils.getCurrentProcessName();
        return "com.vivo.favorite:nail".equals(processName);
    }

    /**
     * Process names are matched exactly. A null manager or a null process list yields false.
     */
    public static boolean isProcessRunning(Context context, String runningProcessName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
                if (runningAppProcessInfo.processName.equals(runningProcessName)) {
                    isRunning = true;
                    break;
                }
            }
        }

        return isRunning;
    }
}
