package com.vivo.favorite.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.favorite.common.R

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

    @JvmStatic
    fun setPadding(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        view?.setPadding(left, top, right, bottom)
    }

    @JvmStatic
    fun setPaddingTop(view: View?, top: Int) {
        view?.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setTopPadding(view: View?, top: Int) = setPaddingTop(view, top)

    @JvmStatic
    fun setPaddingBottom(view: View?, bottom: Int) = setBottomPadding(view, bottom)

    /** Sets one margin of a view whose layout params carry margins; other params are left alone. */
    private inline fun updateMargins(view: View?, block: (ViewGroup.MarginLayoutParams) -> Unit) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        block(params)
        view.layoutParams = params
    }

    @JvmStatic
    fun setMarginTop(view: View?, top: Int) = updateMargins(view) { it.topMargin = top }

    @JvmStatic
    fun setTopMargin(view: View?, top: Int) = setMarginTop(view, top)

    @JvmStatic
    fun setMarginBottom(view: View?, bottom: Int) = updateMargins(view) { it.bottomMargin = bottom }

    @JvmStatic
    fun setBottomMargin(view: View?, bottom: Int) = setMarginBottom(view, bottom)

    /** The space below the view: its bottom margin. */
    @JvmStatic
    fun setViewBottom(view: View?, bottom: Int) = setMarginBottom(view, bottom)

    /** Top and bottom margins in one go. */
    @JvmStatic
    fun setMarginTopAndBottom(view: View?, top: Int, bottom: Int) = updateMargins(view) {
        it.topMargin = top
        it.bottomMargin = bottom
    }

    /** All four margins in one go. */
    @JvmStatic
    fun setMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) =
        updateMargins(view) { it.setMargins(left, top, right, bottom) }

    @JvmStatic
    fun setMarginStart(view: View?, start: Int) = updateMargins(view) { it.marginStart = start }

    @JvmStatic
    fun setHeight(view: View?, height: Int) {
        val params = view?.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }

    @JvmStatic
    fun setViewHeight(view: View?, height: Int) = setHeight(view, height)

    /** Left margin and height in one go. */
    @JvmStatic
    fun setLeftAndHeight(view: View?, left: Int, height: Int) {
        val params = view?.layoutParams ?: return
        if (params is ViewGroup.MarginLayoutParams) {
            params.leftMargin = left
        }
        params.height = height
        view.layoutParams = params
    }

    /** Clips the view to a rounded rectangle with the radius in pixels. */
    @JvmStatic
    fun setCornerRadius(view: View?, radius: Int) {
        view ?: return
        view.outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(v: View, outline: android.graphics.Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        view.clipToOutline = true
    }

    @JvmStatic
    fun setWidth(view: View?, width: Int) {
        val params = view?.layoutParams ?: return
        params.width = width
        view.layoutParams = params
    }

    @JvmStatic
    fun setSize(view: View?, width: Int, height: Int) {
        val params = view?.layoutParams ?: return
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    /** Square size: width and height both set to size. */
    @JvmStatic
    fun setSize(view: View?, size: Int) = setSize(view, size, size)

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

    /** No button bar on screen: none on the device, or gesture navigation instead. */
    @JvmStatic
    fun isNavBarHidden(context: Context?): Boolean = !isNavBarShown(context)

    /** The window is at least as wide as a large screen (an unfolded screen, a pad). */
    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean = com.vivo.favorite.base.utils.ScreenUtils2.isLargeScreen(context)

    /** The button bar's colour follows the page only when that bar is on screen. */
    @JvmStatic
    fun needRefreshNavBarColor(activity: Activity?): Boolean {
        return activity != null && isNavBarShown(activity)
    }

    /**
     * Keeps [distance] pixels of room after the last item of the list, so its last rows can still be
     * scrolled up clear of the keyboard and the bars over the page. Applying it again replaces the
     * room given before.
     */
    @JvmStatic
    fun applyDistance(list: RecyclerView?, distance: Int) {
        list ?: return
        (list.getTag(R.id.tag_list_end_distance) as? RecyclerView.ItemDecoration)?.let { list.removeItemDecoration(it) }
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
                    outRect.bottom = distance
                }
            }
        }
        list.addItemDecoration(decoration)
        list.setTag(R.id.tag_list_end_distance, decoration)
    }
}
