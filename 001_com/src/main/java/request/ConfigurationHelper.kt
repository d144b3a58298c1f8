/*
 * Chooses between two unified-config content provider URIs based on the installed com.vivo.abe
 * version code and the platform API level.
 */
package request

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.util.LogUtils

object ConfigurationHelper {

    @JvmStatic
    fun getConfigUri(context: Context): String {
        return if (isNewVersionSupported(context)) {
            "content://com.vivo.abe.unifiedconfig.provider/configs"
        } else {
            "content://com.vivo.daemonservice.unifiedconfigprovider/configs"
        }
    }

    @JvmStatic
    fun isNewVersionSupported(context: Context): Boolean {
        val apiLevel = Build.VERSION.SDK_INT
        val versionCode = getAbeVersionCode(context)
        // Both conditions must hold. For example, version code 40700 on API 28 selects the new
        // URI, while the same version on API 27, or a missing package (version 0), selects the old
        // one.
        return versionCode >= 40700 && apiLevel > 27
    }

    @JvmStatic
    fun getAbeVersionCode(context: Context): Int {
        var versionCode = 0
        val packageManager = context.packageManager
        try {
            versionCode = packageManager.getPackageInfo("com.vivo.abe", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.error("ConfigurationHelper", "NameNotFoundException", e)
        }
        return versionCode
    }
}
