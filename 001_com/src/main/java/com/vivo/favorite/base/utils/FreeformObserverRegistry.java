package com.vivo.favorite.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * Keeps the registered {@link FreeformStateObserver}s and tells them when a task of this app
 * enters or leaves a freeform window. The state is read from the activity in front whenever it is
 * resumed or the configuration changes.
 */
public final class FreeformObserverRegistry {
    private static final List<FreeformStateObserver> observers = new ArrayList<>();
    private static final SparseBooleanArray taskFreeform = new SparseBooleanArray();
    private static WeakReference<Activity> front = new WeakReference<>(null);
    private static boolean watching;

    private FreeformObserverRegistry() {
    }

    public static synchronized void register(FreeformStateObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        startWatching();
    }

    public static synchronized void unregister(FreeformStateObserver observer) {
        observers.remove(observer);
    }

    private static void startWatching() {
        if (watching || AppContext.getContext() == null) {
            return;
        }
        Application app = (Application) AppContext.getContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                front = new WeakReference<>(activity);
                check(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                Activity activity = front.get();
                if (activity != null) {
                    check(activity);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
        watching = true;
    }

    /** Compares the activity's window with the last state of its task and notifies on a change. */
    static void check(Activity activity) {
        int taskId = activity.getTaskId();
        boolean inFreeform = activity.isInMultiWindowMode() && ScreenUtils2.isInFreeformWindow(activity);
        List<FreeformStateObserver> copy;
        synchronized (FreeformObserverRegistry.class) {
            boolean was = taskFreeform.get(taskId, false);
            if (was == inFreeform) {
                return;
            }
            taskFreeform.put(taskId, inFreeform);
            copy = new ArrayList<>(observers);
        }
        for (FreeformStateObserver o : copy) {
            if (inFreeform) {
                o.dispatchAdded(taskId);
            } else {
                o.dispatchRemoved(taskId);
            }
        }
    }
}
