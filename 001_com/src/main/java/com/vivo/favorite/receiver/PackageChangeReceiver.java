/*
 * Turns package-data-cleared broadcasts for system apps into PackageChangeEvents on this process's
 * RxBus. The receiver only filters the action and pulls out the package name on the calling
 * thread. The package lookup and the post run later on HeavyWorker's worker, where any exception
 * is logged instead of thrown.
 */
package com.vivo.favorite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.vivo.favorite.event.PackageChangeEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import request.HeavyWorker;

import app.util.FavoriteLog;
import app.util.PackageUtils;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        FavoriteLog.info("PackageChangeReceiver", "--------onReceive-----------");
        String action = intent.getAction();
        // Every other action is dropped here, so registering the receiver for more actions changes
        // nothing.
        if (!Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
            return;
        }
        // For a data URI such as "package:com.example.app", the scheme-specific part is the bare
        // package name; a broadcast without one posts nothing.
        if (intent.getData() != null && intent.getData().getSchemeSpecificPart() != null) {
            final String packageName = intent.getData().getSchemeSpecificPart();
            HeavyWorker.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    try {
                        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
                        // A null PackageInfo or a package without the FLAG_SYSTEM bit posts
                        // nothing, so only system apps produce an event.
                        if (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                            FavoriteLog.info("PackageChangeReceiver", "system app occur event!");
                            // The captured intent's action is always ACTION_PACKAGE_DATA_CLEARED
                            // here, because of the early return above.
                            RxBus.getInstance().post(new PackageChangeEvent(packageName, intent.getAction()));
                        }
                    } catch (Exception e) {
                        FavoriteLog.error("PackageChangeReceiver", "package filter", e);
                    }
                }
            });
        }
    }
}
