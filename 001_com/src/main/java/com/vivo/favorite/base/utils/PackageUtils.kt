/*
 * Answers questions about packages through PackageManager, using the passed Context or
 * AppContext's, and turns lookup failures into default values, often after logging them. Lookups
 * that first call isSpecialPackageName never send a scene name to PackageManager. For those names,
 * icons fall back to the desktop icon, labels to the label_other string, version names to "" and
 * codes to -1, metadata to null and the install check to false. It also starts APK installation
 * through an ACTION_VIEW intent, asks a settings content provider whether this app is locked and
 * reads an Activity's referrer by reflection. Several members near the end are aliases under
 * shorter names.
 */
package com.vivo.favorite.base.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.MimeTypeMap
import app.AppContext
import com.vivo.favorite.base.R
import java.io.File

object PackageUtils {
    private val TAG = "PackageUtils"

    /**
     * Queried by isAppLocked; a row for this package whose "locked" column is 1 means locked.
     */
    private const val AUTHORITY_APP_LOCKED = "content://com.vivo.settings.secretprovider/software_lock_app_list"
    private const val COLUMN_IS_HIDDEN = "locked"

    private const val SCENE_PIP = "scene_pictureinpicture"
    private const val SCENE_SMART_SPLITS = "scene_smartsplitwindow"
    private const val SCENE_SMART_LOCK = "scene_lockscreen"
    private const val SCENE_SYSTEM = "scene_system"
    private const val SCENE_NONE = "scene_none"

    @JvmStatic
    fun exitApp() {
        try {
            // System.exit does not return normally, so the catch runs only if exit itself throws.
            System.exit(0)
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(TAG, "Exception", e)
        }
    }

    // Reads the hidden mReferrer field of Activity via reflection
    @JvmStatic
    @SuppressLint("SecDev_Component_04_7", "DiscouragedPrivateApi")
    fun getReferrer(activity: Activity): String {
        // Any failure, including a null field value failing the String cast, is logged and yields
        // "".
        return try {
            val field = Activity::class.java.getDeclaredField("mReferrer")
            field.isAccessible = true
            val result = field.get(activity) as String
            result
        } catch (e: Throwable) {
            LogUtils.logFatalWithThrowable(TAG, "reflectGetReferrer", e)
            ""
        }
    }

