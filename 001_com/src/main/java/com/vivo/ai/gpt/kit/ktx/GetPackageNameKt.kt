/*
 * Reads this app's own version code and version name from PackageManager, turning a failed package
 * lookup into a fallback value.
 */
package com.vivo.ai.gpt.kit.ktx

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

fun Context.getAppVersionCode(): Long {
    return try {
        packageManager.getPackageInfo(packageName, 0).longVersionCode
    } catch (e: PackageManager.NameNotFoundException) {
        // A failed lookup is logged and reported as -1, while getAppVersionName returns null
        // without logging.
        Log.e("getAppVersionCode", "Failed to get app version code.", e)
        -1
    }
}

fun Context.getAppVersionName(): String? {
    return try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        packageInfo?.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
