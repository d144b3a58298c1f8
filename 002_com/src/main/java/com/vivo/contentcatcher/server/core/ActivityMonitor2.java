package com.vivo.contentcatcher.server.core;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;

import com.vivo.contentcatcher.catcher.activitymanager.ActivityManagerDelegate;
import com.vivo.contentcatcher.catcher.external.ExternalManager;
import com.vivo.contentcatcher.sdk.helper.ActivityInfoHolder;
import com.vivo.contentcatcher.sdk.helper.rx.RxBus;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PackageUtil;
import com.vivo.contentcatcher.server.events.TopActivityChangeEvent;

import vivo.contentcatcher.IActivityObserver;

/**
 * Follows the front activity. It registers an activity observer with the system activity manager;
 * each resume or pause is posted on RxBus as a TopActivityChangeEvent, and a resumed component is
 * kept as the current one. Until the first resume (or where the framework takes no observer) the
 * current component is read from the running tasks.
 */
public class ActivityMonitor2 {
    private static final String TAG = "ActivityMonitor2";
    @SuppressLint("StaticFieldLeak")
    private static volatile ActivityMonitor2 instance;

    private final Context context;
    private volatile ActivityInfoHolder componentInfo;

    private final IActivityObserver observer = new IActivityObserver.Stub() {
        @Override
        public void activityResumed(int pid, int uid, ComponentName componentName) {
            onActivityChanged(TopActivityChangeEvent.EVENT_TYPE_RESUME, pid, uid, componentName);
        }

        @Override
        public void activityPaused(int pid, int uid, ComponentName componentName) {
            onActivityChanged(TopActivityChangeEvent.EVENT_TYPE_PAUSE, pid, uid, componentName);
        }
    };

    private ActivityMonitor2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ActivityManagerDelegate.getInstance().registerObserver(observer);
    }

    public static ActivityMonitor2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityMonitor2.class) {
                if (instance == null) {
                    instance = new ActivityMonitor2(context);
                }
            }
        }
        return instance;
    }

    void onActivityChanged(int eventType, int pid, int uid, ComponentName componentName) {
        if (componentName == null) {
            return;
        }
        ActivityInfoHolder holder = new ActivityInfoHolder(componentName,
                PackageUtil.getPackageInfo(context, componentName.getPackageName()));
        if (eventType == TopActivityChangeEvent.EVENT_TYPE_RESUME) {
            componentInfo = holder;
            ExternalManager.getInstance().onComponentChanged(context, componentName);
        }
        TopActivityChangeEvent event = new TopActivityChangeEvent(eventType, holder);
        event.pid = pid;
        event.uid = uid;
        ContentLog.logDebug(TAG, "[onActivityChanged] " + event);
        RxBus.getInstance().post(event);
    }

    /** The front activity and its package, or null when none is known. */
    public ActivityInfoHolder getComponentInfo() {
        ActivityInfoHolder holder = componentInfo;
        if (holder != null) {
            return holder;
        }
        ComponentName top = PackageUtil.getTopActivity(context);
        if (top == null) {
            return null;
        }
        return new ActivityInfoHolder(top, PackageUtil.getPackageInfo(context, top.getPackageName()));
    }

    public void release() {
        ActivityManagerDelegate.getInstance().unregisterObserver(observer);
    }
}
