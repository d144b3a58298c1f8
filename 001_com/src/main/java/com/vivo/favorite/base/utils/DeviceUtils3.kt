package com.vivo.favorite.base.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.FtBuild
import android.provider.Settings
import android.util.FtDeviceInfo
import app.AppContext

/**
 * What kind of device this is (phone, foldable, tablet) and what state its screen is in. The kind
 * comes from FtDeviceInfo; the screen state from the context's configuration (the application
 * context when none is given).
 */
object DeviceUtils3 {
    private const val TYPE_FOLDABLE = "foldable"
    private const val TYPE_TABLET = "tablet"
    private const val LARGE_SCREEN_DP = 600

    private val type: String by lazy { FtDeviceInfo.getDeviceType() ?: "phone" }

    private fun config(context: Context?): Configuration =
        (context ?: AppContext.getContext()).resources.configuration

    @JvmStatic
    fun getDeviceType(): String = type

    @JvmStatic
    fun isFoldable(): Boolean = TYPE_FOLDABLE == type

    @JvmStatic
    fun isFoldDevice(): Boolean = isFoldable()

    @JvmStatic
    fun isFoldScreen(): Boolean = isFoldable()

    @JvmStatic
    fun isFoldableDevice(): Boolean = isFoldable()

    @JvmStatic
    @JvmOverloads
    fun isPad(context: Context? = null): Boolean = TYPE_TABLET == type

    @JvmStatic
    fun isPadDevice(): Boolean = isPad()

    @JvmStatic
    @JvmOverloads
    fun isTablet(context: Context? = null): Boolean = isPad()

    @JvmStatic
    fun isTabletDevice(): Boolean = isPad()

    @JvmStatic
    fun isFoldOrPad(): Boolean = isFoldable() || isPad()

    /** A foldable whose inner (large) screen is in use. */
    @JvmStatic
    fun isUnfolded(context: Context?): Boolean =
        isFoldable() && config(context).smallestScreenWidthDp >= LARGE_SCREEN_DP

    @JvmStatic
    fun isFoldUnfolded(context: Context?): Boolean = isUnfolded(context)

    @JvmStatic
    fun isUnfoldState(context: Context?): Boolean = isUnfolded(context)

    /** The large screen of a foldable or a tablet is in use. */
    @JvmStatic
    fun isExpanded(context: Context?): Boolean =
        isFoldOrPad() && config(context).smallestScreenWidthDp >= LARGE_SCREEN_DP

    @JvmStatic
    @JvmOverloads
    fun isLargeScreen(context: Context? = null): Boolean = config(context).screenWidthDp >= LARGE_SCREEN_DP

    @JvmStatic
    fun isLargeDisplay(context: Context?): Boolean = isLargeScreen(context)

    @JvmStatic
    fun isLargeScreenDevice(context: Context?): Boolean =
        isFoldOrPad() && config(context).smallestScreenWidthDp >= LARGE_SCREEN_DP

    @JvmStatic
    fun isScreenWidthEnough(context: Context?): Boolean = isLargeScreen(context)

    @JvmStatic
    fun isWideScreen(context: Context?): Boolean = isLargeScreen(context)

    @JvmStatic
    fun isLandscape(context: Context?): Boolean =
        config(context).orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isPadLandscape(context: Context?): Boolean = isPad() && isLandscape(context)

    @JvmStatic
    fun isSplitScreenEnabled(): Boolean = isFoldOrPad()

    @JvmStatic
    fun isSplitLayoutEnabled(context: Context?): Boolean = isSplitScreenEnabled() && isLargeScreen(context)

    /** The activity fills its display (not in a split or small window). */
    @JvmStatic
    fun isPageFull(activity: Activity?): Boolean = activity == null || !activity.isInMultiWindowMode

    @JvmStatic
    fun isFreeformSupported(): Boolean =
        AppContext.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT)

    /** The window of the context is a freeform (small floating) window. */
    @JvmStatic
    fun isInFreeform(context: Context?): Boolean {
        if (context is Activity && !context.isInMultiWindowMode) return false
        return config(context).toString().contains("mWindowingMode=freeform")
    }

    @JvmStatic
    fun isFreeformActive(context: Context?): Boolean = isInFreeform(context)

    @JvmStatic
    fun isNightMode(): Boolean =
        config(null).uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isLowPerformance(): Boolean {
        val am = AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return am?.isLowRamDevice ?: false
    }

    /** The ROM is version 14 or later. */
    @JvmStatic
    fun isNewSystemVersion(): Boolean = FtBuild.getRomVersion() >= 14f

    @JvmStatic
    fun isDeviceSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Gesture navigation is in use. */
    @JvmStatic
    fun isGestureSupported(): Boolean =
        Settings.Secure.getInt(AppContext.getContext().contentResolver, "navigation_mode", 0) == 2

    /** The user has chosen a font scale above normal. */
    @JvmStatic
    fun shouldAdjustTextSize(): Boolean = config(null).fontScale > 1.0f

    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(AppContext.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getVAID(): String = getDeviceId()

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getPlatformName(): String = Build.HARDWARE ?: ""

    @JvmStatic
    fun getVersionName(): String = try {
        val ctx = AppContext.getContext()
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
