package com.vivo.favorite.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.AppContext

/**
 * Screen size, orientation, window mode and navigation-bar helpers. Sizes are in pixels; a
 * context of null means the application context.
 */
object ScreenUtils2 {
    private const val TAG = "ScreenUtils2"
    private const val LARGE_SCREEN_DP = 600

    /** Windowing modes as the system's WindowConfiguration numbers them. */
    private const val WINDOWING_MODE_FULLSCREEN = 1
    private const val WINDOWING_MODE_SPLIT_SCREEN_SECONDARY = 4
    private const val WINDOWING_MODE_FREEFORM = 5

    private var cachedWidth = 0
    private var cachedHeight = 0

    private fun ctx(context: Context?): Context = context ?: AppContext.getContext()

    private fun config(context: Context?): Configuration = ctx(context).resources.configuration

    private fun realMetrics(context: Context?): DisplayMetrics {
        val metrics = DisplayMetrics()
        val wm = ctx(context).getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        @Suppress("DEPRECATION")
        wm?.defaultDisplay?.getRealMetrics(metrics) ?: metrics.setTo(ctx(context).resources.displayMetrics)
        return metrics
    }

    private fun activityOf(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    // ---- sizes ----

    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context? = null): Int {
        if (context == null && cachedWidth > 0) return cachedWidth
        return realMetrics(context).widthPixels
    }

    @JvmStatic
    @JvmOverloads
    fun getScreenHeight(context: Context? = null): Int {
        if (context == null && cachedHeight > 0) return cachedHeight
        return realMetrics(context).heightPixels
    }

    /** Forgets the cached size, as after a fold or rotation. */
    @JvmStatic
    fun refreshScreenSize() {
        cachedWidth = 0
        cachedHeight = 0
        val m = realMetrics(null)
        cachedWidth = m.widthPixels
        cachedHeight = m.heightPixels
    }

    @JvmStatic
    fun getDisplayHeight(context: Context?): Int = ctx(context).resources.displayMetrics.heightPixels

    @JvmStatic
    fun getAppWidth(context: Context?): Int = ctx(context).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getWindowWidth(context: Context?): Int =
        DensityUtils.dp2px(ctx(context), config(context).screenWidthDp.toFloat())

    /** The shorter side of the screen: its width when held upright. */
    @JvmStatic
    fun getPortraitWidth(): Int = realMetrics(null).let { minOf(it.widthPixels, it.heightPixels) }

    /** The longer side of the screen: its width when turned. */
    @JvmStatic
    fun getLandscapeWidth(): Int = realMetrics(null).let { maxOf(it.widthPixels, it.heightPixels) }

    @JvmStatic
    fun getPortraitScreenWidth(): Int = getPortraitWidth()

    @JvmStatic
    fun getLandscapeScreenWidth(): Int = getLandscapeWidth()

    @JvmStatic
    fun getFullWidthPortrait(): Int = getPortraitWidth()

    @JvmStatic
    fun getFullWidthLandscape(): Int = getLandscapeWidth()

    @JvmStatic
    fun getInnerPortraitWidth(): Int = getPortraitWidth()

    @JvmStatic
    fun getInnerLandscapeWidth(): Int = getLandscapeWidth()

    @JvmStatic
    fun getFoldPortraitWidth(): Int = getPortraitWidth()

    @JvmStatic
    fun getFoldLandscapeWidth(): Int = getLandscapeWidth()

    @JvmStatic
    fun getFoldWidthPortrait(): Int = getPortraitWidth()

    @JvmStatic
    fun getFoldWidthLandscape(): Int = getLandscapeWidth()

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = AppContext.getContext().resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Height of the action bar (title bar) of the current theme. */
    @JvmStatic
    fun getTitleBarHeight(): Int {
        val tv = android.util.TypedValue()
        val ctx = AppContext.getContext()
        return if (ctx.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            android.util.TypedValue.complexToDimensionPixelSize(tv.data, ctx.resources.displayMetrics)
        } else {
            0
        }
    }

    // ---- rotation and orientation ----

    @JvmStatic
    fun getRotation(): Int {
        val wm = AppContext.getContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        @Suppress("DEPRECATION")
        return wm?.defaultDisplay?.rotation ?: 0
    }

    @JvmStatic
    fun rotation(): Int = getRotation()

    @JvmStatic
    @JvmOverloads
    fun isLandscape(context: Context? = null): Boolean =
        config(context).orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    @JvmOverloads
    fun isPortrait(context: Context? = null): Boolean = !isLandscape(context)

