/*
 * Saves a keep-alive flag and asks a daemon service to apply it. The flag is stored as "1" or "0"
 * in a global system setting and sent as an extra on a start-service intent. The intent targets
 * one of two packages, depending on which is installed. The setting is written before the service
 * is started.
 */
package com.vivo.favorite.utils

import android.content.Intent
import android.provider.Settings
import app.util.ErrorReporter
import app.util.FavoriteLog
import app.util.PackageUtils
import com.vivo.favorite.sdk.SdkApplication

object ContentCatcherKeepAlive {
    /**
     * 保存保活设置并通知守护服务
     */
    fun notifyAliveStatusChanged(needKeepAlive: Boolean) {
        FavoriteLog.debug("startContentCatcherDemonService", "notifyContentCatcherChangeAliveStatus, needKeepAlive= $needKeepAlive")
        saveKeepAliveSetting(needKeepAlive)
        startDaemonService(needKeepAlive)
    }

    private fun startDaemonService(needKeepAlive: Boolean) {
        val app = SdkApplication.getInstance().application
        val intent = Intent()
        // Only one target is started per call: the accessibility-enhance daemon when that package
        // is installed, otherwise the content-catcher daemon.
        if (PackageUtils.isAccessibilityEnhanceInstalled(app)) {
            intent.setPackage("com.vivo.accessibilityenhance")
            intent.action = "com.vivo.accessibilityenhance.action.daemonService.start"
        } else {
            intent.setPackage("com.vivo.contentcatcher")
            intent.action = "com.vivo.contentcatcher.action.daemonService.start"
        }
        // The same "1"/"0" value that was just saved goes into the extra, together with this app's
        // package name.
        intent.putExtra("startPersistServiceStatus", toKeepAliveValue(needKeepAlive))
        intent.putExtra("packageName", app.packageName)
        // A failing start is logged and reported with fixed codes and is not rethrown, so the
        // caller still returns normally with the setting already saved.
        try {
            app.startService(intent)
        } catch (e: Exception) {
            FavoriteLog.debug("startContentCatcherDemonService", "startContentCatcherDemonService: " + e.message)
            ErrorReporter.report(
                    "10031_7",
                    "10031_7_1",
                    3,
                    0,
                    "startContentCatcherDemonService  $e")
        }
    }

    private fun saveKeepAliveSetting(needKeepAlive: Boolean) {
        val app = SdkApplication.getInstance().application
        // Writing to Settings.Global needs the permission to write secure settings. An exception
        // here is not caught, so the daemon start that follows is skipped.
        Settings.Global.putString(app.contentResolver, "com.vivo.favorite.persist", toKeepAliveValue(needKeepAlive))
    }

    /**
     * Both the setting and the intent extra use this mapping, so they always agree: true becomes
     * "1" and false becomes "0".
     */
    private fun toKeepAliveValue(needKeepAlive: Boolean): String {
        return if (needKeepAlive) "1" else "0"
    }
}
