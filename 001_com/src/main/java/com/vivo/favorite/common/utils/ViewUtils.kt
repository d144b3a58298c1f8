package com.vivo.favorite.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.View

/**
 * View padding helpers and what the system navigation bar looks like on this device.
 */
object ViewUtils {

    @JvmStatic
    fun setLeftPadding(view: View?, left: Int) {
        view?.setPadding(left, view.paddingTop, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setRightPadding(view: View?, right: Int) {
        view?.setPadding(view.paddingLeft, view.paddingTop, right, view.paddingBottom)
    }

    @JvmStatic
    fun setBottomPadding(view: View?, bottom: Int) {
        view?.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }

    /** Whether the device shows a navigation bar at all (the framework's config_showNavigationBar). */
    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun hasNavigationBar(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id != 0 && context.resources.getBoolean(id)
    }

    /** Height of the system navigation bar from the framework's dimension, 0 when there is none. */
    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getNavigationBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id != 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The button bar is on screen: the device has one and gesture navigation is off. */
    @JvmStatic
    fun isNavBarShown(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val gestureOn = Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0
        return hasNavigationBar(context) && !gestureOn
    }

    /** The button bar's colour follows the page only when that bar is on screen. */
    @JvmStatic
    fun needRefreshNavBarColor(activity: Activity?): Boolean {
        return activity != null && isNavBarShown(activity)
    }
}