    @JvmStatic
    fun isPortraitWindow(context: Context?): Boolean =
        config(context).screenHeightDp >= config(context).screenWidthDp

    // ---- device and screen kind ----

    @JvmStatic
    @JvmOverloads
    fun isLargeScreen(context: Context? = null): Boolean = config(context).screenWidthDp >= LARGE_SCREEN_DP

    @JvmStatic
    fun isLargeScreenDevice(): Boolean = DeviceUtils3.isFoldOrPad()

    @JvmStatic
    fun isLargeDevice(): Boolean = DeviceUtils3.isFoldOrPad()

    @JvmStatic
    fun isWideScreen(): Boolean = isLargeScreen()

    @JvmStatic
    fun isSmallScreen(): Boolean = !isLargeScreen()

    @JvmStatic
    @JvmOverloads
    fun isFoldScreen(context: Context? = null): Boolean = DeviceUtils3.isFoldable()

    @JvmStatic
    fun isFoldable(): Boolean = DeviceUtils3.isFoldable()

    /** A foldable showing its outer (small) screen. */
    @JvmStatic
    fun isFolded(): Boolean = DeviceUtils3.isFoldable() && !DeviceUtils3.isUnfolded(null)

    @JvmStatic
    fun isFoldState(): Boolean = isFolded()

    @JvmStatic
    fun isInFoldedMode(context: Context?): Boolean = DeviceUtils3.isFoldable() && !DeviceUtils3.isUnfolded(context)

    @JvmStatic
    fun isFold(context: Context?): Boolean = isInFoldedMode(context)

    @JvmStatic
    fun isFoldMode(context: Context?): Boolean = isInFoldedMode(context)

    @JvmStatic
    fun isOuterScreen(context: Context?): Boolean = isInFoldedMode(context)

    @JvmStatic
    fun isFoldScreenUnfolded(context: Context?): Boolean = DeviceUtils3.isUnfolded(context)

    @JvmStatic
    fun isInnerScreen(): Boolean = DeviceUtils3.isUnfolded(null)

    @JvmStatic
    fun isPad(): Boolean = DeviceUtils3.isPad()

    @JvmStatic
    fun isTablet(): Boolean = DeviceUtils3.isPad()

    @JvmStatic
    fun isTabletDevice(context: Context?): Boolean = DeviceUtils3.isPad()

    @JvmStatic
    fun isPadScreen(): Boolean = DeviceUtils3.isPad()

    @JvmStatic
    fun isPadStyle(): Boolean = DeviceUtils3.isPad() || isInnerScreen()

    @JvmStatic
    fun isPadMode(context: Context?): Boolean = DeviceUtils3.isPad() || DeviceUtils3.isUnfolded(context)

    @JvmStatic
    fun isPhoneScreen(): Boolean = !DeviceUtils3.isPad() && !isInnerScreen()

    // ---- window mode ----

    /** The windowing mode of the context's window (1 full screen, 4 split secondary, 5 freeform ...), 0 when unknown. */
    @JvmStatic
    fun getWindowMode(context: Context?): Int {
        val s = config(context).toString()
        val m = Regex("mWindowingMode=([a-z-]+)").find(s)?.groupValues?.get(1) ?: return 0
        return when (m) {
            "fullscreen" -> WINDOWING_MODE_FULLSCREEN
            "pinned" -> 2
            "split-screen-primary" -> 3
            "split-screen-secondary" -> WINDOWING_MODE_SPLIT_SCREEN_SECONDARY
            "freeform" -> WINDOWING_MODE_FREEFORM
            "multi-window" -> 6
            else -> 0
        }
    }

    @JvmStatic
    fun getWindowType(context: Context?): Int = getWindowMode(context)

    @JvmStatic
    fun isInFreeformWindow(context: Context?): Boolean = getWindowMode(context) == WINDOWING_MODE_FREEFORM

    @JvmStatic
    fun isInMagicWindow(context: Context?): Boolean =
        activityOf(context)?.isInMultiWindowMode == true && getWindowMode(context) == 6

    @JvmStatic
    fun isSplitScreen(context: Context?): Boolean {
        val a = activityOf(context) ?: return false
        return a.isInMultiWindowMode && !isInFreeformWindow(a)
    }

    /** In a split screen whose panes stand side by side. */
    @JvmStatic
    fun isLeftRightSplit(context: Context?): Boolean = isSplitScreen(context) && isLandscape(null)

    @JvmStatic
    fun isLeftRightSplitScreen(context: Context?): Boolean = isLeftRightSplit(context)

