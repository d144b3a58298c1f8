package com.vivo.favorite.base.utils

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import android.view.WindowInsets

/**
 * Activity state and window-mode helpers. A small window is a freeform window or a split pane
 * narrower than the large-screen width.
 */
object ActivityUtils {
    private const val SMALL_WINDOW_DP = 600

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    @JvmStatic
    fun isActivityDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = !isActivityDestroyed(activity)

    @JvmStatic
    fun finishActivity(activity: Activity?) {
        if (isActivityValid(activity)) activity!!.finish()
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = ScreenUtils2.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = ScreenUtils2.getScreenHeight(context)

    // ---- window mode ----

    @JvmStatic
    fun isInMultiWindowMode(activity: Activity?): Boolean = activity?.isInMultiWindowMode == true

    @JvmStatic
    fun isInMultiWindow(activity: Activity?): Boolean = isInMultiWindowMode(activity)

    @JvmStatic
    fun isSplitMode(activity: Activity?): Boolean =
        isInMultiWindowMode(activity) && !ScreenUtils2.isInFreeformWindow(activity)

    @JvmStatic
    fun isSplitScreen(activity: Activity?): Boolean = isSplitMode(activity)

    @JvmStatic
    fun isSingleWindow(activity: Activity?): Boolean = !isInMultiWindowMode(activity)

    @JvmStatic
    fun isFreeformMode(activity: Activity?): Boolean =
        isInMultiWindowMode(activity) && ScreenUtils2.isInFreeformWindow(activity)

    @JvmStatic
    fun isFreeform(activity: Activity?): Boolean = isFreeformMode(activity)

    @JvmStatic
    fun isFreeformWindow(activity: Activity?): Boolean = isFreeformMode(activity)

    @JvmStatic
    fun isInFreeformMode(activity: Activity?): Boolean = isFreeformMode(activity)

    @JvmStatic
    fun isInFreeformWindow(activity: Activity?): Boolean = isFreeformMode(activity)

    /** A freeform window narrower than the large-screen width. */
    @JvmStatic
    fun isFreeformSmall(activity: Activity?): Boolean =
        isFreeformMode(activity) && activity!!.resources.configuration.screenWidthDp < SMALL_WINDOW_DP

    @JvmStatic
    fun isSmallWindow(activity: Activity?): Boolean =
        isInMultiWindowMode(activity) && activity!!.resources.configuration.screenWidthDp < SMALL_WINDOW_DP

    @JvmStatic
    fun isSmallWindowMode(activity: Activity?): Boolean = isSmallWindow(activity)

    @JvmStatic
    fun isInSmallWindow(activity: Activity?): Boolean = isSmallWindow(activity)

    /** The window is narrow (phone-like width) although the device may be large. */
    @JvmStatic
    fun isCompactMode(activity: Activity?): Boolean =
        activity != null && activity.resources.configuration.screenWidthDp < SMALL_WINDOW_DP

    @JvmStatic
    fun isPhoneScreen(activity: Activity?): Boolean = isCompactMode(activity)

    @JvmStatic
    fun isPad(activity: Activity?): Boolean = DeviceUtils3.isPad()

    @JvmStatic
    fun isLandscape(activity: Activity?): Boolean =
        activity != null && activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The status bar is hidden (full-screen content). */
    @JvmStatic
    fun isImmersiveMode(activity: Activity?): Boolean {
        val insets = activity?.window?.decorView?.rootWindowInsets ?: return false
        return !insets.isVisible(WindowInsets.Type.statusBars())
    }

    /** Activities in a small window or freeform window lay out without the navigation bar. */
    @JvmStatic
    fun isSpecialActivity(activity: Activity?): Boolean = isFreeformMode(activity) || isSmallWindow(activity)

    /** The navigation bar takes no room from the activity: hidden, or not at the bottom of its window. */
    @JvmStatic
    fun isNavBarIgnored(activity: Activity?): Boolean {
        val insets = activity?.window?.decorView?.rootWindowInsets ?: return true
        return insets.getInsets(WindowInsets.Type.navigationBars()).bottom == 0
    }

    // ---- views ----

    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        if (view != null && view.visibility != visibility) view.visibility = visibility
    }

    @JvmStatic
    fun canScrollUp(view: View?): Boolean = view?.canScrollVertically(-1) == true

    @JvmStatic
    fun canScrollDown(view: View?): Boolean = view?.canScrollVertically(1) == true

    @JvmStatic
    fun canScrollLeft(view: View?): Boolean = view?.canScrollHorizontally(-1) == true

    @JvmStatic
    fun canScrollRight(view: View?): Boolean = view?.canScrollHorizontally(1) == true

    /** Also lets the listener hear pause and resume of the animator. */
    @JvmStatic
    fun bindAnimatorListener(animator: Animator?, listener: Animator.AnimatorListener?) {
        if (animator == null || listener == null) return
        if (listener is Animator.AnimatorPauseListener) animator.addPauseListener(listener)
    }
}
