/*
 * Context extensions that read this app's version code and version name from PackageManager and
 * classify the active network. Each one returns a sentinel instead of throwing: -1 for a missing
 * package or an unknown network, and null for a missing version name.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.annotation.RequiresPermission

fun Context.getAppVersionCode(): Long {
    return try {
        packageManager.getPackageInfo(packageName, 0).longVersionCode
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("getAppVersionCode", "Failed to get app version code.", e)
        -1
    }
}

fun Context.getAppVersionName(): String? {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("getAppVersionName", "Failed to get app version name.", e)
        null
    }
}

@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.getNetworkType(): Int {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A missing active network, or missing capabilities for it, yields -1.
    val network = connectivityManager.activeNetwork ?: return -1
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return -1
    return when {
        // WiFi is tested first, so a network that reports both WiFi and cellular transports
        // returns 1.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1 // WiFi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 0 // 蜂窝网络
        else -> -1 // 未知网络类型
    }
}
