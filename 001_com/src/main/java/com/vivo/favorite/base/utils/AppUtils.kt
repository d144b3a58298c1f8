package com.vivo.favorite.base.utils

import android.content.Context

/** App install state and exit, as in [PackageUtils]. */
object AppUtils {
    @JvmStatic
    fun exitApp() = PackageUtils.exitApp()

    @JvmStatic
    fun getAppName(context: Context?, pkg: String?): String = PackageUtils.getAppLabel(context, pkg)

    @JvmStatic
    fun installApk(context: Context, tips: String?, path: String?, popDialog: Boolean) =
        PackageUtils.installApk(context, tips, path, popDialog)

    @JvmStatic
    fun isAppInstalled(context: Context, pkg: String?): Boolean = PackageUtils.isPackageInstalled(context, pkg)
}
