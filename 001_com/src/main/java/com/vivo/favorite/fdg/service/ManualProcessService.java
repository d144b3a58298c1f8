/*
 * Runs a foreground service that keeps one progress notification, id 65520, in front while a
 * manual process is running. Callers use the static showProcess to send pause and progress values
 * as start intents, and onStartCommand hands them to FdgDownloadManager, which builds or updates
 * the notification. cancelProcessNotification checks the static alive flag. If the service is not
 * running, it cancels the notification directly. If it is running, it sends a cancel intent, and
 * the service then shows 100%, removes the notification, leaves the foreground and stops itself.
 */
package com.vivo.favorite.fdg.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import app.AppContext;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.SafeIntent;

import manager.FdgDownloadManager;

public class ManualProcessService extends Service {
    /**
     * Static and shared by the whole process: true from onCreate until onDestroy, and read by
     * cancelProcessNotification to choose between the direct path and the intent path.
     */
    private static boolean alive;

    /**
     * Each update is a startForegroundService call, which creates the service on first use; the
     * cancel extra is set to false so onStartCommand takes the update path.
     */
    public static void showProcess(boolean pause, float process) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, ManualProcessService.class);
        intent.putExtra("EXTRA_PAUSE", pause);
        intent.putExtra("EXTRA_PROCESS", process);
        intent.putExtra("EXTRA_CANCEL_NOTIFICATION", false);
        context.startForegroundService(intent);
    }

    public static void cancelProcessNotification() {
        LogUtils.logInfo("ManualProcessService", "cancelProcessNotification(), isAlive:" + alive);
        // When the service is not running, sending an intent would create it, and with it a
        // foreground notification, only to remove that notification again, so the notification is
        // cancelled directly.
        if (!alive) {
            cancelNotification();
            return;
        }
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, ManualProcessService.class);
        intent.putExtra("EXTRA_CANCEL_NOTIFICATION", true);
        context.startForegroundService(intent);
    }

    private static void cancelNotification() {
        ((NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(65520);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alive = true;
        // Going to the foreground here, with a not-paused 0% notification, meets the
        // startForegroundService requirement before the real values arrive in onStartCommand.
        startForegroundNotification(FdgDownloadManager.getInstance().showProcessNotification(false, 0.0f));
        LogUtils.logInfo("ManualProcessService", "onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
        LogUtils.logInfo("ManualProcessService", "onDestroy()");
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        LogUtils.logInfo("ManualProcessService", "onTaskRemoved()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SafeIntent safeIntent = new SafeIntent(intent);
        // Missing extras fall back to defaults: not paused, progress 0 and no cancel.
        boolean isPaused = safeIntent.getBooleanExtra("EXTRA_PAUSE", false);
        float progress = safeIntent.getFloatExtra("EXTRA_PROCESS", 0.0f);
        boolean cancel = safeIntent.getBooleanExtra("EXTRA_CANCEL_NOTIFICATION", false);
        if (cancel) {
            // Show the finished state in the foreground before removing the notification and stopping
            startForegroundNotification(FdgDownloadManager.getInstance().showProcessNotification(isPaused, 100.0f));
            cancelNotification();
            // The foreground notification is removed as well as
            // demoted.
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            stopSelf();
        } else {
            // Update path: only the notification is refreshed, the returned Notification is not
            // used, and the service stays in the foreground.
            FdgDownloadManager.getInstance().showProcessNotification(isPaused, progress);
        }
        LogUtils.logInfo("ManualProcessService", "showProcessByService(), pause:" + isPaused + ", process:" + progress + ", cancel:" + cancel);
        return super.onStartCommand(safeIntent, flags, startId);
    }

    private void startForegroundNotification(Notification notification) {
        try {
            // Failures are logged and not rethrown,
            // so onCreate and onStartCommand carry on.
            startForeground(65520, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("ManualProcessService", "Failed to start foreground service", e);
        }
    }
}