    @JvmStatic
    fun getPackageArchiveInfo2(context: Context, sourceFile: File, flags: Int): PackageInfo? {
        // Null both when the call throws and when PackageManager cannot parse the archive.
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageArchiveInfo(sourceFile.absolutePath, flags)
        } catch (e: Exception) {
        }
        return info
    }

    // Scene pseudo package names that do not belong to an installed app
    @JvmStatic
    fun isSpecialPackageName(packageName: String?): Boolean {
        LogUtils.logFine(TAG, "[isSpecialPackageName] $packageName")
        // Each check is logged; null matches no scene name, so it gives false.
        return SCENE_PIP == packageName || SCENE_SMART_SPLITS == packageName ||
                SCENE_SYSTEM == packageName || SCENE_NONE == packageName ||
                SCENE_SMART_LOCK == packageName
    }

    @JvmStatic
    fun getAppIcon(packageName: String): Drawable? {
        if (isSpecialPackageName(packageName)) {
            return getSystemDesktopAppIcon()
        }
        val packageManager = AppContext.getContext().packageManager
        // Unknown packages are logged and give null, while scene names already got the desktop
        // icon above.
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (e: NameNotFoundException) {
            LogUtils.logFatalWithThrowable(TAG, "getAppIcon", e)
            null
        }
    }

    @JvmStatic
    fun getAppLabel(context: Context?, pkg: String?): String {
        if (isSpecialPackageName(pkg)) {
            return ResourceUtils.getString(R.string.label_other)
        }
        // A null context, a null packageManager or an unknown package all end in "", the same as a
        // null pkg.
        context?.let {
            it.packageManager?.let { packageManager ->
                try {
                    // A null pkg that is not a scene name gives "".
                    val info = packageManager.getApplicationInfo(pkg ?: return "", 0)
                    return packageManager.getApplicationLabel(info)?.toString() ?: ""
                } catch (e: NameNotFoundException) {
                    LogUtils.logVerbose(TAG, "[getLabel] ".plus("NameNotFoundException"))
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun getAppVersionName(context: Context, pkgName: String?): String {
        var versionName = ""
        if (pkgName.isNullOrEmpty() || isSpecialPackageName(pkgName)) {
            return versionName
        }

        context.packageManager?.let {
            try {
                val packageInfo = it.getPackageInfo(pkgName, 0)
                packageInfo?.let {
                    // versionName itself can be null, hence the "" fallback.
                    versionName = it.versionName ?: ""
                }
            } catch (e: NameNotFoundException) {
                LogUtils.logVerbose(TAG, "[getVersionCode] ".plus("NameNotFoundException"))
            }
        }
        return versionName
    }

    @JvmStatic
    fun getAppVersionCode(packageName: String): Long {
        if (isSpecialPackageName(packageName)) {
            return -1
        }

        // -1 marks both scene names and uninstalled packages; the int versionCode is widened to
        // Long.
        var versionCode: Long = -1

        try {
            val context: Context = AppContext.getContext()
            versionCode = context.packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
        } catch (e: NameNotFoundException) {
        }
        return versionCode
    }

    @JvmStatic
    fun getAppMetaDataInt(context: Context, packageName: String, key: String): Int? {
        if (isSpecialPackageName(packageName)) {
            return null
        }
        var result: Int? = null
        try {
            val info = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // There are three outcomes: the stored int, -1 when the key is absent, or null. Null
            // comes for scene names and for any exception, including a package without a meta-data
            // bundle, where metaData is null.
            result = info.metaData.getInt(key, -1)
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(TAG, "getApplicationMetaData", e)
        }
        return result
    }

    @JvmStatic
    fun installApk(context: Context, tips: String?, path: String?, popDialog: Boolean) {
        // path must be non-null, since File(null) throws before the existence check. A missing
        // file is only logged.
        val apkFile = File(path)
        if (!apkFile.exists()) {
            LogUtils.logInfo(TAG, "apkFile not exists")
            return
        }

        val i = Intent(Intent.ACTION_VIEW)
        // The handling activity receives "system_install" and "install_tip" as extras, and
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        i.putExtra("system_install", popDialog)
        i.setDataAndType(
            Uri.fromFile(apkFile),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")
        )
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.putExtra("install_tip", tips)
        LogUtils.logInfo(TAG, "start install")
        // Only ActivityNotFoundException is caught here; other exceptions from startActivity reach
        // the caller.
        try {
            context.startActivity(i)
        } catch (e: ActivityNotFoundException) {
            LogUtils.logVerbose(TAG, "activity not found :" + e.message)
        }
    }

    @JvmStatic
    fun isAppLocked(context: Context): Boolean {
        var isAppHiddenNew = false
        // Filters on this app's own package name, and use closes the cursor. Only a first row
        // whose first column is 1 gives true, so a null cursor or no matching row means not
        // locked.
        context.contentResolver.query(
            Uri.parse(AUTHORITY_APP_LOCKED),
            arrayOf(COLUMN_IS_HIDDEN),
            "packagename = ?",
            arrayOf(context.packageName),
            null
        ).use { query ->
            if (query != null && query.moveToFirst() && query.getInt(0) == 1) {
                isAppHiddenNew = true
            }
        }

        return isAppHiddenNew
    }

    @JvmStatic
    fun isPackageInstalled(context: Context, pkg: String?): Boolean {
        if (isSpecialPackageName(pkg)) {
            return false
        }

        // pkg must be non-null unless it is a scene name, because the NullPointerException from !!
        // is not caught. The result depends only on whether the lookup throws
        // NameNotFoundException.
        return try {
            context.packageManager.getPackageInfo(
                pkg!!,
                PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun getSystemDesktopAppIcon(): Drawable {
        // Starts from the bundled drawable and swaps in the launcher package's icon when that
        // package is installed. Otherwise the failure is logged and the bundled drawable is kept.
        var icon = ResourceUtils.getDrawable(R.drawable.favorite_system_desktop_icon)
        val packageName = "com.evmerel.launcher2"
        val packageManager: PackageManager = AppContext.getContext().packageManager
        try {
            icon = packageManager.getApplicationIcon(packageName)
        } catch (e: NameNotFoundException) {
            LogUtils.logFatalWithThrowable(TAG, "getSystemDesktopAppIcon", e)
        }
        return icon
    }



    // ---- the lookups under the names the screens use ----

    @JvmStatic
    fun getAppName(context: Context?, pkg: String?): String = getAppLabel(context, pkg)

    @JvmStatic
    fun getDefaultIcon(): Drawable = getSystemDesktopAppIcon()

    @JvmStatic
    fun getVersionCode(packageName: String): Long = getAppVersionCode(packageName)

    @JvmStatic
    fun isInstalled(context: Context, pkg: String?): Boolean = isPackageInstalled(context, pkg)

    /** Installed as part of the system image. */
    @JvmStatic
    fun isSystemApp(packageName: String?): Boolean {
        // Null, empty and uninstalled names give false; otherwise only the FLAG_SYSTEM bit
        // decides. Scene names are not screened first.
        if (packageName.isNullOrEmpty()) return false
        return try {
            val info = AppContext.getContext().packageManager.getApplicationInfo(packageName, 0)
            info.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM != 0
        } catch (e: NameNotFoundException) {
            false
        }
    }

    /** The gallery app is missing or turned off, so pictures cannot be picked from it. */
    @JvmStatic
    fun isGalleryDisabled(context: Context): Boolean {
        val intent = android.content.Intent(android.content.Intent.ACTION_PICK)
            .setType("image/*")
        return intent.resolveActivity(context.packageManager) == null
    }

    @JvmStatic
    fun promptInstall(context: Context, tips: String?, path: String?, popDialog: Boolean) =
        installApk(context, tips, path, popDialog)
}