    /** 1 for the left pane, 2 for the right pane, 0 when not split side by side. */
    @JvmStatic
    fun getMultiWindowLeftRight(context: Context?): Int {
        val a = activityOf(context) ?: return 0
        if (!isLeftRightSplit(a)) return 0
        val loc = IntArray(2)
        a.window?.decorView?.getLocationOnScreen(loc)
        return if (loc[0] <= 0) 1 else 2
    }

    /** In a split screen, the pane at the top. */
    @JvmStatic
    fun isMultiWindowTop(context: Context?): Boolean {
        val a = activityOf(context) ?: return false
        if (!isSplitScreen(a) || isLandscape(null)) return false
        val loc = IntArray(2)
        a.window?.decorView?.getLocationOnScreen(loc)
        return loc[1] <= getStatusBarHeight()
    }

    @JvmStatic
    fun isSmallWindow(context: Context?): Boolean = activityOf(context)?.isInMultiWindowMode == true

    @JvmStatic
    fun isFullWindow(context: Context?): Boolean = activityOf(context)?.isInMultiWindowMode != true

    @JvmStatic
    fun isFullScreenWindow(context: Context?): Boolean = isFullWindow(context)

    /** The small (visa / form-filling) windows are freeform windows. */
    @JvmStatic
    fun isVisaWindowMode(context: Context?): Boolean = isInFreeformWindow(context)

    @JvmStatic
    fun isFillFormWindowMode(context: Context?): Boolean = isInFreeformWindow(context)

    @JvmStatic
    fun getActivityWindow(context: Context?): Window? = activityOf(context)?.window

    /** Style 0: transparent bars, content drawn behind them. */
    @JvmStatic
    fun setWindowStyle(window: Window?, style: Int) {
        if (window == null) return
        if (style == 0) {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    // ---- displays ----

    @JvmStatic
    fun getDisplayId(context: Context?): Int {
        val c = ctx(context)
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                c.display?.displayId ?: Display.DEFAULT_DISPLAY
            } else {
                Display.DEFAULT_DISPLAY
            }
        } catch (e: UnsupportedOperationException) {
            Display.DEFAULT_DISPLAY
        }
    }

    /** Index of the context's display among all displays. */
    @JvmStatic
    fun getDisplayIndex(context: Context?): Int {
        val dm = ctx(context).getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager ?: return 0
        val id = getDisplayId(context)
        val index = dm.displays.indexOfFirst { it.displayId == id }
        return if (index < 0) 0 else index
    }

    // ---- navigation bar ----

    @JvmStatic
    fun isGestureNavigation(context: Context?): Boolean =
        Settings.Secure.getInt(ctx(context).contentResolver, "navigation_mode", 0) == 2

    @JvmStatic
    fun isGestureFullScreen(context: Context?): Boolean = isGestureNavigation(context)

    @JvmStatic
    fun hasNavigationBar(): Boolean {
        val res = AppContext.getContext().resources
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && res.getBoolean(id) && !isGestureNavigation(null)
    }

    @JvmStatic
    fun isNavigationBarHidden(context: Context?): Boolean = !hasNavigationBar()

    @JvmStatic
    fun isNavBarHidden(context: Context?): Boolean = isNavigationBarHidden(context)

    @JvmStatic
    fun isShowNavigation(context: Context?): Boolean = hasNavigationBar()

    @JvmStatic
    fun shouldShowNavBar(context: Context?): Boolean = hasNavigationBar() && !isSmallWindow(context)

    @JvmStatic
    fun needNavBarPadding(context: Context?): Boolean = shouldShowNavBar(context)

    /** Wide screens add side margins to the content. */
    @JvmStatic
    fun needExtraWidth(): Boolean = isLargeScreen()

    // ---- effects ----

    @JvmStatic
    fun isTransitionDisabled(): Boolean =
        Settings.Global.getFloat(AppContext.getContext().contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) == 0f

    /** Marks the view's layer for the blurred search background (hardware layer). */
    @JvmStatic
    fun applyBlurLayout(view: View?) {
        view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /** A bitmap of what the activity in front shows; null when there is none. */
    @JvmStatic
    fun captureScreen(context: Context?): Bitmap? {
        val activity = activityOf(context) ?: com.vivo.favorite.utils.CurrentActivityHolder.getCurrentActivity() ?: return null
        val view = activity.window?.decorView ?: return null
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun takeScreenshot(context: Context?): Bitmap? = captureScreen(context)
}
