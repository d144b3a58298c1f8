package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.net.Uri;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import callback.EditControlHost;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppContext;

/**
 * Keeps track of the app's activities from the application's lifecycle callbacks: the stack of
 * living ones and the one last resumed.
 */
public class ConfigManager implements Application.ActivityLifecycleCallbacks {
    private static volatile ConfigManager sInstance;

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    private WeakReference<Activity> mTopActivity;

    /** Told true when the app leaves the front (no activity started) and false when it comes back. */
    private final List<EditControlHost<Boolean>> mForeignCallbacks = new CopyOnWriteArrayList<>();
    private int mStartedCount;

    private ConfigManager() {
    }

    public void addCallback(EditControlHost<Boolean> callback) {
        if (callback != null && !mForeignCallbacks.contains(callback)) {
            mForeignCallbacks.add(callback);
        }
    }

    public void removeCallback(EditControlHost<Boolean> callback) {
        mForeignCallbacks.remove(callback);
    }

    private void notifyForeign(boolean foreign) {
        for (EditControlHost<Boolean> callback : mForeignCallbacks) {
            callback.onResult(foreign);
        }
    }

    /** Whether the page in front is the detail page of a saved item (opened by its favorite://aisummary link). */
    public boolean isDetailShowing() {
        Activity activity = getTopActivity();
        if (activity == null || activity.getIntent() == null) {
            return false;
        }
        Uri data = activity.getIntent().getData();
        return data != null && "favorite".equals(data.getScheme()) && "aisummary".equals(data.getHost());
    }

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    ConfigManager manager = new ConfigManager();
                    Context context = AppContext.getContext();
                    if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(manager);
                    }
                    sInstance = manager;
                }
            }
        }
        return sInstance;
    }

    /** The activity last resumed that is still alive, or null. */
    @Nullable
    public Activity getTopActivity() {
        Activity activity = mTopActivity == null ? null : mTopActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    /** The activity the user is looking at: the top activity. */
    @Nullable
    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** Whether an activity of the given class name is alive in the app. */
    public boolean isActivityInStack(String className) {
        synchronized (mActivities) {
            for (WeakReference<Activity> ref : mActivities) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()
                        && activity.getClass().getName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        synchronized (mActivities) {
            mActivities.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (mStartedCount++ == 0) {
            notifyForeign(false);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (mStartedCount > 0 && --mStartedCount == 0) {
            notifyForeign(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity item = mActivities.get(i).get();
                if (item == null || item == activity) {
                    mActivities.remove(i);
                }
            }
        }
        if (mTopActivity != null && mTopActivity.get() == activity) {
            mTopActivity = null;
        }
    }

    /**
     * The app is still in front when a page stops: another of its pages has come over it (the app
     * keeps the stopped page alive), rather than the user leaving the app.
     */
    public boolean isKeepAlive() {
        return mStartedCount > 0;
    }
}
