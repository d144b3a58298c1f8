/*
 * Reads version codes and a metadata flag from installed packages through the PackageManager.
 */
package com.vivo.ai.skillkit.client

import android.content.Context
import android.content.pm.PackageManager
import com.vivo.ai.gptlinksdk.LogUtils

object SdkUtils {

    /**
     * 获取versionCode
     * @param packageName 包名
     */
    fun getVersionCode(context: Context, packageName: String?): Int {
        // Any exception yields 0, including a missing package or a null packageName failing the !!
        // check.
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(packageName!!, PackageManager.GET_META_DATA)
            return pi.versionCode
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * 获取本应用的versionCode
     */
    fun getAppVersionCode(context: Context): Int {
        return getVersionCode(context, context.packageName)
    }

    /**
     * gptagent是否支持sdk的ipc优化
     */
    fun isSkillIpcOptimize(context: Context): Boolean {
        // Starts at -1, so a missing package or an absent metadata bundle both end as false.
        var metaData = -1
        try {
            val appPackageName = "com.vivo.ai.gptagent"
            val appInfo = context.packageManager.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA)
            if (appInfo.metaData != null) {
                // A missing key reads as 0, and only the value 1 enables the optimization, so 2
                // also returns false.
                metaData = appInfo.metaData.getInt("skillIpcOptimize", 0)
                LogUtils.d("SdkUtils","isSkillIpcOptimize meta data: $metaData")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e("SdkUtils","get meta data error $e")
        }
        return metaData == 1
    }

}
