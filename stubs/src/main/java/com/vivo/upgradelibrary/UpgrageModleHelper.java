// Stand-in for the upgrade SDK's UpgrageModleHelper (name as the callers write it): queries for a
// newer version of the app and starts its download. There is no upgrade server here: a query
// reads the installed version and answers that it is up to date; a download opens the info's
// download address in a viewer when the info says an update is needed.
package com.vivo.upgradelibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class UpgrageModleHelper {
    private static final String TAG = "UpgrageModleHelper";
    private static volatile UpgrageModleHelper sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile Identifier identifier;
    private volatile boolean stopped;

    public static UpgrageModleHelper getInstance() {
        if (sInstance == null) {
            synchronized (UpgrageModleHelper.class) {
                if (sInstance == null) {
                    sInstance = new UpgrageModleHelper();
                }
            }
        }
        return sInstance;
    }

    public void initialize(Context context, Identifier identifier) {
        this.context = context == null ? null : context.getApplicationContext();
        this.identifier = identifier;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    /** Answers the listener on the main thread; extra is the SDK's optional exit callback, unused here. */
    public void doQueryProgress(UpgradeConfigure configure, final OnUpgradeQueryListener listener, Object extra) {
        stopped = false;
        final AppUpdateInfo info = query();
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (!stopped) {
                listener.onUpgradeQueryResult(info);
            }
        });
    }

    public void doStopQuery() {
        stopped = true;
    }

    public void doDownloadProgress(AppUpdateInfo info) {
        doDownloadProgress(info, null, null);
    }

    /** extra is the SDK's optional download callback, unused here. */
    public void doDownloadProgress(AppUpdateInfo info, Object extra, OnUpgradeButtonOnClickListener buttonListener) {
        Context ctx = context;
        if (info == null || !info.needUpdate || ctx == null || info.downloadUrl == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "no viewer for " + info.downloadUrl, e);
        }
    }

    private AppUpdateInfo query() {
        AppUpdateInfo info = new AppUpdateInfo();
        Context ctx = context;
        if (ctx == null) {
            info.stat = AppUpdateInfo.STAT_NOT_INITIALIZED;
            return info;
        }
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            info.packageName = packageInfo.packageName;
            info.currentVersionName = packageInfo.versionName;
            info.currentVersionCode = packageInfo.getLongVersionCode();
            info.newVersionName = packageInfo.versionName;
            info.needUpdate = false;
            info.stat = AppUpdateInfo.STAT_UP_TO_DATE;
        } catch (Exception e) {
            info.stat = AppUpdateInfo.STAT_QUERY_FAILED;
        }
        return info;
    }
}
